/*
 * Submits real-name verification. Name and ID number come in as extras, and the user adds a phone
 * number and bank card number. The fields are looked up in initView, and the prefilled values are
 * written after super.onCreate. The submit button validates input, sends a CertificationVo
 * carrying the token, and ends the screen when the reply reports success.
 */
package com.jaldero.m2.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.jaldero.m2.R;
import com.jaldero.m2.ui.base.BaseActivity;
import com.jaldero.m2.ui.model.CertificationVo;
import com.jaldero.m2.utils.RegluarUtils;
import com.jaldero.m2.utils.StringUtils;

/**
 * 实名认证：姓名、身份证号由上一页带入，填写手机号和银行卡号后提交
 */
public class IdentificationCardActivity extends BaseActivity {
    private EditText etName, etCard, etPhone, etYhk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_identification);
        super.onCreate(savedInstanceState);
        tvActionbarTitle.setText("实名认证");
        // This must follow super.onCreate, because etName and etCard are assigned in initView.
        etName.setText(getIntent().getStringExtra("name"));
        etCard.setText(getIntent().getStringExtra("card"));
    }

    @Override
    public void initView() {
        super.initView();
        etName = (EditText) findViewById(R.id.et_name);
        etCard = (EditText) findViewById(R.id.et_card);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etYhk = (EditText) findViewById(R.id.et_yhk);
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
            CertificationVo vo = new CertificationVo();
            vo.setBcName(etName.getText().toString());
            vo.setBcCard(etCard.getText().toString());
            vo.setBcPhone(etPhone.getText().toString());
            vo.setBcYhk(etYhk.getText().toString());
            // Only the phone format and a non-empty card number are checked. Name and ID number
            // are sent as they are.
            if (!RegluarUtils.isMobile(vo.getBcPhone())) {
                showToast("手机号码格式错误");
                return;
            }
            if (StringUtils.isEmpty(vo.getBcYhk())) {
                showToast("银行卡号不能为空");
                return;
            }
            vo.setToken(pageVo.getToken());
            loading();
            hucRequestInterfase.executeStr(this, String.class, 1, Request.Method.POST, "https://backend.example/pay_main/certification", hucParameInterfase.getRequestParameter(vo), true);
        }
    }

    @Override
    public void onSuccessfulStrType(int type, Object object) {
        super.onSuccessfulStrType(type, object);
        if (type == 1) {
            String message = String.valueOf(object);
            // Any reply containing "成功" counts as success and closes the screen. The reply is
            // shown as a toast either way.
            if (message.contains("成功")) {
                finish();
            }
            showToast(message);
        }
        loadDismiss();
    }
}
