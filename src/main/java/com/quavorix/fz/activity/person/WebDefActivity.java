/*
 * Shows the detail page for one site, passed in as a WebResult under the "WEB" extra. The page has
 * an image or letter avatar, title, comma-separated tags, score, comment count, open count,
 * description, URL and two tabbed EvaluteFragment pages. onCreate binds views and then init fills
 * them from webDef. setFragment builds the pager and tabs. Clicks on open_web forward the same
 * WebResult to WebActivity, and collection posts a CollectRequest. The header's right image opens
 * a popup menu that can open the URL elsewhere, report, share, send the URL, submit feedback or
 * collect. Every handler reads the webDef that init stores once.
 */
package com.quavorix.fz.activity.person;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavorix.fz.R;
import com.quavorix.fz.activity.BaseActivity;
import com.quavorix.fz.adapter.ViewPagerAdapter;
import com.quavorix.fz.bean.request.AdviceRequest;
import com.quavorix.fz.bean.request.CollectRequest;
import com.quavorix.fz.bean.result.WebResult;
import com.quavorix.fz.tools.ImageTools;
import com.quavorix.fz.tools.ShareUtils;
import com.quavorix.fz.tools.StringUtil;
import com.quavorix.fz.tools.ToastUtils;
import com.quavorix.fz.tools.retrofit.HttpOnNextListener;
import com.quavorix.fz.tools.retrofit.RetrofitManage;
import com.quavorix.fz.widget.CircleTextImage;
import com.quavorix.fz.widget.EyedsionHeader;
import com.quavorix.fz.widget.FlowLayout.FlowLayout;
import com.quavorix.fz.widget.FlowLayout.TagAdapter;
import com.quavorix.fz.widget.FlowLayout.TagFlowLayout;
import com.quavorix.fz.widget.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WebDefActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate through the matching ViewBinder and nulled again when
     * its unbinder runs.
     */
    @BindView(R.id.header_left)
    ImageView headerLeft;
    @BindView(R.id.header_center)
    TextView headerCenter;
    @BindView(R.id.header_right_img)
    ImageView headerRightImg;
    @BindView(R.id.header)
    EyedsionHeader header;
    @BindView(R.id.web_img)
    ImageView webImg;
    @BindView(R.id.web_title)
    TextView webTitle;
    @BindView(R.id.web_tag)
    TagFlowLayout webTag;
    @BindView(R.id.open_web)
    Button openWeb;
    @BindView(R.id.web_score)
    TextView webScore;
    @BindView(R.id.web_score_time)
    TextView webScoreTime;
    @BindView(R.id.web_open)
    TextView webOpen;
    @BindView(R.id.web_desc)
    TextView webDesc;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.circle_web_img)
    CircleTextImage circleWebImg;
    @BindView(R.id.web_url)
    TextView webUrl;

    /**
     * Set once in init from the launching intent and read by every handler; the intent must carry
     * a WebResult under "WEB" because init dereferences it without a null check.
     */
    private WebResult webDef;
    private EvaluteFragment hotestEvalute;
    private EvaluteFragment newestEvalute;

    /**
     * Kept in the same order as the tab titles in setFragment: index 0 is the hot list and index 1
     * the new one.
     */
    private ArrayList<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated and bound before super.onCreate and init, so every bound field is
        // usable when init fills the views.
        setContentView(R.layout.activity_web_def);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        webDef = (WebResult) getIntent().getSerializableExtra("WEB");
        initHeader();
        // With no image URL the letter avatar shows the first character of the title instead, e.g.
        // "Wiki" shows "W"; this needs a non-empty title, since substring(0, 1) throws on an empty
        // string.
        if (webDef.getImg() != null) {
            webImg.setVisibility(View.VISIBLE);
            circleWebImg.setVisibility(View.GONE);
            ImageTools.setBackByUrl200(webImg, webDef.getImg(), this);
        } else {
            webImg.setVisibility(View.GONE);
            circleWebImg.setVisibility(View.VISIBLE);
            circleWebImg.setText4CircleImage(webDef.getTitle().substring(0, 1));
        }
        webTitle.setText(webDef.getTitle());
        initWebTag();
        // Missing numbers show as zero, and present ones get the unit suffix appended, e.g. a
        // score of 8 gives "8分".
        if (webDef.getScore() != null) {
            webScore.setText(webDef.getScore() + "分");
        } else {
            webScore.setText("0分");
        }
        if (webDef.getEvaluteCount() != null) {
            webScoreTime.setText(webDef.getEvaluteCount() + "次评论");
        } else {
            webScoreTime.setText("0次评论");
        }
        if (webDef.getOpenTimes() != null) {
            webOpen.setText(webDef.getOpenTimes() + "次");
        } else {
            webOpen.setText("0次");
        }
        // The description view is hidden entirely when StringUtil.isEmpty reports the description
        // empty, rather than shown blank.
        if (StringUtil.isEmpty(webDef.getWdesc())) {
            webDesc.setVisibility(View.GONE);
        } else {
            webDesc.setVisibility(View.VISIBLE);
            webDesc.setText(webDef.getWdesc());
        }
        webUrl.setText(webDef.getUrl());

        setFragment();
    }

    private void setFragment() {

        // Both fragments get the same webDef and differ only in the "HOT" or "NEW" mode string.
        hotestEvalute = new EvaluteFragment("HOT", webDef);
        newestEvalute = new EvaluteFragment("NEW", webDef);
        fragments = new ArrayList<>();
        fragments.add(hotestEvalute);
        fragments.add(newestEvalute);
        ArrayList<String> titles = new ArrayList<>();
        titles.add("最热评论");
        titles.add("最新评论");
        // titles line up with fragments by index, so the first tab is labelled for the HOT
        // fragment and the second for the NEW one.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(0);
        // A limit of 3 is above the two pages, so neither fragment is torn down when the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        /* tabLayout的Mode */
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // After setupWithViewPager has built tabs from the adapter, this fills the tabs again from
        // the same adapter.
        tabLayout.setTabsFromPagerAdapter(viewPager.getAdapter());

    }


    /**
     * Dispatches by view id; the ViewBinder routes both ids here through its debouncing listeners.
     */
    @OnClick({R.id.open_web, R.id.collection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.collection:
                CollectRequest request = new CollectRequest();
                request.setWebId(webDef.getWebId());
                // Posts a CollectRequest holding only the site id; success shows a toast, and
                // errors go to HttpOnNextListener's default handling.
                RetrofitManage.getInstance().doHttpDeal(RetrofitManage.httpService.collectionInsert(RetrofitManage.object2Body(request)), this, new HttpOnNextListener<String>() {
                    @Override
                    public void onNext(String o) {
                        ToastUtils.show("收藏成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                },false);
                break;
            case R.id.open_web:
                // Forwards the same WebResult under the same "WEB" key, so WebActivity reads it
                // the way init does here.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("WEB", webDef);
                startActivity(intent);
                break;
            default:
        }
    }

    /**
     * Builds a popup from web_def_menu anchored to the given view; the item listener is attached
     * right after show, which is before any item can be tapped.
     */
    private void showPopupMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.web_def_menu, popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // Hands the site URL to any app that handles ACTION_VIEW; when none does,
                    // a toast says so.
                    case R.id.open_in_webview:
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(webDef.getUrl());
                        intent.setData(uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ToastUtils.show("没有可以打开该网址的应用");
                        }
                        break;

                    case R.id.jubao:
                        // Opens SeekBackActivity with TYPE 3; the value is passed as is.
                        Intent intent1 = new Intent(WebDefActivity.this, SeekBackActivity.class);
                        intent1.putExtra("TYPE", 3);
                        startActivity(intent1);
                        break;
                    case R.id.share:
                        // share sends without a URL here, while send_pcurl passes the site URL.
                        ShareUtils.share(WebDefActivity.this);
                        break;
                    case R.id.send_pcurl:
                        ShareUtils.share(WebDefActivity.this, webDef.getUrl());
                        break;
                    case R.id.has_ad:
                        // submitInfo is called with status 4 for has_ad and 2 for no_user; the
                        // codes go to the server unchanged.
                        submitInfo(4);
                        break;
                    case R.id.no_user:
                        submitInfo(2);
                        break;
                    // Same collect request as the collection branch of onViewClicked.
                    case R.id.collection:
                        CollectRequest request = new CollectRequest();
                        request.setWebId(webDef.getWebId());
                        RetrofitManage.getInstance().doHttpDeal(RetrofitManage.httpService.collectionInsert(RetrofitManage.object2Body(request)), WebDefActivity.this, new HttpOnNextListener<String>() {
                            @Override
                            public void onNext(String o) {
                                ToastUtils.show("收藏成功");
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        },false);
                        break;
                    default:
                        break;
                }
                // Returns true for every item, unknown ids included, so each menu click is
                // reported as handled.
                return true;
            }
        });
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {

            }
        });
    }

    /**
     * Sends an AdviceRequest whose message is the site id as text and whose status is the given
     * code, e.g. site id 42 with status 4 sends "42" and 4; success shows a feedback toast.
     */
    private void submitInfo(int status) {
        AdviceRequest request = new AdviceRequest();
        request.setMsg(String.valueOf(webDef.getWebId()));
        request.setStatus(status);
        RetrofitManage.getInstance().doHttpDeal(RetrofitManage.httpService.adviceInsert(RetrofitManage.object2Body(request)), this, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String o) {
                ToastUtils.show("反馈成功");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        },false);
    }

    private void initWebTag() {
        // With no tag string the tag layout keeps no adapter and shows nothing.
        if (webDef.getTag() == null) return;
        List<String> strings = new ArrayList<>();
        // Splits on commas, e.g. "news,tech" gives two tags; empty pieces between commas are kept,
        // while trailing ones are dropped by String.split.
        String[] tempStr = webDef.getTag().split(",");
        for (String temp : tempStr) {
            strings.add(temp);
        }
        TagAdapter<String> infoAdapter = new TagAdapter<String>(strings) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.flow_layout_home_zb,
                        webTag, false);
                // Each label passes through StringUtil.maxString with a limit of 12 before
                // display.
                tv.setText(StringUtil.maxString(s, 12));
                AutoUtils.auto(tv);
                return tv;
            }
        };
        // Preselects the first tag, and with a maximum select count of 1 at most one tag is
        // selected at a time.
        int[] ints = {0};
        webTag.setAdapter(infoAdapter);
        infoAdapter.setSelectedList(ints);
        AutoUtils.auto(webTag);
        AutoUtils.autoSize(webTag);
        webTag.setMaxSelectCount(1);
        // The click listener does nothing and returns true for every tag.
        webTag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return true;
            }
        });
    }

    /**
     * Header is configured through a key map: "left" for the back slot, "center" for the site
     * title and "right" for the more drawable.
     */
    private void initHeader() {
        header.setVisibility(View.VISIBLE);
        HashMap<String, Object> params = new HashMap<>();
        params.put("left", "left");
        params.put("center", webDef.getTitle());
        params.put("right", R.drawable.more);
        header.setHeaderView(this, params);
        // header_right_img must exist once setHeaderView has run; tapping it opens the popup menu
        // anchored to that image.
        header.header_right_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu(header.header_right_img);
            }
        });
    }


}
