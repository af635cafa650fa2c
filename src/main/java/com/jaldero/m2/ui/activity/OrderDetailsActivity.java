/*
 * Loads one bill by the orderId extra and shows its name, direction, signed amount, time and user.
 * The request is sent from onCreate after the base class has run initView, which fills the text
 * fields used by the reply.
 */
package com.jaldero.m2.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Request;
import com.jaldero.m2.R;
import com.jaldero.m2.ui.base.BaseActivity;
import com.jaldero.m2.ui.model.EcologyOrder;

/**
 * 账单详情，按 orderId 加载
 */
public class OrderDetailsActivity extends BaseActivity {
    private TextView tvName, tvState, tvPrice, tvTime, tvUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_details);
        super.onCreate(savedInstanceState);
        tvActionbarTitle.setText("账单详情");

        // The order id goes to the server in pageVo's id field.
        pageVo.setId(getIntent().getStringExtra("orderId"));
        loading();
        hucRequestInterfase.executeStr(this, EcologyOrder.class, 1, Request.Method.POST, "https://api.example/pay_list/orderDetails", hucParameInterfase.getRequestParameter(pageVo), true);
    }

    @Override
    public void initView() {
        super.initView();
        tvName = (TextView) findViewById(R.id.tv_name);
        tvState = (TextView) findViewById(R.id.tv_state);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvUser = (TextView) findViewById(R.id.tv_user);
    }

    @Override
    public void onSuccessfulStrType(int type, Object object) {
        super.onSuccessfulStrType(type, object);
        if (type == 1) {
            if (object instanceof EcologyOrder) {
                EcologyOrder order = (EcologyOrder) object;
                // 账单状态 1支出，其余为收入
                boolean out = "1".equals(order.getBeoState());
                tvName.setText(order.getBeoName());
                tvState.setText(out ? "支出" : "收入");
                // For state "1" and price "5", this shows "-5㎡". Any other state gives "+5㎡".
                tvPrice.setText((out ? "-" : "+") + order.getBeoPrice() + "㎡");
                tvTime.setText(order.getCreateTimeStr());
                tvUser.setText(order.getBuName());
            } else {
                showToast(String.valueOf(object));
            }
        }
        loadDismiss();
    }
}
