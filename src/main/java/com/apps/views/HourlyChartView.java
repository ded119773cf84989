/*
 * Draws an animated line chart of hourly temperatures. It has a main series with circle markers
 * and degree labels, max/min captions, and a second series whose points shape only the optional
 * filled area. setData stores the arrays and, once the view has a width, computePoints turns them
 * into points, paths and label rectangles. onSizeChanged recomputes these and sets the fill
 * gradient. onDraw reads only those cached results, clipped to chartPercentage of the width and
 * shifted by translateX. The ObjectAnimator drives chartPercentage from 0 to 1 through
 * setChartPercentage.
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
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

/**
 * Columns have a fixed width, so the chart's natural width grows with the number of points and
 * does not follow the view width.
 */
public class HourlyChartView extends View {

    /**
     * Values of the main series, one per column. labels must have the same length.
     */
    float[] temperatures;
    float[] secondTemperatures;
    /**
     * Animates the property "chartPercentage", so the framework calls setChartPercentage on each
     * frame.
     */
    ObjectAnimator animator;
    /**
     * Horizontal step per point: point i sits at x = columnWidth * i + columnWidth / 2 + i * gap.
     */
    float columnWidth;
    float strokeWidth;
    int lineColor;
    int pointColor;
    int labelColor;
    Paint gridPaint;
    Path areaPath;
    Path linePath;
    Path secondLinePath;
    Paint linePaint;
    Paint pointPaint;
    Paint fillPaint;
    float circleRadius;
    float padding;
    float cornerRadius;
    /**
     * Extra space between columns, set to 1 dp in pixels by the constructor.
     */
    float gap = 0f;
    boolean fillEnabled;
    boolean showExtremes;
    String[] labels;
    String[] secondLabels;
    Bitmap frameBitmap;
    /**
     * baseValue maps to the bottom of the plotting area and baseValue + range to the top. onDraw
     * compares values against both for the halo and the captions.
     */
    float baseValue;
    float range;
    List<PointF> points;
    List<PointF> secondPoints;
    List<RectF> labelBounds;
    List<RectF> secondLabelBounds;
    TextPaint labelPaint;
    TextPaint secondLabelPaint;
    /**
     * Horizontal shift applied after clipping, set through setDrawTranslateX.
     */
    float translateX;
    Rect clipRect;
    private RectF contentRect;
    /**
     * Fraction of the width that is revealed, from 0 to 1. It starts at 0, so nothing shows until
     * the animation or setChartPercentage raises it.
     */
    float chartPercentage = 0;
    private float bottomY;

    /**
     * Creates the paints, paths and lists before init, because init configures them from dimension
     * and color resources.
     */
    public HourlyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        areaPath = new Path();
        points = new ArrayList<>();
        secondPoints = new ArrayList<>();
        chartPercentage = 0;
        linePath = new Path();
        secondLinePath = new Path();
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelBounds = new ArrayList<>();
        secondLabelBounds = new ArrayList<>();
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        secondLabelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        fillEnabled = false;
        showExtremes = false;
        gap = 0f;
        clipRect = new Rect();
        // Converts 1 dp to pixels; for example, it gives 3 px at density 3.
        gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics());
        init(context, attrs);
    }

    /**
     * The frame drawable is cast to BitmapDrawable, so the resource must be a bitmap or the cast
     * throws ClassCastException.
     */
    void init(Context context, AttributeSet attrs) {
        columnWidth = getResources().getDimension(R.dimen.mdp100);
        strokeWidth = getResources().getDimension(R.dimen.mdp3);
        padding = getResources().getDimension(R.dimen.mdp3);
        animator = ObjectAnimator.ofFloat(this, "chartPercentage", 0.0f, 1.0f);
        Drawable frame = ContextCompat.getDrawable(getContext(), com.seltevex.meteomarocarabic.R.mipmap.hourly_temperature_frame);
        BitmapDrawable bitmapDrawable = (BitmapDrawable) frame;
        frameBitmap = bitmapDrawable.getBitmap();
        // The marker radius is 7.5 stroke widths; for example, a 3 px stroke gives 22.5 px.
        circleRadius = strokeWidth * 7.5f;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeWidth);
        cornerRadius = getResources().getDimension(R.dimen.mdp28);
        pointColor = ContextCompat.getColor(getContext(), R.color.line_chart_low_line);
        lineColor = ContextCompat.getColor(getContext(), R.color.line_chart_low_line);
        labelColor = ContextCompat.getColor(getContext(), R.color.white);
        pointPaint.setColor(pointColor);
        linePaint.setColor(lineColor);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(getResources().getDimension(R.dimen.msp22));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        labelPaint.setTypeface(typeface);
        secondLabelPaint.setColor(labelColor);
        secondLabelPaint.setTextSize(getResources().getDimension(R.dimen.msp22));
        secondLabelPaint.setTextAlign(Paint.Align.CENTER);
        fillPaint.setAlpha(150);
        fillPaint.setStyle(Paint.Style.FILL);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.WHITE);
        // Rounds the line's joints with a corner radius of mdp28.
        CornerPathEffect pathEffect = new CornerPathEffect(getResources().getDimension(R.dimen.mdp28));
        linePaint.setPathEffect(pathEffect);
        setLayerType(LAYER_TYPE_SOFTWARE, gridPaint);
    }

    boolean hasItems(List list) {
        return list != null && list.size() > 0;
    }

    boolean hasValues(float[] array) {
        return array != null && array.length > 0;
    }

    /**
     * Starts the 3 s ease-in-out reveal only when it is not already running, so repeated calls
     * don't restart it.
     */
    public void startChartAnimation() {
        if (!animator.isRunning()) {
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(3000);
            animator.start();
        }
    }

    /**
     * The arrays are kept as passed. range must be non-zero, because every value is divided by it.
     * Before the first layout the width is 0, so onSizeChanged computes the points instead.
     */
    public void setData(float[] temperatures, float[] secondTemperatures, String[] labels, String[] secondLabels, float range, float base, boolean fillEnabled, boolean showExtremes) {

        this.labels = labels;
        this.temperatures = temperatures;
        this.secondLabels = secondLabels;
        this.secondTemperatures = secondTemperatures;
        this.range = range;
        this.baseValue = base;
        this.fillEnabled = fillEnabled;
        this.showExtremes = showExtremes;
        if (getWidth() > 0)
            computePoints();
    }

    /**
     * temperatures and labels must be non-empty and have the same length, or nothing is rebuilt.
     * secondTemperatures and secondLabels must be non-null and as long as each other, since their
     * arrays are indexed together.
     */
    void computePoints() {
        if (!hasValues(temperatures) || labels == null || temperatures.length != labels.length) {
            return;
        }
        float[] data = temperatures.clone();
        Arrays.sort(data);
        float min = data[0];
        float max = data[data.length - 1];
        Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
        // Labels sit labelHeight (1.3 times the font's line height) above their point, and the
        // plotting area reserves that height plus labelPadding at its top.
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        float labelPadding = textHeight / 2;
        float labelHeight = textHeight * 1.3f;
        // Gives the offset from the text's vertical centre to its baseline. With ascent -20 and
        // descent 5, it is 25 / 2 - 5 = 7.5.
        float labelHeightOffset = (labelPaint.getFontMetrics().descent - labelPaint.getFontMetrics().ascent) / 2 - labelPaint.getFontMetrics().descent;
        contentRect = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        // The chart rectangle is smaller than the content area by circleRadius in each dimension
        // and is centred in it, so markers at the edges keep room.
        RectF chartRect = new RectF(0, 0, contentRect.width() - circleRadius, contentRect.height() - circleRadius);
        chartRect.offset(contentRect.centerX() - chartRect.centerX(), contentRect.centerY() - chartRect.centerY());
        // This is the area values map into: the top loses label room plus padding, and the bottom
        // loses half a radius.
        RectF paddedChartRect = new RectF(chartRect.left, chartRect.top + labelHeight + labelPadding, chartRect.right, chartRect.bottom - (circleRadius / 2));
        linePath.rewind();
        points.clear();
        int count = temperatures.length;
        labelBounds.clear();
        for (int index = 0; index < count; index++) {
            float x = columnWidth * index + columnWidth / 2 + index * gap;
            // y = bottom - (value - baseValue) / range * height. With base 10, range 20, value 20,
            // height 200 and bottom 300, y is 200. Values outside base..base+range fall outside
            // the area.
            PointF point = new PointF(x, paddedChartRect.bottom - ((temperatures[index] - baseValue) / range) * paddedChartRect.height());
            points.add(point);
            if (index == 0) {
                linePath.moveTo(point.x, point.y + 0);
            } else {
                linePath.lineTo(point.x, point.y + 0);
            }
            // The label rectangle is placed labelHeight above the point, then shifted right by
            // half its width so that its left edge is at x.
            float textBaseline = point.y + labelHeightOffset - labelHeight;
            float labelWidth = labelPaint.measureText(labels[index]) / 2;
            RectF labelBounds = new RectF(x - labelWidth, textBaseline - labelPadding / 4, x + labelWidth, textBaseline + labelPadding);
            labelBounds.offset(labelWidth, 0);

            this.labelBounds.add(labelBounds);
        }

        float[] secondData = secondTemperatures.clone();
        Arrays.sort(data);
        float secondMin = secondData[0];
        float secondMax = secondData[secondData.length - 1];
        contentRect = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        RectF secondChartRect = new RectF(0, 0, contentRect.width() - circleRadius, contentRect.height() - circleRadius);
        secondChartRect.offset(contentRect.centerX() - secondChartRect.centerX(), contentRect.centerY() - secondChartRect.centerY());
        RectF secondPaddedChartRect = new RectF(secondChartRect.left, secondChartRect.top + labelHeight + labelPadding, secondChartRect.right, secondChartRect.bottom - (circleRadius / 2));
        secondLinePath.rewind();
        secondPoints.clear();
        int secondCount = secondTemperatures.length;
        secondLabelBounds.clear();
        // Uses the same columns, baseValue and range as the main series, so both series share one
        // vertical scale.
        for (int index = 0; index < secondCount; index++) {
            float x = columnWidth * index + columnWidth / 2 + index * gap;
            PointF secondPoint = new PointF(x, secondPaddedChartRect.bottom - ((secondTemperatures[index] - baseValue) / range) * secondPaddedChartRect.height());
            secondPoints.add(secondPoint);
            if (index == 0) {
                secondLinePath.moveTo(secondPoint.x, secondPoint.y + 0);
            } else {
                secondLinePath.lineTo(secondPoint.x, secondPoint.y + 0);
            }
            float secondTextBaseline = secondPoint.y + labelHeightOffset - labelHeight;
            // secondLabels is indexed by the second series' length, so it must be at least that
            // long.
            float secondWidth = secondLabelPaint.measureText(secondLabels[index]) / 2;
            RectF secondBounds = new RectF(x - secondWidth, secondTextBaseline - labelPadding / 4, x + secondWidth, secondTextBaseline + labelPadding);
            secondBounds.offset(secondWidth, 0);
            this.secondLabelBounds.add(secondBounds);
        }

        // The fill area follows the main line forward, then the second series backward, and closes
        // into a band between them. Without fill, the path is just the closed main line.
        areaPath.rewind();
        areaPath.addPath(linePath);
        bottomY = getHeight() - strokeWidth;
        if (fillEnabled) {
            for (int index = secondCount - 1; index >= 0; index--) {
                areaPath.lineTo(secondPoints.get(index).x, secondPoints.get(index).y);
            }
        }
        areaPath.close();
        invalidate();
    }

    /**
     * Only the paints change here. There is no invalidate, so the new colors appear at the next
     * redraw, and secondLabelPaint keeps its color.
     */
    public void setColors(int lineColor, int pointColor, int labelColor) {
        this.lineColor = lineColor;
        this.pointColor = pointColor;
        this.labelColor = labelColor;
        pointPaint.setColor(pointColor);
        linePaint.setColor(lineColor);
        labelPaint.setColor(labelColor);
    }

    @Override
    protected void onDetachedFromWindow() {
        // end() jumps the animator to its final value of 1 before the view detaches.
        if (animator.isRunning()) {
            animator.end();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Draws nothing until computePoints has produced label rectangles. The clip is set before the
     * translate, so it stays fixed in view coordinates while the chart moves under it. For
     * example, width 400 at chartPercentage 0.5 reveals x from 0 to 200.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasValues(temperatures)) return;
        if (!hasItems(labelBounds)) return;
        clipRect.set(0, 0, (int) (getWidth() * chartPercentage), getHeight());
        canvas.save();
        canvas.clipRect(clipRect);
        canvas.translate(translateX, 0);
        for (int index = 1; index < points.size() - 1; index++) {
            PointF point = points.get(index);
        }
        if (fillEnabled) {
            canvas.drawPath(areaPath, fillPaint);
        }
        canvas.drawPath(linePath, linePaint);
        int count = temperatures.length;
        for (int index = 0; index < count; index++) {
            PointF point = points.get(index);
            pointPaint.setAlpha(255);
            canvas.drawCircle(point.x, point.y, circleRadius, pointPaint);
            // A larger, translucent halo marks the top of the scale (baseValue + range) when
            // showExtremes is off, or the bottom (baseValue) when it is on. The values are floats
            // and must match exactly.
            if ((temperatures[index] == baseValue + range && !showExtremes) || (showExtremes && temperatures[index] == baseValue)) {
                pointPaint.setAlpha(150);
                canvas.drawCircle(point.x, point.y, (float) (1.3 * circleRadius), pointPaint);
            }
            RectF labelBounds = this.labelBounds.get(index);
            Rect bound = new Rect();
            // The bounds are measured over labels[index].length() characters, so the appended
            // degree sign is not included. Half of that height moves the text down so it is
            // centred on the marker.
            labelPaint.getTextBounds(labels[index] + "°", 0, labels[index].length(), bound);
            int height = bound.height() / 2;
            canvas.drawText(labels[index] + "°", point.x, point.y + height, labelPaint);

            // The max caption is drawn for the top value whether or not showExtremes is set. The
            // min caption below is drawn only when showExtremes is set.
            if (temperatures[index] == baseValue + range) {
                canvas.drawText(getResources().getString(R.string.max_temperature_string), point.x, labelBounds.centerY(), labelPaint);
            }
            if (temperatures[index] == baseValue && showExtremes) {
                canvas.drawText(getResources().getString(R.string.min_temperature_string), point.x, labelBounds.centerY(), labelPaint);
            }
        }

        canvas.restore();
    }

    /**
     * Recomputes the layout for the new size. The gradient uses the same color at both ends, so
     * the fill is a flat tint, and setAlpha(65) replaces the 150 set in init.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computePoints();
        fillPaint.setShader(new LinearGradient(w / 2f, getPaddingTop(), w / 2f, getHeight(),
                ContextCompat.getColor(getContext(), R.color.blue_color), ContextCompat.getColor(getContext(), R.color.blue_color), Shader.TileMode.CLAMP));
        fillPaint.setAlpha(65);
    }

    /**
     * The animator finds this setter by the property name "chartPercentage", and each step redraws
     * the view.
     */
    public void setChartPercentage(float percentage) {
        this.chartPercentage = percentage;
        invalidate();
    }

    public void setDrawTranslateX(float translateX) {
        this.translateX = translateX;
        invalidate();
    }

}
