/*
 * Places city weather markers and overlay views over a map, rebuilding every child on each layout
 * pass. The constructor builds a MarkerList from the cities that have a map position and registers
 * the frame for settings updates. After that, onUpdate and the update* methods change the day,
 * period, matrix or data and call requestLayout. onLayout then removes all children and
 * populateChildren recreates them in a fixed order: marker pairs, then alarms, then waves, then
 * temperatures. layoutChildren places each child from fractional coordinates, and onClick reports
 * child indexes in that same order to the MapEventListener.
 */
package com.apps.maps;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.apps.managers.Alarm;
import com.apps.managers.MapData;
import com.apps.managers.Wave;
import com.seltevex.meteomarocarabic.R;

import java.lang.ref.WeakReference;
import java.util.List;

import app.weather2.CityInfo;
import app.weather2.CityRepository;
import app.weather2.DayIndex;
import app.weather2.ForecastEntry;
import app.weather2.ForecastRepository;
import app.weather2.Period;
import app.weather2.ScreenCallback;
import app.weather2.WeatherScreen;
import app.weather2.WeatherSettings;

import app.weather3.ConditionIcons;
import app.weather3.ServiceLocator;
import app.weather3.WeatherUtils;

import app.weathermap.AlarmView;
import app.weathermap.CurrentWeatherWidget;
import app.weathermap.ForecastDataView;
import app.weathermap.MapDataType;
import app.weathermap.MapOverlayView;
import app.weathermap.TemperatureView;
import app.weathermap.WaveHeightView;

public class MapFrame extends ViewGroup implements View.OnClickListener,
		ScreenCallback {
	/**
	 * Receives the index of a tapped child in the order populateChildren adds them, so indexes 2k
	 * and 2k+1 both belong to marker k.
	 */
	public interface MapEventListener {
		void onChildSelected(int index);
	}

	/**
	 * Held weakly, so the frame does not keep the listener alive; the caller must keep its own
	 * reference or taps stop being reported.
	 */
	private WeakReference<MapEventListener> mapEventListener;

	private MarkerList mapData;

	/**
	 * Mirrors the settings' sea-layer flag in onUpdate. When true, markers and alarms are left out
	 * and wave and temperature views are added instead.
	 */
	private boolean isHidden = false;

	private Context context;

	private int iconSize = 15;

	private MapDataType iconType = MapDataType.WEATHER_CONDITION;

	private MapDataType lastIconType = iconType;

	private DayIndex currentDay = DayIndex.DAY_ONE;

	private Period period = Period.MORNING;

	private boolean compact = false;

	/**
	 * Set to -999 in the constructor until updateMapMatrix reads a non-null matrix. layoutMarker
	 * adds offsetY only in compact mode.
	 */
	private int offsetX, offsetY;

	private float scaleX = -999.0f;

	private float scaleY = -999.0f;

	private Matrix mapMatrix;

	/**
	 * Set by updatePeriod: true for EVENING and NIGHT, false for any other period.
	 */
	private boolean isNight;

	private boolean showLabels = false;

	public MapFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		offsetX = -999;
		offsetY = -999;

		this.context = context;
		// Converts 15 density-independent units to pixels; a density of 2.0 gives 30.
		iconSize = (int) (15 * WeatherUtils
				.getScreenDensity(context));

		// Needs the service locator to resolve both the settings and the forecast repository
		// already at construction time.
		initData();
	}

	// Odd indexes hold forecast views, even indexes condition icons.
	private void layoutMarker(View child, int i) {
		// Children come in pairs per marker, so child index i maps to marker i/2; children 4 and 5
		// both use marker 2.
		MapMarker marker = mapData.getMarkers().get(i / 2);
		// Marker coordinates are fractions of the frame size. For example, x 0.5 on an 800 px wide
		// frame gives 400.
		int x = (int) ((marker.getX()) * getMeasuredWidth());
		int y = (int) ((marker.getY()) * getMeasuredHeight());
		if (isCompact())
			y += offsetY;
		// The forecast view is centred on the point. The icon spans from x minus twice its width
		// to x plus its width, so a 30 px icon at x 400 covers 340 to 430 and sits mostly left of
		// the point.
		if (i % 2 == 1)
			child.layout(
					x - child.getMeasuredWidth() / 2,
					y - child.getMeasuredHeight() / 2,
					x + child.getMeasuredWidth() / 2,
					y + child.getMeasuredHeight() / 2);
		else
			child.layout(
					x - (child.getMeasuredWidth() * 2),
					y - child.getMeasuredHeight() / 2,
					x + (child.getMeasuredWidth()),
					y + child.getMeasuredHeight() / 2);
	}

	/**
	 * Measures without constraints so the child reports its own preferred size; the layout code
	 * below relies on getMeasuredWidth and getMeasuredHeight being set.
	 */
	private void measureWrapContent(final View child) {
		child.measure(View.MeasureSpec.makeMeasureSpec(
				ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT,
						View.MeasureSpec.UNSPECIFIED));
	}

	/**
	 * Child types not named here are measured but never given a layout.
	 */
	private void layoutChildren() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);

			measureWrapContent(child);

			if (child instanceof ForecastDataView
					|| child instanceof CurrentWeatherWidget)
				layoutMarker(child, i);
			else if ((child instanceof WaveHeightView)
					|| (child instanceof AlarmView)
					|| (child instanceof TemperatureView)) {
				// The overlay's own x and y are multiplied by the frame size, so they act as
				// fractions; the view is centred on that point.
				MapOverlayView w = (MapOverlayView) child;
				int x = (int) ((w.getX()) * getMeasuredWidth());
				int y = (int) ((w.getY()) * getMeasuredHeight());
				child.layout(x - child.getMeasuredWidth() / 2,
						y - child.getMeasuredHeight() / 2,
						x + child.getMeasuredWidth() / 2,
						y + child.getMeasuredHeight() / 2);
			}

		}

	}

	/**
	 * Must run right after removeAllViews, because marker children are inserted at indexes that
	 * assume an empty frame.
	 */
	private void populateChildren() {
		ForecastRepository cityManager = (ForecastRepository) ServiceLocator.INSTANCE
				.resolve(ForecastRepository.class.getName());
		WeatherScreen screen = (WeatherScreen) ServiceLocator.INSTANCE
				.resolve(WeatherSettings.class.getName());
		// The forecast date for the current day selects which period entry each marker icon shows.
		String date = WeatherUtils.getForecastDate(getCurrentDay(), screen);

		// Because & binds tighter than &&, this reads as mapData non-null && (marker list non-null
		// & not hidden).
		if ((mapData != null && mapData.getMarkers() != null & !isHidden)) {
			int count = mapData.getMarkers().size();
			int i = 0;
			// Two children per marker: 3 markers produce indexes 0 to 5, with odd ones as forecast
			// views and even ones as icons.
			for (i = 0; i < count * 2; i++) {
				View widget;

				if (i % 2 == 1)
					widget = new ForecastDataView(getContext(), isCompact(),
							cityManager.findCity(mapData.getMarkers()
									.get(i / 2).getId()),
							getCurrentDay(), getPeriod());
				else
					widget = new CurrentWeatherWidget(getContext(),
							isCompact());

				addView(widget, i);
			}

			// At this point getChildCount equals twice the marker count, since the frame was
			// emptied before population.
			for (int j = 0; j < getChildCount(); j++) {
				MapMarker marker = mapData.getMarkers().get(j / 2);

				CityInfo city = cityManager.findCity(marker.getId());
				ForecastEntry entry = city.getPeriodForecast(date, getPeriod());
				if (j % 2 != 1) {
					CurrentWeatherWidget widget = (CurrentWeatherWidget) getChildAt(j);
					if (entry != null) {
						System.out.println("TEMP : " + entry.getTemperature());
						// Entries with no forecast keep their default image.
						widget.setImageResource(ConditionIcons.ICONS.get(entry
								.getCondition()));
					}
				}
			}
		}

		// This local variable shadows the mapData field and is looked up by the fixed key
		// "Morocco". A missing entry adds no alarms, waves or temperatures.
		MapData mapData = cityManager.getMaps().get("Morocco");

		if (mapData != null) {
			// Alarms are inserted starting at the current child count, so they follow all marker
			// children.
			int c = getChildCount();
			List<Alarm> alarms = mapData.getAlarms();
			if (alarms != null & !isHidden) {
				for (int i = 0; i < alarms.size(); i++) {

					AlarmView alarmView = new AlarmView(getContext(),
							isCompact(), alarms.get(i), currentDay);
					addView(alarmView, c + i);
				}
			}

			List<Wave> waves = mapData.getWaves();
			// Unlike markers and alarms, waves and temperatures are added only when isHidden is
			// true.
			if (waves != null & isHidden) {
				for (int i = 0; i < waves.size(); i++) {
					Wave wave = waves.get(i);
					CityInfo city = cityManager.findCity(wave.getCityid());
					// Waves whose city is not found are skipped; the others are appended.
					if (city != null) {
						WaveHeightView waveView = new WaveHeightView(
								getContext(), isCompact(), city, wave.getX(),
								wave.getY(), currentDay, period);
						addView(waveView);
					}
				}

				// A second pass over the same waves adds one temperature view per found city at
				// the wave's wx and wy. As a result, all wave views precede all temperature views
				// in child order.
				for (int j = 0; j < waves.size(); j++) {
					Wave wave = waves.get(j);

					CityInfo city = cityManager.findCity(wave.getCityid());
					if (city != null) {
						TemperatureView temperature = new TemperatureView(
								getContext(), isCompact(), city,
								wave.getWx(), wave.getWy(), currentDay,
								period);
						addView(temperature);
					}

				}
			}
		}
	}

	/**
	 * This callback registration is undone in onDetachedFromWindow.
	 */
	private void initData() {
		((WeatherScreen) ServiceLocator.INSTANCE
				.resolve(WeatherSettings.class.getName())).addCallback(this);

		CityRepository cityManager = (ForecastRepository) ServiceLocator.INSTANCE
				.resolve(ForecastRepository.class.getName());

		MarkerList markers = new MarkerList();

		for (CityInfo city : cityManager.getAllCities()) {
			// A city imported only for the strip or a tile has no place on the map: no marker.
			if (city.getMapX() == 0 && city.getMapY() == 0) {
				continue;
			}

			MapMarker marker = new MapMarker();
			// Marker fields are filled from the city's timezone and map position as shown; the
			// marker's x and y must be fractions of the frame size for layoutMarker.
			marker.setCityName(city.getName());
			marker.setId(city.getId());
			marker.setX(city.getMapX());
			marker.setY(city.getMapY());
			markers.getMarkers().add(marker);
		}

		// Uses the set variant, so no layout is requested here; the first layout pass draws the
		// markers.
		setMapData(markers);
	}

	public boolean isCompact() {
		return compact;
	}

	@Override
	public void onUpdate() {
		WeatherScreen screen = (WeatherScreen) ServiceLocator.INSTANCE
				.resolve(WeatherSettings.class.getName());

		// Reads the period chosen in the settings for the current day and relayouts only if it
		// differs from the stored one.
		if (!screen.getPeriodForDay(getCurrentDay()).equals(getPeriod()))
			updatePeriod(screen.getPeriodForDay(getCurrentDay()), true);

		// A change in the sea-layer flag flips which child groups populateChildren builds, so a
		// relayout is required.
		if (screen.isSeaLayerShown() != isHidden) {
			isHidden = screen.isSeaLayerShown();
			requestLayout();
		}

	}

	public DayIndex getCurrentDay() {
		return currentDay;
	}

	public MapDataType getIconType() {
		return iconType;
	}

	public MarkerList getMapData() {
		return mapData;
	}

	public Matrix getMapMatrix() {
		return mapMatrix;
	}

	public Period getPeriod() {
		return period;
	}

	@Override
	public void onClick(View v) {
		// Checks both the reference and its referent, since the listener may already have been
		// collected.
		if (null != mapEventListener && mapEventListener.get() != null) {
			for (int i = 0; i < getChildCount(); i++) {
				// Linear search; the reported index is the child's position in the order
				// populateChildren built.
				if (getChildAt(i).equals(v)) {
					mapEventListener.get().onChildSelected(i);

					break;
				}
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Every layout pass discards and recreates all children, so state held by a child view
		// lasts only until the next requestLayout.
		removeAllViews();

		populateChildren();

		layoutChildren();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A closed screen's map follows the settings no more.
		((WeatherScreen) ServiceLocator.INSTANCE
				.resolve(WeatherSettings.class.getName())).removeCallback(this);
	}

	/**
	 * The update* methods store the value and relayout only when update is true. The set* methods
	 * pass false, so their callers must request layout themselves.
	 */
	public void updateCurrentDay(DayIndex index, boolean update) {
		this.currentDay = index;

		if (update)
			requestLayout();
	}

	public void updateIconType(MapDataType type, boolean update) {
		this.iconType = type;
		this.lastIconType = type;

		if (update)
			requestLayout();
	}

	public void updateMapData(MarkerList markers, boolean update) {
		this.mapData = markers;

		if (update)
			requestLayout();
	}

	public void setCurrentDay(DayIndex index) {
		updateCurrentDay(index, false);
	}

	public void setIconType(MapDataType type) {
		updateIconType(type, false);
	}

	public void setMapData(MarkerList markers) {
		updateMapData(markers, false);
	}

	public void setMapEventListener(MapEventListener listener) {
		mapEventListener = new WeakReference<MapEventListener>(listener);
	}

	public void setMapMatrix(Matrix matrix) {
		updateMapMatrix(matrix, false);
	}

	public void setPeriod(Period dayPeriod) {
		updatePeriod(dayPeriod, false);
	}

	/**
	 * A null matrix is stored, but scale and offsets keep their previous values and no layout is
	 * requested, even when update is true.
	 */
	public void updateMapMatrix(Matrix matrix, boolean update) {
		this.mapMatrix = matrix;

		if (matrix != null) {
			float[] values = new float[9];
			matrix.getValues(values);
			scaleX = values[Matrix.MSCALE_X];
			scaleY = values[Matrix.MSCALE_Y];
			offsetX = (int) values[Matrix.MTRANS_X];

			// In compact mode offsetY is the matrix's y translation. Otherwise it is the header
			// height plus that translation: a 48 px header and a translation of 10.7 give 48 + 10
			// = 58 after the int casts.
			if (isCompact()) {
				offsetY = (int) values[Matrix.MTRANS_Y];
			} else {
				offsetY = (int) context.getResources().getDimension(
						R.dimen.echeance_header_height);
				offsetY += (int) values[Matrix.MTRANS_Y];
			}

			if (update)
				requestLayout();
		}
	}

	public void updatePeriod(Period dayPeriod, boolean update) {
		this.period = dayPeriod;

		if (dayPeriod == Period.EVENING || dayPeriod == Period.NIGHT) {
			isNight = true;
		} else {
			isNight = false;
		}

		if (update) {
			requestLayout();
		}

	}
}
