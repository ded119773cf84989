/*
 * Draws an animated hourly temperature line chart. setData stores the series and display options,
 * and updateLayout turns them into point positions, a line path and a fill path. onDraw then
 * renders points, value labels and max/min captions from those cached structures. updateLayout
 * runs from setData only once the view has a width, and otherwise from onSizeChanged, which also
 * installs the fill shader. The ObjectAnimator drives chartPercentage from 0 to 1, so each frame
 * clips the drawing to a growing left part of the width, and the two columns picked by startIndex
 * and endIndex are left empty by shifting later points right and erasing those slots with a CLEAR
 * paint.
 */
package com.apps.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.seltevex.meteomarocarabic.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdvancedHourlyChartView extends View {

    Path linePath;
    Path fillPath;
    Path secondLinePath;
    Paint linePaint;
    Paint pointPaint;
    TextPaint labelPaint;
    TextPaint secondaryLabelPaint;
    Paint outlinePaint;
    Paint gridPaint;
    Paint fillPaint;
    Paint clearPaint;

    float[] temperatures;
    String[] labels;

    float[] secondaryValues;
    String[] secondaryLabels;

    /**
     * Together with minValue this sets the vertical scale: minValue maps to the bottom of the plot
     * area and minValue + valueRange to its top. onDraw also treats a temperature exactly equal to
     * either end as the max or min point.
     */
    float valueRange;
    float minValue;
    float columnWidth;
    float padding;
    float strokeWidth;
    float pointRadius;
    int lineColor;
    int pointColor;

    int whiteColor;

    /**
     * One position per temperature, rebuilt by updateLayout and read by onDraw with the same index
     * as temperatures.
     */
    List<PointF> points;

    private float bottomY;
    /**
     * Pixels in one dp on this display; it is added once per column index as a one-dp gap between
     * columns.
     */
    float pxPerDp = 0;


    // region Animation
    float chartPercentage = 0;
    ObjectAnimator animator;

    /**
     * Runs chartPercentage from 0 to 1 over 3000 ms with ease-in-out timing. A call while it is
     * already running does nothing, so the reveal is not restarted midway.
     */
    public void startAnimation() {
        if (!animator.isRunning()) {
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(3000);
            animator.start();
        }
    }

    /**
     * The animator finds this setter by the property name "chartPercentage", so it must keep this
     * name and stay public. It holds the fraction of the width revealed in onDraw, and invalidate
     * makes each animation step redraw.
     */
    public void setChartPercentage(float chartPercentage) {
        this.chartPercentage = chartPercentage;
        invalidate();
    }

    boolean hasFill = false;
    boolean showMin = false;
    /**
     * The two column slots left empty in the chart. Only their smaller and larger value are used,
     * so they may come in either order, and setData overwrites these defaults.
     */
    int startIndex = 5;
    int endIndex = 15;

    Bitmap frameBitmap;

    private RectF chartBounds;
    List<RectF> labelBounds;
    List<RectF> secondaryLabelBounds;


    public AdvancedHourlyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePath = new Path();
        secondLinePath = new Path();
        fillPath = new Path();
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelBounds = new ArrayList<>();
        secondaryLabelBounds = new ArrayList<>();
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        points = new ArrayList<>();
        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        secondaryLabelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        gridPaint = new Paint();
        clearPaint = new Paint();
        tmpRect = new Rect();

        // Computed before init, so everything set up there and in updateLayout can use the
        // per-column gap.
        pxPerDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        init(context, attrs);
    }

    void init(Context context, AttributeSet attributeSet) {
        columnWidth = getResources().getDimension(R.dimen.mdp100);
        strokeWidth = getResources().getDimension(R.dimen.mdp3);
        padding = getResources().getDimension(R.dimen.mdp3);
        animator = ObjectAnimator.ofFloat(this, "chartPercentage", 0, 1);
        frameBitmap = (((BitmapDrawable) ContextCompat.getDrawable(getContext(), R.mipmap.hourly_temperature_frame)).getBitmap());
        // Point circles scale with the line: 7.5 times the stroke width, so a 3 px stroke gives a
        // 22.5 px radius.
        pointRadius = strokeWidth * 7.5f;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeWidth);
        // A CLEAR paint erases pixels instead of painting, and onDraw uses it to cut the two empty
        // columns out of what it drew.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        cornerRadius = getResources().getDimension(R.dimen.mdp28);
        pointColor = ContextCompat.getColor(getContext(), R.color.line_chart_low_line);
        lineColor = ContextCompat.getColor(getContext(), R.color.line_chart_low_line);
        whiteColor = ContextCompat.getColor(getContext(), R.color.white);

        pointPaint.setColor(pointColor);
        linePaint.setColor(lineColor);

        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(getResources().getDimension(R.dimen.msp22));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));


        secondaryLabelPaint.setColor(whiteColor);
        secondaryLabelPaint.setTextSize(getResources().getDimension(R.dimen.msp22));
        secondaryLabelPaint.setTextAlign(Paint.Align.CENTER);

        fillPaint.setAlpha(150);
        fillPaint.setStyle(Paint.Style.FILL);

        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(ContextCompat.getColor(getContext(), R.color.line_chart_high_line));

        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.WHITE);

        // Rounds the joins of the line path with an mdp28 radius, so the polyline reads as a
        // smooth curve.
        CornerPathEffect cornerPathEffect = new CornerPathEffect(getResources().getDimension(R.dimen.mdp28));
        linePaint.setPathEffect(cornerPathEffect);

        // A software layer gives the view its own offscreen buffer, so the CLEAR rectangles in
        // onDraw erase this view's pixels.
        setLayerType(LAYER_TYPE_SOFTWARE, outlinePaint);
    }

    boolean hasItems(List l) {
        return l != null && l.size() > 0;
    }

    boolean hasValues(float[] l) {
        return l != null && l.length > 0;
    }

    /**
     * temperatures and labels must match in length for any layout to happen. secondaryValues must
     * be non-null and non-empty, because updateLayout clones it and reads its first element. If
     * the view has no width yet, the layout waits for onSizeChanged.
     */
    public void setData(float[] temperatures, float[] secondaryValues, String[] labels, String[] secondaryLabels, float valueRange, float minValue, boolean hasFill, boolean showMin, int endIndex, int startIndex) {
        this.labels = labels;
        this.temperatures = temperatures;
        this.secondaryLabels = secondaryLabels;
        this.secondaryValues = secondaryValues;
        this.valueRange = valueRange;
        this.minValue = minValue;
        this.hasFill = hasFill;
        this.showMin = showMin;
        this.endIndex = endIndex;
        this.startIndex = startIndex;
        if (getWidth() > 0) updateLayout();
    }

    void updateLayout() {
        // Temperatures and their labels must be non-empty and the same length, or nothing is
        // rebuilt and the previous paths stay as they were.
        if (!hasValues(temperatures) || labels == null || temperatures.length != labels.length) return;
        // Sorting a copy keeps temperatures in its own order, which the point loop below depends
        // on.
        float[] sortedItems = temperatures.clone();
        Arrays.sort(sortedItems);
        float minV = sortedItems[0];
        float maxV = sortedItems[sortedItems.length - 1];

        // Offset from a vertical centre to the text baseline: half the ascent-to-descent span
        // minus the descent, with ascent negative. Adding it to a y centres a line of text on that
        // y.
        float textBaseline = (labelPaint.getFontMetrics().descent - labelPaint.getFontMetrics().ascent) / 2 - labelPaint.getFontMetrics().descent;
        float fontHeight = labelPaint.getFontMetrics().bottom - labelPaint.getFontMetrics().top;
        float halfHeight = fontHeight / 2f;
        // Room kept above the highest point for its label, 1.3 line heights.
        float paddingTop = fontHeight * 1.3f;

        chartBounds = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());

        // Shrinks the padded area by pointRadius in each dimension and recentres it, keeping half
        // a radius on every side. The top then drops by paddingTop plus half a line for labels,
        // and the bottom rises another half radius, so circles at the extremes stay inside.
        RectF chartBounds1 = new RectF(0f, 0f, chartBounds.width() - (pointRadius), chartBounds.height() - pointRadius);
        chartBounds1.offset(chartBounds.centerX() - chartBounds1.centerX(), chartBounds.centerY() - chartBounds1.centerY());
        chartBounds = new RectF(chartBounds1.left, chartBounds1.top + paddingTop + halfHeight, chartBounds1.right, chartBounds1.bottom - pointRadius / 2f);


        linePath.rewind();
        int number = temperatures.length;

        labelBounds.clear();
        points.clear();
        for (int i = 0; i < number; i++) {
            // Column centre plus a one-dp gap per preceding column. With columnWidth 100 px and
            // pxPerDp 2, index 3 gives 300 + 50 + 6 = 356 px.
            float pos = i * columnWidth + columnWidth / 2f + i * pxPerDp;
            // Linear scale from minValue at chartBounds.bottom to minValue + valueRange at the
            // top. With minValue 10, valueRange 20 and a temperature of 15, y is the bottom minus
            // a quarter of the height.
            float yPos = (chartBounds.bottom - (((temperatures[i] - minValue)) / valueRange) * chartBounds.height());
            // Columns after the highlighted ones are shifted right by one column per highlight
            if(i >= Math.max(endIndex,startIndex) -1) {
                // With startIndex 5 and endIndex 15, indexes below 5 keep their place, 5 to 13
                // move one column right, and 14 onward move two. Index max - 1 is tested first, so
                // it takes the two-column shift.
                points.add(new PointF(pos + 2 * columnWidth, yPos ));

            }
            else if(i >= Math.min(endIndex,startIndex) && i < Math.max(endIndex,startIndex) ) {
                points.add(new PointF(pos + columnWidth, yPos ));
            } else {
                points.add(new PointF(pos, yPos));
            }


            if (i == 0) {
                // The path starts at the first stored point, so it shares any shift of index 0,
                // and the fill path closes on the same x.
                linePath.moveTo(points.get(0).x, yPos + 0f);
            } else {
                // These branches repeat the point shift rules in a different order so the line
                // passes through every circle, and a change to one set must be mirrored in the
                // other.
                if(i >= Math.max(endIndex,startIndex) -1)
                     linePath.lineTo(pos + columnWidth*2, yPos + 0f);
                else if (i <   Math.min(startIndex,endIndex))
                        linePath.lineTo(pos, yPos +  0f);
                else
                     linePath.lineTo(pos  +  columnWidth, yPos +  0f);

            }

            // The label box sits paddingTop above the point, centred with textBaseline. onDraw
            // reads only its vertical centre, as the height for the max or min caption.
            float addToYPos = yPos + textBaseline - paddingTop;
            float textWidth2 = (labelPaint.measureText(labels[i]) / 2f);
            RectF labelRect = new RectF(pos - textWidth2, addToYPos - halfHeight  / 4f, pos + textWidth2, addToYPos + halfHeight);
            // Shifting by half the width puts the box's left edge, not its centre, at the
            // unshifted column centre.
            labelRect.offset(textWidth2, 0);
            labelBounds.add(labelRect);
        }

        // Secondary values
        float[] secondaryItems = secondaryValues.clone();
        Arrays.sort(sortedItems);
        float minSV = secondaryItems[0];
        float maxSV = secondaryItems[secondaryItems.length - 1];

        chartBounds = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());

        RectF chartBounds2 = new RectF(0f, 0f, chartBounds.width() - (pointRadius), chartBounds.height() - pointRadius);
        chartBounds2.offset(chartBounds.centerX() - chartBounds2.centerX(), chartBounds.centerY() - chartBounds2.centerY());
        chartBounds2 = new RectF(chartBounds2.left, chartBounds2.top + paddingTop + halfHeight, chartBounds2.right, chartBounds2.bottom - pointRadius / 2f);


        secondLinePath.rewind();
        number = secondaryValues.length;

        secondaryLabelBounds.clear();


        // The fill area is a copy of the line, then straight down to the view's bottom edge at the
        // last point's x, back along the bottom to the first point's x, then closed.
        fillPath.rewind();
        fillPath.addPath(linePath);
        bottomY = getHeight() - strokeWidth;
        fillPath.lineTo(points.get(points.size() - 1).x, getHeight());
        fillPath.lineTo(points.get(0).x, getHeight());
        fillPath.close();

        invalidate();
    }

    float cornerRadius;
    float drawTranslateX;
    Rect tmpRect;

    @Override
    protected void onDetachedFromWindow() {
        // end() jumps the animation to its final value, so chartPercentage becomes 1 rather than
        // staying partway.
        if (animator.isRunning())
            animator.end();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty labelBounds means updateLayout has not yet built a layout, so nothing is drawn.
        if (!hasValues(temperatures) || !hasItems(labelBounds)) return;

        // Clips to the left chartPercentage of the width: at 0.5 on a 1000 px view, only x from 0
        // to 500 shows, which gives the left-to-right reveal. The clip is set before the
        // translate, so it stays in view coordinates.
        tmpRect.set(0, 0, (int) (getWidth() * chartPercentage), getHeight());
        canvas.save();
        canvas.clipRect(tmpRect);
        canvas.translate(drawTranslateX, 0);

        if (hasFill)
            canvas.drawPath(fillPath, fillPaint);
        canvas.drawPath(linePath, linePaint);

        for (int i = 0; i < temperatures.length; i++) {
            PointF point = points.get(i);
            // Alpha is reset on each pass because the highlight ring below lowers it on this
            // shared paint.
            pointPaint.setAlpha(255);
            Rect rect = new Rect();
            // Only the first labels[i].length() characters are measured, so the degree sign does
            // not affect the height used to centre the text.
            labelPaint.getTextBounds(labels[i] + "°", 0, labels[i].length(), rect);
            int textHeight = rect.height();
            int halfHeight = textHeight / 2;

            // The circle goes first so the label, centred on the point by half its measured
            // height, is drawn over it.
            canvas.drawCircle(point.x, point.y, pointRadius, pointPaint);

            canvas.drawText(labels[i] + "°", point.x, point.y + halfHeight, labelPaint);

            // The extreme point gets a translucent ring 1.3 times the radius: the maximum when
            // showMin is false, the minimum when it is true. Matching uses exact float equality
            // with minValue or minValue + valueRange.
            if ((temperatures[i] == minValue + valueRange && !showMin) || (showMin && temperatures[i] == minValue)) {
                pointPaint.setAlpha(150);
                canvas.drawCircle(point.x, point.y, (float) (pointRadius * 1.3), pointPaint);
            }
            RectF labelRect = labelBounds.get(i);
            // The max caption is drawn whenever a value hits the top of the range, whatever
            // showMin is, at the height of that point's label box.
            if (temperatures[i] == minValue + valueRange) {
                canvas.drawText(getResources().getString(R.string.max_temperature_string), point.x, labelRect.centerY(), labelPaint);
            }

            if (temperatures[i] == minValue && showMin) {
                canvas.drawText(getResources().getString(R.string.min_temperature_string), point.x, labelRect.centerY(), labelPaint);
            }
        }

            // Erases the column slots at the lower and higher index, each columnWidth wide,
            // starting at index times (columnWidth + pxPerDp). With startIndex 5, the first starts
            // at 5 * (columnWidth + pxPerDp), the slot freed when later points moved right. Both
            // are drawn on the translated canvas, so they move with drawTranslateX.
            canvas.drawRect(Math.min(startIndex,endIndex) * columnWidth + (pxPerDp * Math.min(startIndex,endIndex)), 0, Math.min(startIndex,endIndex) * columnWidth + columnWidth + (pxPerDp * Math.min(startIndex,endIndex)), getHeight(), clearPaint);
            canvas.drawRect(Math.max(startIndex,endIndex) * columnWidth + (pxPerDp * Math.max(startIndex,endIndex)), 0, Math.max(startIndex,endIndex) * columnWidth + columnWidth + (pxPerDp * Math.max(startIndex,endIndex)), getHeight(), clearPaint);


        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayout();
        // The shader runs vertically from the top padding to the bottom edge at mid-width, with
        // the same colour resource at both ends. It is built here because it depends on the view
        // height.
        Shader shader = new LinearGradient((float) w / 2, getPaddingTop(), (float) w / 2, getHeight(), ContextCompat.getColor(getContext(), R.color.blue_color), ContextCompat.getColor(getContext(), R.color.blue_color), Shader.TileMode.CLAMP);
        fillPaint.setShader(shader);
        // Applied after the shader, this alpha replaces the 150 set in init.
        fillPaint.setAlpha(65);

    }

    /**
     * Horizontal offset for all drawing in onDraw, cleared columns included. The clip rectangle is
     * not moved by it.
     */
    public void setDrawTranslateX(float drawTranslateX) {
        this.drawTranslateX = drawTranslateX;
        invalidate();
    }


}
