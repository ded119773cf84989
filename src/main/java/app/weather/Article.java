/*
 * A plain holder filled through its setters, with no parsing of its own. Every field starts null
 * or zero except the defaults set below. So an article whose source sets none of them still reads
 * as an IMAGE article in FORECAST, with likes allowed and no secondary images.
 */
package app.weather;

/** One news article, from a row of the article lists or from the article details. */
public class Article {
	/**
	 * Kept as given and null until set; date stays the text it was set with, which ArticleAdapter
	 * shows unchanged.
	 */
	private String title, smallImage, imageText, image, shortText, date, source, country, subcategory;
	/**
	 * Zero until set; likesCount also grows by one through markLiked.
	 */
	private int id, commentsCount, likesCount;
	/**
	 * Starts as an empty array, so it can be looped over before any set; setSecondaryImages stores
	 * whatever reference it is given, null included.
	 */
	private String[] secondaryImages = new String[0];
	/**
	 * IMAGE unless set; for VIDEO the image field holds the video id that getVideo returns.
	 */
	private ArticleType type = ArticleType.IMAGE;
	/**
	 * FORECAST unless set; ArticleAdapter turns it into the row's colour through WeatherUtils.
	 */
	private ArticleCategory category = ArticleCategory.FORECAST;
	/**
	 * Both start true; markLiked clears likeAllowed, so isLikeAllowed is false after the first
	 * like.
	 */
	private boolean commentAllowed = true, likeAllowed = true;
	private ArticleListener listener;

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getSmallImage() { return smallImage; }
	public void setSmallImage(String smallImage) { this.smallImage = smallImage; }
	public String getImageText() { return imageText; }
	public void setImageText(String imageText) { this.imageText = imageText; }
	public String getImage() { return image; }
	/**
	 * Also sets what getVideo returns, since both read the same field.
	 */
	public void setImage(String image) { this.image = image; }
	/** A VIDEO article carries its video id where an IMAGE article has its picture. */
	public String getVideo() { return image; }
	public String getShortText() { return shortText; }
	public void setShortText(String shortText) { this.shortText = shortText; }
	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	public String getSource() { return source; }
	public void setSource(String source) { this.source = source; }
	public String getCountry() { return country; }
	public void setCountry(String country) { this.country = country; }
	public String getSubcategory() { return subcategory; }
	public void setSubcategory(String subcategory) { this.subcategory = subcategory; }
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getCommentsCount() { return commentsCount; }
	public void setCommentsCount(int count) { commentsCount = count; }
	public int getLikesCount() { return likesCount; }
	public void setLikesCount(int count) { likesCount = count; }
	public String[] getSecondaryImages() { return secondaryImages; }
	public void setSecondaryImages(String[] images) { secondaryImages = images; }
	public ArticleType getType() { return type; }
	public void setType(ArticleType type) { this.type = type; }
	public ArticleCategory getCategory() { return category; }
	public void setCategory(ArticleCategory category) { this.category = category; }
	public void setCommentAllowed(boolean allowed) { commentAllowed = allowed; }
	public boolean isLikeAllowed() { return likeAllowed; }
	public void setLikeAllowed(boolean allowed) { likeAllowed = allowed; }
	public void setListener(ArticleListener listener) { this.listener = listener; }

	/** The like was sent: one more like, and no second one. */
	public void markLiked() {
		// Does not check likeAllowed itself; a second call adds another like.
		likesCount++;
		likeAllowed = false;
	}
}
