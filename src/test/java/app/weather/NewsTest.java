/*
 * Covers the news lists in three categories, the article and video screens they open, likes and
 * text size, against a stub server started before each test with a home launched. The helpers
 * build on one another: list opens a category through the options menu and waits for rows, open
 * taps a row and builds the activity its intent names, and article adds a wait for the body text.
 * Some tests reroute AsyncTask work or stop the server to reach failure paths, and one writes a
 * Firestore document into a temporary folder. A WebView shadow records the debugging switch for
 * the release-build check.
 */
package app.weather;

import static com.seltevex.TestSupport.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.articles.ArticleActivity;
import com.apps.articles.ArticleWebView;
import com.apps.articles.ImageActivity;
import com.apps.videos.CustomYouTubeActivity;
import com.google.android.gms.ads.AdView;
import com.seltevex.MainActivity;
import com.seltevex.TestSupport;
import com.seltevex.meteomarocarabic.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import com.google.gson.JsonObject;

import app.weather2.WeatherSettings;
import app.weather3.ServiceLocator;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private StubServer server;
    private MainActivity main;
    /**
     * Temporary Firestore root that the rule deletes after each test.
     */
    @Rule
    public TemporaryFolder firestore = new TemporaryFolder();

    @Before
    public void start() throws Exception {
        server = TestSupport.startServer();
        main = TestSupport.launch();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Selects the menu item directly, idles the main looper so the fragment change runs, then
     * waits up to 10 s for at least one row. The list is found by id on the home, so it is the one
     * in the fragment shown last.
     */
    private ListView list(int menuId) {
        main.onOptionsItemSelected(new RoboMenuItem(menuId));
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = main.findViewById(R.id.articlesList);
        until(() -> list.getCount() > 0, 10000);
        return list;
    }

    private String title(ListView list, int position) {
        // Asks the adapter for a new row view, not the one on screen, and reads its title field.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.article_title)).getText().toString();
    }

    /** Taps the row and shows the screen it starts. */
    private <T extends Activity> T open(ListView list, int position, Class<T> type) {
        // Passes the position as the row id as well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Replays the captured intent into a real activity of the expected type.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private ArticleActivity article(int position) {
        ArticleActivity article = open(list(R.id.menu_local_news), position, ArticleActivity.class);
        TextView body = article.findViewById(R.id.text);
        // Up to 10 s for the body to load.
        until(() -> body.getText().length() > 0, 10000);
        return article;
    }

    @Test
    public void eachCategoryListsItsArticlesWithAnAdRow() {
        ListView local = list(R.id.menu_local_news);
        assertEquals(8, local.getCount());
        assertEquals("نشرة إنذارية: رياح قوية بشمال المملكة", title(local, 0));
        // Row 5 is the ad, so the rows after it sit one place further down than their article's
        // index.
        assertTrue(local.getAdapter().getView(5, null, local) instanceof AdView);
        assertEquals("فيديو: العاصفة فوق الدار البيضاء", title(local, 6));
        assertEquals("موجة حر بالخليج", title(list(R.id.menu_arabworld_news), 0));
        assertEquals("إعصار يضرب الفلبين", title(list(R.id.menu_world_news), 0));
        // Reopening local news gives the same 8 rows while the server saw one countrylocalarticles
        // request, so the second list needs no new request.
        assertEquals(8, list(R.id.menu_local_news).getCount());
        assertEquals(1, server.requests().stream().filter(r -> "countrylocalarticles".equals(r.params.get("api"))).count());
    }

    @Test
    public void localNewsActionOpensLocalList() {
        // Replaces the launched home with one started by the local-news action.
        main = Robolectric.buildActivity(MainActivity.class, new Intent("OPEN_LOCAL_NEWS_FRAGMENT_ACTION")).setup().get();
        ListView list = main.findViewById(R.id.articlesList);
        until(() -> list.getCount() > 0, 10000);
        assertEquals("نشرة إنذارية: رياح قوية بشمال المملكة", title(list, 0));
    }

    @Test
    public void refusedServerFallsBackToFirestore() throws Exception {
        JsonObject document = new JsonObject();
        // The Firestore document wraps the server's world-articles JSON, as a string, in its data
        // field.
        document.addProperty("data", new String(Files.readAllBytes(Paths.get("stubs/data/server/countryworldarticles.json")), StandardCharsets.UTF_8));
        File collection = firestore.newFolder("countryworldarticles");
        Files.write(new File(collection, "MorrocoWeatherArabicB.json").toPath(), document.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.firestore.dir", firestore.getRoot().getPath());
        WeatherSettings settings = ServiceLocator.get(WeatherSettings.class.getName());
        settings.setFirestoreEnabled(true);
        // The first entry points at port 1 on the local host, which refuses the connection, so the
        // world list must come from the Firestore copy.
        settings.setFilterList(Arrays.asList("127.0.0.1:1", "fst"));
        assertEquals("إعصار يضرب الفلبين", title(list(R.id.menu_world_news), 0));
    }

    @Test
    public void listShownAgainHoldsEachArticleOnce() {
        list(R.id.menu_local_news);
        android.app.Fragment shown = main.getFragmentManager().findFragmentById(R.id.content_frame);
        // Detaching and reattaching recreates the fragment's view. A count of 8 rather than 16
        // shows that rows were not appended again.
        main.getFragmentManager().beginTransaction().detach(shown).commitNow();
        main.getFragmentManager().beginTransaction().attach(shown).commitNow();
        ListView again = main.findViewById(R.id.articlesList);
        until(() -> again.getCount() > 0, 10000);
        assertEquals(8, again.getCount());
    }

    @Test
    public void tapAfterTheAdOpensThatArticle() {
        ArticleActivity article = open(list(R.id.menu_local_news), 7, ArticleActivity.class);
        // Row 7 follows the ad at row 5, so it holds the seventh article, id 107, while row 0
        // holds 101.
        assertEquals(107, article.getIntent().getIntExtra("ARTICLE_ID", 0));
    }

    @Test
    public void articleScreenShowsBodyPagesAndImages() {
        ArticleActivity article = article(0);
        TextView body = article.findViewById(R.id.text);
        assertTrue(body.getText().toString().startsWith("هبات رياح قوية"));
        // The view switcher holds three pages.
        assertEquals(3, ((android.view.ViewGroup) article.findViewById(R.id.real_view_switcher)).getChildCount());
        ImageSpan image = ((Spanned) body.getText()).getSpans(0, body.length(), ImageSpan.class)[0];
        // The image span's drawable reaching the body's width shows that the image loaded and was
        // scaled.
        until(() -> image.getDrawable().getBounds().width() == body.getWidth(), 10000);
        article.findViewById(R.id.articleimage1).performClick();
        Intent shown = shadowOf(article).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("http://" + server.host() + "/img/b.png", shown.getStringExtra("ARTICLE_IMAGE"));
        assertEquals("صورة: رياح", shown.getStringExtra("ARTICLE_IMAGE_TEXT"));
        Spanned text = (Spanned) body.getText();
        // Turns the first link's text offset into a touch point: its horizontal position nudged 2
        // px in the text's direction (left for right-to-left paragraphs), and 2 px above its
        // line's baseline.
        int at = text.getSpanStart(text.getSpans(0, text.length(), URLSpan.class)[0]);
        Layout layout = body.getLayout();
        float x = body.getTotalPaddingLeft() + layout.getPrimaryHorizontal(at) + (layout.getParagraphDirection(0) < 0 ? -2 : 2);
        float y = body.getTotalPaddingTop() + layout.getLineBaseline(layout.getLineForOffset(at)) - 2;
        // Tapping the link opens the same image, but with a different caption from the one the
        // image view gives.
        body.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        body.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shown = shadowOf(article).getNextStartedActivity();
        assertEquals("http://" + server.host() + "/img/b.png", shown.getStringExtra("ARTICLE_IMAGE"));
        assertEquals("صورة الرادار", shown.getStringExtra("ARTICLE_IMAGE_TEXT"));
    }

    /** The likes shown by the action bar's button once its menu is made again. */
    private String likes(ArticleActivity article) {
        // Rebuilding the options menu makes the action bar read the current count. The button
        // lives in the decor view, not in the content view.
        article.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) article.getWindow().getDecorView().findViewById(R.id.comments_count)).getText().toString();
    }

    private long likesSent() {
        // Counts the like requests by their path.
        return server.requests().stream().filter(r -> r.path.endsWith("/api/likes/add_like.php")).count();
    }

    private void tapLike(Activity article) {
        article.getWindow().getDecorView().findViewById(R.id.comments_button).performClick();
    }

    @Test
    public void likeReachesServerAndRaisesCountRefusedLikeDoesNot() {
        // Article 1 refuses likes: one toast, and the count stays 3.
        ArticleActivity refused = article(1);
        tapLike(refused);
        assertEquals(refused.getString(R.string.not_allowed_like), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("3", likes(refused));

        // Article 0 starts at 14. One tap sends a like with articleid 101 and raises the count to
        // 15. A second tap only shows a toast, so the request count stays 1.
        ArticleActivity article = article(0);
        assertEquals("14", likes(article));
        tapLike(article);
        until(() -> likes(article).equals("15"), 10000);
        assertEquals("101", server.requests().stream().filter(r -> r.path.endsWith("add_like.php")).findFirst().get().params.get("articleid"));
        tapLike(article);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(1, likesSent());
        assertEquals("15", likes(article));
    }

    @Test
    public void likeThatFailsIsNotCounted() {
        ArticleActivity article = article(0);
        CountDownLatch posted = new CountDownLatch(1);
        // Runs each background task on its own thread and opens the latch once its body has
        // returned, so the failed post can be awaited without idling the looper.
        ShadowPausedAsyncTask.overrideExecutor(task -> new Thread(() -> {
            task.run();
            posted.countDown();
        }).start());
        // The server is stopped before the tap, so the like request fails.
        server.stop();
        tapLike(article);
        until(() -> posted.getCount() == 0, 10000);
        // The count stays 14, and a second tap shows no toast, so the failed like is not recorded
        // as given.
        assertEquals("14", likes(article));
        tapLike(article);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void textSizeChoiceChangesBody() {
        ArticleActivity article = article(0);
        article.onOptionsItemSelected(new RoboMenuItem(R.id.change_text_size));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 5 of the size dialog gives 24 sp.
        shadowOf(dialog).clickOnItem(5);
        TextView body = article.findViewById(R.id.text);
        assertEquals(24 * article.getResources().getDisplayMetrics().scaledDensity, body.getTextSize(), 0.01);
        // The video screen opened afterwards uses the same 24 sp, so the choice carries across
        // screens.
        CustomYouTubeActivity video = open(list(R.id.menu_local_news), 6, CustomYouTubeActivity.class);
        assertEquals(24 * video.getResources().getDisplayMetrics().scaledDensity, ((TextView) video.findViewById(R.id.text)).getTextSize(), 0.01);
    }

    @Test
    public void videoRowOpensVideoScreenWithItsVideoTextAndLike() {
        CustomYouTubeActivity video = open(list(R.id.menu_local_news), 6, CustomYouTubeActivity.class);
        assertEquals("فيديو: العاصفة فوق الدار البيضاء", video.getIntent().getStringExtra("ARTICLE_TITLE"));
        TextView body = video.findViewById(R.id.text);
        until(() -> body.length() > 0, 10000);
        assertTrue(body.getText().toString().startsWith("مشاهد للسحب الرعدية"));
        ImageSpan image = ((Spanned) body.getText()).getSpans(0, body.length(), ImageSpan.class)[0];
        until(() -> image.getDrawable().getBounds().width() == body.getWidth(), 10000);
        // The YouTube fragment's view here is a TextView that holds the video id.
        assertEquals("M7lc1UVf-VE", ((TextView) video.getFragmentManager().findFragmentById(R.id.youtube_fragment).getView()).getText().toString());
        tapLike(video);
        // The video's like goes out as a single request.
        until(() -> likesSent() == 1, 10000);
    }

    @Test
    public void videoWithLikesClosedRefusesTheLike() {
        // Row 1 of the Arab-world list is a video whose likes are closed: a toast appears and no
        // request is sent.
        CustomYouTubeActivity video = open(list(R.id.menu_arabworld_news), 1, CustomYouTubeActivity.class);
        TextView body = video.findViewById(R.id.text);
        until(() -> body.length() > 0, 10000);
        tapLike(video);
        assertEquals(video.getString(R.string.not_allowed_like), ShadowToast.getTextOfLatestToast());
        assertEquals(0, likesSent());
    }

    /** Keeps what the app asks of WebView's process-wide debugging switch. */
    @Implements(WebView.class)
    public static class WebViewDebugging extends ShadowWebView {
        /**
         * Null until the app calls the switch, so a check can tell a call with false apart from no
         * call.
         */
        static Boolean enabled;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean on) {
            enabled = on;
        }
    }

    @Test
    @Config(shadows = WebViewDebugging.class)
    public void webScreenOfAReleaseBuildKeepsDebuggingOff() {
        // Cleared first, because the field is static; only a call made during this screen's setup
        // can set it.
        WebViewDebugging.enabled = null;
        Robolectric.buildActivity(ArticleWebView.class).setup();
        assertEquals(Boolean.FALSE, WebViewDebugging.enabled);
    }
}
