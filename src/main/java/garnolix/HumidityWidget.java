/*
 * Builds a fragment with a horizontal list of day cells and two charts scrolled in step beneath
 * it: one chart of each day's noon humidity, one of the day's precipitation summed over four
 * periods. onCreateView wires the views, then either draws at once from a city already in the
 * repository, or posts a form request over HTTP and draws each forecast imported from the reply.
 * showChart is the one place that fills both charts and stores forecastData, which the adapter
 * reads for its item count, so it must run after the charts and adapter exist. The scroll listener
 * shifts both charts by the list's offset so points stay under their day cells.
 */
package garnolix;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.mainpage.WidgetFragment;
import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;
import com.apps.views.HourlyChartView;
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
import app.weather2.WeatherScreen;
import app.weather2.WeatherSettings;
import app.weather3.ServiceLocator;
import app.weather3.WeatherUtils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;
import com.google.gson.reflect.TypeToken;

/**
 * Fragment that shows two horizontally scrolling charts above a row of day labels, one built from
 * humidityAt values and one from dailyPrecipitationSum values, loading city data from the
 * repository or over HTTP.
 */
public class HumidityWidget extends WidgetFragment {

    /**
     * Read from the KEY_CITY_ID argument; used for the repository lookup and sent under both the
     * id and cityid request parameters.
     */
    private String cityId;
    private String cityName;
    /**
     * Both charts are shifted by the list's scroll offset, so both must be assigned in onCreateView
     * before the list can scroll.
     */
    HourlyChartView humidityChart, precipitationChart;
    /**
     * Null until showChart passes its checks; the adapter reads it only to size the list.
     */
    CityInfo forecastData;
    HumidityAdapter adapter;
    /**
     * Nothing in this class reassigns it, so getExtraHeight reports 0.
     */
    int height = 0;

    /**
     * Looks up the two text views of one day cell; the adapter writes the weekday label into
     * timeText.
     */
    class HumidityViewHolder extends RecyclerView.ViewHolder {
        TextView hourText;
        TextView timeText;

        public HumidityViewHolder(View itemView) {
            super(itemView);

            hourText = itemView.findViewById(R.id.hour);
            timeText = itemView.findViewById(R.id.timeTv);
        }
    }

    class HumidityScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView v, int dx, int dy) {
            // The absolute offset is used rather than dx, so each event sets the shift from the
            // list's current position and repeated events cannot drift apart; negating it moves
            // the drawing left as the list scrolls. After scrolling 240 px, both charts draw
            // translated by -240.
            humidityChart.setDrawTranslateX(-v.computeHorizontalScrollOffset());
            precipitationChart.setDrawTranslateX(-v.computeHorizontalScrollOffset());
        }
    }

    /**
     * One cell per forecast day; the labels are derived from the selected date and the position,
     * not from forecastData.
     */
    class HumidityAdapter extends RecyclerView.Adapter<HumidityViewHolder> {

        public HumidityAdapter() {

        }

        @Override
        public void onBindViewHolder(HumidityViewHolder holder, int position) {
            String str;

            WeatherScreen weatherScreen = (WeatherScreen) ServiceLocator.getService(WeatherSettings.class.getName());
            DayIndex date = WeatherUtils.dayFromIndex(position);
            String dateStr = WeatherUtils.getForecastDate(date, weatherScreen);

            str = weatherScreen.getSelectedDate();

            // The label is built in four steps: formatForecastDate moves the selected date by
            // position days, the first three characters are kept, upper-cased and then translated.
            // A result starting with "Tuesday" becomes "TUE" before translation. The formatted
            // string needs at least three characters, or substring throws.
            str = WeatherUtils.formatForecastDate(position, str);
            str = str.substring(0, 3);
            str = str.toUpperCase();
            str = WeatherUtils.translateWeekday(str, HumidityWidget.this.getResources());
            holder.timeText.setText(str);

            Date dateTo = new Date();
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

            try {
                dateTo = df.parse(weatherScreen.getSelectedDate());

            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar c = Calendar.getInstance();
            c.setTime(dateTo);
            c.add(Calendar.DATE, position);
        }

        @Override
        public HumidityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View rootView = inflater.inflate(R.layout.weather_forecast_humidity_item, parent, false);

            return new HumidityViewHolder(rootView);
        }

        @Override
        public int getItemCount() {
            // Ten cells are shown until showChart stores forecastData.
            int count = 10;
            if (HumidityWidget.this.forecastData != null) {
                // The item count comes from getDayCount, the same value showChart uses as its day
                // count, so list items and chart points match.
                count = HumidityWidget.this.forecastData.getDayCount();
            }

            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position uses the same cell type.
            return 0;
        }
    }

    private View rootView;

    /**
     * Finds the day's NOON entry by its date string and returns its humidity, or 55 when the city
     * has no such entry. cityInfo must be non-null here because it is dereferenced without a
     * check.
     */
    private int humidityAt(DayIndex date, CityInfo cityInfo) {
        WeatherScreen weatherScreen = (WeatherScreen) ServiceLocator.getService(WeatherSettings.class.getName());
        String dateStr = WeatherUtils.getForecastDate(date, weatherScreen);
        ForecastEntry forecast = cityInfo.getPeriodForecast(dateStr, Period.NOON);
        int value;

        if (forecast != null) {
            value = forecast.getHumidity();
        }
        else {
            value = 55;
        }

        return value;
    }

    /**
     * Adds the precipitation of MORNING, NOON, EVENING and NIGHT for one day. A missing period
     * counts as 0, and a null cityInfo gives 0. Each period is cast to int before adding, so any
     * fraction is dropped per period: 1.5, 2.7, nothing and 0.4 add up to 1 + 2 + 0 + 0 = 3.
     */
    private int dailyPrecipitationSum(DayIndex date, CityInfo cityInfo) {
        int morningPrecipitation = 0;
        int  noonPrecipitation = 0;
        int eveningPrecipitation = 0;
        int  nightPrecipitation = 0;
        int value;

        if (cityInfo != null) {
            // For each of the four periods, getForecastFor is called once to test for an entry and
            // again to read it.
            if (cityInfo.getForecastFor(date, Period.MORNING) != null) {
                morningPrecipitation = (int) cityInfo.getForecastFor(date, Period.MORNING).getPrecipitation();
            }
            else {
                morningPrecipitation = 0;
            }

            if (cityInfo.getForecastFor(date, Period.NOON) != null) {
                noonPrecipitation = (int) cityInfo.getForecastFor(date, Period.NOON).getPrecipitation();
            }
            else {
                noonPrecipitation = 0;
            }

            if (cityInfo.getForecastFor(date, Period.EVENING) != null) {
                eveningPrecipitation = (int) cityInfo.getForecastFor(date, Period.EVENING).getPrecipitation();
            }
            else {
                eveningPrecipitation = 0;
            }

            if (cityInfo.getForecastFor(date, Period.NIGHT) != null) {
                nightPrecipitation = (int) cityInfo.getForecastFor(date, Period.NIGHT).getPrecipitation();
            }
            else {
                nightPrecipitation = 0;
            }

            value = morningPrecipitation + noonPrecipitation + eveningPrecipitation + nightPrecipitation;
        }
        else {
            value = 0;
        }

        return value;
    }

    /**
     * cityInfo must be non-null, because getDayCount is called before any check.
     */
    private void showChart(CityInfo cityInfo) {
        int dayCount = cityInfo.getDayCount();

        // isAdded() is checked here; when it is false, or the day count is zero or negative,
        // nothing is drawn and forecastData is not updated.
        boolean valid = isAdded() & true;

        // The day-count test also keeps the sorted copies below from being empty, since their
        // index 0 is read unconditionally.
        if (!valid | dayCount <= 0) {
            return;
        }

        WeatherScreen weatherScreen = (WeatherScreen) ServiceLocator.getService(WeatherSettings.class.getName());
        String[] emptyLabels = new String[dayCount];

        float[] leftSeries = new float[dayCount];

        String[] leftLabels = new String[dayCount];


        // leftSeries keeps day order for drawing, and each label is the same value as integer
        // text, so 63 becomes "63".
        for (int i = 0; i < dayCount; i++) {
            DayIndex date = DayIndex.fromIndex(i);
            int value = humidityAt(date, cityInfo);
            leftSeries[i] = (float)(value);
            leftLabels[i] = String.valueOf((int)leftSeries[i]);
        }

        float firstSeriesMax;
        float firstSeriesMin;
        float secondSeriesMin;
        float secondSeriesMax;

        // Sorting a clone finds the min and max while leftSeries stays in day order. Humidity [60,
        // 45, 72] sorts to [45, 60, 72], giving a min of 45 and a max of 72.
        float[] leftCopy = leftSeries.clone();

        Arrays.sort(leftCopy);
        firstSeriesMin = leftCopy[0];
        firstSeriesMax = leftCopy[leftCopy.length - 1];

        float[] rightCopy = leftSeries.clone();

        Arrays.sort(rightCopy);
        secondSeriesMin = rightCopy[0];
        secondSeriesMax = rightCopy[rightCopy.length - 1];


        // Stored before the notifyDataSetChanged call below, so getItemCount already returns the
        // new day count when the list rebinds.
        forecastData = cityInfo;

        float[] secondaryLeftSeries;
        secondaryLeftSeries = new float[dayCount];

        String[] secondaryLeftLabels = new String[dayCount];

        // The same pattern as the humidity loop, with one summed precipitation value per day and
        // its integer label.
        for (int i = 0; i < dayCount; i++) {
            DayIndex date = DayIndex.fromIndex(i);
            int value = dailyPrecipitationSum(date, cityInfo);
            secondaryLeftSeries[i] = (float)(value);
            secondaryLeftLabels[i] = String.valueOf((int)secondaryLeftSeries[i]);
        }

        // The minimum of this copy, slMin, becomes the base of humidityChart's scale.
        float[] slCopy = secondaryLeftSeries.clone();

        Arrays.sort(slCopy);
        float slMin = slCopy[0];
        float slMax = slCopy[slCopy.length - 1];

        float secondSlMin;
        float secondSlMax;

        float[] secondCopy = secondaryLeftSeries.clone();

        Arrays.sort(secondCopy);
        secondSlMin = secondCopy[0];
        secondSlMax = secondCopy[secondCopy.length - 1];

        // Both series share one scale, from the lowest precipitation sum (the base) up to the highest
        // humidity; for humidity 40..80 and sums 0..12 the range is 80 and the base is 0.
        humidityChart.setData(leftSeries, secondaryLeftSeries, leftLabels, secondaryLeftLabels, firstSeriesMax - slMin, slMin, true, true);


        // Refreshes the list only after forecastData and the humidity chart's data are in place,
        // so the cells match the points being drawn.
        adapter.notifyDataSetChanged();
        humidityChart.startChartAnimation();

        // The precipitation chart is scaled on its own values only: sums [0, 3, 12] give a range
        // of 12 from base 0. It receives the same series and labels in both series slots.
        precipitationChart.setData(secondaryLeftSeries, secondaryLeftSeries, secondaryLeftLabels, secondaryLeftLabels, secondSlMax - secondSlMin, secondSlMin, true, false);

        adapter.notifyDataSetChanged();
        precipitationChart.startChartAnimation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.widget_humidityforecast, container, false);

        Resources resources = MeteoMaroc.getAppContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        humidityChart = rootView.findViewById(R.id.hourlyChartV);

        precipitationChart = rootView.findViewById(R.id.precipitationchart);

        precipitationChart.setChartPercentage(0.7f);

        // A horizontal list with dividers between cells; the listener added below keeps both
        // charts aligned with it.
        RecyclerView humidiyTempsRv = rootView.findViewById(R.id.hourlyRv);
        RecyclerView.ItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL);
        humidiyTempsRv.addItemDecoration(divider);
        adapter = new HumidityAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(MeteoMaroc.getAppContext(), RecyclerView.HORIZONTAL, false);
        humidiyTempsRv.setLayoutManager(layoutManager);
        humidiyTempsRv.setItemAnimator(new DefaultItemAnimator());
        humidiyTempsRv.setAdapter(adapter);
        HumidityScrollListener listener = new HumidityScrollListener();
        humidiyTempsRv.addOnScrollListener(listener);

        CityRepository repository = (ForecastRepository) ServiceLocator.getService(ForecastRepository.class.getName());

        WeatherScreen weatherScreen = (WeatherScreen) ServiceLocator.getService(WeatherSettings.class.getName());

        // The city name and id come from the fragment's getArguments() bundle.
        this.cityName = this.getArguments().getString("KEY_CITY_DISPLAYED_NAME");
        this.cityId = this.getArguments().getString("KEY_CITY_ID");

        // A city already in the repository is drawn at once, before this view is returned.
        // Otherwise the city is requested over HTTP and drawn from the callback.
        CityInfo cityInfo = repository.findCity(this.cityId);

        if (cityInfo != null) {
            showChart(cityInfo);
        }
        else {

            // The request body is the map returned by getHeaders() with entries added: the city id
            // under id and cityid, the forecast key under api, and a country code.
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

            // Ion posts the map as body parameters to indexUrl with a 10000 ms timeout, and the
            // TypeToken below has the reply parsed into Forecasts.
            Builders.Any.B builder = mClient.load("POST", ((WeatherSettings) weatherScreen).indexUrl);
            builder = builder.setTimeout(10000);
            Builders.Any.U request = builder.setBodyParameters(headers);


            TypeToken<Forecasts> token = new TypeToken<Forecasts>() {

            };

            FutureCallback<Forecasts> callback = new FutureCallback<Forecasts>() {
                @Override
                public void onCompleted(Exception ex, Forecasts result) {
                    // An exception, a null result or a null list is ignored, so the list keeps its
                    // ten placeholder cells. Each forecast is imported into the repository and
                    // drawn in turn, so the charts end up showing the last one in the list.
                    // showChart's isAdded() check skips drawing if the fragment was removed before
                    // the reply arrived.
                    if (ex == null) {
                        if (result != null) {
                            if (result.getForecasts() != null) {
                                for (Forecast forecast: result.getForecasts()) {
                                    ForecastRepository repository = (ForecastRepository) ServiceLocator.getService(ForecastRepository.class.getName());
                                    CityInfo cityInfo = repository.importDayForecast(forecast);

                                    showChart(cityInfo);
                                }
                            }
                        }

                    }

                }
            };

            request.as(token).setCallback(callback);
        }

        return rootView;
    }

    @Override
    public int getExtraHeight() {
        return height;
    }

    @Override
    public String getCityDisplayName() {
        // Returns the widget's title resource, not the city name held in cityName.
        return getString(R.string.humidity_widget_name);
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
