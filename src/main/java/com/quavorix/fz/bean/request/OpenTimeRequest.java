package com.quavorix.fz.bean.request;

public class OpenTimeRequest {

    private Integer webId;
    private Integer openTimes;

    public Integer getWebId() {
        return webId;
    }

    public void setWebId(Integer webId) {
        this.webId = webId;
    }

    public Integer getOpenTimes() {
        return openTimes;
    }

    public void setOpenTimes(Integer openTimes) {
        this.openTimes = openTimes;
    }
}
