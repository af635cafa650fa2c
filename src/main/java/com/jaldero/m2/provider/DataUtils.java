/*
 * Stores and removes the pay token under one key in a private SharedPreferences file.
 */
package com.jaldero.m2.provider;

import android.content.Context;

/**
 * 支付token存在应用自己的SharedPreferences("pay")中
 */
public class DataUtils {

    private static final String FILE = "pay";
    private static final String KEY = "payToken";

    public static void setMyPayToken(Context context, String token) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(KEY, token).apply();
    }

    // 退出登录时删除
    public static void deleteToken(Context context) {
        // Only the token key is removed, and the file itself stays. Like the write above, apply
        // saves asynchronously.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().remove(KEY).apply();
    }
}
