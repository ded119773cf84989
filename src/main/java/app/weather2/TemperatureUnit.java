/*
 * Celsius or Fahrenheit, returned by WeatherScreen.getTemperatureUnit.
 */
package app.weather2;

public enum  TemperatureUnit {
    C,
    F;
}
