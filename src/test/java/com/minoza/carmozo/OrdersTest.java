/*
 * Covers the order screens of HomeActivity: My orders, order details, the step tracker, the home
 * screen's order progress and live driver tracking. Orders are placed through the customer
 * endpoint, as the booking screens would place them, and moved through statuses by the operator
 * endpoint. Each new order is also stored as the current order id and service type in
 * PersistenceManager. Screens are opened from the menu and given a second of main-looper time.
 * Results are checked on screen, in toasts, in PersistenceManager and in the server's order list
 * via status. The default time zone is set to India's for every test and restored afterwards,
 * because the setting is JVM-wide.
 */
package com.minoza.carmozo;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonParser;
import com.minoza.carmozo.activity.HomeActivity;
import com.minoza.carmozo.activity.fragment.HomeVehicleFragment;
import com.minoza.carmozo.db.PersistenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J1 to J7 of the orders: my orders, details and cancel, the steps, the home screen's progress, the driver. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();
    /**
     * Captured when JUnit builds the test instance, before setUp changes the default, so
     * restoreZone puts back the zone that was in force before.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private String token;
    private String carId;

    @Before
    public void setUp() throws Exception {
        // Bookings are made in India's time; the backend answers dates in UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        carId = AppDriver.signUpWithCar(backend.server);
        token = PersistenceManager.getInstance().getUserToken();
    }

    @After
    public void restoreZone() {
        // Without this, the India zone would carry over into later tests in the same JVM.
        TimeZone.setDefault(zone);
    }

    /** Places an order as the booking screens do; with partner null, one with a note alone. Returns its number. */
    private String order(String partner, String bookingDate) throws IOException {
        // With a partner, the order holds products 301 and 351 and the partner id; with null it
        // has no items and no partner. Both kinds carry the note and logistics 1.
        String answer = AppDriver.call(backend.server, "POST", "wc-api/v3/orders/customer", "{\"order\":{"
                + (partner == null ? "\"line_items\":[]," : "\"line_items\":[{\"product_id\":301,\"quantity\":1},{\"product_id\":351,\"quantity\":1}],"
                + "\"partner_id\":\"" + partner + "\",") + "\"booking_date\":\"" + bookingDate + "\",\"logistics\":1,\"vehicle_profile_id\":\""
                + carId + "\",\"note\":\"Ring twice\",\"category\":\"car_wash\"}}", token);
        String number = JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("order").get("order_number").getAsString();
        // Both values are stored so the order becomes the app's current one, as after a booking
        // made in the app.
        PersistenceManager.getInstance().setCurrentOrderId(number);
        PersistenceManager.getInstance().setCurrentServiceType("car_wash");
        return number;
    }

    /** The back office moves the order on. */
    private void operate(String number, String change) throws IOException {
        // The operator endpoint is called without a token; change is the raw JSON body.
        AppDriver.call(backend.server, "POST", "operator/orders/" + number, change, null);
    }

    private static Activity home(String entry) {
        // Opens home, chooses the entry and gives the screen a second for its request to answer.
        Activity home = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        AppDriver.chooseMenu(home, entry);
        AppDriver.runFor(Duration.ofSeconds(1));
        return home;
    }

    private String status(String number) throws IOException {
        // Scans the user's order list for the number and returns its status, or null when it isn't
        // listed.
        for (Object order : JsonParser.parseString(AppDriver.call(backend.server, "GET", "wc-api/v3/orders/customer/list", null, token))
                .getAsJsonObject().getAsJsonArray("orders")) {
            if (((com.google.gson.JsonObject) order).get("order_number").getAsString().equals(number)) {
                return ((com.google.gson.JsonObject) order).get("status").getAsString();
            }
        }
        return null;
    }

    @Test
    public void myOrdersShowsTheOpenOrderAndTheHistory() throws Exception {
        String done = order("501", "2026-12-10T09:00:00.000+0530");
        // order_comp moves this order into the history, where it must show as completed.
        operate(done, "{\"status\":\"order_comp\"}");
        // Half past midnight in India is the evening before in UTC.
        String open = order("501", "2026-12-19T00:30:00.000+0530");
        // 00:30 at +0530 is 19:00 UTC on the previous day, so the list shows the booked Indian day
        // only because setUp set the default zone.
        Activity home = home("My orders");
        List<String> texts = AppDriver.texts(home);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("My orders", "Current order #" + open, "19-Dec-2026",
                "Sparkle Car Wash", "Basic wash", "10-Dec-2026", "ORDER #" + done, "completed")));
        // Opening My orders leaves the open order as the current one.
        assertEquals(open, PersistenceManager.getInstance().getCurrentOrderId());

        home.onBackPressed();
        AppDriver.runFor(Duration.ofMillis(300));
        assertEquals("Carmozo", ((HomeActivity) home).getSupportActionBar().getTitle().toString());
    }

    /** Cancel returns home, which shows the car again. */
    @Test
    public void detailsShowTheOrderAskedForAndCancelIt() throws Exception {
        String withPartner = order("501", "2026-12-19T10:30:00.000+0530");
        order(null, "2026-12-20T10:30:00.000+0530");
        // An ActivityController is used instead of AppDriver.start so the intent that cancel
        // starts can later be delivered back with newIntent.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        AppDriver.chooseMenu(home, "My orders");
        AppDriver.runFor(Duration.ofSeconds(1));
        // Details open for the first order, the one with a partner; the note-only order was placed
        // after it.
        home.findViewById(R.id.bn_order_details).performClick();
        AppDriver.runFor(Duration.ofSeconds(1));
        List<String> texts = AppDriver.texts(home);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Order Details: #" + withPartner, "ORDER #" + withPartner,
                "19-Dec-2026", "Sparkle Car Wash", "Basic wash", "Interior vacuum,", "Ring twice")));

        home.findViewById(R.id.btn_cancel_order).performClick();
        // Peeking leaves the started intent queued for getNextStartedActivity below.
        AppDriver.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null, Duration.ofSeconds(5));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Order cancelled successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("cancelled", status(withPartner));
        // Cancel clears the local current order id as well as the server's status.
        assertNull(PersistenceManager.getInstance().getCurrentOrderId());
        // Delivering the intent back to the same activity must leave the home car fragment in
        // ly_home_main, an empty back stack and no cancel button.
        controller.newIntent(started);
        AppDriver.runFor(Duration.ofMillis(300));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.ly_home_main) instanceof HomeVehicleFragment);
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
        assertNull(home.findViewById(R.id.btn_cancel_order));
    }

    /**
     * Leaving the details or the steps takes their spinner along, and a cancel answered after
     * that still clears the order and opens nothing.
     */
    @Test
    public void leavingTheOrderScreensEarly() throws Exception {
        // The same steps run for the details screen and for the step tracker; each pass places a
        // fresh order because the previous one ends cancelled.
        for (int screen : new int[]{R.id.bn_order_details, R.id.bn_track_order}) {
            String number = order("501", "2026-12-19T10:30:00.000+0530");
            Activity home = home("My orders");
            home.findViewById(screen).performClick();
            // idleMainLooper runs only tasks already posted, so back is pressed while the spinner
            // is up and the request is still unanswered.
            ShadowLooper.idleMainLooper();
            home.onBackPressed();
            // Leaving must close the spinner dialog too.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            home.findViewById(screen).performClick();
            AppDriver.runFor(Duration.ofSeconds(1));
            home.findViewById(R.id.btn_cancel_order).performClick();
            // Back is pressed before the cancel answer arrives; the second of looper time that
            // follows lets the answer come in after the screen is gone.
            home.onBackPressed();
            AppDriver.runFor(Duration.ofSeconds(1));
            assertEquals("cancelled", status(number));
            assertNull(PersistenceManager.getInstance().getCurrentOrderId());
            // The late answer still clears the order but starts no activity.
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    public void trackingShowsTheStepsAndCancelsUntilThePickup() throws Exception {
        String number = order("501", "2026-12-19T10:30:00.000+0530");
        // With pick_driver_assn, row 2 is the current step, earlier rows are done and later rows
        // are pending.
        operate(number, "{\"status\":\"pick_driver_assn\"}");
        Activity home = home("My orders");
        home.findViewById(R.id.bn_track_order).performClick();
        AppDriver.runFor(Duration.ofSeconds(1));
        ListView steps = (ListView) home.findViewById(R.id.listview);
        assertEquals(8, steps.getAdapter().getCount());
        assertEquals("Pickup driver assigned", ((TextView) steps.getChildAt(2)).getText().toString());
        // Each step's left compound drawable is identified by the resource id it was created from.
        assertEquals(R.drawable.step_done, shadowOf(((TextView) steps.getChildAt(1)).getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals(R.drawable.step_current, shadowOf(((TextView) steps.getChildAt(2)).getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals(R.drawable.step_pending, shadowOf(((TextView) steps.getChildAt(3)).getCompoundDrawables()[0]).getCreatedFromResId());

        home.findViewById(R.id.btn_cancel_order).performClick();
        AppDriver.runFor(Duration.ofSeconds(1));
        assertEquals("Order cancelled successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("cancelled", status(number));
        // Cancelling before pickup succeeds, and the home screen shows the car again.
        assertTrue(AppDriver.texts(home).contains("Creta"));

        // Once the car is picked up the order can't be cancelled here.
        String later = order("501", "2026-12-19T10:30:00.000+0530");
        operate(later, "{\"status\":\"pk_srt_trp\"}");
        home = home("My orders");
        // The order cancelled above now appears in the history under its ORDER # label.
        assertTrue(AppDriver.texts(home).contains("ORDER #" + number));
        home.findViewById(R.id.bn_track_order).performClick();
        AppDriver.runFor(Duration.ofSeconds(1));
        // After pickup the cancel button is hidden, not merely disabled.
        assertEquals(View.GONE, home.findViewById(R.id.btn_cancel_order).getVisibility());
    }

    @Test
    public void homeShowsTheProgressOfTheCurrentOrder() throws Exception {
        String number = order("501", "2026-12-19T10:30:00.000+0530");
        // at_partner_loc must appear on the home screen as service in progress.
        operate(number, "{\"status\":\"at_partner_loc\"}");
        Activity home = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        AppDriver.runFor(Duration.ofSeconds(1));
        assertTrue(AppDriver.texts(home).toString(), AppDriver.texts(home).contains("Service in progress"));

        // A status outside the steps gives no steps: the order is not taken as completed.
        operate(number, "{\"status\":\"on-hold\"}");
        home = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        AppDriver.runFor(Duration.ofSeconds(1));
        // A status outside the steps, such as on-hold, leaves the current order id in place.
        assertEquals(number, PersistenceManager.getInstance().getCurrentOrderId());

        operate(number, "{\"status\":\"order_comp\"}");
        home = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        AppDriver.runFor(Duration.ofSeconds(1));
        // order_comp shows the completion line and clears the current order id.
        assertTrue(AppDriver.texts(home).toString(), AppDriver.texts(home).contains("Order #" + number + " is completed"));
        assertNull(PersistenceManager.getInstance().getCurrentOrderId());
    }

    private static LatLng marker(Activity home) throws Exception {
        // The tracker fragment in ly_home_main holds the map in its child fragment manager; the
        // first marker's position is returned.
        Fragment tracker = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.ly_home_main);
        return AppDriver.map(tracker.getChildFragmentManager().findFragmentById(R.id.driver_map)).getMarkers().get(0).getPosition();
    }

    private void report(double lat, double lng) throws IOException {
        // A GET carrying id, lat and lon as query parameters; opening the stream sends it and
        // closing releases the connection without reading the body.
        new java.net.URL(backend.tracker.getBaseUrl() + "?id=d7&lat=" + lat + "&lon=" + lng).openStream().close();
    }

    /** The first poll finds no position yet and fails; the next ones follow the driver's reports. */
    @Test
    public void theDriverIsTrackedLive() throws Exception {
        String number = order("501", "2026-12-19T10:30:00.000+0530");
        // device_id d7 is the id that report sends, which links the driver to the reported
        // positions.
        operate(number, "{\"status\":\"pick_driver_assn\",\"pick\":{\"device_id\":\"d7\",\"name\":\"Ravi\",\"mobile\":\"+919800011122\","
                + "\"photo\":\"" + backend.server.getBaseUrl() + "images/creta.png\"}}");
        Activity home = home("Track driver");
        assertTrue(AppDriver.texts(home).contains("Ravi"));
        LatLng start = marker(home);

        // Two seconds of polling with no report leaves the marker where it started.
        AppDriver.runFor(Duration.ofSeconds(2));
        assertEquals(start, marker(home));
        report(12.9800, 77.6000);
        report(12.9850, 77.6050);
        // marker declares a checked exception, which the lambda cannot throw, so any failure
        // becomes an AssertionError. The exact double comparison holds because the value goes
        // through the URL as the same literal.
        AppDriver.waitFor(() -> {
            try {
                return marker(home).latitude == 12.9850;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, Duration.ofSeconds(5));
        // After two reports, the marker ends at the second, latest position.
        assertEquals(new LatLng(12.9850, 77.6050), marker(home));

        home.findViewById(R.id.btn_call_driver).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        // The driver button places a call, unlike customer care's dial, and the plus sign is
        // percent-encoded as %2B.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:%2B919800011122", call.getData().toString());
    }

    @Test
    public void refusals() throws Exception {
        // No orders yet.
        home("My orders");
        // With no orders, the list screen gives only a toast.
        assertEquals("No orders are available", ShadowToast.getTextOfLatestToast());

        // A tracker that does not know the app's account.
        String number = order("501", "2026-12-19T10:30:00.000+0530");
        operate(number, "{\"status\":\"pick_driver_assn\",\"pick\":{\"device_id\":\"d7\",\"name\":\"Ravi\",\"mobile\":\"1\"}}");
        // The tracker is replaced by one started with an empty map, and the property points the
        // app at the new server's address.
        backend.tracker.stop();
        backend.tracker = new backend.TrackerServer(0, new LinkedHashMap<>());
        backend.tracker.start();
        System.setProperty("carmozo.trackerUrl", backend.tracker.getBaseUrl());
        home("Track driver");
        // Driver tracking against that tracker ends in the connection toast.
        assertEquals("Failed to connect to server", ShadowToast.getTextOfLatestToast());

        // An order closed in the meantime is not cancelled.
        Activity home = home("My orders");
        home.findViewById(R.id.bn_track_order).performClick();
        AppDriver.runFor(Duration.ofSeconds(1));
        // The operator closes the order after the step tracker has loaded and before cancel is
        // pressed.
        operate(number, "{\"status\":\"completed\"}");
        home.findViewById(R.id.btn_cancel_order).performClick();
        AppDriver.runFor(Duration.ofSeconds(1));
        // The refused cancel leaves the server status at completed, and the screen no longer
        // offers Cancel order.
        assertEquals("Order is not cancelled, kindly contact Carmozo operator", ShadowToast.getTextOfLatestToast());
        assertEquals("completed", status(number));
        assertFalse(AppDriver.texts(home).contains("Cancel order"));
    }
}
