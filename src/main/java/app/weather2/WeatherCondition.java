/*
 * Lists sky and precipitation conditions, including uncertain variants whose names end in
 * QUESTION.
 */
package app.weather2;

public enum WeatherCondition {
    CLEAR,
    PARTLY_CLOUDY,
    HIGH_CLOUDS,
    QUITE_CLOUDY,
    MOSTLY_CLOUDY,
    CLOUDY,
    RAIN,
    CHANCE_OF_RAIN,
    CHANCE_OF_RAIN_QUESTION,
    THUNDERSTORM,
    CHANCE_OF_SNOW,
    SNOW,
    SNOW_QUESTION,
    SLEET,
    FOG,
    HAZY,
    /**
     * The constants from here through chanceflurries, and chancetstorms_question, use mixed or
     * lower case. Any lookup by name through valueOf must match this exact spelling.
     */
    Flurries,
    chancetstorms,
    chancetstormswithout,
    chancesleet,
    chanceflurries,
    FEW_SHOWERS,
    SOME_RAIN,
    SOME_RAIN_QUESTION,
    HEAVY_RAIN,
    SNOW_SHOWERS,
    SNOW_SHOWERS_QUESTION,
    SNOW_MIXED,
    MIST,
    DUST_LOW,
    DUST_HIGH,
    chancetstorms_question,
    DUST_LOW_QUESTION,
    DUST_HIGH_QUESTION,
    HEAVY_RAIN_STORM,
    MOSTLY_SUNNY;

    private static WeatherCondition[] VALUES = values();


}
