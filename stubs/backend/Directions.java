package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;

/**
 * Replacement of the Google Directions web API (an outside service that can't be had here). It
 * answers a request's origin and destination with a straight route: one step whose polyline (in
 * the encoded polyline format) joins the two points, the great-circle distance between them, and
 * the time that distance takes at CITY_SPEED_KMH. BackendServer serves it under
 * /maps/api/directions/json.
 */
public final class Directions {

    /** The speed that a car keeps in the city, in km/h. */
    static final double CITY_SPEED_KMH = 24;

    private Directions() {
    }

    /** The answer to ?origin=lat,lng&destination=lat,lng. */
    static JsonObject route(Map<String, String> query) {
        String[] from = query.get("origin").split(",");
        String[] to = query.get("destination").split(",");
        if (from.length != 2 || to.length != 2) {
            throw new IllegalArgumentException("A point is lat,lng: " + query);
        }
        double fromLat = Double.parseDouble(from[0]);
        double fromLng = Double.parseDouble(from[1]);
        double toLat = Double.parseDouble(to[0]);
        double toLng = Double.parseDouble(to[1]);
        double km = distanceKm(fromLat, fromLng, toLat, toLng);
        long minutes = Math.max(1, Math.round(km / CITY_SPEED_KMH * 60));

        JsonObject polyline = new JsonObject();
        polyline.addProperty("points", encode(fromLat, fromLng, 0, 0) + encode(toLat, toLng, fromLat, fromLng));
        JsonObject step = new JsonObject();
        step.add("polyline", polyline);
        JsonArray steps = new JsonArray();
        steps.add(step);
        JsonObject leg = new JsonObject();
        leg.add("steps", steps);
        leg.add("distance", text(String.format(Locale.US, "%.1f km", km), Math.round(km * 1000)));
        leg.add("duration", text(minutes + (minutes == 1 ? " min" : " mins"), minutes * 60));
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject route = new JsonObject();
        route.add("legs", legs);
        JsonArray routes = new JsonArray();
        routes.add(route);
        JsonObject answer = new JsonObject();
        answer.add("routes", routes);
        answer.addProperty("status", "OK");
        return answer;
    }

    /** The great-circle distance between two points, in km. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonObject text(String text, long value) {
        JsonObject object = new JsonObject();
        object.addProperty("text", text);
        object.addProperty("value", value);
        return object;
    }

    /** One point of an encoded polyline, as its offset from the previous point. */
    private static String encode(double lat, double lng, double previousLat, double previousLng) {
        return encode(Math.round(lat * 1e5) - Math.round(previousLat * 1e5))
                + encode(Math.round(lng * 1e5) - Math.round(previousLng * 1e5));
    }

    private static String encode(long value) {
        long shifted = value < 0 ? ~(value << 1) : value << 1;
        StringBuilder text = new StringBuilder();
        while (shifted >= 0x20) {
            text.append((char) ((0x20 | (shifted & 0x1f)) + 63));
            shifted >>= 5;
        }
        text.append((char) (shifted + 63));
        return text.toString();
    }
}
