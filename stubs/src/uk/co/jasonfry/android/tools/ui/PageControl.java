// Stand-in for uk.co.jasonfry's PageControl (not served here; a small replacement, used from XML): a
// centred row of dots, one per page of the SwipeView it is set on, one dot wide apart; the current page's
// dot is drawn with the active drawable, the others with the inactive one.
package uk.co.jasonfry.android.tools.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class PageControl extends View {

    private int indicatorSize;
    private Drawable activeDrawable;
    private Drawable inactiveDrawable;
    private int pageCount;
    private int currentPage;

    public PageControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorSize(int size) {
        indicatorSize = size;
        requestLayout();
    }

    public void setActiveDrawable(Drawable drawable) {
        activeDrawable = drawable;
        invalidate();
    }

    public void setInactiveDrawable(Drawable drawable) {
        inactiveDrawable = drawable;
        invalidate();
    }

    void show(int pageCount, int currentPage) {
        if (pageCount != this.pageCount) {
            requestLayout();
        }
        this.pageCount = pageCount;
        this.currentPage = currentPage;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(resolveSize(Math.max(0, 2 * pageCount - 1) * indicatorSize, widthSpec),
                resolveSize(indicatorSize, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = (getWidth() - Math.max(0, 2 * pageCount - 1) * indicatorSize) / 2;
        int top = (getHeight() - indicatorSize) / 2;
        for (int k = 0; k < pageCount; k++) {
            Drawable dot = k == currentPage ? activeDrawable : inactiveDrawable;
            if (dot != null) {
                dot.setBounds(left + 2 * k * indicatorSize, top, left + (2 * k + 1) * indicatorSize, top + indicatorSize);
                dot.draw(canvas);
            }
        }
    }
}
