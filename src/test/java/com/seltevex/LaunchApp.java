/*
 * Runs the app as a JUnit test against a StubServer: it launches the splash, waits up to 30 s for
 * MainActivity, pauses about a second, then prints the repository's city count. show prints every
 * visible non-empty text of an activity's view tree and saves a PNG of its decor view.
 */
package com.seltevex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import app.weather2.ForecastRepository;
import app.weather3.ServiceLocator;
import stubserver.StubServer;

/**
 * The start command (mvn -q -Prun test): the app on the stub server, from the launcher to MainActivity. Prints the
 * texts on each screen and saves a screenshot of each under target/launch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LaunchApp {

    @Test
    public void start() throws Exception {
        StubServer server = TestSupport.startServer();
        // The server is stopped even when launching or drawing fails.
        try {
            Activity splash = TestSupport.launchSplash();
            show("splash", splash);
            MainActivity main = TestSupport.toMain(splash, 30000);
            long settled = System.nanoTime() + 1_000_000_000L; // let the home screen draw
            // until polls for up to 5 s for the one-second deadline.
            TestSupport.until(() -> System.nanoTime() > settled, 5000);
            ForecastRepository repository = (ForecastRepository) ServiceLocator.get(ForecastRepository.class.getName());
            System.out.println("forecasts loaded: " + repository.getAllCities().size() + " cities");
            show("main", main);
        } finally {
            server.stop();
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        printTexts(root);
        // An activity never laid out has width 0; it is measured exactly at 1233 by 2673 px, which
        // is the 411 by 891 dp screen times 3 for xxhdpi.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2673, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The screenshots.dir system property overrides the target/launch folder.
        File file = new File(System.getProperty("screenshots.dir", "target/launch"), name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file);
    }

    private static void printTexts(View view) {
        // A hidden view ends the walk for its whole subtree.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
