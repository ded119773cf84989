/*
 * Holds forecasts for the four parts of one day (morning, noon, evening and night), plus a summary
 * and a title. getForecast and setForecast map a Period onto one of these four slots.
 */
package app.weather2;

import java.util.Vector;

public class PeriodForecast {
    private ForecastEntry morningForecast;
    private ForecastEntry noonForecast;
    private ForecastEntry eveningForecast;
    private ForecastEntry nightForecast;
    private String summary;
    private String title;
    private Vector<Object> eventQueue = new Vector<>();
    private Vector<Object> lastEvents = new Vector<>();

    public ForecastEntry getForecast(Period period) {
        switch (period) {
            case MORNING:
                return this.morningForecast;
            case NOON:
                return this.noonForecast;
            case EVENING:
                return this.eveningForecast;
            case NIGHT:
                return this.nightForecast;
            // Every other Period, such as DAY or PERIOD3, falls back to the noon slot, so reading
            // with those values returns the noon forecast.
            default:
                return this.noonForecast;
        }
    }

    public String getSummary() {
        return this.summary;
    }

    public String getTitle() {
        return this.title;
    }

    public void setForecast(Period period, ForecastEntry forecast) {
        switch (period) {
            case MORNING:
                this.morningForecast = forecast;
                return;
            case NOON:
                this.noonForecast = forecast;
                return;
            case EVENING:
                this.eveningForecast = forecast;
                return;
            case NIGHT:
                this.nightForecast = forecast;
                return;
            // Other Periods are ignored without error. setForecast(DAY, x) therefore stores
            // nothing, while getForecast(DAY) still returns the noon entry.
            default:
                return;
        }
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
