/*
 * Cross-fades between two stacked, full-size ImageViews so a new image loaded from a URL replaces
 * the old one. The expected call order is firstInit once, then for each change saveNextPosition,
 * repeated duringAnimation calls and onAnimationEnd. The two fields swap roles at the end of every
 * transition.
 */
package com.jaldero.m2.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 两个 ImageView 轮换：旧图淡出，新图（网址，Glide 加载）淡入
 */
public class FadeTransitionImageView extends FrameLayout {
    private ImageView currentView;
    private ImageView nextView;

    public FadeTransitionImageView(Context context) {
        this(context, null);
    }

    /**
     * Both images are children of this FrameLayout. The hidden one waits as the target for the
     * next image.
     */
    public FadeTransitionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        currentView = createImage();
        nextView = createImage();
        nextView.setVisibility(View.INVISIBLE);
    }

    private ImageView createImage() {
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(iv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return iv;
    }

    public void firstInit(String url) {
        Glide.with(getContext()).load(url).into(currentView);
    }

    /**
     * The position argument is not used here. Alpha is set to 0 before the view becomes visible,
     * so the incoming image does not flash at full opacity.
     */
    public void saveNextPosition(int position, String url) {
        Glide.with(getContext()).load(url).into(nextView);
        nextView.setAlpha(0);
        nextView.setVisibility(View.VISIBLE);
    }

    /**
     * rate runs from 0 to 1, and the two alphas always add to 1. At 0.25 the old image is at 0.75
     * and the new one at 0.25.
     */
    public void duringAnimation(float rate) {
        currentView.setAlpha(1 - rate);
        nextView.setAlpha(rate);
    }

    /**
     * After the swap, the view that just faded in becomes current at full alpha. The old one is
     * hidden and reused as the target for the next image.
     */
    public void onAnimationEnd() {
        ImageView old = currentView;
        currentView = nextView;
        nextView = old;
        currentView.setAlpha(1);
        nextView.setVisibility(View.INVISIBLE);
    }
}
