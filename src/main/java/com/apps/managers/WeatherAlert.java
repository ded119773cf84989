/*
 * Mutable bean pairing an alert type string with an integer level.
 */
package com.apps.managers;

public class WeatherAlert {

    private String alerttype;

    public String getAlerttype() {
        return alerttype;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Defaults to 0 until setLevel is called; no range is enforced.
     */
    private int level;

    public void setAlerttype(String alerttype) {
        this.alerttype = alerttype;
    }

    public void setLevel(int level) {
        this.level = level;
    }

}
