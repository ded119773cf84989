/*
 * Receives Firebase messages and turns each data payload into a notification. Channels are created
 * on Android 8 and later, the sender picks the channel, an optional image URL is downloaded for a
 * picture-style notification, and the payload's action name becomes the action of an intent to the
 * splash activity, wrapped in a task stack. onMessageReceived fills the notificationManager field
 * before createNotificationChannels reads it. On a token refresh, the new token is compared with
 * the one kept in the preferences file named after MainActivity and is stored when it differs.
 */
package com.seltevex;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.seltevex.meteomarocarabic.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.weather3.ServiceLocator;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import app.weather2.WeatherSettings;

public class MyFcmListenerService extends FirebaseMessagingService {
    /**
     * Set at the start of every onMessageReceived; while it is null, createNotificationChannels
     * creates no channel.
     */
    private NotificationManager notificationManager;

    /**
     * Returns null on any IOException; a failed decode also yields null. The stream is closed and
     * the connection let go, on success or failure.
     */
    public static Bitmap downloadBitmap(String url) {
        HttpURLConnection httpConn = null;
        try {
            httpConn = (HttpURLConnection) new URL(url).openConnection();
            httpConn.setDoInput(true);
            httpConn.connect();
            InputStream input = httpConn.getInputStream();
            Bitmap mBitmap = BitmapFactory.decodeStream(input);
            input.close();

            return mBitmap;
        } catch (IOException e) {
            return null;
        } finally {
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
    }

    /**
     * Reads the preferences file named after MainActivity's simple name, the same file
     * saveFcmToken writes.
     */
    private SharedPreferences getPreferences(Context ctx) {
        return this.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    // Setup the notification channel for devices running Android 8 and later
    private void createNotificationChannels(){
        // Create Main channel.
        CharSequence name = getResources().getString(R.string.main_channel_name);
        String description = getResources().getString(R.string.main_channel_description);

        // Both channels share this importance, red lights and vibration; their ids must match the
        // two ids onMessageReceived chooses between.
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel("WEATHER_MAIN_CHANNEL", name, importance);
        channel.setDescription(description);
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.enableVibration(true);

        if (notificationManager != null){
            notificationManager.createNotificationChannel(channel);
        }

        // Create Secondary channel
        CharSequence secondChannelName = getResources().getString(R.string.second_channel_name);
        String secondChannelDescription = getResources().getString(R.string.second_channel_description);

        NotificationChannel secondChannel = new NotificationChannel("WEATHER_SECOND_CHANNEL", secondChannelName, importance);
        secondChannel.setDescription(secondChannelDescription);
        secondChannel.enableLights(true);
        secondChannel.setLightColor(Color.RED);
        secondChannel.enableVibration(true);

        if (notificationManager != null){
            notificationManager.createNotificationChannel(secondChannel);
        }
    }

    private String getSavedFcmToken(Context ctx) {
        // Falls back to an empty string when no token is saved, so the first token always differs
        // from it.
        String regid = getPreferences(ctx).getString("fcm_token", "");

        return regid;
    }

    private void saveFcmToken(Context ctx, String regId) {
        final SharedPreferences prefs = ctx.getSharedPreferences(
                MainActivity.class.getSimpleName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("fcm_token", regId);
        // commit writes synchronously, so the token is stored before onNewToken returns.
        editor.commit();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Create notification channels if api >= 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannels();
        }

        String from = remoteMessage.getFrom();

        Map<String, String> messageBundle = remoteMessage.getData();
        // Each value is null when its key is missing from the data payload.
        String messageText = messageBundle.get("message");
        String actionName = messageBundle.get("actionname");
        String title = messageBundle.get("title");
        String id = messageBundle.get("id");
        String date = messageBundle.get("date");
        String imageUrl = messageBundle.get("imageurl");
        String type = messageBundle.get("type");


        // Only messages without a sender, or from a weather alerts sender, go to the main channel
        String channelId;
        // For example, a sender of /topics/WEATHER_ALERTS contains the marker and goes to the main
        // channel, while /topics/news goes to the second channel.
        if (from != null && !from.contains("WEATHER_ALERTS")){
            channelId = "WEATHER_SECOND_CHANNEL";
        }
        else{
            channelId = "WEATHER_MAIN_CHANNEL";
        }

        // Default builder: big-text style, so a long message can be expanded.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageText))
                .setContentText(messageText)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        // A non-empty URL other than NONE replaces the whole builder with a big-picture one. The
        // download blocks this call, and a failed download leaves the bitmap null.
        if (imageUrl != null && imageUrl.length() != 0 && !imageUrl.equals("NONE")) {

            Bitmap myBitmap = downloadBitmap(imageUrl);
            builder = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setLargeIcon(myBitmap)
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(myBitmap))
                    .setContentText(messageText)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        // Only the four known action names pass through; anything else, including a missing
        // actionname, becomes DEFAULT_NOTIFICATION_INTENT.
        Intent intent = new Intent(this, SplashActivity.class);
        if ("OPEN_ALERT_FRAGMENT_ACTION".equals(actionName)) {
            intent.setAction("OPEN_ALERT_FRAGMENT_ACTION");
        }
        else if ("OPEN_DETAILED_FORECAST_FRAGMENT_ACTION".equals(actionName)) {
            intent.setAction("OPEN_DETAILED_FORECAST_FRAGMENT_ACTION");
        }
        else if ("OPEN_LOCAL_NEWS_FRAGMENT_ACTION".equals(actionName)) {
            intent.setAction("OPEN_LOCAL_NEWS_FRAGMENT_ACTION");
        }
        else if ("OPEN_MAIN_ACTION".equals(actionName)) {
            intent.setAction("OPEN_MAIN_ACTION");
        } else {
            intent.setAction("DEFAULT_NOTIFICATION_INTENT");
        }

        // The back stack is built from SplashActivity's declared parent activities, so going back
        // from the opened screen moves through them.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(SplashActivity.class);
        stackBuilder.addNextIntent(intent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so each new
        // notification's intent replaces extras of the previous one. Immutable: Android 12 and later
        // refuse a pending intent without a mutability flag.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        builder.setContentIntent(resultPendingIntent);
        builder.setChannelId(channelId);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Ids fall in 0 to 59999; a repeated id replaces the notification already shown under it.
        Random rand = new Random();
        int n = rand.nextInt(60000);

        mNotificationManager.notify(n, builder.build());
    }

    // @param token The new token.
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // On first run the stored value is empty, so any new token differs and is saved.
        String regId = getSavedFcmToken(MeteoMaroc.getAppContext());
        if (regId != null) {
            if( !regId.equals(token) ) {
                // The settings object from the service locator supplies the API base and the
                // header map; the token is added to that map under the key token.
                WeatherSettings appState = ServiceLocator.get(WeatherSettings.class.getName());

                final String url = appState.apiBase;
                Map<String, List<String>> headermap = appState.getHeaders();
                try {
                    // The token is percent-encoded as UTF-8; for example, a colon in the token
                    // becomes %3A.
                    headermap.put("token", Arrays.asList(URLEncoder.encode(token, "UTF-8")));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Saved only when the token changed, so the stored value is always the latest
                // token seen.
                this.saveFcmToken(MeteoMaroc.getAppContext(), token);
            }
        }
    }
}
