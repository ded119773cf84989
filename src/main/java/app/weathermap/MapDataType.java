package app.weathermap;

// kind of forecast data shown on the weather map
public enum MapDataType {
    WIND,
    WEATHER_CONDITION,
    EPHEMERIS,
    TIDE,
    HUMIDITY,
    POP,
    CITY
}
