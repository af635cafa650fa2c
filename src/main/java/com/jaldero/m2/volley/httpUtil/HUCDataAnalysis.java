/*
 * Turns a JSON body of the form code plus datalist into instances of a caller-given class.
 * parseJsonList checks the code and walks the datalist array, and parseJsonObject fills each
 * element through String setters named after the class's listed attributes. Code 1 yields a list,
 * or a single object when asked for and only one element exists; code 10066329 yields the datalist
 * text; any other code, or a parse failure, yields an empty list.
 */
package com.jaldero.m2.volley.httpUtil;

import android.text.TextUtils;

import com.jaldero.m2.volley.attribute.AUAttributeUtils;
import com.jaldero.m2.volley.httpUtil.interfase.HUCDataAnalysisInterfase;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HUCDataAnalysis extends HUCBase implements HUCDataAnalysisInterfase {
    public static final String DATALIST = "datalist";
    public static final String CODE = "code";
    private static HUCDataAnalysis dataAnalysis;

    public static HUCDataAnalysis getInstance() {
        if (dataAnalysis == null) {
            dataAnalysis = new HUCDataAnalysis();
        }
        return dataAnalysis;
    }

    private HUCDataAnalysis() {
        super();
    }

    // 解析JsonObject
    @SuppressWarnings("unchecked")
    private Object parseJsonObject(Class<?> clazz, JSONObject json) {
        Object obj = null;
        List<String> mAttributeList = AUAttributeUtils.getInstance().getAttributeName(clazz, false);
        try {
            // newInstance needs an accessible no-argument constructor; if it or any setter fails,
            // the exception is printed and obj comes back null or only partly filled.
            obj = clazz.newInstance();
            for (int i = 0; i < mAttributeList.size(); i++) {
                String fieldName = mAttributeList.get(i);
                // optString gives an empty string for a missing key, so every listed field's
                // setter is still called, absent ones with an empty string.
                String valueForSet = json.optString(fieldName);
                String setterName = "set" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);

                // Each setter must take one String and be declared on clazz itself, since
                // inherited methods are not found this way.
                Method m = clazz.getDeclaredMethod(setterName, String.class);
                m.setAccessible(true);
                m.invoke(obj, valueForSet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public Object parseJsonList(Class<?> clazz, String jsonStr, boolean single) {
        Object obj;
        // Null or empty input returns null rather than an empty list.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        List<Object> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A missing code reads as 0, which matches neither branch below, so the empty list is
            // returned.
            int nCode = jsonObject.optInt(CODE);
            String dataList = jsonObject.optString(DATALIST);
            if (nCode == HUCRequest.SUCCESS_CODE1) {
                JSONArray jsonArray = new JSONArray(dataList);
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    obj = parseJsonObject(clazz, jsonArray.getJSONObject(i));
                    // Example: code 1 with a datalist of one element and single true returns that
                    // one object itself; with two elements, or single false, a list is returned.
                    if (size == 1 && single) {
                        return obj;
                    }
                    list.add(obj);
                }
                return list;
            }
            if (nCode == 10066329) {
                return dataList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
