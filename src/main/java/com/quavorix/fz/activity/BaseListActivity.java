/*
 * Base for list screens. It wires a pull-to-refresh layout around an EmptyRecycleView that has
 * empty and no-network views, a vertical LinearLayoutManager and the subclass's adapter. A swipe
 * calls getReferData, which subclasses override to request data. They then pass the result to
 * setPullRefer, which replaces the adapter's rows and stops the spinner.
 */
package com.quavorix.fz.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.quavorix.fz.R;
import com.quavorix.fz.adapter.RecycleAdapter.DividerItemDecoration;
import com.quavorix.fz.adapter.RecycleAdapter.MultiItemTypeAdapter;
import com.quavorix.fz.widget.EmptyRecycleView;

import java.util.List;

/**
 * 列表页的基类：子类在super.onCreate之前设置adapter、isDev和布局
 */
public abstract class BaseListActivity extends BaseActivity {
    public EmptyRecycleView pullToRefreshView;

    public MultiItemTypeAdapter adapter;
    public boolean isDev = true;            //是否添加分割线
    public SwipeRefreshLayout swip_refersh_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs before settingRefershView, which reads the content view, adapter and
        // isDev, so a subclass must set all three before it calls super.onCreate. If it doesn't,
        // findViewById returns null or a null adapter is attached.
        super.onCreate(savedInstanceState);
        settingRefershView();
    }

    protected void settingRefershView() {
        swip_refersh_layout = (SwipeRefreshLayout) findViewById(R.id.swip_refersh_layout);

        pullToRefreshView = (EmptyRecycleView) findViewById(R.id.pull_to_refresh_list_view);
        //空布局等待资料返回填充
        pullToRefreshView.setEmptyView(findViewById(R.id.recycle_no_data));
        //网络错误界面
        pullToRefreshView.setNoNetView(findViewById(R.id.recycle_no_net));
        pullToRefreshView.setLayoutManager(new LinearLayoutManager(this));

        swip_refersh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getReferData();
            }
        });
        swip_refersh_layout.setColorSchemeColors(Color.parseColor("#37c067"));

        // The adapter field is read only here, so assigning a different adapter to the field later
        // does not reach the list.
        pullToRefreshView.setAdapter(adapter);
        if (isDev) {
            pullToRefreshView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));         //默认分割线
        }
    }

    /**
     * 数据请求
     */
    public void getReferData() {
    }

    /**
     * 填充到adapter
     */
    public void setPullRefer(List result) {
        adapter.notifyDataSetChanged(result);
        // Ends the refresh animation that the swipe gesture started.
        swip_refersh_layout.setRefreshing(false);
    }
}
