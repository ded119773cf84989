/*
 * Gson model for the root of one map response: alert texts and level, country, date, hour markers,
 * map name, orientation, icon and resource URL, plus three nested lists of Forecast, Alarm and
 * Wave entries. Each field is bound to the JSON key of the same name, and the getters and setters
 * pass values through unchanged. The nested Alarm entries scale their start and end times when
 * read, while everything here is returned as stored.
 */
package com.apps.managers;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Model class for deserialization of GSON
 */
public class MapData {

    @Expose
    @SerializedName("alert")
    private String alert;
    @Expose
    @SerializedName("alertbriefdescription")
    private String alertbriefdescription;
    @Expose
    @SerializedName("alertbrieftitle")
    private String alertbrieftitle;
    /**
     * An absent numeric key leaves its int at zero, which cannot be told apart from a real zero; a
     * fractional or non-numeric JSON value makes Gson fail on the whole object.
     */
    @Expose
    @SerializedName("alertlevel")
    private int alertlevel;
    @Expose
    @SerializedName("country")
    private String country;
    @Expose
    @SerializedName("date")
    private String date;
    /**
     * The four period hours and hour are plain ints with no range check, so a value such as 25 or
     * -1 is stored as given.
     */
    @Expose
    @SerializedName("eveninghour")
    private int eveninghour;
    @Expose
    @SerializedName("hour")
    private int hour;
    @Expose
    @SerializedName("icon")
    private String icon;
    @Expose
    @SerializedName("mapname")
    private String mapname;
    @Expose
    @SerializedName("maporientation")
    private String maporientation;
    @Expose
    @SerializedName("morninghour")
    private int morninghour;
    @Expose
    @SerializedName("nighthour")
    private int nighthour;
    @Expose
    @SerializedName("noonhour")
    private int noonhour;
    /**
     * Kept as a raw string; nothing here checks that it forms a valid URL.
     */
    @Expose
    @SerializedName("resourceurl")
    private String resourceurl;
    /**
     * Each list keeps its null initializer if its key is missing, so a map without alarms yields
     * null from getAlarms, not an empty list.
     */
    @Expose
    @SerializedName("forecasts")
    private List<Forecast> forecasts = null;
    @Expose
    @SerializedName("alarms")
    private List<Alarm> alarms = null;
    @Expose
    @SerializedName("waves")
    private List<Wave> waves = null;

    /**
     * Returns the field itself, so changes a caller makes to the list are seen by every later
     * reader of this object.
     */
    public List<Alarm> getAlarms() {
        return alarms;
    }

    public String getAlert() {
        return alert;
    }

    public String getAlertbriefdescription() {
        return alertbriefdescription;
    }

    public String getAlertbrieftitle() {
        return alertbrieftitle;
    }

    public int getAlertlevel() {
        return alertlevel;
    }

    public String getCountry() {
        return country;
    }

    public String getDate() {
        return date;
    }

    public int getEveninghour() {
        return eveninghour;
    }

    public List<Forecast> getForecasts() {
        return forecasts;
    }

    public int getHour() {
        return hour;
    }

    public String getIcon() {
        return icon;
    }

    public String getMapname() {
        return mapname;
    }

    public String getMaporientation() {
        return maporientation;
    }

    public int getMorninghour() {
        return morninghour;
    }

    public int getNighthour() {
        return nighthour;
    }

    public int getNoonhour() {
        return noonhour;
    }

    public String getResourceurl() {
        return resourceurl;
    }

    public List<Wave> getWaves() {
        return waves;
    }

    public void setAlarms(List<Alarm> alarms) {
        this.alarms = alarms;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setAlertbriefdescription(String alertbriefdescription) {
        this.alertbriefdescription = alertbriefdescription;
    }

    public void setAlertbrieftitle(String alertbrieftitle) {
        this.alertbrieftitle = alertbrieftitle;
    }

    public void setAlertlevel(int alertlevel) {
        this.alertlevel = alertlevel;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEveninghour(int eveninghour) {
        this.eveninghour = eveninghour;
    }

    /**
     * Setting a list replaces the reference; passing null makes the getter return null again.
     */
    public void setForecasts(List<Forecast> forecasts) {
        this.forecasts = forecasts;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMapname(String mapname) {
        this.mapname = mapname;
    }

    public void setMaporientation(String maporientation) {
        this.maporientation = maporientation;
    }

    public void setMorninghour(int morninghour) {
        this.morninghour = morninghour;
    }

    public void setNighthour(int nighthour) {
        this.nighthour = nighthour;
    }

    public void setNoonhour(int noonhour) {
        this.noonhour = noonhour;
    }

    public void setResourceurl(String resourceurl) {
        this.resourceurl = resourceurl;
    }

    public void setWaves(List<Wave> waves) {
        this.waves = waves;
    }
}
