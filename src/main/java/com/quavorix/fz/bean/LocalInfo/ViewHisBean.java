/*
 * A LitePal row for one viewed entry. It holds name, title, web and content URLs, a type, and the
 * search id and URL the entry came from. saveUpdate inserts the bean unless a row with the same
 * searchId and name exists; in that case it rewrites that row's title, webUrl and contUrl.
 */
package com.quavorix.fz.bean.LocalInfo;

import android.content.ContentValues;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.exceptions.DataSupportException;

public class ViewHisBean extends DataSupport implements Serializable {
    private String name;
    private String title;
    private String webUrl;
    private String contUrl;
    private Integer type;

    private Integer searchId;
    private String searchUrl;

    public String getContUrl() {
        return contUrl;
    }

    public void setContUrl(String contUrl) {
        this.contUrl = contUrl;
    }

    public void saveUpdate() {
        List<ViewHisBean> existingBeans = null;
        try {
            // String.valueOf turns a null searchId or name into the text "null", and that text is
            // passed as the query argument.
            existingBeans = where("searchId=? and name=?", String.valueOf(searchId), String.valueOf(name)).find(ViewHisBean.class);
        } catch (DataSupportException e) {
            // A failed query counts as no match, so the bean is inserted.
            existingBeans = new ArrayList<>();
        }
        if (existingBeans == null || existingBeans.size() == 0) {
            save();
        } else {
            ViewHisBean existing = existingBeans.get(0);
            // Only title, webUrl and contUrl are rewritten, so the stored type and searchUrl are
            // kept. Matches beyond the first are untouched.
            ContentValues values = new ContentValues();
            values.put("title", title);
            values.put("webUrl",webUrl);
            values.put("contUrl",contUrl);
            long id = 1L;
            try {
                // The row id comes from LitePal's baseObjId superclass field via reflection. On
                // failure id stays 1, so row 1 is updated.
                Field field = existing.getClass().getSuperclass().getDeclaredField("baseObjId");
                field.setAccessible(true);
                id = (long) field.get(existing);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            DataSupport.update(ViewHisBean.class, values, id);
        }
    }

    public Integer getSearchId() {
        return searchId;
    }

    public void setSearchId(Integer searchId) {
        this.searchId = searchId;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
