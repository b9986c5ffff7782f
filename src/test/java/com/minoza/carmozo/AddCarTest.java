/*
 * Robolectric tests of the add-vehicle screen against the backend that AppDriver.Backend starts
 * for each test. setUp signs a user up with a profile and sets the app state to 3. One test picks
 * a car and then checks the home screen, the local profile, the server's car profile and the car's
 * picture file; another checks the progress dialog and the network-error toast.
 */
package com.minoza.carmozo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.minoza.carmozo.activity.AddVehicleActivity;
import com.minoza.carmozo.activity.HomeActivity;
import com.minoza.carmozo.core.controller.app.AppStateController;
import com.minoza.carmozo.db.PersistenceManager;
import com.minoza.carmozo.model.Vehicle;
import com.minoza.carmozo.model.user.UserProfile;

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

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 5: brand, model and details make the user's first car, which becomes the default. */
@RunWith(RobolectricTestRunner.class)
public class AddCarTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();
    private String token;

    /**
     * Runs after the rule's before(), so the backend and its URL properties already exist; the
     * token and an empty local UserProfile give the screen a signed-in user with no cars.
     */
    @Before
    public void setUp() throws Exception {
        token = AppDriver.signUp(backend.server, "+919812345678", "Asha", "asha@example.com");
        PersistenceManager.getInstance().setUserToken(token);
        PersistenceManager.getInstance().storeUserProfile(new UserProfile());
        AppStateController.getInstance().setCurrentState(3);
    }

    @Test
    public void firstCarIsSavedOnTheServerAndLocallyAsTheDefault() throws Exception {
        Activity screen = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), AddVehicleActivity.class));
        // Taps row 0 and then row 1 of the same list; the assertions below expect these two taps
        // to end on the car with vehicle id 102.
        AppDriver.tapRow(screen, R.id.add_car_brand_list, 0);
        AppDriver.tapRow(screen, R.id.add_car_brand_list, 1);
        ((EditText) screen.findViewById(R.id.add_vehicle_distance)).setText("12000");
        ((EditText) screen.findViewById(R.id.add_vehicle_reg_no)).setText("KA01AB1234");
        screen.findViewById(R.id.bn_add_car).performClick();

        assertEquals(HomeActivity.class, AppDriver.next(screen).getClass());
        String carId = PersistenceManager.getInstance().getDefaultCarProfileId();
        Vehicle car = PersistenceManager.getInstance().getUserProfile().getVehicles().get(carId);
        assertEquals("Creta", car.getName());
        assertEquals("KA01AB1234", car.getRegno());
        assertEquals(4, AppStateController.getInstance().getCurrentState());
        // The server's car profile must hold the distance as a number, not as a string, next to
        // the vehicle id and the registration.
        assertTrue(AppDriver.call(backend.server, "GET", "wp-json/appcarprofile", null, token)
                .contains("\"vehicle_id\":\"102\",\"distance\":12000,\"reg_no\":\"KA01AB1234\""));
        // The picture is stored in the app's private profileImage directory under the car profile
        // id and appears after the screen has moved on, so the test polls for up to 5 s before
        // asserting.
        File picture = new File(RuntimeEnvironment.getApplication().getDir("profileImage", Context.MODE_PRIVATE), carId);
        AppDriver.waitFor(picture::exists, Duration.ofSeconds(5));
        assertTrue(picture.exists());
    }

    /** Brands that can't be had are told of; a screen left while they load takes its spinner along. */
    @Test
    public void brandsThatDoNotComeAreToldOf() {
        // Building only up to start and then stopping and destroying leaves the screen while its
        // brands load; the latest dialog, its spinner, must not be showing after that.
        ActivityController<AddVehicleActivity> left = Robolectric.buildActivity(AddVehicleActivity.class).create().start();
        left.stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Points the base URL at a local port where no server answers, so the brand request fails;
        // the next test's Backend.before sets the property anew.
        System.setProperty("carmozo.baseUrl", "http://127.0.0.1:1/");
        AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), AddVehicleActivity.class));
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, Duration.ofSeconds(5));
        assertEquals("Network error, please try again", ShadowToast.getTextOfLatestToast());
    }
}
