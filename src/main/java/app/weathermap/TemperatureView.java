package app.weathermap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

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
 * Displays the minimum temperature of a city on the weather map.
 */
public class TemperatureView extends MapItemView implements ScreenCallback, View.OnClickListener {

	/**
	 * The day.
	 */
	private DayIndex day;

	ForecastEntry forecast;

	private PeriodForecast ephemeris;

	private boolean enabled = true;

	private CityInfo city;

	private Period period;

	/**
	 * The paint.
	 */
	Paint paint = new Paint();

	/**
	 * Instantiates a new temperature view.
	 *
	 * @param context  the context
	 * @param enabled  the enabled
	 * @param city     the city
	 * @param x        the x
	 * @param y        the y
	 * @param day      the day
	 * @param period   the period
	 */
	public TemperatureView(final Context context, boolean enabled, CityInfo city, float x, float y, DayIndex day,
	                       Period period) {
		super(context);
		this.enabled = enabled;
		this.city = city;
		this.day = day;
		this.period = period;
		this.setX(x);
		this.setY(y);
		WeatherScreen provider = (WeatherScreen) ServiceLocator.instance.getService(WeatherSettings.class.getName());
		String dateString = WeatherUtils.getForecastDate(day, provider);
		this.dayKey = dateString;
		this.forecast = city.getPeriodForecast(dateString, period);
		this.ephemeris = city.getPeriodForecastByName(dateString);
		provider.addCallback(this);
		paint.setColor(Color.WHITE);
		paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.weathermapdataitemfontsize));
		paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		this.setImageResource(R.drawable.water);
		setOnClickListener(this);
	}

	private String dayKey = "";

	/**
	 * Called when forecast provider refreshes
	 */
	@Override
	public void onUpdate() {
		// The provider lookup is unused; the forecast fixed in the constructor is all that draw
		// reads.
		WeatherScreen provider = (WeatherScreen) ServiceLocator.instance.getService(WeatherSettings.class.getName());

	}

	@Override
	public void draw(Canvas canvas) {
		// The water drawable is drawn first, then the value is written over it.
		super.draw(canvas);
		WeatherScreen provider = (WeatherScreen) ServiceLocator.instance.getService(WeatherSettings.class.getName());
		if (null != forecast) {
			// Shows the minimum temperature followed by a degree sign.
			String valueString = String.valueOf(forecast.getMinTemp()) + "\u00b0";
			canvas.drawText(valueString,
					getWidth() / 2 - (int) (paint.measureText(valueString) / 2.0f),
					getHeight() / 2,
					paint);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A marker the map discards follows the settings no more.
		((WeatherScreen) ServiceLocator.instance.getService(WeatherSettings.class.getName())).removeCallback(this);
	}

	@Override
	public void onClick(View v) {
		WeatherScreen provider = (WeatherScreen) ServiceLocator.instance.getService(WeatherSettings.class.getName());
		if (provider.getActivity() != null) {
			provider.getActivity().openTemperatures();
		}
	}
}
