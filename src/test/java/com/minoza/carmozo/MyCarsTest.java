/*
 * Drives the My cars screens of HomeActivity against a local backend and checks both the local
 * profile in PersistenceManager and the backend's car list. setUp signs up a user, adds two cars
 * on the server and stores them locally with the first as the default. Each test therefore starts
 * with row 0 as the default car and row 1 as the other. Tests open the list from the menu, tap a
 * row for the car's view, press buttons, and then read texts, toasts and dialogs. serverCar
 * fetches the backend's copy for comparison. The refusal test changes local and server state step
 * by step, so its parts depend on running in order.
 */
package com.minoza.carmozo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minoza.carmozo.activity.AddVehicleActivity;
import com.minoza.carmozo.activity.HomeActivity;
import com.minoza.carmozo.db.PersistenceManager;
import com.minoza.carmozo.model.Vehicle;
import com.minoza.carmozo.model.user.UserProfile;
import com.minoza.carmozo.ui.ColorPickerSwatch;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 to 12: My cars lists, shows, edits, makes default and deletes the user's cars. */
@RunWith(RobolectricTestRunner.class)
public class MyCarsTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();
    private String token;
    private String firstId;
    private String secondId;

    /** A signed-up user with two cars on the backend and in the local profile; the first is the default. */
    @Before
    public void setUp() throws Exception {
        token = AppDriver.signUp(backend.server, "+919812345678", "Asha", "asha@example.com");
        // The token is stored so the app's own requests run as the user who owns the cars.
        PersistenceManager.getInstance().setUserToken(token);
        Map<String, Vehicle> cars = new LinkedHashMap<>();
        // addCar puts each car into the map and returns its backend id; the LinkedHashMap keeps
        // insertion order, which the row checks below rely on.
        firstId = addCar(cars, 102, "Creta", "KA01AB1234");
        secondId = addCar(cars, 201, "Swift", null);
        // storeCars saves the map locally with firstId passed as the default.
        AppDriver.storeCars(cars, firstId);
    }

    private String addCar(Map<String, Vehicle> cars, int modelId, String name, String regNo) throws IOException {
        // Fixes the server and token so callers pass only the car's details.
        return AppDriver.addCar(backend.server, token, cars, modelId, name, regNo);
    }

    private static Activity myCars() {
        // Chooses My cars without waiting; a caller that needs the rows laid out waits on its own.
        Activity home = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        AppDriver.chooseMenu(home, "My cars");
        return home;
    }

    /** My cars, then the car in the row. */
    private static Activity car(int row) {
        Activity home = myCars();
        AppDriver.tapRow(home, R.id.recycler_view, row);
        return home;
    }

    private JsonObject serverCar(String id) throws IOException {
        // Fetches the whole car list and scans it by id, returning null when no car matches, which
        // the delete test relies on.
        for (Object car : JsonParser.parseString(AppDriver.call(backend.server, "GET", "wp-json/appcarprofile", null, token))
                .getAsJsonObject().getAsJsonArray("profile")) {
            if (((JsonObject) car).get("id").getAsString().equals(id)) {
                return (JsonObject) car;
            }
        }
        return null;
    }

    @Test
    public void listShowsEveryCarWithTheTickOnTheDefaultOnly() {
        Activity home = myCars();
        // The row count is polled for up to five seconds before any row is inspected.
        AppDriver.waitFor(() -> ((RecyclerView) home.findViewById(R.id.recycler_view)).getChildCount() == 2, Duration.ofSeconds(5));
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
        assertEquals(2, list.getChildCount());
        List<String> texts = AppDriver.texts(home);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("My cars", "Creta", "KA01AB1234", "Swift")));
        // Row 0 holds the default car, so only its tick is visible.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.mycar_selected).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.mycar_selected).getVisibility());

        // Back leaves My cars for the home screen, which again shows the default car.
        home.onBackPressed();
        AppDriver.runFor(Duration.ofMillis(300));
        assertEquals("Carmozo", ((HomeActivity) home).getSupportActionBar().getTitle().toString());
        assertTrue(AppDriver.texts(home).contains("Creta"));
    }

    /** Completeness: 25, and 25 for each of distance, reg no and last service; a distance of 0 is none. */
    @Test
    public void viewShowsTheCarAndHowCompleteItIs() {
        Activity home = car(0);
        List<String> texts = AppDriver.texts(home);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Creta", "KA01AB1234", "12000")));
        // 75% is the base 25 plus two of the three 25-point fields; the texts show the reg no and
        // a distance of 12000.
        assertEquals("75% of the car's profile is complete", ((TextView) home.findViewById(R.id.txt_profile_update)).getText().toString());

        UserProfile profile = PersistenceManager.getInstance().getUserProfile();
        // A distance of 0 counts as unset: it is neither shown as "0" nor scored, so the total
        // drops by 25 to 50.
        profile.getVehicles().get(firstId).setDistance(0L);
        PersistenceManager.getInstance().storeUserProfile(profile);
        home = car(0);
        assertFalse(AppDriver.texts(home).contains("0"));
        assertEquals("50% of the car's profile is complete", ((TextView) home.findViewById(R.id.txt_profile_update)).getText().toString());
    }

    /** The edited default car stays the default on the backend too. */
    @Test
    public void editKeepsTheNewColourAndRegNoAndTheDefaultAndReturnsHome() throws Exception {
        // The first car is marked default on the server beforehand, so the later check that its
        // default is still 1 shows the edit kept it.
        AppDriver.call(backend.server, "POST", "wp-json/appcarprofile/" + firstId, "{\"buf\":{\"default\":1}}", token);
        Activity home = car(0);
        home.findViewById(R.id.btnAddCarDetails).performClick();
        AppDriver.runFor(Duration.ofMillis(300));
        View colour = home.findViewById(R.id.mycars_lstcar_color);
        long now = SystemClock.uptimeMillis();
        // The colour field opens its picker on a touch-up event rather than a click; the event is
        // built by hand at (1, 1) with the current uptime.
        colour.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        AppDriver.runFor(Duration.ofMillis(300));
        // The palette is the parent of the first ColorPickerSwatch in the dialog's views, and it
        // must hold ten swatches.
        ViewGroup palette = (ViewGroup) swatch(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getParent();
        assertEquals(10, palette.getChildCount());
        palette.getChildAt(4).performClick();
        ((EditText) home.findViewById(R.id.mycarsdetails_regno)).setText("KA05CD6789");
        // The two ids differ only in case: btnAddCarDetails opened the edit form, and
        // btnAddCardetails saves it.
        home.findViewById(R.id.btnAddCardetails).performClick();

        assertEquals(HomeActivity.class, AppDriver.next(home).getClass());
        Vehicle car = PersistenceManager.getInstance().getUserProfile().getVehicles().get(firstId);
        assertEquals("KA05CD6789", car.getRegno());
        // The colour is stored as String.valueOf of the int 0xFFC62828, which is a negative
        // decimal because the top bit is set.
        assertEquals(String.valueOf(0xFFC62828), car.getColor());
        assertEquals("KA05CD6789", serverCar(firstId).get("reg_no").getAsString());
        // Both the reg no and the default flag are read from the server's copy, not the local one.
        assertEquals(1, serverCar(firstId).get("default").getAsInt());
        // The updated car is stored anew, after the other.
        Activity again = car(1);
        assertTrue(AppDriver.texts(again).contains("KA05CD6789"));
    }

    private static View swatch(View view) {
        // Depth-first search that returns the view itself when it is a ColorPickerSwatch, else the
        // first one among its descendants, else null; the loop re-tests instanceof, so a leaf view
        // ends at once.
        if (view instanceof ColorPickerSwatch) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = swatch(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void makeDefaultPutsTheCarOnTheHomeScreen() throws Exception {
        Activity home = car(1);
        home.findViewById(R.id.btnMakeDeflt).performClick();
        // Make default shows a dialog while its request runs; the test then polls for up to five
        // seconds for the local default id to switch.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AppDriver.waitFor(() -> secondId.equals(PersistenceManager.getInstance().getDefaultCarProfileId()), Duration.ofSeconds(5));
        // A further 300 ms lets the screen return home before the title and texts are read.
        AppDriver.runFor(Duration.ofMillis(300));

        assertEquals(secondId, PersistenceManager.getInstance().getDefaultCarProfileId());
        // The server flips both flags: 1 for the new default and 0 for the old one.
        assertEquals(1, serverCar(secondId).get("default").getAsInt());
        assertEquals(0, serverCar(firstId).get("default").getAsInt());
        assertTrue(AppDriver.texts(home).toString(), AppDriver.texts(home).contains("Swift"));
        assertEquals("Carmozo", ((HomeActivity) home).getSupportActionBar().getTitle().toString());
    }

    @Test
    public void deleteAsksAndRemovesTheCarHereAndOnTheServer() throws Exception {
        Activity home = car(1);
        home.findViewById(R.id.img_delete_car_info).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // btn_right confirms the delete.
        dialog.findViewById(R.id.btn_right).performClick();
        // Polls until the local profile holds only one car.
        AppDriver.waitFor(() -> PersistenceManager.getInstance().getUserProfile().getVehicles().size() == 1, Duration.ofSeconds(5));

        assertEquals("Car profile deleted successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(PersistenceManager.getInstance().getUserProfile().getVehicles().containsKey(secondId));
        assertNull(serverCar(secondId));
        // The remaining car must still be on the server; a substring check on the raw list answer
        // is enough for that.
        assertTrue(AppDriver.call(backend.server, "GET", "wp-json/appcarprofile", null, token).contains(firstId));
        Activity again = myCars();
        AppDriver.runFor(Duration.ofMillis(300));
        // A fresh My cars screen lays out a single row.
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.recycler_view)).getChildCount());
    }

    @Test
    public void refusals() throws Exception {
        // The default car is not deleted.
        Activity home = car(0);
        home.findViewById(R.id.img_delete_car_info).performClick();
        // Deleting the default is refused with a toast; only the toast text is checked.
        assertEquals("Default Car profile cannot be deleted", ShadowToast.getTextOfLatestToast());

        // While an order is in progress the default stays, here and on the server.
        PersistenceManager.getInstance().setCurrentOrderId("31");
        // Setting a current order id locally is enough to block the default change; no order is
        // placed here.
        home = car(1);
        home.findViewById(R.id.btnMakeDeflt).performClick();
        AppDriver.runFor(Duration.ofSeconds(1));
        assertEquals("Default Car profile not updated, currrent order is in progress", ShadowToast.getTextOfLatestToast());
        assertEquals(firstId, PersistenceManager.getInstance().getDefaultCarProfileId());
        // The second car was never given a default field on the server, so has("default") stays
        // false.
        assertFalse(serverCar(secondId).has("default"));

        // An update that the server refuses leaves the car as it was.
        AppDriver.call(backend.server, "DELETE", "wp-json/appcarprofile/" + secondId, null, token);
        home = car(1);
        home.findViewById(R.id.btnAddCarDetails).performClick();
        AppDriver.runFor(Duration.ofMillis(300));
        ((EditText) home.findViewById(R.id.mycarsdetails_regno)).setText("KA05CD6789");
        home.findViewById(R.id.btnAddCardetails).performClick();
        AppDriver.runFor(Duration.ofSeconds(1));
        // The refused save starts no activity and leaves the local reg no null, as it was added in
        // setUp.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNull(PersistenceManager.getInstance().getUserProfile().getVehicles().get(secondId).getRegno());

        // A fourth car is refused.
        Map<String, Vehicle> cars = PersistenceManager.getInstance().getUserProfile().getVehicles();
        addCar(cars, 202, "Baleno", null);
        UserProfile profile = PersistenceManager.getInstance().getUserProfile();
        profile.setVehicle(cars);
        PersistenceManager.getInstance().storeUserProfile(profile);
        home = myCars();
        home.findViewById(R.id.btnAddCar).performClick();
        assertEquals("Maximum Limit is reached", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        // Recorded toasts are cleared before the second attempt.
        ShadowToast.reset();
        // Dropping one car locally leaves two, under the limit, so Add car opens
        // AddVehicleActivity.
        cars.remove(secondId);
        profile.setVehicle(cars);
        PersistenceManager.getInstance().storeUserProfile(profile);
        home = myCars();
        home.findViewById(R.id.btnAddCar).performClick();
        assertEquals(AddVehicleActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
