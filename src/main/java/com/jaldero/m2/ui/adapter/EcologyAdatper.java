/*
 * Binds each Ecology item to a list row. The base adapter calls convertView once per item; it
 * loads the map image URL into iv_image with Glide and writes the country into tv_title.
 */
package com.jaldero.m2.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jaldero.m2.R;
import com.jaldero.m2.ui.model.Ecology;
import com.jaldero.m2.volley.commonadapter.BaseCommonAdapter;
import com.jaldero.m2.volley.commonadapter.ViewHolder;

import java.util.List;

public class EcologyAdatper extends BaseCommonAdapter {
    private Context mContext;

    public EcologyAdatper(Context context, List list, int layoutId) {
        super(context, list, layoutId);
        mContext = context;
    }

    @Override
    public void convertView(ViewHolder vh, final Object object) {
        // The list is untyped, so every item must be an Ecology or this cast throws
        // ClassCastException.
        Ecology ecology = (Ecology) object;

        ImageView iv_url = (ImageView) vh.getChildView(R.id.iv_image);
        Glide.with(mContext).load(ecology.getMapImageUrl()).into(iv_url);

        vh.setTextView(R.id.tv_title, ecology.getCountry());
    }
}
