/*
 * Carries the web id of the entry to collect; it is null until set.
 */
package com.quavorix.fz.bean.request;

public class CollectRequest {

    /**
     * webId : 1
     */

    private Integer webId;

    public Integer getWebId() {
        return webId;
    }

    public void setWebId(Integer webId) {
        this.webId = webId;
    }
}
