/*
 * Caches the child views of one inflated list row. The holder is stored as the row's tag, so a
 * recycled row returns the same holder and its cached lookups. Each findViewById runs at most once
 * per id while it finds a view.
 */
package com.jaldero.m2.volley.commonadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * ListView 条目的控件缓存，保存在条目的 tag 中
 */
public class ViewHolder {
    private SparseArray<View> mViews = new SparseArray<>();
    private View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Passing the parent with attachToRoot false lets the layout's root LayoutParams take
        // effect without adding the row to the list.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // Assumes the recycled view was made by this class; its tag is cast back to the holder.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * A lookup that finds nothing stores null, which reads as absent, so that id is searched again
     * on every call.
     */
    public View getChildView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    /**
     * The id must name a TextView or a subclass, or the cast fails.
     */
    public void setTextView(int viewId, CharSequence text) {
        ((TextView) getChildView(viewId)).setText(text);
    }
}
