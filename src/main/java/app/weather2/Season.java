/*
 * Two seasons, read and set through WeatherScreen.getSeason and setSeason.
 */
package app.weather2;

public enum Season {
    WINTER,
    SUMMER;
}
