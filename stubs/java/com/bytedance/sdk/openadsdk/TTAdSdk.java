// Stand-in for the TT/Pangle ad SDK (outside code not served here); the ad service is not rebuilt.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager MANAGER = new TTAdManager();

    // 无需联网，直接初始化成功
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (config.debug) {
            Log.d("TTAdSdk", "init " + config.appName + " " + config.appId);
        }
        callback.success();
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
