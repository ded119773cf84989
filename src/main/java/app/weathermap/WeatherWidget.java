/*
 * Draws one day's tile of a forecast strip: a day label, then the temperatures and a layered
 * condition icon, a wind arrow, or an umbrella with the chance of precipitation, depending on the
 * map data type chosen in the weather settings service. setModel hands the tile to the model's
 * visitAll, and onUpdate calls visit directly; visit copies the day's noon forecast into fields
 * that draw reads. While animated icons are on, draw and updateAnimation form a loop: each draw
 * advances offsets and alphas at most once per 100 ms and books the next frame. Until setDay is
 * called the tile reads day one.
 */
package app.weathermap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import com.seltevex.meteomarocarabic.R;

import app.weather2.CityInfo;
import app.weather2.CityVisitor;
import app.weather2.DayIndex;
import app.weather2.ForecastEntry;
import app.weather2.Period;
import app.weather2.ScreenAction;
import app.weather2.ScreenCallback;
import app.weather2.TemperatureUnit;
import app.weather2.WeatherCondition;
import app.weather2.WeatherScreen;
import app.weather2.WeatherSettings;
import app.weather3.ServiceLocator;
import app.weather3.WeatherUtils;

public class WeatherWidget extends LinearLayout implements CityVisitor, ScreenCallback, View.OnClickListener, Animation.AnimationListener
{
    /**
     * Loaded on each condition draw; only its width is read, to place the lightning bolt.
     */
    Bitmap bulletBitmap;
    private CityInfo model;
    private String region;
    /**
     * A key such as "day1" to "day15", turned into a DayIndex by toDay each time the forecast is
     * read; setDay keeps it in step with currentDay.
     */
    private String dayKey;
    private String cityName;
    /**
     * Opacity of the rain and snow drops, from 255 down to 0 in steps of 25 per animation tick,
     * and reset to 255 when the drops restart at the top.
     */
    private int alpha;
    /**
     * Opacity of the drifting cloud overlay; it rises by 25 per tick, then falls by 25 once
     * cloudOffset reaches 9.
     */
    private int fade;
    /**
     * Chance of precipitation from the noon forecast, bucketed into umbrella icons in the POP
     * view.
     */
    private int popPercent;
    private String description;
    private WeatherCondition condition;
    private int humidity;
    private boolean windy;
    private boolean storming;
    /**
     * Noon and morning temperatures in Celsius, drawn as the high and the low; draw converts them
     * when Fahrenheit is chosen.
     */
    private int highTemp;
    private int lowTemp;
    /**
     * Pixels the drops are moved down, and the drifting clouds moved right, in the current frame;
     * it climbs by 1 per tick and wraps to -1.5 once past 8.
     */
    private float rainOffset;
    /**
     * Drives only the cloud fade: it climbs 0.9 per tick, switches fading on at 9 and wraps to
     * -1.5 once past 15.
     */
    private float cloudOffset;
    /**
     * Time of the last animation step; a step less than 100 ms after the previous one is skipped.
     */
    private long lastFrameTime;
    private boolean fading;
    private int maxAlpha;
    private int midValue;
    private int minValue;
    private int stepCount;
    private int tickDelay;
    private int textColor;
    /**
     * Noon precipitation amount; 5 or more selects the heavy drops and the dark cloud.
     */
    private float precipitation;
    /**
     * Milliseconds since startTime, used for the lightning flash; draw zeroes both fields to
     * restart the clock.
     */
    private long elapsedTime;
    /**
     * Zero means the clock is unset, and updateAnimation then starts it from the current time.
     */
    private long startTime;
    private float density;
    private String dayLabel;
    /**
     * True when a wet condition taken from the evening or night period stands as the day's
     * condition; it selects the clearmoon44 base icon in draw.
     */
    private boolean raining;
    /**
     * The day this tile shows; it is compared with the settings' selected day to darken the
     * background, and written back as the selection after a click.
     */
    private DayIndex currentDay;
    private WeatherScreen weatherService;
    Typeface typeface;
    /**
     * Drawn only in the WIND view; it gets the same model and day as this tile.
     */
    private WindArrowView windArrow;
    
    /**
     * Registers the tile as a settings callback right away; onDetachedFromWindow undoes this.
     */
    public WeatherWidget(final Context context) {
        super(context);
        this.region = "national";
        this.dayKey = "";
        this.cityName = "";
        this.alpha = 255;
        this.fade = 0;
        this.popPercent = 0;
        this.description = "";
        this.condition = WeatherCondition.PARTLY_CLOUDY;
        this.humidity = 50;
        this.windy = false;
        this.storming = false;
        this.highTemp = 25;
        this.lowTemp = 15;
        this.rainOffset = -0.0f;
        this.cloudOffset = -1.5f;
        this.lastFrameTime = 0L;
        this.fading = false;
        this.maxAlpha = 100;
        this.midValue = 50;
        this.minValue = 0;
        this.stepCount = 3;
        this.tickDelay = 14;
        this.textColor = Color.BLUE;
        this.precipitation = 0.0f;
        this.elapsedTime = 0L;
        this.startTime = 0L;
        this.density = 0.0f;
        this.dayLabel = "";
        this.raining = false;
        this.currentDay = DayIndex.NONE;
        this.weatherService = (WeatherScreen)ServiceLocator.instance.getService(WeatherSettings.class.getName());
        // Font for all text on the tile, loaded from the app assets each time a tile is built.
        this.typeface = Typeface.createFromAsset(context.getAssets(), "Midan.ttf");
        // Replaces the empty key set above, so before setDay the tile reads the day-one forecast.
        this.dayKey = "day1";
        this.setBackgroundResource(R.drawable.blue951);
        // toDay("day1") gives DAY_ONE, so the arrow also starts on day one.
        this.windArrow = new WindArrowView(context, this.toDay(this.dayKey));
        // Scales the text sizes in draw: at density 2, a size of 15 becomes 30 px.
        this.density = this.getResources().getDisplayMetrics().density;
        if (this.region == null) {
            this.region = "national";
        }
        this.weatherService.addCallback(this);
        // A software layer, so the bitmaps and text in draw are rendered without hardware
        // acceleration.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    
    /**
     * Matches the exact, case-sensitive keys "current" and "day1" to "day15"; any other key, such
     * as "Day1" or "day16", gives NONE, and a null key throws NullPointerException. Example:
     * "day10" gives DAY_TEN.
     */
    private DayIndex toDay(final String key) {
        if (key.equals("current")) {
            return DayIndex.CURRENT;
        }
        if (key.equals("day1")) {
            return DayIndex.DAY_ONE;
        }
        if (key.equals("day2")) {
            return DayIndex.DAY_TWO;
        }
        if (key.equals("day3")) {
            return DayIndex.DAY_THREE;
        }
        if (key.equals("day4")) {
            return DayIndex.DAY_FOUR;
        }
        if (key.equals("day5")) {
            return DayIndex.DAY_FIVE;
        }
        if (key.equals("day6")) {
            return DayIndex.DAY_SIX;
        }
        if (key.equals("day7")) {
            return DayIndex.DAY_SEVEN;
        }
        if (key.equals("day8")) {
            return DayIndex.DAY_EIGHT;
        }
        if (key.equals("day9")) {
            return DayIndex.DAY_NINE;
        }
        if (key.equals("day10")) {
            return DayIndex.DAY_TEN;
        }
        if (key.equals("day11")) {
            return DayIndex.DAY_ELEVEN;
        }
        if (key.equals("day12")) {
            return DayIndex.DAY_TWELVE;
        }
        if (key.equals("day13")) {
            return DayIndex.DAY_THIRTEEN;
        }
        if (key.equals("day14")) {
            return DayIndex.DAY_FOURTEEN;
        }
        if (key.equals("day15")) {
            return DayIndex.DAY_FIFTEEN;
        }
        return DayIndex.NONE;
    }
    
    /**
     * Puts the animation back to its first frame for static icons: drop offset 0, cloud cycle at
     * -1.5, and both drops and clouds fully opaque.
     */
    private void resetAnimation() {
        this.cloudOffset = -1.5f;
        this.rainOffset = -0.0f;
        this.alpha = 255;
        this.fade = 255;
    }
    
    /**
     * One animation tick, run from draw. Ticks are limited to one per 100 ms, but a redraw is
     * always booked 100 ms ahead, which keeps draw calling back here while animated icons are on.
     */
    private void updateAnimation() {
        if (System.currentTimeMillis() - this.lastFrameTime > 100L) {
            this.lastFrameTime = System.currentTimeMillis();
            final long currentTimeMillis = System.currentTimeMillis();
            // The first tick after a reset starts the lightning clock.
            if (this.startTime == 0L) {
                this.startTime = currentTimeMillis;
            }
            this.elapsedTime = currentTimeMillis - this.startTime;
            // Drop cycle after the first wrap: the offset walks -0.5, 0.5 and on up to 8.5 over
            // ten ticks while alpha falls from 230 to 5, then both restart.
            if (this.rainOffset > 8.0f) {
                this.rainOffset = -1.5f;
                this.alpha = 255;
            }
            // Cloud cycle: starting from -1.5 in steps of 0.9, the check below first sees 9 or
            // more after about twelve ticks, so fade rises for about twelve ticks, then falls for
            // about seven until the offset passes 15 and fade restarts at 0.
            if (this.cloudOffset > 15.0f) {
                this.cloudOffset = -1.5f;
                this.fade = 0;
                this.fading = false;
            }
            if (this.cloudOffset >= 9.0f) {
                this.fading = true;
            }
            this.rainOffset += 1.0f;
            this.cloudOffset += 0.9f;
            if (this.fading) {
                this.fade -= 25;
            }
            else {
                this.fade += 25;
            }
            this.alpha -= 25;
            if (this.alpha < 0) {
                this.alpha = 0;
            }
        }
        this.postInvalidateDelayed(100L);
    }
    
    @Override
    public void visit(CityInfo model) {
        if (model != null) {
            final ForecastEntry periodForecast = model.getPeriodForecast(WeatherUtils.getForecastDate(this.toDay(this.dayKey), this.weatherService), Period.NOON);
            this.raining = false;
            if (periodForecast != null) {
                this.condition = periodForecast.getCondition();
                final Set<WeatherCondition> set = new HashSet<WeatherCondition>(Arrays.asList(WeatherCondition.CHANCE_OF_RAIN, WeatherCondition.RAIN, WeatherCondition.THUNDERSTORM, WeatherCondition.chancetstorms, WeatherCondition.CHANCE_OF_RAIN_QUESTION, WeatherCondition.HEAVY_RAIN, WeatherCondition.SOME_RAIN, WeatherCondition.SOME_RAIN_QUESTION, WeatherCondition.SNOW, WeatherCondition.SNOW_MIXED, WeatherCondition.SNOW_QUESTION, WeatherCondition.SNOW_SHOWERS, WeatherCondition.CHANCE_OF_SNOW, WeatherCondition.SNOW_SHOWERS_QUESTION, WeatherCondition.FEW_SHOWERS));
                // A dry noon condition is replaced by precipitation found in the other periods of the day
                if (!set.contains(this.condition)) {
                    // Evening, night and then morning are checked in that order, and each wet
                    // match overwrites the last, so morning wins. Example: noon CLEAR, evening
                    // RAIN and morning SNOW gives SNOW with raining false; noon CLEAR with only
                    // night RAIN gives RAIN with raining true.
                    final ForecastEntry periodForecast2 = model.getPeriodForecast(WeatherUtils.getForecastDate(this.toDay(this.dayKey), this.weatherService), Period.EVENING);
                    if (periodForecast2 != null) {
                        final WeatherCondition condition = periodForecast2.getCondition();
                        if (set.contains(condition)) {
                            this.condition = condition;
                            this.raining = true;
                        }
                    }
                    final ForecastEntry periodForecast3 = model.getPeriodForecast(WeatherUtils.getForecastDate(this.toDay(this.dayKey), this.weatherService), Period.NIGHT);
                    if (periodForecast3 != null) {
                        final WeatherCondition condition2 = periodForecast3.getCondition();
                        if (set.contains(condition2)) {
                            this.condition = condition2;
                            this.raining = true;
                        }
                    }
                    final ForecastEntry periodForecast4 = model.getPeriodForecast(WeatherUtils.getForecastDate(this.toDay(this.dayKey), this.weatherService), Period.MORNING);
                    if (periodForecast4 != null) {
                        final WeatherCondition condition3 = periodForecast4.getCondition();
                        if (set.contains(condition3)) {
                            this.condition = condition3;
                            this.raining = false;
                        }
                    }
                }
                else {
                    this.raining = false;
                }
                // Temperature, rain chance and amounts always come from noon, even when the
                // condition came from another period.
                this.highTemp = periodForecast.getTemperature();
                this.popPercent = periodForecast.getPrecipitationChance();
                this.precipitation = periodForecast.getPrecipitation();
                this.humidity = periodForecast.getHumidity();
                // The low is the morning temperature; with no morning entry the previous low
                // stays.
                final ForecastEntry periodForecast5 = model.getPeriodForecast(WeatherUtils.getForecastDate(this.toDay(this.dayKey), this.weatherService), Period.MORNING);
                if (periodForecast5 != null) {
                    this.lowTemp = periodForecast5.getTemperature();
                }
                this.storming = periodForecast.isStorming();
                this.windy = periodForecast.isWindy();
            }
            // Uses the overridden isShown, so the tile hides whenever auto refresh or full screen
            // is on, whatever its own visibility.
            if (this.isShown()) {
                this.setVisibility(View.VISIBLE);
            }
            else {
                this.setVisibility(View.GONE);
            }
            this.drawableStateChanged();
        }
    }
    
    /**
     * Settings callback: it re-reads the stored model (a null model changes nothing), darkens the
     * tile when its day is the selected one, and books a redraw.
     */
    @Override
    public void onUpdate() {
        this.visit(this.model);
        if (this.weatherService.getSelectedDay().equals(this.currentDay)) {
            this.setBackgroundResource(R.drawable.blue951_dark);
        }
        else {
            this.setBackgroundResource(R.drawable.blue951);
        }
        this.postInvalidate();
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A closed screen's day widget and its wind arrow follow the settings no more.
        this.weatherService.removeCallback(this.windArrow);
        this.weatherService.removeCallback(this);
    }
    
    /**
     * Redraws the tile on every frame. The day label is drawn for every map data type; any type
     * other than condition, wind and chance of precipitation shows only the label.
     */
    @Override
    public void draw(final Canvas canvas) {
        super.draw(canvas);
        final Paint paint = new Paint();
        final MapDataType currentForecast = this.weatherService.getCurrentForecast();
        paint.setTextSize(this.density * 15.0f);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTypeface(this.typeface);
        // Positions are fractions of the tile size: on a 100 by 60 px tile the label starts at
        // (20, 12).
        canvas.drawText(this.dayLabel, this.getWidth() * 0.2f, this.getHeight() * 0.2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(this.density * 15.0f);
        paint.setStrokeWidth(0.8f);
        if (currentForecast.equals(MapDataType.WEATHER_CONDITION) || currentForecast.equals(MapDataType.WEATHER_CONDITION)) {
            // Fahrenheit puts the high at 60% of the width in size-15 text; Celsius puts it at 50%
            // in size-18 text, that is x 60 or 50 px on a 100 px tile.
            if (this.weatherService.getTemperatureUnit().equals(TemperatureUnit.F)) {
                canvas.drawText(String.valueOf(WeatherUtils.celsiusToFahrenheit(this.lowTemp)) + "°", this.getWidth() * 0.2f, this.getHeight() * 0.8f, paint);
                paint.setTextSize(this.density * 15.0f);
                paint.setStrokeWidth(1.3f);
                canvas.drawText(String.valueOf(WeatherUtils.celsiusToFahrenheit(this.highTemp)) + "°", this.getWidth() * 0.6f, this.getHeight() * 0.8f, paint);
            }
            else {
                paint.setTextSize(this.density * 15.0f);
                canvas.drawText(String.valueOf(this.lowTemp) + "°", this.getWidth() * 0.2f, this.getHeight() * 0.8f, paint);
                paint.setTextSize(this.density * 18.0f);
                paint.setStrokeWidth(1.3f);
                canvas.drawText(String.valueOf(this.highTemp) + "°", this.getWidth() * 0.5f, this.getHeight() * 0.8f, paint);
            }
            // Saved here and restored below, after the icons drawn from this shifted origin.
            canvas.save();
            // Icons are drawn relative to a quarter of the tile's width and height, with integer
            // division: a 101 by 61 tile gives (25, 15).
            canvas.translate((float)(this.getWidth() / 4), (float)(this.getHeight() / 4));
            // The base icon is picked by later checks overriding earlier ones: clearsun by
            // default, then the high-cloud icon, then clearsunsmall for the listed cloudy or
            // stormy conditions, and clearmoon44 whenever raining is set.
            Bitmap bitmap = BitmapLoader.load(R.drawable.clearsun);
            this.bulletBitmap = BitmapLoader.load(R.drawable.bulletblue);
            if (!this.condition.equals(WeatherCondition.PARTLY_CLOUDY) && !this.condition.equals(WeatherCondition.CLEAR)) {
                bitmap = BitmapLoader.load(R.drawable.clearsun);
            }
            if (this.condition.equals(WeatherCondition.HIGH_CLOUDS)) {
                bitmap = BitmapLoader.load(R.drawable.day_highclouds_small);
            }
            if (this.condition.equals(WeatherCondition.CHANCE_OF_RAIN) || this.condition.equals(WeatherCondition.CHANCE_OF_RAIN_QUESTION) || this.condition.equals(WeatherCondition.MOSTLY_CLOUDY) || this.condition.equals(WeatherCondition.QUITE_CLOUDY) || this.condition.equals(WeatherCondition.chancetstorms) || this.condition.equals(WeatherCondition.chancetstorms_question) || this.condition.equals(WeatherCondition.THUNDERSTORM)) {
                bitmap = BitmapLoader.load(R.drawable.clearsunsmall);
            }
            if (this.raining) {
                bitmap = BitmapLoader.load(R.drawable.clearmoon44);
            }
            // The base icon is drawn only for these conditions or when raining is set; RAIN or
            // SNOW on its own, for example, shows no base icon.
            if (this.condition.equals(WeatherCondition.FEW_SHOWERS) || this.condition.equals(WeatherCondition.CLEAR) || this.condition.equals(WeatherCondition.MIST) || this.condition.equals(WeatherCondition.PARTLY_CLOUDY) || this.condition.equals(WeatherCondition.QUITE_CLOUDY) || this.condition.equals(WeatherCondition.MOSTLY_CLOUDY) || this.condition.equals(WeatherCondition.CHANCE_OF_RAIN) || this.condition.equals(WeatherCondition.CHANCE_OF_RAIN_QUESTION) || this.condition.equals(WeatherCondition.chancetstorms) || this.condition.equals(WeatherCondition.chancetstorms_question) || this.condition.equals(WeatherCondition.SNOW_SHOWERS_QUESTION) || this.condition.equals(WeatherCondition.MOSTLY_SUNNY) || this.condition.equals(WeatherCondition.HIGH_CLOUDS) || this.raining) {
                canvas.drawBitmap(bitmap, 2.0f, 1.0f, null);
            }
            // At most one dust overlay is drawn, checked in this order.
            if (this.condition.equals(WeatherCondition.DUST_LOW_QUESTION)) {
                canvas.drawBitmap(BitmapLoader.load(R.drawable.dust_low_question), 2.0f, 1.0f, null);
            }
            else if (this.condition.equals(WeatherCondition.DUST_LOW)) {
                canvas.drawBitmap(BitmapLoader.load(R.drawable.dust_low), 2.0f, 1.0f, null);
            }
            else if (this.condition.equals(WeatherCondition.DUST_HIGH_QUESTION)) {
                canvas.drawBitmap(BitmapLoader.load(R.drawable.dust_high_question), 2.0f, 1.0f, null);
            }
            else if (this.condition.equals(WeatherCondition.DUST_HIGH)) {
                canvas.drawBitmap(BitmapLoader.load(R.drawable.dust_high), 2.0f, 1.0f, null);
            }
            // The small cloud sits a quarter of the base icon's scaled height down, less 3 px.
            if (this.condition.equals(WeatherCondition.PARTLY_CLOUDY) || this.condition.equals(WeatherCondition.MOSTLY_SUNNY)) {
                canvas.drawBitmap(BitmapLoader.load(R.drawable.smallcloudnew), 2.0f, bitmap.getScaledHeight(canvas) / 4 - 3, null);
            }
            // Wet conditions get a cloud, but only the rain subset with precipitation of 5 or more
            // gets the dark one. Example: RAIN at 5.0 gets nuagesombre5250, while SNOW at 10 gets
            // cloudynewpng because SNOW is outside the subset.
            if (this.condition.equals(WeatherCondition.FEW_SHOWERS) || this.condition.equals(WeatherCondition.SNOW_SHOWERS_QUESTION) || this.condition.equals(WeatherCondition.CHANCE_OF_RAIN) || this.condition.equals(WeatherCondition.CHANCE_OF_RAIN_QUESTION) || this.condition.equals(WeatherCondition.SNOW) || this.condition.equals(WeatherCondition.SNOW_SHOWERS) || this.condition.equals(WeatherCondition.CHANCE_OF_SNOW) || this.condition.equals(WeatherCondition.RAIN) || this.condition.equals(WeatherCondition.SNOW_MIXED) || this.condition.equals(WeatherCondition.SOME_RAIN) || this.condition.equals(WeatherCondition.SOME_RAIN_QUESTION) || this.condition.equals(WeatherCondition.HEAVY_RAIN) || this.condition.equals(WeatherCondition.HEAVY_RAIN_STORM)) {
                // The single | and & evaluate every test, but on booleans they give the same
                // result as || and &&.
                if (((this.condition.equals(WeatherCondition.SOME_RAIN) | this.condition.equals(WeatherCondition.SOME_RAIN_QUESTION)) | this.condition.equals(WeatherCondition.HEAVY_RAIN) | this.condition.equals(WeatherCondition.FEW_SHOWERS) | this.condition.equals(WeatherCondition.CHANCE_OF_RAIN) | this.condition.equals(WeatherCondition.RAIN)) & this.precipitation >= 5.0f) {
                    canvas.drawBitmap(BitmapLoader.load(R.drawable.nuagesombre5250), 2.0f, 1.0f, null);
                }
                else {
                    canvas.drawBitmap(BitmapLoader.load(R.drawable.cloudynewpng), 2.0f, 1.0f, null);
                }
            }
            if (this.condition.equals(WeatherCondition.CLOUDY) || this.condition.equals(WeatherCondition.MOSTLY_CLOUDY) || this.condition.equals(WeatherCondition.QUITE_CLOUDY)) {
                canvas.drawBitmap(BitmapLoader.load(R.drawable.cloudgrey), 2.0f, 1.0f, null);
            }
            if (this.condition.equals(WeatherCondition.chancetstorms) || this.condition.equals(WeatherCondition.chancetstorms_question) || this.condition.equals(WeatherCondition.THUNDERSTORM) || this.condition.equals(WeatherCondition.HEAVY_RAIN_STORM) || this.condition.equals(WeatherCondition.chancetstormswithout)) {
                // Lightning flash: the white cloud and bolt show between 1 and 2 seconds of elapsed time
                if (this.elapsedTime < 1000L || this.elapsedTime > 2000L) {
                    canvas.drawBitmap(BitmapLoader.load(R.drawable.nuagesombre5250), 2.0f, 1.0f, null);
                }
                // Zeroing both makes updateAnimation restart the clock on its next tick, so the
                // dark-cloud phase starts over.
                if (this.elapsedTime > 2000L) {
                    this.elapsedTime = 0L;
                    this.startTime = 0L;
                }
                // The flash also resets the clock, so the white cloud and bolt are drawn for one
                // frame, and the next flash comes a little over a second later.
                if (this.elapsedTime > 1000L && this.elapsedTime <= 2000L) {
                    canvas.drawBitmap(BitmapLoader.load(R.drawable.nuagesombre5250white), 2.0f, 1.0f, null);
                    // The bolt's x is the bullet width less three quarters of it, 8 px for a 32 px
                    // bullet; its y is a quarter of the tile height.
                    canvas.drawBitmap(BitmapLoader.load(R.drawable.smallthunder), this.bulletBitmap.getWidth() - this.bulletBitmap.getWidth() * 3 / 4, this.getHeight() / 4, null);
                    this.elapsedTime = 0L;
                    this.startTime = 0L;
                }
                // Static icons show the bolt on every frame instead of flashing it.
                if (!this.weatherService.isAnimatedIcons()) {
                    canvas.drawBitmap(BitmapLoader.load(R.drawable.smallthunder), this.bulletBitmap.getWidth() - this.bulletBitmap.getWidth() * 3 / 4, this.getHeight() / 4, null);
                }
            }
            if (this.condition.equals(WeatherCondition.chancetstorms_question) || this.condition.equals(WeatherCondition.CHANCE_OF_RAIN_QUESTION) || this.condition.equals(WeatherCondition.SNOW_SHOWERS_QUESTION) || this.condition.equals(WeatherCondition.SNOW_QUESTION) || this.condition.equals(WeatherCondition.SOME_RAIN_QUESTION)) {
                canvas.drawBitmap(BitmapLoader.load(R.drawable.question), 0.0f, 2.0f, paint);
            }
            if (this.condition.equals(WeatherCondition.FOG)) {
                // Fog fades in as the rain alpha drops: alpha 255 draws it transparent, alpha 0
                // fully opaque. Without Plus the alpha stays 255, so the fog is drawn opaque.
                paint.setAlpha(255 - this.alpha);
                if (!this.weatherService.isAnimatedIcons()) {
                    paint.setAlpha(255);
                }
                canvas.drawBitmap(BitmapLoader.load(R.drawable.fogsmall), 2.0f, 1.0f, paint);
            }
            // Mist follows the fog alpha rule with the same bitmap, moved 10 px left and 10 px
            // down.
            if (this.condition.equals(WeatherCondition.MIST)) {
                paint.setAlpha(255 - this.alpha);
                if (!this.weatherService.isAnimatedIcons()) {
                    paint.setAlpha(255);
                }
                canvas.drawBitmap(BitmapLoader.load(R.drawable.fogsmall), -10.0f, 10.0f, paint);
            }
            // Drops fall and fade together: with animation they are moved down by rainOffset and
            // drawn at the drop alpha, so offset 3.5 and alpha 130 draws them 3.5 px lower at
            // about half opacity. The shift is undone afterwards so later layers stay in place.
            if (this.condition.equals(WeatherCondition.SOME_RAIN) || this.condition.equals(WeatherCondition.SOME_RAIN_QUESTION) || this.condition.equals(WeatherCondition.HEAVY_RAIN_STORM) || this.condition.equals(WeatherCondition.HEAVY_RAIN) || this.condition.equals(WeatherCondition.FEW_SHOWERS) || this.condition.equals(WeatherCondition.RAIN) || this.condition.equals(WeatherCondition.CHANCE_OF_RAIN) || this.condition.equals(WeatherCondition.CHANCE_OF_RAIN_QUESTION) || this.condition.equals(WeatherCondition.chancetstorms) || this.condition.equals(WeatherCondition.chancetstorms_question) || this.condition.equals(WeatherCondition.THUNDERSTORM) || this.condition.equals(WeatherCondition.SNOW_MIXED)) {
                if (this.weatherService.isAnimatedIcons()) {
                    canvas.translate(0.0f, this.rainOffset);
                }
                paint.setAlpha(this.alpha);
                if (this.precipitation >= 5.0f) {
                    canvas.drawBitmap(BitmapLoader.load(R.drawable.goutefortepluie4829), 2.0f, (float)(this.getHeight() / 5), paint);
                }
                else {
                    canvas.drawBitmap(BitmapLoader.load(R.drawable.goutepluie), 2.0f, (float)(this.getHeight() / 5), paint);
                }
                if (this.weatherService.isAnimatedIcons()) {
                    canvas.translate(0.0f, -this.rainOffset);
                }
            }
            // Snow uses the same fall and fade as the drops, with one snow bitmap whatever the
            // amount.
            if (this.condition.equals(WeatherCondition.SNOW) || this.condition.equals(WeatherCondition.SNOW) || this.condition.equals(WeatherCondition.CHANCE_OF_SNOW) || this.condition.equals(WeatherCondition.SNOW_SHOWERS) || this.condition.equals(WeatherCondition.SNOW_MIXED)) {
                if (this.weatherService.isAnimatedIcons()) {
                    canvas.translate(0.0f, this.rainOffset);
                }
                paint.setAlpha(this.alpha);
                canvas.drawBitmap(BitmapLoader.load(R.drawable.smallsnow), 2.0f, (float)(this.getHeight() / 5), paint);
                if (this.weatherService.isAnimatedIcons()) {
                    canvas.translate(0.0f, -this.rainOffset);
                }
            }
            // Cloud drift: the three blocks below cover disjoint conditions, so at most one of
            // them moves the canvas right by rainOffset, and that move lasts until restore.
            if (this.condition.equals(WeatherCondition.PARTLY_CLOUDY) && this.weatherService.isAnimatedIcons()) {
                canvas.translate(this.rainOffset, 0.0f);
                paint.setAlpha(this.fade);
                canvas.drawBitmap(BitmapLoader.load(R.drawable.smallcloudnew), 3.0f, bitmap.getScaledHeight(canvas) / 4, null);
            }
            if ((this.condition.equals(WeatherCondition.HEAVY_RAIN) || this.condition.equals(WeatherCondition.HEAVY_RAIN_STORM) || this.condition.equals(WeatherCondition.FEW_SHOWERS) || this.condition.equals(WeatherCondition.SOME_RAIN) || this.condition.equals(WeatherCondition.SOME_RAIN_QUESTION) || this.condition.equals(WeatherCondition.CHANCE_OF_RAIN) || this.condition.equals(WeatherCondition.RAIN)) && this.weatherService.isAnimatedIcons()) {
                canvas.translate(this.rainOffset, 0.0f);
                paint.setAlpha(this.fade);
                canvas.drawBitmap(BitmapLoader.load(R.drawable.cloudynewsmall), 2.0f, (float)(bitmap.getScaledHeight(canvas) / 4 - 3), paint);
            }
            if ((this.condition.equals(WeatherCondition.CLOUDY) || this.condition.equals(WeatherCondition.QUITE_CLOUDY) || this.condition.equals(WeatherCondition.MOSTLY_CLOUDY)) && this.weatherService.isAnimatedIcons()) {
                canvas.translate(this.rainOffset, 0.0f);
                paint.setAlpha(this.fade);
                canvas.drawBitmap(BitmapLoader.load(R.drawable.cloudgreysmall), 2.0f, (float)(bitmap.getScaledHeight(canvas) / 4 - 3), paint);
            }
            // Drops the quarter-size origin and any cloud drift before the next frame.
            canvas.restore();
            // Animated icons book the next frame through updateAnimation; static icons return to
            // the first frame and ask for a redraw at once.
            if (this.weatherService.isAnimatedIcons()) {
                this.updateAnimation();
            }
            else {
                this.resetAnimation();
                this.postInvalidate();
            }
        }
        else if (currentForecast.equals(MapDataType.WIND)) {
            canvas.translate((float)(this.getWidth() / 3), (float)(this.getHeight() / 2));
            this.windArrow.draw(canvas);
            if (this.weatherService.isAnimatedIcons()) {
                this.postInvalidateDelayed(400L);
            }
        }
        else if (currentForecast.equals(MapDataType.POP)) {
            canvas.translate((float)(this.getWidth() / 5), (float)(this.getHeight() / 4));
            Bitmap bitmap2 = BitmapLoader.load(R.drawable.umberllafull32);
            if (this.popPercent < 80 && this.popPercent > 50) {
                bitmap2 = BitmapLoader.load(R.drawable.umberlla2out332);
            }
            else if (this.popPercent <= 50 && this.popPercent >= 25) {
                bitmap2 = BitmapLoader.load(R.drawable.umberlla5032);
            }
            else if (this.popPercent < 25 && this.popPercent > 0) {
                bitmap2 = BitmapLoader.load(R.drawable.umberlla1out32);
            }
            else if (this.popPercent == 0) {
                bitmap2 = BitmapLoader.load(R.drawable.umberllaempty32);
            }
            canvas.drawBitmap(bitmap2, 0.0f, 0.0f, paint);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(0.8f);
            paint.setTextSize(this.density * 10.0f);
            // The number is drawn in the shifted space, so it sits a tenth of the width to the
            // right of the umbrella's origin.
            canvas.drawText(String.valueOf(this.popPercent), this.getWidth() * 0.1f, this.getHeight() * 0.45f, paint);
        }
    }
    
    public String getCityName() {
        return this.cityName;
    }
    
    public CityInfo getModel() {
        return this.model;
    }
    
    /**
     * Overrides View.isShown with a settings test: true only when auto refresh and full screen are
     * both off, regardless of this view's own visibility or its parents'; visit relies on this.
     */
    @Override
    public boolean isShown() {
        return !this.weatherService.isAutoRefresh() && !this.weatherService.isFullScreen();
    }
    
    /**
     * Runs when the click animation finishes, so the day is selected only after the animation has
     * played.
     */
    @Override
    public void onAnimationEnd(final Animation animation) {
        this.weatherService.setSelectedDay(this.currentDay);
    }
    
    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public void onAnimationStart(final Animation animation) {
    }
    
    /**
     * Plays the image_click animation on the clicked view with this tile as its listener; the
     * selection waits for onAnimationEnd.
     */
    @Override
    public void onClick(final View view) {
        this.weatherService.getActionOrdinal(ScreenAction.MAP_MODE_SELECTION);
        final Animation loadAnimation = AnimationUtils.loadAnimation(this.weatherService.getActivity(), R.anim.image_click);
        loadAnimation.setAnimationListener(this);
        view.startAnimation(loadAnimation);
    }
    
    /**
     * Sets the day this tile shows: an upper-cased three-letter weekday label translated through
     * the resources, the matching dayKey, and the wind arrow's day. The label text needs at least
     * three characters or substring throws. CURRENT maps to "day1" like DAY_ONE, and NONE leaves
     * dayKey unchanged, so toDay never receives "current" from here.
     */
    public void setDay(final DayIndex currentDay) {
        this.currentDay = currentDay;
        this.dayLabel = WeatherUtils.translateWeekday(WeatherUtils.getDayLabel(currentDay, this.weatherService.getSelectedDate()).substring(0, 3).toUpperCase(), this.getResources());
        switch (currentDay) {
            case CURRENT: {
                this.dayKey = "day1";
                break;
            }
            case DAY_ONE: {
                this.dayKey = "day1";
                break;
            }
            case DAY_TWO: {
                this.dayKey = "day2";
                break;
            }
            case DAY_THREE: {
                this.dayKey = "day3";
                break;
            }
            case DAY_FOUR: {
                this.dayKey = "day4";
                break;
            }
            case DAY_FIVE: {
                this.dayKey = "day5";
                break;
            }
            case DAY_SIX: {
                this.dayKey = "day6";
                break;
            }
            case DAY_SEVEN: {
                this.dayKey = "day7";
                break;
            }
            case DAY_EIGHT: {
                this.dayKey = "day8";
                break;
            }
            case DAY_NINE: {
                this.dayKey = "day9";
                break;
            }
            case DAY_TEN: {
                this.dayKey = "day10";
                break;
            }
            case DAY_ELEVEN: {
                this.dayKey = "day11";
                break;
            }
            case DAY_TWELVE: {
                this.dayKey = "day12";
                break;
            }
            case DAY_THIRTEEN: {
                this.dayKey = "day13";
                break;
            }
            case DAY_FOURTEEN: {
                this.dayKey = "day14";
                break;
            }
            case DAY_FIFTEEN: {
                this.dayKey = "day15";
                break;
            }
            default: {
                break;
            }
        }
        this.windArrow.setDay(currentDay);
    }
    
    /**
     * Stores the model for later onUpdate calls and shares it with the wind arrow; if the model is
     * non-null, it hands this tile to visitAll and makes the tile visible. The click listener is
     * set even for a null model.
     */
    public void setModel(final CityInfo model) {
        this.model = model;
        this.windArrow.setModel(model);
        if (model != null) {
            model.visitAll(this);
            this.setVisibility(View.VISIBLE);
        }
        this.setOnClickListener(this);
    }
}
