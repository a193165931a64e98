/*
 * Shows a list of WebResult entries grouped by their second type index. The list given to the
 * constructor is bucketed into a map, the buckets are ordered by ascending key, and the resulting
 * list of groups is handed to setPullRefer. The initView override sets up the refresh view and
 * then groups the data. A refresh posts the same groups again without rebuilding them. Built with
 * the no-argument constructor, webData stays null and setData shows nothing.
 */
package com.quavorix.fz.fragment.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.quavorix.fz.R;
import com.quavorix.fz.adapter.MainWeb.MainWebAdapter;
import com.quavorix.fz.bean.result.WebResult;
import com.quavorix.fz.fragment.BaseListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

@SuppressLint("ValidFragment")
public class MainWebFragment extends BaseListFragment {
    private List<WebResult> webData;
    private HashMap<Integer, List<WebResult>> webMap;
    private List<List<WebResult>> webResults;

    @SuppressLint("ValidFragment")
    public MainWebFragment(List<WebResult> webData) {
        this.webData = webData;
    }

    public MainWebFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        loadMore = false;
        isDev = false;
        adapter = new MainWebAdapter(getActivity(),
                R.layout.item_main_web);
        root = inflater.inflate(R.layout.fragment_main_web, null);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected void initView() {
        settingRefershView();
        setData();
    }

    private void setData() {
        if (webData == null) {
            return;
        }
        webMap = new HashMap<>();
        for (WebResult web : webData) {
            // The first entry for an index starts a new list, and later ones append, so input
            // order is kept inside each group; for example, indexes 2, 0, 2 for entries a, b, c
            // give {0: [b], 2: [a, c]}.
            if (webMap.get(web.getSecondTypeIndex()) == null) {
                List<WebResult> temp = new ArrayList<>();
                temp.add(web);
                webMap.put(web.getSecondTypeIndex(), temp);
            } else {
                webMap.get(web.getSecondTypeIndex()).add(web);
            }
        }
        webResults = new ArrayList<>();
        // Every group is shown in ascending key order, e.g. keys {0, 2, 5} give groups 0, 2 and 5;
        // entries without an index form no group.
        webMap.remove(null);
        // The null key is removed first because a TreeSet of Integer with natural ordering throws
        // on null.
        for (Integer i : new TreeSet<>(webMap.keySet())) {
            if (webMap.get(i) != null) {
                webResults.add(webMap.get(i));
            }
        }
        setPullRefer(webResults);
    }

    @Override
    public void getReferData() {
        // Reuses the groups built in setData; nothing is regrouped or fetched again.
        setPullRefer(webResults);
    }
}
