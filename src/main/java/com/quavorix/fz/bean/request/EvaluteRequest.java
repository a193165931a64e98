/*
 * Plain data holder for posting an evaluation: the parent evaluation id, a type, the web entry id,
 * the message text and a score.
 */
package com.quavorix.fz.bean.request;

public class EvaluteRequest {

    /**
     * evaluteId : level1_id(一级留言为空)
     * type : 0
     * webId : 105
     * evaluteMsg : 评论内容
     * score : 0
     */

    private String evaluteId;
    /**
     * The type is a String here, while EvaluteLikeRequest uses an int.
     */
    private String type;
    private Integer webId;
    private String evaluteMsg;
    /**
     * score is a primitive and defaults to 0 when never set, while webId stays null until set.
     */
    private int score;

    public String getEvaluteId() {
        return evaluteId;
    }

    public void setEvaluteId(String evaluteId) {
        this.evaluteId = evaluteId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getWebId() {
        return webId;
    }

    public void setWebId(Integer webId) {
        this.webId = webId;
    }

    public String getEvaluteMsg() {
        return evaluteMsg;
    }

    public void setEvaluteMsg(String evaluteMsg) {
        this.evaluteMsg = evaluteMsg;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
