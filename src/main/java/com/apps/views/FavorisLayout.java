/*
 * Shows a favourite city's forecast as a title above a horizontally scrolling row of per-day
 * weather widgets, wrapped in a vertical scroll view. The constructor builds the view tree, then
 * registers with the settings object as a callback and with the forecast repository as an
 * observer. onDetachedFromWindow undoes both registrations. Each onUpdate looks the city up in the
 * repository; if it is not there, the forecast is fetched by HTTP POST or from Firestore, each
 * returned day is imported, and the resulting CityInfo is pushed into every widget through visit.
 * The shared model field also drives draw, which paints sunrise, sunset and daylight text in
 * ephemeris mode.
 */
package com.apps.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.seltevex.MeteoMaroc;
import com.seltevex.meteomarocarabic.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.weather2.CityInfo;
import app.weather2.CityUpdateListener;
import app.weather2.CityVisitor;
import app.weather2.DayIndex;
import app.weather2.ForecastRepository;
import app.weather2.MoonPhase;
import app.weather2.ScreenCallback;
import app.weather2.WeatherScreen;
import app.weather2.WeatherSettings;

import app.weather3.ServiceLocator;
import app.weather3.WeatherUtils;

import app.weathermap.BitmapLoader;
import app.weathermap.MapDataType;
import app.weathermap.WeatherWidget;

/**
 * Acts as ScreenCallback through onUpdate, CityVisitor through visit and CityUpdateListener
 * through onCityChanged. The model field is written by onUpdate, onCityChanged and both fetch
 * callbacks, and draw reads it.
 */
public class FavorisLayout extends LinearLayout implements ScreenCallback, CityVisitor, CityUpdateListener {


    /**
     * Outer container: it holds horizontalScroll, which holds dayRow and its widgets.
     */
    private ScrollView verticalScroll;

    private HorizontalScrollView horizontalScroll;
    private LinearLayout dayRow;
    /**
     * Filled in step with dayViews by the constructor, one entry per forecast day.
     */
    private ArrayList<LinearLayout> dayLayouts;

    /**
     * Both collaborators come from ServiceLocator by class name. dataManager is registered under
     * the WeatherSettings name and is cast back to WeatherSettings in onUpdate to read indexUrl.
     */
    private ForecastRepository forecastProvider;
    private WeatherScreen dataManager;
    /**
     * Holds the last CityInfo imported or received. It is null until then, and draw paints nothing
     * while it is null.
     */
    private CityInfo model;
    /**
     * One widget per forecast day, in day order. visit hands the same model to each of them.
     */
    private ArrayList<WeatherWidget> dayViews;
    private TextView titleView;
    /**
     * Scales the text sizes in draw. For example, 12 * 2.0 gives 24 px on a screen with density 2.
     */
    private float density = 1;

    /**
     * Builds the title, then the chain vertical scroll, horizontal scroll, dayRow of widgets, and
     * registers for updates last. Because registration comes last, a callback always finds
     * titleView and dayViews already built.
     */
    public FavorisLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        forecastProvider = ServiceLocator.get(ForecastRepository.class.getName());
        dataManager = ServiceLocator.get(WeatherSettings.class.getName());
        dayViews = new ArrayList<>();
        verticalScroll = new ScrollView(context, attrs);
        // The scroll views are created in code, so generated ids give them distinct ids at
        // runtime.
        verticalScroll.setId(View.generateViewId());
        horizontalScroll = new HorizontalScrollView(context, attrs);
        horizontalScroll.setId(View.generateViewId());
        density = getResources().getDisplayMetrics().density;
        dayRow = new LinearLayout(context, attrs);
        dayRow.setOrientation(HORIZONTAL);
        dayLayouts = new ArrayList<>();
        titleView = new TextView(context, attrs);
        titleView.setText("الرياض");
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(12);
        titleView.setPadding(1, 1, 1, 1);
        // Title taps are forwarded to the activity held by the settings object.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataManager.getActivity().onTitleClick();
            }
        });
        titleView.setTypeface(Typeface.createFromAsset(context.getAssets(), "KHALAAD_AL-ARABEH_2.TTF"));
        setPadding(4, 1, 2, 0);
        // The same params object is shared by every per-day LinearLayout built in the loop below.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, 1);
        ForecastRepository forecastRepository = ServiceLocator.get(ForecastRepository.class.getName());
        // One widget is made per unit of getForecastDays(), and each is given
        // DayIndex.fromIndex(i), so that value must stay within the range DayIndex accepts.
        for (int i = 0; i < dataManager.getForecastDays(); i++) {
            LinearLayout linearLayout = new LinearLayout(context, attrs);
            linearLayout.setLayoutParams(layoutParams);
            dayLayouts.add(linearLayout);
            WeatherWidget dayView = new WeatherWidget(context);
            dayViews.add(dayView);
            dayView.setDay(DayIndex.fromIndex(i));
            // Only the widget is added to the row; linearLayout is built but never attached here.
            dayRow.addView(dayView);
        }

        // Centering keeps the widgets in the middle when the row is narrower than the scroll view.
        dayRow.setGravity(Gravity.CENTER);
        horizontalScroll.addView(dayRow);
        verticalScroll.addView(horizontalScroll);

        verticalScroll.setPadding(1, 1, 1, 1);
        addView(titleView);
        addView(verticalScroll);
        dataManager.addCallback(this);
        forecastProvider.addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A closed screen's strip follows the settings and the repository no more.
        dataManager.removeCallback(this);
        forecastProvider.removeObserver(this);
    }

    /**
     * Reads the city's forecast document from the Firestore collection named cityForecastKey, with
     * the city id as the document key. It returns at once unless Firestore is enabled and
     * matchesCity accepts this key and city. The result arrives in the Task callback after this
     * method has returned.
     */
    private void loadForecastFromFirestore(final String city) {
        if (!dataManager.isFirestoreEnabled())
            return;
        if (!dataManager.matchesCity(WeatherSettings.cityForecastKey, city))
            return;

        final FirebaseFirestore store = FirebaseFirestore.getInstance();
        // putCredentials is called before the asynchronous get. saveLocation is the paired call in
        // the completion handler.
        dataManager.putCredentials(WeatherSettings.cityForecastKey, city);
        store.collection(WeatherSettings.cityForecastKey).document(String.valueOf(city)).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();
                    // The document must hold a "data" field containing a JSON string that Gson can
                    // parse into Forecasts; a missing field leaves the widgets untouched and skips
                    // saveLocation, and JSON without forecasts leaves the widgets untouched.
                    if (document != null && document.getData() != null && document.getData().get("data") != null) {
                        String value = (String) document.getData().get("data");

                        Gson parser = new Gson();
                        // Malformed JSON in the field makes Gson throw inside this callback.
                        Forecasts forecasts = parser.fromJson(value, Forecasts.class);
                        if (forecasts != null && forecasts.getForecasts() != null) {
                            for (Forecast f : forecasts.getForecasts()) {
                                ForecastRepository forecastRepository = ServiceLocator.get(ForecastRepository.class.getName());
                                // Each imported day replaces model and triggers a visit. The
                                // widgets end up holding the model from the last import.
                                model = forecastRepository.importDayForecast(f);
                                visit(model);
                            }
                        }
                        dataManager.saveLocation(WeatherSettings.cityForecastKey, city);
                    }
                } else {
                    // A failed read still calls saveLocation, the same as a successful read.
                    Log.w("", "Error getting documents.", task.getException());
                    dataManager.saveLocation(WeatherSettings.cityForecastKey, city);
                }
            }
        });


    }

    /**
     * The title is taken from getDisplayedCity() and not from the city argument. The same CityInfo
     * goes to every widget; each widget already has its own DayIndex from the constructor.
     */
    @Override
    public void visit(final CityInfo city) {
        titleView.setText(dataManager.getDisplayedCity());
        for (int i = 0; i < dayViews.size(); i++) {
            final WeatherWidget dayView = dayViews.get(i);
            dayView.setModel(city);
        }
    }

    @Override
    public void onCityChanged(CityInfo model) {
        // This accepts only the first model, and only when its name equals
        // getDisplayedCity(), the favourite city's displayed name.
        if (this.model == null && model.getName() != null && model.getName().equals(dataManager.getDisplayedCity())) {
            // Once model is set here, later calls are ignored until onUpdate assigns model again
            // through findCity, which can set it back to null.
            this.model = model;
            visit(model);
        }
    }

    /**
     * Picks a data source in this order: the repository's cached city, then Firestore while data
     * is not yet loaded, then an HTTP POST when matchesCity accepts the request. If none applies,
     * no fetch starts. Visibility and background are set right away afterwards, without waiting
     * for any fetch.
     */
    @Override
    public void onUpdate() {

        final String cityName = dataManager.getDisplayedCity();
        final String city = dataManager.getCityId();
        titleView.setTextColor(Color.WHITE);

        // A null result also clears model, so draw stops painting until a fetch fills model again.
        model = forecastProvider.findCity(city);
        if (model != null)
            visit(model);
        else if (!dataManager.isDataLoaded())
            loadForecastFromFirestore(city);
        else if (dataManager.matchesCity(WeatherSettings.cityForecastKey, city)) {

            // The map returned by getHeaders gets id, api, cityid and countrycode entries added,
            // and is sent as the POST body parameters.
            Map<String, List<String>> queryParams = dataManager.getHeaders();
            queryParams.put("id", Arrays.asList(city));
            queryParams.put("api", Arrays.asList(WeatherSettings.cityForecastKey));
            queryParams.put("cityid", Arrays.asList(city));
            // A missing preference falls back to "MA" through the default argument, and an empty
            // stored value falls back to "MA" in the else branch.
            String code = PreferenceManager.getDefaultSharedPreferences(dataManager.getActivity()).getString("moroccoarabiccountrycode", "MA");
            if (code != null && !code.equals("")) {
                queryParams.put("countrycode", Arrays.asList(code));
            } else {
                queryParams.put("countrycode", Arrays.asList("MA"));
            }
            dataManager.putCredentials(WeatherSettings.cityForecastKey, city);

            // The request times out after 10000 ms. A network error, a null body or one without
            // forecasts clears the record of this request and falls back to Firestore.
            Ion.with(MeteoMaroc.getAppContext())
                    .load("POST", ((WeatherSettings) dataManager).indexUrl).setTimeout(10000)
                    .setBodyParameters(queryParams).as(new TypeToken<Forecasts>() {
            }).setCallback(new FutureCallback<Forecasts>() {
                @Override
                public void onCompleted(Exception e, Forecasts response) {
                    if (e != null || response == null || response.getForecasts() == null) {
                        dataManager.saveLocation(WeatherSettings.cityForecastKey, city);
                        // The Firestore fallback applies its own enabled and matchesCity checks,
                        // so it may do nothing.
                        loadForecastFromFirestore(city);
                        return;
                    }

                    // Uses the same per-day import as the Firestore path, so model ends as the
                    // last day's import.
                    for (Forecast currentForecast : response.getForecasts()) {
                        ForecastRepository forecastRepository = ServiceLocator.get(ForecastRepository.class.getName());
                        model = forecastRepository.importDayForecast(currentForecast);
                        visit(model);
                    }
                }
            });

        }
        // The view is shown only with the favoris display on, with a non-empty city name, outside full screen
        // and with auto refresh off; otherwise it is GONE.
        if ((dataManager.isFavorisShown() && !cityName.equals("") && !dataManager.isFullScreen() && !dataManager.isAutoRefresh()))
            setVisibility(View.VISIBLE);
        else
            setVisibility(View.GONE);

        // Ephemeris mode sets the sunrise/sunset background and makes the row INVISIBLE, which
        // keeps its space, so draw's text has the area to itself. TIDE leaves the background and
        // the row as they were. Every other mode clears the background and shows the row.
        if (dataManager.getCurrentForecast().equals(MapDataType.EPHEMERIS)) {
            this.setBackgroundResource(R.drawable.sunrisesetbackbig);
            dayRow.setVisibility(View.INVISIBLE);
        } else if (!dataManager.getCurrentForecast().equals(MapDataType.TIDE)) {
            this.setBackground(null);
            dayRow.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Paints ephemeris text on top of the children, and only when model has a forecast for the
     * current day. The day's summary is drawn as sunrise and its title as sunset. Positions are
     * fractions of the view size: on a 600x200 view, the sunrise text sits at x 100 (600 / 6) and
     * y 80 (200 * 0.4).
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (model == null || model.getDayForecast(dataManager.getCurrentDay()) == null) {
            return;
        }
        Paint paint = new Paint();
        MapDataType currentForecast = dataManager.getCurrentForecast();
        paint.setTextSize(12 * density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        if (currentForecast.equals(MapDataType.EPHEMERIS)) {
            paint.setTextSize(18 * density);
            String sunRise = model.getDayForecast(dataManager.getCurrentDay()).getSummary();
            canvas.drawText(sunRise, getWidth() / 6, getHeight() * 0.4f, paint);
            String sunSet = model.getDayForecast(dataManager.getCurrentDay()).getTitle();
            canvas.drawText(sunSet, getWidth() * 0.66f, getHeight() * 0.4f, paint);
            paint.setTextSize(11 * density);
            canvas.drawText(getResources().getString(R.string.sunrise_string), getWidth() / 9, getHeight() / 5, paint);
            canvas.drawText(getResources().getString(R.string.sunset_string), getWidth() * 0.7f, getHeight() / 5, paint);
            paint.setTextSize(12 * density);
            // The daylight length in minutes is split into hours and minutes below. For example,
            // 725 gives 12 h and 5 min (725 / 60 and 725 % 60).
            int dayLightDuration = WeatherUtils.minutesBetween(sunRise, sunSet);
            Bitmap moonIcon = BitmapLoader.load(WeatherUtils.getMoonIcon(MoonPhase.FIRST_QUARTER));
            canvas.drawBitmap(moonIcon, getWidth() * 0.42f, getHeight() * 0.16f, null);
            canvas.drawText(getResources().getString(R.string.illuminated_string) + " % 15", getWidth() / 3, getHeight() * 0.75f, paint);
            canvas.drawText(getResources().getString(R.string.day_light_duration_string) + "   " + (dayLightDuration / 60) + getResources().getString(R.string.hour_string) + "   " + dayLightDuration % 60 + " " + getResources().getString(R.string.min_string) + "   ", getWidth() / 5, getHeight() * 0.9f, paint);
        }
    }
}
