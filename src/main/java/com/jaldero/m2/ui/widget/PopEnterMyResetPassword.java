/*
 * Opens the password popup in set mode by passing a null amount, so no amount shows and closing
 * reports nothing.
 */
package com.jaldero.m2.ui.widget;

import android.app.Activity;

import com.jaldero.m2.ui.inter.OnPasswordInputFinish;

/**
 * 修改资金密码时输入新密码（无金额）
 */
public class PopEnterMyResetPassword extends PopEnterPassword {

    public PopEnterMyResetPassword(Activity activity, OnPasswordInputFinish listener) {
        super(activity, listener, null);
    }
}
