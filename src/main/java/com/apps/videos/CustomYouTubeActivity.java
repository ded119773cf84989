/*
 * Shows one article with a YouTube video, ad banners and a like button. onCreate looks up the
 * views, loads ads only when the settings are RTL, and reads the intent extras. It then fetches
 * the article JSON with Ion and fills the text, category badge and counts from the response. The
 * options menu exposes a like button whose label shows the like count; tapping it posts a like
 * through PostArticleTask or shows a toast. A preference listener keeps the article font size in
 * sync with the stored setting.
 */
package com.apps.videos;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.seltevex.MeteoMaroc;
import com.seltevex.meteomarocarabic.R;

import com.koushikdutta.async.future.FutureCallback;

import app.weather.Article;
import app.weather.ArticleCategory;
import app.weather.ArticleListener;
import app.weather.ArticleType;
import app.weather.HtmlImageGetter;
import app.weather.ImageLinkMovementMethod;
import app.weather.PostArticleTask;

import com.koushikdutta.ion.Ion;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.weather2.AdProvider;
import app.weather2.WeatherScreen;
import app.weather2.WeatherSettings;

import app.weather3.ServiceLocator;
import app.weather3.WeatherUtils;

import java.util.Locale;

public class CustomYouTubeActivity extends AppCompatActivity implements ArticleListener,
		SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener, YouTubePlayer.OnInitializedListener {
	/**
	 * Set in onCreateOptionsMenu; the Ion callback checks it so updateCommentsCount runs only once
	 * commentsButton exists.
	 */
	private Menu menu;

	private int selectedLevel = 1;

	private TextView articleText;
	private Article article;
	private String articleId;
	/**
	 * Replaced in onCreate by the ARTICLE_VIDEO extra, which is null when the extra is absent.
	 */
	private String videoId = "";
	/**
	 * Starts from the intent extras, is overwritten by the server response, and is then taken from
	 * the article in updateCommentsCount.
	 */
	private int commentsCount = 0;
	private int likesCount = 0;
	private TextView categoryView;

	private com.google.android.gms.ads.AdView largeAdView;
	private com.google.android.gms.ads.AdView smallAdView;
	private com.facebook.ads.AdView facebookBanner;
	private com.facebook.ads.AdView facebookRectangle;
	private LinearLayout bannerContainer;
	private LinearLayout rectangleBannerContainer;
	/**
	 * Set true by the Facebook banner and AdMob load listeners respectively.
	 */
	private boolean facebookAdLoaded = false;
	private boolean admobAdLoaded = false;

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		// Cues only on a fresh start, so a restored player keeps its state. cueVideo loads the
		// video without starting playback.
		if (!wasRestored)
			player.cueVideo(videoId);
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
	}

	@Override
	public void onRequestStarted() {
		// Called through ArticleListener and shows the window's indeterminate progress spinner.
		setProgressBarIndeterminateVisibility(true);
	}

	/**
	 * Action view inside the menu item; null until onCreateOptionsMenu runs.
	 */
	private View commentsButton;

	/**
	 * Shown when the Facebook banner fails and hidden when it loads.
	 */
	View adLayout;

	/**
	 * Must run after onCreate has looked up smallAdView, largeAdView, adLayout and both
	 * containers, because every branch uses them. The provider with the lower index is tried
	 * first.
	 */
	private void loadAds() {
		WeatherScreen screen = (WeatherScreen) ServiceLocator.INSTANCE
				.resolve(WeatherSettings.class.getName());

		final AdRequest adRequest = screen
				.getAdRequest();

		facebookBanner = new com.facebook.ads.AdView(this,
				"YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

		facebookRectangle = new com.facebook.ads.AdView(this,
				"YOUR_FACEBOOK_PLACEMENT_ID", AdSize.RECTANGLE_HEIGHT_250);

		// When AdMob ranks first, the AdMob views load directly and the Facebook views are created
		// but never loaded.
		if (screen.getAdProviderIndex(AdProvider.ADMOB) < screen
				.getAdProviderIndex(AdProvider.FACEBOOK)) {
			smallAdView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					admobAdLoaded = true;
				}
			});
			smallAdView.loadAd(adRequest);
		} else {

			// Facebook goes first here. On error, the AdMob layout is shown and a fresh AdMob
			// request is loaded as a fallback.
			facebookBanner.setAdListener(new AbstractAdListener() {
				@Override
				public void onAdLoaded(Ad ad) {
					super.onAdLoaded(ad);
					facebookAdLoaded = true;

					bannerContainer.setVisibility(View.VISIBLE);
					adLayout.setVisibility(View.GONE);
				}

				@Override
				public void onError(Ad ad, AdError error) {
					super.onError(ad, error);
					bannerContainer.setVisibility(View.GONE);
					adLayout.setVisibility(View.VISIBLE);

					WeatherScreen screen = (WeatherScreen) ServiceLocator.INSTANCE
							.resolve(WeatherSettings.class.getName());

					final AdRequest adRequest = screen
							.getAdRequest();
					smallAdView.loadAd(adRequest);
				}
			});

			facebookBanner.loadAd();

		}
		// Added in both branches, whether or not the Facebook banner was loaded.
		bannerContainer.addView(facebookBanner);

		if (screen.getAdProviderIndex(AdProvider.ADMOB) < screen
				.getAdProviderIndex(AdProvider.FACEBOOK)) {
			largeAdView.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					admobAdLoaded = true;
				}
			});
			largeAdView.loadAd(adRequest);
		} else {
			// Same order as for the small banner, but for the rectangle slot: a load hides
			// largeAdView, and an error shows it and loads AdMob instead.
			facebookRectangle.setAdListener(new AbstractAdListener() {
				@Override
				public void onAdLoaded(Ad ad) {
					super.onAdLoaded(ad);
					rectangleBannerContainer.setVisibility(View.VISIBLE);
					largeAdView.setVisibility(View.GONE);
				}

				@Override
				public void onError(Ad ad, AdError error) {
					super.onError(ad, error);
					rectangleBannerContainer.setVisibility(View.GONE);
					largeAdView.setVisibility(View.VISIBLE);

					WeatherScreen screen = (WeatherScreen) ServiceLocator.INSTANCE
							.resolve(WeatherSettings.class.getName());

					final AdRequest adRequest = screen
							.getAdRequest();

					largeAdView.loadAd(adRequest);
				}
			});

			facebookRectangle.loadAd();
		}
		rectangleBannerContainer.addView(facebookRectangle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android accepts window features only before
		// content is added.
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.fragments_demo);

		setProgressBarIndeterminateVisibility(true);
		getSupportActionBar()
				.setBackgroundDrawable(
						getResources().getDrawable(
								R.drawable.mybackactionbar));
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		getSupportActionBar().setTitle("");

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Retrieve a YouTubePlayerFragment instance.
		YouTubePlayerFragment youTubePlayerFragment = (YouTubePlayerFragment) getFragmentManager()
				.findFragmentById(R.id.youtube_fragment);

		youTubePlayerFragment.initialize("", this);

		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		sharedPrefs.registerOnSharedPreferenceChangeListener(this);

		this.setProgressBarIndeterminateVisibility(true);

		WeatherScreen screen = (WeatherScreen) ServiceLocator.INSTANCE
				.resolve(WeatherSettings.class.getName());

		largeAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adbig);
		smallAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.ad);

		adLayout = (RelativeLayout) findViewById(R.id.adviewLayout);

		adLayout.setBackground(null);
		sharedPrefs.registerOnSharedPreferenceChangeListener(this);

		bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
		rectangleBannerContainer = (LinearLayout) findViewById(R.id.rectangle_banner_container);

		// Ads are loaded only when the settings report RTL; otherwise the ad layout is hidden and
		// no ad views are loaded.
		if (!screen.isRtl())
			adLayout.setVisibility(View.GONE);
		else {
			loadAds();
		}

		Intent intent = getIntent();
		// The ARTICLE_ID extra defaults to 0, which becomes the string "0" in the request URL.
		articleId = String.valueOf(intent.getIntExtra("ARTICLE_ID", 0));
		commentsCount = intent.getIntExtra("COMMENTS_NUMBER", 0);
		likesCount = intent.getIntExtra("LIKES_NUMBER", 0);
		articleText = (TextView) findViewById(R.id.text);

		Typeface face = Typeface.createFromAsset(getAssets(), "Midan.ttf");
		articleText.setTypeface(face);
		// The size is in sp, read from the same key that onSharedPreferenceChanged watches, with
		// 16 as the default.
		articleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				sharedPrefs.getInt("moobilesoftarticlefontsize", 16));
		videoId = getIntent().getStringExtra("ARTICLE_VIDEO");

		Typeface faceCountry = Typeface.createFromAsset(getAssets(),
				"KHALAAD_AL-ARABEH_2.TTF");

		TextView countryText = (TextView) findViewById(R.id.artcile_country);
		countryText.setTypeface(faceCountry);

		countryText.setText(getIntent().getStringExtra("ARTICLE_COUNTRY"));

		categoryView = (TextView) findViewById(R.id.artcile_category);
		categoryView.setText(getIntent().getStringExtra("ARTICLE_SUBCATEGORY"));
		categoryView.setTypeface(faceCountry);

		// When no id is stored, the default is the key name itself.
		String userId = sharedPrefs.getString("moroccoweatherarabicusrid",
				"moroccoweatherarabicusrid");
		// With articleId "42", the query part becomes "&articleid=42&usrid=<id>&phonelang=<display
		// language>&lang=AR".
		String url = ((WeatherSettings) screen).articleUrl + "&articleid="
				+ articleId + "&usrid=" + userId + "&phonelang="
				+ Locale.getDefault().getDisplayLanguage() + "&lang="
				+ "AR";

		// The request gives up after 10 seconds, and the callback receives either an exception or
		// the parsed JSON array.
		Ion.with(MeteoMaroc.getAppContext()).load(url)
				.setTimeout(10000).asJsonArray().setCallback(new FutureCallback<JsonArray>() {

			@Override
			public void onCompleted(Exception exception, JsonArray result) {
				// Every array element is processed in turn, and each one overwrites the article,
				// counts and views, so the last entry wins. An empty array changes nothing except
				// hiding the spinner.
				if (exception == null && result != null) {
					for (int childIndex = 0; childIndex < result.size(); childIndex++) {
						JsonObject entry = result.get(childIndex).getAsJsonObject();

						Article article = new Article();
						article.setTitle(entry.get("title").getAsString());
						// Any type other than "IMAGE" is treated as VIDEO.
						if (entry.get("type").getAsString().equals("IMAGE")) {
							article.setType(ArticleType.IMAGE);
						} else {
							article.setType(ArticleType.VIDEO);
						}

						// Unrecognised field values fall back to FORECAST.
						if (entry.get("field").getAsString().equals("ALERT"))
							article.setCategory(ArticleCategory.ALERT);
						else if (entry.get("field").getAsString().equals("DISASTER"))
							article.setCategory(ArticleCategory.DISASTER);
						else if (entry.get("field").getAsString().equals("NEWS"))
							article.setCategory(ArticleCategory.NEWS);
						else
							article.setCategory(ArticleCategory.FORECAST);
						article.setSmallImage(entry.get("smallimage")
								.getAsString());
						article.setImageText(entry.get("imagetext")
								.getAsString());
						article.setImage(entry.get("image").getAsString());
						article.setShortText(entry.get("shorttext")
								.getAsString());
						article.setDate(entry.get("date").getAsString());
						article.setSource(entry.get("source").getAsString());

						article.setId(entry.get("id").getAsInt());
						article.setCountry(entry.get("country").getAsString());

						article.setCommentsCount(entry.get("comments").getAsInt());
						article.setLikesCount(entry.get("likes").getAsInt());
						article.setSubcategory(entry.get("subcategory")
								.getAsString());
						// Secondary images arrive as one semicolon-separated string.
						article.setSecondaryImages(entry.get("secondaryimages")
								.getAsString().split(";"));

						// Comments are allowed for positive flags (the Article's default); likes are
						// refused when the flag is not positive.
						if (entry.get("commentallowed").getAsInt() > 0) {
							article.setCommentAllowed(true);
						}

						if (entry.get("likeallowed").getAsInt() < 1) {
							article.setLikeAllowed(false);
						}

						article.setLikesCount(entry.get("likes").getAsInt());
						article.setListener(CustomYouTubeActivity.this);
						CustomYouTubeActivity.this.article = article;

						CustomYouTubeActivity.this.commentsCount = entry.get(
								"comments").getAsInt();

						CustomYouTubeActivity.this.likesCount = entry.get(
								"likes").getAsInt();

						articleText
								.setMovementMethod(ImageLinkMovementMethod
										.getInstance(CustomYouTubeActivity.this));
						articleText
								.setText(Html.fromHtml(entry.get("text")
										.getAsString(),
										new HtmlImageGetter(
												CustomYouTubeActivity.this,
												articleText), null));

						// The badge distinguishes only ALERT and DISASTER; NEWS and any other
						// field get the FORECAST badge.
						ArticleCategory category = ArticleCategory.FORECAST;

						if (entry.get("field").getAsString().equals("ALERT")) {
							category = ArticleCategory.ALERT;
						} else if (entry.get("field").getAsString()
								.equals("DISASTER")) {
							category = ArticleCategory.DISASTER;
						}

						categoryView
								.setBackgroundResource(WeatherUtils
										.getNotificationIcon(category));
						article.setLikesCount(entry.get("likes").getAsInt());
						article.setListener(CustomYouTubeActivity.this);
						CustomYouTubeActivity.this.article = article;

						CustomYouTubeActivity.this.commentsCount = entry.get(
								"comments").getAsInt();

						CustomYouTubeActivity.this.likesCount = entry.get(
								"likes").getAsInt();

						// If the menu does not exist yet, onCreateOptionsMenu calls
						// updateCommentsCount later and picks up the article then.
						if (menu != null)
							updateCommentsCount();
					}

					setProgressBarIndeterminateVisibility(false);

				} else {

					// On an exception or a null result, the text view shows the error string
					// instead.
					articleText.setText(getResources().getString(
							R.string.problem_with_article));
					setProgressBarIndeterminateVisibility(false);
				}
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.article_activity_actions, menu);
		this.menu = menu;

		// The like button is a child view of the com_actions item's action view, and this activity
		// handles its clicks.
		commentsButton = androidx.core.view.MenuItemCompat.getActionView(
				menu.findItem(R.id.com_actions))
				.findViewById(R.id.comments_button);
		commentsButton.setVisibility(View.VISIBLE);
		commentsButton.setOnClickListener(this);

		updateCommentsCount();

		return true;
	}

	/**
	 * Requires commentsButton, so it may run only after onCreateOptionsMenu. Counts come from the
	 * loaded article when there is one, otherwise from the intent extras, and the label shows the
	 * like count.
	 */
	private void updateCommentsCount() {

		TextView comments = (TextView) commentsButton
				.findViewById(R.id.comments_count);

		if (article != null) {
			commentsCount = article.getCommentsCount();
			likesCount = article.getLikesCount();
		}

		comments.setText(String.valueOf(likesCount));
		comments.setVisibility(View.VISIBLE);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// This ID represents the Home or Up button.
			onBackPressed();
			return true;

		// Opens the text size dialog through the activity held by the settings.
		case R.id.change_text_size:

			WeatherScreen screen = (WeatherScreen) ServiceLocator.INSTANCE
					.resolve(WeatherSettings.class.getName());
			screen.getActivity()
					.showTextSizeDialog(CustomYouTubeActivity.this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

		// Only the article font size key is handled; other preference changes are ignored.
		if (key.equals("moobilesoftarticlefontsize")) {
			int textSize = prefs.getInt("moobilesoftarticlefontsize", 16);
			articleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}

	}

	@Override
	protected void onDestroy() {
		// Unregisters the preference listener registered in onCreate. The Facebook views exist
		// only if loadAds ran, hence the null checks, while the AdMob views are always looked up
		// in onCreate.
		PreferenceManager.getDefaultSharedPreferences(this)
				.unregisterOnSharedPreferenceChangeListener(this);
		if (facebookBanner != null)
			facebookBanner.destroy();
		if (facebookRectangle != null)
			facebookRectangle.destroy();
		largeAdView.destroy();
		smallAdView.destroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Reacts only to the like button, and only once the article has loaded. PostArticleTask
		// runs when likes are allowed; otherwise a toast explains the refusal.
		if (v == commentsButton && article != null) {
			if (article.isLikeAllowed()) {
				PostArticleTask task = new PostArticleTask(article);

				task.execute();
			} else {
				Toast.makeText(getBaseContext(),
						getResources().getString(R.string.not_allowed_like),
						Toast.LENGTH_SHORT).show();
			}

		}
	}

}
