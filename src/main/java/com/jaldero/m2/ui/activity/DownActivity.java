/*
 * Shows the installed and latest app versions. onCreate requests the version record, and
 * onSuccessfulStrType compares it with the installed version name. When the two differ, it shows
 * the release notes and a download button that opens a fixed URL in a viewer app.
 */
package com.jaldero.m2.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.jaldero.m2.R;
import com.jaldero.m2.ui.base.BaseActivity;
import com.jaldero.m2.ui.model.HomeVo;
import com.jaldero.m2.utils.PackageUtils;

/**
 * 版本更新
 */
public class DownActivity extends BaseActivity {


    private TextView tvVersion,tvContent,tvLabel;
    private Button btLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_down);
        super.onCreate(savedInstanceState);
        tvActionbarTitle.setText("版本更新");
        getVersion();
    }

    @Override
    public void initView() {
        super.initView();
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvLabel = (TextView) findViewById(R.id.tv_label);
        btLoad = (Button) findViewById(R.id.bt_load);
    }

    @Override
    public void initClick() {
        super.initClick();
        btLoad.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.bt_load:
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://download.example"));
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    public void onSuccessfulStrType(int what, Object obj) {
        super.onSuccessfulStrType(what, obj);
        if (what == 1) {
            // Replies that are not a HomeVo leave the screen as it is.
            if (obj instanceof HomeVo){
              HomeVo homeVo = (HomeVo) obj;
              String content = homeVo.getContent();
                String appVersionName = PackageUtils.getAppVersionName(this);
                tvVersion.setText("当前版本:"+appVersionName);
                // The first comma-separated part of content is taken as the newest version. With
                // no comma, split returns the whole string, so "1.3.0" still works.
                String[] split = content.split(",");
                String newVersion = split[0];
                tvLabel.setText("最新版本:"+newVersion);
                // Any textual difference counts as an update, even if the server version is older.
                // Installed 1.2.0 against 1.3.0 shows the title text and the button; equal names
                // hide both.
                if (!appVersionName.equals(newVersion)) {
                    tvContent.setText(homeVo.getTitle());
                    tvContent.setVisibility(View.VISIBLE);
                    btLoad.setVisibility(View.VISIBLE);
                }else {
                    tvContent.setVisibility(View.GONE);
                    btLoad.setVisibility(View.GONE);
                }
            }

        }
        // The loading indicator is dismissed for every reply, whatever its code.
        loadDismiss();
    }

    /**
     * /main/version
     */
    private void getVersion() {
        // likeName is set on the shared pageVo before pageVo is turned into request parameters.
        pageVo.setLikeName("钱包");
        hucRequestInterfase.executeStr(this, HomeVo.class, 1, Request.Method.POST, "https://service.example/main/version", hucParameInterfase.getRequestParameter(pageVo), true);
    }
}
