// Stand-in written for this project: the original page-indicator library is not served
// for AndroidX here. It does only what the app calls: setViewPager, setRadius,
// setOnPageChangeListener and setCurrentItem.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Draws one dot per page of a {@link ViewPager}: the current page's dot is filled, the others
 * are pale with an outline. Page events from the pager are forwarded to the listener set with
 * {@link #setOnPageChangeListener}.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private static final int SELECTED_COLOR = 0xFF555555;
    private static final int UNSELECTED_FILL = 0x88FFFFFF;
    private static final int OUTLINE_COLOR = 0xFF555555;

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private float radius;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    /**
     * The attributes are passed only to View: unlike the library's indicator, which reads radius
     * and colours from XML attributes, these stay fixed.
     */
    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(SELECTED_COLOR);
        unselectedPaint.setStyle(Paint.Style.FILL);
        unselectedPaint.setColor(UNSELECTED_FILL);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(Math.max(1f, density));
        outlinePaint.setColor(OUTLINE_COLOR);
    }

    /** Follows the given pager: registers this view as its page-change listener and redraws. */
    public void setViewPager(ViewPager pager) {
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        // The library's indicator throws when the pager has no adapter. This stub accepts such a
        // pager, and a null one, and draws no dots.
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            currentPage = pager.getCurrentItem();
        } else {
            currentPage = 0;
        }
        requestLayout();
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    /** The given listener receives every page event forwarded from the pager. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Moves the pager to {@code item} and redraws. */
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    private int pageCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    /** Distance between the centres of two neighbouring dots. */
    private float spacing() {
        return radius * 3;
    }

    private float dotExtent() {
        return radius + outlinePaint.getStrokeWidth() / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        float extent = dotExtent();
        int contentWidth = count == 0 ? 0 : (int) Math.ceil(2 * extent + (count - 1) * spacing());
        int wantedWidth = getPaddingLeft() + getPaddingRight() + contentWidth;
        int wantedHeight = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(2 * extent);
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        int selected = Math.max(0, Math.min(currentPage, count - 1));
        float extent = dotExtent();
        float contentWidth = 2 * extent + (count - 1) * spacing();
        float innerLeft = getPaddingLeft();
        float innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float firstX = innerLeft + (innerWidth - contentWidth) / 2 + extent;
        float innerTop = getPaddingTop();
        float innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float y = innerTop + innerHeight / 2;
        for (int i = 0; i < count; i++) {
            float x = firstX + i * spacing();
            if (i == selected) {
                canvas.drawCircle(x, y, radius, selectedPaint);
            } else {
                canvas.drawCircle(x, y, radius, unselectedPaint);
                canvas.drawCircle(x, y, radius, outlinePaint);
            }
        }
    }
}
