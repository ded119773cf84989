package app.weather;

/**
 * Article categories (alert, disaster, news, forecast).
 */
public enum ArticleCategory {
    /**
     * getNotificationColor gives each category the colour of an article row's strip.
     */
    ALERT, DISASTER, NEWS, FORECAST
}
