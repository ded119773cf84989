/*
 * Shows one weather alarm as a round marker on the map. The constructor places the view at the
 * alarm's coordinates, picks the center icon from the alarm type, and subscribes the view to
 * WeatherScreen update callbacks and to default shared preference changes. Both routes lead to
 * onUpdate, which decides visibility, and onDetachedFromWindow drops both subscriptions.
 * Visibility needs the alertdisplay preference, non-zero coordinates, a type other than none, a
 * non-zero level, and an alarm period that overlaps the hour window of the period shown for the
 * day.
 */
package app.weathermap;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;

import com.apps.managers.Alarm;
import com.seltevex.meteomarocarabic.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.weather2.DayIndex;
import app.weather2.Period;
import app.weather2.ScreenCallback;
import app.weather2.WeatherSettings;
import app.weather2.WeatherScreen;
import app.weather3.ServiceLocator;
import app.weather3.WeatherUtils;

public class AlarmView extends MapItemView implements ScreenCallback, View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {

	private DayIndex day = DayIndex.DAY_ONE;
	private Bitmap icon;

	private String text = "";
	/**
	 * The paint.
	 */
	Paint paint = new Paint();

	private Alarm alarm;

	private boolean enabled = true;

	/**
	 * Instantiates a new alarm view.
	 *
	 * @param context the context
	 * @param enabled the enabled
	 * @param alarm   the alarm
	 * @param day     the day
	 */
	public AlarmView(final Context context, boolean enabled, Alarm alarm, DayIndex day) {
		super(context);
		this.enabled = enabled;
		this.alarm = alarm;
		this.day = day;
		if (alarm != null) {
			this.setX(alarm.getX());
			this.setY(alarm.getY());
		}
		// Starts GONE so nothing shows until onUpdate has checked the alarm; onUpdate only ever
		// switches between INVISIBLE and VISIBLE.
		this.setVisibility(View.GONE);
		paint.setColor(Color.YELLOW);
		paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.weathermapdataitemfontsize));
		paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		paint.setAntiAlias(true);
		this.setImageResource(R.drawable.windalert38);
		// The WeatherScreen service is looked up under the WeatherSettings class name, and each
		// method repeats this lookup instead of keeping a reference.
		WeatherScreen provider = (WeatherScreen) ServiceLocator.instance.getService(WeatherSettings.class.getName());
		provider.addCallback(this);
		PreferenceManager.getDefaultSharedPreferences(provider.getActivity()).registerOnSharedPreferenceChangeListener(this);
		this.icon = BitmapLoader.load(R.drawable.wind);

		// A null alarm keeps the wind icon; onUpdate keeps it hidden.
		if (alarm != null) {
			// Type strings are compared exactly and case-sensitively; a type that matches none of
			// them keeps the wind icon loaded above.
			if ("rain".equals(alarm.getType())) {
				icon = BitmapLoader.load(R.drawable.rainalert);
			} else if ("storm".equals(alarm.getType())) {
				icon = BitmapLoader.load(R.drawable.thunder);
			} else if ("flood".equals(alarm.getType())) {
				icon = BitmapLoader.load(R.drawable.fload);
			} else if ("snow".equals(alarm.getType())) {
				icon = BitmapLoader.load(R.drawable.snowalert);
			} else if ("tornade".equals(alarm.getType())) {
				icon = BitmapLoader.load(R.drawable.tornade);
			} else if ("wave".equals(alarm.getType())) {
				icon = BitmapLoader.load(R.drawable.wave);
			}
		}
		setOnClickListener(this);

	}

	// Checks whether the alarm period overlaps the given time window; null dates are ignored.
	private static boolean isInRange(Date alarmStart, Date alarmEnd, Date windowStart, Date windowEnd) {
		// The result starts true and is only cleared: the alarm must end after the window starts
		// and start before the window ends.
		boolean result = true;
		// Edges that only touch do not overlap: an alarm ending at exactly 09:00 fails the NOON
		// window 09:00 - 17:00, while one running 08:00 - 10:00 passes both tests.
		if (alarmEnd != null && windowStart != null) {
			if (!alarmEnd.after(windowStart)) {
				result = false;
			}
		}

		if (alarmStart != null && windowEnd != null) {
			if (!alarmStart.before(windowEnd)) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Maps an alarm level to the disc color. Levels 1 and 2 get the same colors as the second and
	 * third bands of WaveHeightView, and any other value, such as 3, falls through to the last
	 * one.
	 */
	private int getColor(int code) {
		if (code == 1) {
			return Color.argb(255, 247, 236, 67);
		} else if (code == 2) {
			return Color.argb(255, 252, 110, 5);
		}
		return Color.argb(255, 229, 18, 8);
	}

	@Override
	public void onUpdate() {
		WeatherScreen provider = (WeatherScreen) ServiceLocator.instance.getService(WeatherSettings.class.getName());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(provider.getActivity());

		boolean displayn = prefs.getBoolean("alertdisplay", true);

		// A coordinate of exactly 0 is taken as an alarm without a map position.
		if (alarm == null || 0 == getX() || 0 == getY() || "none".equals(alarm.getType()) || 0 == alarm.getLevel() || !displayn) {
			this.setVisibility(View.INVISIBLE);
			return;
		}

		Period period = provider.getPeriodForDay(day);
		Date dateRef = null;

		try {
			// The parsed date is midnight in the device time zone, and each window below is an
			// offset in milliseconds after it; for example, 21600000 ms is 6 hours.
			dateRef = new SimpleDateFormat("yyyy-MM-dd").parse(WeatherUtils.getForecastDate(day, provider));

			// Hidden unless the branch of the current period shows it again.
			this.setVisibility(View.INVISIBLE);
			// Only the current period's window is checked; any period without a case leaves the
			// view INVISIBLE.
			switch (period) {
				case MORNING:
					// 06:00 - 11:00
					if (isInRange(new Date(alarm.getStart()), new Date(alarm.getEnd()), new Date(dateRef.getTime() + 21600000L), new Date(dateRef.getTime() + 39600000L))) {
						this.setVisibility(View.VISIBLE);
					}
					break;
				case NOON:
					// 09:00 - 17:00
					if (isInRange(new Date(alarm.getStart()), new Date(alarm.getEnd()), new Date(dateRef.getTime() + 32400000L), new Date(dateRef.getTime() + 61200000L))) {
						this.setVisibility(View.VISIBLE);
					}
					break;
				case EVENING:
					// 18:00 - 22:00
					if (isInRange(new Date(alarm.getStart()), new Date(alarm.getEnd()), new Date(dateRef.getTime() + 64800000L), new Date(dateRef.getTime() + 79200000L))) {
						this.setVisibility(View.VISIBLE);
					}
					break;
				case NIGHT:
					// 22:00 - 23:00
					if (isInRange(new Date(alarm.getStart()), new Date(alarm.getEnd()), new Date(dateRef.getTime() + 79200000L), new Date(dateRef.getTime() + 82800000L))) {
						this.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
			}

			long forecastTime = dateRef.getTime();
		} catch (ParseException e) {
			// If the date fails to parse, the INVISIBLE reset is skipped, so the view keeps its
			// previous visibility, which is GONE on the first call.
			e.printStackTrace();
		}


	}

	@Override
	public void draw(Canvas canvas) {
		// The color is set on every draw, so the yellow from the constructor never shows. With
		// width 40 the shadow offset is 2: a black disc of radius 18 sits 2 px left and 2 px down
		// from the colored disc of the same radius.
		paint.setColor(Color.BLACK);
		final float width = getWidth();
		float shadow = width * 0.05f;
		canvas.drawCircle(getWidth() / 2 - shadow, getHeight() / 2 + shadow, getWidth() / 2 - shadow, paint);
		paint.setColor(getColor(alarm.getLevel()));
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - shadow, paint);
		canvas.drawBitmap(icon, getWidth() / 2 - (icon.getWidth() / 2), getHeight() / 2 - (icon.getHeight() / 2), null);
	}

	@Override
	public void onClick(View v) {
		WeatherScreen provider = (WeatherScreen) ServiceLocator.instance.getService(WeatherSettings.class.getName());
		if (provider.getActivity() != null) {
			provider.getActivity().openAlarms();
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// A change to any key, not only alertdisplay, reruns the full visibility check.
		onUpdate();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A marker the map discards follows the settings no more.
		((WeatherScreen) ServiceLocator.instance.getService(WeatherSettings.class.getName())).removeCallback(this);
		PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(this);
	}

	/**
	 * Replaces only the alarm: the icon and position stay as chosen in the constructor, and
	 * visibility changes on the next onUpdate.
	 */
	public void setAlarm(Alarm alarm) {
		this.alarm = alarm;
	}
}
