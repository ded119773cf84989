/*
 * Shows one city's forecast for a given day and period as a map marker. The constructor resolves
 * the day to a date string, fetches the entry for that period and the entry found by date alone,
 * and registers the view for WeatherScreen updates until it is detached. onUpdate chooses the
 * image: the condition icon in icon mode, otherwise an image that depends on the data type the
 * screen currently shows. draw paints that image, then at most one alert badge at the top-left
 * corner, then, outside icon mode, the value for the current data type.
 */
package app.weathermap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.seltevex.meteomarocarabic.R;

import app.weather2.CityInfo;
import app.weather2.DayIndex;
import app.weather2.ForecastEntry;
import app.weather2.PeriodForecast;
import app.weather2.Period;
import app.weather2.ScreenCallback;
import app.weather2.WeatherSettings;
import app.weather2.WeatherScreen;
import app.weather3.ServiceLocator;
import app.weather3.WeatherUtils;

/**
 * Displays a simple view that shows map data like wind speed, humidity, rain chance ....
 */
public class ForecastDataView extends MapItemView implements ScreenCallback {

	/**
	 * The day.
	 */
	private DayIndex day;

    /**
     * Entry for the constructor's day and period; it may be null, and every use checks it first.
     */
    ForecastEntry forecast;
    /**
     * Entry fetched by date alone; only the EPHEMERIS drawing reads its summary and title.
     */
    private PeriodForecast ephemeris;
    /**
     * Whether only the condition icon is shown
     */
    private boolean iconMode = true;

	private CityInfo city;

	private Period period;
	/**
	 * The paint.
	 */
	Paint paint = new Paint();

    /**
     * Instantiates a new data item view.
     *
     * @param context   the context
     * @param iconMode  the icon mode
     * @param city      the city
     * @param day       the day
     * @param period    the period
     */
    public ForecastDataView(final Context context, boolean iconMode, CityInfo city, DayIndex day,
                            Period period) {
        super(context);
        this.iconMode = iconMode;
        this.city = city;
        this.day = day;
        this.period = period;

        WeatherScreen provider = (WeatherScreen) ServiceLocator.instance.getService(WeatherSettings.class.getName());
        String dateString = WeatherUtils.getForecastDate(day, provider);
        this.dayKey = dateString;
        this.forecast = city.getPeriodForecast(dateString, period);
        this.ephemeris = city.getPeriodForecastByName(dateString);
        provider.addCallback(this);
        paint.setColor(Color.BLACK);
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.weathermapdataitemfontsize));
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    }

    /**
     * Field initializers run before the constructor body, so despite its position this empty
     * default is overwritten by the date string set in the constructor.
     */
    private String dayKey = "";

    /**
     * Called when forecast provider refreshes
     */
    @Override
    public void onUpdate() {
        WeatherScreen provider = (WeatherScreen) ServiceLocator.instance.getService(WeatherSettings.class.getName());
        // With no entry the image is not changed.
        if (forecast != null) {
            if (iconMode) {
                // The second argument is false only for periods that isNightPeriod reports as
                // night.
                setImageResource(WeatherUtils.getConditionIcon(forecast.getCondition(), !WeatherUtils.isNightPeriod(period)));
            } else {
                // Each case pairs with a case in draw. WIND shows a transparent image because draw
                // paints a rotated arrow itself, and any value without a case keeps the previous
                // image.
                switch (provider.getCurrentForecast()) {
                case WIND:
                    setImageResource(R.drawable.transparentimage);
                    break;
                case POP:
                    setImageResource(WeatherUtils.umbrellaIconForChance(forecast.getPrecipitationChance()));
                    break;
                case HUMIDITY:
                    setImageResource(WeatherUtils.getPotIcon(forecast.getHumidity()));
                    break;
                case EPHEMERIS:
                    setImageResource(R.drawable.sunsetriseback3);
                    break;
                case WEATHER_CONDITION:
                    setImageResource(WeatherUtils
                            .getConditionIcon(forecast.getCondition(), !WeatherUtils.isNightPeriod(period)));
                    break;
                default:
                    break;
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A marker the map discards follows the settings no more.
        ((WeatherScreen) ServiceLocator.instance.getService(WeatherSettings.class.getName())).removeCallback(this);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
		// Only one badge is drawn, by priority: storming, then raining, then windy, then
		// temperature. The temperature badges need strictly above 39 or below 0, so 39 and 0
		// themselves get none, and they show only when none of the three flags is set.
		if (forecast != null) {
			if (forecast.isStorming()) {
				canvas.drawBitmap(BitmapLoader.load(R.drawable.floodicon38), 0, 0, null);

			} else if (forecast.isRaining()) {
				canvas.drawBitmap(BitmapLoader.load(R.drawable.thunderalert), 0, 0, null);

			} else if (forecast.isWindy()) {
				canvas.drawBitmap(BitmapLoader.load(R.drawable.windalert38), 0, 0, null);

			} else {
				if (forecast.getTemperature() > 39) {
					canvas.drawBitmap(BitmapLoader.load(R.drawable.thermometer38), 0, 0, null);
				} else if (forecast.getTemperature() < 0) {
					canvas.drawBitmap(BitmapLoader.load(R.drawable.coldicon), 0, 0, null);
				}

			}
		}
        // In icon mode only the image and badge are drawn. The screen's current data type is read
        // on every draw, so a switch shows on the next redraw.
        if (!iconMode) {
            WeatherScreen provider = (WeatherScreen) ServiceLocator.instance.getService(WeatherSettings.class.getName());
            if (null != forecast) {
                switch (provider.getCurrentForecast()) {
                    case EPHEMERIS:
                        if (null != ephemeris) {
                            String cityString = ephemeris.getSummary() + " " + ephemeris.getTitle();
                            // Text sizes use integer division: a dimension of 30 gives 15 for this
                            // line and 20 for the country code.
                            paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.weathermapdataitemfontsize)/2);
                            // Both ephemeris lines are centered horizontally by subtracting half
                            // the measured text width from half the view width.
                            canvas.drawText(
                                    cityString,
                                    getWidth() / 2 - (int) (paint.measureText(cityString) / 2.0f),
                                    getHeight()/3,
                                    paint);
                            Rect area = new Rect();
                            paint.getTextBounds(cityString, 0, cityString.length(), area);
                            // The country code is drawn at two thirds of the font size near the
                            // bottom; the normal size is set back for the other map types.
                            paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.weathermapdataitemfontsize)*2/3);
                            cityString = city.getCountryCode();
                            if (null != cityString) {
                                canvas.drawText(
                                        cityString,
                                        getWidth() / 2 - (int) (paint.measureText(cityString) / 2.0f),
                                        (int) (getHeight() * 0.9),
                                        paint);
                            }
                            paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.weathermapdataitemfontsize));
                        }
                        break;
                    case HUMIDITY:
                        String dataString = String.valueOf(forecast.getHumidity());
                        // The baseline is shifted by half of ascent plus descent to center the
                        // glyphs vertically. With ascent -20 and descent 5 it lands 7.5 px below
                        // the middle, then is truncated to an int.
                        canvas.drawText(
                                dataString,
                                getWidth() / 2 - (int) (paint.measureText(dataString) / 2.0f),
                                (int)(getHeight() / 2 - (paint.descent() + paint.ascent()) / 2.0f),
                                paint);
                        break;
                    case POP:
                        dataString = String.valueOf(forecast.getPrecipitationChance());
                        canvas.drawText(
                                dataString,
                                getWidth() / 2 - (int) (paint.measureText(dataString) / 2.0f),
                                (int)(getHeight() / 2 - (paint.descent() + paint.ascent()) / 2.0f),
                                paint);
                        break;
                    case WEATHER_CONDITION:
                        // The condition icon is already the image, so nothing is drawn over it.
                        break;
                    case WIND:
                        // The arrow bitmap is picked from the wind speed and rotated by the wind
                        // angle in degrees about the view center. Save and restore keep the
                        // rotation off the speed text drawn next.
                        Bitmap bitmap = BitmapLoader.load(WeatherUtils.windArrowIcon(forecast.getWindSpeed()));
                        canvas.save();
                        canvas.rotate(forecast.getWindAngle(), getWidth() / 2, getHeight() / 2);
                        canvas.drawBitmap(bitmap, getWidth() / 2 - bitmap.getWidth() / 2,
                                getHeight() / 2 - bitmap.getHeight() / 2, null);
                        canvas.restore();
                        dataString = String.valueOf(forecast.getWindSpeed());
                        canvas.drawText(
                                dataString,
                                getWidth() / 2 - (int) (paint.measureText(dataString) / 2.0f),
                                (int)(getHeight() / 2 - (paint.descent() + paint.ascent()) / 2.0f),
                                paint);
                        break;
                    default:
                        break;
                }
            }
        }
	}

}
