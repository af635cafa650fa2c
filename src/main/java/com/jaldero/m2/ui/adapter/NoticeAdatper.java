/*
 * Fills each notice row with its title, content and creation time string, one text view each.
 * CommonAdapter calls convert once per position with that notice.
 */
package com.jaldero.m2.ui.adapter;

import android.content.Context;

import com.jaldero.m2.R;
import com.jaldero.m2.refresh.baseadapter.CommonAdapter;
import com.jaldero.m2.refresh.baseadapter.ViewHolder;
import com.jaldero.m2.ui.model.Notice;

import java.util.List;

public class NoticeAdatper extends CommonAdapter<Notice> {

    public NoticeAdatper(Context context, List<Notice> list, int layoutId) {
        // The base constructor takes the layout id before the list.
        super(context, layoutId, list);
    }

    @Override
    protected void convert(ViewHolder vh, final Notice notice, int position) {
        vh.setText(R.id.tv_title, notice.getNotTitle());
        vh.setText(R.id.tv_content, notice.getNotContent());
        vh.setText(R.id.tv_time, notice.getCreateTimeStr());
    }
}
