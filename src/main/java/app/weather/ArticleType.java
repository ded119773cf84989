/*
 * How an Article's image field is read: picture URL or video id.
 */
package app.weather;

public enum ArticleType {
	IMAGE, VIDEO
}
