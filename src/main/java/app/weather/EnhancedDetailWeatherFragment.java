/*
 * Shows a four-day forecast for the selected city, each day with a daytime text, a night text and
 * a date header, followed by banner ads. onCreateView inflates the layout and reads the font-size
 * preference. It then shows the CityInfo cached in ForecastRepository, if there is one. Otherwise
 * it POSTs to the index URL with Ion, and on failure or an empty reply it falls back to a
 * Firestore document. Every imported forecast goes through showForecast, which relies on rootView,
 * typeface and fontSize having been set in onCreateView first. An AdMob view is always created. On
 * RTL screens setupAds picks AdMob or the Facebook banner by provider order, and a Facebook error
 * falls back to AdMob.
 */
package app.weather;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.managers.Forecast;
import com.apps.managers.Forecasts;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.seltevex.MeteoMaroc;
import com.seltevex.meteomarocarabic.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import app.weather2.AdConfig;
import app.weather2.AdProvider;
import app.weather2.CityInfo;
import app.weather2.DayIndex;
import app.weather2.ForecastEntry;
import app.weather2.ForecastRepository;
import app.weather2.Period;
import app.weather2.WeatherScreen;
import app.weather2.WeatherSettings;
import app.weather3.ServiceLocator;
import app.weather3.WeatherUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdListener;
import com.google.gson.Gson;
import com.koushikdutta.ion.Ion;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;

public class EnhancedDetailWeatherFragment extends Fragment implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	private String defaultText = "";
	private String fallbackText = "";
	
	View rootView;
	/**
	 * Set from the repository cache or from the Ion callback, and redrawn when the font size
	 * changes; the Firestore path shows its forecasts without storing them here.
	 */
	CityInfo forecast;
	Typeface typeface;
	private AdView adView;
	private boolean adLoaded =false;
	private com.facebook.ads.AdView facebookAdView;
	private LinearLayout adContainer;
	/**
	 * Text size in sp, used for forecast texts, with date headers drawn at fontSize+5; it stays 20
	 * until the preference is read.
	 */
	private int fontSize=20;

	/**
	 * Parses a yyyy-MM-dd string in English, moves it forward incr days plus two hours, and
	 * formats it back to yyyy-MM-dd. For example, midnight with incr 2 moves 50 hours ahead, which
	 * lands at 02:00 two days later before the time is dropped.
	 */
	private String formatDayDate(String dateStr, int incr) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
				java.util.Locale.ENGLISH);
		Date date = null;
		try {
			date = sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat outputPattern = new SimpleDateFormat("yyyy-MM-dd");
		// The extra two hours keep a 25-hour daylight-saving day from landing back on the earlier
		// date. The day offset uses int arithmetic, which stays in range for the incr values 0 to
		// 3 passed here.
		String str = outputPattern.format(date.getTime()+(24*60*60*1000*incr)+(2*60*60*1000));
		return str;
	}
	
	/**
	 * Builds the Arabic ("AR") text for one day and period, or returns "" when the city, the day
	 * or the entry is missing. It also returns "" for any period other than NOON or NIGHT.
	 */
	private String buildForecastText(CityInfo forecast,DayIndex dayIndex,Period p){
		ServiceLocator rootLocator=ServiceLocator.INSTANCE;
		WeatherScreen weatherScreen = (WeatherScreen)rootLocator.locate(WeatherSettings.class
				.getName());
		if(forecast!=null&&forecast.getDayForecast(dayIndex)!=null){
			ForecastEntry entry=forecast.getDayForecast(dayIndex).getForecast(p);
			
			if(entry!=null){
				// Noon text pairs this entry's humidity with the same day's MORNING humidity as
				// the second value; without a MORNING entry it falls through to "".
				if(Period.NOON.equals(p)&&forecast.getDayForecast(dayIndex).getForecast(Period.MORNING)!=null){
					return WeatherUtils.buildForecastDescription(entry.getCondition(),
							entry.getTemperature(),forecast.getDayForecast(dayIndex).getForecast(Period.MORNING).getTemperature(), entry.getWindSpeed(),
							entry.getWindAngle(), "12:00:00",
							"AR");
				}else if(Period.NIGHT.equals(p)){
					// Night text gives this entry's temperature as its low; it is built only when
					// the next day's NIGHT entry exists too. Otherwise it falls through to "".
					if(forecast.getDayForecast(WeatherUtils.nextForecastDay(dayIndex))!=null&&forecast.getDayForecast(WeatherUtils.nextForecastDay(dayIndex)).getForecast(Period.NIGHT)!=null){
						return WeatherUtils.buildForecastDescription(entry.getCondition(),
								entry.getTemperature(),entry.getTemperature() , entry.getWindSpeed(),
								entry.getWindAngle(),"00:00:00",
								"AR");
					}
				}
			}
		}
		return "";
	}
	/**
	 * Runs only when Firestore is enabled and the settings match cityId for the forecast key, and
	 * it stores the credentials before querying. It reads the document named cityId in the
	 * forecast-key collection, whose "data" field holds Forecasts as a JSON string.
	 */
	private void loadFromFirestore(final String cityId) {
		ServiceLocator rootLocator=ServiceLocator.INSTANCE;
		WeatherScreen weatherScreen = (WeatherScreen)rootLocator.locate(WeatherSettings.class
				.getName());
		
		if (weatherScreen.isFirestoreEnabled() && weatherScreen.matchesCity(WeatherSettings.cityForecastKey, cityId)) {
			weatherScreen.putCredentials(WeatherSettings.cityForecastKey, cityId);
			FirebaseFirestore
					.getInstance()
					// Collection
					.collection(WeatherSettings.cityForecastKey)
					// Document
					.document(String.valueOf(cityId))
					// Get data
					.get()
					// callback
					.addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {

						@Override
						public void onComplete(Task<DocumentSnapshot> task) {
							// A failed task is only logged, so whatever the views already show
							// stays on screen.
							if (task.isSuccessful()) {
								DocumentSnapshot document = task.getResult();
								if(document!=null&&document.getData()!=null) {
									Gson jsonParser=new Gson();
									String result = (String) document.getData().get(
											"data");
									Forecasts forecasts = jsonParser.fromJson(result,
											Forecasts.class);
									// Each forecast is imported and shown in turn, so the last one
									// imported is what stays on screen; a document without the "data"
									// field or without forecasts shows nothing.
									if (forecasts != null && forecasts.getForecasts() != null) {
										List<Forecast> appForecasts = forecasts
												.getForecasts();
										for (Forecast f : appForecasts) {
											// The repository is looked up again on each pass;
											// importDayForecast turns one Forecast into the
											// CityInfo passed to showForecast.
											ServiceLocator rootLocator=ServiceLocator.INSTANCE;
											ForecastRepository forecastRepository = (ForecastRepository)rootLocator.locate(ForecastRepository.class
													.getName());
											showForecast(forecastRepository.importDayForecast(f));
										}
									}
									Log.d("Firestore", document.getId() + " Firestore" + "=> "
											+ result);
								}
							} else {
								Log.w("", "Error getting documents.",
										task.getException());
							}
						}
					});
		}
	}

	/**
	 * Does nothing if f is null or the fragment is no longer attached to an activity. Row N pairs
	 * day N's NOON text with day N+1's NIGHT text; for example, row 1 shows DAY_ONE noon and
	 * DAY_TWO night. The dates come from the selected date plus N-1 days.
	 */
	private void showForecast(CityInfo f) {
		ServiceLocator rootLocator=ServiceLocator.INSTANCE;
		WeatherScreen weatherScreen = (WeatherScreen)rootLocator.locate(WeatherSettings.class
				.getName());
		Activity activity=getActivity();
		if(f!=null&&activity!=null&&isAdded()) {

		/* jour + 0 */

		String forecast = buildForecastText(f,DayIndex.DAY_ONE,Period.NOON);

		TextView t1 = (TextView) rootView.findViewById(R.id.day1day);
		t1.setText(forecast);
		t1.setTypeface(typeface);
		t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

		forecast = buildForecastText(f,DayIndex.DAY_TWO,Period.NIGHT);
		TextView t2 = (TextView) rootView.findViewById(R.id.day1night);
		t2.setText(forecast);
		t2.setTypeface(typeface);
		t2.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		TextView tdate = (TextView) rootView.findViewById(R.id.day1date);
		tdate.setTypeface(typeface);
		tdate.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize+5);
			// getResources needs the fragment to be attached, so attachment is checked again right
			// before the header text is built.
			if(isAdded()) {


				// The day label is cut to its first three letters, upper-cased and translated. For
				// example, a label starting "Monday" becomes "MON" before translation, followed by
				// the selected date plus 0 days.
				tdate.setText(WeatherUtils.translateWeekday(WeatherUtils.getDayLabel(DayIndex.DAY_ONE, weatherScreen.getSelectedDate()).substring(0, 3).toUpperCase(),getResources()) + " " + formatDayDate(weatherScreen.getSelectedDate(), 0));
			}
		/* jour + 1 */
		forecast = buildForecastText(f	,DayIndex.DAY_TWO,Period.NOON);
		t1 = (TextView) rootView.findViewById(R.id.day2day);
		t1.setText(forecast);
		t1.setTypeface(typeface);
		t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

		forecast = buildForecastText(f	,DayIndex.DAY_THREE,Period.NIGHT);
		t1 = (TextView) rootView.findViewById(R.id.day2night);
		t1.setText(forecast);
		t1.setTypeface(typeface);
		t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		tdate = (TextView) rootView.findViewById(R.id.day2date);
		tdate.setTypeface(typeface);
		tdate.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize+5);
			if(isAdded()) {


				tdate.setText(WeatherUtils.translateWeekday(WeatherUtils.getDayLabel(DayIndex.DAY_TWO, weatherScreen.getSelectedDate()).substring(0, 3).toUpperCase(),getResources()) + " " + formatDayDate(weatherScreen.getSelectedDate(), 1));
			}
		/* jour + 2 */
		forecast = buildForecastText(f,DayIndex.DAY_THREE,Period.NOON);
		t1 = (TextView) rootView.findViewById(R.id.day3day);
		t1.setText(forecast);
		t1.setTypeface(typeface);
		t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

		forecast = buildForecastText(f	,DayIndex.DAY_FOUR,Period.NIGHT);
		t1 = (TextView) rootView.findViewById(R.id.day3night);
		t1.setText(forecast);
		t1.setTypeface(typeface);
		t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		tdate = (TextView) rootView.findViewById(R.id.day3date);
		tdate.setTypeface(typeface);
		tdate.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize+5);
			if(isAdded()) {

				tdate.setText(WeatherUtils.translateWeekday(WeatherUtils.getDayLabel(DayIndex.DAY_THREE, weatherScreen.getSelectedDate()).substring(0, 3).toUpperCase(),getResources()) + " " + formatDayDate(weatherScreen.getSelectedDate(), 2));
			}

		/* jour + 3 */
		forecast = buildForecastText(f ,DayIndex.DAY_FOUR,Period.NOON);
		t1 = (TextView) rootView.findViewById(R.id.day4day);
		t1.setText(forecast);
		t1.setTypeface(typeface);
		t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

		forecast = buildForecastText(f ,DayIndex.DAY_FIVE,Period.NIGHT);
		t1 = (TextView) rootView.findViewById(R.id.day4night);
		t1.setText(forecast);
		t1.setTypeface(typeface);
		t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		tdate = (TextView) rootView.findViewById(R.id.day4date);
		tdate.setTypeface(typeface);
		tdate.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize+5);
			if(isAdded()) {

				tdate.setText(WeatherUtils.translateWeekday(WeatherUtils.getDayLabel(DayIndex.DAY_FOUR, weatherScreen.getSelectedDate()).substring(0, 3).toUpperCase(),getResources()) + " " + formatDayDate(weatherScreen.getSelectedDate(), 3));
			}
		}
	}

	/**
	 * Uses the banner whose provider index is lower. For example, AdMob at index 0 and Facebook at
	 * index 1 loads AdMob directly. The Facebook view is created whichever provider is chosen.
	 */
	private void setupAds() {
		ServiceLocator rootLocator=ServiceLocator.INSTANCE;
		WeatherScreen weatherScreen = (WeatherScreen)rootLocator.locate(WeatherSettings.class
				.getName());
		AdRequest adRequest = weatherScreen.getAdRequest();

		this.facebookAdView = new com.facebook.ads.AdView(getActivity(),
				"FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
		boolean admobBetter = weatherScreen.getAdProviderIndex(AdProvider.ADMOB) < weatherScreen
				.getAdProviderIndex(AdProvider.FACEBOOK);
		if (admobBetter) {

			this.adView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
				}
			});
			if (this.adView != null) {
				this.adView.loadAd(adRequest);
			}
		} else {
			if (this.facebookAdView != null) {
				this.facebookAdView.setAdListener(new AbstractAdListener() {
					@Override
					public void onAdLoaded(Ad ad) {
						super.onAdLoaded(ad);
						// A loaded Facebook banner shows its container and hides the AdMob view,
						// so only one banner is visible.
						adLoaded = true;
						if (adContainer != null) {
							adContainer.setVisibility(View.VISIBLE);
						}
						if (adView != null) {
							adView.setVisibility(View.GONE);
						}
					}

					@Override
					public void onError(Ad ad, AdError error) {
						super.onError(ad, error);
						if (adContainer != null) {
							adContainer.setVisibility(View.GONE);
						}
						if (adView != null) {
							adView.setVisibility(View.VISIBLE);
						}
						ServiceLocator rootLocator = ServiceLocator.INSTANCE;
						WeatherScreen weatherScreen = (WeatherScreen) rootLocator
								.locate(WeatherSettings.class.getName());
						AdRequest adRequest = weatherScreen
								.getAdRequest();
						if (adView != null) {
							adView.loadAd(adRequest);
						}
					}
				});
			}
			if (this.facebookAdView != null) {
				this.facebookAdView.loadAd();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView must be set before showForecast runs below, because that method finds every
		// text view through it.
		rootView = inflater.inflate(R.layout.enhanceddetailweatherlayout,
				container, false);

		getActivity().setProgressBarIndeterminateVisibility(true);

		// The typeface and fontSize are read before any forecast is shown, so the first render
		// already uses them.
		typeface = Typeface.createFromAsset(getActivity().getAssets(),
				"Midan.ttf");

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());

		fontSize = prefs.getInt("moobilesoftarticlefontsize",fontSize);
		// Registering here routes later font-size changes to onSharedPreferenceChanged.
		prefs.registerOnSharedPreferenceChangeListener(this);
		ServiceLocator rootLocator=ServiceLocator.INSTANCE;
		WeatherScreen weatherScreen = (WeatherScreen)rootLocator.locate(WeatherSettings.class
				.getName());

		TextView cityname = (TextView) rootView.findViewById(R.id.cityname);
		cityname.setText(weatherScreen.getDisplayedCity());
		final String cityId = weatherScreen.getCityId();
		boolean forecastWeatherLoaded = false;
		ForecastRepository forecastRepository = (ForecastRepository)rootLocator.locate(ForecastRepository.class
				.getName());
		// A cached city is shown at once and no network request is made.
		forecast = forecastRepository.findCity(cityId);
		if (forecast != null) {
			forecastWeatherLoaded = true;
			// Creating the view
			showForecast(forecast);
		}
		if (!forecastWeatherLoaded) {
			// The settings' header map is used as the form body, with id, api and cityid each
			// added as a one-element list, as Ion's body parameters expect.
			Map params = weatherScreen.getHeaders();
			params.put("id",Arrays.asList(new String[] { cityId }));
			params.put("api",Arrays.asList(new String[]{WeatherSettings.cityForecastKey}));
			params.put("cityid",Arrays.asList(new String[]{cityId}));
			// The request times out after 10 seconds. An exception, a null reply or a reply
			// without forecasts switches to loadFromFirestore, and each returned forecast is
			// imported, stored in the forecast field and shown.
			Ion.with( MeteoMaroc.getAppContext())
					.load("POST", ((WeatherSettings)weatherScreen).indexUrl)
					.setTimeout(10000).setBodyParameters(params).as(new TypeToken<Forecasts>() {})
					.setCallback(new FutureCallback<Forecasts>() {

				@Override
				public void onCompleted(Exception e, Forecasts forecasts) {
					if (e != null || forecasts == null || forecasts.getForecasts() == null) {
						loadFromFirestore(cityId);
					} else {
						for (Forecast f : forecasts.getForecasts()) {
							ServiceLocator rootLocator = ServiceLocator.INSTANCE;
							ForecastRepository forecastRepository = (ForecastRepository) rootLocator
									.locate(ForecastRepository.class.getName());
							EnhancedDetailWeatherFragment.this.forecast = forecastRepository
									.importDayForecast(f);
							showForecast(EnhancedDetailWeatherFragment.this.forecast);

						}

					}
				}
			});
		}
		// Create the adView
		AdConfig adConfig=weatherScreen.getAdConfig();
		// The AdMob view is always created and added to adviewLayout, even on screens where it is
		// then hidden.
		this.adView = new AdView(MeteoMaroc.getAppContext());
		this.adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
		FrameLayout frameLayout=(FrameLayout)rootView.findViewById(R.id.adviewLayout);
		frameLayout.addView(this.adView);
		// The ad unit comes from the ad config when it is set and non-empty; otherwise the string
		// resource is used.
		if(adConfig!=null&&adConfig.getRestBanner()!=null&&!"".equals(adConfig.getRestBanner())){
			this.adView.setAdUnitId(adConfig.getRestBanner());
		}else{
			this.adView.setAdUnitId(getString(R.string.ad_article_top_rectangle_bloc_id_admob) );
		}
		// On non-RTL screens the banner is hidden and no ad is requested.
		if (!weatherScreen.isRtl()) {
			this.adView.setVisibility(View.GONE);
		} else {
			setupAds();

		}
		return rootView;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs,
			String key) {
		// Only the font-size key triggers a redraw. Here the fallback is 16 rather than the
		// field's initial 20, and showForecast ignores a null forecast.
		if (key.equals("moobilesoftarticlefontsize")) {

			fontSize = prefs.getInt("moobilesoftarticlefontsize", 16);
			showForecast(forecast);

		}
	}

}
