package com.minoza.carmozo.util;

import android.animation.ValueAnimator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Moves a map marker smoothly to a new position.
 */
public class MarkerAnimation {

    /** Moves the marker from where it is to the position over the duration, along the interpolator. */
    public static void animateMarkerToICS(final Marker marker, final LatLng position, int durationMs,
                                          final LatLngInterpolator interpolator) {
        final LatLng start = marker.getPosition();
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                marker.setPosition(interpolator.interpolate(animation.getAnimatedFraction(), start, position));
            }
        });
        animator.start();
    }
}
