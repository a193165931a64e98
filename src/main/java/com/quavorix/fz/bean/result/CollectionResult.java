/*
 * Holds one collected site: its webId, the locally stored WebResult matched to that id, an
 * optional history URL and whether the user has already evaluated it. CollectionListFragment fills
 * webResult, hisWebUrl and the flag on each reload. It then uses them to choose between opening
 * the site and asking for a comment.
 */
package com.quavorix.fz.bean.result;

public class CollectionResult {
    private Integer id;
    private Integer webId;
    private WebResult webResult;
    private String createTime;
    private String hisWebUrl;
    /**
     * The list fragment sets this to true when the user's evaluation list holds this webId; a tap
     * then opens the site instead of the comment dialog.
     */
    private boolean isEvalute = false;       //是否评论过

    public boolean isEvalute() {
        return isEvalute;
    }

    public void setEvalute(boolean evalute) {
        isEvalute = evalute;
    }

    public String getHisWebUrl() {
        return hisWebUrl;
    }

    public void setHisWebUrl(String hisWebUrl) {
        this.hisWebUrl = hisWebUrl;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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
