/*
 * Builds a fragment with a horizontal list of day cells, each showing a weekday, a day/month and a
 * noon condition icon, above two charts of morning and noon temperatures drawn on one shared
 * scale. onCreateView wires the views and then draws from a city found in the repository, or posts
 * a form request over HTTP. If that request throws or returns a null result, loadFromFirestore
 * reads a JSON document for the city and draws from that instead. showChart is the one place that
 * fills both charts and sets forecastData, which the adapter reads for its item count and icons.
 * The scroll listener shifts both charts by the list's offset so points stay under their cells.
 */
package garnolix;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.mainpage.WidgetFragment;
import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;
import com.apps.views.HourlyChartView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.seltevex.MeteoMaroc;
import com.seltevex.meteomarocarabic.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import app.weather2.CityInfo;
import app.weather2.CityRepository;
import app.weather2.DayIndex;
import app.weather2.ForecastEntry;
import app.weather2.ForecastRepository;
import app.weather2.Period;
import app.weather2.WeatherCondition;
import app.weather2.WeatherScreen;
import app.weather2.WeatherSettings;
import app.weather3.ServiceLocator;
import app.weather3.WeatherUtils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class SevenDayWidget extends WidgetFragment {

    private String cityId;
    private String cityName;
    /**
     * Both charts are shifted on every scroll event, so onCreateView must assign them before the
     * list can scroll.
     */
    HourlyChartView chart, secondChart;
    /**
     * Null until showChart passes its checks; the adapter reads it for the item count and the
     * condition icons.
     */
    CityInfo forecastData;
    DayAdapter adapter;
    /**
     * Starts at 20 but is replaced in onCreateView by a density-based value.
     */
    int height = 20;

    /**
     * Looks up the icon, day/month and weekday views of one day cell.
     */
    class DayViewHolder extends RecyclerView.ViewHolder {

        TextView timeText;
        TextView dayText;
        ImageView conditionIcon;

        public DayViewHolder(View itemView) {
            super(itemView);

            conditionIcon = itemView.findViewById(R.id.conditionIv);
            dayText = itemView.findViewById(R.id.dayTv);
            timeText = itemView.findViewById(R.id.timeTv);
        }
    }

    class DayScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView v, int dx, int dy) {
            // Both charts take the negated absolute scroll offset, so they move with the list
            // without accumulating per-event deltas.
            chart.setDrawTranslateX(-v.computeHorizontalScrollOffset());
            secondChart.setDrawTranslateX(-v.computeHorizontalScrollOffset());
        }
    }

    class DayAdapter extends RecyclerView.Adapter<DayViewHolder> {

        public DayAdapter() {

        }

        @Override
        public void onBindViewHolder(DayViewHolder holder, int position) {
            WeatherCondition condition = null;
            String str;

            WeatherScreen weatherScreen = (WeatherScreen) ServiceLocator.getService(WeatherSettings.class.getName());

            // dateStr is the key that the NOON lookup below uses for this position.
            DayIndex date = WeatherUtils.dayFromIndex(position);
            String dateStr = WeatherUtils.getForecastDate(date, weatherScreen);

            str = weatherScreen.getSelectedDate();

            // The weekday label is made as in the humidity widget: the date is shifted by position
            // days, cut to three upper-case characters, then translated.
            str = WeatherUtils.formatForecastDate(position, str);
            str = str.substring(0, 3);
            str = str.toUpperCase();
            str = WeatherUtils.translateWeekday(str, SevenDayWidget.this.getResources());
            holder.timeText.setText(str);

            // Before data arrives no icon is set, so the icon view keeps whatever image it already
            // holds.
            if (forecastData != null) {
                ForecastEntry forecast = forecastData.getPeriodForecast(dateStr, Period.NOON);

                if (forecast != null) {
                    condition = forecast.getCondition();
                }
                else {
                    // A day without a NOON entry shows the PARTLY_CLOUDY icon.
                    condition = WeatherCondition.PARTLY_CLOUDY;
                }

                // The icon is always chosen for NOON, so it uses the day variant whenever
                // isNightPeriod(NOON) is false.
                boolean isDay = !WeatherUtils.isNightPeriod(Period.NOON);
                int iconRes = WeatherUtils.getConditionIcon(condition, isDay);
                holder.conditionIcon.setImageResource(iconRes);
            }

            Date dateTo = new Date();
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

            try {
                // The selected date is parsed as yyyy-MM-dd. On a ParseException dateTo keeps the
                // current time from new Date(), so the day/month labels then count from today.
                dateTo = df.parse(weatherScreen.getSelectedDate());

            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar c = Calendar.getInstance();
            c.setTime(dateTo);
            c.add(Calendar.DATE, position);
            // Calendar.MONTH is zero-based, hence the +1. Values are not zero-padded, so day 5 of
            // month index 2 shows as 5/3.
            holder.dayText.setText(c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1));
        }

        @Override
        public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View rootView = inflater.inflate(R.layout.weather_forecast_hourly_item, parent, false);

            return new DayViewHolder(rootView);
        }

        @Override
        public int getItemCount() {
            // Ten cells are shown until showChart sets forecastData.
            int count = 10;

            if (SevenDayWidget.this.forecastData != null) {
                // The same getDayCount value is used as showChart's day count, keeping the list
                // and the charts the same length.
                count = SevenDayWidget.this.forecastData.getDayCount();
            }

            return count;
        }

    }

    private View rootView;

    /**
     * Returns the temperature of the day's NOON entry, or 22 when there is none; showChart puts
     * these values into rightSeries.
     */
    private int highAt(DayIndex date, CityInfo cityInfo) {
        WeatherScreen weatherScreen = (WeatherScreen) ServiceLocator.getService(WeatherSettings.class.getName());
        String dateStr = WeatherUtils.getForecastDate(date, weatherScreen);
        ForecastEntry forecast = cityInfo.getPeriodForecast(dateStr, Period.NOON);
        int value;

        if (forecast != null) {
            value = forecast.getTemperature();
        }
        else {
            value = 22;
        }

        return value;
    }

    /**
     * Returns the temperature of the day's MORNING entry, or 13 when there is none; showChart puts
     * these values into leftSeries.
     */
    private int lowAt(DayIndex date, CityInfo cityInfo) {
        WeatherScreen weatherScreen = (WeatherScreen) ServiceLocator.getService(WeatherSettings.class.getName());
        String dateStr = WeatherUtils.getForecastDate(date, weatherScreen);
        ForecastEntry forecast = cityInfo.getPeriodForecast(dateStr, Period.MORNING);
        int value;

        if (forecast != null) {
            value = forecast.getTemperature();
        }
        else {
            value = 13;
        }

        return value;
    }

    /**
     * Fallback source used when the HTTP request fails; it runs only while isFirestoreEnabled() is true and
     * matchesCity accepts this city.
     */
    private void loadFromFirestore(String cityId) {
        WeatherScreen weatherScreen = (WeatherScreen) ServiceLocator.getService(WeatherSettings.class.getName());

        if (!weatherScreen.isFirestoreEnabled()) {
            return;
        }

        if (weatherScreen.matchesCity(WeatherSettings.cityForecastKey, cityId)) {
            // Credentials for this key and city are stored before the document read is issued.
            weatherScreen.putCredentials(WeatherSettings.cityForecastKey, cityId);

            FirebaseFirestore db =  FirebaseFirestore.getInstance();

            // The document read is the one whose id is the city id, in the collection named by
            // cityForecastKey.
            CollectionReference db2 = db.collection(WeatherSettings.cityForecastKey);
            DocumentReference db3 = db2.document(String.valueOf(cityId));
            Task<DocumentSnapshot> getSnaps = db3.get();

            OnCompleteListener<DocumentSnapshot> completeListener = new OnCompleteListener<DocumentSnapshot>() {

                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    // Only a successful task whose document holds data is parsed. A failed task is
                    // logged and nothing else follows, since there is no further source after this
                    // one.
                    if (task.isSuccessful()) {
                        DocumentSnapshot doc = task.getResult();

                        if (doc != null) {
                            if (doc.getData() != null) {
                                // The data field holds the forecast list as JSON text, which Gson
                                // parses into Forecasts. Gson returns null for null text, and the
                                // null check below handles that case.
                                String text = (String)doc.getData().get("data");

                                Gson parser = new Gson();
                                Forecasts forecasts = parser.fromJson(text, Forecasts.class);

                                if (forecasts != null && forecasts.getForecasts() != null) {
                                    // As on the HTTP path, each forecast is imported and drawn in
                                    // turn, so the last one is what stays on screen.
                                    for (Forecast forecast: forecasts.getForecasts()) {
                                        ForecastRepository repository = (ForecastRepository) ServiceLocator.getService(ForecastRepository.class.getName());
                                        CityInfo cityInfo = repository.importDayForecast(forecast);

                                        SevenDayWidget.this.showChart(cityInfo);
                                    }
                                }

                                Log.d("Firestore", doc.getId() + " Firestore" + "=> " + text);
                            }
                        }
                    } else {
                        Log.w("", "Error getting documents.", task.getException());
                    }
                }
            };

            getSnaps.addOnCompleteListener(completeListener);
        }
    }


    /**
     * Fills both charts from cityInfo; returns early when isAdded() is false or cityInfo is null.
     */
    private void showChart(CityInfo cityInfo) {
        // The isAdded() test matters for the HTTP and Firestore callbacks, which can complete
        // after the fragment has been removed.
        boolean valid = isAdded() & (cityInfo != null);

        if (!valid) {
            return;
        }

        int dayCount = cityInfo.getDayCount();

        float[] leftSeries = new float[dayCount];

        String[] leftLabels = new String[dayCount];

        float[] rightSeries;
        rightSeries = new float[dayCount];

        String[] rightLabels = new String[dayCount];

        // Each day adds one MORNING value to leftSeries and one NOON value to rightSeries, with
        // integer text labels, in day order.
        for (int i = 0; i < dayCount; i++) {
            DayIndex date = DayIndex.fromIndex(i);
            int value = lowAt(date, cityInfo);
            leftSeries[i] = (float)(value);
            leftLabels[i] = String.valueOf((int)leftSeries[i]);

            value = highAt(date, cityInfo);
            rightSeries[i] = (float)(value);
            rightLabels[i] = String.valueOf((int)rightSeries[i]);
        }

        // Min and max come from sorted clones so both series keep day order for drawing. NOON
        // values [15, 30, 22] sort to [15, 22, 30], giving 15 and 30.
        float[] rCopy = rightSeries.clone();

        Arrays.sort(rCopy);
        float rMin = rCopy[0];
        float rMax = rCopy[rCopy.length - 1];

        float[] lCopy = leftSeries.clone();

        Arrays.sort(lCopy);
        float lMin = lCopy[0];
        float lMax = lCopy[lCopy.length - 1];


        // Set before notifyDataSetChanged, so the list rebinds with the new day count and the new
        // icons.
        forecastData = cityInfo;


        // Both charts share one scale, from the lowest to the highest value of both series; for
        // MORNING values 10..20 and NOON values 15..30 the range is 20 from base 10.
        secondChart.setData(leftSeries, leftSeries, leftLabels, leftLabels, Math.max(rMax, lMax) - Math.min(lMin, rMin), Math.min(lMin, rMin), false, true);

        // Only chart gets explicit colors: line_chart_high_line for both lines, plus white. They
        // are set before its data is set.
        chart.setColors(ContextCompat.getColor(MeteoMaroc.getAppContext(), R.color.line_chart_high_line), ContextCompat.getColor(MeteoMaroc.getAppContext(), R.color.line_chart_high_line), Color.WHITE);
        // chart takes the NOON series first and the MORNING series second, each with matching
        // labels, on the same range and base as secondChart, so the lines of both charts are
        // comparable.
        chart.setData(rightSeries, leftSeries, rightLabels, leftLabels, Math.max(rMax, lMax) - Math.min(lMin, rMin), Math.min(lMin, rMin), true, false);

        // A single list refresh after both charts hold data, then both animations start.
        adapter.notifyDataSetChanged();
        chart.startChartAnimation();
        secondChart.startChartAnimation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.widget_lowhigh, container, false);

        Resources resources = MeteoMaroc.getAppContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // 70 dp in pixels: 105 at 240 dpi.
        height = metrics.densityDpi * 70 / DisplayMetrics.DENSITY_DEFAULT;

        chart = rootView.findViewById(R.id.hourlyChartV);

        secondChart = rootView.findViewById(R.id.hourlyChartV2);

        RecyclerView dayTempsRv = rootView.findViewById(R.id.hourlyRv);
        RecyclerView.ItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL);
        dayTempsRv.addItemDecoration(divider);
        adapter = new DayAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(MeteoMaroc.getAppContext(), RecyclerView.HORIZONTAL, false);
        dayTempsRv.setLayoutManager(layoutManager);
        dayTempsRv.setItemAnimator(new DefaultItemAnimator());
        dayTempsRv.setAdapter(adapter);
        DayScrollListener listener = new DayScrollListener();
        dayTempsRv.addOnScrollListener(listener);

        // The repository is looked up first; a hit skips the network entirely.
        CityRepository repository = (ForecastRepository) ServiceLocator.getService(ForecastRepository.class.getName());
        WeatherScreen weatherScreen = (WeatherScreen) ServiceLocator.getService(WeatherSettings.class.getName());

        this.cityName = this.getArguments().getString("KEY_CITY_DISPLAYED_NAME");
        this.cityId = this.getArguments().getString("KEY_CITY_ID");

        // A city already in the repository is drawn before this view is returned. Otherwise the
        // callback below draws it when the request completes.
        CityInfo cityInfo = repository.findCity(this.cityId);

        if (cityInfo != null) {
            showChart(cityInfo);
        }
        else {
            Map headers = weatherScreen.getHeaders();

            headers.put("id", Arrays.asList(this.cityId));
            headers.put("api", Arrays.asList(WeatherSettings.cityForecastKey));
            headers.put("cityid", Arrays.asList(this.cityId));

            String countryCode = this.getArguments().getString("KEY_CITY_COUNTRY_CODE");

            // An absent or empty KEY_CITY_COUNTRY_CODE argument falls back to the fixed default
            // code.
            if ((countryCode != null) && (!countryCode.equals(""))) {
                headers.put("countrycode", Arrays.asList(countryCode));
            }

            else {
                headers.put("countrycode", Arrays.asList("MA"));
            }

            LoadBuilder<Builders.Any.B> mClient = Ion.with(MeteoMaroc.getAppContext());

            // Ion posts the map returned by getHeaders(), with the id, api, cityid and countrycode
            // entries added, to indexUrl as body parameters with a 10000 ms timeout.
            Builders.Any.B builder = mClient.load("POST", ((WeatherSettings) weatherScreen).indexUrl);
            builder = builder.setTimeout(10000);
            Builders.Any.U request = builder.setBodyParameters(headers);


            TypeToken<Forecasts> token = new TypeToken<Forecasts>() {

            };

            FutureCallback<Forecasts> callback = new FutureCallback<Forecasts>() {
                @Override
                public void onCompleted(Exception ex, Forecasts result) {
                    // A non-null result with a null list does nothing: neither drawing nor the
                    // Firestore fallback below runs. Only an exception or a null result leads to
                    // loadFromFirestore.
                    if (ex == null && result != null) {
                        if (result.getForecasts() != null) {
                            for (Forecast forecast: result.getForecasts()) {
                                ForecastRepository repository = (ForecastRepository) ServiceLocator.getService(ForecastRepository.class.getName());
                                CityInfo cityInfo = repository.importDayForecast(forecast);

                                showChart(cityInfo);
                            }
                        }
                    }

                    else {
                        // the request failed or returned nothing, so fall back to Firestore
                        loadFromFirestore(cityId);
                    }
                }
            };

            request.as(token).setCallback(callback);
        }

        return rootView;
    }

    @Override
    public int getExtraHeight() {
        // Reports 70 dp in pixels once onCreateView has run, and 20 before that.
        return height;
    }

    @Override
    public String getCityDisplayName() {
        // Returns the widget's title resource, not the city name held in cityName.
        return getString(R.string.seven_days_widget);
    }

    /**
     * The animation callbacks have empty bodies; this widget does nothing on animation start,
     * repeat or end.
     */
    @Override
    public void onAnimationEnd(Animation arg0) {

    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationStart(Animation arg0) {

    }
}
