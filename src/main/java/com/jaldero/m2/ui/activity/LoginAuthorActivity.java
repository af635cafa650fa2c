/*
 * Logs in exactly like LoginActivity, but opens AuthorizationActivity on success instead of the
 * main screen.
 */
package com.jaldero.m2.ui.activity;

/**
 * 授权登录：同登录，成功后回到授权页
 */
public class LoginAuthorActivity extends LoginActivity {

    @Override
    protected void loginFinish() {
        sendIntent(this, AuthorizationActivity.class);
        finish();
    }
}
