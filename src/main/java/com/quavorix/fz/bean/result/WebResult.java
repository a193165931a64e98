/*
 * Describes one site entry and is kept in the local database through LitePal's DataSupport.
 * MainParentWebFragment caches the full list there and regroups it into tabs by firstTypeIndex.
 * Being Serializable lets the collection list pass an instance to WebActivity as the "WEB" intent
 * extra. Collections and history entries are matched to it by webId, which delAndSave copies from
 * id before each save, so rows saved by that path carry equal id and webId.
 */
package com.quavorix.fz.bean.result;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class WebResult extends DataSupport implements Serializable{
    /**
     * delAndSave copies this into webId before saving; the lookups in CollectionListFragment
     * compare webId, not this field.
     */
    private Integer id;
    private String filter;
    private String wdesc;
    private String firstId;
    private String secondId;
    private String title;
    /**
     * Address opened in WebActivity; the collection list overwrites it on the instance attached to
     * a collection when a history URL exists for that site.
     */
    private String url;
    private String score;
    private String openTimes;
    /**
     * Grouping key for the tabs: one page per distinct value, in ascending order. It must not be
     * null, since initFragment puts the keys into a TreeSet, which cannot order a null.
     */
    private Integer firstTypeIndex;
    private Integer secondTypeIndex;
    private String exeJs;
    private String img;
    private String firstDesc;
    private String secondDesc;
    /**
     * Only the first entry of each firstTypeIndex group supplies the tab title, so other entries'
     * values here are not shown as titles.
     */
    private String firstName;
    private String secondName;
    private Integer status;
    /**
     * Key that collections and history rows are matched against; the collection list unboxes it
     * with intValue, so stored rows need it non-null.
     */
    private Integer webId;
    private Integer noAd;
    /**
     * Carried as sent; nothing in these classes reads it.
     */
    private Integer evaluteCount;       //评论数
    private String tag;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getWebId() {
        return webId;
    }

    public void setWebId(Integer webId) {
        this.webId = webId;
    }

    public Integer getFirstTypeIndex() {
        return firstTypeIndex;
    }

    public void setFirstTypeIndex(Integer firstTypeIndex) {
        this.firstTypeIndex = firstTypeIndex;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public Integer getSecondTypeIndex() {
        return secondTypeIndex;
    }

    public void setSecondTypeIndex(Integer secondTypeIndex) {
        this.secondTypeIndex = secondTypeIndex;
    }

    public String getFirstDesc() {
        return firstDesc;
    }

    public void setFirstDesc(String firstDesc) {
        this.firstDesc = firstDesc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFirstId() {
        return firstId;
    }

    public void setFirstId(String firstId) {
        this.firstId = firstId;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getWdesc() {
        return wdesc;
    }

    public void setWdesc(String wdesc) {
        this.wdesc = wdesc;
    }

    public String getSecondId() {
        return secondId;
    }

    public void setSecondId(String secondId) {
        this.secondId = secondId;
    }

    public String getOpenTimes() {
        return openTimes;
    }

    public void setOpenTimes(String openTimes) {
        this.openTimes = openTimes;
    }

    public String getSecondDesc() {
        return secondDesc;
    }

    public void setSecondDesc(String secondDesc) {
        this.secondDesc = secondDesc;
    }

    public String getExeJs() {
        return exeJs;
    }

    public void setExeJs(String exeJs) {
        this.exeJs = exeJs;
    }

    public String getSecondName() {
        return secondName;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Integer getNoAd() {
        return noAd;
    }

    public void setNoAd(Integer noAd) {
        this.noAd = noAd;
    }

    public Integer getEvaluteCount() {
        return evaluteCount;
    }

    public void setEvaluteCount(Integer evaluteCount) {
        this.evaluteCount = evaluteCount;
    }
}
