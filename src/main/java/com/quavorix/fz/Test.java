/*
 * Runs a two-stage web scrape from a hard-coded search configuration and prints what each stage
 * returns. main builds the search URL from the configuration and a fixed keyword, and hands it
 * with the list rule to WebUtils.searchDir. When that yields rows, it resolves the first row's def
 * value against the search URL and runs searchDir again with the chapter rule. The static
 * searchBean is shared so the nested callbacks can read the configuration.
 */
package com.quavorix.fz;

import com.alibaba.fastjson.JSON;
import com.quavorix.fz.bean.result.SearchResult;
import com.quavorix.fz.tools.StringUtil;
import com.quavorix.fz.tools.WebUtils.HeaderUtils;
import com.quavorix.fz.tools.WebUtils.UrlUtils;
import com.quavorix.fz.tools.WebUtils.WebUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.nodes.Document;

public class Test {

    static SearchResult searchBean;

    public static void main(String[] args) {
        searchBean = getSearchResult();
        Map headerMap = new HashMap();
        // The keyword entry is added only when the configuration carries a header string;
        // otherwise searchDir gets an empty map.
        if (!StringUtil.isEmpty(searchBean.getHeader())) {
            headerMap = JSON.parseObject(searchBean.getHeader(), Map.class);
            headerMap.put("keyword", "西游记");
        }
        // 拿到解析规则
        String xpath = searchBean.getResult();
        String searchStartUrl = UrlUtils.UrlEncode(searchBean.getSearchUrl(), searchBean.getSearchUrlEncode(), "西游记");
        WebUtils.searchDir(null, searchStartUrl, xpath, headerMap, new WebUtils.SearchResult() {
            @Override
            public void onResult(List<Map> result, Document response) {
                System.out.println(result.toString());
                if (!result.isEmpty()) {
                    // Only the first row is followed; its def value comes from the def key of the
                    // item rule set in getSearchResult.
                    Map map = result.get(0);
                    Map file_header = HeaderUtils.getHeader(searchBean.getHeader(), false);
                    String url = UrlUtils.connectStart(searchBean.getSearchUrl(), (String) map.get("def"));
                    // 开启另一层解析
                    WebUtils.searchDir(null, url, searchBean.getResultDir(), file_header, new WebUtils.SearchResult() {
                        @Override
                        public void onResult(List<Map> result, Document response) {
                            System.out.println(result.toString());
                        }
                    });
                }
            }
        });
    }

    private static SearchResult getSearchResult() {
        SearchResult result = new SearchResult();
        result.setType(1);
        result.setSearchUrl("https://m.manhuaniu.com/search/?keywords={}");
        result.setResult("{\"web\":{\"list\":\".UpdateList .itemBox\",\"item\":{\"img\":\".itemImg mip-img;src\",\"title\":\".title;text\",\"def\":\".itemImg a;href\",\"updateTime\":\".date;text\",\"update\":\".coll;text\"}},\"js\":null}");
        // The second-stage rule's item gives each entry a title and an href.
        result.setResultDir("{\"web\":{\"list\":\"#chapter-list-1 li\",\"item\":{\"title\":\"a;text\",\"href\":\"a;href\"}},\"js\":null}");

        result.setContent("m3u8");
        return result;
    }
}
