/*
 * Shows one search hit's detail card and a three-column grid of its entries, and opens the reader
 * or player that fits the source's type. onCreate parses the hit map and source config from the
 * intent, fills the card and header, then calls searchDef with the hit's page address. searchDef
 * loads the entry list from the RedisUtils cache or fetches it page by page, accumulating into
 * dirMaps. When the walk ends, it shows the list and stores it. Grid clicks read dirMaps by
 * position. For video sources, they resolve a play address, memoised in playUrl and guarded by a
 * delayed timeout message.
 */
package com.quavorix.fz.activity.search;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.quavorix.fz.R;
import com.quavorix.fz.activity.BaseActivity;
import com.quavorix.fz.adapter.RecycleAdapter.MultiItemTypeAdapter;
import com.quavorix.fz.adapter.search.SearchDefAdapter;
import com.quavorix.fz.bean.LocalInfo.SearchDefDirBean;
import com.quavorix.fz.bean.result.SearchResult;
import com.quavorix.fz.tools.CustomDialog;
import com.quavorix.fz.tools.ImageTools;
import com.quavorix.fz.tools.LogUtils;
import com.quavorix.fz.tools.RedisUtils;
import com.quavorix.fz.tools.StringUtil;
import com.quavorix.fz.tools.ToastUtils;
import com.quavorix.fz.tools.WebUtils.HeaderUtils;
import com.quavorix.fz.tools.WebUtils.UrlUtils;
import com.quavorix.fz.tools.WebUtils.WebM3u8Utils;
import com.quavorix.fz.tools.WebUtils.WebSelectUtils;
import com.quavorix.fz.tools.WebUtils.WebUtils;
import com.quavorix.fz.tools.exo.ExoPlayerActivity;
import com.quavorix.fz.widget.EyedsionHeader;
import com.quavorix.fz.widget.SelectPicPopupWindow;
import com.quavorix.fz.widget.autolayout.AutoLinearLayout;
import com.quavorix.fz.widget.autolayout.AutoRelativeLayout;
import com.tencent.smtt.sdk.TbsVideo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.nodes.Document;

public class SearchDefActivity extends BaseActivity {

    @BindView(R.id.novel_img)
    ImageView novelImg;
    @BindView(R.id.novel_from)
    TextView novelFrom;
    @BindView(R.id.novel_name)
    TextView novelName;
    @BindView(R.id.novel_authon)
    TextView novelAuthon;
    @BindView(R.id.novel_update)
    TextView novelUpdate;
    @BindView(R.id.read_layout)
    AutoLinearLayout readLayout;
    @BindView(R.id.data)
    AutoRelativeLayout data;
    @BindView(R.id.choose_dir)
    GridView chooseDir;
    @BindView(R.id.header)
    EyedsionHeader eyeHeader;

    @BindView(R.id.root_layout_def)
    AutoLinearLayout rootLayout;
    /**
     * Hit fields parsed from the "searchResult" extra; the code reads the keys def, title,
     * searchUrl, auth, update and img.
     */
    private Map searchResult;
    private SearchResult searchBean;
    /**
     * Accumulates the entries of every fetched page; each entry is read for its "href" and "title"
     * keys, and grid positions index into it.
     */
    private List<Map> dirMaps = new ArrayList<>();
    /**
     * Next-page link shared by the paging walk in searchDef and the header's right button, so
     * either can continue where the other stopped.
     */
    private String nextUrl;
    /**
     * Filled with the listing address and the list's JSON once loading ends, then handed to the
     * reader activities.
     */
    private SearchDefDirBean searchDefDirBean = new SearchDefDirBean();

    private SelectPicPopupWindow selectPicPopupWindow;

    /**
     * Address and title of the latest video selection; the player chooser reads them when an
     * option is tapped, not when the chooser is built.
     */
    private String m3u8Url;
    private String title;


    @Override
    protected void onCreate(Bundle saveInstance) {
        setContentView(R.layout.activity_web_search_def);
        ButterKnife.bind(this);
        super.onCreate(saveInstance);

        // Both extras must be present and parsed before init and initHeader run, because those
        // methods read searchResult and searchBean.
        searchResult = JSON.parseObject(getIntent().getStringExtra("searchResult"), Map.class);
        searchBean = (SearchResult) (getIntent().getSerializableExtra("searchBean"));
        init();
        initHeader();

        String searchUrl = UrlUtils.connectStart(searchBean.getSearchUrl(), (String) searchResult.get("def"));
        CustomDialog.showCustomDialog(SearchDefActivity.this);
        searchDef(searchUrl);
    }

    private void searchDef(final String searchUrl) {
        // The key comes from the source's search address plus the hit title, not from the page
        // address passed in, so every page of one walk reads and writes the same cache entry.
        final String redisKey = searchBean.getSearchUrl() + searchResult.get("title");
        RedisUtils.redisGet(this, getRedisType(), redisKey, new RedisUtils.RedisCallback() {
            @Override
            public void redisResult(String json) {
                if (StringUtil.isEmpty(json)) {
                    Map header = HeaderUtils.getHeader(searchBean.getHeader(), false);
                    WebUtils.searchDir(SearchDefActivity.this, searchUrl, searchBean.getResultDir(), header, new WebUtils.SearchResult() {
                        @Override
                        public void onResult(List<Map> result, Document srcDoc) {

                            // The source's resultDir JSON may carry a "nextUrl" selector; a failed
                            // selection ends paging by leaving nextUrl null.
                            Map defMap = JSON.parseObject(searchBean.getResultDir(), Map.class);
                            if (defMap.get("nextUrl") != null) {
                                try {
                                    nextUrl = WebSelectUtils.select(srcDoc, (String) defMap.get("nextUrl"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    nextUrl = null;
                                }
                            }
                            LogUtils.showLog("searchDefResult", JSON.toJSONString(result));
                            // An empty page ends the walk here: the entries collected so far are
                            // shown and cached as after the last page.
                            if (result == null || result.size() == 0) {
                                result = new ArrayList<>();
                                nextUrl = null;
                            }
                            result = removeTagar(result);
                            dirMaps.addAll(result);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!StringUtil.isEmpty(nextUrl) && !searchUrl.endsWith(nextUrl)) {
                                        nextUrl = UrlUtils.connectStart(searchUrl, nextUrl);
                                        searchDef(nextUrl);
                                    } else {
                                        CustomDialog.dismissCustom(SearchDefActivity.this);
                                        // The reversal happens before the list is serialised, so
                                        // the cached JSON is already in display order and the
                                        // cache-hit branch does not reverse it again.
                                        if (searchBean.getSearchUrlEncode() != null && "0".equals(searchBean.getSearchUrlEncode())) {
                                            Collections.reverse(dirMaps);
                                        }
                                        SearchDefAdapter adapter = new SearchDefAdapter(SearchDefActivity.this, dirMaps);
                                        chooseDir.setAdapter(adapter);
                                        String json = JSON.toJSONString(dirMaps);
                                        searchDefDirBean.setDir(searchUrl);
                                        searchDefDirBean.setMuluJson(json);
                                        RedisUtils.redisSet(SearchDefActivity.this, getRedisType(), redisKey, json);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    CustomDialog.dismissCustom(SearchDefActivity.this);
                    // A cache hit replaces dirMaps rather than appending, and it is filtered again
                    // because removeTagar is cheap and idempotent.
                    dirMaps = JSON.parseObject(json, List.class);
                    dirMaps = removeTagar(dirMaps);
                    searchDefDirBean.setDir(searchUrl);
                    searchDefDirBean.setMuluJson(json);
                    SearchDefAdapter adapter = new SearchDefAdapter(SearchDefActivity.this, dirMaps);
                    chooseDir.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * Drops entries whose title contains the fixed marker text; entries with a null title are
     * kept. The list is changed in place and the same list is returned.
     */
    private List<Map> removeTagar(List<Map> result) {
        // The loop walks backwards so that remove(i) only shifts entries already checked. For [A,
        // B, C] with B matching, i=2 keeps C, i=1 removes B and i=0 keeps A.
        for (int i = result.size() - 1; i >= 0; i--) {
            Map m = result.get(i);
            if (m.get("title") != null && m.get("title").toString().contains("下载")) {
                result.remove(i);
            }
        }
        return result;
    }

    /**
     * Reverses the shown order in place and attaches a new adapter over the same list instead of
     * notifying the old one.
     */
    private void dataUnSort() {
        Collections.reverse(dirMaps);
        SearchDefAdapter adapter = new SearchDefAdapter(SearchDefActivity.this, dirMaps);
        chooseDir.setAdapter(adapter);
    }

    private void init() {
        novelFrom.setText(UrlUtils.getRootUrl((String) searchResult.get("searchUrl")));
        // Card texts go through StringUtil.maxString with a limit of 24; the header title uses 8.
        novelName.setText(StringUtil.maxString((String) searchResult.get("title"), 24));
        novelAuthon.setText(StringUtil.maxString((String) searchResult.get("auth"), 24));
        novelUpdate.setText(StringUtil.maxString((String) searchResult.get("update"), 24));

        ImageTools.setBackByUrl200(novelImg, (String) searchResult.get("img"), this, R.drawable.ic_launcher);

        chooseDir.setNumColumns(3);
        chooseDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Type 2 opens XsReadActivity, type 3 opens MhReadActivity, and type 1 plays
                // video; any other type ignores the click.
                switch (searchBean.getType()) {
                    case 2:
                        Intent intent = new Intent(SearchDefActivity.this, XsReadActivity.class);
                        intent.putExtra("contUrl", (String) dirMaps.get(position).get("href"));
                        intent.putExtra("searchBean", searchBean);
                        intent.putExtra("name", (String) searchResult.get("title"));
                        intent.putExtra("searchDefDirBean", searchDefDirBean);
                        startActivity(intent);
                        break;
                    case 3:
                        Intent intent2 = new Intent(SearchDefActivity.this, MhReadActivity.class);
                        intent2.putExtra("contUrl", (String) dirMaps.get(position).get("href"));
                        intent2.putExtra("searchBean", searchBean);
                        intent2.putExtra("name", (String) searchResult.get("title"));
                        intent2.putExtra("searchDefDirBean", searchDefDirBean);
                        startActivity(intent2);
                        break;
                    case 1:
                        final String def = (String) dirMaps.get(position).get("href");
                        // The entry's href is joined onto the source's search address, and the
                        // result is the key into the playUrl memo.
                        final String finalUrl = UrlUtils.connectStart(searchBean.getSearchUrl(), def);

                        title = (String) dirMaps.get(position).get("title");

                        // A key stored with a null value also tests as missing, so a failed
                        // resolve is retried on the next tap.
                        if (playUrl.get(finalUrl) == null) {
                            CustomDialog.showCustomDialog(SearchDefActivity.this);
                            // m3u8Url is reset so that a stale address from an earlier item cannot
                            // be used while this one resolves.
                            m3u8Url = null;
                            // reports a failure if no play address arrives within 12 seconds
                            Bundle bundle = new Bundle();
                            bundle.putString("searchKey", finalUrl);
                            handleMessage = new Message();
                            handleMessage.setData(bundle);
                            handlerNoans.sendMessageDelayed(handleMessage, 12000);
                            WebM3u8Utils.getM3u8(SearchDefActivity.this, finalUrl, new WebM3u8Utils.M3u8Call() {
                                @Override
                                public void call(String m3u8) {
                                    CustomDialog.dismissCustom(SearchDefActivity.this);
                                    // The result is stored before playing so the pending timeout
                                    // sees the key. A null address is stored as null and not
                                    // played, so the timeout toast still fires.
                                    playUrl.put(finalUrl, m3u8);
                                    m3u8Url = m3u8;
                                    if (m3u8 != null) {
                                        startPlay(m3u8Url);
                                    }
                                }
                            });
                        } else {
                            startPlay(playUrl.get(finalUrl));
                        }
                        break;
                }
            }
        });

    }

    /**
     * Opens the address in TbsVideo's player with a fixed option bundle; the key names and numeric
     * values are passed through unchanged.
     */
    private void startPlay(String m3u8Url) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("standardFullScreen", true);
        bundle.putBoolean("supportLiteWnd", false);
        bundle.putInt("screenMode", 103);
        bundle.putInt("DefaultVideoScreen", 2);
        TbsVideo.openVideo(this, m3u8Url, bundle);
    }

    /**
     * Handler(Callback) uses the looper of the thread that builds the activity, so the timeout
     * runs on that thread alongside the click code that sets playUrl.
     */
    Handler handlerNoans = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String searchKey = (String) msg.getData().get("searchKey");

            // The timeout only reports failure if this key still has no address and the activity
            // is not finishing; a resolve that already succeeded makes it a no-op.
            if (playUrl.get(searchKey) == null && SearchDefActivity.this != null && !SearchDefActivity.this.isFinishing()) {
                CustomDialog.dismissCustom(SearchDefActivity.this);
                ToastUtils.show("获取播放地址失败，请尝试打开原网址或切换播放源");
            }
            return false;
        }
    });
    /**
     * Holds the most recently scheduled timeout message; each unresolved tap replaces it with a
     * new one.
     */
    private Message handleMessage;
    /**
     * Maps each joined entry address to its resolved play address for the activity's lifetime, so
     * repeat taps play without another fetch.
     */
    private Map<String, String> playUrl = new HashMap<>();

    Handler handlerExoPaly = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            CustomDialog.dismissCustom(SearchDefActivity.this);
            ArrayList<String> list = new ArrayList<>();
            list.add("App播放器");
            list.add("系统播放器");
            list.add("浏览器");

            selectPicPopupWindow = new SelectPicPopupWindow(SearchDefActivity.this, list, new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    selectPicPopupWindow.dismiss();
                    if (position == 0) {
                        Intent intent = new Intent(SearchDefActivity.this, ExoPlayerActivity.class);
                        intent.putExtra("TITLE", title);
                        intent.putExtra("PLAY_URL", m3u8Url);
                        SearchDefActivity.this.startActivity(intent);
                    } else if (position == 1) {
                        Uri uri = Uri.parse(m3u8Url);
                        Intent intent = new Intent();
                        // NEW_TASK starts the external player in its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "video/*");
                        startActivity(intent);

                    } else if (position == 2) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(m3u8Url);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            }, "选择播放方式(播放失败换其他方式)");


            // The popup is shown only while the activity is not finishing, since it is anchored to
            // rootLayout's window.
            if (!SearchDefActivity.this.isFinishing()) {
                selectPicPopupWindow.showAtLocation(rootLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            return false;
        }
    });


    private void initHeader() {
        HashMap<String, Object> headerMap = new HashMap<>();
        headerMap.put("left", "left");
        headerMap.put("center", StringUtil.maxString((String) searchResult.get("title"), 8));
        eyeHeader.setHeaderView(this, headerMap);

        // The right header text loads the next page on demand. It joins the link onto the source's
        // search address rather than the current page, then appends that page's entries through
        // searchDef.
        eyeHeader.header_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isEmpty(nextUrl)) {
                    nextUrl = UrlUtils.connectStart(searchBean.getSearchUrl(), nextUrl);
                    searchDef(nextUrl);
                }
            }
        });
    }


    @OnClick({R.id.open_web, R.id.send_url})
    public void onViewClicked(View view) {
        // Both buttons act on the hit's own page: its "def" value joined onto the source's search
        // address.
        String procData = UrlUtils.connectStart(searchBean.getSearchUrl(), (String) searchResult.get("def"));
        switch (view.getId()) {
            case R.id.open_web:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(procData));
                // This explicitly targets the stock browser component. When that package is
                // absent, any app that views the address opens it.
                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Clearing the component makes the intent implicit again, so the system picks
                    // any activity that handles VIEW for the address.
                    startActivity(intent.setComponent(null));
                }
                break;
            case R.id.send_url:
                Intent it = new Intent(Intent.ACTION_SEND);
                it.setType("text/plain");
                // The share intent sends the address as plain text with a fixed subject line.
                it.putExtra(Intent.EXTRA_SUBJECT, "message subject");
                it.putExtra(Intent.EXTRA_TEXT, procData);
                startActivity(it);
                break;
        }
    }

    /**
     * Type 1 maps to SearchSp and type 2 to SearchXs; every other value, including 3, maps to
     * SearchMh. Lists are therefore cached per content type.
     */
    RedisUtils.RedisDataType getRedisType() {
        if (searchBean.getType() == 1) {
            return RedisUtils.RedisDataType.SearchSp;
        } else if (searchBean.getType() == 2) {
            return RedisUtils.RedisDataType.SearchXs;
        } else {
            return RedisUtils.RedisDataType.SearchMh;
        }
    }
}
