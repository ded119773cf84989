// Stand-in for uk.co.jasonfry's SwipeView (not served here; a small replacement, used from XML): a
// horizontally paging container whose children are the pages, each as wide as the view. A horizontal
// drag scrolls; on release it settles on the page it was dragged to (past a third of a page), else stays.
// A PageControl set with setPageControl shows the pages and the current one.
package uk.co.jasonfry.android.tools.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeView extends ViewGroup {

    private final int touchSlop;
    private PageControl pageControl;
    private int page;
    private boolean dragging;
    private float downX, lastX;

    public SwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPageControl(PageControl pageControl) {
        this.pageControl = pageControl;
        scrollToPage(page);
    }

    public void scrollToPage(int page) {
        this.page = Math.max(0, Math.min(page, getChildCount() - 1));
        scrollTo(this.page * getWidth(), 0);
        if (pageControl != null) {
            pageControl.show(getChildCount(), this.page);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec), height = 0;
        for (int k = 0; k < getChildCount(); k++) {
            View child = getChildAt(k);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightSpec, 0, child.getLayoutParams().height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int k = 0; k < getChildCount(); k++) {
            View child = getChildAt(k);
            child.layout(k * (r - l), 0, (k + 1) * (r - l), child.getMeasuredHeight());
        }
        scrollToPage(page);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = event.getX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging || Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    int max = Math.max(0, (getChildCount() - 1) * getWidth());
                    scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) (lastX - event.getX()))), 0);
                }
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dragged = downX - event.getX();
                scrollToPage(page + (dragged > getWidth() / 3f ? 1 : dragged < -getWidth() / 3f ? -1 : 0));
                break;
        }
        return true;
    }
}
