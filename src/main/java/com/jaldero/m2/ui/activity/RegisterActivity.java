/*
 * Runs the first registration step. It checks the account, which must be at least 4 characters,
 * the password against RegluarUtils.isLetterDigit, and that the confirmation matches. It then
 * saves the account and password to shared preferences and posts the email on pageVo to
 * isActivationUser as type 1. The exact reply "通过" closes this screen and opens
 * RegisterTowActivity; any other reply is shown as a toast. A type-3 reply of "成功" repeats the
 * activation check through checkActivation.
 */
package com.jaldero.m2.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.jaldero.m2.R;
import com.jaldero.m2.ui.base.BaseActivity;
import com.jaldero.m2.ui.model.Users;
import com.jaldero.m2.utils.RegluarUtils;
import com.jaldero.m2.utils.StringUtils;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {
    private EditText etMail;
    private EditText etPwd;
    private EditText etPwdEnd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        etMail=(EditText) findViewById(R.id.et_mail);
        etPwd=(EditText) findViewById(R.id.et_pwd);
        etPwdEnd=(EditText)findViewById(R.id.et_pwd_end);
    }

    @Override
    public void initClick() {
        super.initClick();
        findViewById(R.id.bt_pwd).setOnClickListener(this);
        findViewById(R.id.tv_break).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.bt_pwd:
                String etMailEnd=etMail.getText().toString();
                String etPwdContent=etPwd.getText().toString();
                String etPwdContentEnd=etPwdEnd.getText().toString();

                if(StringUtils.isEmpty(etMailEnd)){
                    showToast("账号不能为空！");
                    return;
                }
                // A length of 3 or less is rejected, so "abc" fails and "abcd" passes.
                if(etMailEnd.length()<=3){
                    showToast("账号最少4位");
                    return;
                }
                // The password rule lives in RegluarUtils.isLetterDigit; the toast text only
                // describes it to the user.
                if (!RegluarUtils.isLetterDigit(etPwdContent)){
                    showToast("密码长度必须8~16位，并且包含字母和数字");
                    return;
                }

                // This runs only after the password passed the rule, so a mismatch is reported
                // only for a valid first entry.
                if(!etPwdContent.equals(etPwdContentEnd)){
                    showToast("两次输入密码必须一致");
                    return;
                }
                // Both values are stored before the request is sent, so they stay saved even if
                // the server refuses the account.
                setSharedPreferences("etMail",etMailEnd);
                setSharedPreferences("pwdEnd",etPwdContentEnd);
                pageVo.setEmail(etMailEnd);
                // This is the same request as checkActivation, but it is sent without calling
                // loading() first.
                hucRequestInterfase.executeStr(RegisterActivity.this,Users.class,1,Request.Method.POST, "https://api.example/token/isActivationUser",hucParameInterfase.getRequestParameter(pageVo),true);
                break;

            case R.id.tv_break:
                finish();
                break;
        }
    }

    /**
     * Sends the activation check again with pageVo as it stands, showing the loading indicator
     * first. Its reply comes back as type 1.
     */
    private void checkActivation(){
        loading();
        hucRequestInterfase.executeStr(RegisterActivity.this,Users.class,1,Request.Method.POST, "https://api.example/token/isActivationUser",hucParameInterfase.getRequestParameter(pageVo),true);
    }

    @Override
    public void onSuccessfulStrType(int type, Object object) {
        super.onSuccessfulStrType(type, object);
        switch (type){
            case 1:
                String message = (String ) object;
                // Only the exact text "通过" moves on to the next registration screen.
                if("通过".equals(message)){
                    finish();
                    sendIntent(RegisterActivity.this,RegisterTowActivity.class);
                }else{
                    showToast(message);
                }
                break;
            case 3:
                String message3 = object.toString();
                if ("成功".equals(message3)) {
                    // A "成功" reply under type 3 re-runs the type-1 activation check.
                    checkActivation();
                }else{
                    showToast(message3);
                }
                break;
        }
        // Runs after every type, so the indicator from checkActivation is cleared when the reply
        // arrives.
        loadDismiss();
    }

}
