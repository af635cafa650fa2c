/*
 * Pages a fixed list of pre-built views in a ViewPager. instantiateItem attaches the view at a
 * position to the container and returns that view as the page key. destroyItem detaches the same
 * view, and isViewFromObject compares by identity because the key is the view itself.
 */
package com.jaldero.m2.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class GameAdatper extends PagerAdapter {
    private List<View> mViewList;

    public GameAdatper(List<View> viewList) {
        mViewList = viewList;
    }

    public int getCount() {
        return mViewList.size();
    }//声明要显示的条目数

    public Object instantiateItem(ViewGroup container, int position) {

        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }//初始化数据

    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        container.removeView(mViewList.get(position));
    }//滚动出去的销毁

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
