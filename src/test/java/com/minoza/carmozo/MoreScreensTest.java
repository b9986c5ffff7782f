/*
 * Exercises the side-menu screens of HomeActivity and the debug screen against a local backend.
 * Each test starts from a user signed up with one car. Tests that need an order create it through
 * the customer endpoint and then set its status through the operator endpoint, which is called
 * without a token. A screen is opened by starting HomeActivity, choosing a menu entry and giving
 * the main looper a second, so answers arrive before views are read. Backend behaviour is changed
 * between steps by editing the server's seed or by stopping the server.
 */
package com.minoza.carmozo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.minoza.carmozo.activity.HomeActivity;
import com.minoza.carmozo.db.PersistenceManager;
import com.minoza.carmozo.debug.DebugActivity;
import com.payumoney.sdk.PayUmoneySdk;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Payment, promotions, my profile, customer care, the version check and the debug screen. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();
    private String token;
    private String carId;

    @Before
    public void setUp() throws Exception {
        // signUpWithCar returns the car id, and the token is read back from PersistenceManager
        // afterwards so the calls below act as the same user.
        carId = AppDriver.signUpWithCar(backend.server);
        token = PersistenceManager.getInstance().getUserToken();
    }

    /** A current order of a wash pack at the status that the back office has set. */
    private String orderAt(String status) throws IOException {
        // The order holds one unit of product 301 from partner 501 for this user's car, and the
        // answer carries the number under order.order_number.
        String answer = AppDriver.call(backend.server, "POST", "wc-api/v3/orders/customer", "{\"order\":{\"line_items\":"
                + "[{\"product_id\":301,\"quantity\":1}],\"partner_id\":\"501\",\"booking_date\":\"2026-12-19T10:30:00.000+0530\","
                + "\"logistics\":0,\"vehicle_profile_id\":\"" + carId + "\",\"category\":\"car_wash\"}}", token);
        String number = JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("order").get("order_number").getAsString();
        // The operator call carries no token and moves the order to the status the test asks for.
        AppDriver.call(backend.server, "POST", "operator/orders/" + number, "{\"status\":\"" + status + "\"}", null);
        // The number is stored as the current order id; the payment test later expects it inside
        // the SDK's txnid.
        PersistenceManager.getInstance().setCurrentOrderId(number);
        return number;
    }

    private static Activity home() {
        Activity home = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // One second of main-looper time lets the home screen's start-up requests answer before
        // the test acts.
        AppDriver.runFor(Duration.ofSeconds(1));
        return home;
    }

    private static void choose(Activity home, String entry) {
        AppDriver.chooseMenu(home, entry);
        AppDriver.runFor(Duration.ofSeconds(1));
    }

    @Test
    public void payForACompletedServiceUnpaidByPayUMoneyOrInCash() throws Exception {
        String number = orderAt("svc_complete");
        Activity home = home();
        choose(home, "Payment");
        // 399.00 is the invoice total for the single product placed by orderAt.
        assertEquals("399.00", ((TextView) home.findViewById(R.id.invoice_total_txt)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.payUmoney_row).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.payTM_row).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.pay_with_cash_row).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.citrus_row).getVisibility());

        home.findViewById(R.id.payUmoney_row).performClick();
        AppDriver.runFor(Duration.ofSeconds(1));
        // getLastPayment exposes the parameters handed to the SDK: the invoice total, a txnid
        // built from the order number, and the signed-up user's phone.
        assertEquals("399.00", PayUmoneySdk.getLastPayment().get("amount"));
        assertEquals("ORDER #" + number, PayUmoneySdk.getLastPayment().get("txnid"));
        assertEquals("General Services", PayUmoneySdk.getLastPayment().get("productinfo"));
        assertEquals("+919812345678", PayUmoneySdk.getLastPayment().get("phone"));
        // The first line logged under the PayUMoneyPlugin tag must end with "not completed", since
        // no payment is actually made here.
        assertTrue(ShadowLog.getLogsForTag("PayUMoneyPlugin").get(0).msg.endsWith("not completed"));

        home.findViewById(R.id.pay_with_cash_row).performClick();
        // Cash asks for confirmation first; btn_right confirms it, after which the home title
        // returns and the invoice view is gone.
        Dialog cash = ShadowDialog.getLatestDialog();
        cash.findViewById(R.id.btn_right).performClick();
        AppDriver.runFor(Duration.ofMillis(300));
        assertEquals("Carmozo", ((AppCompatActivity) home).getSupportActionBar().getTitle().toString());
        assertNull(home.findViewById(R.id.invoice_total_txt));
    }

    /** Before the service is complete a payment row does nothing. */
    @Test
    public void noPaymentBeforeTheServiceIsComplete() throws Exception {
        // pick_driver_assn comes before the service is complete, so both payment rows must ignore
        // their clicks.
        orderAt("pick_driver_assn");
        Activity home = home();
        choose(home, "Payment");
        home.findViewById(R.id.payUmoney_row).performClick();
        home.findViewById(R.id.pay_with_cash_row).performClick();
        AppDriver.runFor(Duration.ofSeconds(1));
        assertNull(PayUmoneySdk.getLastPayment());
        // Passes when no dialog was ever shown or when the latest one is closed.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void promotionsListTheCouponsOrSayThereAreNone() {
        Activity home = home();
        choose(home, "Promotions");
        // The expected texts are the screen title and both seeded coupons.
        assertTrue(AppDriver.texts(home).toString(), AppDriver.texts(home).containsAll(Arrays.asList("Promotions",
                "20% off your first car wash", "Free engine bay clean with any service this monsoon")));

        // Replacing the seeded coupons with an empty array makes the next visit end in the "none"
        // toast instead of a list.
        backend.server.seed().add("coupons", new JsonArray());
        home = home();
        choose(home, "Promotions");
        assertEquals("No promotions are available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myProfileAndCustomerCare() {
        Activity home = home();
        choose(home, "My profile");
        assertEquals("My profile", ((AppCompatActivity) home).getSupportActionBar().getTitle().toString());

        choose(home, "Customer care");
        // Customer care starts a dial intent, not a call, and the plus sign of the number is
        // percent-encoded as %2B in the tel URI.
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:%2B918041234567", dial.getData().toString());

        // With the server stopped, choosing the entry again must end in an error toast, so the
        // test polls for up to five seconds for any toast before reading it.
        backend.server.stop();
        choose(home, "Customer care");
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, Duration.ofSeconds(5));
        assertEquals("Customer care can't be reached now, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOlderVersionIsToldOfTheNewOne() {
        // The seeded latest version is this one.
        home();
        // No dialog at all means no update prompt while the seeded version matches the app's.
        assertNull(ShadowDialog.getLatestDialog());

        // A seeded latest version of 9.0, above the app's own, must bring up the update dialog on
        // the next start.
        backend.server.seed().add("latest_version", new JsonPrimitive("9.0"));
        home();
        Dialog update = ShadowDialog.getLatestDialog();
        assertNotNull(update);
        assertEquals("Update available", ((TextView) update.findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void theDebugButtonsRunAndLog() {
        // The system property points the debug image download at the test server.
        System.setProperty("carmozo.debugImageUrl", backend.server.getBaseUrl() + "images/creta.png");
        Activity debug = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), DebugActivity.class));
        // All five buttons are clicked back to back, so their work overlaps and the wait below
        // checks only the combined result.
        for (int button : new int[]{R.id.request_button, R.id.delete_button, R.id.search_button, R.id.products_button, R.id.booster_button}) {
            debug.findViewById(button).performClick();
        }
        AppDriver.waitFor(() -> ((ImageView) debug.findViewById(R.id.carImage)).getDrawable() != null
                && ShadowLog.getLogsForTag("DebugActivity").size() >= 12, Duration.ofSeconds(10));
        assertNotNull(((BitmapDrawable) ((ImageView) debug.findViewById(R.id.carImage)).getDrawable()).getBitmap());
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DebugActivity")) {
            logs.add(item.msg);
        }
        // containsAll ignores order, so the lines from the overlapping requests may be logged in
        // any sequence.
        assertTrue(logs.toString(), logs.containsAll(Arrays.asList("Distance :8.7 km", "Duration :22 mins",
                "Distance :2.4 km", "Duration :6 mins", "Product Name :Standard service")));
    }
}
