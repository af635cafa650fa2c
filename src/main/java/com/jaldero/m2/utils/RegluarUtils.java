/*
 * Static checks that each match a whole string against one pattern; a null input always yields
 * false.
 */
package com.jaldero.m2.utils;

/**
 * 正则校验
 */
public class RegluarUtils {

    // 1开头的11位手机号
    public static boolean isMobile(String s) {
        return s != null && s.matches("^1\\d{10}$");
    }

    // 8-16位，必须同时含字母和数字
    public static boolean isLetterDigit(String s) {
        // The two lookaheads require at least one digit and one letter, so "abcd1234" passes and
        // "abcdefgh" fails.
        return s != null && s.matches("^(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]{8,16}$");
    }

    // 只能是数字或者字母
    public static boolean isLetter(String s) {
        return s != null && s.matches("^[0-9a-zA-Z]+$");
    }

    // 纯数字或纯字母的邀请码视为已被占用，须字母数字混合
    public static boolean isLetterNumber(String s) {
        // Because of the +, an empty string also returns false.
        return s != null && s.matches("^([0-9]+|[a-zA-Z]+)$");
    }
}
