/*
 * Holds ad, alert, map and season settings parsed from JSON by Gson. Each field is bound to one
 * JSON key by @SerializedName. The class has only getters and no setters or constructor, so values
 * are filled in by reflection during deserialization and only read afterwards. Every field carries
 * @Expose, so the fields are read the same way whether or not the Gson instance excludes
 * unannotated fields.
 */
package app.weather2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdConfig {
    /**
     * Declared as a primitive int, so a JSON document without this key leaves 0 rather than null;
     * the same holds for actionAdTrigger2.
     */
    @Expose
    @SerializedName("actionsadtrigger1")
    private int actionAdTrigger1;

    @Expose
    @SerializedName("actionsadtrigger2")
    private int actionAdTrigger2;

    @Expose
    @SerializedName("alertbrieftitle")
    private String alertBriefTitle;

    @Expose
    @SerializedName("alertbriefdescription")
    private String alertBriefDescription;

    @Expose
    @SerializedName("hour")
    private String hour;

    @Expose
    @SerializedName("atk")
    private String atk;

    @Expose
    @SerializedName("im")
    private String im;

    /**
     * Boxed Integer, so it stays null when the key is absent, unlike the two int trigger fields
     * above.
     */
    @Expose
    @SerializedName("daysnumber")
    private Integer daysNumber;

    @Expose
    @SerializedName("gmaps")
    private String gmaps;

    @Expose
    @SerializedName("gmapslimits")
    private String gmapsLimits;

    @Expose
    @SerializedName("mtk")
    private String mtk;

    @Expose
    @SerializedName("alerttext")
    private String alertText;

    /**
     * The keys from here through REST_BANNER are upper case in the JSON. A Java field can be
     * renamed freely, but changing the SerializedName string stops the key from matching, and the
     * field then stays null.
     */
    @Expose
    @SerializedName("ARTICLE_LIST_RECTANGLE")
    private String articleListRectangle;

    @Expose
    @SerializedName("ARTICLE_TOP_BANNER")
    private String articleTopBanner;

    @Expose
    @SerializedName("INTERSITIEL")
    private String intersitiel;

    @Expose
    @SerializedName("MAIN_PAGE_BANNER_BOTTOM")
    private String mainPageBannerBottom;

    @Expose
    @SerializedName("REST_BANNER")
    private String restBanner;

    @Expose
    @SerializedName("bigaddid")
    private String bigAddId;

    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("alertlevel")
    private String alertLevel;

    @Expose
    @SerializedName("season")
    private String season;

    /**
     * Boxed like daysNumber, so it is null when the JSON omits the key.
     */
    @Expose
    @SerializedName("adlaunchtimeout")
    private Integer adLaunchTimeout;

    @Expose
    @SerializedName("ad")
    private String ad;

    @Expose
    @SerializedName("bigadpriority")
    private String bigAdPriority;

    @Expose
    @SerializedName("fanbig")
    private String fanBig;

    @Expose
    @SerializedName("alaunch")
    private String aLaunch;

    @Expose
    @SerializedName("flaunch")
    private String fLaunch;

    @Expose
    @SerializedName("waves")
    private String waves;

    @Expose
    @SerializedName("adbig")
    private String adBig;

    @Expose
    @SerializedName("adsmall")
    private String adSmall;

    @Expose
    @SerializedName("adarticles")
    private String adArticles;

    public String getMainPageBannerBottom() {
        return mainPageBannerBottom;
    }

    public String getMtk() {
        return mtk;
    }

    public String getRestBanner() {
        return restBanner;
    }

    public String getSeason() {
        return season;
    }

    public String getWaves() {
        return waves;
    }

    public String getArticleListRectangle() {
        return articleListRectangle;
    }

    public String getArticleTopBanner() {
        return articleTopBanner;
    }

    public String getAtk() {
        return atk;
    }

    /**
     * Returns 0 both when the JSON sets 0 and when the key is missing; the two cases cannot be
     * told apart here.
     */
    public int getActionAdTrigger1() {
        return actionAdTrigger1;
    }

    public int getActionAdTrigger2() {
        return actionAdTrigger2;
    }

    public String getAd() {
        return ad;
    }

    public String getAdArticles() {
        return adArticles;
    }

    public String getAdBig() {
        return adBig;
    }

    /**
     * Returns null when the JSON lacks the key, and unboxing that null into an int throws
     * NullPointerException.
     */
    public Integer getAdLaunchTimeout() {
        return adLaunchTimeout;
    }

    public String getAdSmall() {
        return adSmall;
    }

    public String getALaunch() {
        return aLaunch;
    }

    public String getAlertBriefDescription() {
        return alertBriefDescription;
    }

    public String getAlertBriefTitle() {
        return alertBriefTitle;
    }

    public String getAlertLevel() {
        return alertLevel;
    }

    public String getAlertText() {
        return alertText;
    }

    public String getBigAddId() {
        return bigAddId;
    }

    public String getBigAdPriority() {
        return bigAdPriority;
    }

    public String getDate() {
        return date;
    }

    public Integer getDaysNumber() {
        return daysNumber;
    }

    public String getFanBig() {
        return fanBig;
    }

    public String getFLaunch() {
        return fLaunch;
    }

    public String getGmaps() {
        return gmaps;
    }

    public String getGmapsLimits() {
        return gmapsLimits;
    }

    public String getHour() {
        return hour;
    }

    public String getIntersitiel() {
        return intersitiel;
    }

    public String getIm() {
        return im;
    }
}
