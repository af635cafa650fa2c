/*
 * Fetches one summary record, fills six text views from it, and then starts a countdown shown in
 * tvTime. The request is sent from initClick. The single reply handler does one of three things:
 * it shows the data, it closes the screen with RESULT_OK when the reply is one exact text, or it
 * shows any other reply as a toast.
 */
package com.jaldero.m2.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Request;
import com.jaldero.m2.R;
import com.jaldero.m2.ui.base.BaseActivity;
import com.jaldero.m2.ui.model.CountPowerVo;
import com.jaldero.m2.utils.TextCountdownUtils;

public class ForgetActivity extends BaseActivity {


    TextView tvTime,tvYes,tvNo,tvCountUser,tvActiveUser,tvFormula;
    TextCountdownUtils myCountdownUtils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forget);
        super.onCreate(savedInstanceState);
        tvActionbarTitle.setText("总算力");
    }

    @Override
    public void initView() {
        super.initView();
        tvTime = findViewById(R.id.tv_time);
        tvYes = findViewById(R.id.tv_yes);
        tvNo = findViewById(R.id.tv_no);
        tvCountUser = findViewById(R.id.tv_count_user);
        tvActiveUser = findViewById(R.id.tv_active_user);
        tvFormula = findViewById(R.id.tv_formula);
    }

    @Override
    public void initClick() {
        super.initClick();
        getCountPower();
    }

    private void getCountPower() {
        hucRequestInterfase.executeStr(this, CountPowerVo.class,1,Request.Method.POST, "https://service.example/main/getCountPower2"
                , hucParameInterfase.getRequestParameter(pageVo),true);
    }

    @Override
    public void onSuccessfulStrType(int requestCode, Object obj) {
        super.onSuccessfulStrType(requestCode, obj);
        switch (requestCode) {
            case 1:
                if (obj instanceof CountPowerVo) {
                    CountPowerVo miningVo = (CountPowerVo) obj;
                    tvTime.setText(miningVo.getEndTime());
                    tvYes.setText(miningVo.getMiningYes());
                    tvNo.setText(miningVo.getMiningNo());
                    tvCountUser.setText(miningVo.getCountUser());
                    tvActiveUser.setText(miningVo.getActiveUser());
                    tvFormula.setText(miningVo.getFormula());

                    // getFormulaLong must hold a whole number, or Long.parseLong throws. The
                    // countdown runs with a 1000 interval on tvTime, the same view that was just
                    // given the end time.
                    myCountdownUtils = new TextCountdownUtils(this,tvTime, Long.parseLong(miningVo.getFormulaLong()),1000);
                    myCountdownUtils.start();
                } else if ("结束挖矿".equals(obj.toString())) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    showToast(obj.toString());
                }
                break;
            // Only request code 1 is sent from this screen, so any other code throws
            // IllegalStateException instead of being ignored.
            default:
                throw new IllegalStateException("Unexpected value: " + requestCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown exists only after a successful data reply. Cancelling it here stops
        // further updates to tvTime once the activity is destroyed.
        if (myCountdownUtils != null){
            myCountdownUtils.cancel();
        }
    }
}
