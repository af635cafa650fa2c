/*
 * Turns a JSON response body into objects of a given class.
 */
package com.jaldero.m2.volley.httpUtil.interfase;

public interface HUCDataAnalysisInterfase {
    Object parseJsonList(Class<?> clazz, String jsonStr, boolean single);
}
