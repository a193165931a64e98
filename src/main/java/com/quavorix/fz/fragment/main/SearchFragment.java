/*
 * Runs a keyword search over every stored search source of one type and lists the results. init
 * reads the type and keyword from the host activity's intent, keeps the SearchResult
 * configurations of that type, sets up the list and then asks RedisUtils for a cached result. On a
 * cache hit, the cached list is shown. On a miss, every source is queried through
 * WebUtils.searchDir, and each contributes up to three items. Items whose source config has a
 * continueFind entry first get a detail lookup that merges extra fields. The counters searchIndex
 * and deepCount are changed inside runOnUiThread, and they decide when resultMap is written back
 * to the cache.
 */
package com.quavorix.fz.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.quavorix.fz.R;
import com.quavorix.fz.activity.search.SearchDefActivity;
import com.quavorix.fz.adapter.RecycleAdapter.MultiItemTypeAdapter;
import com.quavorix.fz.adapter.search.SearchResAdapter;
import com.quavorix.fz.bean.result.SearchResult;
import com.quavorix.fz.fragment.BaseFragment;
import com.quavorix.fz.tools.RedisUtils;
import com.quavorix.fz.tools.StringUtil;
import com.quavorix.fz.tools.WebUtils.UrlUtils;
import com.quavorix.fz.tools.WebUtils.WebUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.nodes.Document;

/**
 * multiType搜索页面
 */
public class SearchFragment extends BaseFragment {
    @BindView(R.id.search_count)
    TextView searchCount;
    @BindView(R.id.novel_list)
    RecyclerView novelList;
    /**
     * The source type from the intent, default 1; it selects both the sources searched and the
     * cache namespace.
     */
    private Integer Type;
    private String KeyWord;
    private SearchResAdapter searchResAdapter;
    private List<SearchResult> searchResult;
    /**
     * Starts empty so that network results can be appended; a cache hit replaces the whole list.
     */
    private List<Map> resultMap = new ArrayList<>();
    /**
     * Counts sources whose callback delivered non-null content; a callback with null content does
     * not count.
     */
    private int searchIndex = 0;
    /**
     * continueFind detail lookups still running; the cache is written once none is left.
     */
    private int deepCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_search, null);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected void initView() {
        init();
    }

    /**
     * 初始化搜索方法
     */
    private void init() {
        getIntentData();
        initList();
        startSearch();
    }
    RedisUtils.RedisDataType getRedisType() {
        RedisUtils.RedisDataType type;
        // 1 maps to SearchSp and 2 maps to SearchXs; any other value, for example 3, falls to
        // SearchMh.
        if (Type.intValue() == 1) {
            type = RedisUtils.RedisDataType.SearchSp;
        } else if (Type.intValue() == 2) {
            type = RedisUtils.RedisDataType.SearchXs;
        } else {
            type = RedisUtils.RedisDataType.SearchMh;
        }
        return type;
    }
    private void startSearch() {
        //redis优化搜索速度
        RedisUtils.redisGet(getActivity(), getRedisType(), KeyWord, new RedisUtils.RedisCallback() {
            @Override
            public void redisResult(String result) {
                // An empty or missing cache entry starts the network search.
                if (StringUtil.isEmpty(result)) {
                    searchWeb();
                } else {
                    // On a hit, progress shows n/n, where n is the number of sources of this type,
                    // because no request is made.
                    searchCount.setText("进度:" + searchResult.size() + "/" + searchResult.size());
                    // The cached JSON is parsed as a raw List and replaces resultMap.
                    resultMap = JSON.parseObject(result, List.class);
                    searchResAdapter.notifyDataSetChanged(resultMap);
                }
            }
        });
    }

    private void searchWeb() {
        // Progress starts at 0/n; one request per source is launched without waiting for the
        // others.
        searchCount.setText("进度:0/" + searchResult.size());
        for (SearchResult result : searchResult) {
            Map header = new HashMap();
            // Only a source with a header config gets the keyword added; any other source sends an
            // empty header map.
            if (!StringUtil.isEmpty(result.getHeader())) {
                header = JSON.parseObject(result.getHeader(), Map.class);
                header.put("keyword", KeyWord);
            }
            String searchRes = result.getResult();
            String url = UrlUtils.UrlEncode(result.getSearchUrl(), result.getSearchUrlEncode(), KeyWord);
            // This copy exists because header is reassigned above, and an anonymous class can only
            // capture effectively final locals.
            Map headerTemp = header;
            WebUtils.searchDir(
                    getActivity(),
                    url,
                    searchRes,
                    header, new WebUtils.SearchResult() {
                        @Override
                        public void onResult(List<Map> webContent, Document doc) {
                            // Results that arrive after the user left the screen are dropped.
                            if (webContent != null && getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        searchIndex++;
                                        searchCount.setText("进度:" + searchIndex + "/" + searchResult.size());
                                        // The source's result config is parsed again here; its web
                                        // entry may hold the continueFind config for detail pages.
                                        Map res = JSON.parseObject(searchRes, Map.class);
                                        // Keeps only the first three items by removing from the
                                        // end; for example, 5 items lose indexes 4 and 3.
                                        if (webContent.size() > 3) {
                                            for (int index = webContent.size() - 1; index >= 3; index--) {
                                                webContent.remove(index);
                                            }
                                        }
                                        for (Map map : webContent) {
                                            // Each item is tagged with its source URL so that a
                                            // click can find the source, and this tag is also
                                            // stored in the cache.
                                            map.put("searchUrl", result.getSearchUrl());
                                            Map webFind = (Map) res.get("web");
                                            if(webFind != null && webFind.get("continueFind") != null) {
                                                // The counter is raised before the lookup starts, so
                                                // the completion check at the end of this run sees
                                                // the lookup as pending.
                                                deepCount++;
                                                // def is the item's link, joined with the source URL
                                                // in deepSearch; continueFind is turned back into
                                                // JSON to serve as the extraction config.
                                                deepSearch(result.getSearchUrl(), (String) map.get("def"), JSON.toJSONString(webFind.get("continueFind")),
                                                        headerTemp, new WebUtils.SearchResult() {
                                                            @Override
                                                            public void onResult(List<Map> webContent, Document doc) {
                                                                // A detail page without entries still lists the item as found.
                                                                if (webContent != null && webContent.size() != 0)
                                                                    map.putAll(webContent.get(0));
                                                                if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        deepCount--;
                                                                        resultMap.add(map);
                                                                        searchResAdapter.notifyDataSetChanged(resultMap);
                                                                        // The write at the end of the outer callback waits
                                                                        // for these detail lookups, so the cache is saved
                                                                        // once, after the last late item of all sources.
                                                                        if (searchIndex == searchResult.size() && deepCount == 0 && getActivity() != null) {
                                                                            String json = JSON.toJSONString(resultMap);
                                                                            RedisUtils.redisSet(getActivity(), getRedisType(),KeyWord, json);
                                                                        }
                                                                    }
                                                                });
                                                            }
                                                        });
                                            } else {
                                                // Items without a continueFind config are shown at
                                                // once.
                                                resultMap.add(map);
                                                searchResAdapter.notifyDataSetChanged(resultMap);
                                            }
                                        }
                                        // Saved only after the last source has reported and no
                                        // detail lookup is left; for example, with 2 sources and
                                        // one lookup pending after the second source, deepCount is
                                        // 1, so the write is left to that lookup's callback.
                                        if (searchIndex == searchResult.size() && deepCount == 0 && getActivity() != null) {
                                            String json = JSON.toJSONString(resultMap);
                                            RedisUtils.redisSet(getActivity(), getRedisType(),KeyWord, json);
                                        }
                                    }
                                });
                            }
                        }
                    }
            );

        }
    }
    /**
     * Builds the detail URL from the source URL and the item link, then runs the same directory
     * search with the continueFind config, passing results to the caller's callback.
     */
    private void deepSearch(String homePageUrl, String def, String deepStr, Map header,WebUtils.SearchResult callback) {
        String url = UrlUtils.connectStart(homePageUrl, def);
        WebUtils.searchDir(
                getActivity(),
                url,
                deepStr,
                header, callback
        );
    }
    private void getIntentData() {
        // TYPE defaults to 1 when absent, while KEY_WORD has no default.
        Type = getActivity().getIntent().getIntExtra("TYPE", 1);
        KeyWord = getActivity().getIntent().getStringExtra("KEY_WORD");
        searchResult = new ArrayList<>();
        // All stored source configs are loaded and kept in stored order when their type matches.
        List<SearchResult> results = SearchResult.findAll(SearchResult.class);
        for (SearchResult result : results) {
            if (result.getType() == Type.intValue()) {
                searchResult.add(result);
            }
        }
    }

    private void initList() {
        searchResAdapter = new SearchResAdapter(getActivity(), R.layout.item_search_res);
        novelList.setAdapter(searchResAdapter);
        novelList.setHasFixedSize(true);
        novelList.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        novelList.setLayoutManager(manager);
        searchResAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes the adapter's current data, which holds either the network
                // results or the cached list.
                Map itemRes = searchResAdapter.getDatas().get(position);
                String searchUrl = (String) itemRes.get("searchUrl");
               SearchResult searchBean = null;

                for (SearchResult result : searchResult
                        ) {
                    // The first source with the same searchUrl is chosen; searchBean stays null if
                    // none matches.
                    if (searchUrl.equals(result.getSearchUrl())) {
                        searchBean = result;
                        break;
                    }
                }
                Intent intent = new Intent(getActivity(), SearchDefActivity.class);
                // The item travels as a JSON string, and the source config travels as an object
                // extra.
                intent.putExtra("searchResult", JSON.toJSONString(itemRes));
                intent.putExtra("searchBean", searchBean);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

}
