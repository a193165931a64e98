/*
 * Gives list fragments a pull-to-refresh RecyclerView with optional paging. A subclass creates
 * adapter and root, sets isDev and loadMore, calls settingRefershView from initView, and overrides
 * getReferData to fetch data and hand it to setPullRefer. Swiping resets indexPageNum to 1 and
 * refetches. With loadMore on, reaching the footer requests the next page, and setPullRefer either
 * replaces the rows on page 1 or appends later pages, then advances the page counter.
 */
package com.quavorix.fz.fragment;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;
import android.widget.Toast;

import com.quavorix.fz.R;
import com.quavorix.fz.adapter.RecycleAdapter.DividerItemDecoration;
import com.quavorix.fz.adapter.RecycleAdapter.LoadMoreWrapper;
import com.quavorix.fz.adapter.RecycleAdapter.MultiItemTypeAdapter;
import com.quavorix.fz.widget.EmptyRecycleView;

import java.util.List;

public abstract class BaseListFragment extends BaseFragment {
    public EmptyRecycleView pullToRefreshView;

    public MultiItemTypeAdapter adapter;
    public LoadMoreWrapper mLoadMoreWrapper;
    /**
     * Next page to request. It is advanced by setPullRefer after each non-empty page, and only
     * when loadMore is on.
     */
    public int indexPageNum = 1;  //默认页数
    public boolean isDev = true;            //是否添加分割线
    /**
     * Only ever set to true in this class, so the no-more-data toast appears at most once per
     * fragment instance.
     */
    private boolean isNoData = false;          //是否显示过没数据
    public SwipeRefreshLayout swip_refersh_layout;
    public boolean loadMore = false;            //是否需要上拉加载


    /**
     * Must run after root is inflated and adapter is assigned, since it looks views up in root and
     * wraps adapter. Only the first optional text is used, as the empty-view message.
     */
    protected void settingRefershView(String... textTip) {
        swip_refersh_layout = (SwipeRefreshLayout) root.findViewById(R.id.swip_refersh_layout);

        pullToRefreshView = (EmptyRecycleView) root.findViewById(R.id.pull_to_refresh_list_view);      //设置刷新
        //空布局等待资料返回填充
        pullToRefreshView.setEmptyView(root.findViewById(R.id.recycle_no_data));
        if (textTip.length != 0)
            ((TextView) pullToRefreshView.getEmptyView().findViewById(R.id.no_data_text)).setText(textTip[0]);
        //网络错误界面
        pullToRefreshView.setNoNetView(root.findViewById(R.id.recycle_no_net));
        //设置列表样式
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContenxt);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pullToRefreshView.setLayoutManager(layoutManager);

        swip_refersh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe always restarts paging, so the next setPullRefer treats its result as
                // page 1 and clears the old rows.
                indexPageNum = 1;
                getReferData();
            }
        });
        swip_refersh_layout.setColorSchemeColors(Color.parseColor("#37c067"));

        // Without paging the plain adapter set next replaces the wrapper installed by initPullRefer,
        // so the list shows the adapter without the load-more footer.
        initPullRefer();
        pullToRefreshView.setAdapter(loadMore ? mLoadMoreWrapper : adapter);
        if (isDev) {
            pullToRefreshView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));         //默认分割线
        }
    }

    /**
     * 数据请求
     */
    public void getReferData() {
    }

    /**
     * 填充到adapter
     *
     * @param result
     */
    public void setPullRefer(List result) {

        // Creates the wrapper if settingRefershView has not run yet. A null or empty result then
        // switches the footer to the no-more layout.
        if (mLoadMoreWrapper == null)
            initPullRefer();
        //数据为空时显示没有更多数据
        if (result == null || result.size() == 0) {
            mLoadMoreWrapper.setLoadMoreView(R.layout.recycle_bottom_no_more);
        }

        if (!loadMore) {//没有上拉加载的则不需考虑分页问题
            if (mLoadMoreWrapper != null && mLoadMoreWrapper.getViewHolder() != null)
                ((TextView) mLoadMoreWrapper.getViewHolder().getView(R.id.recycle_bottom_load_more)).setText("没有更多数据了");
            // The non-paging path hands the whole result to the adapter, stops the spinner and
            // leaves indexPageNum untouched.
            if (adapter != null)
                adapter.notifyDataSetChanged(result);
            if (swip_refersh_layout != null)
                mLoadMoreWrapper.notifyDataSetChanged();
            if (swip_refersh_layout != null)
                swip_refersh_layout.setRefreshing(false);
            return;
        }

        //有上拉加载的考虑到分页
        if (result != null && result.size() != 0) {
            // Page 1 (first load or after a swipe) clears the held rows first. For example, a
            // refresh with 10 rows held and 8 returned does not keep the old 10. Later pages
            // append instead.
            if (indexPageNum == 1) {
                if (adapter != null && adapter.getDatas() != null)
                    adapter.getDatas().clear();
                adapter.notifyDataSetChanged(result);
                mLoadMoreWrapper.notifyDataSetChanged();
            } else {
                adapter.getDatas().addAll(result);
                // Notifying while RecyclerView computes a layout throws IllegalStateException, so
                // this is skipped then; the appended rows show on the next notify.
                if (!pullToRefreshView.isComputingLayout()) {
                    mLoadMoreWrapper.notifyDataSetChanged();
                }
            }
            // Advances only after a non-empty page: loading pages 1 and 2 leaves it at 3.
            indexPageNum++;
        } else {
            // An empty page on a paging list toasts and relabels the footer only the first time;
            // later empty pages just stop the spinner.
            if (!isNoData) {
                Toast.makeText(mContenxt, "没有更多数据了", Toast.LENGTH_SHORT).show();
                isNoData = true;

                mLoadMoreWrapper.notifyDataSetChanged();
                if (mLoadMoreWrapper != null && mLoadMoreWrapper.getViewHolder() != null)
                    ((TextView) mLoadMoreWrapper.getViewHolder().getView(R.id.recycle_bottom_load_more)).setText("没有更多数据了");
                mLoadMoreWrapper.notifyDataSetChanged();

                // When even the first page is empty, the adapter is still handed the empty result.
                if (indexPageNum == 1)
                    adapter.notifyDataSetChanged(result);
            }
        }
        swip_refersh_layout.setRefreshing(false);
    }


    /**
     * 初始化 LoadMore
     */
    public void initPullRefer() {
        //上拉加载，
        mLoadMoreWrapper = new LoadMoreWrapper(adapter);
        // Wraps whatever adapter holds at call time, so adapter must be set first. Each call
        // builds a fresh wrapper showing the loading footer.
        mLoadMoreWrapper.setLoadMoreView(R.layout.recycle_bottom_load_more);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Reaching the footer asks for the next page once the first one is shown.
                if (adapter.getItemCount() != 0)
                    getReferData();
                else if (mLoadMoreWrapper != null && mLoadMoreWrapper.getViewHolder() != null)
                    ((TextView) mLoadMoreWrapper.getViewHolder().getView(R.id.recycle_bottom_load_more)).setText("没有更多数据了");
            }
        });
        // setPullRefer may call this before the list view is looked up, in which case the wrapper
        // is only created, not installed.
        if (pullToRefreshView != null)
            pullToRefreshView.setAdapter(mLoadMoreWrapper);
    }


}
