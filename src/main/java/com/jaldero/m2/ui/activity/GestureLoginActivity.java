/*
 * Asks for the pay password and sends it for one of two payments, chosen by whether the "URL"
 * extra is present. With the extra, it confirms a transfer by its order id. Without it, it pays
 * userId, money and ecologyId. The password popup opens once the content view is posted, and it
 * can be reopened with bt_pwd after it is closed. The password is passed through
 * RSAEncrypt.encrypt before either request. Both requests use type 1, and a success string in the
 * reply ends the screen.
 */
package com.jaldero.m2.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.jaldero.m2.R;
import com.jaldero.m2.ui.base.BaseActivity;
import com.jaldero.m2.ui.inter.OnPasswordInputFinish;
import com.jaldero.m2.ui.widget.PopEnterPassword;
import com.jaldero.m2.utils.RSAEncrypt;
import com.jaldero.m2.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 输入支付密码确认：转出（URL = 待确认的转出单号）或生态充值（userId, money, ecologyId）
 */
public class GestureLoginActivity extends BaseActivity implements OnPasswordInputFinish {
    private String turnId, userId, money, ecologyId;
    private PopEnterPassword popEnterPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gesture_login);
        super.onCreate(savedInstanceState);
        tvActionbarTitle.setText("支付密码");

        turnId = getIntent().getStringExtra("URL");
        userId = getIntent().getStringExtra("userId");
        money = getIntent().getStringExtra("money");
        ecologyId = getIntent().getStringExtra("ecologyId");
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        // For example, userId "u1" and money "10" show "充值账号：u1" and then "数量：10㎡" on the next
        // line.
        tvContent.setText(turnId != null ? "转出单号：" + turnId : "充值账号：" + userId + "\n数量：" + money + "㎡");
        // 窗口附着后再弹出密码框
        tvContent.post(new Runnable() {
            @Override
            public void run() {
                showPassword();
            }
        });
    }

    @Override
    public void initClick() {
        super.initClick();
        findViewById(R.id.bt_pwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.bt_pwd) {
            showPassword();
        }
    }

    private void showPassword() {
        // The null check keeps a second popup from opening while one is already showing.
        if (popEnterPassword == null) {
            // With no money extra, the popup gets an empty amount instead of "null㎡".
            popEnterPassword = new PopEnterPassword(this, this, money == null ? "" : money + "㎡");
            View anchor = findViewById(R.id.bt_pwd);
            popEnterPassword.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void inputFinish(String pwd) {
        // 空密码表示关闭了密码框
        if (StringUtils.isEmpty(pwd)) {
            if (null != popEnterPassword) {
                popEnterPassword.dismiss();
                // The field is cleared so bt_pwd can open a fresh popup later.
                popEnterPassword = null;
            }
            return;
        }
        loading();
        if (turnId != null) {
            // In transfer mode, the order id and the encrypted password travel in pageVo. userId,
            // money and ecologyId are not sent.
            pageVo.setId(turnId);
            pageVo.setRsa(RSAEncrypt.encrypt(pwd));
            hucRequestInterfase.executeStr(this, String.class, 1, Request.Method.POST, "https://api.example/pay_order/inwardTurn", hucParameInterfase.getRequestParameter(pageVo), true);
        } else {
            Map<String, String> map = new HashMap<>();
            // In recharge mode, the body is built by hand, with the token taken from pageVo.
            map.put("token", pageVo.getToken());
            map.put("userId", userId);
            map.put("money", money);
            map.put("ecologyId", ecologyId);
            map.put("rsa", RSAEncrypt.encrypt(pwd));
            hucRequestInterfase.executeStr(this, String.class, 1, Request.Method.POST, "https://service.example/pay_order/ecologyPay", map, true);
        }
    }

    @Override
    public void onSuccessfulStrType(int type, Object object) {
        super.onSuccessfulStrType(type, object);
        if (type == 1) {
            String message = (String) object;
            // Only these two exact reply strings close the popup and the screen. Any other text
            // leaves the popup open for another try.
            if ("转出成功".equals(message) || "支付成功".equals(message)) {
                if (popEnterPassword != null) {
                    popEnterPassword.dismiss();
                    popEnterPassword = null;
                }
                finish();
            }
            // The reply is shown on success and on failure alike.
            showToast(message);
        }
        loadDismiss();
    }
}
