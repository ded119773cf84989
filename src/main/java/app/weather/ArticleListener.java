package app.weather;

/** The screen showing an article; it turns its spinner on when a request for the article starts. */
public interface ArticleListener {
	/**
	 * Called as a request for the article starts; the screen is set with Article.setListener.
	 */
	void onRequestStarted();
}
