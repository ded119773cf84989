/*
 * Application subclass that runs the app-wide initializer as soon as a base context is attached,
 * then keeps the application context in a static field so code without a context can reach it
 * through either static getter.
 */
package com.seltevex;

import android.app.Application;
import android.content.Context;

import bootstrap.AppInitializer;

public class MeteoMaroc extends Application
{
    private static Context appContext;

    public MeteoMaroc()
    {
        super();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext(){
        return MeteoMaroc.appContext;
    }

    public static Context getContext(){
        return MeteoMaroc.appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppInitializer.init(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        MeteoMaroc.appContext = getApplicationContext();
    }
}
