/*
 * Collects a registration form (name, a friend's invite code, the user's own invite code and an ID
 * card number) and checks the fields in a fixed order. It then joins them with an email and
 * password read from shared preferences into the users object and posts it with request code 1.
 * Replies come back through onSuccessfulStrType, which tells requests apart by the code given to
 * executeStr. The inner JavaScript bridge posts captcha tokens as request 3. When that reply is
 * 成功, submitRegistration posts the registration again.
 */
package com.jaldero.m2.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.jaldero.m2.R;
import com.jaldero.m2.ui.base.BaseActivity;
import com.jaldero.m2.ui.model.Users;
import com.jaldero.m2.ui.view.MyDialog;
import com.jaldero.m2.utils.RegluarUtils;
import com.jaldero.m2.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册界面
 */
public class RegisterTowActivity extends BaseActivity {


    /**
     * Fields are filled from the form only after every check in onClick passes, and the same
     * object is sent again by submitRegistration.
     */
    private Users users = new Users();
    private EditText etName;
    private EditText etCode;
    private EditText etQrcode;
    private EditText etCard;
    MyDialog builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register_two);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        etName = findViewById(R.id.et_name);
        etCode = findViewById(R.id.et_code);
        etQrcode = findViewById(R.id.et_qrcode);
        etCard = findViewById(R.id.et_card);

    }

    @Override
    public void initClick() {
        super.initClick();
        findViewById(R.id.tv_break).setOnClickListener(this);
        findViewById(R.id.bt_pwd).setOnClickListener(this);
    }

    /**
     * The back link only closes the screen. The submit button stops at the first failed check, so
     * each tap shows at most one toast and sends nothing unless every check passes.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_break:
                finish();
                break;
            case R.id.bt_pwd:
                String stCode = etCode.getText().toString();
                String stName = etName.getText().toString();
                String stQrcode = etQrcode.getText().toString();
                String stCard = etCard.getText().toString();
                if (StringUtils.isEmpty(stName)) {
                    showToast("姓名用于实名认证，不能为空");
                    return;
                }
                if (StringUtils.isEmpty(stCode)) {
                    showToast("朋友的邀请码，不能为空");
                    return;
                }
                if (StringUtils.isEmpty(stQrcode)) {
                    showToast("自己的邀请码，不能为空");
                    return;
                }
                // Lengths of 6 or more pass: a 5-character code fails because 5 > 5 is false,
                // while a 6-character code passes.
                if (!(stQrcode.length() > 5)) {
                    showToast("自己的邀请码，长度必须大于6位");
                    return ;
                }
                if(!RegluarUtils.isLetter(stQrcode)){
                    Toast.makeText(this,"邀请码只能是数字或者字母",Toast.LENGTH_SHORT).show();
                    return;
                }
                // When RegluarUtils.isLetterNumber returns true, registration stops here with the
                // already-registered message and no request is made.
                if (RegluarUtils.isLetterNumber(stQrcode)) {
                    showToast("您设置的邀请码已被注册，请重新设置");
                    return;
                }
                // The ID card is checked last, so its error appears only once the name and both
                // invite codes have passed.
                if (!StringUtils.isIDNumber(stCard)) {
                    showToast("身份证号格式错误");
                    return;
                }
                // Email and password do not come from this form; they are read from shared
                // preferences under these two keys.
                String etMail = getSharedPreferences("etMail");
                String pwdEnd = getSharedPreferences("pwdEnd");
                users.setBuName(stName);
                users.setPassword(pwdEnd);
                users.setBuMail(etMail);
                users.setPbucode(stQrcode);
                users.setBucode(stCode);
                users.setBuCard(stCard);
                // This posts straight away as request code 1, without the loading() call that
                // submitRegistration makes. The reply is handled in case 1 of onSuccessfulStrType.
                hucRequestInterfase.executeStr(this, String.class, 1, Request.Method.POST, "https://api.example/pay_main/registerm2", hucParameInterfase.getRequestParameter(users), true);
                break;
        }
    }
    /**
     * Shows the loading indicator and posts the already-filled users object as request 1. It is
     * called only from case 3 of onSuccessfulStrType, when that reply equals 成功.
     */
    private void submitRegistration() {
        loading();
        hucRequestInterfase.executeStr(this, String.class, 1, Request.Method.POST, "https://api.example/pay_main/registerm2", hucParameInterfase.getRequestParameter(users), true);
    }

    @Override
    public void onSuccessfulStrType(int what, Object o) {
        super.onSuccessfulStrType(what, o);
        switch (what) {
            case 1:
                String res = (String) o;
                // Only the exact server text 注册成功 closes this screen and opens LoginActivity.
                // Every reply, success or not, is still shown as a toast.
                if ("注册成功".equals(res)) {
                    finish();
                    sendIntent(this, LoginActivity.class);
                }
                showToast(res);
                break;
            case 3:
                String s = o.toString();
                if ("成功".equals(s)) {
                    submitRegistration();
                } else {
                    showToast(s);
                }
                break;
        }
        loadDismiss();
    }

    /**
     * Its methods are called by page script on a thread other than the UI thread. For that reason
     * signal posts all of its work, including touching views and the dialog, to the UI thread.
     */
    public class vaptchaInterface {

        @JavascriptInterface
        public void signal(String csessionid, String ncToken, String sig) {
            try {
                RegisterTowActivity.this.runOnUiThread(() -> {
                    System.out.println(csessionid);
                    System.out.println(ncToken);
                    System.out.println(sig);
                    Map<String, String> parameters = new HashMap<>();
                    builder.dismiss();
                    parameters.put("nc_token", ncToken);
                    parameters.put("csessionid", csessionid);
                    parameters.put("sig", sig);
                    parameters.put("phone", etCard.getText().toString());
                    // 开始验证
                    hucRequestInterfase.executeStr(RegisterTowActivity.this, String.class, 3, Request.Method.POST,  "https://api.example/fit/auth", parameters, true);
                    builder.dismiss();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
