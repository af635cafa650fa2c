/*
 * Shows task order rows with the type text as the title, the creation time, and the price followed
 * by ㎡; the rows have no click handling.
 */
package com.jaldero.m2.ui.adapter;

import android.content.Context;

import com.jaldero.m2.R;
import com.jaldero.m2.refresh.baseadapter.CommonAdapter;
import com.jaldero.m2.refresh.baseadapter.ViewHolder;
import com.jaldero.m2.ui.model.TaskOrder;

import java.util.List;

public class TaskAdatper extends CommonAdapter<TaskOrder> {

    public TaskAdatper(Context context, int layoutId, List<TaskOrder> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void convert(ViewHolder vh, final TaskOrder taskOrder, int position) {
        vh.setText(R.id.tv_title, taskOrder.getBoType());
        vh.setText(R.id.tv_create, taskOrder.getCreateTimeStr());
        // String concatenation turns the price into text, so a price of 5 displays as "5㎡".
        vh.setText(R.id.tv_price, taskOrder.getToPrice() + "㎡");
    }


}
