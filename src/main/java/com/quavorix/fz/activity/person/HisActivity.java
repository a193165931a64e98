/*
 * Shows the local browsing history from HisManage and reopens a visited page on tap. A tap finds
 * the stored WebResult with the same webId, points its url at the history entry's address and
 * starts WebActivity with it. The header's right-hand text clears the whole history and reloads
 * the list.
 */
package com.quavorix.fz.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavorix.fz.R;
import com.quavorix.fz.activity.BaseListActivity;
import com.quavorix.fz.adapter.MainWeb.HisAdapter;
import com.quavorix.fz.adapter.RecycleAdapter.MultiItemTypeAdapter;
import com.quavorix.fz.bean.LocalInfo.HisBean;
import com.quavorix.fz.bean.result.WebResult;
import com.quavorix.fz.tools.HisManage;
import com.quavorix.fz.widget.EyedsionHeader;

import java.util.HashMap;
import java.util.List;

/**
 * 历史列表
 */
public class HisActivity extends BaseListActivity {
    @BindView(R.id.header)
    EyedsionHeader header;

    private List<HisBean> hisBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isDev = false;
        adapter = new HisAdapter(this, R
                .layout.item_his);
        setContentView(R.layout.activity_his);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        initHeader();
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                HisBean hisBean = (HisBean) adapter.getDatas().get(position);
                // Loads every stored WebResult on each tap and takes the first one whose webId
                // matches. If none matches, nothing opens.
                List<WebResult> list = WebResult.findAll(WebResult.class);
                for (WebResult webResult : list) {
                    if (hisBean.getWebId().intValue() == webResult.getWebId().intValue()) {
                        // Changes only this in-memory copy's url, so WebActivity opens the visited
                        // address instead of the site's stored one.
                        webResult.setUrl(hisBean.getWebUrl());
                        Intent intent = new Intent(HisActivity.this, WebActivity.class);
                        intent.putExtra("WEB", webResult);
                        HisActivity.this.startActivity(intent);
                        break;
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
                return false;
            }
        });
        getReferData();
    }

    @Override
    public void getReferData() {
        // The list is read from HisManage again on each call, with no network request.
        hisBeans = HisManage.select();
        setPullRefer(hisBeans);
    }

    private void initHeader() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("left", "left");
        map.put("center", "历史记录");
        map.put("right", "清空");
        header.setHeaderView(this, map);
        header.header_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the history, then reloads, so the list shows whatever HisManage.select
                // returns once the history is cleared.
                HisManage.clear();
                getReferData();
            }
        });
    }
}
