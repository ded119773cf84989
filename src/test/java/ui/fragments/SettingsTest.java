package ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.apps.views.FavorisLayout;
import com.seltevex.MainActivity;
import com.seltevex.TestSupport;
import com.seltevex.meteomarocarabic.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.weather2.WeatherSettings;
import app.weather3.ServiceLocator;
import app.weathermap.AlarmView;
import app.weathermap.MapDataType;
import app.weathermap.WeatherWidget;
import bootstrap.AppInitializer;
import stubserver.StubServer;

/** The settings screen, from MainActivity's menu, and what the home shows after each choice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SettingsTest {

    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    private static void idle() {
        // Runs only the tasks due now; the looper clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the settings row at position, then, for a list, the choice at item in its dialog; back to the home. */
    private static void choose(MainActivity main, int... rowThenItem) {
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        idle();
        ((ListView) main.findViewById(android.R.id.list)).performItemClick(null, rowThenItem[0], 0);
        idle();
        if (rowThenItem.length > 1) {
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, rowThenItem[1], 0);
            idle();
        }
        main.onBackPressed();
        idle();
    }

    /** The texts a view draws. */
    private static List<String> texts(View view) {
        List<String> drawn = new ArrayList<>();
        // createBitmap rejects a zero width or height, which a view gets before layout.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Records the text instead of drawing it. Only this drawText overload is captured.
                drawn.add(text);
            }
        };
        canvas.save(); // the widget restores one save more than it makes, as its parent's draw allows
        view.draw(canvas);
        return drawn;
    }


    /** The strip's first day: its low and high (13° and 20° in the stub) in °F, and its wind (15 km/h) in mph. */
    private static void assertStripInFahrenheitAndMph(MainActivity main) {
        WeatherWidget day = TestSupport.find(main.findViewById(R.id.home_screen), WeatherWidget.class).get(0);
        // 13 °C is 55.4 °F, shown as "55°"; 20 °C is exactly 68 °F.
        assertEquals(Arrays.asList("55°", "68°"), texts(day).subList(1, 3));
        ((WeatherSettings) ServiceLocator.get(WeatherSettings.class.getName())).setDataListener(MapDataType.WIND);
        idle();
        // 15 km/h is 9.3 mph, shown as "9".
        assertEquals("9", texts(day).get(1));
    }

    @Test
    public void fahrenheitAndMphChangeTheStripAtOnceAndAfterARestart() throws Exception {
        server = TestSupport.startServer();
        MainActivity main = TestSupport.launch();
        choose(main, 0, 1); // temperature: Fahrenheit
        choose(main, 1, 1); // wind: mph
        assertStripInFahrenheitAndMph(main);

        // Runs the init again so the settings are read back from the saved preferences.
        AppInitializer.init(RuntimeEnvironment.getApplication()); // a new process: its settings read the preferences
        assertStripInFahrenheitAndMph(TestSupport.launch());
    }

    @Test
    public void turningTheStripAndTheAlertsOffHidesThem() throws Exception {
        server = TestSupport.startServer();
        MainActivity main = TestSupport.launch();
        View strip = TestSupport.find(main.findViewById(R.id.home_screen), FavorisLayout.class).get(0);
        // Collected before the choices, so the same views are checked after them.
        List<AlarmView> alarms = TestSupport.find(main.findViewById(R.id.map_frame), AlarmView.class);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertTrue(alarms.stream().anyMatch(a -> a.getVisibility() == View.VISIBLE));

        choose(main, 3); // favourites strip
        choose(main, 4); // alerts
        assertEquals(View.GONE, strip.getVisibility());
        // Not VISIBLE, so either GONE or INVISIBLE passes.
        for (AlarmView alarm : alarms) assertNotEquals(View.VISIBLE, alarm.getVisibility());
    }
}
