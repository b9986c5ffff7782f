package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps (a renderer, not rebuilt). It draws nothing of the world: it keeps the
 * markers, lines and camera that the app sets, draws the visible markers and lines on a plain
 * view, and turns a tap into the point under it by a linear projection around the camera target
 * (256 pixels for 360 degrees at zoom 0, doubling with each zoom level). A tap on a marker goes to
 * the marker-click listener (the one drawn last, where they overlap), any other tap to the
 * map-click listener.
 */
public class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private static final float TAP_RADIUS_DP = 24;

    private final View mView;
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private LatLng mTarget = new LatLng(0, 0);
    private float mZoom = 2;
    private OnMapClickListener mMapClickListener;
    private OnMarkerClickListener mMarkerClickListener;

    GoogleMap(View view) {
        mView = view;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        mView.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        mPolylines.add(polyline);
        mView.invalidate();
        return polyline;
    }

    public void clear() {
        mMarkers.clear();
        mPolylines.clear();
        mView.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            int width = (update.width > 0 ? update.width : mView.getWidth()) - 2 * update.padding;
            int height = (update.height > 0 ? update.height : mView.getHeight()) - 2 * update.padding;
            double latSpan = update.bounds.northeast.latitude - update.bounds.southwest.latitude;
            double lngSpan = update.bounds.northeast.longitude - update.bounds.southwest.longitude;
            double degreesPerPixel = Math.max(latSpan / Math.max(height, 1), lngSpan / Math.max(width, 1));
            mTarget = update.bounds.getCenter();
            if (degreesPerPixel > 0) {
                mZoom = (float) Math.min(21, Math.log(360 / (256 * degreesPerPixel)) / Math.log(2));
            }
        }
        if (update.target != null) {
            mTarget = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            mZoom = update.zoom;
        }
        mView.invalidate();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    int width() {
        return mView.getWidth();
    }

    int height() {
        return mView.getHeight();
    }

    /** Stand-in only: the markers that the app has added and not cleared, for a look from outside. */
    public List<Marker> getMarkers() {
        return mMarkers;
    }

    /** Stand-in only: the lines that the app has added and not cleared, for a look from outside. */
    public List<Polyline> getPolylines() {
        return mPolylines;
    }

    private double pixelsPerDegree() {
        return 256 * Math.pow(2, mZoom) / 360;
    }

    PointF toScreen(LatLng point) {
        return new PointF((float) (mView.getWidth() / 2f + (point.longitude - mTarget.longitude) * pixelsPerDegree()),
                (float) (mView.getHeight() / 2f - (point.latitude - mTarget.latitude) * pixelsPerDegree()));
    }

    LatLng fromScreen(float x, float y) {
        return new LatLng(mTarget.latitude - (y - mView.getHeight() / 2f) / pixelsPerDegree(),
                mTarget.longitude + (x - mView.getWidth() / 2f) / pixelsPerDegree());
    }

    void tap(float x, float y) {
        float radius = TAP_RADIUS_DP * mView.getResources().getDisplayMetrics().density;
        // The marker drawn last is on top, so it takes the tap.
        for (int i = mMarkers.size() - 1; i >= 0; i--) {
            Marker marker = mMarkers.get(i);
            PointF at = toScreen(marker.getPosition());
            if (marker.isVisible() && Math.hypot(at.x - x, at.y - y) <= radius) {
                if (mMarkerClickListener != null) {
                    mMarkerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        if (mMapClickListener != null) {
            mMapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    void draw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawColor(Color.rgb(232, 232, 224));
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline line : mPolylines) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            for (int i = 1; line.isVisible() && i < line.getPoints().size(); i++) {
                PointF from = toScreen(line.getPoints().get(i - 1));
                PointF to = toScreen(line.getPoints().get(i));
                canvas.drawLine(from.x, from.y, to.x, to.y, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(198, 40, 40));
        for (Marker marker : mMarkers) {
            PointF at = toScreen(marker.getPosition());
            BitmapDescriptor icon = marker.getIcon();
            Bitmap picture = icon == null ? null : icon.toBitmap(mView.getResources());
            if (!marker.isVisible()) {
                continue;
            } else if (picture != null) {
                canvas.drawBitmap(picture, at.x - picture.getWidth() / 2f, at.y - picture.getHeight(), null);
            } else {
                canvas.drawCircle(at.x, at.y, 8 * mView.getResources().getDisplayMetrics().density, paint);
            }
        }
    }
}
