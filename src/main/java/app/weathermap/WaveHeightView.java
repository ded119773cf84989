/*
 * Shows a colored wave tile for one city on the map. The constructor fetches the city's entry for
 * the day and period, and subscribes the view to WeatherScreen updates and to default shared
 * preference changes. Both routes end in onUpdate, which sets visibility, and detaching drops both
 * subscriptions. draw fills the tile with a color chosen from the value getDewPoint returns, then
 * draws the wave icon and that value as text.
 */
package app.weathermap;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;

import com.seltevex.meteomarocarabic.R;

import app.weather2.CityInfo;
import app.weather2.DayIndex;
import app.weather2.ForecastEntry;
import app.weather2.Period;
import app.weather2.ScreenCallback;
import app.weather2.WeatherSettings;
import app.weather2.WeatherScreen;
import app.weather3.ServiceLocator;
import app.weather3.WeatherUtils;

/**
 * Displays a wave indicator on the weather map, colored by the forecast value.
 */
public class WaveHeightView extends MapItemView implements ScreenCallback, View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {

	private boolean enabled = true;

	private DayIndex day = DayIndex.DAY_ONE;

	ForecastEntry forecast;
	private String text = "";
	/**
	 * The paint.
	 */
	Paint paint = new Paint();
	private Bitmap waveIcon;

	/**
	 * Instantiates a new wave view.
	 *
	 * @param context the context
	 * @param enabled the enabled
	 * @param city    the city
	 * @param x       the x
	 * @param y       the y
	 * @param day     the day
	 * @param period  the period
	 */
	public WaveHeightView(final Context context, boolean enabled, CityInfo city, float x, float y, DayIndex day, Period period) {
		super(context);
		this.enabled = enabled;
		this.day = day;
		this.setX(x);
		this.setY(y);

		WeatherScreen provider = (WeatherScreen) ServiceLocator.instance.getService(WeatherSettings.class.getName());
		String dateString = WeatherUtils.getForecastDate(day, provider);
		this.text = dateString;
		this.forecast = city.getPeriodForecast(dateString, period);
		// Starts GONE; onUpdate only toggles between VISIBLE and INVISIBLE.
		this.setVisibility(View.GONE);
		paint.setColor(Color.YELLOW);
		paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.weathermapdataitemfontsize));
		paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		paint.setAntiAlias(true);

		this.setImageResource(R.drawable.c28);
		provider.addCallback(this);
		PreferenceManager.getDefaultSharedPreferences(provider.getActivity()).registerOnSharedPreferenceChangeListener(this);

		this.waveIcon = BitmapLoader.load(R.drawable.wave);
		setOnClickListener(this);
	}

	/**
	 * Five bands with inclusive upper limits of 0.6, 1.25, 2.55 and 4.10. A value of 1.25 takes
	 * the second color, 1.26 the third, and anything above 4.10 the last, which is also when the
	 * text turns white.
	 */
	private int getColor(float h) {
		if (h <= 0.6f) {
			return Color.argb(240, 2, 240, 7);
		} else if (h <= 1.25f) {
			return Color.argb(255, 247, 236, 67);
		} else if (h <= 2.55f) {
			return Color.argb(255, 252, 110, 5);
		} else if (h <= 4.10f) {
			return Color.argb(255, 252, 5, 5);
		} else {
			return Color.argb(255, 88, 88, 88);
		}
	}

	@Override
	public void onUpdate() {
		WeatherScreen provider = (WeatherScreen) ServiceLocator.instance.getService(WeatherSettings.class.getName());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(provider.getActivity());

		// Needs an entry, a value of at least 0 and non-zero coordinates; a coordinate of exactly
		// 0 is taken as unplaced.
		if (forecast != null &&
				forecast.getDewPoint() >= 0 &&
				0 != getX() &&
				0 != getY()) {
			this.setVisibility(View.VISIBLE);
		} else {
			this.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (forecast != null) {
			final float width = canvas.getWidth();
			paint.setColor(getColor(forecast.getDewPoint()));
			// The rounded rectangle call with float bounds needs API 21; older devices get square
			// corners.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				canvas.drawRoundRect(0, 0, getWidth(), getHeight(), 5, 5, paint);
			} else {
				canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
			}
			// The icon is drawn with the fill paint, so that paint's alpha also applies to it: the
			// first band's alpha of 240 makes it slightly translucent.
			canvas.drawBitmap(waveIcon, 0, getHeight() / 2 - waveIcon.getHeight() / 2, paint);
			// draw the value
			int startX = (getWidth() - (int) paint.measureText("2.1"));
			int startY = (int) (getHeight() * 0.9);
			paint.setColor(Color.BLACK);
			// Above 4.10 the fill takes the last band's color, and the text switches to white.
			if (forecast.getDewPoint() > 4.10f) {
				paint.setColor(Color.WHITE);
			}
			canvas.drawText(String.valueOf(forecast.getDewPoint()), startX, startY, paint);
		}

	}

	@Override
	public void onClick(View v) {
		WeatherScreen provider = (WeatherScreen) ServiceLocator.instance.getService(WeatherSettings.class.getName());
		if (provider.getActivity() != null) {
			provider.getActivity().openWaves();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A marker the map discards follows the settings no more.
		((WeatherScreen) ServiceLocator.instance.getService(WeatherSettings.class.getName())).removeCallback(this);
		PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		onUpdate();
	}
}
