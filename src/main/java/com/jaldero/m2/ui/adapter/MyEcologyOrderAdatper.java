/*
 * Shows the user's ecology bills as income or expense rows, and opens OrderDetailsActivity with
 * the order id when a row is tapped. beoState "1" means expense, shown with a red marker and a
 * minus sign. Every other value is income, shown with a green marker and a plus sign.
 */
package com.jaldero.m2.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jaldero.m2.R;
import com.jaldero.m2.refresh.baseadapter.CommonAdapter;
import com.jaldero.m2.refresh.baseadapter.ViewHolder;
import com.jaldero.m2.ui.activity.OrderDetailsActivity;
import com.jaldero.m2.ui.model.EcologyOrder;

import java.util.List;

public class MyEcologyOrderAdatper extends CommonAdapter<EcologyOrder> {
    /**
     * Used from the click listener to start the detail activity.
     */
    private Context mContext;


    public MyEcologyOrderAdatper(Context context, int layoutId, List<EcologyOrder> list) {
        super(context, layoutId, list);
        mContext = context;
    }

    @Override
    protected void convert(ViewHolder vh, final EcologyOrder ecologyOrder, int position) {

        // 账单状态 1支出，其余为收入
        String beoState = ecologyOrder.getBeoState();

        vh.setText(R.id.tv_time, ecologyOrder.getCreateTimeStr());
        // "0" and default share one branch, so any state except "1" counts as income. For example,
        // beoPrice "12" shows "-12㎡" for state 1 and "+12㎡" otherwise.
        switch (beoState) {
            // 支出
            case "1":
                vh.setText(R.id.tv_red, "支出");
                vh.setBackgroundRes(R.id.iv_red, R.drawable.radius100_red);
                vh.setTextColorRes(R.id.tv_red, R.color.colorMainLight2);
                vh.setText(R.id.tv_price, "-" + ecologyOrder.getBeoPrice() + "㎡");
                break;
            // 收入
            case "0":
            default:
                vh.setText(R.id.tv_red, "收入");
                vh.setBackgroundRes(R.id.iv_red, R.drawable.radius100_green);
                vh.setTextColorRes(R.id.tv_red, R.color.colorMainLight3);
                vh.setText(R.id.tv_price, "+" + ecologyOrder.getBeoPrice() + "㎡");
                break;
        }

        // The listener is rebuilt on each bind so a tap sends this row's own order id, under the
        // extra key "orderId".
        vh.setOnClickListener(R.id.ll_click, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, OrderDetailsActivity.class);
                intent.putExtra("orderId", ecologyOrder.getId());
                mContext.startActivity(intent);
            }
        });

    }

}
