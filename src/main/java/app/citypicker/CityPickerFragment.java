/*
 * Map screen for choosing a location. A single marker stays at the map's centre, and each time the
 * camera stops, the centre is reverse-geocoded in the background to relabel the marker and fill
 * the list of nearby places. onCreateView fetches the shared settings and the MapView, onResume
 * requests the map, and onMapReady, which relies on those settings, places the marker and wires
 * the listeners. Tapping the marker or its info window saves the coordinates, name and country and
 * region codes to the settings and the default SharedPreferences, then leaves the screen. Picking
 * a list row saves that row's name and badge id instead.
 */
package app.citypicker;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.seltevex.MainActivity;
import com.seltevex.MeteoMaroc;
import com.seltevex.UpdateWidgetActivity;
import com.seltevex.meteomarocarabic.R;

import app.places.CityDirectory;
import app.weather2.CityWeather;
import app.weather2.ScreenCallback;
import app.weather2.WeatherScreen;
import app.weather2.WeatherSettings;
import app.weather3.ServiceLocator;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CityPickerFragment extends Fragment  implements ScreenCallback, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, OnMapReadyCallback {

	ListView listView;
	private WeatherScreen settings;
	/**
	 * Marker label from the latest geocoding: a locality, an address line, or the coordinates when
	 * neither exists.
	 */
	String cityName = "";
	/**
	 * Defaults saved with a map pick until a geocoded address replaces them with its country code
	 * and admin area.
	 */
	String countryCode="MA";
	String regionCode = "Casablanca";
	int selectedIndex = -1;
	/**
	 * Rows of the list. It is replaced with a new list whenever the camera comes to rest and is
	 * never null.
	 */
	private ArrayList<CityWeather> cities;
	ProgressBar progressBar;
	View rootView;
	private GoogleMap mapController;
	private MapView mapView;

	/**
	 * Builds the fragment with the search text stored in its arguments under the key "search".
	 */
	public static CityPickerFragment newInstance(String search) {
		Bundle args = new Bundle();
		args.putString("search", search);
		CityPickerFragment fragment = new CityPickerFragment();
		fragment.setArguments(args);
		return fragment;
	}


	public CityPickerFragment() {
		cities = new ArrayList<CityWeather>();
	}
	/**
	 * The one marker added in onMapReady; the camera listeners keep moving it to the camera
	 * target.
	 */
	Marker marker;

	public GoogleMap googleMap;

	/**
	 * Stores the marker's position as "lat;lng" with at most two decimals and a US dot separator,
	 * so onMapReady can later split and parse it; for example 33.5731, -7.5898 becomes
	 * "33.57;-7.59". The title, this id and the current country and region codes go both to the
	 * settings and to preferences, and then the screen is left.
	 */
	private void saveSelectedLocation(Marker marker) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MeteoMaroc.getAppContext());
		DecimalFormat df = (DecimalFormat)NumberFormat.getNumberInstance(Locale.US);
		df.applyPattern("###.##");

		LatLng mapAnchor = marker.getPosition();
		String morrocodisplayedfavoriscityid = df.format(mapAnchor.latitude)+";"+df.format(mapAnchor.longitude);
		{
			settings.setCityId(morrocodisplayedfavoriscityid);
			settings.setDisplayedCity(marker.getTitle());
			SharedPreferences.Editor edit = sharedPreferences.edit();
			edit.putString("morrocodisplayedfavoriscity", marker.getTitle());
			edit.putString("MoroccoArabicCityidString", morrocodisplayedfavoriscityid);
			edit.putString("moroccoarabiccountrycode",countryCode);
			edit.putString("moroccoarabicregioncode",regionCode);
			// commit writes synchronously, so the values are stored before the host navigates
			// away.
			edit.commit();
			Activity activity = getActivity();
			// A widget-update host just goes back; any other host is cast to MainActivity, which
			// it must be.
			if (activity != null & activity instanceof UpdateWidgetActivity) {
				activity.onBackPressed();
			} else {
				((MainActivity) getActivity()).showMainFragment();
			}
		}
	}

	@Override
	public void onMapReady(GoogleMap map) {
		googleMap = map;

		googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		UiSettings mapUiSettings = googleMap.getUiSettings();
		mapUiSettings.setAllGesturesEnabled(true);
		mapUiSettings.setZoomControlsEnabled(false);
		mapUiSettings.setCompassEnabled(false);
		mapUiSettings.setMapToolbarEnabled(false);
		mapUiSettings.setMyLocationButtonEnabled(false);

		mapController = map;

		// A tap on the info window and a tap on the marker both save the marker as the choice.
		map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				saveSelectedLocation(marker);
			}
		});

		mapController.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				saveSelectedLocation(marker);
				// Returning false keeps the map's default marker behaviour, which centres the
				// marker and opens its info window.
				return false;
			}
		});

		// Bounds are stored as "lat;lng;lat;lng"
		String positionStrings[] = settings.getMapBounds().split(";");
		// A city id without a semicolon, such as the badge id "-1" saved by a list pick, can't be
		// parsed as coordinates, so a default pair and name replace it.
		if (!settings.getCityId().contains(";")) {
			settings.setCityId("34.40;-2.5");
			settings.setDisplayedCity("الدار البيضاء");
		}

		String markerPosition[] = settings.getCityId().split(";");
		LatLng latlng = new LatLng(Double.parseDouble(markerPosition[0]),Double.parseDouble(markerPosition[1]));

		marker = mapController.addMarker(new MarkerOptions().position(latlng)
				.title(settings.getDisplayedCity())
				.snippet(getResources().getString(R.string.select_location_from_map)));
		// Zoom 9 on the saved position.
		googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 9.0f));

		// The first two values are the south-west corner and the next two are the north-east
		// corner; fewer than four values throw here.
		LatLngBounds bounds = new LatLngBounds(new LatLng(Double.parseDouble(positionStrings[0]), Double.parseDouble(positionStrings[1])),
				new LatLng(Double.parseDouble(positionStrings[2]), Double.parseDouble(positionStrings[3])));
		// Keeps the camera target, and so the centred marker, inside those bounds.
		mapController.setLatLngBoundsForCameraTarget(bounds);

		map.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
			@Override
			public void onCameraMove() {
				// Keeps the marker on the centre while the user drags.
				marker.setPosition(googleMap.getCameraPosition().target);
			}
		});

		map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
			@Override
			public void onCameraIdle() {
				final LatLng c = googleMap.getCameraPosition().target;
				marker.setPosition(c);

				Locale loc = new Locale("ar");
				Geocoder gcd = new Geocoder(settings.getActivity(), loc);
				// Replaces the list, so results from an earlier camera position are dropped; the
				// background task gathers its places apart and adds them to this list on the UI thread.
				cities = new ArrayList<>();

				// Reverse geocoding blocks, so it runs in doInBackground, and onPostExecute then
				// applies the results on the UI thread.
				AsyncTask geocodeTask = new AsyncTask<LatLng, Void, Address>() {
					final ArrayList<CityWeather> places = new ArrayList<>(), list = cities;

					@Override
					protected Address doInBackground(LatLng... params) {

						final Geocoder geocoder = new Geocoder(settings.getActivity());
						try {
							// Asks for up to five addresses near the camera target.
							List<Address> loc = geocoder.getFromLocation(params[0].latitude, params[0].longitude, 5);
							System.out.println(loc);
							String cityName = null;
							if (loc.size() > 0) {
								Address obj = null;
								// Every address with a locality becomes a row with badge id "-1",
								// holding the camera's latitude and longitude in its threshold
								// fields. Equal localities are not merged.
								for (int k = 0; k < loc.size(); k++) {
									obj = loc.get(k);
									cityName = obj.getLocality();
									if (cityName == null)
									{
										continue;}
									CityWeather cityWeather1 = new CityWeather();
									cityWeather1.setIcon("");
									cityWeather1.setCityName(cityName);
									cityWeather1.setBadgeId("-1");
									cityWeather1.setLowThreshold(params[0].latitude);
									cityWeather1.setHighThreshold(params[0].longitude);

									places.add(cityWeather1);
								}

								// The label comes from the first address only: its locality, else
								// its first address line, else the coordinates.
								cityName = loc.get(0).getLocality();
								if (cityName == null) {
									cityName = loc.get(0).getAddressLine(0);
								}
								if (cityName != null) {
									CityPickerFragment.this.cityName = cityName;
								} else {

									// This DecimalFormat uses the default locale, so its separator
									// may differ from the dot used in saveSelectedLocation; the
									// text is only a label.
									DecimalFormat df = new DecimalFormat();
									df.setMaximumFractionDigits(2);

									CityPickerFragment.this.cityName =df.format(params[0].latitude)+";"+df.format(params[0].longitude);
								}
								return loc.get(0);
							} else {
								// No address here (the sea, say): the coordinates name the place.
								DecimalFormat df = new DecimalFormat();
								df.setMaximumFractionDigits(2);

								CityPickerFragment.this.cityName =df.format(params[0].latitude)+";"+df.format(params[0].longitude);
							}

						} catch (IOException e) {
							// When the geocoder fails with an IOException, the coordinates become
							// the label and no rows are added.
							DecimalFormat df = new DecimalFormat();
							df.setMaximumFractionDigits(2);

							CityPickerFragment.this.cityName =df.format(params[0].latitude)+";"+df.format(params[0].longitude);
						}

						// A null result leaves countryCode and regionCode at their previous
						// values.
						return null;
					}


					// Runs on the UI thread, so the marker title, the country and region codes and the
					// list are updated and the info window shown safely here.
					@Override
					protected void onPostExecute(final Address result) {
						// Only a found address changes the codes, so a pick with no address saves
						// the last geocoded codes or the defaults.
						if (result != null) {
							countryCode = result.getCountryCode();
							regionCode = result.getAdminArea();
						}
						// These rows follow the coordinate row added below, which is already in
						// the list when this runs.
						list.addAll(places);
						onUpdate();
						marker.setTitle(cityName);
						marker.showInfoWindow();

					}

				}.execute(c);

				// Adds a row named by the coordinates right away, so the list shows the camera
				// position before geocoding finishes; for example 33.5731, -7.5898 gives
				// "33.57;-7.59" in a dot locale.
				DecimalFormat df = new DecimalFormat();
				df.setMaximumFractionDigits(2);
				CityWeather cityWeather1 = new CityWeather();
				cityWeather1.setIcon("");
				cityWeather1.setCityName(df.format(c.latitude)+";"+df.format(c.longitude));
				cityWeather1.setBadgeId("-1");
				cityWeather1.setLowThreshold(c.latitude);
				cityWeather1.setHighThreshold(c.longitude);

				cities.add(cityWeather1);
				onUpdate();
			}
		});
	}

	/**
	 * Rebuilds the list adapter from cities on every call, and each row shows its item's toString
	 * text. This step is skipped while there is no view.
	 */
	@Override
	public void onUpdate() {
		if (rootView != null) {
			ArrayAdapter<Object> arrayAdapter = new ArrayAdapter<Object>(rootView.getContext(),
				android.R.layout.simple_list_item_1, cities.toArray());
			if (listView != null) {
				listView.setAdapter(arrayAdapter);
			}
		}
		// The progress bar is hidden only once a name is known and selectedIndex is not -1.
		if (!cityName.equals("") &&  selectedIndex != -1) {

			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.selectcitylayoutnewgmaps, container, false);
		mapView = rootView.findViewById(R.id.mapview);
		// MapView needs its host's lifecycle calls forwarded to it, starting with onCreate.
		mapView.onCreate(savedInstanceState);

		// Settings are fetched here, before onResume asks for the map, because onMapReady reads
		// them.
		settings = ServiceLocator.INSTANCE.get(WeatherSettings.class.getName());
		return rootView;
	}

	/**
	 * Saves a tapped row: its name and icon go into the CityDirectory, and its name and badge id
	 * into the settings and preferences. A host other than the settings' activity is finished;
	 * otherwise the main fragment is shown.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (settings != null && cities.size() > 0) {
			CityWeather cityWeather = cities.get(position);
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MeteoMaroc.getAppContext());
			String morrocodisplayedfavoriscityid = sharedPreferences.getString("MoroccoArabicCityidString", "1");

			((CityDirectory) ServiceLocator.INSTANCE.get(CityDirectory.class.getName())).put(cityWeather.getCityName(), cityWeather.getIcon());

			settings.setCityId(cityWeather.getBadgeId());
			settings.setDisplayedCity(cityWeather.getCityName());
			SharedPreferences.Editor edit = sharedPreferences.edit();
			edit.putString("morrocodisplayedfavoriscity", cityWeather.getCityName());
			edit.putString("MoroccoArabicCityidString", cityWeather.getBadgeId());
			edit.commit();
			if (getActivity() != settings.getActivity()) {
				getActivity().finish();
			} else	{
				settings.getActivity().showMainFragment();
			}
		}
	}

	/**
	 * Same save as onItemClick for a selected row, except that the host is always cast to
	 * MainActivity to show the main fragment.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
							   long id) {
		if (settings != null && cities.size() > 0) {
			CityWeather cityWeather = cities.get(position);
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MeteoMaroc.getAppContext());
			String morrocodisplayedfavoriscityid = sharedPreferences.getString("MoroccoArabicCityidString", "1");
			String morrocodisplayedfavoriscity = sharedPreferences.getString("morrocodisplayedfavoriscity", "الدار البيضاء");
			{
				((CityDirectory) ServiceLocator.INSTANCE.get(CityDirectory.class.getName())).put(cityWeather.getCityName(), cityWeather.getIcon());

				settings.setCityId(cityWeather.getBadgeId());
				settings.setDisplayedCity(cityWeather.getCityName());
				SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putString("morrocodisplayedfavoriscity", cityWeather.getCityName());
				edit.putString("MoroccoArabicCityidString", cityWeather.getBadgeId());
				edit.commit();
				((MainActivity) getActivity()).showMainFragment();
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Forwards resume to the MapView and asks for the map only while none is held, so onMapReady
	 * does not add a second marker and set of listeners.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
			if (googleMap == null) {
				mapView.getMapAsync(this);
			}
		}
	}
}
