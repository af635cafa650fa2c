/*
 * Gives the status bar height by delegating to StatusBarUtils.
 */
package com.jaldero.m2.utils;

import android.content.Context;

/**
 * 通用工具
 */
public class Utils {

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }
}
