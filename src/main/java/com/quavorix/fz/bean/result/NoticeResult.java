/*
 * Read-only notice reply of type, title, description and creation time, filled field by field by
 * parsing. createTime stays a string and is never parsed into a date.
 */
package com.quavorix.fz.bean.result;

public class NoticeResult {

    private Integer noticeType;
    private String noticeTitle;
    private String noticeDesc;
    private String createTime;

    public Integer getNoticeType() {
        return noticeType;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getNoticeDesc() {
        return noticeDesc;
    }

    public String getCreateTime() {
        return createTime;
    }
}
