/*
 * One evaluation reply: web id, user name, score, message and creation time. There are no setters,
 * so only reflective parsing such as Gson fills these fields.
 */
package com.quavorix.fz.bean.result;

public class EvaluteResult {

    private Integer webId;
    private String userName;
    private Integer score;
    private String evaluteMsg;
    private String createTime;

    public Integer getWebId() {
        return webId;
    }

    public String getUserName() {
        return userName;
    }

    public Integer getScore() {
        return score;
    }

    public String getEvaluteMsg() {
        return evaluteMsg;
    }

    public String getCreateTime() {
        return createTime;
    }
}
