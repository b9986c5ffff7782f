package com.minoza.carmozo.util;

import com.google.android.gms.maps.model.LatLng;

/**
 * Gives the point a fraction of the way from one point to another.
 */
public interface LatLngInterpolator {

    LatLng interpolate(float fraction, LatLng from, LatLng to);

    /** Along the great circle through both points. */
    class Spherical implements LatLngInterpolator {

        @Override
        public LatLng interpolate(float fraction, LatLng from, LatLng to) {
            double[] a = vector(from);
            double[] b = vector(to);
            double angle = Math.acos(Math.max(-1, Math.min(1, a[0] * b[0] + a[1] * b[1] + a[2] * b[2])));
            if (angle < 1e-12) {
                return from;
            }
            double wa = Math.sin((1 - fraction) * angle) / Math.sin(angle);
            double wb = Math.sin(fraction * angle) / Math.sin(angle);
            double x = wa * a[0] + wb * b[0];
            double y = wa * a[1] + wb * b[1];
            double z = wa * a[2] + wb * b[2];
            return new LatLng(Math.toDegrees(Math.atan2(z, Math.hypot(x, y))), Math.toDegrees(Math.atan2(y, x)));
        }

        /** The point as a unit vector from the earth's centre. */
        private static double[] vector(LatLng point) {
            double lat = Math.toRadians(point.latitude);
            double lng = Math.toRadians(point.longitude);
            return new double[]{Math.cos(lat) * Math.cos(lng), Math.cos(lat) * Math.sin(lng), Math.sin(lat)};
        }
    }
}
