/*
 * Renders one grouped section of web entries per row. Each row item is a whole List<WebResult>,
 * shown under a heading taken from its first entry, with a nested three-column MainWebInnerAdapter
 * grid. Only entries with status 1 reach the grid, and at most six of them. Tapping a grid cell
 * opens WebDefActivity for that entry, while the row's "more" view opens WebListActivity with the
 * complete group.
 */
package com.quavorix.fz.adapter.MainWeb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavorix.fz.R;
import com.quavorix.fz.activity.person.WebDefActivity;
import com.quavorix.fz.activity.person.WebListActivity;
import com.quavorix.fz.adapter.RecycleAdapter.BaseRecyCleAdapter;
import com.quavorix.fz.adapter.RecycleAdapter.MultiItemTypeAdapter;
import com.quavorix.fz.bean.result.WebResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainWebAdapter extends BaseRecyCleAdapter<List<WebResult>> {

    public MainWebAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void convert(int position, MultiItemTypeAdapter.ViewHolder holder, final List<WebResult> webResults) {
        if (webResults == null) {
            return;
        }
        TextView type = (TextView) holder.getView(R.id.type);
        TextView more = (TextView) holder.getView(R.id.more);
        if (webResults != null){
            if (webResults.size() != 0){
                // The heading uses only the first entry's second name, and an empty group sets no
                // heading at all.
                type.setText(webResults.get(0).getSecondName());
            }
        }
        RecyclerView innerList = (RecyclerView) holder.getView(R.id.inner_list);
        // A new layout manager and inner adapter are built on every bind, so the grid never keeps
        // cells from the group the recycled row showed before.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        innerList.setLayoutManager(gridLayoutManager);
        final MainWebInnerAdapter adapter = new MainWebInnerAdapter(mContext,R.layout.item_main_web_inner);
        innerList.setAdapter(adapter);
        final List<WebResult> webResultsTemp = new ArrayList<>();
        // Active entries are copied into a new list in their original order, so the caller's group
        // is left intact and the trim below keeps the first six, e.g. nine active entries leave
        // indices 0 to 5.
        for (WebResult webResult : webResults){
            if (webResult.getStatus() == 1){
                webResultsTemp.add(webResult);
            }
        }
        // show at most six entries per group
        while (webResultsTemp.size() >6){
            webResultsTemp.remove(webResultsTemp.size() - 1);
        }
        adapter.notifyDataSetChanged(webResultsTemp);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(mContext, WebDefActivity.class);
                // The position indexes webResultsTemp, which is the same filtered and trimmed list
                // handed to the inner adapter, so it matches the tapped cell.
                intent.putExtra("WEB",webResultsTemp.get(position));
                mContext.startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebListActivity.class);
                Bundle bundle = new Bundle();
                // The full group is sent, including inactive entries and those past the sixth, and
                // the cast needs the runtime list to be Serializable or it throws
                // ClassCastException.
                intent.putExtra("WEBLIST",(Serializable) webResults);
                mContext.startActivity(intent);
            }
        });
    }
}
