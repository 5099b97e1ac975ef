/*
 * Draws the dots 4 dp in radius, 16 dp apart and centred across its width in a 24 dp strip, other
 * pages' dots light grey; it hooks to its pager only when attached directly inside one and
 * repaints on every scroll.
 */
package com.itsronald.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;

/**
 * Stand-in for the pager indicator library, which no registry serves: a decor view of the
 * ViewPager it is added to, drawing one dot per page, the current page's dot in the selected
 * colour.
 */
@ViewPager.DecorView
public class ViewPagerIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private int selectedDotColor = Color.DKGRAY;
    private ViewPager viewPager;

    public ViewPagerIndicator(Context context) {
        super(context);
        dotRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    public void setSelectedDotColor(int color) {
        selectedDotColor = color;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        if (parent instanceof ViewPager) {
            viewPager = (ViewPager) parent;
            viewPager.addOnPageChangeListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (dotRadius * 6));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float spacing = dotRadius * 4;
        float x = (getWidth() - spacing * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            dotPaint.setColor(i == viewPager.getCurrentItem() ? selectedDotColor : Color.LTGRAY);
            canvas.drawCircle(x + i * spacing, getHeight() / 2f, dotRadius, dotPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
