/*
 * Operations for sending string and image requests, loading images straight into views, and
 * cancelling what was sent. Results come back through HUCCallBackInterfase, keyed by the inputType
 * the caller chose.
 */
package com.jaldero.m2.volley.httpUtil.interfase;

import android.widget.ImageView;

import java.util.Map;

public interface HUCRequestInterfase {

    void executeStr(HUCCallBackInterfase httpLogicAbst, final Class<?> clazz, final int inputType, int method, String requestAddress, Map<String, String> parameter, boolean single);

    void jsonMap(final HUCCallBackInterfase httpLogicAbst, final int inputType, int method, String requestAddress, Map<String, String> parameter);

    void executeImageDownload(HUCCallBackInterfase httpLogicAbst, int inputType, String url);

    void executeImageDownloadAndCache(String url, ImageView imageView, int defaultImageResId, int errorImageResId);

    void executeImageDownloadAndCache(String url, ImageView imageView, int defaultImageResId, int errorImageResId, int maxWidth, int maxHeight);

    void cancelAll();

    void executeStr(HUCCallBackInterfase httpLogicAbst, final Class<?> clazz, final int inputType, int method, String requestAddress, boolean single);

}
