/*
 * Request body pairing a web id with an open count. Gson drops any field left null from the JSON.
 */
package com.quavorix.fz.bean.request;

public class OpenTimeRequest {

    private Integer webId;
    private Integer openTimes;

    public void setWebId(Integer webId) {
        this.webId = webId;
    }

    public void setOpenTimes(Integer openTimes) {
        this.openTimes = openTimes;
    }
}
