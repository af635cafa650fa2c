/*
 * Maps a position and its item to a layout resource and view type, and gives the type count.
 */
package com.jaldero.m2.volley.commonadapter;

/**
 * 多种条目
 */

public interface MultiItemTypeSupport<T>
{
    int getLayoutItemRes(int position, T item);

    int getItemViewTypeCount();

    int getItemViewType(int position, T item);
}
