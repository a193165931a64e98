/*
 * Shows search results for a keyword as swipeable tabs: a local search first, then one web page
 * per configured site with the keyword filled in, and a last tab that opens the user agreement
 * screen. onCreate reads the keyword from the intent, shows it in the header shortened by
 * StringUtil.maxString with 8, then builds fragments and tab titles in matching order for
 * ViewPagerAdapter. onResume sends the pager back to the first tab and re-arms the flag that lets
 * the agreement screen open once per visit.
 */
package com.quavorix.fz.activity.search;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavorix.fz.R;
import com.quavorix.fz.activity.BaseActivity;
import com.quavorix.fz.activity.login.StartPageActivity;
import com.quavorix.fz.activity.person.AgrementActivity;
import com.quavorix.fz.adapter.ViewPagerAdapter;
import com.quavorix.fz.application.Content;
import com.quavorix.fz.bean.result.SyscodeResult;
import com.quavorix.fz.fragment.main.SearchFragment;
import com.quavorix.fz.fragment.main.WebFragment;
import com.quavorix.fz.tools.StringUtil;
import com.quavorix.fz.widget.EyedsionHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseActivity {

    private String keyWord;

    @BindView(R.id.header)
    EyedsionHeader headerView;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private SearchFragment searchFragment;
    private ArrayList<Fragment> fragments;
    /**
     * True after startP has opened the agreement screen; onResume clears it, so repeated
     * selections before returning start that screen only once.
     */
    private boolean isArgent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        keyWord = getIntent().getStringExtra("KEY_WORD");
        init();
    }

    private void init() {
        initHeader();
        initFragment();
    }

    private void initHeader() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("left", "left");
        map.put("center", StringUtil.maxString(keyWord, 8));
        headerView.setHeaderView(this, map);

    }

    private void initFragment() {
        fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        // The local search fragment sits at index 0, the tab onResume returns to.
        searchFragment = new SearchFragment();
        fragments.add(searchFragment);
        titles.add("宅搜");
        // Without the site list (not loaded yet) only the local search and the disclaimer show.
        List<SyscodeResult> searchWebList = StartPageActivity.searchWebList;
        if (searchWebList == null) {
            searchWebList = new ArrayList<>();
        }
        for (SyscodeResult syscodeResult : searchWebList) {
            // Each site value is a format string that takes the keyword, so the keyword, encoded
            // for a URL, is placed at its %s.
            WebFragment webFragment = new WebFragment(String.format(syscodeResult.getValue(), Uri.encode(keyWord)));
            fragments.add(webFragment);
            titles.add(syscodeResult.getKey());
        }

        // Added last, so its index is fragments.size() - 1; with two sites there are four tabs and
        // this one is at index 3.
        WebFragment webFragment = new WebFragment("https://www.baidu.com");
        fragments.add(webFragment);
        titles.add("免责声明");

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(viewPagerAdapter);
        // ViewPager treats an offscreen limit below 1 as 1, so neighbouring pages are still kept.
        viewPager.setOffscreenPageLimit(0);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabsFromPagerAdapter(viewPager.getAdapter());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the last tab, the disclaimer, opens the agreement screen.
                if (position == fragments.size() - 1) {
                    startP();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the first tab means coming back from the agreement screen does not leave
        // the pager on the last tab.
        viewPager.setCurrentItem(0);
        isArgent = false;
    }

    /**
     * Opens the agreement screen with its url and title extras, unless isArgent shows it was
     * already opened.
     */
    private void startP() {
        if (!isArgent) {
            isArgent = true;
            Intent intent = new Intent(this, AgrementActivity.class);
            intent.putExtra("url", Content.user_agreement);
            intent.putExtra("title", "用户服务政策及免责声明");
            startActivity(intent);
        }
    }
}
