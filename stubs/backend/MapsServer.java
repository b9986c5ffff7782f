package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

/**
 * Replacement of the Google Directions and Distance Matrix web APIs (outside services that can't
 * be had here), on 127.0.0.1. /maps/api/directions/json answers a request's origin and destination
 * with a straight route: one step whose polyline (in the encoded polyline format) joins the two
 * points, the great-circle distance between them, and the time that distance takes at
 * CITY_SPEED_KMH. /maps/api/distancematrix/json answers the same distance and time from each
 * origin to each destination.
 */
public final class MapsServer extends PlainHttpServer {

    /** The speed that a car keeps in the city, in km/h. */
    static final double CITY_SPEED_KMH = 24;

    public MapsServer(int port) throws IOException {
        super(port);
    }

    @Override
    protected Answer answer(String path, Map<String, String> params, Map<String, String> headers) {
        if (path.equals("/maps/api/directions/json")) {
            return new Answer(200, "", route(params));
        } else if (path.equals("/maps/api/distancematrix/json")) {
            return new Answer(200, "", matrix(params));
        }
        JsonObject error = new JsonObject();
        error.addProperty("status", "NOT_FOUND");
        return new Answer(404, "", error);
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

    /** The answer to ?origins=lat,lng&destinations=lat,lng|lat,lng...: a row per origin, an element per destination. */
    static JsonObject matrix(Map<String, String> query) {
        JsonArray rows = new JsonArray();
        for (String origin : query.get("origins").split("\\|")) {
            JsonArray elements = new JsonArray();
            for (String destination : query.get("destinations").split("\\|")) {
                Map<String, String> pair = new java.util.HashMap<>();
                pair.put("origin", origin);
                pair.put("destination", destination);
                JsonObject leg = route(pair).getAsJsonArray("routes").get(0).getAsJsonObject().getAsJsonArray("legs").get(0).getAsJsonObject();
                JsonObject element = new JsonObject();
                element.add("distance", leg.get("distance"));
                element.add("duration", leg.get("duration"));
                element.addProperty("status", "OK");
                elements.add(element);
            }
            JsonObject row = new JsonObject();
            row.add("elements", elements);
            rows.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("rows", rows);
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
