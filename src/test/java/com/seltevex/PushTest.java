/*
 * Tests push handling by starting MyFcmListenerService with a messaging intent and reading back
 * the notifications it posts. The notification channel is chosen from the topic in "from". A tap
 * goes through SplashActivity with the message's action attached. A new token ends up under
 * "fcm_token" in the "MainActivity" preferences. The second test opens MainActivity directly with
 * each action and checks the screen it shows and the map settings the alert action leaves.
 */
package com.seltevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.seltevex.meteomarocarabic.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.weather.EnhancedDetailWeatherFragment;
import app.weather2.WeatherSettings;
import app.weather3.ServiceLocator;
import app.weathermap.MapDataType;
import stubserver.StubServer;

/** Push messages: the notification, its tap through the splash, the screen each action opens; a new token is kept. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Started only partway through the first test, once the tap is to be followed, so it can stay
     * null when stopServer runs.
     */
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Delivers a message as FCM does and returns the notification it posts. */
    private static Notification deliver(String from, String action) {
        // Clears earlier notifications, so index 0 below is the one this message posted even when
        // deliver runs twice.
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        manager.cancelAll();
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", from)
                .putExtra("title", "نشرة إنذارية").putExtra("message", "زخات مطرية قوية").putExtra("actionname", action);
        Robolectric.buildService(MyFcmListenerService.class, message).create().startCommand(0, 1);
        // The notification may be posted through a later main-looper callback, so this polls for
        // up to 10 s while idling the looper.
        TestSupport.until(() -> shadowOf(manager).size() > 0, 10000);
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void aMessageNotifiesAndItsTapOpensTheScreenItNames() throws Exception {
        // A message on the updates topic goes to the second channel; one on the alerts topic goes
        // to the main channel.
        Notification updates = deliver("/topics/MorrocoWeatherArabicB_WEATHER_UPDATES", "OPEN_MAIN_ACTION");
        assertEquals("WEATHER_SECOND_CHANNEL", updates.getChannelId());
        Notification alert = deliver("/topics/MorrocoWeatherArabicB_WEATHER_ALERTS", "OPEN_DETAILED_FORECAST_FRAGMENT_ACTION");
        assertEquals("WEATHER_MAIN_CHANNEL", alert.getChannelId());
        assertEquals("نشرة إنذارية", alert.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("زخات مطرية قوية", alert.extras.getString(Notification.EXTRA_TEXT));

        // This is the intent wrapped inside the PendingIntent, which is what a tap would start.
        Intent tap = shadowOf(alert.contentIntent).getSavedIntent();
        assertTrue(shadowOf(alert.contentIntent).isImmutable()); // Android 12+ refuses it without a mutability flag
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("OPEN_DETAILED_FORECAST_FRAGMENT_ACTION", tap.getAction());

        // The token intent is handled by a fresh service instance, with start id 2.
        Robolectric.buildService(MyFcmListenerService.class,
                new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t1")).create().startCommand(0, 2);
        // Polled rather than read once, because the token may be saved later, after a main-looper
        // callback.
        SharedPreferences kept = RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
        TestSupport.until(() -> "t1".equals(kept.getString("fcm_token", "")), 10000);

        // Started only now: the splash launched from the tap loads the forecasts before it starts
        // MainActivity.
        server = TestSupport.startServer();
        // The splash receives the tap's intent, so the action reaches MainActivity through the
        // intent the splash starts.
        MainActivity main = TestSupport.toMain(Robolectric.buildActivity(SplashActivity.class, tap).setup().get(), 30000);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof EnhancedDetailWeatherFragment);
    }

    @Test
    public void eachActionOpensItsScreen() {
        // One settings instance is shared by every activity in the loop, so a change made during
        // one action is still there when the next action runs.
        WeatherSettings settings = ServiceLocator.get(WeatherSettings.class.getName());
        // The order matters: DEFAULT sets the sea layer and tide mode before the alert action
        // runs, so the checks after the loop show that the alert action reset them.
        for (String action : new String[]{"OPEN_MAIN_ACTION", "DEFAULT_NOTIFICATION_INTENT", "OPEN_ALERT_FRAGMENT_ACTION"}) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(action)).setup().get();
            // The failure message names the action that did not show the home screen.
            assertEquals(action, View.VISIBLE, main.findViewById(R.id.home_screen).getVisibility());
            if (action.startsWith("DEFAULT")) {
                settings.setSeaLayerShown(true); // the sea layer in tide mode, before the alert
                settings.setDataListener(MapDataType.TIDE);
            }
        }
        // the alert opens the land layer with the conditions, where the alarms show
        assertFalse(settings.isSeaLayerShown());
        assertEquals(MapDataType.WEATHER_CONDITION, settings.getCurrentForecast());
        // The detailed-forecast action replaces the home with EnhancedDetailWeatherFragment in
        // content_frame.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent("OPEN_DETAILED_FORECAST_FRAGMENT_ACTION")).setup().get();
        Fragment shown = main.getFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(shown instanceof EnhancedDetailWeatherFragment);
    }
}
