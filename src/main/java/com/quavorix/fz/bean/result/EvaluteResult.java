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

    public void setWebId(Integer webId) {
        this.webId = webId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getEvaluteMsg() {
        return evaluteMsg;
    }

    public void setEvaluteMsg(String evaluteMsg) {
        this.evaluteMsg = evaluteMsg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
