/*
 * Shows the user's collected sites as a refreshable list without paging. On each resume and swipe,
 * if the user is logged in, it asks the server which sites the user has evaluated. It then walks
 * the shared StartPageActivity.collectionResults, attaching each site's stored WebResult, any
 * history URL and the evaluated flag. It passes setPullRefer a copy without the collections whose
 * site is not stored locally. Tapping an evaluated item opens the site in WebActivity, preferring
 * the history URL. Otherwise a comment dialog either submits an evaluation, which then opens the
 * site, or opens it directly.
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
import com.quavorix.fz.activity.login.StartPageActivity;
import com.quavorix.fz.activity.person.CollectionActivity;
import com.quavorix.fz.activity.person.WebActivity;
import com.quavorix.fz.adapter.MainWeb.CollectionAdapter;
import com.quavorix.fz.adapter.RecycleAdapter.MultiItemTypeAdapter;
import com.quavorix.fz.bean.LocalData;
import com.quavorix.fz.bean.LocalInfo.HisBean;
import com.quavorix.fz.bean.request.EvaluteRequest;
import com.quavorix.fz.bean.result.CollectionResult;
import com.quavorix.fz.bean.result.EvaluteResult;
import com.quavorix.fz.bean.result.WebResult;
import com.quavorix.fz.fragment.BaseListFragment;
import com.quavorix.fz.tools.HisManage;
import com.quavorix.fz.tools.StringUtil;
import com.quavorix.fz.tools.ToastUtils;
import com.quavorix.fz.tools.retrofit.HttpOnNextListener;
import com.quavorix.fz.tools.retrofit.RetrofitManage;
import com.quavorix.fz.widget.DialogFactory;
import com.quavorix.fz.widget.SpaceDecorator;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class CollectionListFragment extends BaseListFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both flags are read by settingRefershView in initView: a divider is added and
        // setPullRefer takes its non-paging branch.
        isDev = true;
        loadMore = false;
        // The adapter must exist before initView, because settingRefershView wraps it.
        adapter = new CollectionAdapter(getActivity(), R.layout.item_collection);
        root = inflater.inflate(R.layout.fragment_collection, null);

        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected void initView() {
        settingRefershView();
        pullToRefreshView.addItemDecoration(new SpaceDecorator());
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // position indexes the rows shown, the list getReferData passes to setPullRefer.
                final CollectionResult collectionResult = (CollectionResult) adapter.getDatas().get(position);
                // The flag is only set inside getReferData, so it reflects the last successful
                // reload.
                if (collectionResult.isEvalute()) {
                    if (!StringUtil.isEmpty(collectionResult.getHisWebUrl())) {        //有历史记录时查看历史
                        // Changes the url on the attached WebResult itself, so the object passed
                        // as the extra carries the history address.
                        collectionResult.getWebResult().setUrl(collectionResult.getHisWebUrl());
                    }
                    Intent intent = new Intent(CollectionListFragment.this.getActivity(), WebActivity.class);
                    intent.putExtra("WEB", collectionResult.getWebResult());
                    startActivity(intent);
                } else {
                    DialogFactory.showCommentDialog(CollectionListFragment.this.getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {        //提交评论
                            // Comment text and score come from DialogFactory's static fields; the
                            // request is sent before the dialog is dismissed.
                            submitCommon(DialogFactory.comment, DialogFactory.score, collectionResult);

                            DialogFactory.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The second button skips commenting and opens the site with its
                            // current url.
                            Intent intent = new Intent(CollectionListFragment.this.getActivity(), WebActivity.class);
                            intent.putExtra("WEB", collectionResult.getWebResult());
                            startActivity(intent);
                        }
                    });
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {     //长按进入收藏页
                Intent intent = new Intent(CollectionListFragment.this.getActivity(), CollectionActivity.class);
                startActivity(intent);
                return false;
            }
        });
    }

    /**
     * 评论提交
     */

    private void submitCommon(String evaluteMsg, Integer score, final CollectionResult collectionResult) {
        // Only webId, score and message are sent. The collection is not marked evaluated here, so
        // the server list on the next reload decides the flag.
        EvaluteRequest evaluteRequest = new EvaluteRequest();
        evaluteRequest.setWebId(collectionResult.getWebId());
        evaluteRequest.setScore(score);
        evaluteRequest.setEvaluteMsg(evaluteMsg);

        RetrofitManage.getInstance().doHttpDeal(RetrofitManage.httpService.evaluteInsert(RetrofitManage.object2Body(evaluteRequest)), (RxAppCompatActivity) getActivity(), new HttpOnNextListener<String>() {
            @Override
            public void onNext(String o) {
                ToastUtils.show("评论成功");
                // The site opens only after the server accepts the evaluation; on error nothing is
                // opened here.
                Intent intent = new Intent(CollectionListFragment.this.getActivity(), WebActivity.class);
                intent.putExtra("WEB", collectionResult.getWebResult());
                startActivity(intent);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }, false);

    }

    @Override
    public void getReferData() {
        //查看有没有登入
        EvaluteRequest evaluteRequest = new EvaluteRequest();
        // Logged-out users trigger no request and no setPullRefer call, so the list stays as it
        // was and a swipe's spinner is not stopped here.
        if (LocalData.isLogin()) {
            //获取用户是否评论过 webId
            RetrofitManage.getInstance().doHttpDeal(RetrofitManage.httpService.evaluteUserselect(RetrofitManage.object2Body(evaluteRequest)), (RxAppCompatActivity) getActivity(), new HttpOnNextListener<List<EvaluteResult>>() {
                @Override
                public void onNext(List<EvaluteResult> result) {
                    //获取webResult
                    List<WebResult> childData = WebResult.findAll(WebResult.class);
                    List<HisBean> hisBeans = HisManage.select();
                    // The rows shown; the shared list keeps every collection for later reloads.
                    List<CollectionResult> shown = new ArrayList<>(StartPageActivity.collectionResults);

                    // Walks backwards so that shown.remove(i) removes by index without shifting
                    // entries not yet visited. Because shown starts as a same-order copy, index i
                    // still names the same collection. For example, with three collections where
                    // index 1 has no stored site, i=2 stays, i=1 is removed and i=0 stays, leaving
                    // two rows.
                    for (int i = StartPageActivity.collectionResults.size() - 1; i >= 0; i--) {
                        CollectionResult collectionResult = StartPageActivity.collectionResults.get(i);
                        for (WebResult child : childData) {
                            // Both ids are unboxed, so they must be non-null; the first matching
                            // stored row is attached.
                            if (collectionResult.getWebId().intValue() == child.getWebId().intValue()) {
                                collectionResult.setWebResult(child);
                                break;
                            }
                        }
                        // This also sees a WebResult attached on an earlier reload, since the
                        // shared objects keep it between calls.
                        if (collectionResult.getWebResult() != null) {
                            for (HisBean hisBean : hisBeans) {
                                if (hisBean.getWebId().equals(collectionResult.getWebId())) {
                                    // The first history row with an equal webId supplies the URL;
                                    // with no match, any earlier value stays.
                                    collectionResult.setHisWebUrl(hisBean.getWebUrl());
                                    break;
                                }
                            }

                            for (EvaluteResult evaluteResult : result) {
                                if (collectionResult.getWebId().intValue() == evaluteResult.getWebId()) {
                                    // Only ever set to true, so the flag stays on for the shared
                                    // object across later reloads.
                                    collectionResult.setEvalute(true);
                                }
                            }
                        } else {
                            //未加载webResult先屏蔽掉
                            shown.remove(i);
                        }
                    }
                    CollectionListFragment.this.setPullRefer(shown);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            }, false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from WebActivity or CollectionActivity refreshes
        // the flags and history URLs.
        getReferData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
