/*
 * A BaseAdapter over a raw List that delegates row creation and reuse to ViewHolder and leaves
 * filling the row to the subclass's convertView. Every row uses the single layout id passed in.
 * The list is kept by reference, so changes to it show after notifyDataSetChanged.
 */
package com.jaldero.m2.volley.commonadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView / GridView 通用适配器，子类只需实现 convertView
 */
public abstract class BaseCommonAdapter extends BaseAdapter {
    private Context mContext;
    private List mList;
    private int mLayoutId;

    public BaseCommonAdapter(Context context, List list, int layoutId) {
        mContext = context;
        mList = list;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        // The count is read from the list on every call, so it follows additions to the same list
        // object.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The ViewHolder either inflates a new row or returns the one stored in a recycled view's
        // tag. convertView must then set every field, because a reused row still shows the
        // previous item.
        ViewHolder vh = ViewHolder.get(mContext, view, parent, mLayoutId);
        convertView(vh, getItem(position));
        return vh.getConvertView();
    }

    public abstract void convertView(ViewHolder vh, Object object);
}
