/*
 * Plain data holder for a like on an evaluation. It names the user, the web entry, the evaluation
 * and a type code.
 */
package com.quavorix.fz.bean.request;

public class EvaluteLikeRequest {

    /**
     * userId : 1
     * webId : 105
     * evaluteId : 2
     * type : 1
     */

    private Integer userId;
    /**
     * Unlike the nullable userId, these ints default to 0 when never set.
     */
    private int webId;
    private int evaluteId;
    private int type;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public int getWebId() {
        return webId;
    }

    public void setWebId(int webId) {
        this.webId = webId;
    }

    public int getEvaluteId() {
        return evaluteId;
    }

    public void setEvaluteId(int evaluteId) {
        this.evaluteId = evaluteId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
