// Stand-in for Firebase Remote Config (not served here). setDefaultsAsync(int) reads the defaults from
// an XML resource (<defaultsMap><entry><key/><value/></entry></defaultsMap>); fetchAndActivate()
// reads the values the server would send from the Java properties file named by the system property
// "stub.remoteconfig.file" and activates them; without it the fetch fails, as offline, and the defaults
// stay. getString: the active value, else the default, else "". One instance per application.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.app.Application;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Application app;
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig(Application app) {
        this.app = app;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        Application app = ActivityThread.currentApplication();
        if (instance == null || instance.app != app) {
            instance = new FirebaseRemoteConfig(app);
        }
        return instance;
    }

    /** setConfigSettingsAsync: the stand-in fetches on every call, whatever the minimum interval. */
    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
    }

    public void setDefaultsAsync(int xmlRes) {
        defaults.clear();
        XmlResourceParser parser = app.getResources().getXml(xmlRes);
        try {
            String tag = null, key = null, value = "";
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        defaults.put(key, value);
                        key = null;
                        value = "";
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            Log.e("FirebaseRemoteConfig", "defaults not read", e);
        } finally {
            parser.close();
        }
    }

    /** True once fetched values are active. */
    public Task<Boolean> fetchAndActivate() {
        String file = System.getProperty("stub.remoteconfig.file");
        if (file == null) {
            return Tasks.forException(new IOException("Remote Config is offline (stub.remoteconfig.file not set)"));
        }
        Properties fetched = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            fetched.load(in);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        active.clear();
        for (String key : fetched.stringPropertyNames()) {
            active.put(key, fetched.getProperty(key));
        }
        return Tasks.forResult(true);
    }

    public String getString(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value == null ? "" : value;
    }
}
