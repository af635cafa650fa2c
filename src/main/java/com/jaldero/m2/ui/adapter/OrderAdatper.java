/*
 * Builds the same order row as EcologyOrderAdatper, but on the untyped BaseCommonAdapter. Each
 * item arrives as an Object and is cast to EcologyOrder. The title then names the payer and the
 * target, the price gets the ㎡ suffix, and the creation time is shown.
 */
package com.jaldero.m2.ui.adapter;

import android.content.Context;

import com.jaldero.m2.R;
import com.jaldero.m2.ui.model.EcologyOrder;
import com.jaldero.m2.volley.commonadapter.BaseCommonAdapter;
import com.jaldero.m2.volley.commonadapter.ViewHolder;

import java.util.List;

public class OrderAdatper extends BaseCommonAdapter {


    public OrderAdatper(Context context, List list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convertView(ViewHolder vh, final Object object) {
        EcologyOrder order = (EcologyOrder) object;
        String beoPrice = order.getBeoPrice();
        String beoName = order.getBeoName();
        // A target of 第一生态 gives 支付 (pays); any other name, or null, gives 转币 (transfers coins).
        if ("第一生态".equals(beoName)) {
            vh.setTextView(R.id.tv_title, order.getBuName() + "向" + order.getBeoName() + "支付");
        } else {
            vh.setTextView(R.id.tv_title, order.getBuName() + "向" + order.getBeoName() + "转币");
        }

        vh.setTextView(R.id.tv_price, beoPrice + "㎡");
        vh.setTextView(R.id.tv_create, order.getCreateTimeStr());
    }
}
