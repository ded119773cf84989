package com.apps.managers;

import java.util.List;

/**
 * Model class for deserialization of gson
 */
public class Forecasts {
    /**
     * Gson fills this from a "forecasts" array; it stays null if that is absent.
     */
    private List<Forecast> forecasts;

    public List<Forecast> getForecasts() {
        return forecasts;
    }
}
