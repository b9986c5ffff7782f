/*
 * Robolectric tests that drive the booking screens end to end against the backend held by the
 * AppDriver.Backend rule, then check the order JSON that the backend received. Before each test,
 * setUp signs up on that backend, keeps the car id it returns and the stored token, and fixes the
 * device location north and east of zero. The helpers build on each other. packsOf fills the
 * shared booking from GeneralServiceBookingManager before the pack screen opens, and
 * addOnsAfterFirstPack picks a pack to reach the add-on screen. tickAddOns, schedule and
 * dateAndTime then fill that screen or the pickup and drop screens, and confirm reads back the
 * order sent.
 */
package com.minoza.carmozo;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.google.gson.JsonObject;
import com.minoza.carmozo.activity.BookingDetailsActivity;
import com.minoza.carmozo.activity.DoorstepBookingActivity;
import com.minoza.carmozo.activity.DropActivity;
import com.minoza.carmozo.activity.HomeActivity;
import com.minoza.carmozo.activity.PickServiceTypeActivity;
import com.minoza.carmozo.activity.PickupActivity;
import com.minoza.carmozo.activity.ServicePackActivity;
import com.minoza.carmozo.core.controller.service.VendorDetails;
import com.minoza.carmozo.core.service.GeneralServiceBookingManager;
import com.minoza.carmozo.db.PersistenceManager;
import com.minoza.carmozo.model.service.GeneralServiceBookingDetails;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

/** Jobs J2, J3, J7 to J10: add-ons, pickup and drop, notes, date and time, the order. */
@RunWith(RobolectricTestRunner.class)
public class BookServiceTest {

    /**
     * Each test gets its own backend from this rule. setUp, confirm and the DELETE in refusals all
     * pass backend.server.
     */
    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();
    /**
     * Read after sign-up. Only refusals uses it, passing it with the DELETE that removes the car.
     */
    private String token;
    /**
     * Id of the car made at sign-up. The wash order must carry it as vehicle_profile_id, and
     * refusals deletes it.
     */
    private String carId;

    @Before
    public void setUp() throws Exception {
        // Sign-up runs before the token is read, so the read sees the state that sign-up left in
        // PersistenceManager.
        carId = AppDriver.signUpWithCar(backend.server);
        token = PersistenceManager.getInstance().getUserToken();
        // Only pickupAndDropInTheSouthAndWestAreSaved moves away from this point, before it opens
        // its screens.
        AppDriver.locateAt(12.9716, 77.5946);
    }

    /** The booking as the home screen's entry and the chosen partner leave it, then the partner's packs. */
    private static Activity packsOf(String type, String partnerId, String partnerName, String packages) {
        // The booking is filled here because ServicePackActivity is started with nothing but the
        // service_type extra. Its type, car and partner must already be in the shared booking.
        GeneralServiceBookingDetails booking = GeneralServiceBookingManager.createServiceDetails();
        booking.setServiceType(type);
        // Using the default profile saved at sign-up is what makes the order's vehicle_profile_id
        // equal carId.
        booking.setVehicleProfileId(PersistenceManager.getInstance().getDefaultCarProfileId());
        // The id returns as the order's partner_id, for example 501, and the name appears on the
        // confirmation.
        booking.setVendorDetails(new VendorDetails(partnerId, partnerName, null));
        // The extra named service_type carries the package list key, such as car_wash_packages,
        // not the type set above.
        Activity packs = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ServicePackActivity.class)
                .putExtra("service_type", packages));
        // The pager gets its adapter only once the packs arrive, so a pack clicked before this
        // would find none.
        AppDriver.waitFor(() -> ((ViewPager) packs.findViewById(R.id.vp_service)).getAdapter() != null, Duration.ofSeconds(5));
        return packs;
    }

    /** The add-on screen after the first pack is selected. */
    private static Activity addOnsAfterFirstPack(String type, String partnerId, String partnerName, String packages) {
        Activity packs = packsOf(type, partnerId, partnerName, packages);
        // Selects the pack on the pager's current page, which right after loading is the first.
        packs.findViewById(R.id.bn_select_pack).performClick();
        Activity addOns = AppDriver.next(packs);
        // Picking a pack must lead to PickServiceTypeActivity, the screen that holds add-ons,
        // pickup, notes and confirmation in these tests.
        assertEquals(PickServiceTypeActivity.class, addOns.getClass());
        return addOns;
    }

    /** Opens the add-on list, ticks the rows and adds them. */
    private static void tickAddOns(Activity addOns, int... rows) {
        // The add-on table may be missing or empty until the partner's add-ons arrive, hence the
        // null check before the child count.
        AppDriver.press(addOns.findViewById(R.id.imgadd_repairs));
        AppDriver.waitFor(() -> addOns.findViewById(R.id.tbl_add_repair) != null
                && ((TableLayout) addOns.findViewById(R.id.tbl_add_repair)).getChildCount() > 0, Duration.ofSeconds(5));
        TableLayout table = (TableLayout) addOns.findViewById(R.id.tbl_add_repair);
        // Rows are zero-based and each row's first child is its checkbox, so tickAddOns(addOns, 0,
        // 1) ticks the first two add-ons.
        for (int row : rows) {
            ((CheckBox) ((TableRow) table.getChildAt(row)).getChildAt(0)).performClick();
        }
        // After adding, the screen gets 300 ms to redraw its count and list before callers read
        // them.
        addOns.findViewById(R.id.btn_add_car_repair).performClick();
        AppDriver.runFor(Duration.ofMillis(300));
    }

    /**
     * Fills a pickup or drop screen. The date and time are typed in, then a map tap resolves
     * through the prepared geocoder answer, and the address field must show place exactly. The
     * view ids are parameters, so one helper serves both screens.
     */
    private static void schedule(Activity screen, int date, int time, int address, String place) throws Exception {
        ((EditText) screen.findViewById(date)).setText(AppDriver.TOMORROW);
        ((EditText) screen.findViewById(time)).setText("10:30 AM");
        // The answer is set before the tap so that the tap resolves to place. With null as the
        // second part, the address is place alone.
        AppDriver.answerGeocoder(screen, place, null);
        AppDriver.runFor(Duration.ofMillis(300));
        AppDriver.tapMap(screen, R.id.map);
        assertEquals(place, ((EditText) screen.findViewById(address)).getText().toString());
    }

    /** Continue without a pickup, then the date and time screen. */
    private static void dateAndTime(Activity addOns) {
        // With no pickup chosen, continuing moves on to the date and time step on this same
        // screen.
        addOns.findViewById(R.id.bn_continue_booking).performClick();
        AppDriver.runFor(Duration.ofMillis(300));
        AppDriver.dateAndTime(addOns);
    }

    /**
     * Returns the order body the backend got when this screen's booking is confirmed.
     */
    private JsonObject confirm(Activity screen) throws Exception {
        return AppDriver.confirm(backend.server, screen);
    }

    /**
     * Goes from pack to pickup, drop, add-ons and note, then checks the whole order body.
     */
    @Test
    public void washWithAddOnsPickupDropAndNoteIsOrdered() throws Exception {
        Activity addOns = addOnsAfterFirstPack("car_wash", "501", "Sparkle Car Wash", "car_wash_packages");
        AppDriver.press(addOns.findViewById(R.id.imgpickup_drop));
        // Robolectric only records started activities, so each next screen is started by hand from
        // the recorded intent.
        Intent pickupIntent = shadowOf(addOns).getNextStartedActivity();
        Activity pickup = AppDriver.start(pickupIntent);
        assertEquals(PickupActivity.class, pickup.getClass());
        schedule(pickup, R.id.ed_pick_date, R.id.ed_pick_time, R.id.ed_pick_addr, "12 MG Road, Bengaluru");
        pickup.findViewById(R.id.bn_add_pickup).performClick();
        Intent dropIntent = shadowOf(pickup).getNextStartedActivity();
        Activity drop = AppDriver.start(dropIntent);
        assertEquals(DropActivity.class, drop.getClass());
        schedule(drop, R.id.ed_drop_date, R.id.ed_drop_time, R.id.ed_drop_addr, "4 Church Street, Bengaluru");
        drop.findViewById(R.id.bn_add_drop).performClick();
        // Adding the drop must close the drop screen before its result can be passed on.
        assertTrue(drop.isFinishing());
        // Results are passed back by hand in reverse order, drop to pickup and then pickup to
        // add-ons, each with the finished screen's result intent.
        shadowOf(pickup).receiveResult(dropIntent, Activity.RESULT_OK, shadowOf(drop).getResultIntent());
        assertTrue(pickup.isFinishing());
        shadowOf(addOns).receiveResult(pickupIntent, Activity.RESULT_OK, shadowOf(pickup).getResultIntent());

        // The add-ons come after the pickup, which stays marked as chosen.
        tickAddOns(addOns, 0, 1);
        // Two ticked add-ons must show the count 2. The list of shown texts is the failure
        // message.
        assertTrue(AppDriver.texts(addOns).toString(), AppDriver.texts(addOns).contains("2"));
        // Adding add-ons must not reset the pickup icon, which keeps its selected drawable.
        assertEquals(R.drawable.pickup_selected, shadowOf(((ImageView) addOns.findViewById(R.id.imgpickup_drop)).getDrawable()).getCreatedFromResId());

        ((EditText) addOns.findViewById(R.id.add_extra_notes)).setText("Please call before pickup");
        addOns.findViewById(R.id.bn_continue_booking).performClick();
        AppDriver.runFor(Duration.ofMillis(300));
        List<String> shown = AppDriver.texts(addOns);
        // Add-on names are shown with a comma after each, as Interior vacuum,Tyre polish, for rows
        // 0 and 1.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(AppDriver.TOMORROW, "10:30 AM", "Sparkle Car Wash", "Basic wash",
                "Interior vacuum,Tyre polish,", "Please call before pickup")));

        JsonObject order = confirm(addOns);
        // Items keep their order, pack first: 301 Basic wash at 399, then add-ons 351 at 199 and
        // 352 at 149. Each has quantity 1 and its total as a string.
        assertEquals("[{\"product_id\":301,\"quantity\":1,\"name\":\"Basic wash\",\"total\":\"399\"},"
                + "{\"product_id\":351,\"quantity\":1,\"name\":\"Interior vacuum\",\"total\":\"199\"},"
                + "{\"product_id\":352,\"quantity\":1,\"name\":\"Tyre polish\",\"total\":\"149\"}]", order.get("line_items").toString());
        assertEquals("Please call before pickup", order.get("note").getAsString());
        assertEquals("12 MG Road, Bengaluru", order.getAsJsonObject("pick").get("address").getAsString());
        assertEquals("4 Church Street, Bengaluru", order.getAsJsonObject("drop").get("address").getAsString());
        assertEquals(carId, order.get("vehicle_profile_id").getAsString());
        assertEquals("501", order.get("partner_id").getAsString());
        assertEquals("car_wash", order.get("category").getAsString());
        // A pickup-and-drop order has logistics 1. The doorstep orders in these tests have 2.
        assertEquals(1, order.get("logistics").getAsInt());
    }

    @Test
    public void withoutPickupTheDateAndTimeComeFirst() throws Exception {
        // With no pickup or add-ons, this runs straight from pack to date and time.
        Activity addOns = addOnsAfterFirstPack("general_servicing", "503", "Hyundai Service Point", "general_servicing");
        dateAndTime(addOns);
        // The time shown here is 09:00 AM, not the 10:30 AM that schedule types into the pickup
        // and drop screens.
        assertTrue(AppDriver.texts(addOns).toString(), AppDriver.texts(addOns).containsAll(Arrays.asList(AppDriver.TOMORROW, "09:00 AM",
                "Hyundai Service Point", "Standard service")));
        JsonObject order = confirm(addOns);
        // The first item is this partner's first pack, product 311, and no pick object is sent.
        assertEquals(311, order.getAsJsonArray("line_items").get(0).getAsJsonObject().get("product_id").getAsInt());
        assertFalse(order.has("pick"));
    }

    /** A preferred centre is named on the confirmation only as it goes with the order. */
    @Test
    public void thePreferredCentreIsNamedOnlyWhenItIsBooked() throws Exception {
        Activity addOns = addOnsAfterFirstPack("general_servicing", "503", "Hyundai Service Point", "general_servicing");
        // The preferred centre is written straight into the shared booking after the pack choice,
        // not through a screen.
        GeneralServiceBookingDetails booking = GeneralServiceBookingManager.getServiceDetails();
        com.minoza.carmozo.model.Address line = new com.minoza.carmozo.model.Address();
        line.setLine1("4 Church Street");
        booking.setPreferVendorName("Raju Motors");
        booking.setPreferVendorAddress(line);
        dateAndTime(addOns);
        assertTrue(AppDriver.texts(addOns).toString(), AppDriver.texts(addOns).contains("Hyundai Service Point"));
        // The confirmation still names the booked partner, and the order body has no vendor field.
        assertFalse(confirm(addOns).has("vendor"));
    }

    @Test
    public void doorstepBookingFromItsPickupDetails() {
        // Only the type is set. The doorstep screen takes date, time, address, latitude and
        // longitude from the pickup_selected list, in that order.
        GeneralServiceBookingManager.createServiceDetails().setServiceType("car_wash_doorstep");
        ArrayList<String> details = new ArrayList<>(Arrays.asList(AppDriver.TOMORROW, "11:00 AM", "7 Residency Road", "12.97", "77.60"));
        Activity doorstep = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), DoorstepBookingActivity.class)
                .putStringArrayListExtra("pickup_selected", details));
        doorstep.findViewById(R.id.bn_add_booking).performClick();
        assertEquals(BookingDetailsActivity.class, AppDriver.next(doorstep).getClass());
        assertEquals("7 Residency Road", GeneralServiceBookingManager.getServiceDetails().getDoorstepAddress().getLine1());
        // The address becomes the doorstep address, and doorstep work sets logistics to 2.
        assertEquals(2, GeneralServiceBookingManager.getServiceDetails().getLogistics());
    }

    @Test
    public void refusals() throws Exception {
        // Nothing chosen: no pack (skipped), no add-on, no note.
        Activity packs = packsOf("car_wash", "502", "Foam and Shine", "car_wash_packages");
        // Skipping leaves the booking with no pack, so continuing with nothing else chosen must be
        // refused.
        shadowOf(packs).clickMenuItem(R.id.menu_skip_pack);
        Activity addOns = AppDriver.next(packs);
        addOns.findViewById(R.id.bn_continue_booking).performClick();
        assertEquals("No products are selected", ShadowToast.getTextOfLatestToast());

        // This partner sells no add-ons.
        AppDriver.press(addOns.findViewById(R.id.imgadd_repairs));
        // Partner 502 has no add-ons. The toast comes only after the fetch, so the test waits for
        // it.
        AppDriver.waitFor(() -> "No Products are available".equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(5));
        assertEquals("No Products are available", ShadowToast.getTextOfLatestToast());

        // Pickup and drop need their date, time and a point on the map.
        Activity pickup = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), PickupActivity.class));
        ((EditText) pickup.findViewById(R.id.ed_pick_date)).setText(AppDriver.TOMORROW);
        // Only the date is set, so the pickup lacks a time and a map point and is refused. The
        // drop, with nothing set, is refused as well.
        pickup.findViewById(R.id.bn_add_pickup).performClick();
        assertEquals("Pickup Details Incomplete", ShadowToast.getTextOfLatestToast());
        Activity drop = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), DropActivity.class));
        drop.findViewById(R.id.bn_add_drop).performClick();
        assertEquals("Drop Details Incomplete", ShadowToast.getTextOfLatestToast());

        // The backend refuses an order for a car that it no longer holds.
        addOns = addOnsAfterFirstPack("car_wash", "501", "Sparkle Car Wash", "car_wash_packages");
        // The car is deleted after the booking has taken its id, so the order names a car the
        // backend no longer has.
        AppDriver.call(backend.server, "DELETE", "wp-json/appcarprofile/" + carId, null, token);
        dateAndTime(addOns);
        addOns.findViewById(R.id.btn_confirm_booking).performClick();
        // A copy is needed because the lambda can capture only effectively final locals, and
        // addOns was reassigned.
        Activity finalAddOns = addOns;
        AppDriver.waitFor(() -> shadowOf(finalAddOns).peekNextStartedActivity() != null, Duration.ofSeconds(5));
        // A failed order sends the user home with a toast and stores no current order id.
        assertEquals(HomeActivity.class.getName(), shadowOf(addOns).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Booking failed, Please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(null, PersistenceManager.getInstance().getCurrentOrderId());
    }

    /** Pickup and drop points south and west of zero are points too. */
    @Test
    public void pickupAndDropInTheSouthAndWestAreSaved() throws Exception {
        // Both coordinates are negative, and the saved pickup latitude must keep its sign.
        AppDriver.locateAt(-22.9068, -43.1729);
        GeneralServiceBookingManager.createServiceDetails().setServiceType("car_wash");
        Activity pickup = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), PickupActivity.class));
        schedule(pickup, R.id.ed_pick_date, R.id.ed_pick_time, R.id.ed_pick_addr, "Avenida Atlantica, Rio de Janeiro");
        pickup.findViewById(R.id.bn_add_pickup).performClick();
        assertTrue(GeneralServiceBookingManager.getServiceDetails().getPickUpAddress().getGeoAddress().getLat() < 0);
        Activity drop = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), DropActivity.class));
        schedule(drop, R.id.ed_drop_date, R.id.ed_drop_time, R.id.ed_drop_addr, "Avenida Atlantica, Rio de Janeiro");
        drop.findViewById(R.id.bn_add_drop).performClick();
        // The drop screen finishes only once its details are accepted.
        assertTrue(drop.isFinishing());
    }

    /** The order is kept when its confirmation comes after the screen has gone. */
    @Test
    public void theOrderAnsweredAfterTheScreenWentIsKept() throws Exception {
        Activity addOns = addOnsAfterFirstPack("general_servicing", "503", "Hyundai Service Point", "general_servicing");
        dateAndTime(addOns);
        // Back is pressed straight after confirming, so the backend's answer comes after the
        // screen has gone.
        addOns.findViewById(R.id.btn_confirm_booking).performClick();
        addOns.onBackPressed();
        AppDriver.waitFor(() -> PersistenceManager.getInstance().getCurrentOrderId() != null, Duration.ofSeconds(5));
        AppDriver.runFor(Duration.ofMillis(300));

        // The order id is still stored, but no screen is started from the closed one.
        assertNotNull(PersistenceManager.getInstance().getCurrentOrderId());
        assertNull(shadowOf(addOns).getNextStartedActivity());
    }

    /** Leaving the packs while they load takes their spinner along. */
    @Test
    public void leavingThePacksWhileTheyLoadClosesTheSpinner() {
        GeneralServiceBookingManager.createServiceDetails().setServiceType("car_wash");
        // Only create runs, so the packs are still loading when destroy comes right after it.
        ActivityController<ServicePackActivity> packs = Robolectric.buildActivity(ServicePackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ServicePackActivity.class).putExtra("service_type", "car_wash_packages")).create();
        packs.destroy();

        // The latest dialog, the loading spinner, must no longer be showing after destroy.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
