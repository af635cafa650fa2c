/*
 * Shows the customer-service QQ contact. On every onStart, pageVo's likeName is set to QQ and
 * posted as request 5, and onSuccessfulStrType writes the content of the returned HomeVo into
 * tvQq.
 */
package com.jaldero.m2.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Request;
import com.jaldero.m2.R;
import com.jaldero.m2.ui.base.BaseActivity;
import com.jaldero.m2.ui.model.HomeVo;

/**
 * 联系我们
 */
public class ServiceActivity extends BaseActivity {
    private TextView tvQq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_service);
        super.onCreate(savedInstanceState);
        tvActionbarTitle.setText("联系我们");
    }

    @Override
    public void initView() {
        super.initView();
        tvQq = findViewById(R.id.tvQq);

    }

    /**
     * Requested on every onStart rather than once in onCreate, so coming back to the screen
     * fetches the text again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getQQ();
    }

    /**
     * 获取客服QQ
     */
    private void getQQ() {
        pageVo.setLikeName("QQ");
        hucRequestInterfase.executeStr(this, HomeVo.class, 5, Request.Method.POST, "https://api.example/main/version", hucParameInterfase.getRequestParameter(pageVo), true);
    }

    @Override
    public void onSuccessfulStrType(int what, Object o) {
        super.onSuccessfulStrType(what, o);
        switch (what) {
            case 5:
                // If the reply is not a HomeVo, the text is left unchanged. This screen never
                // calls loading(), so there is no indicator to dismiss.
                if (o instanceof HomeVo) {
                    HomeVo homeVo = (HomeVo) o;
                    tvQq.setText(homeVo.getContent());
                }
                break;
        }
    }
}
