/*
 * Binds each Article of the given list to an inflated article_list_item row. The list is kept by
 * reference, not copied, so changes to it show once the list is redrawn.
 */
package app.weather;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.seltevex.meteomarocarabic.R;

import java.util.List;

import app.weather3.WeatherUtils;

/** The rows of a news list: thumbnail, title, short text, date and the colour of the article's category. */
public class ArticleAdapter extends BaseAdapter {
	private final Activity activity;
	private final List<Article> articles;

	public ArticleAdapter(Activity activity, List<Article> articles) {
		this.activity = activity;
		this.articles = articles;
	}

	@Override
	public int getCount() {
		return articles.size();
	}

	@Override
	public Object getItem(int position) {
		return articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Recycled rows keep their old content, so every field below is set again for each
		// position; otherwise earlier text and images would stay.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.article_list_item, parent, false);
		}
		Article article = articles.get(position);
		((TextView) view.findViewById(R.id.article_title)).setText(article.getTitle());
		((TextView) view.findViewById(R.id.article_shorttext)).setText(article.getShortText());
		((TextView) view.findViewById(R.id.article_date)).setText(article.getDate());
		view.findViewById(R.id.article_category).setBackgroundResource(WeatherUtils.getNotificationColor(article.getCategory()));
		// Ion loads the small image URL, not the full image, into the thumbnail asynchronously.
		Ion.with((ImageView) view.findViewById(R.id.article_thumbnail)).load(article.getSmallImage());
		return view;
	}
}
