/*
 * Handles the second transfer step, in two requests that must happen in order. First it shows the
 * name and address received from Pay1Activity, takes an amount and an optional note, and posts
 * payOrderVo to advanceInwardTurn as type 1. A reply containing "M2" is stored as the id on pageVo
 * and opens the password popup. The password typed into the popup is RSA-encrypted onto pageVo and
 * posted to inwardTurn as type 2. The exact success text "转出成功" closes the popup and the activity.
 */
package com.jaldero.m2.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.jaldero.m2.R;
import com.jaldero.m2.ui.base.BaseActivity;
import com.jaldero.m2.ui.inter.OnPasswordInputFinish;
import com.jaldero.m2.ui.model.PayOrderVo;
import com.jaldero.m2.ui.model.Users;
import com.jaldero.m2.ui.widget.PopEnterPassword;
import com.jaldero.m2.utils.RSAEncrypt;
import com.jaldero.m2.utils.StringUtils;

/**
 *    转出数量
 *    address 地址
 *
 *    确定
 */
public class Pay2Activity extends BaseActivity implements OnPasswordInputFinish {
    private TextView tvName;
    private EditText etNum;
    private EditText etRemake;
    /**
     * Starts with the address from the intent; onClick adds count and remake, and initNetWork adds
     * the token.
     */
    private PayOrderVo payOrderVo=new PayOrderVo();
    private  PopEnterPassword popEnterPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay2);
        super.onCreate(savedInstanceState);
        tvActionbarTitle.setText("转出数量");

        // Both extras are put by Pay1Activity; "name" is the reply text of its getUsers request.
        String address=getIntent().getExtras().getString("address");
        String name=getIntent().getExtras().getString("name");
        // tvName is assigned in initView, and it is used here after super.onCreate, so initView
        // has already run by this point.
        tvName.setText(name);
        payOrderVo.setAddress(address);
    }

    @Override
    public void initView() {
        super.initView();
        tvName=(TextView)findViewById(R.id.tv_name);
        etNum=(EditText)findViewById(R.id.et_num);
        etRemake=(EditText)findViewById(R.id.et_remake);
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
            String num=etNum.getText().toString();
            if(StringUtils.isEmpty(num)){
                showToast("数量不能为空");
                return;
            }
            String remake=etRemake.getText().toString();
            // An empty note leaves remake untouched, so a note set on an earlier click of the same
            // screen is sent again.
            if(!StringUtils.isEmpty(remake)){
                payOrderVo.setRemake(remake);
            }

            // The amount is sent as the raw field text; the only check here is that it is
            // non-empty.
            payOrderVo.setCount(num);
            initNetWork();
        }
    }

    private void initNetWork(){
        loading();
        // The token is copied from pageVo on every send, so payOrderVo carries the current token.
        payOrderVo.setToken(pageVo.getToken());
        hucRequestInterfase.executeStr(Pay2Activity.this, String.class, 1, Request.Method.POST, "https://api.example/pay_order/advanceInwardTurn", hucParameInterfase.getRequestParameter(payOrderVo), true);
    }


    @Override
    public void onSuccessfulStrType(int type, Object object) {
        super.onSuccessfulStrType(type, object);
        if(type == 1){
            String content = (String) object;
            // The test is for the substring "M2" anywhere in the reply. Without it, the reply is
            // only a message to show.
            if (content.indexOf("M2") == -1) {
                showToast(content);
            } else {
                // The id stored here is what the later inwardTurn request carries, because that
                // request sends pageVo, not payOrderVo.
                pageVo.setId(content);
                // The popup is built only once. While it exists, a repeated type-1 success only
                // replaces the id and opens no second popup.
                if(popEnterPassword==null){
                    // The label is the amount text plus "㎡": an amount of "12" shows as "12㎡".
                    popEnterPassword=new PopEnterPassword(this,this,etNum.getText().toString()+ "㎡");
                    popEnterPassword.showAtLocation(findViewById(R.id.bt_pwd), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }

        }else if(type==2){
            String message = (String) object;
            // Only the exact success text closes the popup and the screen. Every reply, success or
            // not, is still shown as a toast.
            if ("转出成功".equals(message)) {
                if(popEnterPassword!=null){
                    popEnterPassword.dismiss();
                    popEnterPassword=null;
                }
                finish();
            }
            showToast(message);
        }
        loadDismiss();
    }

    @Override
    public void inputFinish(String pwd) {
        // An empty password acts as a cancel. Clearing the field lets the next type-1 success
        // build a fresh popup.
        if(StringUtils.isEmpty(pwd)) {
            if (null != popEnterPassword) {
                popEnterPassword.dismiss();
                popEnterPassword = null;
            }
            return;
        }
        loading();
        pageVo.setRsa(RSAEncrypt.encrypt(pwd));
        // Type 2 routes the reply to the branch that reads it as a String message.
        hucRequestInterfase.executeStr(Pay2Activity.this, Users.class, 2, Request.Method.POST, "https://api.example/pay_order/inwardTurn", hucParameInterfase.getRequestParameter(pageVo), true);
    }
}
