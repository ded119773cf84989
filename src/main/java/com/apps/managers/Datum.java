/*
 * Gson model for one day, with date, day, sunrise and sunset strings plus the day's list of Cd
 * entries under the key "cds".
 */
package com.apps.managers;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("day")
    private String day;
    @Expose
    @SerializedName("sunrise")
    private String sunrise;
    @Expose
    @SerializedName("sunset")
    private String sunset;
    /**
     * The null initializer stays when the JSON has no "cds" key, so callers must check for null
     * before iterating rather than expect an empty list.
     */
    @Expose
    @SerializedName("cds")
    private List<Cd> cds = null;

    public List<Cd> getCds() {
        return cds;
    }

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public void setCds(List<Cd> cds) {
        this.cds = cds;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }
}
