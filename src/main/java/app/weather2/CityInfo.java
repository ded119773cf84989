/*
 * Declares the contract for one city's data: identity, coordinates, map position, sun times and
 * wind and precipitation values. It also holds a list of ForecastEntry objects, with
 * PeriodForecast lookups by DayIndex, by period name or by Period. CityVisitor objects reach the
 * city through visitAll and accept.
 */
package app.weather2;

import java.util.List;

public interface CityInfo {
    void setMapY(float value);

    ForecastEntry getPeriodForecast(String cityName, Period period);

    float getMapX();

    /**
     * accept takes back a visitor that visitAll recorded (a view leaving this city); visitAll
     * records the visitor and visits this city.
     */
    void accept(CityVisitor visitor);

    String getSunset();

    void setSunset(String value);

    List<ForecastEntry> getForecasts();

    String getCountryCode();

    void visitAll(CityVisitor visitor);

    void addForecast(ForecastEntry entry);

    String getId();

    void setPeriodData(String period, String point, PeriodForecast value);

    int getDayIndex(int num);

    PeriodForecast getPeriodForecastByName(String period);

    void setLatitude(double value);

    String getName();

    String getSunrise();

    void setName(String value);

    PeriodForecast getDayForecast(DayIndex day);

    void setLongitude(double value);

    void setPrecipitation(float value);

    int getDayCount();

    /**
     * Looks up by the two enums, whereas getPeriodForecast takes a city name and
     * getPeriodForecastByName takes a plain string key.
     */
    ForecastEntry getForecastFor(DayIndex day, Period period);

    void setId(String value);

    void setMapX(float value);

    void setSunrise(String value);

    void setWindGust(float value);

    float getMapY();
}
