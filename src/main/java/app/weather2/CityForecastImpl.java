/*
 * Holds one city's forecast data: a flat list of forecast entries, plus per-day PeriodForecast
 * records indexed twice, by DayIndex and by date string, both filled at once by setPeriodData.
 * Period lookups read those maps. A NIGHT request reads the following day's record, so a night
 * reading is expected on the day after. The name and several numeric values are kept in a
 * CityWeather instance. Visitors passed to visitAll are recorded in a list and visited at once.
 */
package app.weather2;

import app.weather3.WeatherUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityForecastImpl implements CityInfo,Cloneable {

	private float minTemp = -1.0F;
	private float maxTemp = -1.0F;
	private String country = "";
	private WindDirection windDirection = WindDirection.EAST;
	private String timeZone = "";
	private String sunrise = "";
	private int humidity = 0;
	private String region = "";
	private int gmtOffset = 0;
	/**
	 * Filled by addForecast and returned as is by getForecasts, so callers see and can change this
	 * same list.
	 */
	private List<ForecastEntry> entries = new ArrayList<>();
	private DayIndex defaultPeriod = DayIndex.NONE;
	private int count = 0;
	private int pressure = 1015;
	private String sunset = "";
	private ArrayList<CityVisitor> predList = new ArrayList<>();
	private HashMap<DayIndex,ArrayList<ForecastEntry>> dayEntries = new HashMap<>();
	/**
	 * setPeriodData puts the same PeriodForecast object into this map and into dayForecastsByName,
	 * so both maps share instances.
	 */
	private HashMap<DayIndex,PeriodForecast> dayForecasts = new HashMap<>();
	private HashMap<String,PeriodForecast> dayForecastsByName = new HashMap<>();
	private CityWeather measurements = new CityWeather();

	private String cityId;

	@Override
	public void setPrecipitation(float mm) {
		minTemp = mm;
	}

	@Override
	public ForecastEntry getPeriodForecast(String day, Period period) {

		// Falls back in order: the record for the date (or for the next date when NIGHT is asked),
		// then the DAY_SEVEN record, then a freshly built default. For example, NIGHT on a date
		// whose next date was never imported yields the DAY_SEVEN record's NIGHT entry if it
		// exists.
		PeriodForecast perOn = dayForecastsByName.get(day);

		// For NIGHT the earlier lookup is replaced outright, even when the requested day's own
		// record exists.
		if(period.equals(Period.NIGHT)){
			perOn = dayForecastsByName.get(WeatherUtils.nextDateString(day));
		}

		if(perOn==null){
			perOn = dayForecasts.get(DayIndex.DAY_SEVEN);
		}

		if(perOn==null){
			// Built anew on each call and never stored in either map.
			perOn = createDefaultEntry(day);
		}

		return perOn.getForecast(period);
	}
	/**
	 * Fills MORNING, NOON, EVENING and NIGHT with identical readings that differ only in dayPart,
	 * each using the requested day string as its icon name.
	 */
	private PeriodForecast createDefaultEntry(String day) {





		PeriodForecast pf = new PeriodForecast();

		pf.setSummary("18:15");
		pf.setTitle("06:07");

		ForecastEntry forecastEntry = new ForecastEntry();

		forecastEntry.setCondition(WeatherCondition.PARTLY_CLOUDY);
		forecastEntry.setDayPart(Period.MORNING);
		forecastEntry.setTemperature(18);
		forecastEntry.setIconName(day);
		forecastEntry.setHumidity(55);
		forecastEntry.setWindSpeed(10);
		forecastEntry.setWindDirection(WindDirection.NORTH);
		forecastEntry.setPrecipitationChance(0);
		forecastEntry.setPrecipitation(0F);

		pf.setForecast(Period.MORNING,forecastEntry);

		forecastEntry = new ForecastEntry();

		forecastEntry.setCondition(WeatherCondition.PARTLY_CLOUDY);
		forecastEntry.setDayPart(Period.NOON);
		forecastEntry.setTemperature(18);
		forecastEntry.setIconName(day);
		forecastEntry.setHumidity(55);
		forecastEntry.setWindSpeed(10);
		forecastEntry.setWindDirection(WindDirection.NORTH);
		forecastEntry.setPrecipitationChance(0);
		forecastEntry.setPrecipitation(0F);

		pf.setForecast(Period.NOON,forecastEntry);

		forecastEntry = new ForecastEntry();

		forecastEntry.setCondition(WeatherCondition.PARTLY_CLOUDY);
		forecastEntry.setDayPart(Period.EVENING);
		forecastEntry.setTemperature(18);
		forecastEntry.setIconName(day);
		forecastEntry.setHumidity(55);
		forecastEntry.setWindSpeed(10);
		forecastEntry.setWindDirection(WindDirection.NORTH);
		forecastEntry.setPrecipitationChance(0);
		forecastEntry.setPrecipitation(0F);

		pf.setForecast(Period.EVENING,forecastEntry);

		forecastEntry = new ForecastEntry();


		forecastEntry.setCondition(WeatherCondition.PARTLY_CLOUDY);
		forecastEntry.setDayPart(Period.NIGHT);
		forecastEntry.setTemperature(18);
		forecastEntry.setIconName(day);
		forecastEntry.setHumidity(55);
		forecastEntry.setWindSpeed(10);
		forecastEntry.setWindDirection(WindDirection.NORTH);
		forecastEntry.setPrecipitationChance(0);
		forecastEntry.setPrecipitation(0F);

		pf.setForecast(Period.NIGHT,forecastEntry);



		return pf;
	}

	@Override
	public float getMapY() {
		return measurements.getMaxTemp() ;
	}

	@Override
	public CityForecastImpl clone() {

		CityForecastImpl cloned = null;
		try {
			// super.clone copies fields shallowly; only dayEntries is given a new map below, and
			// HashMap.clone shares its lists, while entries, dayForecasts and the other
			// collections stay shared with the original.
			cloned = (CityForecastImpl) super.clone();
		} catch (CloneNotSupportedException e) {
			cloned = null;
			e.printStackTrace(System.err);
		}

		cloned.dayEntries = (HashMap) dayEntries.clone();

		return cloned;
	}

	@Override
	public void accept(CityVisitor visitor) {

		predList.remove(visitor);
	}

	@Override
	public String getName() {
		return measurements.getCityName();
	}

	@Override
	public void setSunrise(String sunrise) {
		this.sunrise = sunrise;
	}

	@Override
	public List<ForecastEntry> getForecasts() {
		return this.entries;
	}

	@Override
	public String getCountryCode() {
		return measurements.getDescription();
	}

	@Override
	public void visitAll(CityVisitor predicate) {
		// Recorded before visit runs, so the visitor is already listed during its own visit;
		// accept removes it again.
		predList.add(predicate);
		predicate.visit(this);
	}

	@Override
	public void addForecast(ForecastEntry fe) {
		this.entries.add(fe);
	}

	@Override
	public String getId() {
		return this.cityId;
	}

	@Override
	public void setPeriodData(String text, String date, PeriodForecast tpf) {

		// Both maps overwrite on a repeated key, and two texts that map to the same DayIndex leave
		// only the later record in dayForecasts.
		DayIndex monday = WeatherUtils.dayFromKey(text);

		dayForecasts.put(monday,tpf);
		dayForecastsByName.put(date,tpf);

	}


	@Override
	public int getDayIndex(int today) {
		// Records the argument in gmtOffset and returns it unchanged; ForecastRepository passes
		// the forecast's GMT lag here.
		this.gmtOffset = today;
		return today;
	}

	@Override
	public PeriodForecast getPeriodForecastByName(String key) {
		DayIndex monday = WeatherUtils.dayFromKey(key);
		return dayForecastsByName.get(key);
	}

	@Override
	public void setLatitude(double tempO) {
		measurements.setLowThreshold(tempO);
	}

	@Override
	public String getSunset() {
		return this.sunset;
	}

	@Override
	public String getSunrise() {
		return sunrise;
	}

	@Override
	public void setName(String tn) {
		measurements.setCityName(tn);
	}

	@Override
	public PeriodForecast getDayForecast(DayIndex dayIndex) {
		return dayForecasts.get(dayIndex);
	}

	@Override
	public void setLongitude(double tempO) {
		measurements.setHighThreshold(tempO);
	}

	@Override
	public void setWindGust(float tf) {
		maxTemp = tf;
	}

	@Override
	public int getDayCount() {
		// Counts distinct DayIndex keys, so dates mapping to the same index count once.
		return dayForecasts.keySet().size();
	}

	@Override
	public ForecastEntry getForecastFor(DayIndex dayIndex,Period period) {

		// Unlike getPeriodForecast there is no fallback: null is returned when the day, or the
		// next day for NIGHT, is absent.
		PeriodForecast perOn = dayForecasts.get(dayIndex);

		if(period.equals(Period.NIGHT)){
			perOn = dayForecasts.get(WeatherUtils.nextForecastDay(dayIndex));

		}

		if(perOn == null ){
			return null;
		}else {
			return perOn.getForecast(period);
		}

	}

	@Override
	public void setSunset(String sunset) {
		this.sunset = sunset;
	}

	@Override
	public void setMapY(float tf) {
		measurements.setMaxTemp(tf);
	}

	@Override
	public void setId(String id) {
		this.cityId = id;
	}

	@Override
	public void setMapX(float tf) {
		measurements.setMinTemp(tf);
	}

	@Override
	public float getMapX() {
		return measurements.getMinTemp();
	}
}
