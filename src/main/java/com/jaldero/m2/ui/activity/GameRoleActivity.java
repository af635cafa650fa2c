/*
 * Shows three fixed role pages in a ViewPager, with a row of indicator bars, one per page.
 * onCreate inflates the pages and hands them to GameAdatper. setIndicator then builds the bars and
 * keeps the enabled bar matched to the selected page.
 */
package com.jaldero.m2.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.jaldero.m2.R;
import com.jaldero.m2.ui.adapter.GameAdatper;
import com.jaldero.m2.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GameRoleActivity extends BaseActivity {
    private LinearLayout inLl;
    private ViewPager vpContent;
    private GameAdatper gameAdatper;
    private List<View> mViewList;
    private int mCurrentItem = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate. vpContent, looked up in initView, is already
        // set when it is used below.
        setContentView(R.layout.activity_ganme_role);

        super.onCreate(savedInstanceState);
        tvActionbarTitle.setText("游戏角色");
        mViewList = new ArrayList<>();

        LayoutInflater inflater = LayoutInflater.from(this);
        View mView1 = inflater.inflate(R.layout.item_game_role, null);
        View mView2 = inflater.inflate(R.layout.item_game_role1, null);
        View mView3 = inflater.inflate(R.layout.item_game_role2, null);
        mViewList.add(mView1);
        mViewList.add(mView2);
        mViewList.add(mView3);
        gameAdatper = new GameAdatper(mViewList);
        vpContent.setAdapter(gameAdatper);
        setIndicator();
    }

    @Override
    public void initView() {
        super.initView();
        vpContent = findViewById(R.id.vp_content);
        inLl = findViewById(R.id.in_ll);
        vpContent.setPageMargin(20);
        // A limit of 3 covers the other two pages, so none of the three pages is destroyed while
        // swiping.
        vpContent.setOffscreenPageLimit(3);
    }

    /**
     * Adds one 50 by 10 pixel bar per page, 32 pixels apart. The selector drawable marks the
     * enabled bar as current, and only the first bar starts enabled.
     */
    private void setIndicator(){
        for (int i = 0; i < mViewList.size(); i++) {
            View view = new View(this);
            view.setBackgroundResource(R.drawable.selector_ling_hui);
            view.setEnabled(false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(50, 10);
            if (i != 0) {
                params.leftMargin = 32;
            }
            view.setLayoutParams(params);
            inLl.addView(view);
        }
        inLl.getChildAt(0).setEnabled(true);
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // mCurrentItem starts at 0, matching the first bar, and then holds the previously
                // selected page, so only that bar is switched off before the new one is switched
                // on. For example, moving from page 0 to page 2 disables bar 0, enables bar 2 and
                // stores 2.
                inLl.getChildAt(mCurrentItem).setEnabled(false);
                inLl.getChildAt(position).setEnabled(true);
                mCurrentItem = position;
            }

            @Override
            public void onPageScrollStateChanged(final int state) {

            }
        });

    }
}
