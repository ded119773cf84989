/*
 * Opens the interactive map and the privacy page from MainActivity's options menu, then inspects
 * each WebView through its Robolectric shadow. The checks cover the loaded URL, the JavaScript
 * bridge, the geolocation prompt and the offline page that loadData puts in place on an error or
 * with no network. The settings are attached to the activity before any menu click.
 */
package ui.fragments;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.seltevex.MainActivity;
import com.seltevex.meteomarocarabic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.weather2.WeatherSettings;
import app.weather3.ServiceLocator;

/** The interactive web map and the privacy page, each opened from MainActivity's options menu. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /**
     * Idling the main looper after the click lets the screen's transaction complete, so the
     * WebView can be found by its id.
     */
    private static WebView open(MainActivity main, int item, int webView) {
        shadowOf(main).clickMenuItem(item);
        ShadowLooper.idleMainLooper();
        return main.findViewById(webView);
    }

    /**
     * Built with no intent; attachActivity ties the shared settings to this activity.
     */
    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((WeatherSettings) ServiceLocator.get(WeatherSettings.class.getName())).attachActivity(main);
        return main;
    }

    /**
     * A one-element array lets the callback lambda record its answer. The result stays false if
     * the prompt never calls the callback.
     */
    private static boolean geolocationAllowed(WebView map, String origin) {
        boolean[] allowed = new boolean[1];
        shadowOf(map).getWebChromeClient().onGeolocationPermissionsShowPrompt(origin, (o, allow, retain) -> allowed[0] = allow);
        return allowed[0];
    }

    @Test
    public void mapLoadsItsPageWithTheTokenAndBridgeAndShowsTheOfflineMessageOnAnError() {
        ((WeatherSettings) ServiceLocator.get(WeatherSettings.class.getName())).setMapToken("stub-map-token");
        // The token is set before the activity is built, so the map URL picks it up.
        MainActivity main = main();
        WebView map = open(main, R.id.menu_interactive_map, R.id.mapWebview);

        assertEquals("https://map.forecast-app.example/stub-map-token&appname=MorrocoWeatherArabicB&geolct=on"
                + "&country=Morocco&lang=ARABIC&ctltlg=34.40;-2.5", shadowOf(map).getLastLoadedUrl());
        assertTrue(shadowOf(map).getJavascriptInterface("JSAppInter") instanceof JsAppInterface);
        // Asking for location permission starts the system's permission activity, which
        // Robolectric records as the next started activity.
        Intent ask = shadowOf(main).getNextStartedActivity(); // the system's permission dialog
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION}, ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        // Only the map's own origin is allowed; the same host on port 8443 counts as a different
        // origin and is refused.
        assertTrue(geolocationAllowed(map, "https://map.forecast-app.example"));
        assertFalse(geolocationAllowed(map, "https://map.forecast-app.example:8443"));

        // Code -2 is WebViewClient.ERROR_HOST_LOOKUP; the client answers it by loading the offline
        // message as data.
        shadowOf(map).getWebViewClient().onReceivedError(map, -2, "net::ERR_NAME_NOT_RESOLVED", "https://map.forecast-app.example/");
        assertTrue(shadowOf(map).getLastLoadData().data.contains(main.getString(R.string.map_no_internet)));
    }

    @Test
    public void offlineTheMapShowsTheOfflineMessage() {
        MainActivity main = main();
        // With no active network, the map loads no URL at all and shows only the offline message.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        WebView map = open(main, R.id.menu_interactive_map, R.id.mapWebview);

        assertEquals(null, shadowOf(map).getLastLoadedUrl());
        assertTrue(shadowOf(map).getLastLoadData().data.contains(main.getString(R.string.map_no_internet)));
    }

    /**
     * The "ar" locale qualifier is what puts lang=ar into the page URL.
     */
    @Test
    @Config(qualifiers = "ar")
    public void privacyLoadsItsPageInTheDeviceLanguage() {
        WebView page = open(main(), R.id.menu_privacy, R.id.webview);
        assertEquals("http://www.forecast-app.example/myprivacy.php?app=wmaar&lang=ar", shadowOf(page).getLastLoadedUrl());
    }
}
