/*
 * Robolectric tests that drive the home screen's service entries through the doorstep-or-centre
 * choice to the partner screens, with a located device and the per-test backend. Helpers open the
 * partner screen for an entry, wait for its markers or its error view, and tap a marker at its
 * screen point, which they get from the map's toScreen method by reflection. The tests check
 * markers, routes, the list, the details card and each partner's packs. They also book a preferred
 * centre into an order and cover the doorstep path, the choice's title and the failure cases.
 */
package com.minoza.carmozo;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.minoza.carmozo.activity.HomeActivity;
import com.minoza.carmozo.activity.PickDoorSteporCentreServiceActivity;
import com.minoza.carmozo.activity.PickMyLocationActivity;
import com.minoza.carmozo.activity.PickServiceTypeActivity;
import com.minoza.carmozo.activity.PreferredCentreActivity;
import com.minoza.carmozo.activity.ServicePackActivity;
import com.minoza.carmozo.activity.services.TyreAssistActivity;
import com.minoza.carmozo.activity.services.WashPartnersActivity;
import com.minoza.carmozo.core.service.GeneralServiceBookingManager;
import com.minoza.carmozo.db.PersistenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J11 to J14: a service entry, at a centre, partners on the map and in the list, packs. */
@RunWith(RobolectricTestRunner.class)
public class BookAtCentreTest {

    /**
     * Most tests use this fix; the seeded partners that the assertions expect lie near this point,
     * unlike the Delhi fix further down.
     */
    private static final double BENGALURU_LAT = 12.9716;
    private static final double BENGALURU_LNG = 77.5946;

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();
    /**
     * The default locale is shared by the whole JVM and one test sets it to Germany, so the locale
     * is captured when the test instance is made and restored after each test.
     */
    private final Locale locale = Locale.getDefault();

    /** A signed-up user whose default car is a Hyundai Creta. */
    @Before
    public void setUp() throws Exception {
        AppDriver.signUpWithCar(backend.server);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** From the home screen's entry, "at a centre": the partner screen that it starts. */
    private static Activity atCentre(String entry) {
        // Chooses the menu entry by its shown title, expects the doorstep-or-centre choice, and
        // presses the centre image with a single ACTION_DOWN, the event the choice acts on.
        Activity home = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        AppDriver.chooseMenu(home, entry);
        Activity choice = AppDriver.next(home);
        assertEquals(PickDoorSteporCentreServiceActivity.class, choice.getClass());
        touch(choice.findViewById(R.id.img_wash_centre), MotionEvent.ACTION_DOWN);
        return AppDriver.next(choice);
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    private static GoogleMap map(Activity partners) throws Exception {
        return AppDriver.map(((android.support.v4.app.FragmentActivity) partners).getSupportFragmentManager().findFragmentById(R.id.poi_map));
    }

    /** The partner screen after a fix at the point, once the routes of its partners are drawn. */
    private static Activity partnersAt(Activity partners, double lat, double lng) throws Exception {
        // Waits up to 10 s for more than two markers (the user's plus at least two partners) or
        // for the error view. waitFor returns quietly on timeout, so a screen that never fills is
        // caught by the callers' assertions. The extra 300 ms lets work posted after the condition
        // run.
        AppDriver.locateAt(lat, lng);
        AppDriver.waitFor(() -> {
            try {
                return map(partners).getMarkers().size() > 2 || partners.findViewById(R.id.errorMessageView).getVisibility() == View.VISIBLE;
            } catch (Exception e) {
                // A BooleanSupplier lambda may not throw checked exceptions, so a failed map
                // lookup is rethrown as an AssertionError.
                throw new AssertionError(e);
            }
        }, Duration.ofSeconds(10));
        AppDriver.runFor(Duration.ofMillis(300));
        return partners;
    }

    @Test
    public void washPartnersOnTheMapInTheListOnTheCardAndTheirPacks() throws Exception {
        AppDriver.locateAt(BENGALURU_LAT, BENGALURU_LNG);
        Activity partners = partnersAt(atCentre("Car wash"), BENGALURU_LAT, BENGALURU_LNG);
        assertEquals(WashPartnersActivity.class, partners.getClass());
        // The user's marker, then one per wash partner near Bengaluru, nearest first; routes show
        // on a selection.
        List<Marker> markers = map(partners).getMarkers();
        assertEquals(3, markers.size());
        assertEquals(0, map(partners).getPolylines().size());

        // The fab switches the map to the list; the second click below switches back to the map
        // before the marker is tapped.
        partners.findViewById(R.id.fab).performClick();
        AppDriver.runFor(Duration.ofMillis(300));
        List<String> list = AppDriver.texts(partners);
        assertTrue(list.toString(), list.containsAll(Arrays.asList("2 Search Results", "Sparkle Car Wash", "Near Trinity Circle",
                "2 MINS AWAY", "4.2 (12)", "Foam and Shine")));
        // The list keeps the marker order, with the nearer partner first.
        assertTrue(list.indexOf("Sparkle Car Wash") < list.indexOf("Foam and Shine"));
        partners.findViewById(R.id.fab).performClick();
        AppDriver.runFor(Duration.ofMillis(300));

        // A tap on a partner's marker selects it; a fling on its strip opens its details card.
        tapMarker(partners, markers.get(1));
        long now = SystemClock.uptimeMillis();
        View strip = partners.findViewById(R.id.selectedPoiView);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(1, map(partners).getPolylines().size());
        // A down at y 10, a move to 400 after 50 ms and an up at 800 after 60 ms make a fast
        // downward drag of 790 px, which the strip takes as a fling that opens the card; the
        // following 600 ms let the card open.
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 10, 800, 0));
        AppDriver.runFor(Duration.ofMillis(600));
        List<String> card = AppDriver.texts(partners);
        assertTrue(card.toString(), card.containsAll(Arrays.asList("12 MG Road, Near Trinity Circle, Bengaluru", "+918041110001",
                "Sunday - 08:00 - 20:00\nMonday - 08:00 - 20:00\nTuesday - 08:00 - 20:00\nWednesday - 08:00 - 20:00\n"
                        + "Thursday - 08:00 - 20:00\nFriday - 08:00 - 20:00\nSaturday - 08:00 - 20:00\n")));

        // Choosing the partner shows its packs; Select goes on with the pack.
        partners.onBackPressed();
        AppDriver.runFor(Duration.ofMillis(600));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 10, 10, 0));
        Activity packs = AppDriver.next(partners);
        assertEquals(ServicePackActivity.class, packs.getClass());
        AppDriver.waitFor(() -> ((ViewPager) packs.findViewById(R.id.vp_service)).getAdapter() != null, Duration.ofSeconds(5));
        // The pager holds three packs. Select with the pager on its first page sends sel_pack 0,
        // and the booking manager then holds that pack's title and the partner's vendor id 501.
        assertEquals(3, ((ViewPager) packs.findViewById(R.id.vp_service)).getAdapter().getCount());
        assertTrue(AppDriver.texts(packs).toString(), AppDriver.texts(packs).containsAll(Arrays.asList("Basic wash", "499", "399")));
        packs.findViewById(R.id.bn_select_pack).performClick();
        Intent next = shadowOf(packs).getNextStartedActivity();
        assertEquals(PickServiceTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("sel_pack", -1));
        assertEquals("Basic wash", GeneralServiceBookingManager.getServiceDetails().getVendorServicePack().getTitle());
        assertEquals("501", GeneralServiceBookingManager.getServiceDetails().getVendorDetails().getVendorId());
    }

    /**
     * Tyre assist reaches its own partner screen, in a language that writes a decimal comma too; a
     * partner with no packs goes straight on.
     */
    @Test
    public void tyreAssistPartnersAndTheirPacks() throws Exception {
        // A German default locale writes decimals with a comma; the partner screen must still fill
        // and list both partners.
        Locale.setDefault(Locale.GERMANY);
        AppDriver.locateAt(BENGALURU_LAT, BENGALURU_LNG);
        Activity partners = partnersAt(atCentre("Tyre assist"), BENGALURU_LAT, BENGALURU_LNG);
        assertEquals(TyreAssistActivity.class, partners.getClass());
        partners.findViewById(R.id.fab).performClick();
        AppDriver.runFor(Duration.ofMillis(300));
        assertTrue(AppDriver.texts(partners).containsAll(Arrays.asList("Tyre Care Centre", "Wheel Masters")));

        // Row 0's partner has packs, so its pack screen leads on to the service-type screen; the
        // partner screen stays behind and is used again below.
        AppDriver.tapRow(partners, R.id.recycleView, 0);
        Activity packs = AppDriver.next(partners);
        AppDriver.waitFor(() -> ((ViewPager) packs.findViewById(R.id.vp_service)).getAdapter() != null, Duration.ofSeconds(5));
        assertTrue(AppDriver.texts(packs).toString(), AppDriver.texts(packs).contains("Wheel alignment"));
        packs.findViewById(R.id.bn_select_pack).performClick();
        assertEquals(PickServiceTypeActivity.class, AppDriver.next(packs).getClass());

        // Row 1's partner has no packs, so its pack screen starts the service-type screen itself
        // with service type tyre_assist and finishes, and the user never stops on it.
        AppDriver.tapRow(partners, R.id.recycleView, 1);
        Activity none = AppDriver.next(partners);
        AppDriver.waitFor(() -> shadowOf(none).peekNextStartedActivity() != null, Duration.ofSeconds(5));
        Intent next = shadowOf(none).getNextStartedActivity();
        assertEquals(PickServiceTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tyre_assist", next.getStringExtra("service_type"));
        assertTrue(none.isFinishing());
    }

    /**
     * The list's preferred-centre row: both fields are needed, then the packs of that kind of
     * booking, and Confirm orders it at that centre.
     */
    @Test
    public void ownPreferredCentreIsBookedWithItsPacks() throws Exception {
        AppDriver.locateAt(BENGALURU_LAT, BENGALURU_LNG);
        Activity partners = partnersAt(atCentre("Car servicing"), BENGALURU_LAT, BENGALURU_LNG);
        partners.findViewById(R.id.fab).performClick();
        AppDriver.runFor(Duration.ofMillis(300));
        // The list's preferred-centre row opens a form that needs both a name and an address; with
        // only the name filled, Continue shows a toast.
        partners.findViewById(R.id.ly_pref_centre).performClick();
        Activity preferred = AppDriver.next(partners);
        assertEquals(PreferredCentreActivity.class, preferred.getClass());
        ((EditText) preferred.findViewById(R.id.pref_service_centre_name)).setText("Raju Motors");
        preferred.findViewById(R.id.bn_continue_booking).performClick();
        assertEquals("Preferred centre details incomplete", ShadowToast.getTextOfLatestToast());

        ((EditText) preferred.findViewById(R.id.pref_service_centre_address)).setText("4 Church Street");
        preferred.findViewById(R.id.bn_continue_booking).performClick();
        Activity packs = AppDriver.next(preferred);
        AppDriver.waitFor(() -> ((ViewPager) packs.findViewById(R.id.vp_service)).getAdapter() != null, Duration.ofSeconds(5));
        assertTrue(AppDriver.texts(packs).toString(), AppDriver.texts(packs).contains("Service at your centre"));
        packs.findViewById(R.id.bn_select_pack).performClick();
        // Continue on the add-ons screen, then the date and time filled by dateAndTime; the
        // summary shows the centre as its name and address joined by a hyphen.
        Activity addOns = AppDriver.next(packs);
        addOns.findViewById(R.id.bn_continue_booking).performClick();
        AppDriver.runFor(Duration.ofMillis(300));
        AppDriver.dateAndTime(addOns);
        assertTrue(AppDriver.texts(addOns).toString(), AppDriver.texts(addOns).contains("Raju Motors-4 Church Street"));
        // An order made for a preferred centre carries no partner_id; the centre's name and
        // address go into vendor, and its name into partner.
        JsonObject order = AppDriver.confirm(backend.server, addOns);
        assertFalse(order.has("partner_id"));
        assertEquals("{\"address\":\"4 Church Street\",\"name\":\"Raju Motors\"}", order.get("vendor").toString());
        assertEquals("Raju Motors", order.getAsJsonObject("partner").get("name").getAsString());

        // Back on the map, a partner picked from its strip is booked as that partner again.
        partners.findViewById(R.id.fab).performClick();
        AppDriver.runFor(Duration.ofMillis(300));
        tapMarker(partners, map(partners).getMarkers().get(1));
        View strip = partners.findViewById(R.id.selectedPoiView);
        long now = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 10, 10, 0));
        Activity partnerPacks = AppDriver.next(partners);
        AppDriver.waitFor(() -> ((ViewPager) partnerPacks.findViewById(R.id.vp_service)).getAdapter() != null, Duration.ofSeconds(5));
        assertTrue(AppDriver.texts(partnerPacks).toString(), AppDriver.texts(partnerPacks).contains("Standard service"));
    }

    /**
     * Gets the marker's screen point from the map's own toScreen method by reflection, then sends
     * a single ACTION_UP at that point to the map fragment's view, which selects the marker in
     * these tests.
     */
    private static void tapMarker(Activity partners, Marker marker) throws Exception {
        android.graphics.PointF point = (android.graphics.PointF) invoke(map(partners), "toScreen", marker.getPosition());
        long now = SystemClock.uptimeMillis();
        ((android.support.v4.app.FragmentActivity) partners).getSupportFragmentManager().findFragmentById(R.id.poi_map).getView()
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, point.x, point.y, 0));
    }

    @Test
    public void theDoorstepSideAsksForMyLocation() {
        Activity home = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        AppDriver.chooseMenu(home, "Car wash");
        Activity choice = AppDriver.next(home);
        // The doorstep image takes the same single ACTION_DOWN as the centre image but leads to
        // picking a location rather than a partner, and the booking manager records the doorstep
        // wash type.
        touch(choice.findViewById(R.id.img_doorstep_wash), MotionEvent.ACTION_DOWN);
        assertEquals(PickMyLocationActivity.class, AppDriver.next(choice).getClass());
        assertEquals("car_wash_doorstep", GeneralServiceBookingManager.getServiceDetails().getServiceType());
    }

    /** The choice is titled by the service type's text, however that text was made. */
    @Test
    public void theChoiceIsTitledByItsServiceType() {
        // StringBuilder.toString gives a new String that is equal to the literal car_repair but
        // not the same instance, so the title must come from comparing content, not references.
        GeneralServiceBookingManager.createServiceDetails().setServiceType(new StringBuilder("car_").append("repair").toString());
        Activity choice = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), PickDoorSteporCentreServiceActivity.class));
        assertEquals(choice.getString(R.string.title_car_repairs), choice.getTitle().toString());
    }

    /** A partner search that fails shows the error state. */
    @Test
    public void aFailedSearchShowsTheError() throws Exception {
        AppDriver.locateAt(BENGALURU_LAT, BENGALURU_LNG);
        Activity home = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        AppDriver.chooseMenu(home, "Car wash");
        Activity choice = AppDriver.next(home);
        // The property is set after the choice screen is up, so only the partner search made once
        // the centre is touched goes to the port where nothing answers; Backend.before sets the
        // property again for the next test.
        System.setProperty("carmozo.baseUrl", "http://127.0.0.1:1/");
        touch(choice.findViewById(R.id.img_wash_centre), MotionEvent.ACTION_DOWN);
        Activity partners = AppDriver.next(choice);
        AppDriver.waitFor(() -> partners.findViewById(R.id.errorMessageView).getVisibility() == View.VISIBLE, Duration.ofSeconds(5));

        assertEquals(View.VISIBLE, partners.findViewById(R.id.errorMessageView).getVisibility());
        // The toast text ends with a space, and the comparison is exact.
        assertEquals("Network error, please try again ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noPartnerNearShowsTheErrorAndNoDefaultCarCloses() throws Exception {
        // Delhi: no seeded partner within reach.
        AppDriver.locateAt(28.6139, 77.2090);
        // Reaches the screen with a Delhi fix, so partnersAt ends on the error view, whose message
        // keeps its CRLF line breaks.
        Activity partners = partnersAt(atCentre("Car repair"), 28.6139, 77.2090);
        assertEquals(View.VISIBLE, partners.findViewById(R.id.errorMessageView).getVisibility());
        assertTrue(AppDriver.texts(partners).toString(), AppDriver.texts(partners).contains(
                "Sorry!\r\n\r\nNo partner serves your car near you yet."));

        Activity home = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        AppDriver.chooseMenu(home, "Car repair");
        Activity choice = AppDriver.next(home);
        // The default car is cleared after the choice opens, so the partner screen shows a toast
        // and finishes itself even though the fix is Bengaluru again.
        PersistenceManager.getInstance().setDefaultCarProfileId(null);
        touch(choice.findViewById(R.id.img_wash_centre), MotionEvent.ACTION_DOWN);
        partners = partnersAt(AppDriver.next(choice), BENGALURU_LAT, BENGALURU_LNG);
        assertEquals("Please select a default car", ShadowToast.getTextOfLatestToast());
        assertTrue(partners.isFinishing());
    }

    /**
     * Finds the method on the target's own class by name and by the argument's runtime class, so
     * the method must be declared on that class with exactly that parameter type;
     * getDeclaredMethod does not find inherited methods.
     */
    private static Object invoke(Object target, String name, Object argument) throws Exception {
        java.lang.reflect.Method method = target.getClass().getDeclaredMethod(name, argument.getClass());
        method.setAccessible(true);
        return method.invoke(target, argument);
    }
}
