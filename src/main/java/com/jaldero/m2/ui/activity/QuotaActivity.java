/*
 * Runs the quota-grab screen. On open it queries the task counts as type 1. It then shows the
 * remaining places, clickNum minus num, as wave progress out of clickNum, and enables the grab
 * button only while places remain. A grab posts addTaskAttre as type 2. The reply "实名认证已授权" closes
 * this screen and opens TaskAttestationActivity. Any other reply re-queries the counts and is
 * shown as a toast. Both requests use the type "名额领取".
 */
package com.jaldero.m2.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.jaldero.m2.R;
import com.jaldero.m2.ui.base.BaseActivity;
import com.jaldero.m2.ui.model.TaskCount;
import com.jaldero.m2.ui.view.progress.WaterWaveProgress;

/**
 * 抢名额
 */
public class QuotaActivity extends BaseActivity {
    private TextView tvTask;
    private LinearLayout llTask;
    private TextView tvContent;
    private WaterWaveProgress waveProgress;
    private TaskCount taskCount = new TaskCount();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_quota);
        super.onCreate(savedInstanceState);
        // The wave view is looked up here instead of in initView, so it is available only after
        // super.onCreate returns.
        waveProgress = (WaterWaveProgress) findViewById(R.id.waterWaveProgress1);
        waveProgress.setShowProgress(true);
        waveProgress.animateWave();
        //不显示文字
        waveProgress.setShowText(false);
        tvActionbarTitle.setText("抢名额");
        // This first query fills the wave and the button state; until it answers, the button keeps
        // its layout state.
        getTaskCount();
    }

    @Override
    public void initView() {
        super.initView();
        tvTask = (TextView) findViewById(R.id.tv_task);
        llTask = (LinearLayout) findViewById(R.id.ll_task);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    public void initClick() {
        super.initClick();
        tvTask.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_task://抢名额
                getAddCount();
                break;
        }
    }

    @Override
    public void onSuccessfulStrType(int type, Object object) {
        switch (type) {
            case 1:
                if (object instanceof TaskCount) {
                    TaskCount taskInfo = (TaskCount) object;
                    // Both counts arrive as strings. A null or non-numeric value makes
                    // Integer.parseInt throw NumberFormatException.
                    int clickCount = Integer.parseInt(taskInfo.getClickNum());
                    int count = Integer.parseInt(taskInfo.getNum());
                    waveProgress.setMaxProgress(clickCount);
                    // With clickNum "100" and num "30", max is 100 and progress is 70, so the
                    // button stays enabled. With num "100", remaining is 0 and the button is
                    // disabled with the finished text.
                    int remaining = clickCount - count;
                    waveProgress.setProgress(remaining);
                    tvContent.setText(taskInfo.getRemark());
                    // A remaining count of zero or less disables the button and swaps in the "_h"
                    // background.
                    if (remaining > 0) {
                        tvTask.setEnabled(true);
                        tvTask.setText("抢名额");
                        llTask.setBackgroundResource(R.drawable.radius42_down);
                    } else {
                        tvTask.setText("今天名额发放完毕");
                        tvTask.setEnabled(false);
                        llTask.setBackgroundResource(R.drawable.radius42_down_h);
                    }
                }
                break;
            case 2:
                String content = object.toString();
                // Only this exact reply leads to the real-name screen; any other text counts as a
                // grab result.
                if ("实名认证已授权".equals(content)) {//去实名认证
                    finish();
                    // 跳转实名认证
                    sendIntent(QuotaActivity.this, TaskAttestationActivity.class);
                } else {
                    // The counts are re-queried after each grab result, so the wave and the button
                    // show the new remaining value.
                    getTaskCount();//再次查询
                    showToast(content);
                }
                break;

        }
        loadDismiss();
    }

    /**
     * 查询
     */
    private void getTaskCount() {
        loading();
        // Sets the type on the shared pageVo, which is then sent as the query body.
        pageVo.setType("名额领取");
        hucRequestInterfase.executeStr(this, TaskCount.class, 1, Request.Method.POST, "https://api.example/pay_main/taskOneAttres", hucParameInterfase.getRequestParameter(pageVo), true);
    }

    /**
     * 抢名额
     */
    public void getAddCount() {
        loading();
        // The grab request uses its own TaskCount body, with the type set here and the token
        // copied from pageVo.
        taskCount.setToaType("名额领取");
        taskCount.setToken(pageVo.getToken());
        hucRequestInterfase.executeStr(this, String.class, 2, Request.Method.POST, "https://api.example/pay_main/addTaskAttre", hucParameInterfase.getRequestParameter(taskCount), true);
    }
}
