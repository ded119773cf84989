/*
 * Caches decoded images in three maps (bitmaps by resource ID, bitmaps by file path and drawables
 * by asset path) so that repeated requests reuse one object. getInstance returns one lazily
 * created shared instance, and setActive(false) makes every getter return null while leaving the
 * caches intact. Resource and asset decodes share one Options object, so setMetrics must run
 * before them for density scaling to apply.
 */
package com.apps.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Class responsible for keeping the references of loaded bitmaps and decoding the necessary ones
 */
public class BitmapManager {
    private String TAG = this.getClass().getSimpleName();
    private boolean mActive = true;
    private HashMap<Integer, Bitmap> mBitmaps = new HashMap();
    private HashMap<String, Bitmap> sBitmaps = new HashMap();
    private HashMap<String, Drawable> drawables = new HashMap();
    private BitmapFactory.Options mOptions = new BitmapFactory.Options();
    DisplayMetrics metrics;

    public BitmapManager() {
        mOptions.inPurgeable = true;
    }

    /**
     * The holder class loads on the first getInstance call, and the instance is created at that
     * point.
     */
    private static class BitmapHelperHolder {
        private static final BitmapManager INSTANCE = new BitmapManager();
    }

    public static BitmapManager getInstance() {
        return BitmapHelperHolder.INSTANCE;
    }

    public Bitmap getBitmap(int bitmapID, Context c) {
        if (!mActive) return null;
        // A cached bitmap that has been recycled is decoded again; a failed decode caches nothing,
        // so the next call retries.
        if (!mBitmaps.containsKey(bitmapID) || (mBitmaps.get(bitmapID) != null && (mBitmaps.get(bitmapID).isRecycled()))) {
            Bitmap bmp = BitmapFactory.decodeResource(c.getResources(), bitmapID, mOptions);
            if (bmp == null) return null;
            mBitmaps.put(bitmapID, bmp);
        }
        return mBitmaps.get(bitmapID);
    }

    public Bitmap getBitmap(String path,Context c) {
        if (!mActive) return null;

        if (!sBitmaps.containsKey(path) || (sBitmaps.get(path) != null && (sBitmaps.get(path).isRecycled()))) {
            // This decode leaves out mOptions, so the density settings from setMetrics do not
            // affect bitmaps loaded from files.
            Bitmap bmp = BitmapFactory.decodeFile(path);

            if (bmp == null) return null;
            sBitmaps.put(path, bmp);
        }

        return sBitmaps.get(path);
    }


    public Drawable getDrawable(String textureURL, Context c) {
        if (!mActive) return null;

        // Once created, a drawable stays cached; an IOException stores nothing and returns null.
        if (!drawables.containsKey(textureURL)){
            InputStream istr = null;
            Bitmap bmp = null;
            try {
                istr = c.getAssets().open(textureURL);
                bmp = BitmapFactory.decodeStream(istr, null, mOptions);
                drawables.put(textureURL, new BitmapDrawable(c.getResources(), bmp));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (istr != null) try { istr.close(); } catch (IOException e) { }
            }
            if (bmp == null) return null;
        }

        return drawables.get(textureURL);
    }

    public boolean isActive() {
        return mActive;
    }

    /**
     * Only the resource-ID cache is emptied; file bitmaps and drawables stay cached.
     */
    public void recycleBitmaps() {
        for(Map.Entry<Integer, Bitmap> item:mBitmaps.entrySet()){
        }
        mBitmaps.clear();
    }

    public BitmapManager setActive(boolean active) {
        mActive = active;
        return this;
    }

    public void setMetrics(DisplayMetrics _metrics){
        metrics = _metrics;

        // With inDensity fixed at 160, a 100-pixel-wide image decoded for a 480 dpi screen comes
        // out 300 pixels wide; metrics must not be null.
        mOptions.inTargetDensity = mOptions.inScreenDensity = metrics.densityDpi;
        mOptions.inDensity = 160;
    }
}
