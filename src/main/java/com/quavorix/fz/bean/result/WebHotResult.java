/*
 * Pairs a site id with its WebResult details and an optional history URL, the same trio
 * CollectionResult carries but without an id, creation time or evaluation flag.
 */
package com.quavorix.fz.bean.result;

public class WebHotResult {
    private Integer webId;
    private WebResult webResult;
    private String hisWebUrl;


    public String getHisWebUrl() {
        return hisWebUrl;
    }

    public void setHisWebUrl(String hisWebUrl) {
        this.hisWebUrl = hisWebUrl;
    }

    public Integer getWebId() {
        return webId;
    }

    public void setWebId(Integer webId) {
        this.webId = webId;
    }

    public WebResult getWebResult() {
        return webResult;
    }

    public void setWebResult(WebResult webResult) {
        this.webResult = webResult;
    }
}
