/*
 * Robolectric tests of where the splash screen sends the app, driven by the state stored in
 * AppStateController and by the local server the rule provides. With no state set, the splash
 * screen loads the server's cities into the application and opens registration. State 2 opens user
 * details. State 3 with no car deletes the server's car profiles and opens add-vehicle. State 4
 * with a default car opens home. Two tests cover timing: leaving during the splash delay must
 * start nothing, and an unreachable server must show a retry dialog whose positive button asks
 * again.
 */
package com.minoza.carmozo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.minoza.carmozo.activity.AddUserDetailsActivity;
import com.minoza.carmozo.activity.AddVehicleActivity;
import com.minoza.carmozo.activity.HomeActivity;
import com.minoza.carmozo.activity.RegistrationActivity;
import com.minoza.carmozo.activity.SplashScreenActivity;
import com.minoza.carmozo.core.controller.app.AppStateController;
import com.minoza.carmozo.db.PersistenceManager;
import com.minoza.carmozo.model.Vehicle;
import com.minoza.carmozo.model.user.UserProfile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the splash screen routes by the stored app state. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();

    /**
     * Starts the splash screen and returns what AppDriver.next gives for it; the tests compare
     * only its class.
     */
    private Activity routeFromSplash() {
        return AppDriver.next(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)));
    }

    @Test
    public void unregisteredUserGetsTheCitiesThenRegistration() {
        Activity next = routeFromSplash();

        assertEquals(RegistrationActivity.class, next.getClass());
        // The test expects the rule's server to be seeded with three cities, BLR first.
        assertEquals(3, CarmozoApplication.getInstance().getRegisteredCities().size());
        assertEquals("BLR", CarmozoApplication.getInstance().getRegisteredCities().get(0).getCode());
    }

    @Test
    public void registeredUserWithoutProfileGoesToUserDetails() {
        // 2 is also the state that VerificationTest expects right after a number is verified.
        AppStateController.getInstance().setCurrentState(2);

        assertEquals(AddUserDetailsActivity.class, routeFromSplash().getClass());
    }

    @Test
    public void leavingDuringTheDelayLaunchesNothing() {
        AppStateController.getInstance().setCurrentState(2);
        // setup() runs create, start and resume, so the splash screen is already live when back is
        // pressed.
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // The test relies on three seconds being longer than the splash delay, so any launch still
        // pending would have happened by now.
        AppDriver.runFor(Duration.ofSeconds(3));

        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void userWithoutCarHasTheServersCarProfilesDeletedThenAddsACar() throws Exception {
        String token = AppDriver.signUp(backend.server, "+919800000001", "Asha", "asha@example.com");
        // The server rejects an unknown vehicle_id with 400, so 101 must be a seeded model. This
        // profile exists so the empty list asserted at the end proves that routing deleted it.
        AppDriver.call(backend.server, "POST", "wp-json/appcarprofile", "{\"buf\":{\"vehicle_id\":\"101\"}}", token);
        PersistenceManager.getInstance().setUserToken(token);
        // A fresh UserProfile has no vehicles, which together with state 3 is the no-car case.
        PersistenceManager.getInstance().storeUserProfile(new UserProfile());
        AppStateController.getInstance().setCurrentState(3);

        assertEquals(AddVehicleActivity.class, routeFromSplash().getClass());
        // The server answers {"profile":[]} only when this user has no car profile left.
        assertEquals("{\"profile\":[]}", AppDriver.call(backend.server, "GET", "wp-json/appcarprofile", null, token));
    }

    @Test
    public void userWithACarGoesHome() {
        UserProfile profile = new UserProfile();
        Map<String, Vehicle> vehicles = new LinkedHashMap<>();
        Vehicle vehicle = new Vehicle();
        vehicle.setName("Creta");
        // The key "7" matches the default car profile id set below.
        vehicles.put("7", vehicle);
        profile.setVehicle(vehicles);
        PersistenceManager.getInstance().storeUserProfile(profile);
        PersistenceManager.getInstance().setDefaultCarProfileId("7");
        AppStateController.getInstance().setCurrentState(4);

        assertEquals(HomeActivity.class, routeFromSplash().getClass());
    }

    @Test
    public void failedRequestShowsRetryDialogAndRetryAsksAgain() throws Exception {
        // Stopping the rule's server and pointing carmozo.baseUrl at a port that was free a moment
        // ago makes the first request fail to connect.
        backend.server.stop();
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("carmozo.baseUrl", "http://127.0.0.1:" + port + "/");
        Activity splash = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class));
        // One second gives the failed request time to come back and the dialog time to show.
        AppDriver.runFor(Duration.ofSeconds(1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        // A new server on that same port lets the retry succeed. It replaces the stopped one in
        // the rule's field.
        backend.server = new BackendServer(port);
        backend.server.start();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals(RegistrationActivity.class, AppDriver.next(splash).getClass());
    }
}
