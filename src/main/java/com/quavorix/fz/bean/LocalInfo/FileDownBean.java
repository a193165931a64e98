/*
 * Holds one downloaded file: its name, URL, creation time and a selection flag that can be set.
 */
package com.quavorix.fz.bean.LocalInfo;

import java.util.Date;

public class FileDownBean {

    private String fileName;
    private String fileUrl;
    /**
     * A Date, which DownListAdapter formats for display.
     */
    private Date createTime;
    private boolean select;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
