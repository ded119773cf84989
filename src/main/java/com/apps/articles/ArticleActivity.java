/*
 * Shows one weather article: the header image, up to four swipeable extra images, Arabic body text
 * and a like button, with optional banner and rectangle ads. onCreate fills the views from the
 * launching Intent's extras, then asks the server for the full article; the async callback builds
 * an Article, stores it in a field and renders its HTML text. The options menu can be created
 * before or after that callback returns, so both sides call updateCommentsCount only once the
 * other half exists. Ads load through setupAds, which orders AdMob and Facebook by the configured
 * provider priority and falls back to AdMob when a Facebook request fails.
 */
package com.apps.articles;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.google.android.gms.ads.AdView;
import com.seltevex.MeteoMaroc;
import com.seltevex.meteomarocarabic.R;

import app.weather.Article;
import app.weather.ArticleCategory;
import app.weather.ArticleType;
import app.weather.HtmlImageGetter;
import app.weather.ImageLinkMovementMethod;
import app.weather.PostArticleTask;
import app.weather.ArticleListener;

import java.util.Locale;

import com.koushikdutta.async.future.FutureCallback;

import androidx.core.view.MenuItemCompat;

import com.koushikdutta.ion.Ion;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.weather2.AdConfig;
import app.weather2.AdProvider;
import app.weather2.WeatherScreen;
import app.weather2.WeatherSettings;

import app.weather3.ServiceLocator;
import app.weather3.WeatherUtils;

import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;

/**
 * Registered as a preference listener so font-size changes restyle the body at once, as the
 * Article's listener so its requests can turn the progress spinner back on, and as the click
 * handler for the like button in the action bar.
 */
public class ArticleActivity extends AppCompatActivity implements OnSharedPreferenceChangeListener, ArticleListener,
        OnClickListener {
    private int initialFlag = 1;
    /**
     * Stays null until onCreateOptionsMenu runs; the network callback checks it to know whether
     * the like button exists yet.
     */
    private Menu optionsMenu;
    /**
     * Found inside the action view of the com_actions menu item; it is null until the menu is
     * inflated.
     */
    private View commentsButton;
    /**
     * Both counts start from the COMMENTS_NUMBER and LIKES_NUMBER extras and are replaced by the
     * server's values when the article record arrives.
     */
    private int commentsCount = 0;
    private int likesCount = 0;

    /**
     * The image URLs are kept in fields because the click listeners built in onCreate read them
     * later to pass to ImageActivity.
     */
    private String articleImageUrl;
    private String articleImage0Url;
    private String articleImage1Url;
    private String articleImage2Url;
    private String articleImage3Url;
    private TextView bodyText;
    private TextView bodyText2;
    private TextView categoryView;
    private String articleId;
    private Article article;
    private com.facebook.ads.AdView facebookBannerAd;
    private com.facebook.ads.AdView facebookRectangleAd;
    private AdView bigAdView;
    private String articleImageText;
    private LinearLayout bannerContainer;
    private LinearLayout rectangleBannerContainer;
    /**
     * A size in dp for the page indicator dots; the shapes use it raw, and the PageControl gets it
     * scaled by screen density.
     */
    private int indicatorSize = 9;
    private AdView admobTopAd;
    /**
     * The load flags are set from ad callbacks on the main thread; only bannerLoaded and
     * admobRectangleLoaded are read, by updateAdVisibility.
     */
    private boolean facebookBannerLoaded = false;
    private boolean adLoaded = false;
    private boolean bannerLoaded = false;
    private boolean rectangleLoaded = false;
    private boolean admobRectangleLoaded = false;
    private boolean adRectangleFallback = false;
    /**
     * The same FrameLayout that holds admobTopAd; it is hidden when a Facebook banner loads and
     * shown again when Facebook fails.
     */
    View adContainer;

    /**
     * Hides the Facebook rectangle container once a Facebook banner has loaded, and hides the XML
     * rectangle ad once the top AdMob ad has loaded, so a single placement of each kind stays
     * visible.
     */
    private void updateAdVisibility() {
        if (bannerLoaded)
            rectangleBannerContainer.setVisibility(View.GONE);
        if (admobRectangleLoaded) {
            bigAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts two independent ad slots, the top slot and the rectangle slot, and for each one picks
     * the provider with the lower priority index from the settings. Both Facebook views are always
     * created and added to their containers, even when AdMob is chosen, so onDestroy can destroy
     * them unconditionally.
     */
    private void setupAds() {
        WeatherScreen settings = (WeatherScreen) ServiceLocator.instance
                .getService(WeatherSettings.class.getName());
        AdRequest request = settings.getAdRequest();
        facebookBannerAd = new com.facebook.ads.AdView(this, "FACEBOOK_PLACEMENT_ID",
                com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        facebookRectangleAd = new com.facebook.ads.AdView(this, "FACEBOOK_PLACEMENT_ID",
                com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);
        // A lower index means higher priority; with AdMob ahead, the Facebook banner is never
        // loaded and its container keeps its layout visibility.
        if (settings.getAdProviderIndex(AdProvider.ADMOB) < settings.getAdProviderIndex(AdProvider.FACEBOOK)) {
            admobTopAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adLoaded = true;
                    admobRectangleLoaded = true;
                    updateAdVisibility();
                }
            });
            admobTopAd.loadAd(request);
        } else {
            // Facebook is tried first here; on success its container replaces the AdMob frame, and
            // on error the AdMob top ad is loaded as the fallback.
            facebookBannerAd.setAdListener(new AbstractAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                    facebookBannerLoaded = true;
                    bannerContainer.setVisibility(View.VISIBLE);
                    adContainer.setVisibility(View.GONE);
                    bannerLoaded = true;
                    updateAdVisibility();
                }

                @Override
                public void onError(Ad ad, com.facebook.ads.AdError error) {
                    super.onError(ad, error);
                    bannerContainer.setVisibility(View.GONE);
                    adContainer.setVisibility(View.VISIBLE);
                    // Handle Error facebook
                    AdRequest adRequest = ((WeatherScreen) ServiceLocator.instance
                            .getService(WeatherSettings.class.getName())).getAdRequest();
                    admobTopAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            adLoaded = true;
                            admobRectangleLoaded = true;
                            updateAdVisibility();
                        }
                    });
                    admobTopAd.loadAd(adRequest);
                }
            });
            facebookBannerAd.loadAd();
        }
        // Added in every case so the container owns the Facebook banner view whether or not it was
        // asked to load.
        bannerContainer.addView(facebookBannerAd);

        // Same priority test as for the top slot, now choosing between the XML-declared bigAdView
        // and the Facebook rectangle.
        if (settings.getAdProviderIndex(AdProvider.ADMOB) < settings.getAdProviderIndex(AdProvider.FACEBOOK)) {
            bigAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adLoaded = true;
                    adRectangleFallback = true;
                    updateAdVisibility();
                }
            });
            bigAdView.loadAd(request);
        } else
        // Facebook
        {
            // On success the Facebook rectangle replaces bigAdView; on error bigAdView is made
            // visible and loaded instead.
            facebookRectangleAd.setAdListener(new AbstractAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                    rectangleLoaded = true;
                    rectangleBannerContainer.setVisibility(View.VISIBLE);
                    bigAdView.setVisibility(View.GONE);
                    updateAdVisibility();
                }

                @Override
                public void onError(Ad ad, com.facebook.ads.AdError error) {
                    super.onError(ad, error);
                    rectangleBannerContainer.setVisibility(View.GONE);
                    bigAdView.setVisibility(View.VISIBLE);
                    AdRequest request = ((WeatherScreen) ServiceLocator.instance
                            .getService(WeatherSettings.class.getName())).getAdRequest();
                    bigAdView.loadAd(request);
                }
            });
            facebookRectangleAd.loadAd();
        }
        rectangleBannerContainer.addView(facebookRectangleAd);
    }

    /**
     * Refreshes both counts from the Article when one has arrived, otherwise keeps the Intent
     * values, and writes likesCount into the button's label; commentsCount is updated here but not
     * displayed. It needs commentsButton, so callers only reach it after onCreateOptionsMenu.
     */
    private void updateCommentsCount() {
        TextView commentsCountLabel = commentsButton.findViewById(R.id.comments_count);
        if (article != null) {
            commentsCount = article.getCommentsCount();
            likesCount = article.getLikesCount();
        }
        commentsCountLabel.setText(String.valueOf(likesCount));
        commentsCountLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Only the like button is handled; a tap before the server record arrives does nothing because
     * article is still null.
     */
    @Override
    public void onClick(View v) {
        if (v == commentsButton) {
            if (article != null) {
                // Posting the like runs asynchronously through PostArticleTask; if the server
                // record set likeallowed below 1, a short toast explains instead.
                if (article.isLikeAllowed()) {
                    PostArticleTask postArticleTask = new PostArticleTask(article);
                    postArticleTask.execute();
                } else {
                    Toast.makeText(getBaseContext(),
                            getResources().getString(R.string.not_allowed_like), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Order matters here: the progress window feature must be requested before setContentView, and
     * the ad views must exist before setupAds runs, because it attaches listeners to them.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the action bar spinner available; it stays on until the article request finishes
        // or fails.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.article_layout);
        if (getWindow() != null) {
            // FLAG_SECURE stops screenshots of this window and keeps it off displays that are not
            // secure.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setProgressBarIndeterminateVisibility(true);
        getSupportActionBar().setBackgroundDrawable(
                getResources().getDrawable(R.drawable.mybackactionbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle("");
        WeatherScreen settings = (WeatherScreen) ServiceLocator.instance
                .getService(WeatherSettings.class.getName());
        bigAdView = findViewById(R.id.adbig);
        // The top rectangle is built in code with the application context and placed into the
        // adviewLayout frame, unlike bigAdView, which comes from the layout.
        admobTopAd = new AdView(MeteoMaroc.getAppContext());
        admobTopAd.setAdSize(AdSize.MEDIUM_RECTANGLE);
        AdConfig adConfig = settings.getAdConfig();
        // A non-empty unit id from the remote AdConfig wins; a missing config or an empty value
        // falls back to the id in resources.
        if (adConfig != null && adConfig.getArticleTopBanner() != null && !"".equals(adConfig.getArticleTopBanner())) {
            admobTopAd.setAdUnitId(adConfig.getArticleTopBanner());
        } else {
            admobTopAd.setAdUnitId(getString(R.string.ad_article_top_rectangle_bloc_id_admob));
        }
        FrameLayout adContainer = findViewById(R.id.adviewLayout);
        adContainer.addView(admobTopAd);
        // Looks up the same frame again to keep it in the field that setupAds and its callbacks
        // use.
        this.adContainer = findViewById(R.id.adviewLayout);
        this.adContainer.setBackground(null);
        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
        // Registration is undone in onDestroy; without that, the preference manager would keep a
        // reference to this activity.
        sharedPreference.registerOnSharedPreferenceChangeListener(this);

        bannerContainer = findViewById(R.id.banner_container);
        rectangleBannerContainer = findViewById(R.id.rectangle_banner_container);
        // Ads are set up only when settings.isRtl() is true; otherwise the AdMob frame is hidden
        // and neither provider is asked to load.
        if (!settings.isRtl()) {
            this.adContainer.setVisibility(View.GONE);
        } else {
            setupAds();
        }


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        ImageView articleImageView = (ImageView) findViewById(R.id.articleimage);
        Intent intent = getIntent();
        articleImageUrl = intent.getStringExtra("ARTICLE_IMAGE");
        // The load is started before the null-or-empty check; the check only decides whether the
        // header image view is shown.
        Ion.with(getBaseContext()).load(articleImageUrl).intoImageView(articleImageView);
        articleImageText = intent.getStringExtra("ARTICLE_IMAGE_TEXT");
        if (articleImageUrl == null || "".equals(articleImageUrl)) {
            articleImageView.setVisibility(View.GONE);
        } else {
            articleImageView.setVisibility(View.VISIBLE);
        }

        // The SwipeView holds five pages: index 0 plus one page for each of the four secondary
        // images, and pages for missing images are removed below.
        PageControl pc = (PageControl) findViewById(R.id.page_control);
        // Fetch views.
        SwipeView pcv = (SwipeView) findViewById(R.id.real_view_switcher);

        // create drawables
        Shape mDrawable1 = new OvalShape();
        mDrawable1.resize(indicatorSize, indicatorSize);
        Shape mDrawable2 = new OvalShape();
        mDrawable2.resize(indicatorSize, indicatorSize);

        ShapeDrawable mActiveDrawable = new ShapeDrawable(mDrawable1);
        ShapeDrawable mInactiveDrawable = new ShapeDrawable(mDrawable2);

        mActiveDrawable.setBounds(0, 0, indicatorSize, indicatorSize);
        mInactiveDrawable.setBounds(0, 0, indicatorSize, indicatorSize);

        mActiveDrawable.setShape(mDrawable1);
        mInactiveDrawable.setShape(mDrawable2);

        mActiveDrawable.getPaint().setColor(Color.rgb(255, 141, 0));
        mInactiveDrawable.getPaint().setColor(Color.rgb(11, 36, 97));

        // Converts dp to pixels: with indicatorSize 9 and density 2.0 the indicator size becomes
        // 18 px, truncated by the int cast.
        pc.setIndicatorSize((int) ((float) indicatorSize * getResources().getDisplayMetrics().density));
        articleImage0Url = intent.getStringExtra("ARTICLE_IMAGE0");
        // Without the first secondary image, pages 1 to 4 are all dropped and the dots are hidden,
        // leaving one page. Later images are then ignored for paging even if present, since the
        // later guards see only one child.
        if (articleImage0Url == null || "".equals(articleImage0Url)) {
            ((ImageView) findViewById(R.id.articleimage1)).setVisibility(View.GONE);
            pcv.removeViews(1, 4);
            pc.setVisibility(View.GONE);
        } else {
            ((ImageView) findViewById(R.id.articleimage1)).setVisibility(View.VISIBLE);

            // Each image opens full screen in ImageActivity, which receives the tapped URL and the
            // shared caption.
            Ion.with(MeteoMaroc.getAppContext()).load(articleImage0Url)
                    .intoImageView(((ImageView) findViewById(R.id.articleimage1)));
            ((ImageView) findViewById(R.id.articleimage1)).setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(ArticleActivity.this, ImageActivity.class);
                    intent.putExtra("ARTICLE_IMAGE", articleImage0Url);
                    intent.putExtra("ARTICLE_IMAGE_TEXT", articleImageText);
                    startActivity(intent);
                }
            });
        }

        articleImage1Url = intent.getStringExtra("ARTICLE_IMAGE1");
        if (articleImage1Url == null || "".equals(articleImage1Url)) {
            // A missing image1 drops index 2 onward, image2 index 3 onward, image3 index 4, unless an
            // earlier missing image dropped them already.
            if (pcv.getChildCount() > 2) {
                pcv.removeViews(2, 3);
            }
        } else {
            ((ImageView) findViewById(R.id.articleimage2)).setVisibility(View.VISIBLE);

            Ion.with(MeteoMaroc.getAppContext()).load(articleImage1Url)
                    .intoImageView(((ImageView) findViewById(R.id.articleimage2)));
            ((ImageView) findViewById(R.id.articleimage2)).setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(ArticleActivity.this, ImageActivity.class);
                    intent.putExtra("ARTICLE_IMAGE", articleImage1Url);
                    intent.putExtra("ARTICLE_IMAGE_TEXT", articleImageText);
                    startActivity(intent);
                }
            });
        }

        articleImage2Url = intent.getStringExtra("ARTICLE_IMAGE2");
        if (articleImage2Url == null || "".equals(articleImage2Url)) {
            // Worked case: with image0 and image1 present and image2 missing, five children
            // remain, so views 3 and 4 are removed, leaving three pages; the image3 guard then
            // sees three children and does nothing.
            if (pcv.getChildCount() > 3) {
                pcv.removeViews(3, 2);
            }
        } else {
            ((ImageView) findViewById(R.id.articleimage3)).setVisibility(View.VISIBLE);

            Ion.with(MeteoMaroc.getAppContext()).load(articleImage2Url)
                    .intoImageView(((ImageView) findViewById(R.id.articleimage3)));
            ((ImageView) findViewById(R.id.articleimage3)).setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(ArticleActivity.this, ImageActivity.class);
                    intent.putExtra("ARTICLE_IMAGE", articleImage2Url);
                    intent.putExtra("ARTICLE_IMAGE_TEXT", articleImageText);
                    startActivity(intent);
                }
            });
        }

        articleImage3Url = intent.getStringExtra("ARTICLE_IMAGE3");
        if (articleImage3Url == null || "".equals(articleImage3Url)) {
            if (pcv.getChildCount() > 4) {
                pcv.removeViews(4, 1);
            }
        } else {
            ((ImageView) findViewById(R.id.articleimage4)).setVisibility(View.VISIBLE);

            Ion.with(MeteoMaroc.getAppContext()).load(articleImage3Url)
                    .intoImageView(((ImageView) findViewById(R.id.articleimage4)));
            ((ImageView) findViewById(R.id.articleimage4)).setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(ArticleActivity.this, ImageActivity.class);
                    intent.putExtra("ARTICLE_IMAGE", articleImage3Url);
                    intent.putExtra("ARTICLE_IMAGE_TEXT", articleImageText);
                    startActivity(intent);
                }
            });
        }

        // Attached only after the removals so the page control is linked to the final page count.
        pcv.setPageControl(pc);
        pc.setActiveDrawable(mActiveDrawable);
        pc.setInactiveDrawable(mInactiveDrawable);

        articleImageView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ArticleActivity.this, ImageActivity.class);
                intent.putExtra("ARTICLE_IMAGE", articleImageUrl);
                intent.putExtra("ARTICLE_IMAGE_TEXT", articleImageText);
                startActivity(intent);

            }
        });

        // The font is loaded from assets on each onCreate and is used for both the country and
        // subcategory labels.
        Typeface tf = Typeface.createFromAsset(getAssets(), "KHALAAD_AL-ARABEH_2.TTF");
        TextView ct = (TextView) findViewById(R.id.artcile_country);
        ct.setTypeface(tf);
        ct.setText(intent.getStringExtra("ARTICLE_COUNTRY"));

        categoryView = (TextView) findViewById(R.id.artcile_category);
        categoryView.setText(intent.getStringExtra("ARTICLE_SUBCATEGORY"));
        categoryView.setTypeface(tf);
        // The counts from the list screen are shown until the server record replaces them.
        commentsCount = intent.getIntExtra("COMMENTS_NUMBER", 0);
        likesCount = intent.getIntExtra("LIKES_NUMBER", 0);

        bodyText = (TextView) findViewById(R.id.text);
        Typeface arabic1 = Typeface.createFromAsset(getAssets(), "Midan.ttf");
        bodyText.setTypeface(arabic1);
        // The size key defaults to 16 sp; the same key is handled in onSharedPreferenceChanged so
        // a change applies without reopening the screen.
        int textSize = sharedPreference.getInt("moobilesoftarticlefontsize", 16);
        bodyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        bodyText2 = (TextView) findViewById(R.id.text2);
        bodyText2.setTypeface(arabic1);
        textSize = sharedPreference.getInt("moobilesoftarticlefontsize", 16);
        bodyText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        intent.getIntExtra("ARTICLE_ID", 0);
        // The id extra defaults to 0 when absent, which makes the request ask for article 0.
        this.articleId = String.valueOf(getIntent().getIntExtra("ARTICLE_ID", 0));
        // When no user id has been stored, the key name itself is sent as the user id.
        String usrId = sharedPreference.getString("moroccoweatherarabicusrid", "moroccoweatherarabicusrid");
        // The base URL already carries a query string, so every parameter is appended with '&';
        // phonelang is the device's display language name, while lang is fixed to AR.
        String url = ((WeatherSettings) settings).articleUrl + "&articleid=" + this.articleId + "&usrid=" + usrId
                + "&phonelang=" + Locale.getDefault().getDisplayLanguage() + "&lang=AR";

        // Ion delivers the callback on the main thread, so the views can be updated directly; the
        // request gives up after 10000 ms and then takes the error branch.
        Ion.with(MeteoMaroc.getAppContext()).load(url).setTimeout(10000).asJsonArray().setCallback(
                new FutureCallback<JsonArray>() {
                    @Override
                    public void onCompleted(Exception e, final JsonArray results) {
                        // Any network or parse failure, or a null array, shows the problem message
                        // in the body and stops the spinner.
                        if (e != null || results == null) {
                            bodyText.setText(getResources()
                                    .getString(R.string.problem_with_article));
                            setProgressBarIndeterminateVisibility(false);
                            return;
                        }
                        if (results != null) {
                            // Each record builds a new Article and overwrites the field and the
                            // views, so with several records the last one is what remains on
                            // screen.
                            for (int i = 0; i < results.size(); i++) {
                                if (results.get(i) != null) {
                                    JsonObject record = results.get(i).getAsJsonObject();
                                    Article article = new Article();
                                    if (record != null) {
                                        if (record.get("title") != null) {
                                            article.setTitle(record.get("title").getAsString());
                                        }
                                        if (record.get("type") != null) {
                                            // Any type other than exactly IMAGE, including an
                                            // unknown one, becomes VIDEO.
                                            if (record.get("type").getAsString().equals("IMAGE")) {
                                                article.setType(ArticleType.IMAGE);
                                            } else {
                                                article.setType(ArticleType.VIDEO);
                                            }
                                        }
                                        if (record.get("field") != null) {
                                            // ALERT, DISASTER and NEWS map one to one; any other
                                            // field value becomes FORECAST. A record without field
                                            // leaves the Article's default category.
                                            if (record.get("field").getAsString().equals("ALERT")) {
                                                article.setCategory(ArticleCategory.ALERT);
                                            } else if (record.get("field").getAsString().equals("DISASTER")) {
                                                article.setCategory(ArticleCategory.DISASTER);
                                            } else if (record.get("field").getAsString().equals("NEWS")) {
                                                article.setCategory(ArticleCategory.NEWS);
                                            } else {
                                                article.setCategory(ArticleCategory.FORECAST);
                                            }
                                        }

                                        if (record.get("smallimage") != null) {
                                            article.setSmallImage(record.get("smallimage").getAsString());
                                        }
                                        if (record.get("imagetext") != null) {
                                            article.setImageText(record.get("imagetext").getAsString());
                                        }
                                        if (record.get("image") != null) {
                                            article.setImage(record.get("image").getAsString());
                                        }
                                        if (record.get("shorttext") != null) {
                                            article.setShortText(record.get("shorttext").getAsString());
                                        }
                                        if (record.get("date") != null) {
                                            article.setDate(record.get("date").getAsString());
                                        }
                                        if (record.get("source") != null) {
                                            article.setSource(record.get("source").getAsString());
                                        }
                                        if (record.get("id") != null) {
                                            article.setId(record.get("id").getAsInt());
                                        }
                                        if (record.get("country") != null) {
                                            article.setCountry(record.get("country").getAsString());
                                        }
                                        if (record.get("comments") != null) {
                                            article.setCommentsCount(record.get("comments").getAsInt());
                                        }
                                        if (record.get("likes") != null) {
                                            article.setLikesCount(record.get("likes").getAsInt());
                                        }
                                        if (record.get("subcategory") != null) {
                                            article.setSubcategory(record.get("subcategory").getAsString());
                                        }
                                        if (record.get("secondaryimages") != null) {
                                            // Secondary image URLs arrive as one string separated
                                            // by ';', for example "a.jpg;b.jpg" becomes two
                                            // entries; these are stored on the Article but not
                                            // bound to the swipe pages.
                                            article.setSecondaryImages(record.get("secondaryimages")
                                                    .getAsString().split(";"));
                                        }
                                        if (record.get("commentallowed") != null && record.get("commentallowed").getAsInt() > 0) {
                                            article.setCommentAllowed(false);
                                        }
                                        // A likeallowed value of 0 or less clears permission,
                                        // which onClick then enforces; a record without it leaves
                                        // the Article's default.
                                        if (record.get("likeallowed") != null && record.get("likeallowed").getAsInt() < 1) {
                                            article.setLikeAllowed(false);
                                        }
                                        if (record.get("likes") != null) {
                                            article.setLikesCount(record.get("likes").getAsInt());
                                        }
                                        // Lets the Article report request progress back through
                                        // onRequestStarted.
                                        article.setListener(ArticleActivity.this);
                                        ArticleActivity.this.article = article;
                                        // The counts are read into the activity fields as well, so
                                        // updateCommentsCount has values even though it reads them
                                        // again from the Article.
                                        if (record.get("comments") != null) {
                                            commentsCount = record.get("comments").getAsInt();
                                        }
                                        if (record.get("likes") != null) {
                                            likesCount = record.get("likes").getAsInt();
                                        }

                                        // The movement method makes links and embedded images in
                                        // the HTML respond to taps, handled by
                                        // ImageLinkMovementMethod.
                                        bodyText.setMovementMethod(ImageLinkMovementMethod
                                                .getInstance(ArticleActivity.this));
                                        if (record.get("text") != null) {
                                            // HtmlImageGetter resolves img tags inside the HTML
                                            // for bodyText; the tag handler argument is null, so
                                            // only tags that Html supports by default are
                                            // rendered.
                                            bodyText.setText(Html.fromHtml(
                                                    record.get("text").getAsString(), new HtmlImageGetter(ArticleActivity.this, bodyText),
                                                    null));
                                        }
                                        bodyText2.setMovementMethod(ImageLinkMovementMethod
                                                .getInstance(ArticleActivity.this));
                                        if (record.get("text2") != null) {
                                            bodyText2.setText(Html.fromHtml(
                                                    record.get("text2").getAsString(), new HtmlImageGetter(ArticleActivity.this, bodyText2),
                                                    null));
                                        }
                                        // The icon category is worked out separately from the
                                        // Article's: NEWS and unknown values both fall back to the
                                        // FORECAST icon here.
                                        ArticleCategory category = ArticleCategory.FORECAST;
                                        if (record.get("field") != null) {
                                            if (record.get("field").getAsString().equals("ALERT")) {
                                                category = ArticleCategory.ALERT;
                                            } else if (record.get("field").getAsString().equals("DISASTER")) {
                                                category = ArticleCategory.DISASTER;
                                            }
                                        }
                                        categoryView.setBackgroundResource(WeatherUtils
                                                .getNotificationIcon(category));
                                        // If the menu is not inflated yet, onCreateOptionsMenu
                                        // will show the counts later from the same Article.
                                        if (optionsMenu != null) {
                                            updateCommentsCount();
                                        }

                                    }

                                }

                            }
                        }
                        // Reached after the loop even when the array is empty, which leaves the
                        // body text unchanged.
                        setProgressBarIndeterminateVisibility(false);
                    }
                });

        // If activity was started from deep linking
        intent = getIntent();
        intent.getAction();
        Uri data = intent.getData();
        // Only a launch through a data URI enters this branch; it replaces articleId with the last
        // path segment after the request above has already been sent with the extra's id.
        if (data != null) {
            this.articleId = String.valueOf(data.getLastPathSegment());
            System.out.println("INTENT BIG :" + data.getLastPathSegment());
            Toast.makeText(this, data.getLastPathSegment(), Toast.LENGTH_LONG);
        }
    }

    /**
     * Wires the like button from the action view and shows the current count at once, using Intent
     * values if the server record has not arrived.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.article_activity_actions, menu);
        optionsMenu = menu;
        MenuItem item = menu.findItem(R.id.com_actions);
        View view = MenuItemCompat.getActionView(item);
        commentsButton = view.findViewById(R.id.comments_button);
        commentsButton.setVisibility(View.VISIBLE);
        commentsButton.setOnClickListener(ArticleActivity.this);
        updateCommentsCount();
        return true;
    }

    /**
     * Unregisters the preference listener and releases all four ad views before the superclass
     * teardown; every ad view is created in onCreate, but the null checks also cover an early
     * exit.
     */
    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        if (facebookBannerAd != null) {
            facebookBannerAd.destroy();
        }
        if (facebookRectangleAd != null) {
            facebookRectangleAd.destroy();
        }
        if (admobTopAd != null) {
            admobTopAd.destroy();
        }
        if (bigAdView != null) {
            bigAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            int id = item.getItemId();

            // Respond to the action bar's Up/Home button
            if (id == android.R.id.home) {
                // Up behaves like Back, finishing this activity instead of rebuilding a parent.
                onBackPressed();
                return true;
            } else if (id == R.id.change_text_size) {
                // The text size dialog is owned by the main screen's activity, found through the
                // service locator; if that screen or its activity is gone, the tap is consumed
                // with no effect.
                WeatherScreen screen = (WeatherScreen) ServiceLocator.instance
                        .getService(WeatherSettings.class.getName());
                if (screen != null && screen.getActivity() != null) {
                    screen.getActivity().showTextSizeDialog(this);
                }
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called on the main thread by the preference manager for any key; only the article font size
     * key restyles both body views.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("moobilesoftarticlefontsize")) {
            int textSize = sharedPreferences.getInt("moobilesoftarticlefontsize", 16);
            bodyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            bodyText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    @Override
    public void onRequestStarted() {
        // Turns the window spinner back on for progress reported through ArticleListener.
        setProgressBarIndeterminateVisibility(true);
    }
}
