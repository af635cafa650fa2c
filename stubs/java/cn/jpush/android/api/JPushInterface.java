// Stand-in for the JPush client library (outside code not served here); the push service is not rebuilt.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    // 不连接推送服务，只记录
    public static void init(Context context) {
        if (debug) {
            Log.d("JPushInterface", "init " + context.getPackageName() + " (stand-in, no push service)");
        }
    }
}
