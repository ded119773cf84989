/*
 * Forecast periods: eight numbered slots plus the named parts of a day.
 */
package app.weather2;

public enum  Period {
    PERIOD1,
    PERIOD2,
    PERIOD3,
    PERIOD4,
    PERIOD5,
    PERIOD6,
    PERIOD7,
    PERIOD8,
    MORNING,
    NOON,
    EVENING,
    NIGHT,
    DAY,
}
