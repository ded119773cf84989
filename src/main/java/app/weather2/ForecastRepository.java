/*
 * Keeps cities in a map, tells registered listeners about each city added, and turns parsed
 * Forecast objects into city data. importDayForecast builds one PeriodForecast per Datum from the
 * 06, 12, 18 and 00 readings and stores it with setPeriodData. importCityForecast appends every
 * hourly reading to the city's flat list, marking night readings by their condition text. Both
 * create and register a missing city first, so listeners are notified before its data is filled.
 */
package app.weather2;

import app.weather3.WeatherUtils;

import com.apps.managers.Datum;
import com.apps.managers.Forecast;
import com.apps.managers.MapData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForecastRepository implements CityRepository {

	private int refreshDays = 7;

	/**
	 * The import methods key this map by city id, and findCity looks up by that same key.
	 */
	private Map<String,CityInfo> cities = new HashMap<>();

	private ArrayList<CityUpdateListener> listeners = new ArrayList<>();
	private HashMap<String, MapData> maps = new HashMap<>();

	@Override
	public CityInfo findCity(String name) {
		return cities.get(name);
	}

	@Override
	public Collection<CityInfo> getAllCities() {
		return this.cities.values();
	}

	public void addCity(String name,CityInfo ci){
		cities.put(name,ci);

		// put replaces any city under the same key, and every listener is notified synchronously
		// even on replacement.
		for(CityUpdateListener ml:listeners){
			ml.onCityChanged(ci);
		}
	}

	public void addObserver(CityUpdateListener spView) {
		this.listeners.add(spView);

		// A newly added listener is sent every existing city at once, so it catches up on cities
		// added before it.
		for(CityInfo ci:this.cities.values()){
			spView.onCityChanged(ci);
		}
	}

	public void removeObserver(CityUpdateListener spView) {
		this.listeners.remove(spView);
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public HashMap<String,MapData> getMaps() {
		return this.maps;
	}

	public CityInfo importDayForecast(Forecast forecast) {

		CityInfo ci = this.cities.get(forecast.getCityid());
		if(ci == null){
			ci = new CityForecastImpl();

			ci.setName(forecast.getName());
			ci.setId(forecast.getCityid());
			ci.getDayIndex(forecast.getGmtlag());
			// The key is the id set by setId just above, which is why a later
			// cities.get(forecast.getCityid()) finds this city again.
			this.addCity(ci.getId(),ci);
		}


		List<Datum> data = forecast.getData();

		// Each Datum gets a new PeriodForecast. Readings for hours other than 06, 00, 18 and 12
		// are parsed but dropped. A non-numeric field makes Integer.parseInt or Float.parseFloat
		// throw and stops the import, leaving days already stored in place.
		for(Datum datum:data){
			PeriodForecast dayForecast = new PeriodForecast();

			dayForecast.setSummary(datum.getSunrise());
			dayForecast.setTitle(datum.getSunset());

			List<com.apps.managers.Cd> cds = datum.getCds();

			for(com.apps.managers.Cd hour:cds){

				ForecastEntry fe = new ForecastEntry();

				WeatherCondition condition = WeatherUtils.conditionFromText(hour.getCd());
				fe.setCondition(condition);

				fe.setTemperature(Integer.parseInt(hour.getTp()));

				fe.setIconName(datum.getDay());

				fe.setHumidity(Integer.parseInt(hour.getHm()));

				fe.setWindSpeed(Integer.parseInt(hour.getSp()));

				int windDegrees = Integer.parseInt(hour.getDir());

				WindDirection windDirection = WeatherUtils.windDirectionFromDegrees(windDegrees);



				fe.setWindDirection(windDirection);


				fe.setPrecipitationChance(Integer.parseInt(hour.getP()));

				float precip = Float.parseFloat(hour.getQpf());


				fe.setPrecipitation(precip);

				String hour1 = hour.getHr();


				// Hour "00" becomes NIGHT. Since getPeriodForecast reads the next date's record
				// for NIGHT, the midnight reading of day D+1 serves as the night of day D.
				if(hour1.equalsIgnoreCase("06")){

					fe.setDayPart(Period.MORNING);
					dayForecast.setForecast(Period.MORNING,fe );

				}else if(hour1.equalsIgnoreCase("00")){

					fe.setDayPart(Period.NIGHT);
					dayForecast.setForecast(Period.NIGHT,fe);

				}else if(hour1.equalsIgnoreCase("18")){

					fe.setDayPart(Period.EVENING);
					dayForecast.setForecast(Period.EVENING,fe);
				}else if(hour1.equalsIgnoreCase("12")){

					fe.setDayPart(Period.NOON);
					dayForecast.setForecast(Period.NOON,fe);
				}

			}

			// Returns the same city as ci, since ci was either found or registered under this id
			// above.
			CityInfo ci1 = findCity(forecast.getCityid());

			// Importing the same date again replaces that day's record.
			ci1.setPeriodData(datum.getDay(),datum.getDate(),dayForecast);



		}


		return ci;
	}

	public CityInfo importCityForecast(Forecast forecast) {

		CityInfo ci = this.cities.get(forecast.getCityid());
		if(ci == null){
			ci = new CityForecastImpl();

			ci.setName(forecast.getName());
			ci.setId(forecast.getCityid());
			ci.getDayIndex(forecast.getGmtlag());
			this.addCity(ci.getId(),ci);
		}


		List<Datum> data = forecast.getData();

		for(Datum datum:data){


			// Overwritten for each Datum, so after the loop the city holds the last Datum's
			// sunrise and sunset.
			ci.setSunrise(datum.getSunrise());
			ci.setSunset(datum.getSunset());

			List<com.apps.managers.Cd> cds = datum.getCds();

			for(com.apps.managers.Cd hour:cds){

				ForecastEntry fe = new ForecastEntry();



				fe.setCondition(WeatherUtils.conditionFromText(hour.getCd()));

				fe.setTemperature(Integer.parseInt(hour.getTp()));

				fe.setIconName(datum.getDay());

				fe.setHumidity(Integer.parseInt(hour.getHm()));

				fe.setWindSpeed(Integer.parseInt(hour.getSp()));

				fe.setWindDirection(WeatherUtils.windDirectionFromDegrees(Integer.parseInt(hour.getDir())));


				fe.setPrecipitationChance(Integer.parseInt(hour.getP()));

				fe.setPrecipitation(Float.parseFloat(hour.getQpf()));

				fe.setDescription(hour.getSm());

				// Case-sensitive substring test on the condition text; any reading without "night"
				// in it is DAY.
				if(hour.getCd().contains("night")){
					fe.setDayPart(Period.NIGHT);
				}else{
					fe.setDayPart(Period.DAY);
				}

				fe.setHour(Integer.parseInt(hour.getHr()));


				// Entries are only appended, so importing the same forecast twice duplicates them.
				findCity(forecast.getCityid()).addForecast(fe);





			}




		}


		return ci;
	}


}
