/*
 * Collects a user's name and email for registration, optionally fills them from the signed-in
 * Google account, then sends them to the server and moves on to vehicle setup. onCreate binds the
 * views, pre-fills the email from the device's accounts, builds a Google API client and wires the
 * terms checkbox into isTermsChked. A tap on the Google button reconnects the client. onConnected,
 * or onConnectionFailed's resolution followed by onActivityResult, leads to requestPermission and
 * onRequestPermissionsResult, which fill the fields once GET_ACCOUNTS is held. The menu action
 * validates input, shows a progress dialog and calls UserProfileController; its listener dismisses
 * the dialog and then either shows an error or calls launchAddCarActivity.
 */
package com.minoza.carmozo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.freshdesk.hotline.Hotline;
import com.freshdesk.hotline.HotlineUser;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.moe.pushlibrary.MoEHelper;
import com.moe.pushlibrary.PayloadBuilder;
import com.minoza.carmozo.CarmozoApplication;
import com.minoza.carmozo.R;
import com.minoza.carmozo.base.BaseAppCompactActivity;
import com.minoza.carmozo.core.controller.IResponseListener;
import com.minoza.carmozo.core.controller.app.AppStateConstant;
import com.minoza.carmozo.core.controller.user.UserProfileController;
import com.minoza.carmozo.db.PersistenceManager;
import com.minoza.carmozo.model.Vehicle;
import com.minoza.carmozo.model.response.BasicProfileResponse;
import com.minoza.carmozo.model.user.UserProfile;
import com.minoza.carmozo.ui.SingleIconEditText;
import com.minoza.carmozo.util.AppUtil;

import java.util.List;
import java.util.Map;

public class AddUserDetailsActivity extends BaseAppCompactActivity implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {


    /**
     * Request code passed with the resolution intent in onConnectionFailed; onActivityResult
     * reconnects only for this code with RESULT_OK.
     */
    private static final int RC_SIGN_IN = 0;
    /**
     * Request code for the GET_ACCOUNTS prompt; onRequestPermissionsResult acts only on this
     * value.
     */
    private static final int PERMISSIONS_REQUEST_GET_ACCOUNTS = 2;

    @Bind(R.id.adduser_edUName)
    SingleIconEditText edUName;

    @Bind(R.id.adduser_edEmail)
    SingleIconEditText edEmail;

    @Bind(R.id.add_user_bnGoogle)
    Button bnGoogle;

    @Bind(R.id.chk_terms_conds)
    CheckBox chkTermsPrivacy;

    @Bind(R.id.txt_terms_conds)
    TextView txtTermsConds;

    /**
     * Built in onCreate but not connected until the Google button is tapped; onStop disconnects
     * it.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * Email addresses of the device's accounts from AppUtil; only the first one is used, to
     * pre-fill the email field.
     */
    private List<String> mUserEmail;
    /**
     * Set true once GET_ACCOUNTS is held, and false when it is denied or the answer arrives while
     * the client is not connected; each Google button tap resets it.
     */
    private boolean isPermissionGranted;
    /**
     * Set by onConnected and also in onConnectionFailed when a resolution exists; each Google
     * button tap resets it.
     */
    private boolean isGoogleClientConnected;
    /**
     * Created anew for each registration attempt and set to null by whichever listener callback
     * runs.
     */
    private ProgressDialog progressBar;
    /**
     * Mirrors the terms checkbox; onOptionsItemSelected refuses to register while it is false.
     */
    private boolean isTermsChked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adduser);
        // Must follow setContentView so the bound fields point at the inflated views that the next
        // lines use.
        ButterKnife.bind(this);
        bnGoogle.setOnClickListener(this);
        bnGoogle.setAllCaps(false);
        mUserEmail = AppUtil.getDeviceEmailAddress(AddUserDetailsActivity.this);
        // A null or empty list leaves the email field as the layout defines it.
        if (mUserEmail != null && mUserEmail.size() > 0)
            edEmail.setText(mUserEmail.get(0));

        // Requests the Plus API with email and profile scopes; the display name and account email
        // read later come through this client.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API)
                .addScope(new Scope(Scopes.EMAIL))
                .addScope(new Scope(Scopes.PROFILE)).build();

        setHTMLText();
        // Reads the initial checked state here, since the listener below only fires on later
        // changes.
        isTermsChked = chkTermsPrivacy.isChecked();
        chkTermsPrivacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isTermsChked = isChecked;
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the Google connection whenever the activity stops; a new connection starts only
        // from the button or a sign-in resolution.
        mGoogleApiClient.disconnect();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_add_user_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item runs the same validate-and-register path, and the method returns true
        // whatever the outcome. The email is checked first: for example "abc@" fails the pattern
        // and shows the toast. Only a valid email with the terms box checked reaches the server
        // call.
        String emailAddress = edEmail.getText().toString();
        if (TextUtils.isEmpty(emailAddress) || !Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()) {
            //Invalid email Id
            Toast.makeText(getApplicationContext(), "Invalid Email ID", Toast.LENGTH_SHORT).show();
        }else if(!isTermsChked) {
            Toast.makeText(getApplicationContext(), "Terms and Conditions, privacy policy not selected", Toast.LENGTH_SHORT).show();
        }else {
            progressBar = new ProgressDialog(this);
            // Cancelable, so the user can close the spinner while the request still runs; the
            // listener then finds it not showing and skips the dismiss.
            progressBar.setCancelable(true);
            progressBar.setMessage(getResources().getString(R.string.user_registration));
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.show();

            UserProfileController profileController = new UserProfileController();
            // Sends the name and email exactly as typed; the anonymous listener handles the
            // server's answer.
            profileController.setBasicProfile(edUName.getText().toString(), edEmail.getText().toString(),
                    new IResponseListener() {
                        @Override
                        public void onSuccess(Object object) {
                            // Dismissal exceptions are swallowed so that the response is still
                            // handled even when the dialog can no longer be dismissed.
                            try {
                                if (null != progressBar && progressBar.isShowing()) {
                                    progressBar.dismiss();
                                }
                            } catch (final IllegalArgumentException e) {// Handle or log or ignore
                            } catch (final Exception e) { // Handle or log or ignore
                            } finally {
                                progressBar = null;
                            }

                            // The success object is cast to BasicProfileResponse; a getExists()
                            // value of 1 marks an email the server already has.
                            BasicProfileResponse response = (BasicProfileResponse) object;
                            // An existing email is accepted only while the app state controller
                            // reports the basic profile done. Then it wipes server car profiles
                            // and continues like a new user; otherwise the user is told it is a
                            // duplicate.
                            if (response.getExists() == 1) {
                                if (CarmozoApplication.getInstance().getAppStateController().getCurrentState() == AppStateConstant.CARMOZO_STATE_USER_BASIC_PROFILE_DONE) {
                                    AppUtil.deleteCarProfilesInServer();
                                    launchAddCarActivity();
                                }else {
                                    Toast.makeText(getApplicationContext(), "Email ID already exist", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // New email path: server car profiles are cleared, a signup event
                                // and the user name go to MoEHelper, and the Hotline user gets the
                                // name, server user id and phone before launchAddCarActivity runs.
                                AppUtil.deleteCarProfilesInServer();

                                PayloadBuilder builder = new PayloadBuilder();
                                MoEHelper.getInstance(getApplicationContext()).trackEvent("Carmozo Signup", builder.build());
                                MoEHelper.getInstance(getApplicationContext()).setUserAttribute("USER_ATTRIBUTE_USER_NAME", edUName.getText().toString());
                                HotlineUser hlUser = Hotline.getInstance(getApplicationContext()).getUser();
                                // The server returns the phone number as +91********** so we need to remove +91 while setting it to hotline app
                                String mobile = response.getMobileno();
                                hlUser.setName(edUName.getText().toString());
                                hlUser.setExternalId(String.valueOf(response.getUserId()));
                                // Worked example: a mobile value of "+919876543210" is stored as
                                // country code "+91" with number "9876543210"; a null mobile from
                                // the server would throw here before updateUser.
                                hlUser.setPhone("+91",mobile.replace("+91",""));

                                // Sends the name, external id and phone set above to Hotline.
                                Hotline.getInstance(getApplicationContext()).updateUser(hlUser);

                                launchAddCarActivity();
                            }

                        }

                        @Override
                        public void onFailure(int errCode, String errResponse) {
                            // Same dialog teardown as onSuccess; errCode and errResponse are not
                            // shown, only a generic toast.
                            try {
                                if (null != progressBar && progressBar.isShowing()) {
                                    progressBar.dismiss();
                                }
                            } catch (final IllegalArgumentException e) {// Handle or log or ignore
                            } catch (final Exception e) { // Handle or log or ignore
                            } finally {
                                progressBar = null;
                            }

                            Toast.makeText(getApplicationContext(), "User registration failed, Please try again", Toast.LENGTH_SHORT).show();

                        }
                    });
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // onCreate registers this listener only on the Google button, so any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.add_user_bnGoogle:
                // Disconnecting first and clearing both flags makes each tap start a fresh
                // connection, so onConnected or onConnectionFailed runs again and the fields are
                // refilled.
                mGoogleApiClient.disconnect();
                isPermissionGranted = false;
                isGoogleClientConnected = false;
                mGoogleApiClient.connect();
                break;
        }
    }

    /**
     * Asks for GET_ACCOUNTS if it is missing; otherwise fills the name from the current Google
     * person and the email from the account name. Below API level 23 (M) the account name is read
     * without a runtime check, and from 23 on the permission is checked again before the read.
     * When there is no current person, neither field changes.
     */
    private void requestPermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.GET_ACCOUNTS)
                != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult with
            // PERMISSIONS_REQUEST_GET_ACCOUNTS as the request code.
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.GET_ACCOUNTS},
                    PERMISSIONS_REQUEST_GET_ACCOUNTS);
        } else {
            isPermissionGranted = true;
            String email;
            // A null current person skips both the name and the email filling, even though the
            // permission is held.
            if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
                Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
                String personName = currentPerson.getDisplayName();
                edUName.setText(personName);

                if( android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                    email = Plus.AccountApi.getAccountName(mGoogleApiClient);
                    edEmail.setText(email);
                }else if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.GET_ACCOUNTS)
                        == PackageManager.PERMISSION_GRANTED) {
                    isPermissionGranted = true;
                    email = Plus.AccountApi.getAccountName(mGoogleApiClient);
                    edEmail.setText(email);
                } else {
                    requestPermission();
                }
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Fields are filled only from here or from the permission callback, so the Plus lookups
        // always run on a connected client.
        isGoogleClientConnected = true;
        requestPermission();
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // Handles only RC_SIGN_IN; a successful resolution retries the connection unless one is
        // already in progress, which leads back to onConnected.
        switch (requestCode) {
            case RC_SIGN_IN:
                if (responseCode == RESULT_OK) {
                    if (!mGoogleApiClient.isConnecting()) {
                        mGoogleApiClient.connect();
                    }
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // A permission answer that arrives while the client is not connected counts as not granted
        // and fills nothing, because the Plus lookups need a live connection.
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            isPermissionGranted = false;
        } else {

            switch (requestCode) {

                case PERMISSIONS_REQUEST_GET_ACCOUNTS:
                    // If request is cancelled, the result arrays are empty.

                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        isPermissionGranted = true;
                        String email;
                        if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
                            Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
                            String personName = currentPerson.getDisplayName();
                            edUName.setText(personName);

                            // Same version split as in requestPermission: below API level 23 the
                            // account name is read directly, otherwise only while the permission
                            // is held.
                            if( android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                                email = Plus.AccountApi.getAccountName(mGoogleApiClient);
                                edEmail.setText(email);
                            }else if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.GET_ACCOUNTS)
                                    == PackageManager.PERMISSION_GRANTED) {
                                isPermissionGranted = true;
                                email = Plus.AccountApi.getAccountName(mGoogleApiClient);
                                edEmail.setText(email);
                            } else {
                                requestPermission();
                            }
                        }
                    } else {
                        // permission denied
                        isPermissionGranted = false;
                    }
                    return;
            }
        }
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Failures without a resolution are ignored and the fields keep whatever was typed. If
        // there is a resolution, its UI starts with RC_SIGN_IN. If the intent cannot be sent, the
        // client simply tries to connect again.
        if (connectionResult.hasResolution()) {
            isGoogleClientConnected= true;
            try {
                startIntentSenderForResult(connectionResult.getResolution().getIntentSender(), RC_SIGN_IN, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                mGoogleApiClient.connect();
            }
            Log.e("AddUserDetails", "Error:" + connectionResult.getErrorMessage());
        }
    }

    /**
     * Routes by the locally stored profile: with at least one vehicle it opens HomeActivity,
     * otherwise AddVehicleActivity with the user_register extra. A null profile starts nothing and
     * keeps this activity open. In the other cases the activity finishes, so Back does not return
     * to registration.
     */
    public void launchAddCarActivity() {
        UserProfile up = PersistenceManager.getInstance().getUserProfile();
        if (up != null) {
            Map<String, Vehicle> vehicleList = up.getVehicles();
            if (vehicleList != null && vehicleList.size() > 0) {
                //Launch HomeActivity
                Intent homeIntent = new Intent(this, HomeActivity.class);
                startActivity(homeIntent);
            } else {
                Intent intent = new Intent(this, AddVehicleActivity.class);
                intent.putExtra("user_register", true);
                startActivity(intent);
            }

            finish();
        }
    }

    /**
     * Builds the terms line as HTML with two links and passes it to setTextViewHTML so that both
     * links can be tapped.
     */
    public void setHTMLText(){
        String htmlText = "<body><p>Agree to <a href=\"http://www.app.example/terms-conditions/\">terms and conditions</a><br/>" +
                "<a href=\"http://www.app.example/privacy-policy\">privacy policy</a></body>";

        setTextViewHTML(txtTermsConds,htmlText);

    }

    /**
     * Parses the HTML, replaces each URLSpan with a ClickableSpan that opens its URL, then
     * installs LinkMovementMethod; without it the spans would not react to taps.
     */
    protected void setTextViewHTML(TextView text, String html)
    {
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        // Collects every link span across the whole text; for the terms HTML that gives two spans.
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for(final URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        text.setText(strBuilder);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span)
    {
        // The replacement reuses the old span's start, end and flags so it covers exactly the same
        // characters. The URLSpan is then removed, leaving only this click handler on the text.
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                // Open the link in a browser
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(span.getURL()));
                startActivity(browserIntent);
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }
}
