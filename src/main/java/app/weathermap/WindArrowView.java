/*
 * Draws a wind arrow with the speed figure for one city, as a plain View of fixed size. Data
 * arrives through the CityVisitor route: setModel and onUpdate pass the model to visit, which
 * reads the entry for the stored day and period and redraws only when speed or direction changed.
 * draw writes the speed, converted when the screen uses MPH, then the arrow rotated by direction.
 * With animated icons, animateArrow slides and fades the arrow and keeps scheduling frames.
 */
package app.weathermap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.View;

import com.seltevex.meteomarocarabic.R;

import app.weather2.CityInfo;
import app.weather2.CityVisitor;
import app.weather2.DayIndex;
import app.weather2.ForecastEntry;
import app.weather2.Period;
import app.weather2.ScreenCallback;
import app.weather2.SpeedUnit;
import app.weather2.WeatherSettings;
import app.weather2.WeatherScreen;
import app.weather3.ServiceLocator;
import app.weather3.WeatherUtils;

/**
 * Displays a simple view that shows an arrow representing wind direction.
 */
public class WindArrowView extends View implements ScreenCallback, CityVisitor {

    /**
     * Speed and direction keep these starting values until a visit finds an entry.
     */
    protected int windSpeed = 7;
    /**
     * Arrow size and padding are raw pixels; only the text size is scaled by density.
     */
    private int arrowSize = 22;
    private int arrowPadding = 5;
    protected int windDirection = 65;
    private CityInfo model;
    private Period period = Period.NOON;
    private float offset = 0;
    private int alpha = 255;
    private long lastTick = 0l;
    private float density = 1.00f;
    private DayIndex day;
    private WeatherScreen provider;

    public WindArrowView(Context context, DayIndex day) {
        super(context);
        this.day = day;
        provider = (WeatherScreen) ServiceLocator.instance.getService(WeatherSettings.class.getName());
        provider.addCallback(this);
        density = getResources().getDisplayMetrics().density;
    }

    /**
     * Advances the arrow animation and schedules the next frame.
     */
    private void animateArrow() {
        long now = System.currentTimeMillis();
        // Calls less than 100 ms after the last tick change nothing. Each tick moves the arrow 1.5
        // px and lowers alpha by 10. The 15th tick passes 22, resets the offset to 0 and alpha to
        // 255, which then drops to 245. The frame posted 200 ms later calls this again, which
        // keeps the loop running.
        if (System.currentTimeMillis() - lastTick > 100) {
            lastTick = System.currentTimeMillis();
            offset += 1.5f;
            if (offset >= arrowSize) {
                offset = 0;
                alpha = 255;
            }
            alpha -= 10;
            if (alpha < 0) {
                alpha = 0;
            }
            this.postInvalidateDelayed(200);

        }
    }

    @Override
    public void visit(CityInfo cityInfo) {
        // Needs both a city and a period; a null entry for them leaves the last values in place.
        if (cityInfo != null & null != period) {

            ForecastEntry entry = cityInfo.getForecastFor(day, period);
            if (entry != null) {
                if (windSpeed != entry.getWindSpeed() || windDirection != entry.getWindAngle()) {
                    windSpeed = entry.getWindSpeed();
                    windDirection = entry.getWindAngle();
                    // refreshDrawableState does not request a redraw; invalidate does.
                    this.refreshDrawableState();
                    this.invalidate();
                }
            }
        }
    }

    /**
     * Triggered when model changes
     */
    @Override
    public void onUpdate() {
        visit(model);
    }

    /**
     * Draws the arrow and wind speed
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);



        // Speed displayed behind the arrow ------------
        paint.setColor(Color.BLACK);
        paint.setAlpha(255);
        paint.setAntiAlias(true);
        paint.setTextSize(density * 14f);
        int windshow= windSpeed;
        // The speed is kept as stored and converted only for display.
        if(provider.getSpeedUnit().equals(SpeedUnit.MPH)){
            windshow= WeatherUtils.kmToMiles(windSpeed);
        }
        canvas.drawText(String.valueOf(windshow), 2, 2, paint);
        // END small speed --------------------------------------------------------

        // draw arrow -----------------------------------------------------------
        paint.setStyle(Style.STROKE);
        paint.setStyle(Style.FILL);
        paint.setStrokeWidth(.8f);

        if (provider.isAnimatedIcons()) {
            canvas.save();
            // Rotation is about (16, 16), the center of the 32 px square that onMeasure reports:
            // 22 / 2 + 5 on both axes.
            canvas.rotate(windDirection, (arrowSize / 2) + arrowPadding, arrowSize / 2 + arrowPadding);
            canvas.save();
            // The translation comes after the rotation, so the offset slides the arrow along its
            // own direction.
            canvas.translate(0, offset);
            paint.setAlpha(alpha);
            canvas.drawBitmap(BitmapLoader.load(R.drawable.arrow1), arrowSize / 2 - arrowPadding, 0, paint);
            canvas.restore();
        } else {
            canvas.save();
            canvas.rotate(windDirection, (arrowSize / 2) + arrowPadding, arrowSize / 2 + arrowPadding);
            canvas.save();
            // Without animation the arrow sits at a fixed shift of 22 * 0.85 = 18.7 px along the
            // rotated axis, with full alpha.
            canvas.translate(0, arrowSize * 0.85f);
            paint.setAlpha(255);
            canvas.drawBitmap(BitmapLoader.load(R.drawable.arrow1), arrowSize / 2 - arrowPadding, 0, paint);
            canvas.restore();
        }

        // END draw arrow -----------------------------------------------------------

        // draw animations
        // ----------------------------------------------------------------------------------

        if (provider.isAnimatedIcons()) {
            animateArrow();
        }
    }

    public int getLastHeight() {
        return arrowSize + (arrowPadding * 2);
    }

    public int getLastWidth() {
        return arrowSize + (arrowPadding * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored; the size is arrowSize plus padding on both
        // sides, 32 by 32.
        this.setMeasuredDimension(getLastWidth(), getLastHeight());
    }

    /**
     * Only stores the day; it takes effect at the next visit, such as one from onUpdate or
     * setPeriod.
     */
    public void setDay(DayIndex day) {
        this.day = day;
    }

    /**
     * The previous model is asked to accept this view before the new one visits it fully; a null
     * model leaves visibility unchanged.
     */
    public void setModel(final CityInfo model) {
        CityInfo prev = this.model;
        if (null != prev) {
            prev.accept(this);
        }
        this.model = model;

        if (this.model != null) {
            this.model.visitAll(this);
            this.setVisibility(View.VISIBLE);
        }
    }

    public void setPeriod(Period period) {
        this.period = period;
        visit(model);
    }
}
