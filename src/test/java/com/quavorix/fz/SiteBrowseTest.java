/*
 * Exercises the app's site directory, site list, site details, in-app browser, hot list,
 * collections and history screens under Robolectric, against a server whose address setUp stores
 * in base. Each test starts a screen from an Intent and drives it with clicks, menu items, key
 * events and WebView client callbacks. It then checks the Intents the screen started, the latest
 * toast, the LitePal tables read through DataSupport, and what the server reports when asked
 * directly through realService. record() swaps the shared RetrofitManage.httpService for a proxy
 * that appends each call to sent, and tearDown puts the real service back. Screens needing a user
 * require login() first, and screens reading local sites require loadSites() first.
 */
package com.quavorix.fz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavorix.fz.activity.login.LoginActivity;
import com.quavorix.fz.activity.login.StartPageActivity;
import com.quavorix.fz.activity.person.CollectionActivity;
import com.quavorix.fz.activity.person.DownListActivity;
import com.quavorix.fz.activity.person.EvaluteFragment;
import com.quavorix.fz.activity.person.HisActivity;
import com.quavorix.fz.activity.person.MainActivity;
import com.quavorix.fz.activity.person.SeekBackActivity;
import com.quavorix.fz.activity.person.WebActivity;
import com.quavorix.fz.activity.person.WebDefActivity;
import com.quavorix.fz.activity.person.WebListActivity;
import com.quavorix.fz.bean.LocalData;
import com.quavorix.fz.bean.LocalInfo.HisBean;
import com.quavorix.fz.bean.request.CollectRequest;
import com.quavorix.fz.bean.request.WebRequest;
import com.quavorix.fz.bean.result.CollectionResult;
import com.quavorix.fz.bean.result.EvaluteResult;
import com.quavorix.fz.bean.result.UserResult;
import com.quavorix.fz.bean.result.WebHotResult;
import com.quavorix.fz.bean.result.WebResult;
import com.quavorix.fz.fragment.BaseListFragment;
import com.quavorix.fz.fragment.main.CollectionListFragment;
import com.quavorix.fz.fragment.main.MainParentWebFragment;
import com.quavorix.fz.fragment.main.MainRecomendFragment;
import com.quavorix.fz.fragment.main.MainWebFragment;
import com.quavorix.fz.fragment.main.MainWebRecommendFragment;
import com.quavorix.fz.server.HttpService;
import com.quavorix.fz.tools.exo.ExoPlayerActivity;
import com.quavorix.fz.tools.retrofit.RetrofitManage;
import com.quavorix.fz.widget.CommonEditView;
import com.quavorix.fz.widget.FlowLayout.TagFlowLayout;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

import android.os.Environment;
import java.io.File;
import org.robolectric.shadows.ShadowWebView;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.ParcelFileDescriptor;
import java.io.FileNotFoundException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Site directory, site list and details, in-app browser, hot list, collections, history. */
@RunWith(RobolectricTestRunner.class)
public class SiteBrowseTest {

    /**
     * Prefix of every server address the tests build or compare against, such as base +
     * "/site/4/list" or the download page address inside the share text.
     */
    private String base;
    /**
     * The service RetrofitManage held when the test began. serverSite, collectedWebIds, collect
     * and register call it directly, so their own requests never land in sent. The recording proxy
     * also forwards every call to it.
     */
    private HttpService realService;
    /** "method body" of each API call the app makes while recording. */
    private final List<String> sent = new ArrayList<>();

    /**
     * Reads the static RetrofitManage.httpService only after getInstance() has been called, and
     * keeps that value both for the direct server checks and for tearDown to restore.
     */
    @Before
    public void setUp() throws Exception {
        base = TestSupport.startServer();
        RetrofitManage.getInstance();
        realService = RetrofitManage.httpService;
        // a fresh process holds no collections in memory
        StartPageActivity.collectionResults = null;
    }

    /**
     * record() replaces a static field that outlives this test instance. Restoring it keeps the
     * next test from sending its calls through a proxy that appends to this instance's sent list.
     */
    @After
    public void tearDown() {
        RetrofitManage.httpService = realService;
    }

    // ---- site directory ----

    @Test
    public void directoryTabsGroupStatusOneSitesAndOpenDetailsAndList() {
        // Starts the main screen with no extras. The directory tab fills itself from the server
        // because no test setup stored any site first.
        MainActivity main = TestSupport.start(MainActivity.class, new Intent());
        // the local table is empty: the directory asks the server and stores its list
        TestSupport.waitFor(() -> DataSupport.count(WebResult.class) == 15);
        // The helper waits until the fragment manager holds a MainParentWebFragment, so the tabs
        // can be read.
        MainParentWebFragment dir = fragment(main, MainParentWebFragment.class);
        // One tab per category of the server's 15 sites, in category order.
        assertEquals(Arrays.asList("影视", "阅读", "工具"), tabs(dir));

        // Asks the pager's adapter for its first item, the page of the first category.
        MainWebFragment films = (MainWebFragment) page(dir, 0);
        // The adapter's data is a list of groups, each a list of sites. The first site of each
        // group carries the group name shown as the row title.
        List<List<WebResult>> groups = films.adapter.getDatas();
        assertEquals(Arrays.asList("在线影视", "动漫"), Arrays.asList(groups.get(0).get(0).getSecondName(), groups.get(1).get(0).getSecondName()));
        // The first group row, laid out so its inner grid and texts can be read.
        View row = row(films.pullToRefreshView, 0);
        RecyclerView cells = (RecyclerView) row.findViewById(R.id.inner_list);
        // 8 sites in the group, one of status 0: the first six of status 1 show
        assertEquals(6, cells.getAdapter().getItemCount());
        // The row's texts in view order: the group name, the "more" label, then one name per shown
        // cell, which gives the six names matching the six cells.
        assertEquals(Arrays.asList("在线影视", "更多", "星河影院", "青柠TV", "大象影视", "飞鱼视频", "橙子影院", "蓝鲸剧场"),
                TestSupport.texts(row));

        // The third cell (position 2) opens the details screen carrying the site with webId 3.
        click(row(cells, 2));
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(WebDefActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(3, ((WebResult) details.getSerializableExtra("WEB")).getWebId().intValue());

        // The more link passes the whole group: 8 sites, including the status-0 site the grid
        // leaves out, against 6 cells shown.
        click(row.findViewById(R.id.more));
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(WebListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(8, ((List<?>) list.getSerializableExtra("WEBLIST")).size());
    }

    @Test
    public void directoryReadsTheLocalTableBeforeTheServer() {
        // Arguments in order: webId, title, category index, category name, group index, group
        // name, status.
        saveSite(31, "甲站", 1, "本地一", 1, "组一", 1);
        saveSite(32, "乙站", 2, "本地二", 1, "组二", 0);
        // category indexes with a gap: every category still gets its tab, in index order
        saveSite(33, "丙站", 4, "本地四", 1, "组四", 1);
        // Site 34 shares category 4 with site 33 but sits in group 3, so category 4 has groups 1
        // and 3 with nothing at 2.
        saveSite(34, "丁站", 4, "本地四", 3, "组六", 1);
        MainActivity main = TestSupport.start(MainActivity.class, new Intent());
        MainParentWebFragment dir = fragment(main, MainParentWebFragment.class);
        // Categories 1, 2 and 4 give three tabs. No empty tab stands in for the missing category
        // 3.
        assertEquals(Arrays.asList("本地一", "本地二", "本地四"), tabs(dir));
        // a group whose only site has status 0 shows no cell
        MainWebFragment second = (MainWebFragment) page(dir, 1);
        // Lets the page's posted work build its rows before the first row is read.
        ShadowLooper.idleMainLooper();
        // Category 2 holds only site 32, whose status is 0, so its single group row has an empty
        // grid.
        assertEquals(0, ((RecyclerView) row(second.pullToRefreshView, 0).findViewById(R.id.inner_list)).getAdapter().getItemCount());
        // group indexes with a gap: both groups show
        MainWebFragment fourth = (MainWebFragment) page(dir, 2);
        ShadowLooper.idleMainLooper();
        // Groups 1 and 3 of category 4 give two group rows.
        assertEquals(2, fourth.pullToRefreshView.getAdapter().getItemCount());
        // The table still holds exactly the four local rows: nothing from the server's 15 sites
        // was stored over them.
        assertEquals(4, DataSupport.count(WebResult.class));
    }

    // ---- site list ----

    @Test
    public void siteListShowsTheWholeGroupAndOpensDetails() {
        MainActivity main = TestSupport.start(MainActivity.class, new Intent());
        // Waits until the directory has stored the server's 15 sites, so the tabs are built from
        // them.
        TestSupport.waitFor(() -> DataSupport.count(WebResult.class) == 15);
        // The second category's page. Its first group holds the two sites checked below.
        MainWebFragment reading = (MainWebFragment) page(fragment(main, MainParentWebFragment.class), 1);
        ShadowLooper.idleMainLooper();
        // The group's more link starts the list screen with that group's sites.
        click(row(reading.pullToRefreshView, 0).findViewById(R.id.more));

        // Starts the list screen with the very Intent the main screen produced, so the list comes
        // from its WEBLIST extra.
        WebListActivity list = TestSupport.start(WebListActivity.class, shadowOf(main).getNextStartedActivity());
        // The header shows the group's name.
        assertEquals("小说", ((TextView) list.findViewById(R.id.header_center)).getText().toString());
        assertEquals(2, list.adapter.getItemCount());
        // The second row of the list, the site with webId 12 opened below.
        View row = row(list.pullToRefreshView, 1);
        assertTrue(TestSupport.texts(row).containsAll(Arrays.asList("墨香书屋", "武侠仙侠经典", "天然无广告")));
        // no image: the letter badge stands in
        assertEquals(View.VISIBLE, row.findViewById(R.id.circle_web_img).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.web_img).getVisibility());

        // Tapping anywhere on the row opens the details screen for that site.
        click(row);
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(WebDefActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(12, ((WebResult) details.getSerializableExtra("WEB")).getWebId().intValue());
    }

    // ---- site details ----

    @Test
    public void siteDetailsShowTheSiteItsCommentsAndCollect() {
        // Collecting and reading comments below need a saved user.
        login();
        // loadSites both stores the server's sites locally and returns them. Index 0 is the site
        // with webId 1, as the collected id below shows.
        WebResult site = loadSites().get(0);
        WebDefActivity def = TestSupport.start(WebDefActivity.class, new Intent().putExtra("WEB", site));
        assertEquals(View.VISIBLE, def.findViewById(R.id.web_img).getVisibility());
        assertEquals(View.GONE, def.findViewById(R.id.circle_web_img).getVisibility());
        // Tags are laid out as one child view each. Only the first is drawn as selected.
        TagFlowLayout tags = (TagFlowLayout) def.findViewById(R.id.web_tag);
        assertEquals(Arrays.asList("高清", "免费", "电影"), TestSupport.texts(tags));
        assertTrue(tags.getChildAt(0).isSelected());
        assertFalse(tags.getChildAt(1).isSelected());
        assertEquals("4.0分", text(def, R.id.web_score));
        assertEquals("3次评论", text(def, R.id.web_score_time));
        assertEquals(site.getOpenTimes() + "次", text(def, R.id.web_open));
        assertEquals(site.getWdesc(), text(def, R.id.web_desc));
        assertEquals(site.getUrl(), text(def, R.id.web_url));

        // The details pager holds two comment pages. Item 0 lists comments one way and item 1
        // lists them in the reverse order, as the two name lists show.
        ViewPager pager = (ViewPager) def.findViewById(R.id.viewPager);
        EvaluteFragment hot = (EvaluteFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        EvaluteFragment newest = (EvaluteFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        // Both pages load their comments asynchronously, so the test waits until each holds the
        // site's 3 comments.
        TestSupport.waitFor(() -> hot.adapter.getItemCount() == 3 && newest.adapter.getItemCount() == 3);
        assertEquals(Arrays.asList("影迷小王", "夜猫子", "路人甲"), commenters(hot));
        assertEquals(Arrays.asList("路人甲", "夜猫子", "影迷小王"), commenters(newest));
        // rebuilt by the system (a rotation), both tabs keep their site and order
        WebDefActivity turned = Robolectric.buildActivity(WebDefActivity.class, new Intent().putExtra("WEB", site))
                .setup().recreate().get();
        List<Fragment> tabs = turned.getSupportFragmentManager().getFragments();
        // Waits on the second page only. Once it holds its comments, the first page is checked for
        // its order as well.
        TestSupport.waitFor(() -> ((EvaluteFragment) tabs.get(1)).adapter.getItemCount() == 3);
        assertEquals(Arrays.asList("影迷小王", "夜猫子", "路人甲"), commenters((EvaluteFragment) tabs.get(0)));
        assertEquals(Arrays.asList("路人甲", "夜猫子", "影迷小王"), commenters((EvaluteFragment) tabs.get(1)));

        // The collect button sends the site to the server. The result is read back from the server
        // through realService, not from the screen.
        click(def.findViewById(R.id.collection));
        TestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList(1), collectedWebIds());

        // Opening the site starts the in-app browser with the same site's address.
        click(def.findViewById(R.id.open_web));
        Intent web = shadowOf(def).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(site.getUrl(), ((WebResult) web.getSerializableExtra("WEB")).getUrl());
    }

    @Test
    public void siteDetailsMenuItemsDoWhatTheySay() {
        login();
        // Index 4 is the site with webId 5, which is why the collection and both feedback bodies
        // carry 5.
        WebResult site = loadSites().get(4);
        WebDefActivity def = TestSupport.start(WebDefActivity.class, new Intent().putExtra("WEB", site));
        // Recording starts only now, so sent holds only the calls the menu items make.
        record();

        // The menu helper opens the header menu and taps the item at this position, 0 through 6.
        menu(def, 0); // 用浏览器打开
        Intent browser = shadowOf(def).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(site.getUrl()), browser.getData());

        menu(def, 1); // 收藏
        TestSupport.waitFor(() -> collectedWebIds().contains(5));

        menu(def, 2); // 分享应用: the text carries the newest version's address
        // The share Intent is started only after an asynchronous step, so the test waits until
        // some activity start is pending.
        TestSupport.waitFor(() -> shadowOf(def).peekNextStartedActivity() != null);
        Intent share = shadowOf(def).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("(" + base + "/page/download)"));
        // shared again after the server's address changed: the new address is sent
        List<?> codes = ReflectionHelpers.getField(stubserver.ApiServer.start(), "syscodes");
        Object code = codes.get(codes.size() - 1); // newst_vision
        ReflectionHelpers.setField(code, "value", base + "/page/download2");
        menu(def, 2);
        TestSupport.waitFor(() -> shadowOf(def).peekNextStartedActivity() != null);
        // Puts the old address back at once so later tests see it unchanged. The assertion then
        // shows the second share read the new value and did not reuse the first one.
        ReflectionHelpers.setField(code, "value", base + "/page/download");
        String again = shadowOf(def).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(again, again.contains("(" + base + "/page/download2)"));

        // The send-address item shares the bare site address as the whole text.
        menu(def, 3); // 发送网址
        assertEquals(site.getUrl(), shadowOf(def).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        // Both feedback items post adviceInsert with the site id as msg: status 4 for the ad
        // report and status 2 for the unusable report. Resetting the toast between them keeps the
        // second wait from passing on the first toast.
        menu(def, 4); // 有广告
        TestSupport.waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        menu(def, 5); // 无法使用
        TestSupport.waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sent.contains("adviceInsert {\"msg\":\"5\",\"status\":4}"));
        assertTrue(sent.contains("adviceInsert {\"msg\":\"5\",\"status\":2}"));

        // Reporting opens the feedback screen with TYPE 3.
        menu(def, 6); // 举报
        Intent report = shadowOf(def).getNextStartedActivity();
        assertEquals(SeekBackActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(3, report.getIntExtra("TYPE", -1));

        // no app on the device views the address: a toast says so
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu(def, 0);
        assertEquals("没有可以打开该网址的应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void siteDetailsWithoutValuesOrLoginShowDefaults() {
        // An empty description must hide the description view.
        WebResult site = loadSites().get(2); // no image, no comments
        site.setWdesc("");
        // Recording starts before the screen exists, so any comment query its pages make while
        // logged out would show up in sent.
        record();
        WebDefActivity def = TestSupport.start(WebDefActivity.class, new Intent().putExtra("WEB", site));
        assertEquals(View.GONE, def.findViewById(R.id.web_img).getVisibility());
        assertEquals(View.VISIBLE, def.findViewById(R.id.circle_web_img).getVisibility());
        assertEquals("0分", text(def, R.id.web_score));
        assertEquals("0次评论", text(def, R.id.web_score_time));
        assertEquals(View.GONE, def.findViewById(R.id.web_desc).getVisibility());
        // logged out: the comment tabs ask nothing
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(sent.toString().contains("evaluteSelect"));
    }

    // ---- in-app browser ----

    @Test
    public void browserLoadsReportsOneOpenWritesHistoryRunsScriptAndPlaysMedia() throws Exception {
        WebResult site = loadSites().get(3); // filter "ads,track" and a script
        // The server's open count is read before the browser starts, so the single open it reports
        // shows as exactly one more.
        int opened = openTimes(4);
        WebActivity act = TestSupport.start(WebActivity.class, new Intent().putExtra("WEB", site));
        WebView web = webView(act);
        assertEquals(site.getUrl(), shadowOf(web).getLastLoadedUrl());
        TestSupport.waitFor(() -> openTimes(4) == opened + 1);

        // Robolectric's WebView renders nothing, so the test calls the page callbacks itself in
        // the engine's order: started, title received, finished.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, site.getUrl(), null);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "飞鱼首页");
        client.onPageFinished(web, site.getUrl());
        // On finish the site's script is evaluated with a "javascript:" prefix.
        assertEquals("javascript:" + site.getExeJs(), shadowOf(web).getLastEvaluatedJavascript());
        // One history row is written per visited page, carrying the site id, the finished address
        // and the title received before it.
        List<HisBean> his = DataSupport.findAll(HisBean.class);
        assertEquals(1, his.size());
        assertEquals(4, his.get(0).getWebId().intValue());
        assertEquals(site.getUrl(), his.get(0).getWebUrl());
        assertEquals("飞鱼首页", his.get(0).getTitle());

        // the page's player asks for a stream on the engine's thread; the media button follows
        String stream = base + "/media/v1/index.m3u8";
        // The request is intercepted on a thread of its own, as the engine does, and join()
        // ensures it has returned before the button is checked.
        Thread engine = new Thread(() -> client.shouldInterceptRequest(web, request(stream)));
        engine.start();
        engine.join();
        View button = act.findViewById(R.id.floatbutton);
        // The button is shown through work posted to the main thread, so it is still hidden until
        // the looper runs.
        assertEquals(View.GONE, button.getVisibility());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, button.getVisibility());
        click(button);
        // Row 0 of the player choice starts the app's own player with the stream address and the
        // page title.
        click(popupRow(0)); // App播放器
        Intent play = shadowOf(act).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(stream, play.getStringExtra("PLAY_URL"));
        assertEquals(text(act, R.id.title), String.valueOf(play.getCharSequenceExtra("TITLE")));
    }

    @Test
    public void browserLongPressOnAnImageSavesAndSharesIt() throws Exception {
        // A site without a script is enough here: only the long-press path is exercised.
        WebActivity act = TestSupport.start(WebActivity.class, new Intent().putExtra("WEB", loadSites().get(1)));
        WebView web = webView(act);
        // the engine's own long press reaches the page's listener
        View.OnLongClickListener longPress = shadowOf(web).getOnLongClickListener();
        // No hit-test result is set yet, so the press is not on an image and the listener declines
        // it.
        assertFalse(longPress.onLongClick(web)); // not an image: nothing offered
        String image = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
        // A data: address with an image hit type is the first case.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        assertTrue(longPress.onLongClick(web));
        // Creates the picture folder so the save has somewhere to write. Exactly one file must
        // land there.
        File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        album.mkdirs();
        click(popupRow(0)); // 保存
        TestSupport.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, album.listFiles().length);
        // an image the page loads by address is read from that address
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, base + "/img/xs/1.png"));
        ShadowToast.reset();
        assertTrue(longPress.onLongClick(web));
        click(popupRow(0));
        // Waits for any toast, then asserts it is the success text, so a failure toast fails the
        // assertion instead of timing out.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // the shared picture goes through the device's media store
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        assertTrue(longPress.onLongClick(web));
        click(popupRow(1)); // 分享
        TestSupport.waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(act).getNextStartedActivity();
        // The started Intent is a chooser whose EXTRA_INTENT carries the send Intent. Its stream
        // must be the Uri the provider's insert returned.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(MediaStoreProvider.stored, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The device's media store: takes one picture into a file. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static so the test can read the Uri that the provider instance returned. Each insert
         * overwrites it, so it holds the last one.
         */
        static Uri stored;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the given Uri with a "1" segment appended, whatever values are passed.
            stored = Uri.withAppendedPath(uri, "1");
            return stored;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every Uri maps to the same cache file, media1, which is created if absent and opened
            // for reading and writing so the app can write the picture into it.
            File file = new File(getContext().getCacheDir(), "media1");
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Reports one changed row without storing anything.
            return 1;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Answers every query with no cursor.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports a JPEG picture type.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Removes nothing and reports zero rows.
            return 0;
        }
    }

    @Test
    public void browserRefusesFilteredAndNonHttpUrlsAndOffersOtherPlayers() {
        // Index 3 is the site with the "ads,track" filter and a script.
        WebResult site = loadSites().get(3);
        WebActivity act = TestSupport.start(WebActivity.class, new Intent().putExtra("WEB", site));
        WebView web = webView(act);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // An address matching the filter is overridden (true), so it never loads. The site's own
        // address is left to the engine (false).
        assertTrue(client.shouldOverrideUrlLoading(web, base + "/ads/banner"));
        assertFalse(client.shouldOverrideUrlLoading(web, base + "/site/4/list"));
        // A filtered script and a non-http address both get a response in place of the real load.
        // A null result lets the engine fetch the ordinary address itself.
        assertNotNull(client.shouldInterceptRequest(web, request(base + "/js/track.js")));
        assertNotNull(client.shouldInterceptRequest(web, request("data:text/plain,x")));
        assertNull(client.shouldInterceptRequest(web, request(base + "/site/4/list")));

        // An mp4 request is enough to make the media button appear once the looper has run.
        client.shouldInterceptRequest(web, request(base + "/media/v2.mp4"));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        click(act.findViewById(R.id.floatbutton));
        // Row 1 hands the stream to any player as a video Intent.
        click(popupRow(1)); // 系统播放器
        Intent system = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, system.getAction());
        assertEquals("video/*", system.getType());
        assertEquals(Uri.parse(base + "/media/v2.mp4"), system.getData());
        click(act.findViewById(R.id.floatbutton));
        // Row 2 hands the same address to a browser with no type set.
        click(popupRow(2)); // 浏览器
        Intent browser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertNull(browser.getType());
        // no app on the device plays or views it: a toast says so
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Rows 1 and 2 each fall back to the toast. The toast is reset per pass so each assertion
        // sees only its own toast.
        for (int row = 1; row <= 2; row++) {
            ShadowToast.reset();
            click(act.findViewById(R.id.floatbutton));
            click(popupRow(row));
            assertEquals("没有可以打开该网址的应用", ShadowToast.getTextOfLatestToast());
        }
        // Activity checks are turned off again so the browser started below resolves normally.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // a site without a script runs none
        WebActivity plain = TestSupport.start(WebActivity.class, new Intent().putExtra("WEB", loadSites().get(1)));
        shadowOf(webView(plain)).getWebViewClient().onPageFinished(webView(plain), "x");
        assertNull(shadowOf(webView(plain)).getLastEvaluatedJavascript());
    }

    @Test
    public void browserAddressBarBottomSheetAndDownloads() {
        login();
        loadSites(); // stored at an earlier start: the local row ids no longer match the server's
        // After the second load, index 13 is the site with webId 14, the id collected below.
        WebResult site = loadSites().get(13);
        WebActivity act = TestSupport.start(WebActivity.class, new Intent().putExtra("WEB", site));
        WebView web = webView(act);

        // Tapping the title reveals the address field, filled with the current address.
        click(act.findViewById(R.id.title));
        EditText address = (EditText) act.findViewById(R.id.web_address);
        assertEquals(View.VISIBLE, address.getVisibility());
        assertEquals(site.getUrl(), address.getText().toString());
        address.setText(base + "/site/14/typed");
        // The Enter key loads whatever the field holds.
        address.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(base + "/site/14/typed", shadowOf(web).getLastLoadedUrl());
        // the soft keyboard's search key (no KeyEvent) loads the typed address once
        address.setText(base + "/site/14/searched");
        address.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(base + "/site/14/searched", shadowOf(web).getLastLoadedUrl());
        // Changing the text and letting the looper run loads nothing more. This shows the search
        // action loaded once and that typing alone never loads.
        address.setText(base + "/site/14/again");
        ShadowLooper.idleMainLooper();
        assertEquals(base + "/site/14/searched", shadowOf(web).getLastLoadedUrl());
        // an address without a scheme is loaded over https
        address.setText("m.example.com/news");
        address.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("https://m.example.com/news", shadowOf(web).getLastLoadedUrl());

        // The helper opens the sheet from the bottom-menu button and asserts it is showing.
        Dialog sheet = bottomSheet(act);
        // back leaves the sheet open, a touch outside it closes it
        sheet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        sheet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(sheet.isShowing());
        // The view outside the sheet's content dismisses it when tapped.
        sheet.findViewById(R.id.touch_outside).performClick();
        assertFalse(sheet.isShowing());
        sheet = bottomSheet(act);
        // The share row sends the current address as text and closes the sheet.
        click(sheet.findViewById(R.id.web_view_brow_layout));
        Intent share = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(site.getUrl(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(sheet.isShowing());
        // The refresh row reloads the page exactly once.
        click(bottomSheet(act).findViewById(R.id.web_view_refer_layout));
        assertEquals(1, shadowOf(web).getReloadInvocations());
        click(bottomSheet(act).findViewById(R.id.web_view_collection_layout));
        TestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList(14), collectedWebIds());
        // The downloads row opens the download list screen.
        click(bottomSheet(act).findViewById(R.id.web_view_wenku_layout));
        assertEquals(DownListActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        // a download without the storage permission only asks for it
        String file = base + "/files/app.apk";
        // Without the storage permission, nothing is enqueued and only the permission request is
        // made.
        shadowOf(web).getDownloadListener().onDownloadStart(file, "UA", "attachment; filename=app.apk", "application/vnd.android.package-archive", 10);
        DownloadManager downloads = (DownloadManager) act.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(act).getLastRequestedPermission().requestedPermissions[0]);
        // After the grant, the same download enqueues one request for the file address and shows
        // the progress toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(web).getDownloadListener().onDownloadStart(file, "UA", "attachment; filename=app.apk", "application/vnd.android.package-archive", 10);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(Uri.parse(file), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
        assertEquals("开始下载，在通知栏可查看进度", ShadowToast.getTextOfLatestToast());
    }

    // ---- hot recommendations ----

    @Test
    public void hotListFollowsTheServerJoinsHistoryAndMovesWithOpens() {
        loadSites();
        // Two history rows for site 2. The one with the later date holds the visited address that
        // reopening the hot entry must use.
        his(2, base + "/site/2/page/3", "第3页", "2024-01-01 10:00:00");
        String visited = base + "/site/2/page/9";
        his(2, visited, "第9页", "2024-01-01 10:05:00");
        MainActivity main = TestSupport.start(MainActivity.class, new Intent());
        MainWebRecommendFragment hot = fragment(fragment(main, MainRecomendFragment.class), MainWebRecommendFragment.class);
        // The hot list fills asynchronously, so the test waits until it has rows before reading
        // their ids.
        TestSupport.waitFor(() -> hot.adapter.getItemCount() > 0);
        List<Integer> ids = hotIds(hot);
        // The screen keeps the server's hot order as it is.
        assertEquals(serverHotIds(), ids);

        int two = ids.indexOf(2);
        click(row(hot.pullToRefreshView, two));
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(visited, ((WebResult) again.getSerializableExtra("WEB")).getUrl());
        int one = ids.indexOf(1);
        click(row(hot.pullToRefreshView, one));
        // Site 1 has no history, so its entry opens the site's own address.
        assertEquals(base + "/sp/play/v1/1", ((WebResult) shadowOf(main).getNextStartedActivity().getSerializableExtra("WEB")).getUrl());

        // the site closest behind the one above it passes it once opened often enough in the browser
        int pos = 1;
        for (int i = 2; i < ids.size(); i++) {
            if (lead(ids, i) < lead(ids, pos)) {
                pos = i;
            }
        }
        int mover = ids.get(pos);
        click(row(hot.pullToRefreshView, pos));
        Intent open = shadowOf(main).getNextStartedActivity();
        // Opens the site gap + 1 times, one more than the gap, so it ends one open ahead. With gap
        // 2 it opens 3 times, rising from 38 to 41, past 40.
        for (int n = lead(ids, pos); n >= 0; n--) {
            int before = openTimes(mover);
            // Each browser start reports one open. Waiting for the server count to rise before the
            // next start keeps every open counted separately.
            TestSupport.start(WebActivity.class, open);
            TestSupport.waitFor(() -> openTimes(mover) == before + 1);
        }
        int above = pos - 1;
        // Reloads the hot list, then waits until the mover sits one place higher.
        hot.getReferData();
        TestSupport.waitFor(() -> hotIds(hot).indexOf(mover) == above);
    }

    // ---- collections ----

    @Test
    public void collectionsAskForACommentFirstThenOpenAndDeleteOnTheServer() {
        login();
        loadSites();
        // Collected 12 then 14, the tab lists them as 14 then 12.
        collect(12);
        collect(14);
        // Two history rows for site 12. The later one, b, is the address a direct open uses.
        his(12, base + "/site/12/a", "a", "2024-01-01 10:00:00");
        his(12, base + "/site/12/b", "b", "2024-01-01 10:00:01");
        // The controller is kept so the screen can be paused and resumed later to force the tab to
        // reload.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = screen.get();
        CollectionListFragment tab = fragment(fragment(main, MainRecomendFragment.class), CollectionListFragment.class);
        TestSupport.waitFor(() -> tab.adapter.getItemCount() == 2);
        assertEquals(Arrays.asList(14, 12), collectionIds(tab.adapter.getDatas()));

        // Row 1 is site 12. It has no comment yet, so tapping it shows the comment dialog instead
        // of opening the site.
        click(row(tab.pullToRefreshView, 1));
        Dialog comment = ShadowDialog.getLatestDialog();
        assertTrue(comment.isShowing());
        // The third star with a text gives the site a 3.0 score from one comment on the server.
        // Once the comment is accepted, the browser opens.
        click(comment.findViewById(R.id.start3));
        ((EditText) comment.findViewById(R.id.edit_dialog)).setText("武侠很全");
        click(comment.findViewById(R.id.sure));
        TestSupport.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(12, ((WebResult) web.getSerializableExtra("WEB")).getWebId().intValue());
        WebResult rated = serverSite(12);
        assertEquals("3.0", rated.getScore());
        assertEquals(1, rated.getEvaluteCount().intValue());

        // back from the browser the tab reloads; commented now, the next open goes straight in
        screen.pause().stop().restart().start().resume();
        // Waits until the reload marks site 12 as commented.
        TestSupport.waitFor(() -> ((CollectionResult) tab.adapter.getDatas().get(1)).isEvalute());
        click(row(tab.pullToRefreshView, 1));
        Intent straight = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), straight.getComponent().getClassName());
        // A commented site opens straight at its latest history address, and no dialog is shown.
        assertEquals(base + "/site/12/b", ((WebResult) straight.getSerializableExtra("WEB")).getUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the next site's dialog sends the four stars it shows, not the last choice
        click(row(tab.pullToRefreshView, 0));
        ShadowToast.reset();
        // Confirming without touching the stars sends the four the dialog shows, giving site 14 a
        // 4.0 score.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sure));
        TestSupport.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("4.0", serverSite(14).getScore());

        // A long press on a collection row opens the collection management screen.
        row(tab.pullToRefreshView, 0).performLongClick();
        Intent manage = shadowOf(main).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), manage.getComponent().getClassName());
        CollectionActivity collection = TestSupport.start(CollectionActivity.class, manage);
        TestSupport.waitFor(() -> collection.adapter.getItemCount() == 2);
        // A long press on the first row asks for confirmation. Confirming deletes site 14 on the
        // server, leaving only 12.
        row(collection.pullToRefreshView, 0).performLongClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure));
        TestSupport.waitFor(() -> collection.adapter.getItemCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(12), collectedWebIds());
    }

    @Test
    public void collectionsDropSitesUnknownLocallyAndARefusedCommentStillOpens() {
        login();
        loadSites();
        collect(15);
        collect(10);
        his(15, base + "/site/15/a", "a", "2024-01-01 10:00:00");
        his(15, base + "/site/15/b", "b", "2024-01-01 10:00:01");
        // Removes site 10's local row, so the server still holds the collection while the app
        // knows no such site.
        DataSupport.deleteAll(WebResult.class, "webId = ?", "10");
        record();
        CollectionActivity collection = TestSupport.start(CollectionActivity.class, new Intent());
        TestSupport.waitFor(() -> collection.adapter.getItemCount() > 0);
        // Only site 15 is listed, and its row carries the latest of its two history addresses.
        assertEquals(Arrays.asList(15), collectionIds(collection.adapter.getDatas()));
        assertEquals(base + "/site/15/b", ((CollectionResult) collection.adapter.getDatas().get(0)).getHisWebUrl());
        click(row(collection.pullToRefreshView, 0));
        // Refusing to comment still opens the site. No evaluteInsert appears among the recorded
        // calls.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.refuse));
        Intent web = shadowOf(collection).getNextStartedActivity();
        assertEquals(15, ((WebResult) web.getSerializableExtra("WEB")).getWebId().intValue());
        assertFalse(sent.toString().contains("evaluteInsert"));

        // the collection tab hides such a site only until the site is stored locally
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        CollectionListFragment tab = fragment(fragment(screen.get(), MainRecomendFragment.class), CollectionListFragment.class);
        TestSupport.waitFor(() -> tab.adapter.getItemCount() == 1);
        loadSites();
        screen.pause().stop().restart().start().resume();
        TestSupport.waitFor(() -> tab.adapter.getItemCount() == 2);
    }

    @Test
    public void afterALoginInTheRunningAppTheTabShowsTheNewUsersCollections() throws Exception {
        MainActivity main = TestSupport.start(MainActivity.class, new Intent());
        // Waits until the directory has stored the server's sites before going further.
        TestSupport.waitFor(() -> DataSupport.count(WebResult.class) == 15);
        // A fresh phone number per run, so registering never collides with an earlier user.
        String phone = phone();
        UserResult user = register(phone);
        // This test never saves the user in the app. The collection is inserted with plain OkHttp,
        // carrying the token taken from the registration result's JSON in the token header.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder()
                .url(base + "/scavengers/private/collection/insert").header("token", new Gson().toJsonTree(user).getAsJsonObject().get("token").getAsString())
                .post(RetrofitManage.object2Body(request(13))).build()).execute()) {
            assertTrue(r.body().string().contains("\"OK\""));
        }

        // The login button opens the login screen. Phone and password match the user just
        // registered.
        click(main.findViewById(R.id.main_login));
        LoginActivity login = TestSupport.start(LoginActivity.class, shadowOf(main).getNextStartedActivity());
        ((CommonEditView) login.findViewById(R.id.login_phone)).getEdit().setText(phone);
        ((CommonEditView) login.findViewById(R.id.login_by_pass)).getEdit().setText("pw123456");
        click(login.findViewById(R.id.login_button));
        // Waits until the login screen starts its next screen, then starts that main screen from
        // the same Intent.
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity again = TestSupport.start(MainActivity.class, shadowOf(login).getNextStartedActivity());
        CollectionListFragment tab = fragment(fragment(again, MainRecomendFragment.class), CollectionListFragment.class);
        // The new main screen's collection tab shows the user's one collection, site 13.
        TestSupport.waitFor(() -> tab.adapter.getItemCount() == 1);
        assertEquals(Arrays.asList(13), collectionIds(tab.adapter.getDatas()));
    }

    // ---- history ----

    @Test
    public void historyListsNewestFirstReopensTheVisitedPageAndClears() {
        loadSites();
        // Three history rows inserted out of date order.
        his(1, base + "/sp/play/v1/1?ep=2", "第二集", "2024-01-05 10:00:00");
        his(11, base + "/site/11/book/3", "第三章", "2024-03-01 08:00:00");
        his(2, base + "/site/2/show", "综艺", "2024-02-10 21:30:00");
        HisActivity act = TestSupport.start(HisActivity.class, new Intent());
        // The header's first two texts are its title and the clear action.
        assertEquals(Arrays.asList("历史记录", "清空"), TestSupport.texts(act.findViewById(R.id.header)).subList(0, 2));
        List<String> shown = TestSupport.texts(act.pullToRefreshView);
        // Each row contributes three texts, so the titles sit at 0, 3 and 6. Newest first gives
        // sites 11, 2, then 1.
        assertEquals(Arrays.asList("第三章", "综艺", "第二集"), Arrays.asList(shown.get(0), shown.get(3), shown.get(6)));

        // Row 2 is the oldest visit, to site 1. It reopens the exact visited address, query
        // included.
        click(row(act.pullToRefreshView, 2));
        Intent web = shadowOf(act).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebResult site = (WebResult) web.getSerializableExtra("WEB");
        assertEquals(1, site.getWebId().intValue());
        assertEquals(base + "/sp/play/v1/1?ep=2", site.getUrl());

        // Clearing empties both the list and the history table.
        click(act.findViewById(R.id.header_right_tv));
        assertEquals(0, act.adapter.getItemCount());
        assertEquals(0, DataSupport.count(HisBean.class));
    }

    // ---- helpers ----

    /** The server's sites stored in the local table as the start page stores them. */
    private List<WebResult> loadSites() {
        // Fetches through whatever httpService currently is, so a call made after record() is also
        // recorded. Blocks for the first result, replaces the whole local table, and copies each
        // server id into webId, so server site 12 is stored with webId 12.
        List<WebResult> list = RetrofitManage.httpService.webSelect(RetrofitManage.object2Body(new WebRequest())).toBlocking().first();
        DataSupport.deleteAll(WebResult.class);
        for (WebResult webResult : list) {
            webResult.setWebId(webResult.getId());
            webResult.save();
        }
        return list;
    }

    /**
     * Asks realService, so the lookup is never recorded. It fails the test with an AssertionError
     * when the id is absent.
     */
    private WebResult serverSite(int id) {
        for (WebResult site : realService.webSelect(RetrofitManage.object2Body(new WebRequest())).toBlocking().first()) {
            if (site.getId() == id) {
                return site;
            }
        }
        throw new AssertionError("no site " + id);
    }

    private int openTimes(int id) {
        // The server sends the open count as text, so it is parsed here.
        return Integer.parseInt(serverSite(id).getOpenTimes());
    }

    /** How many more opens the site above this hot position has than the site at it. */
    private int lead(List<Integer> ids, int position) {
        // Example: opens of 40 above and 38 at this position give a lead of 2. Position 0 has no
        // site above it and must not be passed in.
        return openTimes(ids.get(position - 1)) - openTimes(ids.get(position));
    }

    /**
     * The server's hot order, fetched fresh on each call.
     */
    private List<Integer> serverHotIds() {
        List<Integer> ids = new ArrayList<>();
        for (WebHotResult hot : realService.webHotSelect().toBlocking().first()) {
            ids.add(hot.getWebId());
        }
        return ids;
    }

    /**
     * Reads the hot adapter's rows as WebHotResult in screen order.
     */
    private static List<Integer> hotIds(BaseListFragment hot) {
        List<Integer> ids = new ArrayList<>();
        for (Object row : hot.adapter.getDatas()) {
            ids.add(((WebHotResult) row).getWebId());
        }
        return ids;
    }

    /**
     * Rows must be CollectionResult. Their webIds are kept in the order given.
     */
    private static List<Integer> collectionIds(List<?> rows) {
        List<Integer> ids = new ArrayList<>();
        for (Object row : rows) {
            ids.add(((CollectionResult) row).getWebId());
        }
        return ids;
    }

    /**
     * The server's current collections, read through realService so the check never depends on
     * what the screen shows.
     */
    private List<Integer> collectedWebIds() {
        List<Integer> ids = new ArrayList<>();
        for (CollectionResult c : realService.collectionSelect().toBlocking().first()) {
            ids.add(c.getWebId());
        }
        return ids;
    }

    /**
     * A collection request naming only the site. It also serves as the body of the raw insert in
     * the login test.
     */
    private static CollectRequest request(int webId) {
        CollectRequest request = new CollectRequest();
        request.setWebId(webId);
        return request;
    }

    /**
     * Blocks until the server answers, so the collection exists before the screen that reads it
     * starts.
     */
    private void collect(int webId) {
        realService.collectionInsert(RetrofitManage.object2Body(request(webId))).toBlocking().first();
    }

    private static String phone() {
        // "13" followed by the nanosecond clock modulo 10^9, zero-padded to 9 digits, which always
        // gives 11 characters. Example: a remainder of 123456 gives "13000123456".
        return String.format("13%09d", System.nanoTime() % 1000000000L);
    }

    /**
     * Every test user gets the same password, which the login test types in.
     */
    private UserResult register(String phone) {
        Map<String, String> body = new HashMap<>();
        body.put("userPhone", phone);
        body.put("userPwd", "pw123456");
        body.put("userName", "浏览者");
        return realService.regist(RetrofitManage.object2Body(body)).toBlocking().first();
    }

    /** A new user saved as the app saves a logged-in user. */
    private void login() {
        LocalData.saveUserBean(register(phone()));
    }

    private static void saveSite(int id, String title, int first, String firstName, int second, String secondName, int status) {
        WebResult site = new WebResult();
        site.setWebId(id);
        site.setTitle(title);
        site.setUrl("http://local/" + id);
        site.setFirstTypeIndex(first);
        site.setFirstName(firstName);
        site.setSecondTypeIndex(second);
        site.setSecondName(secondName);
        site.setStatus(status);
        site.save();
    }

    /**
     * Writes a history row directly. The date string decides which visit counts as the latest.
     */
    private static void his(int webId, String url, String title, String date) {
        HisBean bean = new HisBean();
        bean.setWebId(webId);
        bean.setWebUrl(url);
        bean.setTitle(title);
        bean.setDate(date);
        bean.save();
    }

    /** Records each API call the app makes from now on. */
    private void record() {
        // A dynamic proxy over HttpService. Each call appends its method name, a space and its
        // body, then forwards to realService. Example: "adviceInsert {...}" for a one-body call,
        // or "webHotSelect " with an empty body.
        RetrofitManage.httpService = (HttpService) Proxy.newProxyInstance(HttpService.class.getClassLoader(),
                new Class[]{HttpService.class}, (proxy, method, args) -> {
                    String body = "";
                    // args is null for a method with no parameters. Only a call whose single
                    // argument is a RequestBody has its body serialized and read as UTF-8.
                    if (args != null && args.length == 1 && args[0] instanceof RequestBody) {
                        Buffer buffer = new Buffer();
                        ((RequestBody) args[0]).writeTo(buffer);
                        body = buffer.readUtf8();
                    }
                    sent.add(method.getName() + " " + body);
                    // Reflection wraps any exception the real service throws in
                    // InvocationTargetException before it reaches the caller.
                    return method.invoke(realService, args);
                });
    }

    /** The main screen's page of this type, once its tabs are built (while logged in they wait for the collections). */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Waits until a fragment of the type is present, then looks it up again and returns the
        // first match.
        TestSupport.waitFor(() -> find(activity.getSupportFragmentManager().getFragments(), type) != null);
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    /**
     * The same wait and lookup, but among a page's child fragments, as the recommend page hosts
     * the hot list and the collection tab.
     */
    private static <T extends Fragment> T fragment(Fragment parent, Class<T> type) {
        TestSupport.waitFor(() -> find(parent.getChildFragmentManager().getFragments(), type) != null);
        return find(parent.getChildFragmentManager().getFragments(), type);
    }

    /**
     * Returns the first fragment that is an instance of the type, or null when none is.
     */
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static List<String> tabs(Fragment parent) {
        // Reads the titles of the parent page's tab strip in tab order.
        TabLayout tabLayout = (TabLayout) parent.getView().findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            titles.add(String.valueOf(tabLayout.getTabAt(i).getText()));
        }
        return titles;
    }

    private static Fragment page(Fragment parent, int index) {
        ViewPager pager = (ViewPager) parent.getView().findViewById(R.id.viewPager);
        // Returns whatever the pager's adapter gives for the index, without switching the visible
        // tab.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** The laid-out row view at this adapter position (scrolled to first). */
    private static View row(RecyclerView list, int position) {
        // Scrolls first and lets the looper run. If the holder is still not laid out, the list is
        // measured and laid out at 1080 by 1920 and the lookup is tried again.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    /** Taps the view and lets the click settle (ButterKnife takes one click per main-loop turn). */
    private static void click(View view) {
        // performClick returns true only when a click listener ran, so a tap on a view without one
        // fails the test at once.
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> commenters(EvaluteFragment fragment) {
        List<String> names = new ArrayList<>();
        // Rows must be EvaluteResult. The user names are kept in display order.
        for (Object row : fragment.adapter.getDatas()) {
            names.add(((EvaluteResult) row).getUserName());
        }
        return names;
    }

    /** Opens the details menu and taps its item at this position. */
    private static void menu(WebDefActivity def, int position) {
        click(def.findViewById(R.id.header_right_img));
        // The first ListView found in the latest popup's content. The item is tapped with no view
        // and with the position as its id.
        ListView items = find(latestPopup().getContentView(), ListView.class);
        items.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    private static PopupWindow latestPopup() {
        // Runs the looper first, so a popup shown by posted work is the one returned.
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Row of the latest choice popup. */
    private static View popupRow(int position) {
        // The popup's select_list rows, laid out through the same helper as any list row.
        return row((RecyclerView) latestPopup().getContentView().findViewById(R.id.select_list), position);
    }

    /**
     * Depth-first and pre-order: the view itself wins before any child, and the first match down
     * the tree is returned.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static WebView webView(WebActivity act) {
        // The browser places its WebView as the first child of web_layout.
        return (WebView) ((FrameLayout) act.findViewById(R.id.web_layout)).getChildAt(0);
    }

    private static Dialog bottomSheet(WebActivity act) {
        // Opens a new sheet on each call and returns the latest dialog, asserting it is showing.
        click(act.findViewById(R.id.buttom_menu));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static WebResourceRequest request(String url) {
        // A minimal request: a GET for the given address with no headers, outside the main frame,
        // with no redirect and no gesture.
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return false;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        };
    }
}
