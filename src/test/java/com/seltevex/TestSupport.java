package com.seltevex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared by the tests: waiting, the stub server, launching the app as the launcher does. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Idles the main looper, its clock moving with real time, until done holds (Ion and Task callbacks land there). */
    public static void until(BooleanSupplier done, long timeoutMs) {
        // clockMs is how far the looper clock has been moved. Each pass moves it by the real time
        // since, e.g. 35 ms elapsed with the clock at 20 gives idleFor(15 ms).
        long start = System.nanoTime(), deadline = start + timeoutMs * 1_000_000L, clockMs = 0;
        while (true) {
            long realMs = (System.nanoTime() - start) / 1_000_000L;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(realMs - clockMs));
            clockMs = realMs;
            if (done.getAsBoolean()) return;
            // Checked after done, so a condition that comes true on the last pass still passes.
            if (System.nanoTime() > deadline) throw new AssertionError("timed out after " + timeoutMs + " ms");
            try {
                // Sleeping gives background threads time to post their callbacks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt becomes a test failure; the thread's interrupt flag is not set
                // again.
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the stub server on stubs/data/server and makes it the app's two servers, Firestore third. */
    public static StubServer startServer() throws IOException {
        StubServer server = new StubServer(new File("stubs/data/server"));
        // The same host fills both server entries, so either one reaches the stub, and "fst" is
        // third.
        pointAt(server.host() + "-" + server.host() + "-fst");
        return server;
    }

    /**
     * What the remote config fetch brings: the server list (hosts joined by "-", "fst" = Firestore). Firestore
     * documents come from stubs/data/firestore.
     */
    public static void pointAt(String servers) throws IOException {
        Properties values = new Properties();
        values.setProperty("MorrocoWeatherArabicB_SRVS", servers);
        File file = File.createTempFile("remoteconfig", ".properties");
        // The file must outlive this call, since the system property keeps pointing at it.
        file.deleteOnExit();
        try (Writer out = new FileWriter(file)) {
            values.store(out, null);
        }
        System.setProperty("stub.remoteconfig.file", file.getPath());
        // This resets the Firestore directory on every call, so a test that wants another one must
        // set it after pointAt.
        System.setProperty("stub.firestore.dir", new File("stubs/data/firestore").getAbsolutePath());
    }

    /** Creates and shows the activity the launcher starts (SplashActivity), from the manifest's launch intent. */
    @SuppressWarnings("unchecked")
    public static Activity launchSplash() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // Null if the manifest declares no launcher activity, which fails below with a
        // NullPointerException.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Idles until the splash starts MainActivity, then creates and shows it with the splash's intent. */
    public static MainActivity toMain(Activity splash, long timeoutMs) {
        // peek leaves the intent in place; the get below takes it.
        until(() -> shadowOf(splash).peekNextStartedActivity() != null, timeoutMs);
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (!MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the splash started " + next);
        }
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** The app from its launcher to MainActivity. */
    public static MainActivity launch() throws ClassNotFoundException {
        return toMain(launchSplash(), 30000);
    }

    /** Every view of the given type in the tree under view, in layout order. */
    public static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The view itself is included when it matches, and comes before its children.
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(find(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }
}
