/*
 * Draws a circular gauge whose water level rises with progress over max, with an optional outer
 * arc and a centred percent label. Each setter stores its value and calls invalidate, so every
 * change redraws. animateWave runs an endless animator whose value shifts the wave's phase and
 * also forces redraws. onDraw recomputes all geometry from the current size on every frame,
 * reusing the preallocated paints, paths and rect.
 */
package com.jaldero.m2.ui.view.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 圆形水波进度：水面按 progress/max 上升，波浪横向流动
 */
public class WaterWaveProgress extends View {
    private int mProgress;
    /**
     * onDraw clamps progress to the range 0 to max. A max of zero or less draws an empty gauge.
     */
    private int mMaxProgress = 100;
    // 外圈进度弧
    private boolean mShowProgress;
    // 中间百分比文字
    private boolean mShowText = true;
    /**
     * Phase of the wave as a fraction of one wavelength, from 0 up to 1.
     */
    private float mWaveOffset;
    private ValueAnimator mWaveAnimator;
    private float mRingWidth;
    private Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mWaterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mClipPath = new Path();
    private Path mWavePath = new Path();
    private RectF mRect = new RectF();

    public WaterWaveProgress(Context context) {
        this(context, null);
    }

    public WaterWaveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingWidth = 4 * getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mRingWidth);
        mRingPaint.setColor(0xFFD6E6F5);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(mRingWidth);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(0xFF1E88E5);
        mWaterPaint.setColor(0xFF64B5F6);
        mTextPaint.setColor(0xFF0D2B45);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(true);
    }

    public void setShowProgress(boolean showProgress) {
        mShowProgress = showProgress;
        invalidate();
    }

    public void setShowText(boolean showText) {
        mShowText = showText;
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    /**
     * 开始波浪动画，离开窗口时停止
     */
    public void animateWave() {
        if (mWaveAnimator == null) {
            mWaveAnimator = ValueAnimator.ofFloat(0f, 1f);
            mWaveAnimator.setDuration(1500);
            mWaveAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mWaveAnimator.setInterpolator(new LinearInterpolator());
            mWaveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mWaveOffset = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        // Repeated calls reuse one animator and do not restart it while it is running. After
        // cancel it no longer counts as started, so the next call resumes it.
        if (!mWaveAnimator.isStarted()) {
            mWaveAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mWaveAnimator != null) {
            // Cancelling stops the endless animator from invalidating a view that is no longer
            // attached. animateWave must be called again after the view is reattached.
            mWaveAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Worked example for a 200x200 view at density 2: ring width is 8, cx and cy are 100,
        // radius is 92 and the water radius inner is 84.
        float radius = Math.min(cx, cy) - mRingWidth;
        if (radius <= mRingWidth) {
            return;
        }
        float ratio = mMaxProgress > 0 ? Math.max(0f, Math.min(1f, mProgress / (float) mMaxProgress)) : 0f;

        // 水：裁剪成圆，画到水位线的正弦波
        float inner = radius - mRingWidth;
        // The water line moves from the bottom to the top of the inner circle. With inner 84, cy
        // 100 and ratio 0.25, level is 100 + 84 - 42 = 142.
        float level = cy + inner - 2 * inner * ratio;
        // Waves are 8% of inner tall. They are flat at ratio 0 and 1, so an empty gauge shows no
        // water and a full one shows no gap.
        float amp = (ratio > 0f && ratio < 1f) ? inner * 0.08f : 0f;
        canvas.save();
        mClipPath.reset();
        mClipPath.addCircle(cx, cy, inner, Path.Direction.CW);
        canvas.clipPath(mClipPath);
        mWavePath.reset();
        mWavePath.moveTo(cx - inner, cy + inner);
        // 41 points span the diameter, and the angle covers one whole sine period across it.
        // mWaveOffset shifts that period, so the wave slides one full wavelength per animation
        // cycle.
        for (int i = 0; i <= 40; i++) {
            double angle = 2 * Math.PI * (i / 40f + mWaveOffset);
            mWavePath.lineTo(cx - inner + 2 * inner * i / 40f, level + amp * (float) Math.sin(angle));
        }
        // Dropping to the bottom right and closing the path fills everything under the wave; the
        // circle clip trims the result.
        mWavePath.lineTo(cx + inner, cy + inner);
        mWavePath.close();
        canvas.drawPath(mWavePath, mWaterPaint);
        canvas.restore();

        // Drawn after restore, so the ring and the arc are not clipped to the water circle.
        canvas.drawCircle(cx, cy, radius, mRingPaint);
        if (mShowProgress) {
            mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // The arc starts at 12 o'clock (-90 degrees) and sweeps clockwise; ratio 0.25 gives a
            // 90 degree arc.
            canvas.drawArc(mRect, -90, 360 * ratio, false, mArcPaint);
        }
        if (mShowText) {
            mTextPaint.setTextSize(inner * 0.45f);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // Shifting the baseline by half of ascent plus descent centres the text vertically.
            // The int cast truncates, so 0.999 shows 99%.
            canvas.drawText((int) (ratio * 100) + "%", cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
        }
    }
}
