/*
 * Shows a novel chapter by chapter in a paged ScanView. The chapter list is parsed from the
 * directory bean passed in the intent. Each chapter is fetched using the searchBean's base URL,
 * headers and content rule, then prefixed with a marker line and its title, split into two pages
 * and appended to dataPace. When the reader nears the last loaded page, the page listener requests
 * the next chapter; a page that opens with the marker updates the header and saves reading
 * history. A bottom menu switches day or night, background colour and text size, or jumps to a
 * chapter, which resets the pages. curIndex, isFinding and dataPace tie each request to what is
 * shown.
 */
package com.quavorix.fz.activity.search;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.quavorix.fz.R;
import com.quavorix.fz.activity.BaseActivity;
import com.quavorix.fz.adapter.RecycleAdapter.MultiItemTypeAdapter;
import com.quavorix.fz.bean.LocalData;
import com.quavorix.fz.bean.LocalInfo.LocalStatus;
import com.quavorix.fz.bean.LocalInfo.SearchDefDirBean;
import com.quavorix.fz.bean.LocalInfo.ViewHisBean;
import com.quavorix.fz.bean.result.SearchResult;
import com.quavorix.fz.tools.AnimatorUtil;
import com.quavorix.fz.tools.CustomDialog;
import com.quavorix.fz.tools.LogUtils;
import com.quavorix.fz.tools.ReadPage.ScanView;
import com.quavorix.fz.tools.ReadPage.ScanViewAdapter;
import com.quavorix.fz.tools.StringUtil;
import com.quavorix.fz.tools.ToastUtils;
import com.quavorix.fz.tools.WebUtils.HeaderUtils;
import com.quavorix.fz.tools.WebUtils.UrlUtils;
import com.quavorix.fz.tools.WebUtils.WebUtils;
import com.quavorix.fz.widget.SelectPicPopupWindow;
import com.quavorix.fz.widget.autolayout.AutoLinearLayout;
import com.quavorix.fz.widget.autolayout.AutoRelativeLayout;
import com.quavorix.fz.widget.autolayout.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;

public class XsReadActivity extends BaseActivity {


    @BindView(R.id.header_text)
    TextView header_text;


    /**
     * Set to day_mode while night is on and back to night_mode in day style.
     */
    @BindView(R.id.pure_mode_day_img)
    ImageView pureModeDayImg;

    @BindView(R.id.pure_mode_color)
    AutoLinearLayout pureModeColor;
    @BindView(R.id.pure_mode_size)
    AutoLinearLayout pureModeSize;
    /**
     * pureMode is the bottom menu itself, slid in and out by buttomShow and buttomHide.
     */
    @BindView(R.id.pure_mode)
    AutoLinearLayout pureMode;
    @BindView(R.id.color1)
    ImageView color1;
    @BindView(R.id.color2)
    ImageView color2;
    @BindView(R.id.color3)
    ImageView color3;
    @BindView(R.id.color4)
    ImageView color4;
    @BindView(R.id.color5)
    ImageView color5;
    @BindView(R.id.text_size_24)
    TextView textSize24;
    @BindView(R.id.text_size_32)
    TextView textSize32;
    @BindView(R.id.text_size_40)
    TextView textSize40;
    @BindView(R.id.text_size_48)
    TextView textSize48;
    @BindView(R.id.text_size_56)
    TextView textSize56;
    @BindView(R.id.activity_next)
    CoordinatorLayout activityNext;
    @BindView(R.id.scan_view)
    ScanView scanView;
    @BindView(R.id.pure_mode_day)
    AutoRelativeLayout pureModeDay;
    @BindView(R.id.pure_mode_dir)
    AutoRelativeLayout pureModeDir;
    @BindView(R.id.pure_mode_text_size)
    AutoRelativeLayout pureModeTextSize;
    @BindView(R.id.pure_mode_bgcolor)
    AutoRelativeLayout pureModeBgcolor;

    private ScanViewAdapter scanViewAdapter;
    /**
     * Marker put before each chapter title. The page listener searches for it to tell which
     * chapter a page opens.
     */
    private final String pageStar = "\n\n\t\t--------------------------\n\t\t章节";

    private boolean isShow = true;//底部菜单是否显示
    private SearchResult searchBean;
    /**
     * Index into dirMaps of the chapter most recently requested. getNextCharUrl advances it before
     * the request, so getInfo's result prints the title of the chapter it fetched.
     */
    private int curIndex = 0;
    /**
     * Each entry is read for a "title" and an "href".
     */
    private List<Map<String, Object>> dirMaps;
    private String contUrl;
    /**
     * Background palette: one entry per colour button, in order color1 to color5.
     */
    private String[] textColor = {"#fffbf6", "#f0e1ce", "#e0cdb5", "#b7cfc1", "#d1d1d1"};
    private CustomDialog pd;
    /**
     * First result map of the latest chapter fetched. It stays empty until a chapter arrives, and
     * the loading timeout in showPross checks its nextUrl.
     */
    private Map curContentData = new HashMap();
    private List<Map> pureModeResultList = new ArrayList<>();
    private SelectPicPopupWindow selectPicPopupWindow;
    private Integer mothod = 1;//1为day 0为night
    /**
     * -1 means no colour stored or picked. Otherwise it is an ARGB int, applied to each newly
     * loaded chapter while in day mode.
     */
    private Integer bgColor = -1;
    /**
     * Pixel size for the reader text; -1 keeps the adapter's default.
     */
    private float textSize = -1;
    private SearchDefDirBean searchDefDirBean = new SearchDefDirBean();
    private String searchName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and bound before super.onCreate, so the bound fields are already
        // assigned when the base class runs.
        setContentView(R.layout.activity_pure_mode);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // The dialog is closed by getInfo's result or by the ten-second timeout armed in
        // showPross.
        showPross();
        LocalStatus localStatus = LocalData.getLocalStatus();
        if (localStatus.getTextSize() != null)
            textSize = Float.valueOf(localStatus.getTextSize());
        if (localStatus.getBgColor() != null)
            bgColor = Color.parseColor(localStatus.getBgColor());

        init();
        ImmersionBar.with(this)
                .statusBarColor(R.color.read_bg)     //状态栏颜色，不写默认透明色
                .init();
    }

    private void init() {
        contUrl = getIntent().getStringExtra("contUrl");
        searchBean = (SearchResult) getIntent().getSerializableExtra("searchBean");
        searchName = getIntent().getStringExtra("name");
        searchDefDirBean = (SearchDefDirBean) getIntent().getSerializableExtra("searchDefDirBean");
        // searchDefDirBean must be in the intent; its directory JSON becomes dirMaps before
        // anything indexes chapters.
        dirMaps = JSON.parseObject(searchDefDirBean.getMuluJson(), List.class);
        // setIndex runs before getInfo so that curIndex and the header already match contUrl when
        // the first result is given its title.
        setIndex();
        getInfo(contUrl);

        scanView.setPageListen(new PageListen() {
            @Override
            public void page(int index) {

                // Prefetches once the reader is within two pages of the end. Each chapter adds two
                // pages, so with 4 pages loaded, page 3 gives 4 - 3 = 1 and the next chapter is
                // requested. isFinding blocks a second request while one is pending.
                if (scanViewAdapter.getCount() - index < 2 && !isFinding) {
                    LogUtils.showLog("page", scanViewAdapter.getCount() + "-" + index);
                    getInfo(getNextCharUrl());
                }

                if (isShow)
                    buttomHide();
                // The listener treats index as 1-based, hence index - 1.
                String contentTemp = scanViewAdapter.pages.get(index - 1);
                if (!StringUtil.isEmpty(contentTemp)) {
                    // Only a chapter's first page carries the marker, because textToPice puts it
                    // at the very start. The lazy match takes the marker and title up to the first
                    // blank line, since . does not cross line breaks.
                    Matcher matcher = Pattern.compile(pageStar + ".*?\n\n").matcher(contentTemp);
                    if (matcher.find()) {
                        contentTemp = matcher.group().replaceAll(pageStar, "");
                        // Every directory entry whose title occurs in that text is applied in
                        // turn, with no break. When several titles match, history is saved for
                        // each and the header ends on the last one.
                        for (Map map : dirMaps) {
                            String title = (String) map.get("title");
                            if (contentTemp.contains(title)) {
                                String contUrl = (String) map.get("href");
                                header_text.setText(title);
                                saveHis(title, contUrl);
                            }
                        }
                    }
                }
            }
        });

        scanView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!isShow)
                    buttomShow();
                else buttomHide();
                return true;
            }
        });
        scanView.setInnerTouchDownListen(new InnerTouchDownListen() {
            @Override
            public void touchDown() {
                // While the menu is hidden, a touch down turns to the next page; while it is open,
                // touches turn no pages.
                if (!isShow)
                    scanView.toNext();
            }
        });

    }

    /**
     * isShow changes when the slide starts, not when it ends, so a long press during the animation
     * already sees the new state.
     */
    private void buttomShow() {
        AnimatorUtil.translateShow(pureMode, new StateListener() {
            @Override
            public void onAnimationStart(View view) {
                super.onAnimationStart(view);
                isShow = true;
            }
        });

    }

    private void buttomHide() {
        AnimatorUtil.translateHide(pureMode, new StateListener() {
            @Override
            public void onAnimationStart(View view) {
                super.onAnimationStart(view);
                isShow = false;
            }
        });
        // Both sub-panels close with the menu, so they start closed the next time it opens.
        pureModeSize.setVisibility(View.GONE);
        pureModeColor.setVisibility(View.GONE);
    }

    /**
     * contUrl must be non-null, since equals is called on it. With no match, curIndex stays 0 and
     * the header is left unchanged.
     */
    private void setIndex() {
        for (int i = 0; i < dirMaps.size(); i++) {
            if (contUrl.equals((String) dirMaps.get(i).get("href"))) {
                curIndex = i;
                header_text.setText((String) dirMaps.get(curIndex).get("title"));
                break;
            }
        }
    }

    /**
     * A no-op ViewPropertyAnimatorListener, so that callers override only onAnimationStart.
     */
    class StateListener implements ViewPropertyAnimatorListener {
        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationEnd(View view) {
        }

        @Override
        public void onAnimationCancel(View view) {
        }
    }

    /**
     * Set when a request starts and cleared only after its content is appended. An empty result,
     * or the last chapter (one without nextUrl), leaves it set, so the page listener asks for
     * nothing more.
     */
    private boolean isFinding = false;

    private void getInfo(String url) {
        // A null url, as getNextCharUrl returns past the last chapter, exits before isFinding is
        // set.
        if (url == null)
            return;
        isFinding = true;
        String searchUrl = UrlUtils.connectStart(searchBean.getSearchUrl(), url);
        Map header = HeaderUtils.getHeader(searchBean.getHeader(), false);
        // Captures the current page list. A directory pick replaces dataPace before this answer
        // arrives, and the callback compares against this capture.
        final ArrayList<String> pages = dataPace;
        WebUtils.searchDir(this, searchUrl, searchBean.getContent(), header, new WebUtils.SearchResult() {
            @Override
            public void onResult(List<Map> maps, Document document) {
                // The dialog closes on any result, even an empty one; an empty result also leaves
                // isFinding set.
                dismissCustomDialog();
                if (!maps.isEmpty()) {
                    // Stored before the staleness check, so the showPross timeout reads the newest
                    // answer even when its text is discarded.
                    curContentData = maps.get(0);
                    // The view updates are posted with runOnUiThread, so they run on the main
                    // thread whichever thread delivers the result.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A directory pick since the request replaced dataPace; this
                            // chapter is no longer wanted.
                            if (pages != dataPace) {
                                return;
                            }
                            pureModeResultList.addAll(maps);
                            String contentTemp = (String) maps.get(0).get("content");
                            // Runs of 1 to 20 ideographic or ASCII spaces each become a blank line
                            // plus a four-space indent. A run of 25 spaces matches as 20 and then
                            // 5, giving two breaks.
                            contentTemp = contentTemp.replaceAll("(\u3000{1,20})|( {1,20})", "\n\n    ");
                            contentTemp = pageStar + dirMaps.get(curIndex).get("title") + "\n\n" + contentTemp;
                            textToPice(contentTemp);
                            // An adapter is built only when none exists, at start or after a
                            // directory pick. Later chapters only append to dataPace.
                            if (scanViewAdapter == null) {
                                scanViewAdapter = new ScanViewAdapter(XsReadActivity.this, dataPace, bgColor, textSize);
                                scanView.setAdapter(scanViewAdapter);
                            }
                            // Integer.toHexString of an opaque colour gives eight digits, so
                            // #fffbf6 comes back as #fffffbf6, which parses as alpha plus RGB.
                            if (bgColor != -1 && mothod == 1) {
                                scanViewAdapter.setBgColor("#" + Integer.toHexString(bgColor));
                                activityNext.setBackgroundColor(bgColor);
                                ImmersionBar.with(XsReadActivity.this)
                                        .statusBarColor("#" + Integer.toHexString(bgColor)).init();
                            }
                            if (textSize != -1)
                                scanViewAdapter.setTextSize(textSize);
                            // The directory bean is saved again after every loaded chapter.
                            searchDefDirBean.saveUpdate();
                            // A chapter without nextUrl is the last: its text is shown, then the
                            // end toast, and isFinding stays set so nothing more is asked for.
                            isFinding = maps.get(0).get("nextUrl") == null;
                            if (isFinding)
                                ToastUtils.show("没有更多章节了！");
                        }
                    });
                }
            }
        });
    }

    /**
     * Records the opened chapter's title and href together with the book name, source id,
     * directory and base URL; the type is always 2 here.
     */
    private void saveHis(String title, String contUrl) {
        ViewHisBean viewHisBean = new ViewHisBean();
        viewHisBean.setTitle(title);
        viewHisBean.setName(searchName);
        viewHisBean.setSearchId(searchBean.getSearchId());
        viewHisBean.setSearchUrl(searchDefDirBean.getDir());
        viewHisBean.setType(2);
        viewHisBean.setContUrl(contUrl);
        viewHisBean.setWebUrl(searchBean.getSearchUrl());
        viewHisBean.saveUpdate();
    }

    /**
     * The exception is swallowed because the dialog's window may already be gone. pd is nulled
     * only after a successful dismiss, and showPross creates a dialog only when pd is null.
     */
    private void dismissCustomDialog() {
        try {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
                pd = null;
            }
        } catch (IllegalArgumentException e) {
            //如果当前dialog不存活就会报异常
        }
    }

    /**
     * Page texts in reading order, two per chapter. A directory pick replaces the list rather than
     * clearing it, so a pending request can tell by reference that it is stale.
     */
    private ArrayList<String> dataPace = new ArrayList<>();

    /**
     * Splits a chapter into two pages at half its char length, whatever its size: a 9-char text
     * yields pages of 4 and 5 chars, and an empty text yields two empty pages.
     */
    private void textToPice(String content) {
        dataPace.add(content.substring(0, content.length() / 2));
        dataPace.add(content.substring(content.length() / 2, content.length()));
    }

    public interface PageListen {
        void page(int index);
    }

    public interface InnerTouchDownListen {
        void touchDown();
    }

    private String getPreCharUrl() {
        curIndex--;
        if (curIndex < 0)
            return null;
        return (String) dirMaps.get(curIndex).get("href");
    }

    /**
     * Advances curIndex before the bound check; at or past dirMaps.size() it returns null, which
     * getInfo ignores.
     */
    private synchronized String getNextCharUrl() {
        curIndex++;
        if (curIndex >= dirMaps.size())
            return null;
        return (String) dirMaps.get(curIndex).get("href");
    }

    @OnClick({R.id.pure_mode_day, R.id.pure_mode_dir, R.id.pure_mode_text_size, R.id.pure_mode_bgcolor, R.id.color1, R.id.color2, R.id.color3, R.id.color4, R.id.color5, R.id.text_size_24, R.id.text_size_32, R.id.text_size_40, R.id.text_size_48, R.id.text_size_56})
    public void onViewClicked(View view) {
        // Until a chapter has built the adapter, only the directory and the two sub-panel toggles
        // respond; a style tap then does nothing.
        if (scanViewAdapter == null && view.getId() != R.id.pure_mode_dir
                && view.getId() != R.id.pure_mode_text_size && view.getId() != R.id.pure_mode_bgcolor)
            return;
        switch (view.getId()) {
            case R.id.pure_mode_day:
                // Day to night: the adapter switches style, the screen and status bar take the
                // night colour, and the adapter is set on scanView again so the change reaches the
                // pages.
                if (mothod == 1) {
                    pureModeDayImg.setBackgroundResource(R.drawable.day_mode);
                    scanViewAdapter.setNight();
                    mothod = 0;
                    activityNext.setBackgroundResource(R.color.night_read_bg);
                    ImmersionBar.with(this)
                            .statusBarColor(R.color.night_read_bg).init();
                    scanView.setAdapter(scanViewAdapter);
                } else {
                    pureModeDayImg.setBackgroundResource(R.drawable.night_mode);
                    scanViewAdapter.setDay();
                    mothod = 1;
                    // Back to day: a picked colour takes precedence over the default reader
                    // background.
                    if (bgColor != -1) {
                        activityNext.setBackgroundColor(bgColor);
                    } else activityNext.setBackgroundResource(R.color.read_bg);
                    ImmersionBar.with(this)
                            .statusBarColor(R.color.read_bg).init();
                    scanView.setAdapter(scanViewAdapter);
                }

                break;

            case R.id.pure_mode_dir:
                // The popup lists titles in directory order, so the picked position is also the
                // dirMaps index.
                ArrayList<String> mu = new ArrayList<>();
                for (Map<String, Object> curDirMap : dirMaps) {
                    mu.add((String) curDirMap.get("title"));
                }
                selectPicPopupWindow = new SelectPicPopupWindow(this, mu, new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        curIndex = position;
                        // Dropping the adapter and replacing dataPace restarts paging at the
                        // picked chapter. The new list makes any pending result fail its check, so
                        // that result is ignored.
                        scanViewAdapter = null;
                        scanView.init();
                        dataPace = new ArrayList<>();
                        getInfo((String) dirMaps.get(position).get("href"));
                        selectPicPopupWindow.dismiss();
                        // Does nothing if a loading dialog is still showing.
                        showPross();
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                }, "请选择");
                selectPicPopupWindow.showAtLocation(getRootView(this), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, ScreenUtils.getScreenSize(this, false)[1] / 2);


                break;
            case R.id.pure_mode_text_size:
                // Each sub-panel button toggles its panel between visible and gone.
                pureModeSize.setVisibility(pureModeSize.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.pure_mode_bgcolor:
                pureModeColor.setVisibility(pureModeColor.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.color1:
                // bgColor is stored so chapters loaded later get the same colour. setDay comes
                // first so the colour is shown in day style, and the mode and its icon follow.
                bgColor = Color.parseColor(textColor[0]);
                scanViewAdapter.setDay();
                mothod = 1;
                pureModeDayImg.setBackgroundResource(R.drawable.night_mode);
                scanViewAdapter.setBgColor(textColor[0]);
                activityNext.setBackgroundColor(Color.parseColor(textColor[0]));
                ImmersionBar.with(this)
                        .statusBarColor(textColor[0]).init();
                scanView.setAdapter(scanViewAdapter);
                break;
            case R.id.color2:
                // Same steps as color1 with textColor[1]; color3, color4 and color5 use entries 2,
                // 3 and 4.
                bgColor = Color.parseColor(textColor[1]);
                scanViewAdapter.setDay();
                mothod = 1;
                pureModeDayImg.setBackgroundResource(R.drawable.night_mode);
                scanViewAdapter.setBgColor(textColor[1]);
                activityNext.setBackgroundColor(Color.parseColor(textColor[1]));
                ImmersionBar.with(this)
                        .statusBarColor(textColor[1]).init();
                scanView.setAdapter(scanViewAdapter);
                break;
            case R.id.color3:
                bgColor = Color.parseColor(textColor[2]);
                scanViewAdapter.setDay();
                mothod = 1;
                pureModeDayImg.setBackgroundResource(R.drawable.night_mode);
                scanViewAdapter.setBgColor(textColor[2]);
                activityNext.setBackgroundColor(Color.parseColor(textColor[2]));
                ImmersionBar.with(this)
                        .statusBarColor(textColor[2]).init();
                scanView.setAdapter(scanViewAdapter);
                break;
            case R.id.color4:
                bgColor = Color.parseColor(textColor[3]);
                scanViewAdapter.setDay();
                mothod = 1;
                pureModeDayImg.setBackgroundResource(R.drawable.night_mode);
                scanViewAdapter.setBgColor(textColor[3]);
                activityNext.setBackgroundColor(Color.parseColor(textColor[3]));
                ImmersionBar.with(this)
                        .statusBarColor(textColor[3]).init();
                scanView.setAdapter(scanViewAdapter);
                break;
            case R.id.color5:
                bgColor = Color.parseColor(textColor[4]);
                scanViewAdapter.setDay();
                mothod = 1;
                pureModeDayImg.setBackgroundResource(R.drawable.night_mode);
                scanViewAdapter.setBgColor(textColor[4]);
                activityNext.setBackgroundColor(Color.parseColor(textColor[4]));
                ImmersionBar.with(this)
                        .statusBarColor(textColor[4]).init();
                scanView.setAdapter(scanViewAdapter);
                break;
            case R.id.text_size_24:
                // getTextSize returns the label's size in pixels, so the reader text matches the
                // size the label is drawn at. It is kept in textSize for chapters loaded later.
                textSize = textSize24.getTextSize();
                scanViewAdapter.setTextSize(textSize24.getTextSize());
                scanView.setAdapter(scanViewAdapter);
                break;
            case R.id.text_size_32:
                // Same steps as text_size_24, each reading its own label; the ones below follow.
                textSize = textSize32.getTextSize();
                scanViewAdapter.setTextSize(textSize32.getTextSize());
                scanView.setAdapter(scanViewAdapter);
                break;
            case R.id.text_size_40:
                textSize = textSize40.getTextSize();
                scanViewAdapter.setTextSize(textSize40.getTextSize());
                scanView.setAdapter(scanViewAdapter);
                break;
            case R.id.text_size_48:
                textSize = textSize48.getTextSize();
                scanViewAdapter.setTextSize(textSize48.getTextSize());
                scanView.setAdapter(scanViewAdapter);
                break;
            case R.id.text_size_56:
                textSize = textSize56.getTextSize();
                scanViewAdapter.setTextSize(textSize56.getTextSize());
                scanView.setAdapter(scanViewAdapter);
                break;


        }
    }

    /**
     * Acts only when pd is null. It shows the dialog and arms a ten-second timeout on the calling
     * thread's looper.
     */
    private void showPross() {
        if (pd == null) {
            pd = new CustomDialog(this, R.style.CustomDialog);
            pd.setCancelable(false);// 不可以用“返回键”取消
            pd.setMessage("加载中");
            pd.show();
            new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (pd != null && pd.isShowing()) {
                        // After 10 s the dialog closes with a toast only if the latest chapter has
                        // no nextUrl. Before any chapter arrives curContentData is empty, so a
                        // first load still pending at 10 s also closes it. If the latest chapter
                        // has a nextUrl, the dialog stays until a result dismisses it.
                        if (curContentData.get("nextUrl") == null) {
                            pd.dismiss();
                            pd = null;
                            ToastUtils.show("没有下一章了");
                        }
                    }
                    return true;
                }
            }).sendMessageDelayed(new Message(), 1000 * 10);
        }
    }

}
