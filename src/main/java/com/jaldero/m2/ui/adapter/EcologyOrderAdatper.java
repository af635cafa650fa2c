/*
 * Renders each EcologyOrder as a row with a title sentence, the price followed by the ㎡ unit, and
 * the creation time string. CommonAdapter supplies the item and the ViewHolder for each position.
 */
package com.jaldero.m2.ui.adapter;

import android.content.Context;

import com.jaldero.m2.R;
import com.jaldero.m2.refresh.baseadapter.CommonAdapter;
import com.jaldero.m2.refresh.baseadapter.ViewHolder;
import com.jaldero.m2.ui.model.EcologyOrder;

import java.util.List;

public class EcologyOrderAdatper extends CommonAdapter<EcologyOrder> {

    public EcologyOrderAdatper(Context context, List<EcologyOrder> list, int layoutId) {
        // The base constructor takes layoutId before the list, the reverse of this constructor's
        // own argument order.
        super(context, layoutId, list);
    }

    @Override
    protected void convert(ViewHolder vh, final EcologyOrder order, int position) {
        String beoName = order.getBeoName();
        // The title reads "<buName>向<beoName>支付" (pays) when the target is 第一生态, otherwise "…转币"
        // (transfers coins). For example, buName "A" and beoName "B" give "A向B转币". With the
        // constant on the left, a null beoName takes the else branch.
        if ("第一生态".equals(beoName)) {
            vh.setText(R.id.tv_title, order.getBuName() + "向" + beoName + "支付");
        } else {
            vh.setText(R.id.tv_title, order.getBuName() + "向" + beoName + "转币");
        }

        vh.setText(R.id.tv_price, order.getBeoPrice() + "㎡");
        vh.setText(R.id.tv_create, order.getCreateTimeStr());
    }

}
