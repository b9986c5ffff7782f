/*
 * Robolectric tests of the registration screen, reached the way the splash screen reaches it. A
 * valid 10-digit number with a picked city must start verification, passing the number with +91
 * and the city's code. A 5-digit number must toast the invalid-number text and start nothing. A
 * SIM from Germany ("de") must make the screen finish as it opens.
 */
package com.minoza.carmozo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import com.minoza.carmozo.activity.RegistrationActivity;
import com.minoza.carmozo.activity.RegistrationProcessActivity;
import com.minoza.carmozo.activity.SplashScreenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: a city and a 10-digit number open the verification screen. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * JUnit builds a new test object for every test method, so each test gets its own rule
     * instance and server.
     */
    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();

    /** The registration screen as the splash screen opens it, with the backend.server's cities. */
    private Activity registrationScreen() {
        return AppDriver.next(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)));
    }

    @Test
    public void numberIsRegisteredWithThePickedCity() {
        // The assertion below expects position 1 of the city spinner to map to the code MAA.
        Activity screen = registrationScreen();
        ((Spinner) screen.findViewById(R.id.reg_sit_cityChoice)).setSelection(1);
        EditText number = (EditText) screen.findViewById(R.id.reg_ed_mobilenumber);
        number.setText("9812345678");
        // Pressing Done through onEditorAction is what submits the number; no button is clicked.
        number.onEditorAction(EditorInfo.IME_ACTION_DONE);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RegistrationProcessActivity.class.getName(), next.getComponent().getClassName());
        // The ten typed digits come back with the +91 prefix added.
        assertEquals("+919812345678", next.getStringExtra("mobile_number"));
        assertEquals("MAA", next.getStringExtra("city_name"));
        // The registration screen finishes itself once it has started verification.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongLengthShowsInvalidNumber() {
        Activity screen = registrationScreen();
        EditText number = (EditText) screen.findViewById(R.id.reg_ed_mobilenumber);
        // Five digits instead of ten, so no activity may start.
        number.setText("98123");
        number.onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.invalid_number), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void simFromAnotherCountryClosesTheScreen() {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // This is set before the screen is built, because the test expects the screen to close as
        // soon as it opens.
        shadowOf(telephony).setSimCountryIso("de");

        Activity screen = registrationScreen();

        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.country_not_avl), ShadowToast.getTextOfLatestToast());
    }
}
