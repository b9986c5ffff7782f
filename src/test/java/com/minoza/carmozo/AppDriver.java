package com.minoza.carmozo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.minoza.carmozo.core.controller.app.AppStateController;
import com.minoza.carmozo.core.service.GeneralServiceBookingManager;
import com.minoza.carmozo.db.PersistenceManager;
import com.minoza.carmozo.handler.CarLocationManager;
import com.minoza.carmozo.model.Vehicle;
import com.minoza.carmozo.model.user.UserProfile;
import com.minoza.carmozo.network.ConnectionManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.MapsServer;
import backend.TrackerServer;
import de.greenrobot.event.EventBus;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the replacement backend: waits for its real requests,
 * follows the screens it starts, and reads or draws what a screen shows.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /**
     * Runs a backend on a free port for each test, pointing the app at it. After the test it stops
     * the backend and the app's request queue, and drops the app's singletons, which Robolectric
     * keeps across the tests of one sandbox, so that the next Application starts anew.
     */
    public static class Backend extends ExternalResource {
        public BackendServer server;
        public TrackerServer tracker;
        public MapsServer maps;

        @Override
        protected void before() throws IOException {
            server = new BackendServer(0);
            server.start();
            tracker = new TrackerServer(0, TrackerServer.seededAccounts());
            tracker.start();
            System.setProperty("carmozo.trackerUrl", tracker.getBaseUrl());
            System.setProperty("carmozo.baseUrl", server.getBaseUrl());
            maps = new MapsServer(0);
            maps.start();
            System.setProperty("carmozo.directionsUrl", maps.getBaseUrl() + "maps/api/directions/json?");
            System.setProperty("carmozo.distanceMatrixUrl", maps.getBaseUrl() + "maps/api/distancematrix/json?");
        }

        @Override
        protected void after() {
            if (ConnectionManager.getInstance() != null) {
                ConnectionManager.getInstance().getRequestQueue().stop();
            }
            server.stop();
            tracker.stop();
            maps.stop();
            try {
                for (Class<?> type : new Class<?>[]{PersistenceManager.class, ConnectionManager.class,
                        AppStateController.class, GeneralServiceBookingManager.class, CarLocationManager.class, EventBus.class}) {
                    for (Field field : type.getDeclaredFields()) {
                        if (field.getType() == type) {
                            field.setAccessible(true);
                            field.set(null, null);
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Signs a number up on the backend as the app would: registers it in Bengaluru, verifies it
     * with the code of its SMS and, when an email is given, sets the profile. Returns the token.
     */
    public static String signUp(BackendServer server, String mobile, String name, String email) throws IOException {
        call(server, "POST", "wp-json/appusers", "{\"city_code\":\"BLR\",\"mobile\":\"" + mobile + "\",\"resend\":0}", null);
        String sms = server.getLastSms(mobile);
        String answer = call(server, "POST", "wp-json/appuserverify", "{\"mobile\":\"" + mobile
                + "\",\"code\":\"" + sms.substring(sms.length() - 6) + "\"}", null);
        String token = JsonParser.parseString(answer).getAsJsonObject().get("token").getAsString();
        if (email != null) {
            call(server, "POST", "wp-json/appuserprofile", "{\"name\":\"" + name + "\",\"email\":\"" + email + "\"}", token);
        }
        return token;
    }

    /**
     * Adds a car of the model (whose brand is modelId / 100) to the user's profile on the backend
     * and to the map of local cars; returns its car profile id.
     */
    public static String addCar(BackendServer server, String token, Map<String, Vehicle> cars, int modelId, String name,
                                String regNo) throws IOException {
        String answer = call(server, "POST", "wp-json/appcarprofile",
                "{\"service_type\":1,\"profile_type\":1,\"buf\":{\"vehicle_id\":\"" + modelId + "\",\"distance\":12000,"
                        + (regNo == null ? "" : "\"reg_no\":\"" + regNo + "\",") + "\"year\":2020,\"fuel_type\":\"petrol\"}}", token);
        String id = JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("car_profile").get("id").getAsString();
        Vehicle car = new Vehicle();
        car.setVariantId(String.valueOf(modelId));
        car.setModelId(modelId / 100);
        car.setName(name);
        car.setRegno(regNo);
        car.setDistance(12000L);
        car.setYom(2020);
        car.setFueltype("petrol");
        car.setUrl(server.getBaseUrl() + "images/" + name.toLowerCase() + ".png");
        car.setPrivateId(id);
        cars.put(id, car);
        return id;
    }

    /**
     * Signs a user up with a Creta as the default car, here and on the backend, as the sign-up path
     * leaves them; returns the car's profile id.
     */
    public static String signUpWithCar(BackendServer server) throws IOException {
        String token = signUp(server, "+919812345678", "Asha", "asha@example.com");
        PersistenceManager.getInstance().setUserToken(token);
        Map<String, Vehicle> cars = new java.util.LinkedHashMap<>();
        String carId = addCar(server, token, cars, 102, "Creta", "KA01AB1234");
        storeCars(cars, carId);
        return carId;
    }

    /** Tomorrow, as the date fields take it. */
    public static final String TOMORROW = new java.text.SimpleDateFormat("dd-MMM-yyyy", java.util.Locale.US)
            .format(new java.util.Date(System.currentTimeMillis() + 24 * 3600 * 1000L));

    /** Fills the date and time screen with tomorrow morning and goes on. */
    public static void dateAndTime(Activity screen) {
        ((android.widget.EditText) screen.findViewById(R.id.ed_book_date)).setText(TOMORROW);
        ((android.widget.EditText) screen.findViewById(R.id.ed_book_time)).setText("09:00 AM");
        screen.findViewById(R.id.bn_continue).performClick();
        runFor(Duration.ofMillis(300));
    }

    /**
     * Confirms the booking shown, takes the confirmation dialog back to the home screen, and
     * returns the newest order that the backend holds for the user.
     */
    public static com.google.gson.JsonObject confirm(BackendServer server, Activity screen) throws IOException {
        screen.findViewById(R.id.btn_confirm_booking).performClick();
        waitFor(() -> PersistenceManager.getInstance().getCurrentOrderId() != null, Duration.ofSeconds(5));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        if (!"com.minoza.carmozo.activity.HomeActivity".equals(shadowOf(screen).getNextStartedActivity().getComponent().getClassName())) {
            throw new AssertionError("The confirmation did not return home");
        }
        return JsonParser.parseString(call(server, "GET", "wc-api/v3/orders/customer/list", null,
                PersistenceManager.getInstance().getUserToken())).getAsJsonObject().getAsJsonArray("orders").get(0).getAsJsonObject();
    }

    /** Stores the cars as the local profile's, with the default car, as a signed-up user has them. */
    public static void storeCars(Map<String, Vehicle> cars, String defaultId) {
        UserProfile profile = new UserProfile();
        profile.setVehicle(cars);
        PersistenceManager.getInstance().storeUserProfile(profile);
        PersistenceManager.getInstance().setDefaultCarProfileId(defaultId);
        AppStateController.getInstance().setCurrentState(4);
    }

    /** Gives the app the location permission and the device a fix at the point. */
    public static void locateAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
    }

    /** Makes the geocoder of the activity (its field "geocoder") answer every point with this address. */
    public static void answerGeocoder(Activity activity, String line, String subLocality) throws ReflectiveOperationException {
        Field field = activity.getClass().getDeclaredField("geocoder");
        field.setAccessible(true);
        android.location.Address address = new android.location.Address(java.util.Locale.US);
        address.setAddressLine(0, line);
        address.setSubLocality(subLocality);
        shadowOf((android.location.Geocoder) field.get(activity)).setFromLocation(java.util.Collections.singletonList(address));
    }

    /** The map that the map fragment shows. */
    public static com.google.android.gms.maps.GoogleMap map(android.support.v4.app.Fragment mapFragment) throws ReflectiveOperationException {
        Field map = com.google.android.gms.maps.SupportMapFragment.class.getDeclaredField("mMap");
        map.setAccessible(true);
        return (com.google.android.gms.maps.GoogleMap) map.get(mapFragment);
    }

    /** Taps the map of the map fragment at the centre of its view. */
    public static void tapMap(Activity activity, int mapId) {
        View map = ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentById(mapId).getView();
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f, 0));
    }

    /** Touches the view as a finger that goes down, as the app's touch listeners act on. */
    public static void press(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        runFor(Duration.ofMillis(300));
    }

    /** One request to the backend; returns the answer's body. */
    public static String call(BackendServer server, String method, String path, String body, String token) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("Carmozo-Token", token);
        }
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes("UTF-8"));
        }
        InputStream in = connection.getResponseCode() < 300 ? connection.getInputStream() : connection.getErrorStream();
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    /** Lets time pass on the main looper, in steps, while the network threads answer. */
    public static void runFor(Duration duration) {
        waitFor(() -> false, duration);
    }

    /** Lets time pass in steps of 100 ms until the condition holds or the time is up. */
    public static void waitFor(BooleanSupplier condition, Duration most) {
        for (long ms = 0; ms < most.toMillis() && !condition.getAsBoolean(); ms += 100) {
            sleep();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Runs the app until the activity starts another one, and returns that activity, set up. */
    public static Activity next(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, Duration.ofSeconds(15));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(activity.getClass().getSimpleName() + " started no activity");
        }
        return start(intent);
    }

    /** Builds, creates, starts and resumes the activity of an intent. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Chooses the item of the activity's options menu that shows this title, as a person would. */
    public static void chooseMenu(Activity activity, String title) {
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle())) {
                activity.onOptionsItemSelected(item);
                runFor(Duration.ofMillis(300));
                return;
            }
        }
        throw new AssertionError("No menu item " + title);
    }

    /** Waits for the list to show rows, then taps the row at the position as a finger would. */
    public static void tapRow(Activity screen, int listId, int position) {
        waitFor(() -> {
            RecyclerView shown = (RecyclerView) screen.findViewById(listId);
            return shown != null && shown.getChildCount() > position;
        }, Duration.ofSeconds(5));
        RecyclerView list = (RecyclerView) screen.findViewById(listId);
        View row = list.getChildAt(position);
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        runFor(Duration.ofMillis(300));
    }

    /** The buttons that the screen shows, in view order. */
    public static List<View> buttons(Activity activity) {
        List<View> buttons = new ArrayList<>();
        collectButtons(activity.getWindow().getDecorView(), buttons);
        return buttons;
    }

    private static void collectButtons(View view, List<View> buttons) {
        if (view instanceof android.widget.Button) {
            buttons.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectButtons(((ViewGroup) view).getChildAt(i), buttons);
        }
    }

    /** The texts that the screen shows, in view order, the action bar's title included. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the screen as a person sees it into a PNG file. */
    public static void savePicture(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
