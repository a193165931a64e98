/*
 * Home screen. On create it binds the search button and every personal-page entry to one click
 * handler, starts fetching the search sources and the web-search config, and builds the two tab
 * pages. When the user is logged in, the tabs are built only after the collection request finishes
 * or fails, and a successful result is first stored in StartPageActivity.collectionResults. When
 * logged out, the tabs are built at once. Clicks either open the entry's Intent or, for search,
 * ask for a type in a popup and open SearchActivity with the keyword.
 */
package com.quavorix.fz.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.quavorix.fz.R;
import com.quavorix.fz.activity.BaseActivity;
import com.quavorix.fz.activity.login.LoginActivity;
import com.quavorix.fz.activity.login.StartPageActivity;
import com.quavorix.fz.activity.search.SearchActivity;
import com.quavorix.fz.adapter.RecycleAdapter.MultiItemTypeAdapter;
import com.quavorix.fz.adapter.ViewPagerAdapter;
import com.quavorix.fz.bean.LocalData;
import com.quavorix.fz.bean.result.CollectionResult;
import com.quavorix.fz.bean.result.SearchResult;
import com.quavorix.fz.fragment.main.MainParentWebFragment;
import com.quavorix.fz.fragment.main.MainRecomendFragment;
import com.quavorix.fz.tools.SimpleSearchSuggestionsProvider;
import com.quavorix.fz.tools.ToastUtils;
import com.quavorix.fz.tools.retrofit.HttpOnNextListener;
import com.quavorix.fz.tools.retrofit.RetrofitManage;
import com.quavorix.fz.widget.SelectPicPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 主页：网址导航与推荐两个标签、搜索框和个人页面入口
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private EditText searchEdit;
    private SelectPicPopupWindow selectPicPopupWindow;
    // 个人页面入口
    private HashMap<Integer, Intent> entries = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        searchEdit = (EditText) findViewById(R.id.main_search_edit);
        findViewById(R.id.main_search).setOnClickListener(this);
        initEntries();
        // 获取搜索源与外部搜索配置
        getSearch();
        StartPageActivity.getSearchWeb(this);
        // 收藏页读取收藏夹，登录时先重新获取
        if (LocalData.isLogin()) {
            getCollection();
        } else {
            initFragment();
        }
    }

    /**
     * The list order fixes the tab order: page 0 is MainParentWebFragment titled 网址, and page 1 is
     * MainRecomendFragment titled 推荐, matched by index.
     */
    private void initFragment() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        fragments.add(new MainParentWebFragment());
        titles.add("网址");
        fragments.add(new MainRecomendFragment());
        titles.add("推荐");
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles));
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }

    private void initEntries() {
        // main_login is in the map so that onClick can send a logged-out tap on main_person to the
        // login screen, and main_login also gets its own click listener.
        entries.put(R.id.main_login, new Intent(this, LoginActivity.class));
        entries.put(R.id.main_person, new Intent(this, PersonInfoEditActivity.class));
        entries.put(R.id.main_collection, new Intent(this, CollectionActivity.class));
        entries.put(R.id.main_his, new Intent(this, HisActivity.class));
        entries.put(R.id.main_down, new Intent(this, DownListActivity.class));
        entries.put(R.id.main_notice, new Intent(this, NoticeActivity.class));
        // Both seek entries open SeekBackActivity and differ only by TYPE, 0 or 1.
        entries.put(R.id.main_seek_back, new Intent(this, SeekBackActivity.class).putExtra("TYPE", 0));
        entries.put(R.id.main_seek_web, new Intent(this, SeekBackActivity.class).putExtra("TYPE", 1));
        entries.put(R.id.main_set, new Intent(this, SetActivity.class));
        for (Integer id : entries.keySet()) {
            // Every id in the map must exist in activity_main, because a null from findViewById
            // would throw here.
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Any click other than search comes from an entry view, so the map holds its Intent.
        if (view.getId() != R.id.main_search) {
            // 未登录时个人信息转到登录页
            boolean toLogin = view.getId() == R.id.main_person && !LocalData.isLogin();
            // For example, a tap on main_person while logged out looks up main_login and opens
            // LoginActivity instead of PersonInfoEditActivity.
            startActivity(entries.get(toLogin ? R.id.main_login : view.getId()));
            return;
        }
        // keyWord is final so the popup's listener can still read it after onClick returns.
        final String keyWord = searchEdit.getText().toString().trim();
        if (keyWord.isEmpty()) {
            ToastUtils.show("请输入搜索内容");
            return;
        }
        ArrayList<String> strs = new ArrayList<>();
        strs.add("视频");
        strs.add("小说");
        strs.add("漫画");
        // The field is assigned before the popup is shown, so the listener can dismiss it. Each
        // search tap creates a new popup.
        selectPicPopupWindow = new SelectPicPopupWindow(this, strs, new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                selectPicPopupWindow.dismiss();
                // Saves the keyword through the app's recent-suggestions provider, so later
                // searches can offer it.
                new SearchRecentSuggestions(MainActivity.this, SimpleSearchSuggestionsProvider.AUTHORITY,
                        SimpleSearchSuggestionsProvider.MODE).saveRecentQuery(keyWord, null);
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                intent.putExtra("KEY_WORD", keyWord);
                // 视频1 小说2 漫画3
                intent.putExtra("TYPE", position + 1);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        }, "选择搜索类型");
        selectPicPopupWindow.showAtLocation(getRootView(this), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 获取所有搜索源，写入本地表
     */
    private void getSearch() {
        // Sends an empty map as the request body. The final false is passed through to doHttpDeal.
        RetrofitManage.getInstance().doHttpDeal(RetrofitManage.httpService.searchSelect(RetrofitManage.object2Body(new HashMap())), this, new HttpOnNextListener<List<SearchResult>>() {
            @Override
            public void onNext(List<SearchResult> searchResults) {
                // Clearing the table before saving makes the local copy match the latest reply
                // instead of piling up rows from earlier replies.
                DataSupport.deleteAll(SearchResult.class);
                for (SearchResult searchResult : searchResults) {
                    searchResult.save();
                }
            }
        }, false);
    }

    /**
     * 获取收藏夹，之后再显示页面
     */
    private void getCollection() {
        RetrofitManage.getInstance().doHttpDeal(RetrofitManage.httpService.collectionSelect(), this, new HttpOnNextListener<List<CollectionResult>>() {
            @Override
            public void onNext(List<CollectionResult> collectionResults) {
                // Set before initFragment, so the shared static field is in place when the pages
                // are created.
                StartPageActivity.collectionResults = collectionResults;
                initFragment();
            }

            @Override
            public void onError(Throwable e) {
                // Failure still builds the pages, just without a fresh collection, so the tabs are
                // not left missing.
                initFragment();
            }
        }, false);
    }
}
