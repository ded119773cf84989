package com.apps.managers;

import java.util.List;

import o7.a_2;
import o7.c_2;

/**
 * Holds one entry with date, day, sunrise and sunset as unparsed strings, plus its list of Cd
 * items.
 */
public class Datum {

    @a_2
    @c_2("date")
    private String date;
    @a_2
    @c_2("day")
    private String day;
    @a_2
    @c_2("sunrise")
    private String sunrise;
    @a_2
    @c_2("sunset")
    private String sunset;
    /**
     * Stays null unless set, so callers must check for null before iterating.
     */
    @a_2
    @c_2("cds")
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
