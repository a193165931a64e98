/*
 * Keeps a browsing history in a LitePal table of HisBean rows, with one row per URL, and reads it
 * back newest first.
 */
package com.quavorix.fz.tools;

import com.quavorix.fz.bean.LocalInfo.HisBean;

import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class HisManage {
    // 插入
    public static void insert(Integer webId, String webUrl, String title) {
        // Removing earlier rows for the same URL keeps one entry per address, and the entry gets
        // the current time.
        DataSupport.deleteAll(HisBean.class, "webUrl = ?", webUrl);
        HisBean hisBean = new HisBean();
        hisBean.setWebId(webId);
        hisBean.setWebUrl(webUrl);
        hisBean.setTitle(title);
        hisBean.setDate(TimerTools.getStringDate(new Date(), TimerTools.DateType.YYMMSS));
        hisBean.save();
    }

    // 清空
    public static void clear() {
        DataSupport.deleteAll(HisBean.class);
    }

    // 查询
    public static List<HisBean> select() {
        // Sorted on the date text written by insert, highest first.
        return HisBean.order("date desc").find(HisBean.class);
    }

}
