/*
 * Robolectric tests for the location-based flows: a doorstep wash, the served-area refusal,
 * location arriving late, the emergency dialler and roadside help. Each test first signs up on the
 * AppDriver.Backend server, and most fix the device location before opening a screen. The doorstep
 * and roadside paths share pickPoint. It waits for the location screen's first fix, which turns on
 * its pick button, then answers the geocoder and taps the map, so the picked address becomes the
 * screen's title and the order's doorstep address. Orders are read back through AppDriver.confirm
 * and checked field by field.
 */
package com.minoza.carmozo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.minoza.carmozo.activity.HomeActivity;
import com.minoza.carmozo.activity.PickMyLocationActivity;
import com.minoza.carmozo.activity.PickServiceTypeActivity;
import com.minoza.carmozo.activity.services.EmergencyDetailsActivity;
import com.minoza.carmozo.activity.services.RoadAssistActivity;
import com.minoza.carmozo.core.service.GeneralServiceBookingManager;
import com.minoza.carmozo.handler.CarLocationManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J6, J11, J12, J16: my location and its availability, emergency numbers, the problem, the order. */
@RunWith(RobolectricTestRunner.class)
public class DoorstepAndRoadsideTest {

    /**
     * Each test gets its own backend, which sign-up and confirm both use.
     */
    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();

    @Before
    public void setUp() throws Exception {
        // The car id is not kept. Orders here are checked by category, address, partner and items.
        AppDriver.signUpWithCar(backend.server);
    }

    private static Activity home() {
        // Every menu path starts from a freshly started home screen.
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    /** The location screen, once its first fix has come, with a point picked on the map. */
    private static Activity pickPoint(Activity location) throws Exception {
        assertEquals(PickMyLocationActivity.class, location.getClass());
        // The pick button turns on only once a fix has come, so waiting on it means the location
        // is known.
        AppDriver.waitFor(() -> location.findViewById(R.id.bn_pick_location).isEnabled(), Duration.ofSeconds(5));
        // With no second part, the title and the doorstep address are just this street.
        AppDriver.answerGeocoder(location, "7 Residency Road", null);
        AppDriver.tapMap(location, R.id.map);
        return location;
    }

    @Test
    public void doorstepWashAtAPointInBengaluru() throws Exception {
        AppDriver.locateAt(12.9716, 77.5946);
        Activity home = home();
        AppDriver.chooseMenu(home, "Car wash");
        Activity choice = AppDriver.next(home);
        // From the Car wash choice, the doorstep icon leads to the location screen.
        AppDriver.press(choice.findViewById(R.id.img_doorstep_wash));
        Activity location = pickPoint(AppDriver.next(choice));
        assertEquals("7 Residency Road", ((AppCompatActivity) location).getSupportActionBar().getTitle().toString());

        location.findViewById(R.id.bn_pick_location).performClick();
        Activity addOns = AppDriver.next(location);
        assertEquals(PickServiceTypeActivity.class, addOns.getClass());
        // A doorstep booking hides the pickup icon, and the booking's partner name becomes
        // Doorstep car wash.
        assertEquals(View.INVISIBLE, addOns.findViewById(R.id.imgpickup_drop).getVisibility());
        assertEquals("Doorstep car wash", GeneralServiceBookingManager.getServiceDetails().getVendorDetails().getName());

        AppDriver.press(addOns.findViewById(R.id.imgadd_repairs));
        // A visible add button means the add-ons have arrived. Then the first row's checkbox is
        // ticked.
        AppDriver.waitFor(() -> addOns.findViewById(R.id.btn_add_car_repair) != null
                && addOns.findViewById(R.id.btn_add_car_repair).getVisibility() == View.VISIBLE, Duration.ofSeconds(5));
        ((android.widget.TableRow) ((android.widget.TableLayout) addOns.findViewById(R.id.tbl_add_repair)).getChildAt(0)).getChildAt(0).performClick();
        addOns.findViewById(R.id.btn_add_car_repair).performClick();
        AppDriver.runFor(Duration.ofMillis(300));
        addOns.findViewById(R.id.bn_continue_booking).performClick();
        AppDriver.runFor(Duration.ofMillis(300));
        AppDriver.dateAndTime(addOns);
        // The confirmation names the wash partner and the add-on, with its trailing comma.
        assertTrue(AppDriver.texts(addOns).toString(), AppDriver.texts(addOns).containsAll(Arrays.asList("Sparkle Car Wash", "Doorstep wash,")));

        JsonObject order = AppDriver.confirm(backend.server, addOns);
        // A doorstep order carries the point under doorstep, with logistics 2 and item 381 first.
        assertEquals("7 Residency Road", order.getAsJsonObject("doorstep").get("address").getAsString());
        assertEquals("car_wash_doorstep", order.get("category").getAsString());
        assertEquals(2, order.get("logistics").getAsInt());
        assertEquals(381, order.getAsJsonArray("line_items").get(0).getAsJsonObject().get("product_id").getAsInt());
    }

    /**
     * A point far from every served city, south and west of zero: the server's message, and the
     * button is off until the next tap.
     */
    @Test
    public void aPointOutsideTheServedAreaIsRefused() throws Exception {
        // Both coordinates are negative, far from any served city.
        AppDriver.locateAt(-34.6037, -58.3816);
        GeneralServiceBookingManager.createServiceDetails().setServiceType("car_repair_doorstep");
        Activity location = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), PickMyLocationActivity.class));
        AppDriver.waitFor(() -> location.findViewById(R.id.bn_pick_location).isEnabled(), Duration.ofSeconds(5));
        AppDriver.answerGeocoder(location, "Avenida de Mayo", "Buenos Aires");
        AppDriver.tapMap(location, R.id.map);
        // Given a second part, the title joins street and city with a comma and no space.
        assertEquals("Avenida de Mayo,Buenos Aires", ((AppCompatActivity) location).getSupportActionBar().getTitle().toString());
        location.findViewById(R.id.bn_pick_location).performClick();
        // The refusal comes from the server, so the test waits for the button to turn off. No next
        // screen is started.
        AppDriver.waitFor(() -> !location.findViewById(R.id.bn_pick_location).isEnabled(), Duration.ofSeconds(5));
        assertEquals("Sorry, this service is not available at your location yet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(location).getNextStartedActivity());
    }

    /** Location asked for before the permission was given still comes once it is. */
    @Test
    public void theLocationComesWhenThePermissionIsGivenLater() {
        // The manager exists before locateAt gives any location. The pick button must still turn
        // on once a fix comes.
        CarLocationManager.getInstance(RuntimeEnvironment.getApplication());
        AppDriver.locateAt(12.9716, 77.5946);
        GeneralServiceBookingManager.createServiceDetails().setServiceType("car_repair_doorstep");
        Activity location = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), PickMyLocationActivity.class));
        AppDriver.waitFor(() -> location.findViewById(R.id.bn_pick_location).isEnabled(), Duration.ofSeconds(5));

        assertTrue(location.findViewById(R.id.bn_pick_location).isEnabled());
    }

    @Test
    public void emergencyNumbersAreDialledWhileTheCallPermissionIsAskedFor() {
        Activity home = home();
        AppDriver.chooseMenu(home, "Emergency");
        Activity emergency = AppDriver.next(home);
        assertEquals(EmergencyDetailsActivity.class, emergency.getClass());
        // Each pair is a button label, matched without regard to case, and the number it must
        // dial: police 100, ambulance 108, fire 101.
        for (String[] call : new String[][]{{"police", "100"}, {"ambulance", "108"}, {"fire", "101"}}) {
            for (View button : AppDriver.buttons(emergency)) {
                if (((android.widget.Button) button).getText().toString().equalsIgnoreCase(call[0])) {
                    button.performClick();
                }
            }
            // Each press asks for the outgoing-calls permission, yet the dial intent is started
            // without waiting for the answer.
            assertEquals(Manifest.permission.PROCESS_OUTGOING_CALLS, shadowOf(emergency).getLastRequestedPermission().requestedPermissions[0]);
            Intent dial;
            // Other intents may be started alongside, so they are taken in turn until the first
            // ACTION_DIAL. Its data must be tel: plus the number, for example tel:100.
            do {
                dial = shadowOf(emergency).getNextStartedActivity();
            } while (!Intent.ACTION_DIAL.equals(dial.getAction()));
            assertEquals("tel:" + call[1], dial.getData().toString());
        }
    }

    @Test
    public void roadsideHelpForAFlatTyreOnceAtATime() throws Exception {
        AppDriver.locateAt(12.9716, 77.5946);
        Activity home = home();
        AppDriver.chooseMenu(home, "Emergency");
        Activity emergency = AppDriver.next(home);
        ((EmergencyDetailsActivity) emergency).onHospitals(null);
        Activity location = pickPoint(AppDriver.next(emergency));
        location.findViewById(R.id.bn_pick_location).performClick();
        Activity problems = AppDriver.next(location);
        assertEquals(RoadAssistActivity.class, problems.getClass());
        // Waiting for more than five rows means all six problems are laid out before their icons
        // are read by position.
        AppDriver.waitFor(() -> ((RecyclerView) problems.findViewById(R.id.recycleView)).getChildCount() > 5, Duration.ofSeconds(5));
        RecyclerView rows = (RecyclerView) problems.findViewById(R.id.recycleView);
        assertTrue(AppDriver.texts(problems).toString(), AppDriver.texts(problems).containsAll(Arrays.asList(
                "Dead battery", "Rs 799", "Flat tyre", "Towing", "Lost key", "Empty tank", "Other problems")));
        // Icons must follow row order, from index 0 for a dead battery to 5 for other problems.
        int[] icons = {R.drawable.deadbattery, R.drawable.flattyre, R.drawable.towing, R.drawable.key, R.drawable.emptytank, R.drawable.otherproblems};
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = (ImageView) rows.getChildAt(i).findViewById(R.id.imageView);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        // Row 1 is Flat tyre. Its confirmation shows the partner and what the job covers.
        AppDriver.tapRow(problems, R.id.recycleView, 1);
        AppDriver.dateAndTime(problems);
        assertTrue(AppDriver.texts(problems).toString(), AppDriver.texts(problems).containsAll(Arrays.asList(
                "City Motors", "Flat tyre", "The spare wheel fitted, or the puncture repaired")));
        JsonObject order = AppDriver.confirm(backend.server, problems);
        // The roadside order is category car_emergency, with the picked point as its doorstep
        // address and the partner nested by name.
        assertEquals("car_emergency", order.get("category").getAsString());
        assertEquals("7 Residency Road", order.getAsJsonObject("doorstep").get("address").getAsString());
        assertEquals("City Motors", order.getAsJsonObject("partner").get("name").getAsString());

        ((EmergencyDetailsActivity) emergency).onHospitals(null);
        // A second attempt while the first emergency order is open is refused with a toast and
        // starts no screen.
        assertEquals("An emergency order is already in progress", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(emergency).getNextStartedActivity() != null);
    }
}
