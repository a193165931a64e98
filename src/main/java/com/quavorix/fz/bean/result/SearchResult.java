/*
 * A search entry that LitePal can store as a table row and that, being Serializable, can also be
 * written whole into a Bundle or a stream. Type, URL, result, result directory and content can be
 * set; the other fields only arrive by reflective filling.
 */
package com.quavorix.fz.bean.result;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class SearchResult extends DataSupport implements Serializable {

    /**
     * searchId, searchUrlEncode and header have getters but no setters. Only parsing or a LitePal
     * load fills them.
     */
    private Integer searchId;
    private Integer type;
    private String searchUrl;
    /**
     * This is held separately from searchUrl; nothing in the class derives one from the other.
     */
    private String searchUrlEncode;
    private String header;
    private String result;
    private String resultDir;
    private String content;

    public Integer getSearchId() {
        return searchId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    public String getSearchUrlEncode() {
        return searchUrlEncode;
    }

    public String getHeader() {
        return header;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultDir() {
        return resultDir;
    }

    public void setResultDir(String resultDir) {
        this.resultDir = resultDir;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
