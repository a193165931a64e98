/*
 * Extracts strings from Jsoup elements with a small rule language. A rule is a chain of CSS
 * selector steps separated by ";", and the last step is either "text" or an attribute name. Within
 * a step, "selector|n" keeps the n-th match and "child|n" the n-th direct child. selectSingle
 * applies a map of named rules to one element, and selectList applies an item map to each element
 * a list rule matches; errors are printed and give null values.
 */
package com.quavorix.fz.tools.WebUtils;

import com.quavorix.fz.tools.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WebSelectUtils {

    /**
     * For example, "div.info;a|0;href" selects div.info under element, keeps its first a, and
     * returns that link's href. A rule without ";" reads text or an attribute directly from
     * element.
     */
    public static String select(Element element, String rule) {
        try {

            Elements elements = new Elements();
            elements.add(element);
            if (StringUtil.isEmpty(rule)) {
                return null;
            }

            if (!rule.contains(";")) {
                if ("text".equals(rule)) {
                    return elements.text();
                } else {
                    return elements.attr(rule);
                }
            }

            String[] rules = rule.split(";");
            for (int i = 0; i < rules.length; i++) {
                String s = rules[i];
                if (i == rules.length - 1) {
                    // nothing matched: the rule finds nothing, not an empty text
                    if (elements.isEmpty()) {
                        return null;
                    }
                    if (s.equals("text")) {
                        return elements.text();
                    } else {
                        return elements.attr(s);
                    }
                }
                // "selector|index" picks a single element; "child|index" picks a direct child
                if (s.contains("|")) {
                    String[] ss = s.split("\\s+");
                    // Copies the list so that the clear below does not change the list returned by
                    // an earlier select.
                    elements = new Elements(elements);
                    for (String s1 : ss) {
                        if (s1.contains("|")) {
                            String[] s2s = s1.split("\\|");
                            Element temp = null;
                            if ("child".equals(s2s[0])) {
                                // child takes the children of the first current element only; an
                                // out-of-range index throws, and select then returns null.
                                temp = elements.get(0).children().get(Integer.parseInt(s2s[1]));
                            } else {
                                temp = elements.select(s2s[0]).get(Integer.parseInt(s2s[1]));
                            }
                            elements.clear();
                            elements.add(temp);
                        } else {
                            elements = elements.select(s1);
                        }
                    }
                } else {
                    elements = elements.select(s);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, because the loop returns on its last step.
        return null;
    }

    /**
     * The result has the same keys as map, each with the select result or null; a rule that is not
     * a String throws, and the keys after it are not filled.
     */
    public static Map<String, Object> selectSingle(Element element, Map map) {
        Map temp = new HashMap<>();
        try {
            for (Object key : map.keySet()) {
                Object rule = map.get(key);
                temp.put(key, select(element, (String) rule));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * A null document gives null, not an empty list. The list rule uses the same "|" syntax but
     * has no ";" steps, and each matched element becomes one map built from the "item" rules.
     */
    public static List<Map> selectList(Document document, Map rule) {
        List<Map> list = null;
        if (document == null) {
            return list;
        }
        String listRule = (String) rule.get("list");
        Elements elements = null;
        if (listRule.contains("|")) {
            String[] ss = listRule.split("\\s+");
            elements = new Elements();
            elements.add(document);
            for (String s1 : ss) {
                if (s1.contains("|")) {
                    String[] s2s = s1.split("\\|");
                    Element temp = null;
                    if ("child".equals(s2s[0])) {
                        temp = elements.get(0).children().get(Integer.parseInt(s2s[1]));
                    } else
                        temp = elements.select(s2s[0]).get(Integer.parseInt(s2s[1]));
                    elements.clear();
                    elements.add(temp);
                } else {
                    elements = elements.select(s1);
                }
            }
        } else {
            elements = document.select(listRule);
        }
        Map item = (Map) rule.get("item");
        list = new ArrayList<>();
        for (Element element : elements) {
            list.add(selectSingle(element, item));
        }
        return list;
    }
}
