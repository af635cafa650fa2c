/*
 * Application subclass that keeps the process-wide instance and a shared Volley request queue, and
 * starts a push SDK and an ad SDK when the process launches. Other code reaches the instance
 * through the static getters, which return null until onCreate has run. OAID support state is held
 * in static fields that callers set and read through the static setters and getters.
 */
package com.jaldero.m2.volley;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class VolleyApplication extends Application {

    /**
     * Set in onCreate, so getInstance and getMyApplication return null before the framework
     * creates the application.
     */
    private static VolleyApplication instance;

    /**
     * 日志Tag
     */
    private static final String TAG = "emmmmmmmmmm";
    public static String APPID = "YOUR_APP_ID";
    private RequestQueue mQueue;
    private ImageLoader mImageLoader;
    private static String oaid;
    /**
     * Stays 0 until the two-argument setter runs; getErrorCode turns it into a decimal string, so
     * 0 is returned as "0".
     */
    private static int errorCode;
    /**
     * Starts true, so isSupportOaid reports support until a setter records otherwise.
     */
    private static boolean isSupportOaid = true;

    public static boolean isSupportOaid() {
        return isSupportOaid;
    }

    public static void setIsSupportOaid(boolean isSupportOaid) {
        VolleyApplication.isSupportOaid = isSupportOaid;
    }

    /**
     * Sets the flag and the error code in one call so both describe the same result.
     */
    public static void setIsSupportOaid(boolean isSupportOaid, int errorCode) {
        VolleyApplication.isSupportOaid = isSupportOaid;
        VolleyApplication.errorCode = errorCode;
    }

    public static String getErrorCode() {
        return String.valueOf(errorCode);
    }

    public static String getOaid() {
        return oaid;
    }

    public static VolleyApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first so that getInstance works for anything that runs later in onCreate.
        instance = this;
        // Created once per process; every caller of getRequestQueue gets this same queue.
        mQueue = Volley.newRequestQueue(this);
        //初始化极光推送
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        //初始化头条
        TTAdSdk.init(this, new TTAdConfig.Builder()
                .appId("YOUR_TT_APP_ID")
                .useTextureView(true)
                .appName("m2_android")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(true)
                .directDownloadNetworkType(4)
                .supportMultiProcess(false)
                .asyncInit(true)
                .build(), new TTAdSdk.InitCallback() {

            @Override
            public void success() {
                //广告sdk初始化成功后调用
                Log.i(TAG, "success: ");
            }

            @Override
            public void fail(int code, String msg) {
                //广告sdk初始化失败后调用
                Log.i(TAG, "fail: ");
            }
        });
    }


    public static VolleyApplication getMyApplication() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return mQueue;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }


}
