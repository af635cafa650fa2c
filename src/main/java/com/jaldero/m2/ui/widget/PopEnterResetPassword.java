/*
 * Opens the password popup in set mode with a null amount. The listener comes before the activity
 * here, the reverse of the parent constructor's order.
 */
package com.jaldero.m2.ui.widget;

import android.app.Activity;

import com.jaldero.m2.ui.inter.OnPasswordInputFinish;

/**
 * 首次设置资金密码（无金额）
 */
public class PopEnterResetPassword extends PopEnterPassword {

    public PopEnterResetPassword(OnPasswordInputFinish listener, Activity activity) {
        super(activity, listener, null);
    }
}
