/*
 * One history row stored through LitePal. Extending DataSupport gives it save and query methods,
 * and its four fields become columns. The date is kept as text, which HisAdapter shows unchanged.
 */
package com.quavorix.fz.bean.LocalInfo;

import org.litepal.crud.DataSupport;

public class HisBean extends DataSupport {

    private Integer webId;
    private String webUrl;
    private String title;
    private String date;

    public Integer getWebId() {
        return webId;
    }

    public void setWebId(Integer webId) {
        this.webId = webId;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
