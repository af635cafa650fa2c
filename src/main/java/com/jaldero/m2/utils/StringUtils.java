/*
 * Small static string checks; isMobile just forwards to RegluarUtils.
 */
package com.jaldero.m2.utils;

/**
 * 字符串校验
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    // 11位手机号
    public static boolean isMobile(String s) {
        return RegluarUtils.isMobile(s);
    }

    // 18位身份证号：17位数字 + 数字或X
    public static boolean isIDNumber(String s) {
        // Only length and characters are checked, and a lower-case x is accepted as well as X.
        return s != null && s.matches("^\\d{17}[0-9Xx]$");
    }
}
