// Stand-in for the Google Maps SDK's GoogleMap (not served here). It keeps its camera (target and zoom;
// setLatLngBoundsForCameraTarget keeps the target inside bounds) and its markers, and draws them as its
// MapView's background (no tiles: Web Mercator, 256 dp to the world at zoom 0). It fires the listeners the
// code sets: a drag on the view moves the camera (camera-move listener at each step, camera-idle at the
// end); a camera change made by the code fires both once, through the main looper; a tap on a marker fires
// the marker-click listener (no listener, or false: its info window shows); a tap on a shown info window
// fires the info-window-click listener.
package com.google.android.gms.maps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap extends Drawable implements View.OnTouchListener {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int touchSlop;
    private LatLng target = new LatLng(0, 0);
    private float zoom = 1;
    private LatLngBounds bounds;
    private OnCameraIdleListener idleListener;
    private OnCameraMoveListener moveListener;
    private OnInfoWindowClickListener infoWindowListener;
    private OnMarkerClickListener markerListener;
    private boolean cameraChangePending;
    private boolean dragging;
    private float downX, downY, lastX, lastY;

    public GoogleMap(View view) {
        this.view = view;
        density = view.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        paint.setTextSize(14 * density);
        view.setBackground(this);
        view.setOnTouchListener(this);
    }

    /** One plain map here. */
    public void setMapType(int type) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this);
        markers.add(marker);
        invalidateSelf();
        return marker;
    }

    /** The camera moves at once, without animation. */
    public void animateCamera(CameraPosition update) {
        zoom = update.zoom;
        moveTo(update.target);
        cameraChanged();
    }

    /** A target outside the bounds moves inside. */
    public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
        this.bounds = bounds;
        if (moveTo(target)) {
            cameraChanged();
        }
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    private boolean moveTo(LatLng to) {
        double lat = to.latitude, lng = to.longitude;
        if (bounds != null) {
            lat = Math.max(bounds.southwest.latitude, Math.min(bounds.northeast.latitude, lat));
            lng = Math.max(bounds.southwest.longitude, Math.min(bounds.northeast.longitude, lng));
        }
        boolean moved = lat != target.latitude || lng != target.longitude;
        target = new LatLng(lat, lng);
        invalidateSelf();
        return moved;
    }

    private void cameraChanged() {
        if (!cameraChangePending) {
            cameraChangePending = true;
            new Handler(Looper.getMainLooper()).post(() -> {
                cameraChangePending = false;
                if (moveListener != null) moveListener.onCameraMove();
                if (idleListener != null) idleListener.onCameraIdle();
            });
        }
    }

    private static double worldX(double lng) {
        return (lng + 180) / 360;
    }

    private static double worldY(double lat) {
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private double scale() {
        return 256 * density * Math.pow(2, zoom);
    }

    private PointF toScreen(LatLng point) {
        double scale = scale();
        return new PointF(view.getWidth() / 2f + (float) ((worldX(point.longitude) - worldX(target.longitude)) * scale),
                view.getHeight() / 2f + (float) ((worldY(point.latitude) - worldY(target.latitude)) * scale));
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private RectF infoWindow(Marker marker, PointF at) {
        float half = Math.max(paint.measureText(text(marker.getTitle())), paint.measureText(text(marker.getSnippet()))) / 2 + 8 * density;
        return new RectF(at.x - half, at.y - 60 * density, at.x + half, at.y - 12 * density);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawColor(0xFFE8E4D8);
        if (bounds != null) {
            PointF sw = toScreen(bounds.southwest), ne = toScreen(bounds.northeast);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            paint.setColor(0xFF4A90C8);
            canvas.drawRect(sw.x, ne.y, ne.x, sw.y, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        for (Marker marker : markers) {
            PointF at = toScreen(marker.getPosition());
            paint.setColor(0xFFD03030);
            canvas.drawCircle(at.x, at.y, 10 * density, paint);
            if (marker.isInfoWindowShown()) {
                RectF box = infoWindow(marker, at);
                paint.setColor(Color.WHITE);
                canvas.drawRect(box, paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(text(marker.getTitle()), box.left + 8 * density, box.top + 20 * density, paint);
                canvas.drawText(text(marker.getSnippet()), box.left + 8 * density, box.top + 40 * density, paint);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging || Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    double x = worldX(target.longitude) - (event.getX() - lastX) / scale();
                    double y = worldY(target.latitude) - (event.getY() - lastY) / scale();
                    moveTo(new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180));
                    lastX = event.getX();
                    lastY = event.getY();
                    if (moveListener != null) moveListener.onCameraMove();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (idleListener != null) idleListener.onCameraIdle();
                } else {
                    tap(event.getX(), event.getY());
                }
                break;
        }
        return true;
    }

    private void tap(float x, float y) {
        for (int k = markers.size() - 1; k >= 0; k--) {
            Marker marker = markers.get(k);
            PointF at = toScreen(marker.getPosition());
            if (marker.isInfoWindowShown() && infoWindow(marker, at).contains(x, y)) {
                if (infoWindowListener != null) infoWindowListener.onInfoWindowClick(marker);
                return;
            }
            if (Math.hypot(x - at.x, y - at.y) <= 24 * density) {
                if (markerListener == null || !markerListener.onMarkerClick(marker)) marker.showInfoWindow();
                return;
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
