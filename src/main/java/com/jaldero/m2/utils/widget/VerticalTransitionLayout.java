/*
 * Uses the same two-text swap, direction choice and fade as HorizontalTransitionLayout. The only
 * change is move, so the texts slide by fractions of this view's height instead of its width.
 */
package com.jaldero.m2.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 与 HorizontalTransitionLayout 相同，文字纵向移动
 */
public class VerticalTransitionLayout extends HorizontalTransitionLayout {

    public VerticalTransitionLayout(Context context) {
        super(context);
    }

    public VerticalTransitionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void move(View view, float fraction) {
        // With direction 1, the new text enters from below and the old one leaves upward.
        view.setTranslationY(fraction * getHeight());
    }
}
