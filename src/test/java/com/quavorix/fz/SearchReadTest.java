/*
 * Robolectric tests for the search flow: the main search box, the search screen, the detail screen
 * and its directory, the novel and comic readers, the video entry and player, and the download
 * list. Other tests call the rule engine in WebUtils, WebSelectUtils and WebJsoupUtils directly.
 * setUp starts the test server, and the tests read and preset its cache through the public/redis
 * endpoints. Screens are driven by tapping real views and popup rows; startNext follows the intent
 * each screen starts into the next activity. tearDown puts back a lax StrictMode VM policy,
 * because one test tightens it.
 */
package com.quavorix.fz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.quavorix.fz.activity.login.StartPageActivity;
import com.quavorix.fz.activity.person.DownListActivity;
import com.quavorix.fz.activity.person.MainActivity;
import com.quavorix.fz.activity.search.MhReadActivity;
import com.quavorix.fz.activity.search.SearchActivity;
import com.quavorix.fz.activity.search.SearchDefActivity;
import com.quavorix.fz.activity.search.XsReadActivity;
import com.quavorix.fz.adapter.ViewPagerAdapter;
import com.quavorix.fz.adapter.search.PureModePicAdapter;
import com.quavorix.fz.adapter.search.SearchResAdapter;
import com.quavorix.fz.bean.LocalData;
import com.quavorix.fz.bean.LocalInfo.SearchDefDirBean;
import com.quavorix.fz.bean.LocalInfo.ViewHisBean;
import com.quavorix.fz.bean.result.SearchResult;
import com.quavorix.fz.fragment.main.WebFragment;
import com.quavorix.fz.tools.ReadPage.ScanView;
import com.quavorix.fz.tools.SdCardTools;
import com.quavorix.fz.tools.SimpleSearchSuggestionsProvider;
import com.quavorix.fz.tools.WebUtils.JsWebview;
import com.quavorix.fz.tools.WebUtils.WebJsUtils;
import com.quavorix.fz.tools.WebUtils.WebJsoupUtils;
import com.quavorix.fz.tools.WebUtils.WebM3u8Utils;
import com.quavorix.fz.tools.WebUtils.WebSelectUtils;
import com.quavorix.fz.tools.WebUtils.WebUtils;
import com.quavorix.fz.tools.exo.ExoPlayerActivity;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Search, search detail, the novel and comic readers, video and downloads. */
@RunWith(RobolectricTestRunner.class)
public class SearchReadTest {

    /**
     * Base address returned by TestSupport.startServer. It is the prefix of every server path the
     * tests request or expect.
     */
    private String base;

    @Before
    public void setUp() {
        base = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // The download test installs a policy that ends the process on file URI exposure.
        // Resetting it to LAX keeps that policy from reaching later tests in the same VM.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
    }

    @Test
    public void searchFromMainSearchesEverySourceOfTheTypeAndCachesTheList() throws Exception {
        // loadSources waits until the four search sources and the search web list are stored; the
        // search needs both.
        MainActivity main = loadSources();
        SearchActivity search = search(main, "剑", "小说");
        // The search screen receives the keyword unchanged and a numeric TYPE. Picking 小说 in the
        // type popup gives 2.
        assertEquals("剑", search.getIntent().getStringExtra("KEY_WORD"));
        assertEquals(2, search.getIntent().getIntExtra("TYPE", 0));
        // the keyword is kept as a recent suggestion
        TestSupport.waitFor(() -> {
            // The suggestions provider is queried through its content URI. Its first row's query
            // column must hold the keyword just searched.
            try (Cursor c = search.getContentResolver().query(Uri.parse("content://"
                    + SimpleSearchSuggestionsProvider.AUTHORITY + "/suggestions"), null, null, null, null)) {
                return c != null && c.moveToFirst() && "剑".equals(c.getString(c.getColumnIndex("query")));
            }
        });

        View root = search.getWindow().getDecorView();
        // The progress line counts finished sources over all sources of the type, so 2/2 means
        // both novel sources finished. Three rows, each with an img, is the full merged result.
        TestSupport.waitFor(() -> TestSupport.texts(root).contains("进度:2/2") && rows(search).size() == 3
                && rows(search).stream().allMatch(r -> r.get("img") != null));
        // each hit carries its source's search URL; the xs hits got their cover through continueFind
        Set<String> seen = new HashSet<>();
        for (Map row : rows(search)) {
            // Only the bq source returns 剑客行记. That tells which /img/<source>/ prefix the row's
            // cover must carry.
            String src = row.get("title").equals("剑客行记") ? "bq" : "xs";
            seen.add(row.get("title") + "|" + row.get("auth") + "|" + row.get("searchUrl"));
            assertTrue(row.get("img").toString().startsWith(base + "/img/" + src + "/"));
        }
        assertEquals(new HashSet<>(Arrays.asList(
                "剑来青山|林一舟|" + base + "/xs/search?q={}",
                "青山剑影|白石|" + base + "/xs/search?q={}",
                "剑客行记|作者：北辰|" + base + "/bq/search.php?searchkey={}")), seen);
        // The source column shows the host address, not the full search URL.
        assertTrue(TestSupport.texts(root).contains("http://127.0.0.1"));
        // When the search finishes, the merged list is written to the server cache. The key is
        // $SEARCH_XS_ followed by the keyword, and the value is a JSON array of the three hits.
        TestSupport.waitFor(() -> redisGet("$SEARCH_XS_剑") != null && JSON.parseArray(redisGet("$SEARCH_XS_剑")).size() == 3);

        // tabs: the local search, one page per search_other code with the keyword, the disclaimer
        TabLayout tabs = search.findViewById(R.id.tabLayout);
        ViewPager pager = search.findViewById(R.id.viewPager);
        assertEquals(4, tabs.getTabCount());
        assertEquals("宅搜", tabs.getTabAt(0).getText());
        assertEquals("影视搜", tabs.getTabAt(1).getText());
        assertEquals("小说搜", tabs.getTabAt(2).getText());
        assertEquals("免责声明", tabs.getTabAt(3).getText());
        pager.setCurrentItem(2);
        // A waitFor whose condition is true at once is used here and below to let the main looper
        // run the work just queued. Here that is the page selection.
        TestSupport.waitFor(() -> true);
        // Each site tab puts the keyword into its search URL, encoded as UTF-8 percent escapes; 剑
        // becomes %E5%89%91.
        assertEquals(base + "/xs/search?q=%E5%89%91", webUrl(search, 2));
        assertEquals(base + "/sp/search?wd=%E5%89%91", webUrl(search, 1));
        // Selecting the disclaimer tab starts the agreement screen instead of showing a page.
        // Clearing first makes that screen the next started activity.
        shadowOf(search).clearNextStartedActivities();
        pager.setCurrentItem(3);
        TestSupport.waitFor(() -> true);
        Intent agreement = shadowOf(search).getNextStartedActivity();
        assertEquals("用户服务政策及免责声明", agreement.getStringExtra("title"));
        // recreated by the system, the web page next to the first tab still loads its address
        ActivityController<SearchActivity> turned = Robolectric.buildActivity(SearchActivity.class, search.getIntent()).setup();
        // recreate rebuilds the activity the way the system does after a configuration change, so
        // the fragments come back from saved state.
        turned.recreate();
        TestSupport.waitFor(() -> true);
        List<String> loaded = new ArrayList<>();
        for (Fragment f : turned.get().getSupportFragmentManager().getFragments()) {
            // Only fragments that have a view have loaded a URL. Exactly one address, the sp page,
            // is expected.
            if (f instanceof WebFragment && f.getView() != null) {
                loaded.add(shadowOf((WebView) ((FrameLayout) f.getView().findViewById(R.id.web_layout)).getChildAt(0)).getLastLoadedUrl());
            }
        }
        assertEquals(Arrays.asList(base + "/sp/search?wd=%E5%89%91"), loaded);
        // the site list not loaded: the local search and the disclaimer still show
        StartPageActivity.searchWebList = null;
        SearchActivity bare = TestSupport.start(SearchActivity.class, search.getIntent());
        assertEquals(Arrays.asList("宅搜", "免责声明"), Arrays.asList(((TabLayout) bare.findViewById(R.id.tabLayout)).getTabAt(0).getText(),
                ((TabLayout) bare.findViewById(R.id.tabLayout)).getTabAt(1).getText()));

        // the same search again is served from the server's cache
        String cached = redisGet("$SEARCH_XS_剑");
        // The cache is preset with a one-row list. Seeing that row alone shows the repeat search
        // read the cache instead of the sources. The earlier value is put back at the end.
        redisSet("$SEARCH_XS_剑", "[{\"title\":\"缓存里的书\",\"searchUrl\":\"" + base + "/xs/search?q={}\"}]");
        SearchActivity again = search(main, "剑", "小说");
        TestSupport.waitFor(() -> rows(again).size() == 1);
        assertEquals("缓存里的书", rows(again).get(0).get("title"));
        // A cached result still reports every source as finished.
        assertTrue(TestSupport.texts(again.getWindow().getDecorView()).contains("进度:2/2"));
        redisSet("$SEARCH_XS_剑", cached);
    }

    @Test
    public void searchDetailWalksTheDirectoryPagesAndCachesIt() throws Exception {
        MainActivity main = loadSources();
        // openHit waits until the hit is listed, taps its row and starts the detail screen from
        // the intent it sends.
        SearchDefActivity def = openHit(search(main, "海上", "小说"), "海上明月");
        TestSupport.waitFor(() -> dir(def).size() == 3);
        // The header shows the source host, the title, the author, and the last chapter of the
        // directory as the latest update.
        assertEquals(Arrays.asList("http://127.0.0.1", "海上明月", "叶听澜", "第三章 潮声"), Arrays.asList(
                text(def, R.id.novel_from), text(def, R.id.novel_name), text(def, R.id.novel_authon), text(def, R.id.novel_update)));
        // the cover, loaded and cut to 280x400 (the error picture is 48 px)
        TestSupport.waitFor(() -> ((ImageView) def.findViewById(R.id.novel_img)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) def.findViewById(R.id.novel_img)).getDrawable()).getBitmap().getWidth() == 280);
        // both directory pages, the "TXT下载" entry dropped, in reading order, cached on the server
        assertEquals(Arrays.asList("第一章 灯塔", "第二章 渔火", "第三章 潮声"), titles(dir(def)));
        assertEquals(base + "/xs/read/x3/3", dir(def).get(2).get("href"));
        // Directory cache keys join the prefix, the source's search URL template and the book
        // title. The value must equal the grid's entries field for field.
        TestSupport.waitFor(() -> redisGet("$SEARCH_XS_" + base + "/xs/search?q={}海上明月") != null);
        assertEquals(dir(def), JSON.parseArray(redisGet("$SEARCH_XS_" + base + "/xs/search?q={}海上明月"), Map.class));

        // the device has a browser, but not the stock one
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        // The resolve info is registered for this exact VIEW intent, so only the book page's
        // address resolves.
        shadowOf(def.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(base + "/xs/book/x3")), browser);
        click(def.findViewById(R.id.open_web));
        Intent web = shadowOf(def).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(base + "/xs/book/x3", web.getDataString());
        // Switched off again, so the share intent below starts without any resolve info
        // registered.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        click(def.findViewById(R.id.send_url));
        Intent send = shadowOf(def).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(base + "/xs/book/x3", send.getStringExtra(Intent.EXTRA_TEXT));

        // a source with searchUrlEncode "0" lists its directory newest first: it is reversed
        SearchActivity search = search(main, "夜雨", "小说");
        SearchDefActivity reversed = openHit(search, "夜雨孤灯");
        TestSupport.waitFor(() -> dir(reversed).size() == 3);
        assertEquals(Arrays.asList("第一章 雨至", "第二章 来客", "第三章 灯灭"), titles(dir(reversed)));
        // This key uses the bq search template, so the same title gets a separate cache entry for
        // each source.
        String key = "$SEARCH_XS_" + base + "/bq/search.php?searchkey={}夜雨孤灯";
        TestSupport.waitFor(() -> redisGet(key) != null);
        // a second open is served from the cache
        String cached = redisGet(key);
        // Same preset-and-restore check as for the search list: one cached entry proves the cache
        // was read on the second open.
        redisSet(key, "[{\"title\":\"缓存目录\",\"href\":\"" + base + "/bq/chapter/y2/1\"}]");
        SearchDefActivity again = openHit(search, "夜雨孤灯");
        TestSupport.waitFor(() -> dir(again).size() == 1);
        assertEquals("缓存目录", dir(again).get(0).get("title"));
        redisSet(key, cached);

        // a one-chapter book: its second directory page lists nothing, which ends the walk
        SearchDefActivity single = openHit(search(main, "孤帆", "小说"), "孤帆");
        TestSupport.waitFor(() -> dir(single).size() == 1);
        assertEquals("第一章 远行", dir(single).get(0).get("title"));
        // The loading dialog must be closed even though the walk ended on a page with no entries.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TestSupport.waitFor(() -> redisGet("$SEARCH_XS_" + base + "/xs/search?q={}孤帆") != null);
    }

    @Test
    public void novelReaderPagesThroughChaptersAndKeepsItsStyle() throws Exception {
        SearchDefActivity def = openHit(search(loadSources(), "海上", "小说"), "海上明月");
        // The reader intent is kept so the book can be reopened later, to check the style it
        // stored.
        Intent open = openEntry(def, "第一章 灯塔");
        XsReadActivity reader = TestSupport.start(XsReadActivity.class, open);
        ScanView scan = reader.findViewById(R.id.scan_view);
        // The page text has 章节 directly followed by the chapter title. Each wait uses that to tell
        // which chapter is shown.
        TestSupport.waitFor(() -> page(scan).contains("章节第一章 灯塔"));
        assertTrue(page(scan).contains("渔船陆续靠岸"));
        assertEquals("第一章 灯塔", text(reader, R.id.header_text));
        // the first page shown asks for the next chapter; its opening page updates header and history
        swipe(scan);
        // The first swipe asks for the next chapter. Swiping inside waitFor keeps turning pages
        // until chapter two's opening page appears.
        TestSupport.waitFor(() -> {
            swipe(scan);
            return page(scan).contains("章节第二章 渔火");
        });
        assertEquals("第二章 渔火", text(reader, R.id.header_text));
        List<ViewHisBean> his = DataSupport.findAll(ViewHisBean.class);
        // History holds one row per book. Its type 2 matches the novel TYPE the search used, and
        // contUrl is the chapter now open.
        assertEquals(1, his.size());
        assertEquals("海上明月|第二章 渔火|" + base + "/xs/read/x3/2|2", his.get(0).getName() + "|" + his.get(0).getTitle()
                + "|" + his.get(0).getContUrl() + "|" + his.get(0).getType());
        // the last chapter has no next link: its text is shown and its toast ends the book
        TestSupport.waitFor(() -> "没有更多章节了！".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.waitFor(() -> {
            swipe(scan);
            return page(scan).contains("章节第三章 潮声");
        });
        assertEquals("第三章 潮声", text(reader, R.id.header_text));

        // directory popup jumps to a chapter; a second pick before the first arrives drops the first
        click(reader.findViewById(R.id.pure_mode_dir));
        clickPopupRow("第一章 灯塔");
        // performClick is called without the click helper's looper run. The first pick is
        // therefore still pending when the second chapter is picked.
        reader.findViewById(R.id.pure_mode_dir).performClick();
        clickPopupRow("第二章 渔火");
        // The wait needs chapter two's page and no chapter-one marker anywhere, so the first
        // pick's result must have been dropped.
        TestSupport.waitFor(() -> page(scan).contains("章节第二章 渔火") && !page(scan).contains("章节第一章"));
        assertTrue(page(scan).contains("夜里涨潮"));
        // a style tap before the picked chapter arrives does nothing
        click(reader.findViewById(R.id.pure_mode_dir));
        clickPopupRow("第三章 潮声");
        // color1 is tapped while chapter three is still loading. The colour loop below shows the
        // same tap does apply once a chapter is shown.
        click(reader.findViewById(R.id.color1));
        TestSupport.waitFor(() -> page(scan).contains("章节第三章 潮声"));

        // night and back to day
        click(reader.findViewById(R.id.pure_mode_day));
        // Night mode paints the page 0xFF1E1E1E. A second tap goes back to the day colour
        // 0xFFF5ECD7.
        assertEquals(0xFF1E1E1E, pageColor(scan));
        click(reader.findViewById(R.id.pure_mode_day));
        assertEquals(0xFFF5ECD7, pageColor(scan));
        // the five colours and the five sizes apply and go to the local status row
        String[] colours = {"#fffbf6", "#f0e1ce", "#e0cdb5", "#b7cfc1", "#d1d1d1"};
        // The colour ids and hex strings are matched by index. Each tap must set the page
        // background and store that hex string in LocalData's status.
        int[] colourIds = {R.id.color1, R.id.color2, R.id.color3, R.id.color4, R.id.color5};
        for (int i = 0; i < 5; i++) {
            click(reader.findViewById(colourIds[i]));
            assertEquals(Color.parseColor(colours[i]), pageColor(scan));
            assertEquals(colours[i], LocalData.getLocalStatus().getBgColor());
        }
        int[] sizeIds = {R.id.text_size_24, R.id.text_size_32, R.id.text_size_40, R.id.text_size_48, R.id.text_size_56};
        for (int id : sizeIds) {
            click(reader.findViewById(id));
            // The expected size is read from the size button's own text size, so the check holds
            // at any density. The status stores it as the float's string form.
            float size = ((TextView) reader.findViewById(id)).getTextSize();
            assertEquals(size, ((TextView) scan.findViewById(R.id.content)).getTextSize(), 0.01);
            assertEquals(String.valueOf(size), LocalData.getLocalStatus().getTextSize());
        }
        // kept for the next open
        XsReadActivity next = TestSupport.start(XsReadActivity.class, open);
        // Reopened with the first intent, the reader must use the last colour, #d1d1d1, and the
        // last size, 56, from the loops above.
        ScanView nextScan = next.findViewById(R.id.scan_view);
        TestSupport.waitFor(() -> page(nextScan).contains("章节第一章 灯塔"));
        assertEquals(Color.parseColor("#d1d1d1"), pageColor(nextScan));
        assertEquals(((TextView) next.findViewById(R.id.text_size_56)).getTextSize(),
                ((TextView) nextScan.findViewById(R.id.content)).getTextSize(), 0.01);
    }

    @Test
    public void comicReaderFollowsPagesAndLoadsTheNextChapterOnScroll() throws Exception {
        SearchDefActivity def = openHit(search(loadSources(), "猫咪", "漫画"), "猫咪侦探");
        TestSupport.waitFor(() -> dir(def).size() == 3);
        assertEquals(Arrays.asList("第1话 失踪的鱼干", "第2话 屋顶的脚印", "第3话 真相"), titles(dir(def)));
        // a phone is in touch mode: no focus moves scroll the list
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MhReadActivity reader = TestSupport.start(MhReadActivity.class, openEntry(def, "第1话 失踪的鱼干"));
        RecyclerView list = reader.findViewById(R.id.list);
        // The title is the chapter name, two spaces, and the page count with P. 3P means three
        // image URLs were built from the chapter's page counter.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3 && text(reader, R.id.title).equals("第1话 失踪的鱼干  3P"));
        // Image URLs follow /img/mh/<book>/<chapter>/<page>.png, so index 2 is page 3.
        assertEquals(base + "/img/mh/m1/1/3.png", ((PureModePicAdapter) list.getAdapter()).getDatas().get(2));
        // scrolling near the end loads the next chapter
        list.scrollBy(0, 50);
        // Scrolling near the end appends chapter two's three pages, for six items. The title and
        // history follow the newly loaded chapter.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 6 && text(reader, R.id.title).equals("第2话 屋顶的脚印  3P"));
        ViewHisBean his = DataSupport.findAll(ViewHisBean.class).get(0);
        // Comic history rows have type 3. contUrl is the first page of chapter two.
        assertEquals("猫咪侦探|第2话 屋顶的脚印|" + base + "/mh/read/m1/2/1|3", his.getName() + "|" + his.getTitle()
                + "|" + his.getContUrl() + "|" + his.getType());
        // the directory popup jumps; scrolling on while the last chapter's pages arrive stays on it
        click(reader.findViewById(R.id.header_right_img));
        clickPopupRow("第3话 真相");
        // The fling velocity changes sign on every try, starting at -8000, so the list keeps
        // moving while chapter three loads. The jump must leave only that chapter's three pages in
        // the list.
        int[] velocity = {8000};
        TestSupport.waitFor(() -> {
            list.fling(0, velocity[0] = -velocity[0]);
            return list.getAdapter().getItemCount() == 3 && text(reader, R.id.title).equals("第3话 真相  3P");
        });
        assertEquals(base + "/img/mh/m1/3/1.png", ((PureModePicAdapter) list.getAdapter()).getDatas().get(0));
        // History follows the directory jump, not the chapter scrolled through before it.
        assertEquals(base + "/mh/read/m1/3/1", DataSupport.findAll(ViewHisBean.class).get(0).getContUrl());
        // a chapter read before loads again when picked
        click(reader.findViewById(R.id.header_right_img));
        clickPopupRow("第1话 失踪的鱼干");
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3 && text(reader, R.id.title).equals("第1话 失踪的鱼干  3P"));

        // a source whose chapter rule reads no page counter shows the page's one image
        Intent open = openEntry(def, "第2话 屋顶的脚印");
        // The source rule is taken from the reader intent, changed in place and put back. With
        // item fields only and no list rule, the page gives a single image.
        SearchResult rule = (SearchResult) open.getSerializableExtra("searchBean");
        rule.setContent("{\"web\":{\"item\":{\"title\":\"div.head;h1;text\",\"img\":\"div.comic-page;img;src\"}}}");
        MhReadActivity plain = TestSupport.start(MhReadActivity.class, open.putExtra("searchBean", rule));
        RecyclerView plainList = plain.findViewById(R.id.list);
        // The wait also needs the loading dialog closed, so a single image still ends loading.
        TestSupport.waitFor(() -> plainList.getAdapter().getItemCount() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        // a first page that lists no image closes the loading dialog
        rule.setContent("{\"web\":{\"list\":\"div.none img\",\"item\":{\"img\":\"img;src\"}}}");
        MhReadActivity none = TestSupport.start(MhReadActivity.class, open.putExtra("searchBean", rule));
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void videoEntryPlaysTheInterceptedAddressOrTimesOut() throws Exception {
        SearchDefActivity def = openHit(search(loadSources(), "山城", "视频"), "山城往事");
        // The video source's directory lists four episodes.
        TestSupport.waitFor(() -> dir(def).size() == 4);
        clickEntry(def, "第1集");
        // The hidden WebView is held in a static field of WebM3u8Utils. It is only set once the
        // first play lookup starts.
        TestSupport.waitFor(() -> hiddenM3u8View() != null);
        WebView web = hiddenM3u8View();
        TestSupport.waitFor(() -> (base + "/sp/play/v3/1").equals(shadowOf(web).getLastLoadedUrl()));
        // the page's player asks for its playlist: the hidden view's client reports it
        String page = get(base + "/sp/play/v3/1");
        // The greedy leading .* makes the regex keep the last src attribute in the page that ends
        // in .m3u8.
        String m3u8 = page.replaceAll("(?s).*src=\"([^\"]+\\.m3u8)\".*", "$1");
        // A request for the play page itself starts nothing. Only the .m3u8 request, sent as a
        // non-main-frame request, opens the player.
        shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request(base + "/sp/play/v3/1"));
        assertNull(shadowOf(def).getNextStartedActivity());
        shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request(m3u8));
        Intent play = shadowOf(def).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(base + "/sp/media/v3/1.m3u8", play.getDataString());
        assertEquals("video/*", play.getType());
        assertNull(shadowOf(def).getNextStartedActivity()); // one request, one player
        // Idling 12 s after success shows that no timeout toast fires once an address was found.
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        assertNull(ShadowToast.getTextOfLatestToast());
        // no address within 12 s
        clickEntry(def, "第2集");
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        // Episode two gets no intercepted request, so after 12 s of idle looper time the failure
        // toast is shown.
        assertEquals("获取播放地址失败，请尝试打开原网址或切换播放源", ShadowToast.getTextOfLatestToast());

        // the app player takes the address and title and lives through pause, resume, rotation and back
        ActivityController<ExoPlayerActivity> player = Robolectric.buildActivity(ExoPlayerActivity.class,
                new Intent().putExtra("PLAY_URL", m3u8).putExtra("TITLE", "山城往事 第1集")).setup();
        // The player shows the title and the address as one text, separated by a newline.
        assertTrue(TestSupport.texts(player.get().getWindow().getDecorView()).contains("山城往事 第1集\n" + m3u8));
        TextView info = (TextView) ((ViewGroup) player.get().findViewById(R.id.exo_play_context_id)).getChildAt(0);
        assertTrue(Color.luminance(info.getCurrentTextColor()) > 0.5f); // readable on the black surface
        player.pause().resume();
        Configuration land = new Configuration(player.get().getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The landscape configuration change must keep the same title and address on screen.
        player.configurationChange(land);
        assertTrue(TestSupport.texts(player.get().getWindow().getDecorView()).contains("山城往事 第1集\n" + m3u8));
        player.get().onBackPressed();
        // Back on the player finishes the activity.
        assertTrue(player.get().isFinishing());
    }

    @Test
    public void downloadListShowsNewestFirstAndOpensSendsAndDeletes() throws Exception {
        // as on Android 7 and later, a file:// URI handed to another app ends the app
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeathOnFileUriExposure().build());
        // The main screen is started without loadSources, since the download list does not need
        // the search sources.
        MainActivity main = TestSupport.start(MainActivity.class, new Intent());
        main.findViewById(R.id.main_down).performClick();
        // With no files in the download folder, the no-data placeholder is visible.
        DownListActivity empty = (DownListActivity) startNext(main);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.recycle_no_data).getVisibility());

        // SdCardTools.getDownUrl gives the folder the list reads. It may already exist, so either
        // mkdirs or isDirectory must hold.
        File dir = new File(SdCardTools.getDownUrl(main));
        assertTrue(dir.mkdirs() || dir.isDirectory());
        File older = new File(dir, "notes.txt");
        File newer = new File(dir, "clip.mp4");
        Files.write(older.toPath(), "a".getBytes());
        Files.write(newer.toPath(), "b".getBytes());
        // Only the modification times order the list. The older file gets the smaller time.
        assertTrue(older.setLastModified(1_600_000_000_000L) && newer.setLastModified(1_700_000_000_000L));
        main.findViewById(R.id.main_down).performClick();
        DownListActivity downs = (DownListActivity) startNext(main);
        RecyclerView list = downs.findViewById(R.id.pull_to_refresh_list_view);
        // Two laid-out rows, newest first: clip.mp4 above notes.txt.
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, downs.findViewById(R.id.recycle_no_data).getVisibility());
        assertEquals("clip.mp4", text(list.getChildAt(0), R.id.down_file_name));
        assertEquals("notes.txt", text(list.getChildAt(1), R.id.down_file_name));

        // Set up before the open so FileProvider maps the file under the adjusted storage root.
        deviceStorage();
        list.getChildAt(0).performClick();
        clickPopupRow("打开");
        Intent open = shadowOf(downs).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("content", open.getData().getScheme());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the URI through the resolver returns clip.mp4's single byte, b.
        try (InputStream in = main.getContentResolver().openInputStream(open.getData())) {
            assertEquals('b', in.read());
        }
        // The MIME type comes from the .mp4 extension.
        assertEquals("video/mp4", open.getType());
        list.getChildAt(0).performClick();
        clickPopupRow("发送");
        Intent send = shadowOf(downs).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Send shares the same content URI as its stream.
        assertEquals(open.getData(), send.getParcelableExtra(Intent.EXTRA_STREAM));
        list.getChildAt(0).performClick();
        clickPopupRow("删除");
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        // Delete removes only the tapped file from disk, and the list redraws with the other one.
        assertTrue(!newer.exists() && older.exists());
        assertEquals("notes.txt", text(list.getChildAt(0), R.id.down_file_name));

        // files saved within the same second: 48 files over three times, newest first
        for (int i = 0; i < 48; i++) {
            // i % 3 spreads the 48 files over three times one second apart, 16 per time. The
            // newest group has i % 3 == 2.
            File file = new File(dir, "f" + i + ".txt");
            Files.write(file.toPath(), "c".getBytes());
            assertTrue(file.setLastModified(1_600_000_000_000L + i % 3 * 1000));
        }
        main.findViewById(R.id.main_down).performClick();
        DownListActivity many = (DownListActivity) startNext(main);
        RecyclerView manyList = many.findViewById(R.id.pull_to_refresh_list_view);
        TestSupport.waitFor(() -> manyList.getChildCount() > 0);
        // Removing the non-digits from f<i>.txt gives back i. Only its group is checked, because
        // no order within one second is asserted.
        assertEquals(2, Integer.parseInt(text(manyList.getChildAt(0), R.id.down_file_name).replaceAll("\\D", "")) % 3);
    }

    @Test
    public void ruleEngineFollowsStepsIndexesListsAndSingleRules() throws Exception {
        Activity activity = TestSupport.start(MainActivity.class, new Intent());
        // a list rule whose item rules pick direct children by index
        List<Map> rows = searchDir(activity, base + "/xs/search?q=" + Uri.encode("青山"),
                "{\"web\":{\"list\":\"table#list tr.book\",\"item\":{\"title\":\"child|0;text\",\"href\":\"child|0;a;href\",\"auth\":\"child|1;text\"}}}");
        // child|n picks the n-th direct child of each tr.book row. A rule is a chain of steps
        // ending in text or an attribute name.
        assertEquals(2, rows.size());
        assertEquals("剑来青山|" + base + "/xs/book/x1|林一舟", rows.get(0).get("title") + "|" + rows.get(0).get("href") + "|" + rows.get(0).get("auth"));
        // a list selector with "sel|n" in it
        rows = searchDir(activity, base + "/bq/info/y1", "{\"web\":{\"list\":\"div.listmain|0 dd\",\"item\":{\"title\":\"a;text\"}}}");
        // div.listmain|0 dd takes the first div.listmain, then its dd elements. The titles come
        // back in page order.
        assertEquals(Arrays.asList("第五章 长亭", "第四章 风沙", "第三章 关隘"), titles(rows));
        // a single rule gives one map; without "web" the whole rule is the field map
        rows = searchDir(activity, base + "/bq/chapter/y1/2", "{\"web\":{\"item\":{\"title\":\"div.bookname;h1;text\"}}}");
        // A web rule with an item and no list gives a single map.
        assertEquals("第二章 古道", rows.get(0).get("title"));
        // Without a web key, each JSON entry is a field rule of its own, and the result is one
        // map.
        rows = searchDir(activity, base + "/bq/chapter/y1/2", "{\"prev\":\"div.bookname a|0;href\",\"next\":\"div.bookname a|2;href\","
                + "\"past\":\"div.bookname a|3;href\",\"none\":\"div.nothing;a;href\",\"text\":\"div#booktext;text\",\"head\":\"div.bookname;child|0;text\"}");
        assertEquals(1, rows.size());
        // an index step after a narrowing step picks within what was narrowed
        assertEquals("第二章 古道", rows.get(0).get("head"));
        // In a|n, n indexes the links inside div.bookname, so links 0 and 2 give prev and next.
        assertEquals(base + "/bq/chapter/y1/1", rows.get(0).get("prev"));
        assertEquals(base + "/bq/chapter/y1/3", rows.get(0).get("next"));
        // an index past the end and a selector that matches nothing find nothing
        assertNull(rows.get(0).get("past"));
        assertNull(rows.get(0).get("none"));
        // Text is returned as the page holds it, including the leading full-width spaces (U+3000).
        assertTrue(rows.get(0).get("text").toString().startsWith("\u3000\u3000关隘上的守军"));
        // a one-word rule reads the element itself
        Element link = Jsoup.parse("<a href=\"/x\">目录</a>").selectFirst("a");
        // A rule that is one word is read straight from the element: text gives its text, and href
        // gives the attribute.
        assertEquals("目录|/x", WebSelectUtils.select(link, "text") + "|" + WebSelectUtils.select(link, "href"));
        // a POST rule whose data is JSON text gets the keyword put in it
        Map<String, String> post = new HashMap<>();
        // With type post, getDocument posts the data with {} replaced by the keyword. The result
        // page's h3 link then names the matching book.
        post.put("type", "post");
        post.put("data", "{\"searchkey\":\"{}\"}");
        post.put("keyword", "夜雨");
        assertEquals("夜雨孤灯", WebJsoupUtils.getDocument(activity, base + "/bq/search.php", post).select("h3 a").text());
    }

    @Test
    public void jsRuleTakesThePageAndTheScriptResultFromTheHiddenView() throws Exception {
        // a comic source whose chapter rule runs a script in the hidden WebView (no seeded source has one)
        SearchResult source = new Gson().fromJson("{\"searchId\":90}", SearchResult.class);
        source.setType(3);
        source.setSearchUrl(base + "/mh/search?keywords={}");
        // execJs holds only a function definition. The engine appends a call to it, which the
        // check on the evaluated script's ending confirms.
        source.setContent("{\"js\":{\"execJs\":\"function getScaImgs(){var n=+document.getElementById('k_total').innerText,a=[];"
                + "for(var i=1;i<=n;i++)a.push(document.querySelector('.comic-page img').src.replace(/\\\\d+\\\\.png$/,i+'.png'));"
                + "return {imgs:a};}\",\"web\":{\"title\":\"div.head;h1;text\"}}}");
        String chapter = base + "/mh/read/m2/1/1";
        SearchDefDirBean dir = new SearchDefDirBean();
        dir.setDir(base + "/mh/comic/m2");
        // The two-chapter directory travels with the reader intent, together with the chapter URL
        // and the source.
        dir.setMuluJson("[{\"title\":\"第1话 雨天\",\"href\":\"" + chapter + "\"},{\"title\":\"第2话 回礼\",\"href\":\"" + base + "/mh/read/m2/2/1\"}]");
        MhReadActivity reader = TestSupport.start(MhReadActivity.class, new Intent().putExtra("contUrl", chapter)
                .putExtra("searchBean", source).putExtra("name", "猫的报恩录").putExtra("searchDefDirBean", dir));
        // WebJsUtils keeps a JsWebview for each URL being read, found through findJsWebView. The
        // wait lasts until the reader's request has made one.
        TestSupport.waitFor(() -> WebJsUtils.findJsWebView(chapter) != null);
        WebView web = WebJsUtils.findJsWebView(chapter).getWebView();
        assertEquals(chapter, shadowOf(web).getLastLoadedUrl());

        // the engine finishes the page, runs the rule's script and hands back the page through the bridge
        shadowOf(web).getWebViewClient().onPageFinished(web, chapter);
        // The Robolectric WebView loads nothing. The page-finished callback, the bridge call and
        // the script result are therefore all delivered by hand.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().endsWith("return {imgs:a};} getScaImgs();"));
        // The server's own chapter page, between its html tags, is what the bridge receives as the
        // page.
        String html = get(chapter).replaceAll("(?s).*<html>(.*)</html>.*", "$1");
        ((WebJsUtils.NsJsCallback) shadowOf(web).getJavascriptInterface("NsJsCallback")).getHtml("<head>" + html + "</head>", chapter);
        String img = base + "/img/mh/m2/1/";
        // The script result is JSON with an imgs array. Two URLs give the 2P title and become the
        // adapter's data in that order.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"imgs\":[\"" + img + "1.png\",\"" + img + "2.png\"]}");
        RecyclerView list = reader.findViewById(R.id.list);
        TestSupport.waitFor(() -> text(reader, R.id.title).equals("第1话 雨天  2P"));
        assertEquals(Arrays.asList(img + "1.png", img + "2.png"), ((PureModePicAdapter) list.getAdapter()).getDatas());
        assertEquals(chapter, DataSupport.findAll(ViewHisBean.class).get(0).getContUrl());

        // the chapter searched again, twice at once: each view reports once, on the UI thread, to
        // its own caller, with the parsed page
        List<String> got = new CopyOnWriteArrayList<>();
        // This script returns an empty object, so only the page's title rule produces the rows.
        String rule = "{\"js\":{\"execJs\":\"function getScaImgs(){return {};}\",\"web\":{\"title\":\"div.head;h1;text\"}}}";
        for (String ua : new String[]{"a", "b"}) {
            // Each call sends its own User-Agent. The callback records the agent, the title from
            // the rows, the title parsed from doc, and whether it ran on the main looper.
            WebUtils.searchDir(reader, chapter, rule, Collections.singletonMap("User-Agent", ua), (rows, doc) -> got.add(ua
                    + rows.get(0).get("title") + doc.select("div.head h1").text() + (Looper.myLooper() == Looper.getMainLooper())));
        }
        // searchingQueue is WebJsUtils' static list of pending JsWebviews. Reading it by
        // reflection reaches each view so it can be answered by hand.
        Field queue = WebJsUtils.class.getDeclaredField("searchingQueue");
        queue.setAccessible(true);
        List<JsWebview> views = (List<JsWebview>) queue.get(null);
        TestSupport.waitFor(() -> views.size() == 2);
        // Views are answered newest first. Each answer must add exactly one result, carry that
        // view's agent and remove the view from the queue.
        while (!views.isEmpty()) {
            JsWebview newest = views.get(views.size() - 1);
            WebView view = newest.getWebView();
            int n = got.size() + 1;
            shadowOf(view).getWebViewClient().onPageFinished(view, chapter);
            shadowOf(view).getLastEvaluatedJavascriptCallback().onReceiveValue("{}");
            // A WebView calls JavaScript interfaces off the UI thread, so the bridge is called
            // from its own thread. The recorded true shows the result was handed back to the main
            // looper.
            Thread bridge = new Thread(() -> ((WebJsUtils.NsJsCallback) shadowOf(view).getJavascriptInterface("NsJsCallback"))
                    .getHtml("<head>" + html + "</head>", chapter));
            bridge.start();
            bridge.join();
            TestSupport.waitFor(() -> got.size() >= n);
            assertEquals(Arrays.asList(view.getSettings().getUserAgentString() + "第1话 雨天第1话 雨天true"), got.subList(n - 1, got.size()));
            assertTrue(!views.contains(newest));
        }
        // a js rule without a script reports on the page alone
        WebUtils.searchDir(reader, chapter, "{\"js\":{\"web\":{\"title\":\"div.head;h1;text\"}}}", null,
                (rows, doc) -> got.add((String) rows.get(0).get("title")));
        // One view is queued again, since the earlier two were removed once answered.
        TestSupport.waitFor(() -> views.size() == 1);
        WebView view = views.get(0).getWebView();
        shadowOf(view).getWebViewClient().onPageFinished(view, chapter);
        ((WebJsUtils.NsJsCallback) shadowOf(view).getJavascriptInterface("NsJsCallback")).getHtml("<head>" + html + "</head>", chapter);
        // With no execJs, the result arrives after the page alone, with no script evaluated.
        TestSupport.waitFor(() -> got.contains("第1话 雨天"));
    }

    @Test
    public void searchKeepsThreeHitsASourceCountsNoFailedPageAndCachesAnEmptyResult() throws Exception {
        MainActivity main = loadSources();
        // two more local sources: one whose page fails to load, one whose page holds four entries
        SearchResult broken = source(91, base + "/xs/missing?q={}");
        // Both are novel sources whose search URL puts the keyword into the path or query. Saving
        // them adds them to the local sources the search reads.
        SearchResult many = source(92, base + "/xs/book/{}");
        broken.save();
        many.save();
        SearchActivity search = search(main, "x1", "小说");
        // Four novel sources now. Three finish, and the missing page never does, so progress stops
        // at 3/4.
        TestSupport.waitFor(() -> TestSupport.texts(search.getWindow().getDecorView()).contains("进度:3/4") && rows(search).size() == 3);
        // The four-entry page yields only its first three entries, in page order.
        assertEquals(Arrays.asList("TXT下载", "第一章 下山", "第二章 渡口"), titles(rows(search)));
        // the failed page is never counted, so the search never ends and is not cached
        Thread.sleep(500);
        // Even after half a second and a looper run, there are still three rows and no cache entry
        // for the unfinished search.
        TestSupport.waitFor(() -> true);
        assertEquals(3, rows(search).size());
        assertNull(redisGet("$SEARCH_XS_x1"));
        // a keyword nothing holds: finished, no rows, an empty list cached
        DataSupport.deleteAll(SearchResult.class, "searchId > ?", "90");
        SearchActivity none = search(main, "无此书", "小说");
        TestSupport.waitFor(() -> TestSupport.texts(none.getWindow().getDecorView()).contains("进度:2/2"));
        // A search where every source finished with nothing caches the JSON text [] under the
        // keyword.
        TestSupport.waitFor(() -> "[]".equals(redisGet("$SEARCH_XS_无此书")));
        assertEquals(0, rows(none).size());

        // leaving the screen before the results are shown: they are dropped and nothing is cached
        ((EditText) main.findViewById(R.id.main_search_edit)).setText("空空");
        main.findViewById(R.id.main_search).performClick();
        clickPopupRow("小说");
        ActivityController<SearchActivity> left = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // one task at a time until the search has started, so its results stay queued; the clock
        // moves on so a pending frame (and the layout barrier it lifts) runs too. The progress is
        // read off the tab's own view, which may not be laid out yet.
        for (long end = System.currentTimeMillis() + 15000; !"进度:0/2".equals(progress(left.get())); Thread.sleep(5)) {
            // A bounded wait: the test fails if the search has not reported 0/2 within 15 s.
            assertTrue(System.currentTimeMillis() < end);
            ShadowLooper.shadowMainLooper().runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
        // The sources get time to answer while the screen is still alive. Then it is torn down
        // before the looper delivers their results.
        Thread.sleep(1500);
        left.pause().stop().destroy();
        // Idling after destroy runs the queued results against the destroyed screen. The cache
        // must still have no entry.
        ShadowLooper.idleMainLooper();
        assertNull(redisGet("$SEARCH_XS_空空"));

        // a continueFind whose detail pages hold no entry still lists every hit and ends the search
        SearchResult deep = source(93, base + "/xs/book/{}");
        // continueFind's list rule matches nothing on each detail page, so no hit gains a field
        // from it.
        deep.setResult("{\"web\":{\"list\":\"dl.chapters dd\",\"item\":{\"title\":\"a;text\",\"def\":\"a;href\"},"
                + "\"continueFind\":{\"web\":{\"list\":\"div.none\",\"item\":{\"img\":\"img;src\"}}}}}");
        deep.save();
        SearchActivity found = search(main, "x1", "小说");
        TestSupport.waitFor(() -> rows(found).size() == 3 && redisGet("$SEARCH_XS_x1") != null);
    }

    // ---- helpers ----

    /** The main screen, once it has stored the search sources and the search web list. */
    private MainActivity loadSources() {
        // Cleared first, so the wait sees the list this main screen stores and not one left by an
        // earlier test. Four SearchResult rows are the seeded sources.
        StartPageActivity.searchWebList = null;
        MainActivity main = TestSupport.start(MainActivity.class, new Intent());
        TestSupport.waitFor(() -> DataSupport.count(SearchResult.class) == 4 && StartPageActivity.searchWebList != null);
        return main;
    }

    /** A local novel source listing the entries of the page at url. */
    private static SearchResult source(int id, String url) {
        // Gson sets searchId and searchUrlEncode from JSON. Type 2 makes it a novel source,
        // matching the 小说 pick.
        SearchResult source = new Gson().fromJson("{\"searchId\":" + id + ",\"searchUrlEncode\":\"1\"}", SearchResult.class);
        source.setType(2);
        source.setSearchUrl(url);
        // Each dd in dl.chapters becomes a hit, with its link text as title and its href as def.
        source.setResult("{\"web\":{\"list\":\"dl.chapters dd\",\"item\":{\"title\":\"a;text\",\"def\":\"a;href\"}}}");
        return source;
    }

    /** Types the keyword in the main search box, picks the type and opens the search screen. */
    private SearchActivity search(MainActivity main, String keyWord, String type) {
        ((EditText) main.findViewById(R.id.main_search_edit)).setText(keyWord);
        // The search button opens the type popup. The picked row then starts the search screen.
        main.findViewById(R.id.main_search).performClick();
        clickPopupRow(type);
        return (SearchActivity) startNext(main);
    }

    private static Activity startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // The class named in the started intent is loaded and started with that same intent,
            // so its extras reach the new activity. A missing class becomes a test failure.
            return TestSupport.start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void clickPopupRow(String text) {
        // Reads the most recent popup the application showed and requires it to be showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        // The content is measured and laid out by hand, 480 px wide and at most 4000 px tall, so
        // its rows have a size before the click.
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        View row = find(content, text);
        assertTrue("no row " + text, row != null);
        row.performClick();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given string. Returns
     * null when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the hit with this title in the local search tab and opens the detail screen. */
    private static SearchDefActivity openHit(SearchActivity search, String title) {
        RecyclerView list = search.findViewById(R.id.novel_list);
        TestSupport.waitFor(() -> rowView(list, title) != null);
        rowView(list, title).performClick();
        return (SearchDefActivity) startNext(search);
    }

    /**
     * Returns the whole row, the list's direct child, so the row's own click listener fires. Only
     * rows the RecyclerView has laid out are searched.
     */
    private static View rowView(ViewGroup list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), title) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map> dir(SearchDefActivity def) {
        GridView grid = def.findViewById(R.id.choose_dir);
        List<Map> out = new ArrayList<>();
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            out.add((Map) grid.getAdapter().getItem(i));
        }
        return out;
    }

    private static List<String> titles(List<Map> entries) {
        List<String> out = new ArrayList<>();
        for (Map entry : entries) {
            out.add((String) entry.get("title"));
        }
        return out;
    }

    /** Taps a directory entry in the grid. */
    private static void clickEntry(SearchDefActivity def, String title) {
        // performItemClick needs a row view, so the adapter builds one for the position. indexOf
        // gives -1 for an unlisted title, so callers wait for the title first.
        GridView grid = def.findViewById(R.id.choose_dir);
        int position = titles(dir(def)).indexOf(title);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** Taps a directory entry and returns the reader intent it starts. */
    private static Intent openEntry(SearchDefActivity def, String title) {
        // Waits for the title to be listed, taps it, then returns the activity intent the tap
        // started without starting it.
        TestSupport.waitFor(() -> titles(dir(def)).contains(title));
        clickEntry(def, title);
        return shadowOf(def).getNextStartedActivity();
    }

    /** A tap, then the main looper runs (the click binder takes one tap a frame). */
    private static void click(View view) {
        // assertTrue fails the test when the view has no click listener.
        assertTrue(view.performClick());
        TestSupport.waitFor(() -> true);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the page the reader shows. */
    private static String page(ScanView scan) {
        // The content view can be missing before the first page is built. An empty string then
        // keeps every contains check false.
        TextView content = scan.findViewById(R.id.content);
        return content == null ? "" : content.getText().toString();
    }

    private static int pageColor(ScanView scan) {
        // The page layout's background is a ColorDrawable, so its colour can be compared with ARGB
        // ints.
        return ((ColorDrawable) scan.findViewById(R.id.page_layout).getBackground()).getColor();
    }

    /**
     * Gives Robolectric's shared storage one root above its public folders, as a device has
     * (Robolectric keeps them in two temporary folders), and drops the roots FileProvider read at
     * an earlier start.
     */
    private static void deviceStorage() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // FileProvider keeps the path roots it read in the static sCache. Clearing it makes the
        // next lookup read them again under the new storage root.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A swipe to the left: the next page. */
    private static void swipe(ScanView scan) {
        // Three events at one height, moving x from 300 to 100 over 100 ms, form a leftward drag.
        long t = SystemClock.uptimeMillis();
        scan.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        scan.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 200, 0));
        scan.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 200, 0));
    }

    /** Runs a rule through the engine and waits for its result. */
    private static List<Map> searchDir(Activity activity, String url, String rule) {
        // Results go into a thread-safe list, since the callback may run off the test thread. Only
        // the first result is returned.
        List<List<Map>> out = new CopyOnWriteArrayList<>();
        WebUtils.searchDir(activity, url, rule, null, (list, doc) -> out.add(list));
        TestSupport.waitFor(() -> !out.isEmpty());
        return out.get(0);
    }

    /** The hidden WebView that resolves play addresses, once made. */
    private static WebView hiddenM3u8View() throws Exception {
        // The view sits in a private static field of WebM3u8Utils. It is read by reflection and
        // stays null until a play lookup makes it.
        Field field = WebM3u8Utils.class.getDeclaredField("webView");
        field.setAccessible(true);
        return (WebView) field.get(null);
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                // A page load counts as a main-frame request. A .m3u8 fetch counts as a
                // subresource request, as a player's request would.
                return !url.endsWith(".m3u8");
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        };
    }

    private static String get(String url) throws Exception {
        // A blocking fetch on the calling thread; the whole body is read into a string.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    /** The hits the local search tab lists. */
    @SuppressWarnings("unchecked")
    private static List<Map> rows(SearchActivity search) {
        RecyclerView list = search.findViewById(R.id.novel_list);
        // The adapter's data list holds the hits as maps with title, auth, img and searchUrl keys.
        return ((SearchResAdapter) list.getAdapter()).getDatas();
    }

    /** The progress line of the local search tab, laid out or not. */
    private static String progress(SearchActivity search) {
        ViewPager pager = search.findViewById(R.id.viewPager);
        // Reads the first pager fragment's view directly, so it works before the pager lays the
        // page out. With no view yet, it returns an empty string.
        View page = ((ViewPagerAdapter) pager.getAdapter()).getItem(0).getView();
        return page == null ? "" : ((TextView) page.findViewById(R.id.search_count)).getText().toString();
    }

    private static String webUrl(SearchActivity search, int tab) {
        ViewPager pager = search.findViewById(R.id.viewPager);
        View page = ((ViewPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        // The tab page's web_layout holds the WebView as its first child. Its shadow reports the
        // last URL loaded.
        WebView web = (WebView) ((FrameLayout) page.findViewById(R.id.web_layout)).getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }

    private String redisGet(String key) throws Exception {
        // Posts the key to the server's redis get endpoint and returns the content field. That is
        // null when the response has none.
        return JSON.parseObject(api("public/redis/get", "{\"key\":" + JSON.toJSONString(key) + "}")).getString("content");
    }

    private void redisSet(String key, String data) throws Exception {
        // An anonymous HashMap subclass with an initializer block builds the key, data and time
        // fields for the set endpoint.
        api("public/redis/set", JSON.toJSONString(new HashMap<String, String>() {{
            put("key", key);
            put("data", data);
            put("time", "3600");
        }}));
    }

    private String api(String path, String json) throws Exception {
        // Every cache call is a JSON POST to base/scavengers/<path>. The raw response body is
        // returned.
        Request request = new Request.Builder().url(base + "/scavengers/" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }
}
