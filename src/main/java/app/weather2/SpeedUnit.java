/*
 * Wind speed units, kilometres or miles per hour, returned by WeatherScreen.getSpeedUnit.
 */
package app.weather2;

public enum SpeedUnit {
    KMPH,
    MPH;
}
