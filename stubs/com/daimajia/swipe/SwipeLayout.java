package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the swipe library, which no registry serves: a FrameLayout whose top (last) child
 * slides left on a horizontal swipe and shows the first child beneath it. Let go past half the
 * first child's width, it stays open; otherwise it closes again.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * LayDown: the view beneath stays in place while the top slides off it. PullOut: the view
     * beneath slides in from the right along with the top.
     */
    public enum ShowMode {
        LayDown,
        PullOut
    }

    private final int touchSlop;
    private ShowMode showMode = ShowMode.PullOut;
    private boolean dragging;
    private float downX;
    private float downY;
    private float startOffset;
    private float offset;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode showMode) {
        this.showMode = showMode;
        slideTo(offset);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        slideTo(offset);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A recycled row comes back closed.
        slideTo(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                slideTo(startOffset + event.getX() - downX);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                slideTo(offset < -getBottomView().getWidth() / 2f ? -getBottomView().getWidth() : 0);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void startDrag(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        startOffset = offset;
        dragging = false;
    }

    private View getBottomView() {
        return getChildAt(0);
    }

    private void slideTo(float value) {
        if (getChildCount() < 2) {
            return;
        }
        int width = getBottomView().getWidth();
        offset = Math.max(-width, Math.min(0, value));
        getChildAt(getChildCount() - 1).setTranslationX(offset);
        getBottomView().setTranslationX(showMode == ShowMode.PullOut ? width + offset : 0);
    }
}
