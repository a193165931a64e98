/*
 * A LitePal row that pairs a dir string with muluJson text. saveUpdate stores it as an upsert
 * keyed on dir.
 */
package com.quavorix.fz.bean.LocalInfo;

import android.content.ContentValues;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.exceptions.DataSupportException;

public class SearchDefDirBean extends DataSupport implements Serializable {
    private String dir;
    private String muluJson;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getMuluJson() {
        return muluJson;
    }

    public void setMuluJson(String muluJson) {
        this.muluJson = muluJson;
    }

    /**
     * 更新本地目录数据
     */
    public void saveUpdate() {
        List<SearchDefDirBean> existingBeans = null;
        try {
            // A failed query is treated as no match, so the bean is inserted.
            existingBeans = where("dir=?", dir).find(SearchDefDirBean.class);
        } catch (DataSupportException e) {
            existingBeans = new ArrayList<>();
        }
        if (existingBeans == null || existingBeans.size() == 0) {
            save();
        } else {
            // Only the first row with this dir is updated; any further duplicates are left as they
            // are.
            SearchDefDirBean existing = existingBeans.get(0);
            ContentValues values = new ContentValues();
            values.put("dir", dir);
            values.put("muluJson",muluJson);
            long id = 1L;
            try {
                // LitePal keeps the row id in the superclass field baseObjId, which is read here
                // by reflection. If that fails, id stays 1 and row 1 is updated instead.
                Field field = existing.getClass().getSuperclass().getDeclaredField("baseObjId");
                field.setAccessible(true);
                id = (long) field.get(existing);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            DataSupport.update(SearchDefDirBean.class, values, id);
        }
    }
}
