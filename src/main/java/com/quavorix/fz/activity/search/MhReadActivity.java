/*
 * Shows one comic chapter as a vertical list of images fetched from a search source, loading
 * further pages and then later chapters as the reader nears the bottom. onCreate takes the source,
 * the chapter URL and the chapter directory from the intent, finds the chapter's index and starts
 * the first load. webPageStart sends one request through WebUtils.searchDir; its callback appends
 * results, gathers image URLs into picData, which the adapter shares, and saves a history entry
 * for the chapter at curIndex. The scroll listener, the directory popup and the callback all share
 * isSearching, hashSet and curIndex, which decide whether and what to load next. Scrolling also
 * hides or shows the header and the pureMode layout.
 */
package com.quavorix.fz.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.quavorix.fz.R;
import com.quavorix.fz.activity.BaseActivity;
import com.quavorix.fz.adapter.RecycleAdapter.MultiItemTypeAdapter;
import com.quavorix.fz.adapter.search.PureModePicAdapter;
import com.quavorix.fz.bean.LocalInfo.SearchDefDirBean;
import com.quavorix.fz.bean.LocalInfo.ViewHisBean;
import com.quavorix.fz.bean.result.SearchResult;
import com.quavorix.fz.tools.AnimatorUtil;
import com.quavorix.fz.tools.CustomDialog;
import com.quavorix.fz.tools.StringUtil;
import com.quavorix.fz.tools.WebUtils.HeaderUtils;
import com.quavorix.fz.tools.WebUtils.UrlUtils;
import com.quavorix.fz.tools.WebUtils.WebUtils;
import com.quavorix.fz.widget.EyedsionHeader;
import com.quavorix.fz.widget.SelectPicPopupWindow;
import com.quavorix.fz.widget.autolayout.AutoLinearLayout;
import com.quavorix.fz.widget.autolayout.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.jsoup.nodes.Document;

public class MhReadActivity extends BaseActivity {
    @BindView(R.id.list)
    RecyclerView list;
    private PureModePicAdapter picAdapter;
    /**
     * Every result received for the current reading, in arrival order; only its last entry is read
     * to decide the next request.
     */
    private List<Map> pureModeData = new ArrayList<>();
    /**
     * Image URLs; the same list object is handed to picAdapter, so appending here and calling
     * notifyDataSetChanged shows the new pictures.
     */
    private List<String> picData = new ArrayList<>();
    /**
     * Page count shown after the title as "<sum>P".
     */
    String sum = "";
    /**
     * Chooses between the two result layouts: false reads one image and the paging keys per
     * result, true reads an imgs list per chapter.
     */
    private boolean isJsNext = false;
    private String titleText = "";
    private SearchResult searchBean;
    private String searchName;
    private SearchDefDirBean searchDefDirBean = new SearchDefDirBean();
    private SelectPicPopupWindow selectPicPopupWindow;
    @BindView(R.id.pure_mode)
    AutoLinearLayout pureMode;
    @BindView(R.id.title)
    TextView title;
    /**
     * Chapter directory parsed from the source's directory JSON; each entry is read for "title"
     * and "href", and list position matches popup position.
     */
    private List<Map<String, Object>> dirMaps;
    @BindView(R.id.header)
    EyedsionHeader header;
    /**
     * Index into dirMaps of the chapter being read or loaded.
     */
    private int curIndex = 0;
    private String contUrl;
    /**
     * URLs already requested; webPageStart returns early for any URL in here, so each URL is
     * fetched at most once until a directory pick starts a new set. Results of requests made
     * with an earlier set are dropped.
     */
    HashSet<String> hashSet = new HashSet<>();
    private boolean isSearching = false;
    private boolean isAnimateIng = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before super.onCreate, so they are already set when the base class's
        // onCreate runs.
        setContentView(R.layout.activity_mh_pure_mode);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        contUrl = getIntent().getStringExtra("contUrl");
        searchBean = (SearchResult) getIntent().getSerializableExtra("searchBean");
        searchName = getIntent().getStringExtra("name");
        searchDefDirBean = (SearchDefDirBean) getIntent().getSerializableExtra("searchDefDirBean");
        // muluJson is parsed as a list of maps; setIndex compares contUrl to each href, so contUrl
        // must not be null when the list has entries.
        dirMaps = JSON.parseObject(searchDefDirBean.getMuluJson(), List.class);
        setIndex();
        init();
    }

    /**
     * Linear scan for the first entry whose href equals contUrl; for example, hrefs [a, b, c] and
     * contUrl b give curIndex 1. With no match curIndex keeps 0.
     */
    private void setIndex() {
        for (int i = 0; i < dirMaps.size(); i++) {
            if (contUrl.equals(dirMaps.get(i).get("href"))) {
                curIndex = i;
                break;
            }
        }
    }

    /**
     * Header and list are set up before the first request because the callback uses picAdapter and
     * title; the loading dialog shown here is closed by the callback.
     */
    private void init() {
        initHeader();
        setList();
        webPageStart(contUrl);
        CustomDialog.showCustomDialog(this);
    }

    private void initHeader() {
        HashMap<String, Object> headerMap = new HashMap<>();
        headerMap.put("left", "left");
        headerMap.put("center", "漫画");
        headerMap.put("right", R.drawable.dir);
        header.setHeaderView(this, headerMap);
        // Tapping the right header image opens a popup listing chapter titles in directory order.
        header.header_right_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> dirList = new ArrayList<>();
                for (Map map : dirMaps) {
                    dirList.add((String) map.get("title"));
                }
                selectPicPopupWindow = new SelectPicPopupWindow(MhReadActivity.this,
                        dirList, new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        // curIndex moves to the picked chapter before loading, so the history
                        // entry saved later records that chapter. A fresh set of URLs lets a
                        // chapter read before, or one still loading, be fetched again.
                        curIndex = position;
                        picAdapter.clear();
                        hashSet = new HashSet<>();
                        isSearching = false;
                        webPageStart((String) (dirMaps.get(position).get("href")));
                        selectPicPopupWindow.dismiss();
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                }, "请选择");
                // The popup is centred horizontally, its top offset by half the screen height.
                selectPicPopupWindow.showAtLocation(BaseActivity.getRootView(MhReadActivity.this)
                        , Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0
                        , ScreenUtils.getScreenSize(MhReadActivity.this, false)[1] / 2);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads one page or chapter URL unless it is null, a load is in progress, or the URL is in
     * hashSet; the URL is marked before the request, so a second call for it returns early.
     */
    private void webPageStart(String contUrl) {
        if (contUrl == null) {
            return;
        }
        if (isSearching) {
            return;
        }
        if (hashSet.contains(contUrl)) {
            return;
        }
        isSearching = true;
        hashSet.add(contUrl);

        // isJsNext is only ever set to true, here, once the source's content JSON has a "js" key.
        if (JSON.parseObject(searchBean.getContent(), Map.class).get("js") != null) {
            isJsNext = true;
        }
        // The request URL is built from the source's search URL and the relative contUrl by
        // UrlUtils.connectStart.
        String detailUrl = UrlUtils.connectStart(searchBean.getSearchUrl(), contUrl);
        Map<String, String> headerMap = HeaderUtils.getHeader(searchBean.getHeader(), false);
        // The set object is captured here and compared by identity in the callback, since a
        // directory pick replaces the object rather than clearing it.
        final HashSet<String> requested = hashSet;
        WebUtils.searchDir(this, detailUrl, searchBean.getContent(), headerMap,
                new WebUtils.SearchResult() {
                    @Override
                    public void onResult(List<Map> result, Document doc) {
                        if (requested != hashSet) {
                            return;
                        }
                        // Clearing the flag lets a later scroll start another request; the
                        // loading dialog closes as well.
                        if (result.isEmpty()) {
                            isSearching = false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CustomDialog.dismissCustom(MhReadActivity.this);
                                }
                            });
                            return;
                        }
                        // Only the last result drives what follows: its image, paging keys, imgs
                        // list and title.
                        pureModeData.addAll(result);
                        Map map = pureModeData.get(pureModeData.size() - 1);
                        if (!isJsNext) {
                            if (map.get("img") != null) {
                                picData.add((String) map.get("img"));
                            }

                            // Paged mode gives one image per result; while kPage differs from
                            // kTotal the next page is fetched at once, chaining through the
                            // chapter, so isSearching has to be cleared first. A result
                            // without kPage fetches no next page.
                            if (map.get("kPage") != null && !map.get("kPage").equals(map.get("kTotal"))) {
                                isSearching = false;
                                webPageStart((String) map.get("nextUrl"));
                            }
                            sum = (String) map.get("kTotal");
                        } else {
                            // Here one result carries a whole chapter's image list, and sum is its
                            // size; 24 images make the title end in "24P".
                            List<String> imgs = (List<String>) map.get("imgs");
                            if (imgs != null) {
                                picData.addAll(imgs);
                                sum = String.valueOf(imgs.size());
                            }
                        }
                        if (map.get("title") != null) {
                            titleText = (String) map.get("title");
                        }
                        // View updates and history saving run on the UI thread, and isSearching is
                        // cleared there on this path.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isSearching = false;
                                // Each stored URL is passed through UrlUtils.connectHttp before
                                // the adapter redraws.
                                for (int i = 0; i < picData.size(); i++) {
                                    picData.set(i, UrlUtils.connectHttp(picData.get(i)));
                                }
                                picAdapter.notifyDataSetChanged(picData);
                                if (!StringUtil.isEmpty(titleText)) {
                                    // Example: titleText "Ch 3" and sum "20" show "Ch 3  20P". The
                                    // history entry is saved only once a title has arrived.
                                    title.setText(titleText + "  " + sum + "P");
                                    ViewHisBean viewHisBean = new ViewHisBean();
                                    viewHisBean.setTitle(titleText);
                                    viewHisBean.setName(searchName);
                                    viewHisBean.setSearchId(searchBean.getSearchId());
                                    viewHisBean.setWebUrl(searchBean.getSearchUrl());
                                    viewHisBean.setSearchUrl(searchDefDirBean.getDir());
                                    viewHisBean.setType(3);
                                    // The saved chapter link comes from curIndex, not from the URL
                                    // just loaded, so curIndex must already point at that chapter.
                                    viewHisBean.setContUrl((String) dirMaps.get(curIndex).get("href"));
                                    viewHisBean.saveUpdate();
                                    searchDefDirBean.saveUpdate();
                                }
                                CustomDialog.dismissCustom(MhReadActivity.this);
                            }
                        });
                    }
                });
    }

    /**
     * Sets up the vertical image list and the scroll listener that drives loading and the header
     * animations.
     */
    private void setList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(layoutManager);
        picAdapter = new PureModePicAdapter(picData, this);
        list.setAdapter(picAdapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int screen = ScreenUtils.getScreenSize(MhReadActivity.this, true)[1];
                // Loading starts once the visible extent plus offset comes within ten screen
                // heights of the full scroll range; with a 2000-pixel screen and a 50000 range
                // that is at 30000. A dy of zero and an empty result list never trigger a load.
                if (dy != 0 && recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange() - 10 * screen &&
                        pureModeData != null && pureModeData.size() > 0) {
                    // 拉到最底部
                    Map map = pureModeData.get(pureModeData.size() - 1);
                    // JS mode moves to the next chapter. Paged mode follows nextUrl until kPage
                    // equals kTotal, then moves to the next chapter, and a last result without
                    // kPage loads nothing.
                    if (isJsNext) {
                        webPageStart(getNextCharUrl());
                    } else {
                        if (map != null && map.get("kPage") != null) {
                            if (!map.get("kPage").equals(map.get("kTotal"))) {
                                webPageStart((String) map.get("nextUrl"));
                            } else {
                                webPageStart(getNextCharUrl());
                            }
                        }
                    }
                }
                // Any rightward or downward scroll hides the header and pureMode, and an upward
                // one shows them; neither starts while isAnimateIng is set.
                if (dx > 0 || dy > 0) {
                    if (!isAnimateIng) {
                        AnimatorUtil.translateHideUp(header, new StateListener() {
                            @Override
                            public void onAnimationStart(View view) {
                                super.onAnimationStart(view);
                            }
                        });
                        AnimatorUtil.translateHide(pureMode, new StateListener() {
                            @Override
                            public void onAnimationStart(View view) {
                                super.onAnimationStart(view);
                            }
                        });
                    }
                } else if (dy < 0 && !isAnimateIng) {
                    AnimatorUtil.translateShowUp(header, new StateListener() {
                        @Override
                        public void onAnimationStart(View view) {
                            super.onAnimationStart(view);
                        }
                    });
                    AnimatorUtil.translateShow(pureMode, new StateListener() {
                        @Override
                        public void onAnimationStart(View view) {
                            super.onAnimationStart(view);
                        }
                    });
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });
    }

    /**
     * Moves curIndex back one and returns that entry's href, or null once curIndex goes below
     * zero; curIndex stays decremented either way.
     */
    private String getPreCharUrl() {
        curIndex--;
        if (curIndex < 0) {
            return null;
        }
        return (String) (dirMaps.get(curIndex)).get("href");
    }

    /**
     * Returns null without moving curIndex while a load runs or when the next chapter was already
     * requested; otherwise curIndex moves first, so it names the chapter being loaded. Past the
     * last chapter it returns null and curIndex stays on the last chapter, which the results
     * still arriving read.
     */
    private String getNextCharUrl() {
        if (isSearching) {
            return null;
        }
        if (dirMaps.size() > curIndex + 1 && hashSet.contains(dirMaps.get(curIndex + 1).get("href"))) {
            return null;
        }
        if (curIndex + 1 >= dirMaps.size()) {
            return null;
        }
        curIndex++;
        return (String) (dirMaps.get(curIndex)).get("href");
    }

    /**
     * Keeps isAnimateIng true from an animation's start until its end or cancel; the anonymous
     * subclasses call super, so the flag is still set.
     */
    class StateListener implements ViewPropertyAnimatorListener {
        @Override
        public void onAnimationStart(View view) {
            isAnimateIng = true;
        }

        @Override
        public void onAnimationEnd(View view) {
            isAnimateIng = false;
        }

        @Override
        public void onAnimationCancel(View view) {
            isAnimateIng = false;
        }
    }
}
