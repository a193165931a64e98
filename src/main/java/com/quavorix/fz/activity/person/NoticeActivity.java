/*
 * Shows a list of notices. onCreate picks the adapter and layout before running the list base
 * class's onCreate, then init sets the header, attaches an item listener and loads data once.
 * getReferData posts a notice request of type 3 through RetrofitManage and passes the returned
 * list to the inherited setPullRefer. Because getReferData is a public override, the base class
 * can also call it to reload.
 */
package com.quavorix.fz.activity.person;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavorix.fz.R;
import com.quavorix.fz.activity.BaseListActivity;
import com.quavorix.fz.adapter.MainWeb.NoticeAdapter;
import com.quavorix.fz.adapter.RecycleAdapter.MultiItemTypeAdapter;
import com.quavorix.fz.bean.request.NoticeRequest;
import com.quavorix.fz.bean.result.NoticeResult;
import com.quavorix.fz.tools.retrofit.HttpOnNextListener;
import com.quavorix.fz.tools.retrofit.RetrofitManage;
import com.quavorix.fz.widget.EyedsionHeader;

import java.util.HashMap;
import java.util.List;

public class NoticeActivity extends BaseListActivity {

    @BindView(R.id.header)
    EyedsionHeader header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // isDev and adapter are assigned before super.onCreate, so both are already set while
        // BaseListActivity's onCreate runs.
        isDev = true;
        adapter = new NoticeAdapter(this, R.layout.item_notice);

        // The layout is set and the views are bound before super.onCreate, and init runs after it,
        // so header is non-null when initHeader uses it.
        super.setContentView(R.layout.activity_notice);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        initHeader();
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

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
        NoticeRequest request = new NoticeRequest();
        // Type 3 is the only field set on the request before it is turned into a body by
        // object2Body.
        request.setType(3);
        RetrofitManage.getInstance().doHttpDeal(RetrofitManage.httpService.noticeSelect(RetrofitManage.object2Body(request)), this, new HttpOnNextListener<List<NoticeResult>>() {

            @Override
            public void onNext(List<NoticeResult> result) {
                setPullRefer(result);
            }

            @Override
            public void onError(Throwable e) {
                // A failed request goes only to the listener's default onError, so setPullRefer is
                // not called and the list keeps its current items.
                super.onError(e);
            }
        }, false);
    }

    private void initHeader() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // setHeaderView gets this activity and a map with a "left" entry and a "center" title.
        map.put("left", "left");
        map.put("center", "通知");
        header.setHeaderView(this, map);
    }
}
