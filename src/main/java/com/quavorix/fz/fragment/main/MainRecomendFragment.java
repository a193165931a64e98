/*
 * Shows two pages in a pager with a fixed, fill-width tab strip above it: a web recommendation
 * page and a collection list. onCreateView inflates the layout and binds tabLayout and viewPager,
 * keeping the unbinder. The initView override builds the pages, so it needs those bound views.
 * onDestroyView releases the bindings through the stored unbinder.
 */
package com.quavorix.fz.fragment.main;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quavorix.fz.R;
import com.quavorix.fz.adapter.ViewPagerAdapter;
import com.quavorix.fz.fragment.BaseListFragment;

import java.util.ArrayList;

public class MainRecomendFragment extends BaseListFragment {
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout parameters are not applied to the
        // root view.
        root = inflater.inflate(R.layout.fragment_main_recomend, null);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected void initView() {
        initFragment();
    }

    private void initFragment() {
        fragments = new ArrayList<>();
        // Titles pair with pages by position: index 0 titles the web recommendation page and index
        // 1 titles the collection page, so both lists must keep the same order.
        ArrayList<String> name = new ArrayList<>();
        name.add("热门推荐");
        name.add("我的收藏");
        CollectionListFragment collect = new CollectionListFragment();
        MainWebRecommendFragment web = new MainWebRecommendFragment();
        fragments.add(web);
        fragments.add(collect);
        // The child fragment manager is used because these pages are nested inside this fragment.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, name);
        viewPager.setAdapter(viewPagerAdapter);
        // With only two pages, a limit of 3 keeps both pages alive, so switching tabs does not
        // recreate either one.
        viewPager.setOffscreenPageLimit(3);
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

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned only in onCreateView, so this relies on onCreateView having run for
        // the current view.
        unbinder.unbind();
    }
}
