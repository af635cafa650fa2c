/*
 * Reads the string values of an object's listed attributes through their getters and gathers the
 * non-empty ones into a map for use as request parameters. getInstance hands out one shared
 * instance, created on first call.
 */
package com.jaldero.m2.volley.httpUtil;

import com.jaldero.m2.volley.attribute.AUAttributeUtils;
import com.jaldero.m2.volley.httpUtil.interfase.HUCParameInterfase;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HCUParame extends HUCBase implements HUCParameInterfase {
    private static HCUParame commonParame;

    public static HCUParame getInstance() {
        if (commonParame == null) {
            commonParame = new HCUParame();
        }
        return commonParame;
    }

    private HCUParame() {
        super();
    }

    @Override
    public Map<String, String> getRequestParameter(Object obj) {
        Map<String, String> parame = new HashMap<>();
        // A null obj throws NullPointerException here, before the try, so the caller sees it.
        List<String> mAttributeList = AUAttributeUtils.getInstance().getAttributeName(obj.getClass(), false);
        // 通过反射获取属性
        for (int i = 0; i < mAttributeList.size(); i++) {
            String fieldName = mAttributeList.get(i);
            String getterName = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
            try {
                // getDeclaredMethod finds only methods declared on the object's own class, and the
                // cast below needs a String return; a missing getter or another return type is
                // printed and that field is skipped.
                Method m = obj.getClass().getDeclaredMethod(getterName);
                m.setAccessible(true);
                String valueForGet = (String) m.invoke(obj);
                // Null and empty values are left out, so the map never holds an empty entry.
                if (valueForGet == null || valueForGet.length() <= 0)
                    continue;
                parame.put(fieldName, valueForGet);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return parame;
    }
}
