/*
 * Robolectric tests of the code-verification screen against the local server, whose getLastSms
 * exposes the text it would have sent by SMS. Each screen is opened with the same extras that
 * registration passes, and the tests first wait until the server has recorded an SMS for the
 * number. The code then reaches the app in one of two ways: as a broadcast SMS_RECEIVED intent
 * carrying a hand-built 3GPP PDU, or typed into the manual entry field. Success is checked as the
 * user-details screen opening, a stored token and state 2; failure is checked as a toast with the
 * screen staying put.
 */
package com.minoza.carmozo;

import android.app.Activity;
import android.content.Intent;
import android.provider.Telephony;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.minoza.carmozo.activity.AddUserDetailsActivity;
import com.minoza.carmozo.activity.RegistrationProcessActivity;
import com.minoza.carmozo.core.controller.app.AppStateController;
import com.minoza.carmozo.db.PersistenceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the code that the backend.server sends by SMS verifies the number. */
@RunWith(RobolectricTestRunner.class)
public class VerificationTest {

    /**
     * This is the full number as registration passes it, with +91; the server keys its SMS by this
     * exact string.
     */
    private static final String MOBILE = "+919812345678";
    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();

    /** The intent with which registration opens the verification screen for the number in the city. */
    private static Intent registration(String city) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistrationProcessActivity.class);
        intent.putExtra("mobile_number", MOBILE);
        intent.putExtra("city_name", city);
        return intent;
    }

    /** The verification screen as registration opens it; returns once the backend.server has sent the SMS. */
    private Activity verificationScreen() {
        Activity screen = AppDriver.start(registration("BLR"));
        // The SMS exists only after the screen's registration request has reached the server, so
        // the test polls for it for up to five seconds.
        AppDriver.waitFor(() -> backend.server.getLastSms(MOBILE) != null, Duration.ofSeconds(5));
        assertNotNull(backend.server.getLastSms(MOBILE));
        return screen;
    }

    /** A GSM SMS-DELIVER PDU from number 12345 with the text in the 7-bit default alphabet. */
    private static byte[] deliverPdu(String text) {
        byte[] head = {0x00, 0x04, 0x05, (byte) 0x81, 0x21, 0x43, (byte) 0xF5, 0x00, 0x00,
                0x62, 0x21, (byte) 0x81, 0x00, 0x00, 0x00, 0x00, (byte) text.length()};
        // The packed text takes ceil(7n/8) bytes. The server's text is 40 characters (34 of
        // wording plus the 6-digit code), which packs into (280+7)/8 = 35 bytes.
        byte[] pdu = new byte[head.length + (text.length() * 7 + 7) / 8];
        System.arraycopy(head, 0, pdu, 0, head.length);
        for (int i = 0; i < text.length(); i++) {
            // Masking keeps 7 bits. The GSM default alphabet agrees with ASCII for letters, digits
            // and space, which covers every character in the server's text.
            int septet = text.charAt(i) & 0x7F;
            int bit = i * 7;
            // Septet i starts at bit 7i of the packed data, so its low bits go into byte 7i/8,
            // shifted up by 7i%8. For i=1 the start is bit 7: its lowest bit lands in bit 7 of
            // byte 0.
            pdu[head.length + bit / 8] |= (byte) (septet << (bit % 8));
            // Bits spill into the next byte only when the shift is above 1. With shift 0 the seven
            // bits fit, and with shift 1 they fill bits 1 to 7 exactly. For i=1 the shift is 7, so
            // the other six bits go to byte 1.
            if (bit % 8 > 1) {
                pdu[head.length + bit / 8 + 1] |= (byte) (septet >> (8 - bit % 8));
            }
        }
        return pdu;
    }

    private static String code(String sms) {
        // The server's text ends with the six-digit code, so the last six characters are the code.
        return sms.substring(sms.length() - 6);
    }

    /** Types a code on the manual entry screen and presses Done. */
    private static void enterCode(Activity screen, String code) {
        EditText field = (EditText) screen.findViewById(R.id.edConfirmationCode);
        field.setText(code);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // One second lets the verify request return before the test checks the toast or the next
        // screen.
        AppDriver.runFor(Duration.ofSeconds(1));
    }

    private void receiveSms() {
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // "pdus" holds one raw PDU per message part, and "format" 3gpp marks them as GSM PDUs for
        // the platform's SMS parsing.
        sms.putExtra("pdus", new Object[]{deliverPdu(backend.server.getLastSms(MOBILE))});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
    }

    @Test
    public void codeReadFromTheSmsVerifiesTheNumber() {
        Activity screen = verificationScreen();
        receiveSms();

        // State 2 is the state that SplashScreenTest routes to user details.
        assertEquals(AddUserDetailsActivity.class, AppDriver.next(screen).getClass());
        assertNotNull(PersistenceManager.getInstance().getUserToken());
        assertEquals(2, AppStateController.getInstance().getCurrentState());
    }

    @Test
    public void wrongCodeTypedByHandShowsTheErrorAndStays() {
        Activity screen = verificationScreen();
        // The manual-entry link has to be clicked before edConfirmationCode is used.
        screen.findViewById(R.id.txt_otp_manual).performClick();
        AppDriver.runFor(Duration.ofMillis(500));
        String right = code(backend.server.getLastSms(MOBILE));

        // This picks six digits that are surely wrong: 000000, or 111111 when 000000 happens to be
        // the real code.
        enterCode(screen, right.equals("000000") ? "111111" : "000000");
        assertEquals("Invalid OTP, Please try again", ShadowToast.getTextOfLatestToast());
        // peek leaves the started-activity queue as it is, unlike getNextStartedActivity, which
        // would consume what AppDriver.next reads below.
        assertNull(shadowOf(screen).peekNextStartedActivity());

        enterCode(screen, right);
        assertEquals(AddUserDetailsActivity.class, AppDriver.next(screen).getClass());
    }

    @Test
    public void resendAsksForANewCode() {
        Activity screen = verificationScreen();
        screen.findViewById(R.id.txt_otp_manual).performClick();
        AppDriver.runFor(Duration.ofMillis(500));
        String first = backend.server.getLastSms(MOBILE);

        screen.findViewById(R.id.reg_process_bnRetryRequest).performClick();
        // Each registration draws a new random code, so the stored text changes unless the draw
        // repeats; the wait ends on that change.
        AppDriver.waitFor(() -> !first.equals(backend.server.getLastSms(MOBILE)), Duration.ofSeconds(5));
        assertNotEquals(first, backend.server.getLastSms(MOBILE));
    }

    @Test
    public void codeArrivingAfterTheScreenWasAwayIsStillRead() {
        ActivityController<RegistrationProcessActivity> controller = Robolectric.buildActivity(RegistrationProcessActivity.class, registration("BLR")).setup();
        // Pausing and stopping must unregister the screen's SMS receiver; the count of receivers
        // is checked once the server has sent the SMS.
        controller.pause().stop();
        AppDriver.waitFor(() -> backend.server.getLastSms(MOBILE) != null, Duration.ofSeconds(5));
        AppDriver.runFor(Duration.ofMillis(500));
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)).size());

        // Restarting and resuming must register the receiver again, so the SMS broadcast now still
        // reaches the screen.
        controller.restart().resume();
        receiveSms();
        assertEquals(AddUserDetailsActivity.class, AppDriver.next(controller.get()).getClass());
    }

    @Test
    public void refusedRegistrationSaysSoAndOffersToSendTheCodeAgain() {
        // XYZ is expected not to be a seeded city code, which makes the server's registration
        // answer 400.
        Activity screen = AppDriver.start(registration("XYZ"));
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, Duration.ofSeconds(5));
        AppDriver.runFor(Duration.ofMillis(500));

        assertEquals("Registration failed, Please try again", ShadowToast.getTextOfLatestToast());
        // The retry button still being in the layout is how the test checks that sending the code
        // again is offered.
        assertNotNull(screen.findViewById(R.id.reg_process_bnRetryRequest));
    }
}
