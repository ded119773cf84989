/*
 * Mutable bean holding a list of WeatherAlert entries.
 */
package com.apps.managers;

import java.util.List;

public class Alerts {

    private List<WeatherAlert> alerts;

    public List<WeatherAlert> getForecasts() {
        // Null until setForecasts is called.
        return alerts;
    }

    public void setForecasts(List<WeatherAlert> alerts) {
        this.alerts = alerts;
    }
}
