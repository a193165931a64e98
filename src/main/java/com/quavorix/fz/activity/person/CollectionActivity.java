/*
 * Shows the user's collected web entries and lets the user open, rate or delete them. getReferData
 * first fetches the collection list, then the user's evaluations. It then joins both with the
 * local WebResult table and the HisManage history, and passes the filtered list to setPullRefer. A
 * tap opens the page directly when the entry is already evaluated, and otherwise first offers a
 * comment dialog. A long press offers deletion, which reloads the list on success. Item taps index
 * the collectionResults field, so that field must hold the same list the adapter shows.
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
import com.quavorix.fz.adapter.MainWeb.CollectionAdapter;
import com.quavorix.fz.adapter.RecycleAdapter.MultiItemTypeAdapter;
import com.quavorix.fz.bean.LocalInfo.HisBean;
import com.quavorix.fz.bean.request.EvaluteRequest;
import com.quavorix.fz.bean.result.CollectionResult;
import com.quavorix.fz.bean.result.EvaluteResult;
import com.quavorix.fz.bean.result.WebResult;
import com.quavorix.fz.tools.HisManage;
import com.quavorix.fz.tools.StringUtil;
import com.quavorix.fz.tools.ToastUtils;
import com.quavorix.fz.tools.retrofit.HttpOnNextListener;
import com.quavorix.fz.tools.retrofit.RetrofitManage;
import com.quavorix.fz.widget.DialogFactory;
import com.quavorix.fz.widget.EyedsionHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收藏列表
 */
public class CollectionActivity extends BaseListActivity {
    @BindView(R.id.header)
    EyedsionHeader header;

    /**
     * Starts empty and is replaced by the filtered list on each successful load in getReferData.
     */
    List<CollectionResult> collectionResults = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The adapter and the view bindings are set up before super.onCreate runs, so they already
        // exist when it does.
        isDev = false;
        adapter = new CollectionAdapter(this, R
                .layout.item_collection);
        setContentView(R.layout.activity_collection);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        initHeader();
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Indexes the field rather than the adapter's data; both refer to the same list
                // once getReferData has finished.
                final CollectionResult collectionResult = collectionResults.get(position);
                if (collectionResult.isEvalute()) {
                    // When the user has visited this site before, the in-memory WebResult gets the
                    // last visited address, so WebActivity opens there instead of at the stored
                    // url.
                    if (!StringUtil.isEmpty(collectionResult.getHisWebUrl())) {
                        collectionResult.getWebResult().setUrl(collectionResult.getHisWebUrl());
                    }
                    Intent intent = new Intent(CollectionActivity.this, WebActivity.class);
                    intent.putExtra("WEB", collectionResult.getWebResult());
                    startActivity(intent);
                } else {
                    // The item has no evaluation by this user yet, so a comment dialog appears.
                    // Its first listener submits the comment and score that DialogFactory holds at
                    // click time, then closes the dialog. Its second listener opens the page
                    // without rating.
                    DialogFactory.showCommentDialog(CollectionActivity.this,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    submitCommon(DialogFactory.comment, DialogFactory.score, collectionResult);
                                    DialogFactory.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(CollectionActivity.this, WebActivity.class);
                                    intent.putExtra("WEB", collectionResult.getWebResult());
                                    startActivity(intent);
                                }
                            });
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
                DialogFactory.showDeleteDialog(CollectionActivity.this, "是否删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads from the adapter's data at the position captured when the long
                        // press happened.
                        CollectionResult collectionResult = (CollectionResult) adapter.getDatas().get(position);
                        deleteCollection(collectionResult);
                    }
                });
                return false;
            }
        });
        getReferData();
    }

    private void deleteCollection(CollectionResult collectionResult) {
        // Sends the whole CollectionResult as the request body. On success it shows a toast,
        // closes the dialog and reloads the list. On error only the base listener's handling runs,
        // and the dialog stays open.
        RetrofitManage.getInstance().doHttpDeal(RetrofitManage.httpService.collectionDelete(RetrofitManage.object2Body(collectionResult)), this, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String s) {
                ToastUtils.show("删除成功");
                DialogFactory.dismiss();
                getReferData();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }, false);
    }

    /**
     * Builds an EvaluteRequest from the item's webId and the dialog's score and comment. After the
     * server accepts it, the page opens in WebActivity. The item's evalute flag is not changed
     * here; the next getReferData sets it.
     */
    private void submitCommon(String comment, Integer score, final CollectionResult collectionResult) {
        EvaluteRequest request = new EvaluteRequest();
        request.setWebId(collectionResult.getWebId());
        request.setScore(score);
        request.setEvaluteMsg(comment);
        RetrofitManage.getInstance().doHttpDeal(RetrofitManage.httpService.evaluteInsert(RetrofitManage.object2Body(request)), CollectionActivity.this, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String s) {
                ToastUtils.show("评论成功");
                Intent intent = new Intent(CollectionActivity.this, WebActivity.class);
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
        // The two requests run one after the other: collections, then the user's evaluations,
        // which are requested with an empty EvaluteRequest. A failure at either step leaves the
        // shown list as it was.
        RetrofitManage.getInstance().doHttpDeal(RetrofitManage.httpService.collectionSelect(), CollectionActivity.this, new HttpOnNextListener<List<CollectionResult>>() {
            @Override
            public void onNext(final List<CollectionResult> collectionResults) {
                EvaluteRequest evaluteRequest = new EvaluteRequest();
                RetrofitManage.getInstance().doHttpDeal(RetrofitManage.httpService.evaluteUserselect(RetrofitManage.object2Body(evaluteRequest)), CollectionActivity.this, new HttpOnNextListener<List<EvaluteResult>>() {
                    @Override
                    public void onNext(List<EvaluteResult> evaluteResults) {
                        List<WebResult> allWeb = WebResult.findAll(WebResult.class);
                        List<HisBean> hisBeans = HisManage.select();
                        // Walks backwards so that remove(i) only shifts entries that have already
                        // been handled. For example, with three items, removing index 2 and then
                        // index 0 visits every item exactly once.
                        for (int i = collectionResults.size() - 1; i >= 0; i--) {
                            CollectionResult collectionResult = collectionResults.get(i);
                            for (WebResult webResult : allWeb) {
                                // Matches by webId through intValue, and the first matching local
                                // WebResult is kept.
                                if (collectionResult.getWebId().intValue() == webResult.getWebId().intValue()) {
                                    collectionResult.setWebResult(webResult);
                                    break;
                                }
                            }
                            // Entries with no local WebResult are dropped, so every remaining item
                            // has a WebResult to open.
                            if (collectionResult.getWebResult() != null) {
                                for (HisBean hisBean : hisBeans) {
                                    // The newest matching history entry wins.
                                    if (hisBean.getWebId().equals(collectionResult.getWebId())) {
                                        // Here the webIds are matched with equals rather than
                                        // intValue.
                                        collectionResult.setHisWebUrl(hisBean.getWebUrl());
                                        break;
                                    }
                                }
                                for (EvaluteResult evaluteResult : evaluteResults) {
                                    // Any evaluation with the same webId marks the entry as
                                    // evaluated; further matches only set the flag again.
                                    if (collectionResult.getWebId().intValue() == evaluteResult.getWebId()) {
                                        collectionResult.setEvalute(true);
                                    }
                                }
                            } else {
                                collectionResults.remove(i);
                            }
                        }
                        // The filtered list replaces the field before display, so tap positions
                        // line up with the rows that are shown.
                        CollectionActivity.this.collectionResults = collectionResults;
                        setPullRefer(collectionResults);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }, false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }, false);
    }

    /**
     * Builds the header from a map: "left" and "center" keys with the title text.
     */
    private void initHeader() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("left", "left");
        map.put("center", "收藏");
        header.setHeaderView(this, map);
    }
}
