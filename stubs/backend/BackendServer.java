/*
 * Every request goes through handle. Paths under /images/ are served as PNG resources; any other
 * request has its JSON body parsed and is routed while the server's lock is held, so one request
 * at a time changes the users, car profiles, orders and counters. An HttpError becomes its own
 * status with http_code and message, and any other RuntimeException becomes a 400. Tokens are only
 * created by verify, and each route that calls user() answers 401 for a missing or unknown token.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement of the app's backend, a WordPress/WooCommerce-style JSON API that can't be had here.
 * It listens on 127.0.0.1, keeps its data in memory and is seeded from seed.json beside it (cities,
 * car brands and their models). A registration gets a random code, which is "sent" by SMS by
 * printing it; a verified user gets a token, and the Carmozo-Token header tells whose profile and
 * car profiles a request reads or changes. It also keeps the seeded partners (vendors) with the
 * car brands and service categories that they serve, and their products by category. Success is a
 * JSON object with status 200; an error is a non-2xx status with {"http_code": int, "message":
 * String}. Paths may have one or two slashes after the host.
 *
 * Start it alone, on port 8080, with: mvn -q compile exec:java -Dexec.mainClass=backend.BackendServer
 */
public class BackendServer {

    private static final String PICTURE_PATH = "/images/";
    private static final String HOME_PICTURE_PATH = "/images/home/";
    /** How far from a point a partner is found, in km. */
    private static final double PARTNER_RADIUS_KM = 50;
    /** How far from a city's centre its doorstep and roadside services reach, in km. */
    private static final double SERVED_RADIUS_KM = 30;

    private final HttpServer mServer;
    private final SecureRandom mRandom = new SecureRandom();
    private final JsonArray mCities;
    private final Map<String, JsonObject> mBrands = new LinkedHashMap<>();
    private final Map<String, JsonObject> mModels = new LinkedHashMap<>();
    private final Map<String, JsonObject> mVendors = new LinkedHashMap<>();
    private final JsonArray mProducts;
    private final JsonArray mOrderSteps;
    private final JsonObject mSeed;
    private final Map<String, User> mUsersByMobile = new ConcurrentHashMap<>();
    private final Map<String, User> mUsersByToken = new ConcurrentHashMap<>();
    private final Map<String, String> mSmsByMobile = new ConcurrentHashMap<>();
    private int mNextId = 1;
    private int mNextOrderNumber = 1001;

    /** One registered number, its profile and its car profiles by id. */
    private static class User {
        int id;
        String mobile;
        String city;
        String code;
        String name = "";
        String email = "";
        final Map<String, JsonObject> carProfiles = new LinkedHashMap<>();
        final List<JsonObject> orders = new ArrayList<>();
    }

    /** An answer that is not 200. */
    private static class HttpError extends Exception {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public BackendServer(int port) throws IOException {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                BackendServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        mCities = seed.getAsJsonArray("cities");
        for (JsonElement brand : seed.getAsJsonArray("brands")) {
            mBrands.put(brand.getAsJsonObject().get("id").getAsString(), brand.getAsJsonObject());
            for (JsonElement model : brand.getAsJsonObject().getAsJsonArray("models")) {
                mModels.put(model.getAsJsonObject().get("id").getAsString(), model.getAsJsonObject());
            }
        }
        for (JsonElement vendor : seed.getAsJsonArray("vendors")) {
            mVendors.put(vendor.getAsJsonObject().get("id").getAsString(), vendor.getAsJsonObject());
        }
        mProducts = seed.getAsJsonArray("products");
        mOrderSteps = seed.getAsJsonArray("order_steps");
        mSeed = seed;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
    }

    /**
     * Starts the backend (port 8080, or the first argument), the driver tracker on the next port
     * and the Google Maps web APIs' replacement on the one after.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server = new BackendServer(port);
        server.start();
        System.out.println("Backend listening on " + server.getBaseUrl());
        TrackerServer tracker = new TrackerServer(port + 1, TrackerServer.seededAccounts());
        tracker.start();
        System.out.println("Driver tracker listening on " + tracker.getBaseUrl());
        MapsServer maps = new MapsServer(port + 2);
        maps.start();
        System.out.println("Maps web APIs listening on " + maps.getBaseUrl());
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The URL that the app's carmozo.baseUrl property takes, ending with a slash. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    /** The seed data that the server answers from, for the start and tests to change, as an operator would. */
    public JsonObject seed() {
        return mSeed;
    }

    /** The text of the last SMS "sent" to this number, or null. */
    public String getLastSms(String mobile) {
        return mSmsByMobile.get(mobile);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // The raw target, since a URI that starts with "//" would read its first part as a host;
        // a path with a double slash routes nowhere.
        String[] target = exchange.getRequestURI().toString().split("\\?", 2);
        String path = target[0];
        Map<String, String> query = PlainHttpServer.params(target.length > 1 ? target[1] : "");
        String method = exchange.getRequestMethod();
        try {
            if (path.startsWith(PICTURE_PATH)) {
                sendPicture(exchange, path);
                return;
            }
            JsonObject body = readBody(exchange);
            JsonObject answer;
            synchronized (this) {
                answer = route(method, path, query, body, exchange.getRequestHeaders().getFirst("Carmozo-Token"));
            }
            send(exchange, 200, answer);
        } catch (HttpError e) {
            JsonObject error = new JsonObject();
            error.addProperty("http_code", e.status);
            error.addProperty("message", e.getMessage());
            send(exchange, e.status, error);
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("http_code", 400);
            error.addProperty("message", "Bad request: " + e.getMessage());
            send(exchange, 400, error);
        }
    }

    private JsonObject route(String method, String path, Map<String, String> query, JsonObject body, String token) throws HttpError {
        String[] parts = path.replaceAll("/+$", "").split("/");
        String table = parts.length > 2 ? parts[2] : "";
        String id = parts.length > 3 ? parts[3] : null;
        if (method.equals("GET") && path.equals("/wc-api/v3/settings/payments/supported")) {
            user(token);
            JsonObject answer = new JsonObject();
            answer.add("payment_gateways", mSeed.get("payment_gateways"));
            return answer;
        } else if (method.equals("GET") && path.equals("/wc-api/v3/coupons")) {
            user(token);
            JsonObject answer = new JsonObject();
            answer.add("coupons", mSeed.get("coupons"));
            return answer;
        } else if (method.equals("GET") && path.equals("/wp-json/settings/customercare")) {
            JsonObject answer = new JsonObject();
            answer.add("number", mSeed.get("support_number"));
            return answer;
        } else if (method.equals("GET") && path.startsWith("/wp-json/settings/app/android/version/")) {
            return version(user(token), path.substring("/wp-json/settings/app/android/version/".length()));
        } else if (method.equals("GET") && path.startsWith("/provider/partner/item/")) {
            JsonObject answer = new JsonObject();
            answer.add("data", vendor(path.substring("/provider/partner/item/".length())));
            return answer;
        } else if (method.equals("GET") && path.equals("/wc-api/v3/products/customer/list")) {
            user(token);
            return products(query);
        } else if (method.equals("GET") && path.equals("/wc-api/v3/orders/customer/list")) {
            return orders(user(token), query.get("filter[status]"));
        } else if (method.equals("POST") && path.equals("/wc-api/v3/orders/customer")) {
            return placeOrder(user(token), body);
        } else if (method.equals("POST") && path.startsWith("/wc-api/v3/orders/customer/")) {
            return updateOrder(order(user(token), path.substring("/wc-api/v3/orders/customer/".length())), body);
        } else if (method.equals("GET") && path.startsWith("/wc-api/v3/order_statuses/")) {
            return steps(order(user(token), path.substring("/wc-api/v3/order_statuses/".length())));
        } else if (method.equals("POST") && path.startsWith("/operator/orders/")) {
            return operate(path.substring("/operator/orders/".length()), body);
        } else if (!path.startsWith("/wp-json/")) {
            throw new HttpError(404, "No such path: " + path);
        }
        switch (method + " " + table) {
            case "GET cities":
                return data(mCities);
            case "POST appusers":
                return register(body);
            case "POST appuserverify":
                return verify(body);
            case "POST appuserprofile":
                return setProfile(user(token), body);
            case "GET appuserprofile":
                return profile(user(token));
            case "GET appcarprofile":
                return carProfiles(user(token));
            case "POST appcarprofile":
                return saveCarProfile(user(token), id, body);
            case "DELETE appcarprofile":
                return deleteCarProfile(user(token), id);
            case "POST vendorsearch":
                user(token);
                return vendorSearch(body);
            case "GET services":
                return availability(query);
            case "GET cars":
                return id == null ? brands() : models(id);
            default:
                throw new HttpError(404, "No such path: " + method + " " + path);
        }
    }

    private JsonObject register(JsonObject body) throws HttpError {
        String mobile = string(body, "mobile");
        String city = string(body, "city_code");
        if (!mobile.matches("\\+91\\d{10}")) {
            throw new HttpError(400, "Invalid mobile number");
        }
        boolean known = false;
        for (JsonElement c : mCities) {
            known |= c.getAsJsonObject().get("code").getAsString().equals(city);
        }
        if (!known) {
            throw new HttpError(400, "City not served: " + city);
        }
        User user = mUsersByMobile.get(mobile);
        boolean exists = user != null && !user.email.isEmpty();
        if (user == null) {
            user = new User();
            user.id = mNextId++;
            user.mobile = mobile;
            mUsersByMobile.put(mobile, user);
        }
        user.city = city;
        user.code = String.format("%06d", mRandom.nextInt(1000000));
        String sms = "Your Carmozo verification code is " + user.code;
        mSmsByMobile.put(mobile, sms);
        System.out.println("SMS to " + mobile + ": " + sms);
        JsonObject answer = ok();
        answer.addProperty("otp", "sent");
        answer.addProperty("exists", exists ? 1 : 0);
        answer.addProperty("id", user.id);
        return answer;
    }

    private JsonObject verify(JsonObject body) throws HttpError {
        User user = mUsersByMobile.get(string(body, "mobile"));
        if (user == null) {
            throw new HttpError(404, "Number not registered");
        }
        if (user.code == null || !user.code.equals(string(body, "code"))) {
            throw new HttpError(401, "Invalid verification code");
        }
        user.code = null;
        String token = UUID.randomUUID().toString();
        mUsersByToken.put(token, user);
        JsonObject answer = ok();
        answer.addProperty("token", token);
        answer.addProperty("id", String.valueOf(user.id));
        answer.addProperty("name", user.name);
        answer.addProperty("email", user.email);
        return answer;
    }

    private JsonObject setProfile(User user, JsonObject body) throws HttpError {
        String name = string(body, "name");
        String email = string(body, "email");
        boolean taken = false;
        for (User other : mUsersByMobile.values()) {
            taken |= other != user && other.email.equalsIgnoreCase(email);
        }
        if (!taken) {
            user.name = name;
            user.email = email;
        }
        JsonObject answer = profile(user);
        answer.addProperty("code", 200);
        answer.addProperty("exists", taken ? 1 : 0);
        answer.addProperty("id", String.valueOf(user.id));
        return answer;
    }

    private JsonObject profile(User user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("name", user.name);
        answer.addProperty("email", user.email);
        answer.addProperty("mobile", user.mobile);
        return answer;
    }

    private JsonObject carProfiles(User user) {
        JsonArray list = new JsonArray();
        user.carProfiles.values().forEach(list::add);
        JsonObject answer = new JsonObject();
        answer.add("profile", list);
        return answer;
    }

    /** Adds a car profile, or with an id updates it: a body with "default": 1 makes it the default. */
    private JsonObject saveCarProfile(User user, String id, JsonObject body) throws HttpError {
        JsonObject buf = body.has("buf") ? body.getAsJsonObject("buf") : null;
        if (buf == null) {
            throw new HttpError(400, "Missing buf");
        }
        if (id != null && !user.carProfiles.containsKey(id)) {
            throw new HttpError(404, "No such car profile: " + id);
        }
        if (buf.has("vehicle_id") && !mModels.containsKey(buf.get("vehicle_id").getAsString())) {
            throw new HttpError(400, "No such car model: " + buf.get("vehicle_id").getAsString());
        }
        if (id == null && !buf.has("vehicle_id")) {
            throw new HttpError(400, "Missing vehicle_id");
        }
        if (id == null) {
            id = String.valueOf(mNextId++);
            user.carProfiles.put(id, new JsonObject());
        }
        JsonObject profile = user.carProfiles.get(id);
        if (buf.has("default") && buf.get("default").getAsInt() == 1) {
            user.carProfiles.values().forEach(p -> p.addProperty("default", 0));
        }
        for (Map.Entry<String, JsonElement> field : buf.entrySet()) {
            profile.add(field.getKey(), field.getValue());
        }
        profile.addProperty("id", id);
        JsonObject carProfile = new JsonObject();
        carProfile.addProperty("id", id);
        JsonObject answer = ok();
        answer.add("car_profile", carProfile);
        return answer;
    }

    /** Deletes one car profile, or all of them when no id is given. */
    private JsonObject deleteCarProfile(User user, String id) throws HttpError {
        JsonObject answer = new JsonObject();
        if (id == null) {
            answer.addProperty("deleted", user.carProfiles.size());
            user.carProfiles.clear();
        } else if (user.carProfiles.remove(id) == null) {
            throw new HttpError(404, "No such car profile: " + id);
        } else {
            answer.addProperty("id", id);
        }
        return answer;
    }

    /**
     * The partners within PARTNER_RADIUS_KM of the point that serve the category and the car's
     * brand (or every brand), nearest first, each as the app reads it.
     */
    private JsonObject vendorSearch(JsonObject body) throws HttpError {
        double lat = Double.parseDouble(string(body, "lat"));
        double lng = Double.parseDouble(string(body, "lng"));
        String category = string(body, "category");
        String brand = string(body, "car_model");
        Map<Double, JsonObject> found = new java.util.TreeMap<>();
        for (JsonObject vendor : mVendors.values()) {
            JsonObject details = vendor.getAsJsonObject("details");
            double km = MapsServer.distanceKm(lat, lng, details.get("lat").getAsDouble(), details.get("lng").getAsDouble());
            JsonArray brands = vendor.getAsJsonArray("brands");
            if (km <= PARTNER_RADIUS_KM && vendor.getAsJsonArray("categories").contains(new com.google.gson.JsonPrimitive(category))
                    && (brands.size() == 0 || brands.contains(new com.google.gson.JsonPrimitive(brand)))) {
                found.put(km, vendor(vendor.get("id").getAsString()));
            }
        }
        JsonArray vendors = new JsonArray();
        found.values().forEach(vendors::add);
        JsonObject answer = new JsonObject();
        answer.add("vendors", vendors);
        return answer;
    }

    /**
     * Available (an empty answer) when the category is a doorstep or roadside one and filter[gps]
     * is within SERVED_RADIUS_KM of a seeded city; else an error that says so.
     */
    private JsonObject availability(Map<String, String> query) throws HttpError {
        String category = query.get("filter[category]");
        String[] gps = query.get("filter[gps]").split(",");
        if (category.endsWith("_doorstep") || category.equals("car_emergency")) {
            for (JsonElement city : mCities) {
                JsonObject c = city.getAsJsonObject();
                if (MapsServer.distanceKm(c.get("lat").getAsDouble(), c.get("lng").getAsDouble(),
                        Double.parseDouble(gps[0]), Double.parseDouble(gps[1])) <= SERVED_RADIUS_KM) {
                    return new JsonObject();
                }
            }
        }
        throw new HttpError(404, "Sorry, this service is not available at your location yet");
    }

    /**
     * The nearest partner within PARTNER_RADIUS_KM of "lat,lng" that serves the category (a
     * doorstep category as its centre one), or null.
     */
    private JsonObject nearestVendor(String category, String gps) throws HttpError {
        String[] point = gps.split(",");
        JsonObject nearest = null;
        double nearestKm = PARTNER_RADIUS_KM;
        for (JsonObject vendor : mVendors.values()) {
            JsonObject details = vendor.getAsJsonObject("details");
            double km = MapsServer.distanceKm(Double.parseDouble(point[0]), Double.parseDouble(point[1]),
                    details.get("lat").getAsDouble(), details.get("lng").getAsDouble());
            if (km <= nearestKm && vendor.getAsJsonArray("categories").contains(new com.google.gson.JsonPrimitive(category.replace("_doorstep", "")))) {
                nearest = vendor;
                nearestKm = km;
            }
        }
        return nearest;
    }

    /** A partner as the app reads it: its details with the working hours of all seven days. */
    private JsonObject vendor(String id) throws HttpError {
        JsonObject seed = mVendors.get(id);
        if (seed == null) {
            throw new HttpError(404, "No such partner: " + id);
        }
        JsonObject vendor = seed.deepCopy();
        JsonObject hours = new JsonObject();
        for (String day : new String[]{"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"}) {
            hours.add(day, seed.get("hours"));
        }
        vendor.getAsJsonObject("details").add("working_timings", hours);
        vendor.remove("hours");
        return vendor;
    }

    /**
     * The products of filter[category]; with filter[vendor_id], those that the partner sells (its
     * own and the category's common ones) and the partner's name. Without it, the name is the
     * nearest partner's to filter[gps], or with no gps that of the first partner that serves the
     * category (as the partners that serve the customer's preferred centre do).
     */
    private JsonObject products(Map<String, String> query) throws HttpError {
        String category = query.get("filter[category]");
        String vendorId = query.get("filter[vendor_id]");
        JsonObject vendor = mVendors.containsKey(vendorId) ? vendor(vendorId) : null;
        String gps = query.get("filter[gps]");
        if (vendor == null && gps != null) {
            vendor = nearestVendor(category, gps);
        } else if (vendor == null) {
            vendor = mVendors.values().stream().filter(seeded -> seeded.getAsJsonArray("categories")
                    .contains(new com.google.gson.JsonPrimitive(category))).findFirst().orElse(null);
        }
        JsonArray products = new JsonArray();
        for (JsonElement element : mProducts) {
            JsonObject product = element.getAsJsonObject();
            String seller = product.has("vendor") ? product.get("vendor").getAsString() : null;
            if (product.get("category").getAsString().equals(category) && (seller == null || seller.equals(vendorId))) {
                JsonObject priced = product.deepCopy();
                priced.add("price", product.get("sale_price"));
                products.add(priced);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("products", products);
        if (vendor != null) {
            JsonObject name = new JsonObject();
            name.add("name", vendor.get("name"));
            answer.add("vendor", name);
        }
        return answer;
    }

    /**
     * Keeps an order of the body's products (each at its price) or note for one of the user's car
     * profiles, with a new order number; its partner is the partner_id's, or the named one.
     */
    private JsonObject placeOrder(User user, JsonObject body) throws HttpError {
        if (!body.has("order")) {
            throw new HttpError(400, "Missing order");
        }
        JsonObject order = body.getAsJsonObject("order").deepCopy();
        JsonArray lineItems = new JsonArray();
        double total = 0;
        for (JsonElement element : order.has("line_items") ? order.getAsJsonArray("line_items") : new JsonArray()) {
            JsonObject product = product(element.getAsJsonObject().get("product_id").getAsString());
            JsonObject item = element.getAsJsonObject().deepCopy();
            item.add("name", product.get("title"));
            item.add("total", product.get("sale_price"));
            total += product.get("sale_price").getAsDouble();
            lineItems.add(item);
        }
        if (lineItems.size() == 0 && (!order.has("note") || order.get("note").getAsString().trim().isEmpty())) {
            throw new HttpError(400, "An order needs a product or a note");
        }
        if (!user.carProfiles.containsKey(string(order, "vehicle_profile_id"))) {
            throw new HttpError(400, "No such car profile: " + order.get("vehicle_profile_id").getAsString());
        }
        JsonObject partner = new JsonObject();
        if (order.has("partner_id")) {
            partner.add("name", vendor(order.get("partner_id").getAsString()).get("name"));
        } else if (order.has("vendor")) {
            partner.add("name", order.getAsJsonObject("vendor").get("name"));
        } else if (order.has("doorstep")) {
            JsonArray gps = order.getAsJsonObject("doorstep").getAsJsonArray("gps");
            JsonObject nearest = nearestVendor(string(order, "category"), gps.get(0).getAsString() + "," + gps.get(1).getAsString());
            partner.add("name", nearest == null ? null : nearest.get("name"));
        }
        order.add("partner", partner);
        order.add("line_items", lineItems);
        order.addProperty("total", String.format(java.util.Locale.US, "%.2f", total));
        order.addProperty("order_number", mNextOrderNumber++);
        order.addProperty("status", "pending");
        order.addProperty("booking_date", utc(string(order, "booking_date")));
        user.orders.add(0, order);
        JsonObject number = new JsonObject();
        number.add("order_number", order.get("order_number"));
        JsonObject answer = new JsonObject();
        answer.add("order", number);
        return answer;
    }

    /** The user's orders, newest first: all of them, or with "current" those still open. */
    private JsonObject orders(User user, String status) {
        JsonArray orders = new JsonArray();
        for (JsonObject order : user.orders) {
            String state = order.get("status").getAsString();
            if (!"current".equals(status) || !(state.equals("completed") || state.equals("cancelled") || state.equals("order_comp"))) {
                orders.add(order);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("orders", orders);
        return answer;
    }

    /** The app's "yyyy-MM-dd'T'HH:mm:ss.SSSZ" as WooCommerce answers dates: "yyyy-MM-dd'T'HH:mm:ss'Z'" in UTC. */
    private static String utc(String date) throws HttpError {
        try {
            java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US);
            utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            return utc.format(new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", java.util.Locale.US).parse(date));
        } catch (java.text.ParseException e) {
            throw new HttpError(400, "Bad booking_date: " + date);
        }
    }

    private JsonObject order(User user, String number) throws HttpError {
        for (JsonObject order : user.orders) {
            if (order.get("order_number").getAsString().equals(number)) {
                return order;
            }
        }
        throw new HttpError(404, "No such order: " + number);
    }

    private static boolean closed(JsonObject order) {
        String status = order.get("status").getAsString();
        return status.equals("completed") || status.equals("cancelled") || status.equals("order_comp");
    }

    /** Cancels an open order ({"order":{"status":"cancelled"}}), or keeps the payment details that the body holds. */
    private JsonObject updateOrder(JsonObject order, JsonObject body) throws HttpError {
        JsonObject change = body.getAsJsonObject("order");
        if (change.has("status")) {
            if (closed(order)) {
                throw new HttpError(400, "Order " + order.get("order_number").getAsString() + " is already closed");
            }
            order.add("status", change.get("status"));
        } else {
            order.add("payment_details", change);
        }
        JsonObject id = new JsonObject();
        id.add("id", order.get("order_number"));
        JsonObject answer = new JsonObject();
        answer.add("order", id);
        return answer;
    }

    /**
     * The seeded steps of an order: those before its status's step completed, that step ongoing,
     * the rest pending; each says whether the order may still be cancelled there. An order whose
     * status has no step (a cancelled one) has none.
     */
    private JsonObject steps(JsonObject order) {
        String status = order.get("status").getAsString();
        int reached = -1;
        for (int i = 0; i < mOrderSteps.size(); i++) {
            reached = mOrderSteps.get(i).getAsJsonObject().get("status").getAsString().equals(status) ? i : reached;
        }
        JsonArray steps = new JsonArray();
        for (int i = 0; reached >= 0 && i < mOrderSteps.size(); i++) {
            JsonObject seed = mOrderSteps.get(i).getAsJsonObject();
            JsonObject step = new JsonObject();
            step.add("text", seed.get("text"));
            step.add("in_statuses", seed.get("status"));
            step.addProperty("mobile_status", i < reached || status.equals("order_comp") ? "completed" : i == reached ? "ongoing" : "pending");
            step.add("cancel", seed.get("cancel"));
            steps.add(step);
        }
        return data(steps);
    }

    /**
     * The operator's call (the back office, not the app): sets an order's status, and with "pick"
     * or "drop" ({"device_id", "name", "photo", "mobile"}) assigns that driver. A completed service
     * can be paid.
     */
    private JsonObject operate(String number, JsonObject body) throws HttpError {
        for (User user : mUsersByMobile.values()) {
            for (JsonObject order : user.orders) {
                if (order.get("order_number").getAsString().equals(number)) {
                    for (String key : new String[]{"status", "pick", "drop"}) {
                        if (body.has(key)) {
                            order.add(key, body.get(key));
                        }
                    }
                    order.addProperty("is_payment_enabled", order.get("status").getAsString().equals("svc_complete") ? 1 : 0);
                    return order;
                }
            }
        }
        throw new HttpError(404, "No such order: " + number);
    }

    /** update 1 when the version asked about is older than the seeded latest one, with the user's details. */
    private JsonObject version(User user, String version) {
        String[] asked = version.split("\\.");
        String[] latest = mSeed.get("latest_version").getAsString().split("\\.");
        int older = 0;
        for (int i = 0; older == 0 && i < Math.max(asked.length, latest.length); i++) {
            older = Integer.compare(i < latest.length ? Integer.parseInt(latest[i]) : 0, i < asked.length ? Integer.parseInt(asked[i]) : 0);
        }
        JsonObject answer = profile(user);
        answer.addProperty("update", older > 0 ? 1 : 0);
        answer.addProperty("id", user.id);
        return answer;
    }

    private JsonObject product(String id) throws HttpError {
        for (JsonElement product : mProducts) {
            if (product.getAsJsonObject().get("id").getAsString().equals(id)) {
                return product.getAsJsonObject();
            }
        }
        throw new HttpError(400, "No such product: " + id);
    }

    private JsonObject brands() {
        JsonArray list = new JsonArray();
        for (JsonObject brand : mBrands.values()) {
            list.add(item(brand, "logo"));
        }
        return data(list);
    }

    private JsonObject models(String brandId) throws HttpError {
        JsonObject brand = mBrands.get(brandId);
        if (brand == null) {
            throw new HttpError(404, "No such car brand: " + brandId);
        }
        JsonArray list = new JsonArray();
        for (JsonElement model : brand.getAsJsonArray("models")) {
            list.add(item(model.getAsJsonObject(), "picture"));
        }
        return data(list);
    }

    /** {"id", "name", "logo"} with the picture's URL on this server. */
    private JsonObject item(JsonObject seed, String pictureKey) {
        JsonObject item = new JsonObject();
        item.add("id", seed.get("id"));
        item.add("name", seed.get("name"));
        item.addProperty("logo", getBaseUrl() + PICTURE_PATH.substring(1) + seed.get(pictureKey).getAsString());
        return item;
    }

    /** Serves a seed picture; under /images/home/ the same picture stands as the home picture. */
    private void sendPicture(HttpExchange exchange, String path) throws IOException, HttpError {
        String name = path.substring(path.startsWith(HOME_PICTURE_PATH) ? HOME_PICTURE_PATH.length() : PICTURE_PATH.length());
        InputStream picture = name.matches("[\\w-]+\\.png") ? BackendServer.class.getResourceAsStream("images/" + name) : null;
        if (picture == null) {
            throw new HttpError(404, "No such picture: " + name);
        }
        byte[] bytes = readAll(picture);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private User user(String token) throws HttpError {
        User user = token == null ? null : mUsersByToken.get(token);
        if (user == null) {
            throw new HttpError(401, "Not signed in");
        }
        return user;
    }

    private static String string(JsonObject body, String key) throws HttpError {
        if (!body.has(key) || body.get(key).isJsonNull()) {
            throw new HttpError(400, "Missing " + key);
        }
        return body.get(key).getAsString();
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        return answer;
    }

    private static JsonObject data(JsonArray list) {
        JsonObject answer = new JsonObject();
        answer.add("data", list);
        return answer;
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
