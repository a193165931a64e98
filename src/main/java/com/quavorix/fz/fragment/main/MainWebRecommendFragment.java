/*
 * Shows the server's hot web list, limited to entries that match a locally stored WebResult. The
 * initView override sets up the refresh list, starts the request, adds item spacing and installs a
 * click handler. Each response is matched against all stored WebResult rows by web id, and entries
 * without a match are dropped. Each kept entry also receives the URL from the first history bean
 * with the same id. The filtered list is stored in webHotResults and given to setPullRefer, so a
 * click position indexes both the same way. A click opens WebActivity with the matched WebResult,
 * first replacing its URL with the history URL when one exists.
 */
package com.quavorix.fz.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.quavorix.fz.R;
import com.quavorix.fz.activity.person.WebActivity;
import com.quavorix.fz.adapter.MainWeb.WebHotAdapter;
import com.quavorix.fz.adapter.RecycleAdapter.MultiItemTypeAdapter;
import com.quavorix.fz.bean.LocalInfo.HisBean;
import com.quavorix.fz.bean.result.WebHotResult;
import com.quavorix.fz.bean.result.WebResult;
import com.quavorix.fz.fragment.BaseListFragment;
import com.quavorix.fz.tools.HisManage;
import com.quavorix.fz.tools.StringUtil;
import com.quavorix.fz.tools.retrofit.HttpOnNextListener;
import com.quavorix.fz.tools.retrofit.RetrofitManage;
import com.quavorix.fz.widget.SpaceDecorator;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.List;

public class MainWebRecommendFragment extends BaseListFragment {

    private List<WebHotResult> webHotResults;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        isDev = true;
        loadMore = false;
        adapter = new WebHotAdapter(getActivity(),
                R.layout.item_collection);
        root = inflater.inflate(R.layout.fragment_collection, null);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected void initView() {
        settingRefershView();
        // The request is asynchronous; webHotResults is filled only when onNext runs.
        getReferData();
        pullToRefreshView.addItemDecoration(new SpaceDecorator());
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes the filtered list stored in onNext, which is the same list
                // passed to setPullRefer.
                WebHotResult webHotResult = webHotResults.get(position);
                if (!StringUtil.isEmpty(webHotResult.getHisWebUrl())) {
                    // This changes the WebResult object held by the entry, so the page opens at
                    // the last visited URL instead of the stored one.
                    webHotResult.getWebResult().setUrl(webHotResult.getHisWebUrl());
                }
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // Passed as an intent extra, so WebResult must be serializable or parcelable to
                // travel to the activity.
                intent.putExtra("WEB", webHotResult.getWebResult());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void getReferData() {
        // The host activity is cast to RxAppCompatActivity, so this fragment can only live in such
        // an activity.
        RetrofitManage.getInstance().doHttpDeal(RetrofitManage.httpService.webHotSelect(),
                (RxAppCompatActivity) getActivity(), new HttpOnNextListener<List<WebHotResult>>() {
                    @Override
                    public void onNext(List<WebHotResult> webHotResults) {
                        // All stored WebResult rows and history beans are read once per response
                        // and then scanned for each hot entry.
                        List<WebResult> webResults = WebResult.findAll(WebResult.class);
                        List<HisBean> hisBeans = HisManage.select();
                        // The loop walks backward so that remove(index) only shifts entries
                        // already handled; for example, with 3 entries, removing index 2 leaves
                        // index 1 and index 0 valid.
                        for (int index = webHotResults.size() - 1; index >= 0; index--) {
                            WebHotResult webHotResult = webHotResults.get(index);
                            for (WebResult webResult : webResults) {
                                // The ids are compared as int values, and the first stored row
                                // with the same id wins.
                                if (webHotResult.getWebId().intValue() == webResult.getWebId().intValue()) {
                                    webHotResult.setWebResult(webResult);
                                    break;
                                }
                            }
                            if (webHotResult.getWebResult() != null) {
                                for (HisBean bean : hisBeans) {
                                    // The first history bean with an equal id supplies the URL, so
                                    // the order returned by HisManage.select decides which URL is
                                    // used.
                                    if (bean.getWebId().equals(webHotResult.getWebId())) {
                                        webHotResult.setHisWebUrl(bean.getWebUrl());
                                        break;
                                    }
                                }
                            } else {
                                // Entries with no local WebResult are dropped, so every entry that
                                // is shown has one for the click handler.
                                webHotResults.remove(index);
                            }
                        }
                        // The parameter shadows the field, so the qualified name is needed to
                        // store the filtered list.
                        MainWebRecommendFragment.this.webHotResults = webHotResults;
                        setPullRefer(webHotResults);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
