/*
 * Plain data holder for feedback about a web entry: message text, web_id as a string, and a
 * status.
 */
package com.quavorix.fz.bean.request;

public class AdviceRequest {

    /**
     * msg : 反馈信息
     * web_id : 105
     * status : 0
     */

    private String msg;
    private String web_id;
    /**
     * An Integer rather than an int, so an unset status stays null.
     */
    private Integer status;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getWeb_id() {
        return web_id;
    }

    public void setWeb_id(String web_id) {
        this.web_id = web_id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
