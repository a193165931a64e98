/*
 * Runs a search rule against a page and reports the extracted maps through SearchResult. With a
 * "js" rule the page is rendered by WebJsUtils and the two callbacks meet in setData; otherwise
 * the page is fetched with WebJsoupUtils, and either a "web" rule is applied through select or the
 * whole rule map serves as item rules. Fetching runs on ThreadPoolUtils, so onResult may arrive on
 * a pool thread, or on the UI thread for js rules.
 */
package com.quavorix.fz.tools.WebUtils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.quavorix.fz.tools.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class WebUtils {
    /**
     * Halves of a JS search keyed by url; both are removed once the result is reported.
     */
    private static Map<String, String> jsMap = new HashMap<>();
    /**
     * Both maps are keyed by url, so two js searches for the same url at once share and overwrite
     * each other's entries.
     */
    private static Map<String, String> htmlMap = new HashMap<>();

    public interface SearchResult {
        public void onResult(List<Map> list, Document document);
    }

    public static void searchDir(Document document, String searchDirRule, SearchResult searchResult) {
        // OrderedField keeps the rule's keys in their order in the JSON text.
        LinkedHashMap rule = JSON.parseObject(searchDirRule, LinkedHashMap.class, Feature.OrderedField);
        searchResult.onResult(select(document, (Map) rule.get("web")), document);
    }

    public static void searchDir(final Context context, final String url, final String searchDirRule, final Map<String, String> header, final SearchResult searchResult) {
        // A null url reports nothing, not even an empty result.
        if (url == null) return;
        ThreadPoolUtils.execRunble(new Runnable() {
            @Override
            public void run() {
                try {
                    Document document;
                    final Map rule = JSON.parseObject(searchDirRule, Map.class);
                    if (rule.get("js") != null) {
                        final Map jsRule = (Map) rule.get("js");
                        WebJsUtils.getDocument(context, url, new WebviewCallback() {
                            @Override
                            public void htmlCallback(String html) {
                                setData(url, searchResult, null, html , (Map) jsRule.get("web"));
                            }

                            @Override
                            public void jsCallback(String jsCallback) {
                                setData(url, searchResult, jsCallback, null ,(Map) jsRule.get("web"));
                            }
                        },(String) jsRule.get("execJs"), header);

                    } else {
                        Map<String, Object> data = null;
                        List<Map> list = null;
                        if (rule.get("web") != null) {
                            // The header map is passed as WebJsoupUtils' rule map, so its encode,
                            // header, data, keyword and type entries shape the request.
                            document = WebJsoupUtils.getDocument(context, url, header);
                            searchResult.onResult(select(document, (Map) rule.get("web")), document);
                        } else {
                            document = WebJsoupUtils.getDocument(context, url, header);
                            // Without "web", every top-level rule entry is a named selector
                            // applied to the whole document.
                            data = WebSelectUtils.selectSingle(document, rule);
                            list = new ArrayList<>();
                            list.add(data);
                            searchResult.onResult(list, document);
                        }
                    }
                } catch (Exception e) {
                    // An exception is printed, and no onResult call is made.
                    e.printStackTrace();
                }
            }
        });
    }

    // Reports once both the JS result and the page HTML have arrived for the url
    private static void setData(String url, SearchResult searchResult, String jsStr, String html, Map rule) {
        // jsCallback always sends a non-null string, "null" when there was no script, so the js
        // half always arrives.
        if(jsStr != null) {
            jsMap.put(url, jsStr);
        }
        if(html != null) {
            htmlMap.put(url, html);
        }

        if(jsMap.get(url) != null && htmlMap.get(url) != null) {
            Map jsData = null;
            Document document = null;
            List<Map> list = null;
            Map<String, Object> data = null;
            // Removing both entries lets a later search for the same url start fresh.
            jsData = JSON.parseObject(jsMap.remove(url), Map.class);
            document = Jsoup.parse(htmlMap.remove(url));
            list = new ArrayList<>();

            // With a "list" rule the list comes from selectList, and the script's map is then
            // appended as one extra last item; two matched items plus the script map give three
            // entries.
            if(rule != null) {
                if(rule.get("list") == null) {
                    data = WebSelectUtils.selectSingle(document, rule);
                } else {
                    list = WebSelectUtils.selectList(document, rule);
                }
            }
            if (data == null) {
                data = new HashMap<>();
            }
            if (jsData != null) {
                data.putAll(jsData);
            }
            if (data != null) {
                list.add(data);
            }
            searchResult.onResult(list, document);
        }
    }

    /**
     * Needs either "list" together with "item", or "item" alone, which is applied once to the
     * whole document and gives a one-element list.
     */
    public static List<Map> select(Document document, Map ruleMap) {
        if (ruleMap.get("list") != null) {
            return WebSelectUtils.selectList(document, ruleMap);
        } else {
            Map<String, Object> temp = WebSelectUtils.selectSingle(document, (Map) ruleMap.get("item"));
            List<Map> list = new ArrayList<>();
            list.add(temp);
            return list;
        }

    }
}
