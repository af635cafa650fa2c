/*
 * Sends Volley string and image requests through the application's shared RequestQueue and reports
 * each result to a HUCCallBackInterfase along with the caller's inputType. executeStr reads the
 * code field of a JSON body and either passes the datalist text on, signals a login error, or
 * hands the whole body to HUCDataAnalysis for conversion into objects; jsonMap passes the body
 * through unread. Each queued request is tagged with the sending instance so that cancelAll can
 * drop them. Image loading into views goes through the application's ImageLoader rather than
 * through this queue.
 */
package com.jaldero.m2.volley.httpUtil;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.jaldero.m2.volley.VolleyApplication;
import com.jaldero.m2.volley.httpUtil.interfase.HUCCallBackInterfase;
import com.jaldero.m2.volley.httpUtil.interfase.HUCDataAnalysisInterfase;
import com.jaldero.m2.volley.httpUtil.interfase.HUCRequestInterfase;
import com.jaldero.m2.volley.httpUtil.rewrite.HUCImageRequest;
import com.jaldero.m2.volley.httpUtil.rewrite.HUCStringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class HUCRequest implements HUCRequestInterfase {

    /**
     * Codes read from the body's code field; SUCCESS_CODE1 is the one HUCDataAnalysis turns into
     * objects.
     */
    public static final int SUCCESS_CODE = 0;
    public static final int SUCCESS_CODE1 = 1;
    public static final int SUCCESS_CODE2 = 2;
    /**
     * A response carrying this code goes to onErrorLogin instead of a success callback.
     */
    public static final int FAIL_CODE1 = 1677721;
    private ImageLoader mImageLoader;
    private RequestQueue mQueue;
    private static HUCRequest commonRequest;
    private HUCDataAnalysisInterfase hucDataAnalysisInterfase;

    public static HUCRequest getInstance() {
        if (commonRequest == null) {
            commonRequest = new HUCRequest();
        }
        return commonRequest;
    }

    /**
     * Needs the application object to be available, since the queue and image loader come from it.
     * Because the constructor is public, other instances can exist alongside the getInstance one,
     * and each cancels only the requests tagged with itself.
     */
    public HUCRequest() {
        super();
        mQueue = VolleyApplication.getMyApplication().getRequestQueue();
        mImageLoader = VolleyApplication.getMyApplication().getImageLoader();
        hucDataAnalysisInterfase = HUCDataAnalysis.getInstance();
    }

    @Override
    public void executeStr(final HUCCallBackInterfase httpLogicAbst, final Class<?> clazz, final int inputType, int method, String requestAddress, Map<String, String> parameter, final boolean single) {
        HUCStringRequest stringRequest = new HUCStringRequest(method, requestAddress, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // 此类型直接返回原始响应
                if (inputType == 100) {
                    httpLogicAbst.onSuccessfulStrType(inputType, response);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing code reads as 0 and so takes the SUCCESS_CODE path below; for
                        // example, a body with code 0 and datalist ok delivers the text ok.
                        int nCode = jsonObject.optInt(HUCDataAnalysis.CODE);
                        String dataList = jsonObject.optString(HUCDataAnalysis.DATALIST);
                        if (SUCCESS_CODE2 == nCode) {
                            httpLogicAbst.onSuccessfulStrType(inputType, dataList);
                        } else if (nCode == SUCCESS_CODE) {
                            httpLogicAbst.onSuccessfulStrType(inputType, dataList);
                        } else if (FAIL_CODE1 == nCode) {
                            httpLogicAbst.onErrorLogin(inputType);
                        } else {
                            // Every other code, including 1, has the body parsed a second time by
                            // parseJsonList, which returns a list, one object, the datalist text
                            // for 10066329, or an empty list.
                            httpLogicAbst.onSuccessfulStrType(inputType, hucDataAnalysisInterfase.parseJsonList(clazz, response, single));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A body that is not JSON is reported as an error.
                        httpLogicAbst.onErrorResponse(inputType, new ParseError(e));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                httpLogicAbst.onErrorResponse(inputType, error);
            }
        }, parameter);
        // Waits up to 60 seconds with zero retries; the override makes getCurrentRetryCount report
        // 1 however many attempts were made.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT) {
            @Override
            public int getCurrentRetryCount() {
                return 1;
            }
        });
        // 将请求添加到队列中
        stringRequest.setTag(this);
        mQueue.add(stringRequest);
    }

    @Override
    public void executeStr(HUCCallBackInterfase httpLogicAbst, final Class<?> clazz, final int inputType, int method, String requestAddress, boolean single) {
        // Passes an empty map rather than null, so HUCStringRequest's getParams returns a map with
        // no entries.
        executeStr(httpLogicAbst, clazz, inputType, method, requestAddress, new HashMap<String, String>(), single);
    }

    @Override
    public void executeImageDownload(final HUCCallBackInterfase httpLogicAbst, final int inputType, String url) {
        // Uses HUCImageRequest's short constructor, so the image is decoded as ARGB_8888 within
        // 300 by 200.
        HUCImageRequest imageRequest = new HUCImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        httpLogicAbst.onSuccessfulBitmapType(inputType, response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                httpLogicAbst.onErrorResponse(inputType, error);
            }
        });
        imageRequest.setTag(this);
        mQueue.add(imageRequest);
    }

    @Override
    public void executeImageDownloadAndCache(String url, ImageView imageView, int defaultImageResId, int errorImageResId) {
        // Volley's listener shows defaultImageResId while loading and errorImageResId on failure;
        // ImageLoader checks its image cache before fetching.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, defaultImageResId, errorImageResId);
        mImageLoader.get(url, listener);
    }

    @Override
    public void executeImageDownloadAndCache(String url, ImageView imageView, int defaultImageResId, int errorImageResId, int maxWidth, int maxHeight) {
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, defaultImageResId, errorImageResId);
        // maxWidth and maxHeight bound the decoded size and are part of ImageLoader's cache key,
        // so the same url at another size is cached separately.
        mImageLoader.get(url, listener, maxWidth, maxHeight);
    }

    @Override
    public void cancelAll() {
        // Cancels the requests tagged with this instance, which are all that it has sent.
        mQueue.cancelAll(this);
    }

    @Override
    public void jsonMap(final HUCCallBackInterfase httpLogicAbst, final int inputType,
                        int method, String requestAddress, Map<String, String> parameter) {
        // Unlike executeStr, the body is handed over as a String without its code being read.
        HUCStringRequest stringRequest = new HUCStringRequest(method, requestAddress, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                httpLogicAbst.onSuccessfulStrType(inputType, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                httpLogicAbst.onErrorResponse(inputType, error);
            }
        }, parameter);
        // Same 60-second, no-retry policy as executeStr.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT) {
            @Override
            public int getCurrentRetryCount() {
                return 1;
            }
        });
        // 将请求添加到队列中
        stringRequest.setTag(this);
        mQueue.add(stringRequest);
    }
}
