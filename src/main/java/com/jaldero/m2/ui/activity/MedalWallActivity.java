/*
 * Shows the medal list and lets a medal be claimed, then reloads the list. Request type 1 loads
 * the list and type 2 sends a claim. Each list reply builds a new adapter that reports taps back
 * through getInputFinish. A successful claim calls initData again to refresh.
 */
package com.jaldero.m2.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.android.volley.Request;
import com.jaldero.m2.R;
import com.jaldero.m2.ui.adapter.MeadWallAdatper;
import com.jaldero.m2.ui.base.BaseActivity;
import com.jaldero.m2.ui.inter.OnGetInputFinish;
import com.jaldero.m2.ui.model.MwRecordVo;

import java.util.List;

/**
 * 勋章墙：列表，可领取的勋章点击领取后重新加载
 */
public class MedalWallActivity extends BaseActivity implements OnGetInputFinish {
    private ListView lvMedal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_medal_wall);
        super.onCreate(savedInstanceState);
        tvActionbarTitle.setText("勋章墙");
        initData();
    }

    @Override
    public void initView() {
        super.initView();
        lvMedal = (ListView) findViewById(R.id.lv_medal);
    }

    private void initData() {
        loading();
        // Loading is shown here. The matching loadDismiss comes in onSuccessfulStrType.
        hucRequestInterfase.executeStr(this, MwRecordVo.class, 1, Request.Method.POST, "https://mining.example/meda/list", hucParameInterfase.getRequestParameter(pageVo), false);
    }

    // 领取勋章奖励
    @Override
    public void getInputFinish(MwRecordVo medal) {
        MwRecordVo mwRecordVo = new MwRecordVo();
        mwRecordVo.setToken(pageVo.getToken());
        // The claim sends the token, language "1", and the tapped medal's grade and type.
        mwRecordVo.setLanguage("1");
        mwRecordVo.setGrade(medal.getGrade());
        mwRecordVo.setType(medal.getType());
        loading();
        hucRequestInterfase.executeStr(this, String.class, 2, Request.Method.POST, "https://mining.example/meda/updateStatus", hucParameInterfase.getRequestParameter(mwRecordVo), false);
    }

    @Override
    public void onSuccessfulStrType(int type, Object object) {
        super.onSuccessfulStrType(type, object);
        switch (type) {
            case 1:
                if (object instanceof List) {
                    // The adapter is rebuilt on every load, with this activity as its claim
                    // callback.
                    lvMedal.setAdapter(new MeadWallAdatper(this, (List) object, R.layout.item_medal_wall, this));
                } else {
                    showToast(String.valueOf(object));
                }
                break;
            case 2:
                String message = (String) object;
                if ("成功".equals(message)) {
                    // The current loader is closed before initData opens a new one. The return
                    // skips the loadDismiss at the end so the reload's loader stays up.
                    loadDismiss();
                    initData();
                    return;
                }
                showToast(message);
                break;
        }
        loadDismiss();
    }
}
