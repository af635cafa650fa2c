/*
 * Swaps one line of text for another by sliding and fading two stacked single-line TextViews. Text
 * size and colour come from the layout attributes once, in the constructor. saveNextPosition
 * compares the new position with the last one to pick the slide direction. duringAnimation(rate)
 * places both views for a progress value. onAnimationEnd swaps the views and resets the old one.
 * Subclasses change only the axis, by overriding move.
 */
package com.jaldero.m2.utils.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 两个 TextView 轮换：旧文字横向移出，新文字移入。
 * 文字大小和颜色取布局中的 android:textSize / android:textColor。
 */
public class HorizontalTransitionLayout extends FrameLayout {
    private TextView currentView;
    private TextView nextView;
    /**
     * Holds the position given to the last saveNextPosition call, or 0 after firstInit. It is used
     * only to choose the direction.
     */
    private int lastPosition;
    // 1：新内容从后方（右/下）进入，-1：从前方进入
    private int direction = 1;

    public HorizontalTransitionLayout(Context context) {
        this(context, null);
    }

    public HorizontalTransitionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // textSize 与 textColor 的属性 id 按升序排列
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor});
        // getDimension returns pixels, which is why createText sets the size with COMPLEX_UNIT_PX.
        // Without a textSize attribute the default is 16sp converted for this display; without
        // textColor it is 0xFF333333.
        float textSize = a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        int textColor = a.getColor(1, 0xFF333333);
        a.recycle();
        currentView = createText(textSize, textColor);
        nextView = createText(textSize, textColor);
        nextView.setVisibility(View.INVISIBLE);
    }

    private TextView createText(float textSize, int textColor) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setTextColor(textColor);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        // Ellipsizing at the end keeps a long text on one line inside the wrap_content child.
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        return tv;
    }

    /**
     * 第一张卡片直接显示，不做动画
     */
    public void firstInit(String text) {
        currentView.setText(text);
        lastPosition = 0;
    }

    public void saveNextPosition(int position, String text) {
        // A larger position gives 1, and an equal or smaller one gives -1. For example, going from
        // 2 to 1 makes the new text enter from the left or top.
        direction = position > lastPosition ? 1 : -1;
        lastPosition = position;
        nextView.setText(text);
        nextView.setVisibility(View.VISIBLE);
        // Calling duringAnimation(0) puts the new view one full width away and fully transparent
        // before the first animation frame, so it does not appear on top of the current text.
        duringAnimation(0);
    }

    /**
     * rate 0..1：旧的移出并淡出，新的移入并淡入
     */
    public void duringAnimation(float rate) {
        // With direction 1, a width of 300 and rate 0.5, the current text sits at -150 with alpha
        // 0.5, and the next sits at +150 with alpha 0.5.
        move(currentView, -direction * rate);
        currentView.setAlpha(1 - rate);
        move(nextView, direction * (1 - rate));
        nextView.setAlpha(rate);
    }

    /**
     * 按本控件宽度的比例移动，VerticalTransitionLayout 改为纵向
     */
    protected void move(View view, float fraction) {
        // getWidth() is 0 before the first layout, so any move before then leaves the view in
        // place.
        view.setTranslationX(fraction * getWidth());
    }

    /**
     * Resetting the translation and alpha of the new current view removes any rounding left from
     * the last frame. The outgoing view is hidden but keeps its offset until the next
     * saveNextPosition.
     */
    public void onAnimationEnd() {
        TextView old = currentView;
        currentView = nextView;
        nextView = old;
        move(currentView, 0);
        currentView.setAlpha(1);
        nextView.setVisibility(View.INVISIBLE);
    }
}
