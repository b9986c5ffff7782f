package com.minoza.carmozo.poi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.LruCache;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.ui.IconGenerator;
import com.minoza.carmozo.R;
import com.minoza.carmozo.util.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A utility class for interacting with Google maps API for POI Routes/ETA
 */
public final class POIService {

    /**
     * Caps the cached Directions responses. LruCache counts each JSONObject as one entry by
     * default, so at most 50 URLs are kept and the least recently used is dropped first.
     */
    private static final int MAX_ENTRIES_TO_CACHE = 50;
    private static POIService thisInstance;

    /**
     * Static, so the singleton and every task share one cache for the life of the process, keyed
     * by the full request URL.
     */
    private static LruCache<String, JSONObject> cachedResponses = new LruCache<>(MAX_ENTRIES_TO_CACHE);

    private POIService() {

    }

    /**
     * Synchronized so that two concurrent first calls cannot create two instances.
     */
    public synchronized static POIService getInstance() {
        if (thisInstance == null) {
            thisInstance = new POIService();
        }
        return thisInstance;
    }

    // Generate a Google Directions request URL
    private static String getDirectionsUrl(LatLng origin, LatLng dest) {
        // Origin location
        String str_origin = String.format(Locale.US, "origin=%.3f,%.3f", origin.latitude,
                origin.longitude);

        // Destination location
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;

        // The origin is rounded to three decimals (12.34567 becomes 12.346, about 110 m of
        // latitude) while the destination keeps full precision. Small moves of the origin
        // therefore produce the same URL and hit the same cache entry. Locale.US keeps the decimal
        // point whatever the device's language is. The system property carmozo.directionsUrl
        // points the request at another Directions service.
        String parameters = str_origin + "&" + str_dest + "&sensor=false";
        String url = System.getProperty("carmozo.directionsUrl", "https://maps.googleapis.com/maps/api/directions/json?") + parameters;
        Log.d("POIService", url);
        return url;
    }

    // Generate an icon from the given text and initialize polylines for later driving path
    private static POIRoute parse(POIInfo p, JSONObject jObject, Context context) {
        // Only the marker background depends on authorization. The icon text is always the leg
        // distance.
        Drawable drawable;
        if (p.isAuthorized()) {
            drawable = ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.exclusive_map);
        } else {
            drawable = ContextCompat.getDrawable(context.getApplicationContext(), R.drawable.multibrand_map);
        }
        IconGenerator iconGenerator = new IconGenerator(context);
        iconGenerator.setContentPadding(8, 10, 8, 20);
        iconGenerator.setBackground(drawable);
        iconGenerator.setTextAppearance(R.style.POIMarkerTextAppearance);

        // Returns on the first leg of the first route. It yields null when routes or legs are
        // empty, or when a field is missing or has the wrong type, since those exceptions are
        // caught below.
        try {
            JSONArray jRoutes = jObject.getJSONArray("routes");
            for (int i = 0; i < jRoutes.length(); i++) {
                List<PolylineOptions> path = new ArrayList<>();
                JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");

                // Only the first leg is used
                for (int j = 0; j < jLegs.length(); j++) {
                    JSONObject routeLeg = jLegs.getJSONObject(j);
                    // Fetch routes for this leg..
                    JSONArray jSteps = routeLeg.getJSONArray("steps");
                    // Each step becomes its own polyline in path, in step order, all with the same
                    // width and colour.
                    for (int l = 0; l < jSteps.length(); l++) {
                        String polyLine = (String) jSteps.getJSONObject(l).getJSONObject("polyline").get("points");
                        List<LatLng> decodedPoly = PolyUtil.decode(polyLine);
                        PolylineOptions newPolyLine = new PolylineOptions()
                                .addAll(decodedPoly)
                                .width(8)
                                .color(context.getResources().getColor(R.color.colorPrimaryDark));
                        path.add(newPolyLine);
                    }
                    String distanceText = routeLeg.getJSONObject("distance").getString("text");
                    String timeText = routeLeg.getJSONObject("duration").getString("text");

                    // Now generate a custom icon and the marker options
                    Bitmap bitmap = iconGenerator.makeIcon(distanceText);
                    // The marker is placed at the POI itself, not at the decoded end of the route.
                    MarkerOptions markerOptions = new MarkerOptions().position(p.getLatLon())
                            .draggable(false)
                            .icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                    // POIRoute for the given POI
                    POIRoute poiRoute = new POIRoute(p, path, distanceText, timeText);
                    poiRoute.setMarkerOptions(markerOptions);
                    return poiRoute;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for an empty routes or legs array and after any parse error.
        LogUtils.LOGD("FetchRoutesTask:", "parse failed null");
        return null;
    }

    // Fetch the routes, using the listener to return the values back..
    public void fetchRoutes(LatLng from, List<? extends POIInfo> pois, POIListener listener) {
        // Runs as an AsyncTask. The result reaches the listener on the main thread, or not at all
        // if the listener has been collected first.
        new FetchRoutesTask(from, listener).execute(pois);
    }

    /**
     * Listener for polling for the routes.
     *
     */
    public interface POIListener {
        /**
         * This is invoked when the routes have been fetched and parsed.
         *
         * @param poiRoutes the list of fetched POI routes.
         */
        void onRouteFetchSuccess(List<POIRoute> poiRoutes);

        /**
         * This is invoked when the route could not be fetched.
         */
        void onRouteFetchFailed();

        /**
         * The task calls this from its background thread to get a Context for resources and icon
         * generation.
         */
        Context getContext();
    }

    /**
     * POI Request Task to (asynchronously) fetch the routes. This queries Google Maps API to get information
     * about the journey.
     * <p>
     * Uses AsyncTask to run away from the main UI thread. For each POI a directions URL is built,
     * its response is downloaded (or taken from the cache) and parsed into a route. The routes are
     * handed to the listener in onPostExecute.
     */
    private static class FetchRoutesTask extends AsyncTask<List<? extends POIInfo>, Integer, List<POIRoute>> {
        private final LatLng from;
        /**
         * Weak, so a running task does not keep the listener and its Context reachable. Every use
         * must tolerate get() returning null.
         */
        private WeakReference<POIListener> listener;

        public FetchRoutesTask(LatLng from, POIListener listener) {
            this.from = from;
            this.listener = new WeakReference<>(listener);
        }

        // A method to download json data from url
        private static String downloadUrl(String strUrl) throws IOException {
            // Any failure is logged and an empty string is returned instead of an exception. Only
            // closing the stream can throw IOException.
            String data = "";
            InputStream iStream = null;
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(strUrl);

                // Creating an http connection to communicate with url
                urlConnection = (HttpURLConnection) url.openConnection();

                // Connecting to url
                urlConnection.connect();

                // Reading data from url
                iStream = urlConnection.getInputStream();

                BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

                StringBuffer sb = new StringBuffer();

                String line;
                // readLine drops line breaks, which JSON parsing does not need.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                data = sb.toString();

                br.close();

            } catch (Exception e) {
                Log.d("Exception", e.toString());
            } finally {
                if (iStream != null) {
                    iStream.close();
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return data;
        }

        private POIRoute getRoute(LatLng from, POIInfo poi) {
            String url = getDirectionsUrl(from, poi.getLatLon());
            try {
                // A hit needs the same destination and an origin equal to three decimals.
                JSONObject routes = cachedResponses.get(url);
                if (routes == null) {
                    LogUtils.LOGD("FetchRoutesTask", "Cache miss for " + url);
                    // Pause briefly before each uncached request
                    try {
                        // Waits 300 ms before each network request only; cached results skip the
                        // wait. Ten uncached POIs therefore add at least 3 s.
                        Thread.sleep(300);
                    } catch (Exception ignored) {

                    }
                    String data = downloadUrl(url);
                    // An empty or malformed download throws here, before the put, and an error
                    // status is not kept, so failed downloads are never cached.
                    routes = new JSONObject(data);
                    if ("OK".equals(routes.optString("status"))) {
                        cachedResponses.put(url, routes);
                    }
                } else {
                    LogUtils.LOGD("FetchRoutesTask", "From cache...");
                }
                if (routes != null) {
                    return parse(poi, routes, listener.get().getContext());
                }
            } catch (Exception e) {
                Log.d("Exception", e.toString());
            }
            return null;
        }

        @SafeVarargs
        @Override
        protected final List<POIRoute> doInBackground(List<? extends POIInfo>... lists) {
            List<POIRoute> routes = new ArrayList<>();
            // Only the first list passed to execute is processed.
            for (POIInfo poi : lists[0]) {
                // Checked before each POI so the loop stops once the listener is gone. It returns
                // null rather than partial results.
                if (listener.get() == null) {
                    LogUtils.LOGD("FetchRoutesTask:", "Terminating, since no listeners...");
                    return null;
                }
                POIRoute route = getRoute(from, poi);
                // POIs without a route are skipped, so the result can be shorter than the input
                // and is not aligned with it by index.
                if (route != null) {
                    routes.add(route);
                    LogUtils.LOGD("FetchRoutesTask:", "Distance fetched for " + poi.getName());
                } else {
                    LogUtils.LOGD("FetchRoutesTask:", "getRoute null");
                }
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<POIRoute> routes) {
            // Nothing is delivered if the listener was collected in the meantime.
            if (listener.get() != null) {
                // Null (aborted) and empty (no POIs, or every POI failed) both count as failure.
                // Any non-empty list is success, even if some POIs failed.
                if (routes == null || routes.size() <= 0) {
                    listener.get().onRouteFetchFailed();
                    LogUtils.LOGD("FetchRoutesTask:", "onRouteFetchFailed ");
                } else {
                    listener.get().onRouteFetchSuccess(routes);
                }
            }
        }
    }
}
