package app.weather;

/** The "field" of an article row: ALERT, DISASTER, NEWS, anything else FORECAST. */
public enum ArticleCategory {
	ALERT, DISASTER, NEWS, FORECAST
}
