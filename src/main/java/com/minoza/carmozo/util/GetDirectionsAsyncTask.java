/*
 * Runs one Directions request off the main thread. doInBackground builds the request URL from the
 * map's keys, reads the whole reply, decodes every step polyline of the first leg of the first
 * route into one point list, and keeps that leg's duration text. onPostExecute then hands both to
 * the fragment on the main thread. Any failure is logged and yields the points gathered so far,
 * with a null duration, since the duration is set last.
 */
package com.minoza.carmozo.util;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.minoza.carmozo.activity.fragment.DriverTrackerFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.Scanner;

/**
 * Asks the Directions service for the route between the points of the map (user_current_lat/long
 * to destination_lat/long, by directions_mode) and hands its points and duration to the fragment.
 * The system property carmozo.directionsUrl points it at another Directions service.
 */
public class GetDirectionsAsyncTask extends AsyncTask<Map<String, String>, Object, ArrayList<LatLng>> {

    private final DriverTrackerFragment mFragment;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs after it.
     */
    private String mDuration;

    public GetDirectionsAsyncTask(DriverTrackerFragment fragment) {
        mFragment = fragment;
    }

    @SafeVarargs
    @Override
    protected final ArrayList<LatLng> doInBackground(Map<String, String>... params) {
        Map<String, String> map = params[0];
        ArrayList<LatLng> points = new ArrayList<>();
        try {
            String url = System.getProperty("carmozo.directionsUrl", "https://maps.googleapis.com/maps/api/directions/json?")
                    + "origin=" + map.get("user_current_lat") + "," + map.get("user_current_long")
                    + "&destination=" + map.get("destination_lat") + "," + map.get("destination_long")
                    + "&mode=" + map.get("directions_mode");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            // The \A delimiter makes next() return the whole stream as one token. Only
            // routes[0].legs[0] is read, so an empty routes array throws and lands in the catch
            // with no points.
            JSONObject leg = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
                    .getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(0);
            in.close();
            JSONArray steps = leg.getJSONArray("steps");
            for (int i = 0; i < steps.length(); i++) {
                points.addAll(PolyUtil.decode(steps.getJSONObject(i).getJSONObject("polyline").getString("points")));
            }
            mDuration = leg.getJSONObject("duration").getString("text");
        } catch (Exception e) {
            LogUtils.LOGE("GetDirectionsAsyncTask", e.toString());
        }
        return points;
    }

    @Override
    protected void onPostExecute(ArrayList<LatLng> points) {
        mFragment.handleGetDirectionsResult(points, mDuration);
    }
}
