/*
 * Handles the first step of a transfer out: it collects a destination address, posts it together
 * with the app version name to the getUsers endpoint, and waits for a string reply. The shared
 * payOrderVo keeps the address between the click and the reply. Two fixed refusal texts are shown
 * as toasts. Any other reply is treated as the account name and passed on to Pay2Activity.
 */
package com.jaldero.m2.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.jaldero.m2.R;
import com.jaldero.m2.ui.base.BaseActivity;
import com.jaldero.m2.ui.model.PayOrderVo;
import com.jaldero.m2.utils.PackageUtils;
import com.jaldero.m2.utils.StringUtils;

/**
 *    转出地址请求网络
 */
public class Pay1Activity extends BaseActivity {
    private EditText etAddress;
    private PayOrderVo payOrderVo=new PayOrderVo();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay1);
        super.onCreate(savedInstanceState);
        tvActionbarTitle.setText("转出地址");
    }

    @Override
    public void initView() {
        super.initView();
        etAddress=(EditText)findViewById(R.id.et_address);
    }

    @Override
    public void initClick() {
        super.initClick();
        findViewById(R.id.bt_pwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.bt_pwd){
            // The loading indicator goes up before validation, so the empty-address branch must
            // dismiss it again before returning.
            loading();
            String address=etAddress.getText().toString();
            if(StringUtils.isEmpty(address)){
                loadDismiss();
                showToast("请填写地址");
                return;
            }

            // remake carries the app version name
            payOrderVo.setRemake(PackageUtils.getAppVersionName(this));
            payOrderVo.setAddress(address);
            // Request type 1 with String.class means the reply comes back to onSuccessfulStrType
            // as a String under type 1.
            hucRequestInterfase.executeStr(Pay1Activity.this, String.class, 1, Request.Method.POST, "https://api.example/pay_order/getUsers", hucParameInterfase.getRequestParameter(payOrderVo), true);
        }
    }

    @Override
    public void onSuccessfulStrType(int type, Object object) {
        super.onSuccessfulStrType(type, object);
        if(type == 1){
            String content = (String) object;
            // Only these two exact texts count as refusals. Every other string, even an unexpected
            // one, is forwarded as the "name" extra.
            if ("地址不存在".equals(content)) {
                showToast(content);
            } else if("暂时关闭".equals(content)){
                showToast(content);
            }else{
                Intent intent=new Intent();
                intent.setClass(this,Pay2Activity.class);
                intent.putExtra("name",content);
                intent.putExtra("address",payOrderVo.getAddress());
                startActivity(intent);
                // Finishing here means going back from Pay2Activity skips this address step.
                finish();
            }
        }
        // Runs for every type, so the indicator shown in onClick is cleared whether the reply was
        // handled or not.
        loadDismiss();
    }
}
