/*
 * Builds the tabbed site browser. It loads the site list from the local LitePal table, or, when
 * that table is empty, fetches it from the server and replaces the table's rows. It then groups
 * entries by firstTypeIndex and gives each group a MainWebFragment page in a ViewPager tied to a
 * TabLayout. Tabs run in ascending firstTypeIndex order and take their title from the first entry
 * of each group.
 */
package com.quavorix.fz.fragment.main;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavorix.fz.R;
import com.quavorix.fz.adapter.ViewPagerAdapter;
import com.quavorix.fz.bean.request.WebRequest;
import com.quavorix.fz.bean.result.WebResult;
import com.quavorix.fz.fragment.BaseFragment;
import com.quavorix.fz.tools.retrofit.HttpOnNextListener;
import com.quavorix.fz.tools.retrofit.RetrofitManage;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import org.litepal.crud.DataSupport;

public class MainParentWebFragment extends BaseFragment {
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private ArrayList<Fragment> fragments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_main_parent_web, null);
        ButterKnife.bind(this, root);
        return root;
    }

    private List<WebResult> webResults;
    /*
     * 分类表
     */
    private HashMap<Integer, List<WebResult>> webMap;

    @Override
    protected void initView() {
        getData();
    }

    /*
     * 数据拉去
     */
    private void getData() {
        //判断本地是否有数据 有则拉取本地 无则请求
        if (DataSupport.count(WebResult.class) > 0) {
            //查出所有本地数据
            webResults = DataSupport.findAll(WebResult.class);
            // Any stored row means no server request, so the cached list is only refetched when
            // the table is empty.
            toWebTree(webResults);
        } else {
            WebRequest webRequest = new WebRequest();
            RetrofitManage.getInstance().doHttpDeal(RetrofitManage.httpService.webSelect(RetrofitManage.object2Body(webRequest)), (RxAppCompatActivity) getActivity(), new HttpOnNextListener<List<WebResult>>() {
                @Override
                public void onNext(List<WebResult> result) {
                    webResults = result;
                    // Saved before grouping, so later loads and the collection list, which reads
                    // stored WebResult rows, find these entries.
                    delAndSave(result);
                    toWebTree(result);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            }, true);
        }
    }

    /*
     * 清除本地 储存新数据
     */
    private void delAndSave(List<WebResult> result) {
        // Every stored row is cleared first, so afterwards the table holds only this result.
        DataSupport.deleteAll(WebResult.class);
        for (WebResult webResult : result) {
            // Copies the server id into webId, the field that collection and history matching
            // compare.
            webResult.setWebId(webResult.getId());
            webResult.save();
        }
    }

    private void toWebTree(List<WebResult> result) {
        webMap = new HashMap<>();
        for (WebResult webResult : result) {
            // Groups entries keeping input order inside each group; for example, entries a, b, c
            // with indices 2, 1, 2 give {1:[b], 2:[a, c]}.
            if (webMap.get(webResult.getFirstTypeIndex()) == null) {
                List<WebResult> group = new ArrayList<>();
                group.add(webResult);
                webMap.put(webResult.getFirstTypeIndex(), group);
            } else {
                webMap.get(webResult.getFirstTypeIndex()).add(webResult);
            }
        }
        initFragment();
    }

    /*
     * viewPager填充
     */
    private void initFragment() {
        fragments = new ArrayList<>();
        ArrayList<String> mTitles = new ArrayList<>();
        //遍历map内的数据 取第一个作为标题
        for (Integer i : new TreeSet<>(webMap.keySet())) {
            String firstName = webMap.get(i).get(0).getFirstName();
            MainWebFragment mainWebFragment = new MainWebFragment(webMap.get(i));
            fragments.add(mainWebFragment);
            mTitles.add(firstName);
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(fragmentManager, fragments, mTitles);
        viewPager.setAdapter(viewPagerAdapter);
        // Keeps up to three pages on each side of the current one, so with four or fewer tabs no
        // page is torn down while swiping.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);// 设置tab为固定模式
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
    }
}
