/*
 * Mutable value object for one forecast reading: condition, period, hour, temperature, wind,
 * humidity, precipitation and weather flags. ForecastRepository and the default builder in
 * CityForecastImpl fill it through setters. Other code reads it through getters. getWindAngle
 * turns the eight-point wind direction into compass degrees.
 */
package app.weather2;

public class ForecastEntry implements Cloneable {
	private String iconName;
	private WeatherCondition condition;
	private Period dayPart;
	private int hour;

	/**
	 * Stays -1 until setMinTemp is called.
	 */
	private int minTemp = -1;
	private float dewPoint = -1F;
	private boolean raining = false;
	private String description = "";
	private int temperature = 0;
	/**
	 * Entries whose wind setters are never called report speed 15 from direction NORTH.
	 */
	private int windSpeed = 15;
	private WindDirection windDirection = WindDirection.NORTH;
	private int humidity = 0;
	private int precipitationChance = 0;
	private boolean windy = false;
	private boolean storming = false;
	private float precipitation = 0F;
	private int cloudCover = 0;

	public void setTemperature(int tempN) {
		temperature = tempN;
	}

	public void setRaining(boolean b) {
		raining =  b;
	}

	public void setDewPoint(float v) {
		dewPoint = v;
	}

	public void setWindy(boolean b) {

		windy = b;
	}

	public void setWindDirection(WindDirection windDirection1) {

		windDirection = windDirection1;
	}

	public void setWindSpeed(int tempN) {

		windSpeed = tempN;
	}


	public WeatherCondition getCondition() {
		return this.condition;
	}

	public int getHour() {
		return this.hour;
	}

	public int getHumidity() {
		return this.humidity;
	}

	@Override
	protected Object clone() {
		// A shallow copy is enough because every field is a primitive, String or enum. Since the
		// class implements Cloneable, Object.clone does not throw here.
		Object cloned = null;
		try{
			cloned = super.clone();
		}catch (CloneNotSupportedException e){
			cloned = null;
			e.printStackTrace(System.err);
		}

		return cloned;
	}

	public Period getDayPart() {
		return dayPart;
	}

	public float getPrecipitation() {
		return this.precipitation;
	}

	public int getPrecipitationChance() {
		return this.precipitationChance;
	}

	public int getMinTemp() {
		return minTemp;
	}

	public int getTemperature() {
		return temperature;
	}

	public float getDewPoint() {
		return dewPoint;
	}

	/**
	 * Degrees clockwise from north in 45-degree steps, e.g. SOUTH_WEST gives 225 and EAST gives
	 * 90. A direction not listed leaves 0, the same as NORTH. A null direction makes the switch
	 * throw NullPointerException.
	 */
	public int getWindAngle() {
		int windAngle = 0;

		switch (windDirection){

			case NORTH:
				windAngle= 0;
				break;
			case NORTH_WEST:
				windAngle = 315;
				break;
			case NORTH_EAST:
				windAngle = 45;
				break;
			case SOUTH:
				windAngle = 180;
				break;
			case SOUTH_EAST:
				windAngle = 135;
				break;
			case SOUTH_WEST:
				windAngle = 225;
				break;
			case EAST:
				windAngle = 90;
				break;
			case WEST:
				windAngle = 270;
				break;

		}

		return windAngle;
	}

	public int getWindSpeed() {
		return windSpeed;
	}

	public boolean isStorming() {
		return storming;
	}

	public boolean isRaining() {
		return raining;
	}

	public boolean isWindy() {
		return windy;
	}

	public void setCondition(WeatherCondition text) {

		this.condition = text;
	}

	public void setDescription(String text) {

		this.description = text;
	}

	public void setIconName(String text) {

		this.iconName = text;
	}

	public void setStorming(boolean text) {
		this.storming = text;
	}


	public void setHour(int anInt) {
		this.hour = anInt;
	}

	public void setHumidity(int anInt) {
		this.humidity = anInt;
	}

	public void setDayPart(Period dayPart1) {
		this.dayPart = dayPart1;
	}

	public void setPrecipitation(float parseFloat) {
		this.precipitation =parseFloat;
	}

	public void setPrecipitationChance(int parseInt) {

		this.precipitationChance = parseInt;
	}

	public void setMinTemp(int parseInt) {
		this.minTemp = parseInt;
	}
}
