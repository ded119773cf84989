/*
 * Mutable holder for one city's display values: name, country code, temperature range, icon,
 * badge, label and description. Values go in through setters and come out through getters.
 * toString builds the city's text form from the name, the label and the country code.
 */
package app.weather2;

public class CityWeather {
    private String cityName;
    private String countryCode;
    private float minTemp;
    private float maxTemp;
    private String subtitle = "";
    private String label = "";
    private String icon = "";
    /**
     * Starts as "-1" rather than empty, and getBadgeId returns that until setBadgeId is called.
     */
    private String badgeId = "-1";
    private String description = "";
    /**
     * The defaults are 15 and 30, and they change only through setLowThreshold and
     * setHighThreshold.
     */
    private double lowThreshold = 15;
    private double highThreshold = 30;
    private boolean flagged = false;

    public String getCityName() {
        return cityName;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getBadgeId() {
        return badgeId;
    }

    public float getMinTemp() {
        return minTemp;
    }

    public float getMaxTemp() {
        return maxTemp;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setLowThreshold(double lowThreshold) {
        this.lowThreshold = lowThreshold;
    }

    public void setHighThreshold(double highThreshold) {
        this.highThreshold = highThreshold;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setBadgeId(String badgeId) {
        this.badgeId = badgeId;
    }

    public void setMinTemp(float minTemp) {
        this.minTemp = minTemp;
    }

    public void setMaxTemp(float maxTemp) {
        this.maxTemp = maxTemp;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        // With a null or empty label, only the name and a trailing " - " are returned and
        // countryCode is dropped, e.g. "Paris - ". Otherwise all three parts appear: name Paris,
        // label Sunny and code FR give "Paris - Sunny - FR". A null cityName prints as "null".
        return label == null || label.equals("")? cityName +" - ": cityName + " - " + label + " - " + countryCode;
    }
}
