package com.apps.managers;

import java.util.List;

/**
 * Model class for deserialization of gson
 */
public class Alarms {
    private List<Alarm> alarms;

    /**
     * Despite the name, this returns the alarm list. It is null until setForecasts is called.
     */
    public List<Alarm> getForecasts() {
        return alarms;
    }

    public void setForecasts(List<Alarm> alarms) {
        this.alarms = alarms;
    }
}
