/*
 * Opens a test password popup with the fixed label "0.00㎡", anchored at the bottom centre of
 * layoutContent. The View parameter of showPayKeyBoard fits a layout onClick handler. Nothing in
 * this class uses the password the popup delivers.
 */
package com.jaldero.m2.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.jaldero.m2.R;
import com.jaldero.m2.ui.base.BaseActivity;
import com.jaldero.m2.ui.inter.OnPasswordInputFinish;
import com.jaldero.m2.ui.widget.PopEnterPassword;

public class PaymentKeyBoardActivity extends BaseActivity implements OnPasswordInputFinish {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Here super.onCreate runs before setContentView, which is the reverse of the other
        // activities in this package.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_key_board);
    }

    public void showPayKeyBoard(View view){
        // A new popup is built on every call, so repeated taps can stack popups.
        PopEnterPassword keyBoardPopupWindow = new PopEnterPassword(PaymentKeyBoardActivity.this, this, "0.00㎡");
        keyBoardPopupWindow.showAtLocation(findViewById(R.id.layoutContent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void inputFinish(String password) {
    }
}
