/*
 * Shows an authorization screen whose confirm button is enabled only while the consent checkbox is
 * ticked. Confirming, or pressing the action bar's left control, starts another app's login
 * activity by explicit component and closes this one. The stored token is passed only on confirm.
 * With no login yet (token001), the screen redirects to LoginAuthorActivity at once.
 */
package com.jaldero.m2.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jaldero.m2.R;
import com.jaldero.m2.ui.base.BaseActivity;

/**
 * 授权登录
 */
public class AuthorizationActivity extends BaseActivity {

    private CheckBox checkBox;
    private Button bt_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_authorization);
        super.onCreate(savedInstanceState);
        // The special token "token001" (no login yet) skips this screen and opens
        // LoginAuthorActivity instead; super.onCreate has read the stored token into pageVo.
        if ("token001".equals(pageVo.getToken())) {
            sendIntent(this, LoginAuthorActivity.class);
            finish();
        }else {
            tvActionbarTitle.setText("M2授权登录");
        }


    }



    @Override
    public void initView() {
        super.initView();
        checkBox = (CheckBox) findViewById(R.id.cb_info);
        bt_pwd = (Button) findViewById(R.id.bt_pwd);

        // Ticking the box restyles and enables the button, and unticking greys and disables it, so
        // the confirm path can only run once consent is given.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    bt_pwd.setTextColor(getResources().getColor(R.color.white));
                    bt_pwd.setBackgroundResource(R.drawable.radius8);
                    bt_pwd.setEnabled(true);
                }else {
                    bt_pwd.setTextColor(getResources().getColor(R.color.colorFont2));
                    bt_pwd.setBackgroundResource(R.drawable.radius08);
                    bt_pwd.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void initClick() {
        super.initClick();
        bt_pwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view){
        // The token is read on every click, even for the back control, which does not send it.
        String token = getSharedPreferences("tokenRSA");
        ComponentName comp = new ComponentName("com.example.wbh","com.example.wbh.ui.view.LoginActivity");
        Intent intent = new Intent();
        // super.onClick is not called, so the base class's click handling is skipped and only
        // these two ids are handled here. Both cases need the target app to be installed, or
        // startActivity throws ActivityNotFoundException. FLAG_ACTIVITY_NEW_TASK starts that
        // activity in its own task.
        switch (view.getId()){
            case R.id.lay_actionbar_left:
                intent.setComponent(comp);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.bt_pwd:
                intent.setComponent(comp);
                intent.putExtra("token",token);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;

        }
    }
}
