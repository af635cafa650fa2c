/*
 * Shows a pile of at most three cards from an Adapter. The front card is full size and each card
 * behind it is offset right by one gap and scaled down. Only three views are ever created.
 * Changing cards rebinds those same views to new adapter positions through front and bindCards,
 * rather than moving views. Horizontal drags are taken from the children in onInterceptTouchEvent.
 * onTouchEvent drags the front card and, on release, moves front one step or snaps back. The
 * adapter hears of each new front item through displaying and of clicks on the front card through
 * onItemClick.
 */
package com.jaldero.m2.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片堆叠：最前面一张完整显示，后面的向右错开并缩小。
 * 左滑显示下一张，右滑显示上一张，点击最前面的卡片回调 onItemClick。
 */
public class PileLayout extends ViewGroup {
    /**
     * Caps the card views created and fixes the width reserved for offsets: a card is two gaps
     * narrower than the content area.
     */
    private static final int MAX_SHOW = 3;

    /**
     * getLayoutId is inflated once per card view. bindView can be called again for the same view
     * with different positions whenever front changes.
     */
    public abstract static class Adapter {
        public abstract int getLayoutId();

        public abstract int getItemCount();

        public abstract void bindView(View view, int position);

        // 某张卡片成为最前面一张
        public void displaying(int position) {
        }

        public void onItemClick(View view, int position) {
        }
    }

    private Adapter adapter;
    // cards.get(i) 显示第 front + i 项，cards.get(0) 在最上层
    private List<View> cards = new ArrayList<>();
    /**
     * Adapter position shown on cards.get(0); it stays between 0 and getItemCount() - 1 while
     * there are items.
     */
    private int front;
    /**
     * Horizontal offset between stacked cards, 16dp converted to pixels.
     */
    private int gap;
    private int touchSlop;
    private int minFling;
    /**
     * Set on each ACTION_DOWN; every dx in this class is measured from here.
     */
    private float downX, downY;
    private VelocityTracker velocityTracker;

    public PileLayout(Context context) {
        this(context, null);
    }

    public PileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (16 * getResources().getDisplayMetrics().density);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
    }

    /**
     * Calling this again discards all views and starts over at item 0.
     */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        front = 0;
        removeAllViews();
        cards.clear();
        int count = Math.min(MAX_SHOW, adapter.getItemCount());
        for (int i = 0; i < count; i++) {
            final View card = LayoutInflater.from(getContext()).inflate(adapter.getLayoutId(), this, false);
            card.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cards behind the front one also get this listener, but their clicks are
                    // ignored. The position reported is front, read at click time.
                    if (card == cards.get(0)) {
                        PileLayout.this.adapter.onItemClick(card, front);
                    }
                }
            });
            // Because each card is inserted at child index 0, cards.get(0) ends up as the last
            // child, so it is drawn on top and gets touches first.
            cards.add(card);
            // 先加入的在下层
            addView(card, 0);
        }
        // With an empty adapter there are no cards and displaying is never called.
        if (count > 0) {
            bindCards();
            adapter.displaying(front);
        }
    }

    /**
     * Card i shows item front + i. Cards past the end become INVISIBLE but keep their place in
     * layout. For example, with 5 items and front 4, card 0 shows item 4 and cards 1 and 2 are
     * hidden.
     */
    private void bindCards() {
        for (int i = 0; i < cards.size(); i++) {
            View card = cards.get(i);
            if (front + i < adapter.getItemCount()) {
                card.setVisibility(VISIBLE);
                adapter.bindView(card, front + i);
            } else {
                card.setVisibility(INVISIBLE);
            }
        }
        requestLayout();
    }

    /**
     * 换到 position 为最前面一张；from 为新卡片进入时的起始横向位置
     */
    private void moveTo(int position, float from) {
        // Only the front card animates. It starts at from and slides to 0 in 200 ms while the
        // cards behind jump straight to their new content.
        front = position;
        bindCards();
        View top = cards.get(0);
        top.setTranslationX(from);
        top.animate().translationX(0).setDuration(200).start();
        adapter.displaying(front);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, a width of 720 px, no padding and gap 32 px give cards 720 - 64 = 656 px
        // wide. The max with 0 stops a negative size when the view is very narrow.
        int cardWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight() - (MAX_SHOW - 1) * gap);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child keeps its own layout height, resolved against this view's height spec
            // minus vertical padding. This view's height is the tallest card plus padding.
            int heightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
                    child.getLayoutParams().height);
            child.measure(MeasureSpec.makeMeasureSpec(cardWidth, MeasureSpec.EXACTLY), heightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < cards.size(); i++) {
            View card = cards.get(i);
            // Card i's left edge moves right by i gaps, so with equal widths the last card's right
            // edge meets the right padding.
            int left = getPaddingLeft() + i * gap;
            card.layout(left, getPaddingTop(), left + card.getMeasuredWidth(), getPaddingTop() + card.getMeasuredHeight());
            // 以右边缘为中心缩小，使后面的卡片从右侧露出
            card.setPivotX(card.getMeasuredWidth());
            card.setPivotY(card.getMeasuredHeight() / 2f);
            // Scales are 1, 0.92 and 0.84 for depths 0, 1 and 2. Since the pivot is the right
            // edge, each card keeps its right edge and shrinks toward it.
            card.setScaleX(1 - 0.08f * i);
            card.setScaleY(1 - 0.08f * i);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                trackVelocity(ev, true);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                float dx = ev.getX() - downX;
                // 横向滑动超过阈值时由本控件处理
                return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no cards nothing is consumed, so touches pass to the parent.
        if (adapter == null || cards.isEmpty()) {
            return false;
        }
        // dx is taken before the switch; on ACTION_DOWN it is recomputed from the new down point.
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                trackVelocity(ev, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                // Only the front card follows the finger, and the cards behind stay still.
                cards.get(0).setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                trackVelocity(ev, false);
                // 1000 gives velocity in pixels per second. The tracker is then recycled and
                // cleared so the next gesture obtains a fresh one.
                velocityTracker.computeCurrentVelocity(1000);
                float vx = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                View top = cards.get(0);
                // CANCEL never counts as a swipe. A release must pass the touch slop and either a
                // quarter of the card width or four times the minimum fling velocity. For example,
                // a 656 px card needs a 164 px drag if released slowly.
                boolean swipe = ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > touchSlop
                        && (Math.abs(dx) > top.getWidth() / 4f || Math.abs(vx) > minFling * 4);
                // A left drag shows the next item and a right drag shows the previous one, each
                // only if one exists. At either end, or for a short drag, the card slides back to
                // 0 in 200 ms.
                if (swipe && dx < 0 && front < adapter.getItemCount() - 1) {
                    // The new front card starts one gap to the right, where the second card was
                    // drawn. When going back, the card starts a full width to the left.
                    moveTo(front + 1, gap);
                } else if (swipe && dx > 0 && front > 0) {
                    moveTo(front - 1, -top.getWidth());
                } else {
                    top.animate().translationX(0).setDuration(200).start();
                }
                return true;
        }
        return false;
    }

    /**
     * The tracker is obtained lazily. A restart on DOWN clears samples left from an earlier
     * gesture.
     */
    private void trackVelocity(MotionEvent ev, boolean restart) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else if (restart) {
            velocityTracker.clear();
        }
        velocityTracker.addMovement(ev);
    }
}
