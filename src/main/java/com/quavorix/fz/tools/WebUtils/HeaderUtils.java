/*
 * Turns a JSON object string into a header map, returning null when StringUtil.isEmpty reports the
 * string empty or the parse gives null.
 */
package com.quavorix.fz.tools.WebUtils;

import com.alibaba.fastjson.JSON;
import com.quavorix.fz.tools.StringUtil;

import java.util.Map;

public class HeaderUtils {
    public static Map getHeader(String str, boolean isType) {
        if(StringUtil.isEmpty(str)) {
            return null;
        }
        Map map = JSON.parseObject(str, Map.class);
        if(map == null) {
            return null;
        }
        // The "type" entry is kept only when isType is true.
        if(!isType)map.remove("type");
        return map;
    }
}
