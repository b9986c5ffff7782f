/*
 * Checks that the home screen shows the stored default car's name and last-service line, and that
 * it saves the car's picture on the device. The test writes the profile, the default car id and
 * the app state straight into the singletons before HomeActivity starts. Only the picture comes
 * over the network, from the test backend. The screen's texts are read only after the picture file
 * exists.
 */
package com.minoza.carmozo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.minoza.carmozo.activity.HomeActivity;
import com.minoza.carmozo.core.controller.app.AppStateController;
import com.minoza.carmozo.db.PersistenceManager;
import com.minoza.carmozo.model.Vehicle;
import com.minoza.carmozo.model.user.UserProfile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertTrue;

/** Job 6: home shows the default car's name, last service and picture. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();

    @Test
    public void homeShowsTheDefaultCar() {
        Vehicle car = new Vehicle();
        car.setName("Creta");
        car.setLastService("01-Dec-2026");
        // The picture URL points at the local test server, so the download never leaves the test.
        car.setUrl(backend.server.getBaseUrl() + "images/creta.png");
        Map<String, Vehicle> vehicles = new LinkedHashMap<>();
        vehicles.put("7", car);
        UserProfile profile = new UserProfile();
        profile.setVehicle(vehicles);
        PersistenceManager.getInstance().storeUserProfile(profile);
        // The default id must match the map key "7", and the same key names the picture file
        // checked below.
        PersistenceManager.getInstance().setDefaultCarProfileId("7");
        AppStateController.getInstance().setCurrentState(4);

        Activity home = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        File picture = new File(RuntimeEnvironment.getApplication().getDir("profileHomeImage", Context.MODE_PRIVATE), "7");
        // The condition and a five-second limit go to AppDriver.waitFor, so the texts are read
        // only after the download has written the file.
        AppDriver.waitFor(picture::exists, Duration.ofSeconds(5));

        List<String> texts = AppDriver.texts(home);
        // The whole text list serves as the failure message, so a failing run shows every text
        // that was found.
        assertTrue(texts.toString(), texts.contains("Creta"));
        assertTrue(texts.toString(), texts.contains("Last service: 01-Dec-2026"));
        assertTrue(picture.exists());
    }
}
