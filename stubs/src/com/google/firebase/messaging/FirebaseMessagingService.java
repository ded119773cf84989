// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (not served here): a Service that
// turns the intents FCM delivers into calls, on a background thread as FCM does, then stops itself.
// Action "com.google.firebase.MESSAGING_EVENT": onMessageReceived(a RemoteMessage of the extras);
// action "com.google.firebase.messaging.NEW_TOKEN": onNewToken(extra "token"). A crash in either
// is rethrown on the main looper, as an uncaught exception would end the app.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {

    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "firebase-messaging");
        t.setDaemon(true);
        return t;
    });

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        EXECUTOR.execute(() -> {
            try {
                if (intent != null && "com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
                    onNewToken(intent.getStringExtra("token"));
                } else if (intent != null && "com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
                    onMessageReceived(new RemoteMessage(intent.getExtras()));
                }
            } catch (RuntimeException e) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    throw e;
                });
            }
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
