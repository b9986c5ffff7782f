/*
 * Robolectric tests of the basic-profile screen against the per-test backend. setUp signs a number
 * up with no name or email and sets the app state to 2. submit fills the name, the email and the
 * terms box and then presses the menu's submit item. The tests cover a saved profile with the move
 * to the add-vehicle screen and state 3, the refusal of an email that another user holds, and
 * prefilling from a device account.
 */
package com.minoza.carmozo;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.minoza.carmozo.activity.AddUserDetailsActivity;
import com.minoza.carmozo.activity.AddVehicleActivity;
import com.minoza.carmozo.core.controller.app.AppStateController;
import com.minoza.carmozo.db.PersistenceManager;
import com.minoza.carmozo.ui.SingleIconEditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: name and email make the basic profile. */
@RunWith(RobolectricTestRunner.class)
public class BasicProfileTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();
    private String token;

    @Before
    public void setUp() throws Exception {
        // With a null email, signUp skips the profile call, so the backend holds no name or email
        // for this number until the screen sends them.
        token = AppDriver.signUp(backend.server, "+919812345678", null, null);
        PersistenceManager.getInstance().setUserToken(token);
        AppStateController.getInstance().setCurrentState(2);
    }

    private Activity submit(String name, String email) {
        Activity screen = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), AddUserDetailsActivity.class));
        ((SingleIconEditText) screen.findViewById(R.id.adduser_edUName)).setText(name);
        ((SingleIconEditText) screen.findViewById(R.id.adduser_edEmail)).setText(email);
        ((CheckBox) screen.findViewById(R.id.chk_terms_conds)).setChecked(true);
        // Returns right after the click without waiting, so callers let the request answer through
        // AppDriver.next or runFor.
        shadowOf(screen).clickMenuItem(R.id.action_submit);
        return screen;
    }

    @Test
    public void profileIsSavedThenACarIsAdded() throws Exception {
        Activity screen = submit("Asha", "asha@example.com");

        assertEquals(AddVehicleActivity.class, AppDriver.next(screen).getClass());
        assertEquals(3, AppStateController.getInstance().getCurrentState());
        // The profile is compared as one whole string, so both the key order and the mobile number
        // from sign-up must match.
        assertEquals("{\"name\":\"Asha\",\"email\":\"asha@example.com\",\"mobile\":\"+919812345678\"}",
                AppDriver.call(backend.server, "GET", "wp-json/appuserprofile", null, token));
    }

    @Test
    public void emailOfAnotherUserIsRefused() throws Exception {
        // Gives a second number that email first, so that this screen's later submit of the same
        // email is the refused case.
        AppDriver.signUp(backend.server, "+919800000002", "Ravi", "ravi@example.com");

        Activity screen = submit("Asha", "ravi@example.com");
        // No screen starts on a refusal, so next has nothing to wait on; two seconds let the
        // answer arrive and its toast show.
        AppDriver.runFor(Duration.ofSeconds(2));

        assertEquals("Email ID already exist", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).peekNextStartedActivity());
        assertEquals(2, AppStateController.getInstance().getCurrentState());
    }

    @Test
    public void deviceAccountPrefillsTheEmailAndGoogleSignInTheName() {
        // The screen reads its email from a device account of type com.google once the
        // GET_ACCOUNTS permission is granted; the Google button then fills the name with the part
        // of the address before the @.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("asha@example.com", "com.google"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        Activity screen = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), AddUserDetailsActivity.class));
        SingleIconEditText name = (SingleIconEditText) screen.findViewById(R.id.adduser_edUName);
        SingleIconEditText email = (SingleIconEditText) screen.findViewById(R.id.adduser_edEmail);
        assertEquals("asha@example.com", email.getText());

        screen.findViewById(R.id.add_user_bnGoogle).performClick();

        assertEquals("asha", name.getText());
    }
}
