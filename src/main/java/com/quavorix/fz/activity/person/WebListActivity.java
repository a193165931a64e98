/*
 * Shows a list of sites passed as a List<WebResult> under the "WEBLIST" extra, using the list
 * machinery of BaseListActivity. The header title is the first item's second name, or a fixed
 * title when the list is null or empty. Tapping a row opens WebDefActivity with that item under
 * "WEB".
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
import com.quavorix.fz.adapter.MainWeb.WebListAdapter;
import com.quavorix.fz.adapter.RecycleAdapter.MultiItemTypeAdapter;
import com.quavorix.fz.bean.result.WebResult;
import com.quavorix.fz.tools.HisManage;
import com.quavorix.fz.widget.EyedsionHeader;

import java.util.HashMap;
import java.util.List;

public class WebListActivity extends BaseListActivity {

    @BindView(R.id.header)
    EyedsionHeader header;

    private List<WebResult> webResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // isDev and adapter are inherited fields, set before setContentView and super.onCreate.
        isDev = false;
        adapter = new WebListAdapter(this, R.layout.item_web_list);
        setContentView(R.layout.activity_web_list);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // The list is read after super.onCreate and before init, which needs it for the header
        // title and getReferData.
        webResults = (List<WebResult>) getIntent().getSerializableExtra("WEBLIST");
        init();
    }

    private void init() {
        initHeader();
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(WebListActivity.this, WebDefActivity.class);
                // position indexes webResults directly, so rows must follow the order of the list
                // handed to setPullRefer.
                intent.putExtra("WEB", webResults.get(position));
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        getReferData();
    }

    @Override
    public void getReferData() {
        // A refresh passes the same intent list to setPullRefer again; no new data is requested
        // here.
        setPullRefer(webResults);
    }

    private void initHeader() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("left", "left");
        if (webResults == null || webResults.size() == 0) {
            params.put("center", "网站列表");
        } else {
            params.put("center", webResults.get(0).getSecondName());
        }
        header.setHeaderView(this, params);
        header.header_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the header's right text clears HisManage and then reloads the same list.
                HisManage.clear();
                getReferData();
            }
        });
    }
}
