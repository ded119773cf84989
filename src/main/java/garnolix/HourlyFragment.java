/*
 * Shows an hour-by-hour forecast for one city as a horizontal list of rows above a temperature
 * chart that scrolls along with it. onCreateView builds the list and the chart, then renders the
 * cached forecast from the repository or, when none is cached, posts a request to the index URL
 * and, on failure with Firestore enabled, reads the city's Firestore document instead. Each
 * fetched forecast is imported into the repository and passed to renderForecast, which fills the
 * chart and finds where night turns to day and day turns to night. The adapter reads the shared
 * forecast, sunriseIndex and sunsetIndex fields to place two marker rows among the hourly rows.
 */
package garnolix;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import app.weather2.CityInfo;
import app.weather2.CityRepository;
import app.weather2.ForecastEntry;
import app.weather2.ForecastRepository;
import app.weather2.Period;
import app.weather2.WeatherScreen;
import app.weather2.WeatherSettings;
import app.weather3.ServiceLocator;
import app.weather3.WeatherUtils;
import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;
import com.apps.mainpage.WidgetFragment;
import com.apps.views.AdvancedHourlyChartView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.seltevex.MeteoMaroc;
import com.seltevex.meteomarocarabic.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

public class HourlyFragment extends WidgetFragment {

	/**
	 * Holds the views of both row layouts. Ids absent from the inflated layout leave their field
	 * null, so binding touches only the fields of that row's type.
	 */
	class HourlyViewHolder extends RecyclerView.ViewHolder{

		ImageView conditionIcon;
		TextView dayText;
        TextView conditionText;
        ImageView icon;
        TextView text;
        TextView hour;
		
		public HourlyViewHolder(View itemView) {
			super(itemView);
			conditionIcon = itemView.findViewById(R.id.conditionIv);
			dayText = itemView.findViewById(R.id.dayTv);
            conditionText = itemView.findViewById(R.id.conditiontext);
            icon = itemView.findViewById(R.id.icon);
            hour = itemView.findViewById(R.id.hour);
            text = itemView.findViewById(R.id.text);
		}
		
	}
	
	/**
	 * The row count is the hour count plus the two marker rows; an hourly row after a marker reads
	 * the entry one or two places earlier to skip over it.
	 */
	class HourlyAdapter extends RecyclerView.Adapter<HourlyViewHolder>{

        @NonNull
        @Override
        public HourlyFragment.HourlyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 1 is the sunrise row and type 2 the sunset row; both use the same layout and
            // differ only in background drawable.
            if(viewType == 1){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hourly_sunsetrise_item, parent, false);
                view.setBackgroundResource(R.drawable.colored_rectangle_sunrise);
                return new HourlyFragment.HourlyViewHolder(view);
            }else if(viewType == 2){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hourly_sunsetrise_item, parent, false);
                view.setBackgroundResource(R.drawable.colored_rectangle_sunset);
                return new HourlyFragment.HourlyViewHolder(view);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.weather_forecast_hourlyhourly_item, parent, false);
            return new HourlyFragment.HourlyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull HourlyFragment.HourlyViewHolder holder, int position) {

            WeatherScreen weatherScreen = (WeatherScreen) ServiceLocator.get(WeatherSettings.class.getName());
            if(getItemViewType(position) == 1){
                holder.icon.setImageResource(R.drawable.sunriseicon);
                holder.text.setText(getString(R.string.sunrise_string));
                if(forecast!=null){
                    holder.hour.setText(forecast.getSunrise());
                }
            }else if(getItemViewType(position) == 2){
                holder.icon.setImageResource(R.drawable.sunseticon);
                holder.text.setText(getString(R.string.sunset_string));
                if(forecast!=null){
                    holder.hour.setText(forecast.getSunset());
                }
            }else{
                if(forecast!=null){
                    // Hourly rows map back to list entries by subtracting the markers already
                    // passed. With 24 entries, sunriseIndex 6 and sunsetIndex 19, position 3 shows
                    // entry 3, position 10 shows entry 9, and position 20 shows entry 18, so the
                    // last position 25 reaches entry 23.
                    if(position < Math.min(sunriseIndex, sunsetIndex)){
                        // The daytime icon variant is chosen for any day part other than night.
                        holder.conditionIcon.setImageResource(WeatherUtils.getConditionIcon(forecast.getForecasts().get(position).getCondition(), forecast.getForecasts().get(position).getDayPart() != Period.NIGHT));
                        // The hour is zero-padded, so hour 7 is shown as 07:00.
                        holder.dayText.setText(String.format("%02d", forecast.getForecasts().get(position).getHour())+":00");
                        holder.conditionText.setText(WeatherUtils.getConditionText(forecast.getForecasts().get(position).getCondition(), "AR"));
                    }else if(position > Math.min(sunriseIndex, sunsetIndex) && position < Math.max(sunriseIndex, sunsetIndex)){
                        holder.conditionIcon.setImageResource(WeatherUtils.getConditionIcon(forecast.getForecasts().get(position-1).getCondition(), forecast.getForecasts().get(position-1).getDayPart() != Period.NIGHT));
                        holder.dayText.setText(String.format("%02d", forecast.getForecasts().get(position-1).getHour())+":00");
                        holder.conditionText.setText(WeatherUtils.getConditionText(forecast.getForecasts().get(position-1).getCondition(), "AR"));
                    }else if(position > Math.max(sunriseIndex, sunsetIndex)){
                        holder.conditionIcon.setImageResource(WeatherUtils.getConditionIcon(forecast.getForecasts().get(position-2).getCondition(), forecast.getForecasts().get(position-2).getDayPart() != Period.NIGHT));
                        holder.dayText.setText(String.format("%02d", forecast.getForecasts().get(position-2).getHour())+":00");
                        holder.conditionText.setText(WeatherUtils.getConditionText(forecast.getForecasts().get(position-2).getCondition(), "AR"));
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // Before any forecast arrives, 27 rows are laid out around the default marker
            // positions 5 and 15, and the hourly ones stay unfilled.
            int count = 27;
            if(forecast!=null){
                count = forecast.getForecasts().size()+2;
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // Any position other than the two marker indexes is an hourly row of type 0.
            if(position == sunriseIndex) {
                return 1;
            }else if(position == sunsetIndex) {
                return 2;
            }
            return 0;
        }
    }

    class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Shifts the chart left by the list's total horizontal scroll offset so the chart
            // points stay aligned with their rows.
            chartView.setDrawTranslateX(-recyclerView.computeHorizontalScrollOffset());
        }
    }
	@Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    AdvancedHourlyChartView chartView;
    HourlyAdapter adapter;
    /**
     * The forecast rendered last; it stays null until renderForecast runs, and the adapter checks
     * it before reading entries.
     */
    CityInfo forecast;
    private String cityName;
    private String cityId;
    private View rootView;
	
	/**
	 * Adapter positions of the sunrise and sunset rows; these defaults hold until renderForecast
	 * recomputes them from the forecast.
	 */
	int sunriseIndex = 5;
    int sunsetIndex = 15;
    int height = 0;
    /**
     * Returns the index of the first DAY entry that directly follows a NIGHT entry, for example 6
     * when entries 0 to 5 are night and entry 6 is day. Returns 0 when there is no such change or
     * the forecast is null.
     */
    private int findSunriseIndex(CityInfo forecast){
        int sunrise = 0;

        if(forecast!=null) {
            for (int i = 0; i < forecast.getForecasts().size() - 1; i++) {
                if (Period.NIGHT.equals(forecast.getForecasts().get(i).getDayPart()) && Period.DAY.equals(forecast.getForecasts().get(i + 1).getDayPart())) {
                    sunrise = i + 1;
                    break;
                }
            }
        }

        return sunrise;
    }

    /**
     * Mirrors findSunriseIndex for the first NIGHT entry directly after a DAY entry, with 0 when
     * none is found.
     */
    private int findSunsetIndex(CityInfo forecast){
        int sunset = 0;

        if(forecast!=null) {
            for (int i = 0; i < forecast.getForecasts().size() - 1; i++) {
                if (Period.DAY.equals(forecast.getForecasts().get(i).getDayPart()) && Period.NIGHT.equals(forecast.getForecasts().get(i + 1).getDayPart())) {
                    sunset = i + 1;
                    break;
                }
            }
        }

        return sunset;
    }

    /**
     * Reads the document named by the city id from the collection named by cityHourlyKey and
     * renders each forecast it holds. Does nothing when Firestore is disabled.
     */
    private void loadFirestoreForecast(String id){
        WeatherScreen weatherScreen = (WeatherScreen) ServiceLocator.get(WeatherSettings.class.getName());
        if(weatherScreen.isFirestoreEnabled()){
            // Returns early when matchesCity rejects this key and id. Otherwise it records them
            // before the query starts.
            if(!weatherScreen.matchesCity(WeatherSettings.cityHourlyKey,id)){
                return;
            }else{
                weatherScreen.putCredentials(WeatherSettings.cityHourlyKey,id);
            }
            FirebaseFirestore db =  FirebaseFirestore.getInstance();
            // The query completes asynchronously, so rendering happens later in onComplete,
            // possibly after the fragment is detached; renderForecast checks for that.
            db.collection(WeatherSettings.cityHourlyKey).document(String.valueOf(id)).get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if(document!=null && document.getData()!=null){
                                // The document's "data" field holds the forecast JSON as a string;
                                // without it, or without a forecast list, nothing is rendered.
                                String data = (String) document.getData().get("data");
                                Forecasts model = new Gson().fromJson(data, Forecasts.class);
                                if(model != null && model.getForecasts() != null){
                                    // Each forecast is imported and rendered in turn, so when
                                    // there are several, the last one stays on screen.
                                    for(Forecast jfc : model.getForecasts()){
                                        ForecastRepository forecastRepository = (ForecastRepository) ServiceLocator.get(ForecastRepository.class.getName());
                                        CityInfo cityInfo = forecastRepository.importCityForecast(jfc);
                                        renderForecast(cityInfo);


                                    }
                                }

                                Log.d("Firestore",document.getId() + " Firestore=> " + data);
                            }
                        } else {
                            // On failure only a warning is logged, and the list keeps its current
                            // rows.
                            Log.w("", "Error getting documents.", task.getException());
                        }
                    }
                });
        }
    }

    /**
     * Rebuilds the chart data from the hourly temperatures and repositions the marker rows; an
     * empty hourly list leaves the display untouched.
     */
    private void renderForecast(CityInfo cityInfo){
        // Skips rendering when the fragment is not attached to an activity, which can happen
        // because both fetch callbacks run asynchronously.
        if(!isAdded()) return;
        WeatherScreen weatherScreen = (WeatherScreen) ServiceLocator.get(WeatherSettings.class.getName());
        List<ForecastEntry> hourlies = cityInfo.getForecasts();

        int length = hourlies.size();
        if(length > 0){
            float[] precip = new float[length];
            String[] precipsv = new String[length];
            float[] temperatures = new float[length];
            String[] temperatureLabels = new String[length];

            for (int i = 0; i < length; i++) {
                // Precipitation values and labels stay at zero and empty, so only temperatures
                // feed the chart.
                precip[i] = 0;
                precipsv[i] = "";
                temperatures[i] = hourlies.get(i).getTemperature();
                // The int cast truncates toward zero, so 21.7 is labelled 21 and -3.6 is labelled
                // -3.
                temperatureLabels[i] = String.valueOf((int)temperatures[i]);
            }

            // A sorted copy gives the smallest and largest value without reordering temperatures,
            // which the chart needs in hour order.
            float[] copyValues = temperatures.clone();
            Arrays.sort(copyValues);
            float minTemperature = copyValues[0];
            float maxTemperature = copyValues[copyValues.length - 1];

            copyValues = temperatures.clone();
            Arrays.sort(copyValues);
            float minValue = copyValues[0];
            float maxValue = copyValues[copyValues.length - 1];

            // Stored before the markers are searched, so the adapter and both finders work from
            // the same forecast.
            forecast = cityInfo;
            sunsetIndex = findSunsetIndex(forecast);
            sunriseIndex = findSunriseIndex(forecast);

            // the later marker moves one slot to make room for the earlier inserted item
            if(Math.max(sunriseIndex,sunsetIndex)==sunsetIndex){
                sunsetIndex++;
            }else{
                sunriseIndex++;
            }
            // The chart gets the temperatures, the spread between highest and lowest temperature
            // as its range, the lowest as its base, and the same shifted marker positions as the
            // list so both line up.
            chartView.setData(temperatures, precip, temperatureLabels, precipsv, maxTemperature-minValue, minValue, true, true, sunsetIndex, sunriseIndex);
            // Refreshes after the indexes change so row types and the item count match the new
            // forecast.
            adapter.notifyDataSetChanged();
            chartView.startAnimation();
        }
    }
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.widget_hourlyforecast, container, false);
        Resources resources = MeteoMaroc.getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        chartView = rootView.findViewById(R.id.hourlyChartV);
        RecyclerView recyclerView = rootView.findViewById(R.id.hourlyRv);
        RecyclerView.ItemDecoration mDividerItemDecoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.HORIZONTAL);
        recyclerView.addItemDecoration(mDividerItemDecoration);
        adapter = new HourlyFragment.HourlyAdapter();
        RecyclerView.LayoutManager lm = new LinearLayoutManager(MeteoMaroc.getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(lm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new HourlyFragment.ScrollListener());
        // A cached forecast for this city id is rendered at once with no request.
        CityRepository forecastRepository = (ForecastRepository) ServiceLocator.get(ForecastRepository.class.getName());
        WeatherScreen weatherScreen = (WeatherScreen) ServiceLocator.get(WeatherSettings.class.getName());
        cityName = getArguments().getString("KEY_CITY_DISPLAYED_NAME");
        cityId = getArguments().getString("KEY_CITY_ID");
        CityInfo cityInfo = forecastRepository.findCity(cityId);
        if(cityInfo!=null && !cityInfo.getForecasts().isEmpty()){
            renderForecast(cityInfo);
        }else{
            // The request body starts from the shared headers and adds the city id, the api key
            // name and a country code, which defaults to MA when the argument is missing or empty.
            Map<String,List<String>> data = weatherScreen.getHeaders();
            data.put("id",Arrays.asList(cityId));
            data.put("api",Arrays.asList(WeatherSettings.cityHourlyKey));
            data.put("cityid",Arrays.asList(cityId));
            String cc = getArguments().getString("KEY_CITY_COUNTRY_CODE");
            if(cc == null || cc.equals("")){
                data.put("countrycode",Arrays.asList("MA"));
            }else{
                data.put("countrycode",Arrays.asList(cc));
            }

            // POST with a 10 second timeout; the JSON reply is parsed into Forecasts and handled
            // in the completion callback.
            Ion.with(MeteoMaroc.getContext())
                    .load("POST", ((WeatherSettings)weatherScreen).indexUrl)
                    .setTimeout(10000)
                    .setBodyParameters(data)
                    .as(new TypeToken<Forecasts>() {})
                    .setCallback(new FutureCallback<Forecasts>() {

                        @Override
                        public void onCompleted(Exception exception, Forecasts response) {
                            // On an error or an empty reply, Firestore takes over if it is
                            // enabled. Otherwise the code falls through, and with a null response
                            // nothing is rendered.
                            if (exception != null || response ==null) {
                                WeatherScreen settings = (WeatherScreen) ServiceLocator.get(WeatherSettings.class.getName());
                                if(settings.isFirestoreEnabled()){
                                    loadFirestoreForecast(cityId);
                                    return;
                                }

                            }
                            // A successful reply is imported and rendered forecast by forecast, as
                            // in the Firestore path.
                            if (response != null && response.getForecasts()!=null) {
                                for(Forecast fc : response.getForecasts()){
                                    ForecastRepository forecastRepository = (ForecastRepository) ServiceLocator.get(ForecastRepository.class.getName());
                                    CityInfo cityInfo = forecastRepository.importCityForecast(fc);
                                    renderForecast(cityInfo);
                                }
                            }

                        }

                    });
        }
        return rootView;
    }


	@Override
    public int getExtraHeight(){
        // Returns height, which starts at 0.
        return height;
    }
	@Override
    public String getCityDisplayName(){
        // The title comes from a string resource, not from the city name read from the arguments.
        return getString(R.string.hour_by_hour_widget_name);
    }
}
