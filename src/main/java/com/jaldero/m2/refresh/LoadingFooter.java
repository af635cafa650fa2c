/*
 * A list footer view that shows one of four loading states as a text line plus a progress
 * indicator. xRecyclerView reads getState to decide whether a scroll to the bottom may start
 * another page load, and calls setState after each load to move the footer on.
 */
package com.jaldero.m2.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldero.m2.R;

/**
 * 列表底部的加载状态
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        Normal, TheEnd, Loading, NoData
    }

    /**
     * xRecyclerView blocks load-more while this is TheEnd, NoData or Loading.
     */
    private State mState = State.Normal;
    private View mProgress;
    private TextView mText;

    public LoadingFooter(Context context) {
        this(context, null);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // The padding is converted from 12 dp to pixels. At density 2.0, this gives 24 px above
        // and below.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        // attachToRoot is true, so the footer's children become children of this layout and can be
        // found with findViewById.
        LayoutInflater.from(context).inflate(R.layout.layout_loading_footer, this, true);
        mProgress = findViewById(R.id.footer_progress);
        mText = (TextView) findViewById(R.id.footer_text);
        setState(State.Normal, "");
    }

    public State getState() {
        return mState;
    }

    /**
     * msg 不为空时代替默认文字
     */
    public void setState(State state, String msg) {
        mState = state;
        String text;
        switch (state) {
            case Loading:
                text = "加载中...";
                break;
            case TheEnd:
                text = "已经到底了";
                break;
            case NoData:
                text = "暂无数据";
                break;
            default:
                text = "上拉加载更多";
                break;
        }
        // A null or empty msg falls back to the state's default text. For example,
        // setState(TheEnd, "") shows "已经到底了".
        mText.setText(msg == null || msg.length() == 0 ? text : msg);
        // The progress view is shown only while loading and is removed from the layout in every
        // other state.
        mProgress.setVisibility(state == State.Loading ? View.VISIBLE : View.GONE);
    }
}
