/*
 * Drives phone-number verification during sign-up. onCreate hands the launch extras to a progress
 * fragment and asks the server to register the number. On success an SMS receiver waits for the
 * code, which is then sent back for validation. The fragment learns each outcome through
 * setVerificationStatus and reports back through actionCompleted or onRegenerateCodeRequested.
 * mCodeAwaited ties the receiver to the lifecycle: onStart registers it only while a code is
 * awaited, and onStop always removes it. A successful verification routes, after a delay, to the
 * home, add-vehicle or user-details screen and closes this one.
 */
package com.minoza.carmozo.activity;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.moe.pushlibrary.MoEHelper;
import com.minoza.carmozo.R;
import com.minoza.carmozo.activity.fragment.IActionCompletelistener;
import com.minoza.carmozo.activity.fragment.RegProgressFragment;
import com.minoza.carmozo.base.BaseAppCompactActivity;
import com.minoza.carmozo.core.controller.IResponseListener;
import com.minoza.carmozo.core.controller.app.AppStateController;
import com.minoza.carmozo.core.controller.user.UserProfileController;
import com.minoza.carmozo.core.controller.user.UserVerificationController;
import com.minoza.carmozo.db.PersistenceManager;
import com.minoza.carmozo.model.Vehicle;
import com.minoza.carmozo.model.response.CarProfileRetrieveResponse;
import com.minoza.carmozo.model.response.UserRegistrationResponse;
import com.minoza.carmozo.model.user.UserProfile;
import com.minoza.carmozo.util.AppUtil;
import com.minoza.carmozo.util.SMSBroadcastReceiver;
import com.minoza.carmozo.util.SMSListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * Acts as the fragment's IActionCompletelistener, because each RegProgressFragment is constructed
 * with this activity.
 */
public class RegistrationProcessActivity extends BaseAppCompactActivity implements View.OnClickListener, IActionCompletelistener {

    /**
     * Reassigned by onRegenerateCodeRequested. Callbacks read the field when they run, so a late
     * result from an earlier request also lands on the newest fragment.
     */
    private RegProgressFragment mRegProgressFragment;

    /**
     * Taken from the launch extras and passed to both the register call and the validate call.
     */
    String mobileNumber;
    private String mCityName;

    /**
     * Non-null exactly while the receiver is registered. registerSmsReceiver and
     * unRegisterSmsReceiver test it, so neither a double registration nor a double unregistration
     * can happen.
     */
    SMSBroadcastReceiver mSMSReceiver = null;
    /** Set once a code was sent and until it arrives; the receiver listens while the screen is started. */
    private boolean mCodeAwaited;
    /**
     * Holds a copy of the launch extras made once in onCreate; it is reused as the arguments of
     * every fragment built by onRegenerateCodeRequested.
     */
    private Bundle mBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_process);
        setTitle(R.string.reg_process_title);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Without extras no fragment is added and no request is sent, so the screen stays on its
        // bare layout.
        if (intent.getExtras() != null) {
            mobileNumber = intent.getExtras().getString("mobile_number");
            mCityName = intent.getExtras().getString("city_name");
            // getDouble yields 0.0 when lat or lon is absent.
            double lat = intent.getExtras().getDouble("lat");
            double lon = intent.getExtras().getDouble("lon");

            mBundle = new Bundle();
            mBundle.putString("mobile_number", mobileNumber);
            mBundle.putString("city_name", mCityName);
            mBundle.putDouble("lat", lat);
            mBundle.putDouble("lon", lon);

            // The fragment gets this activity as its listener, so its completion and regenerate
            // callbacks come back here.
            mRegProgressFragment = new RegProgressFragment(this);
            mRegProgressFragment.setArguments(mBundle);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The fragment is kept off the back stack, so Back leaves the activity instead of
            // removing the fragment.
            ft.disallowAddToBackStack();
            ft.add(R.id.ly_main, mRegProgressFragment);
            // commitAllowingStateLoss lets the add proceed even after state was saved, but then
            // the add is not kept in the saved state.
            ft.commitAllowingStateLoss();

            // resend is 0 for the first request; onRegenerateCodeRequested passes 1.
            sendMobileNumberVerificationRequest(mCityName, mobileNumber, 0);
        }
    }


    /**
     * cityCode receives the city name from the extras. A failure reports false to the fragment; a
     * success starts code listening and stores the server id.
     */
    void sendMobileNumberVerificationRequest(String cityCode, String phoneNumber, Integer resend) {
        UserVerificationController verController = new UserVerificationController();
        verController.registerUser(cityCode, phoneNumber, resend, new IResponseListener() {

            @Override
            public void onSuccess(Object object) {

                // The SMS receiver is registered only after the server accepts the request, so no
                // code is listened for before one was sent. A repeated success adds no second
                // receiver, because registerSmsReceiver checks for null. A stopped screen registers
                // it when it starts again.
                mCodeAwaited = true;
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    registerSmsReceiver();
                }

                //Update server id
                UserRegistrationResponse userRegistrationRes = (UserRegistrationResponse) object;
                // The server id is saved before the analytics calls, which read it again from the
                // response.
                PersistenceManager.getInstance().setServerId(userRegistrationRes.getServerId());


                /*-----------MOENGAGE Analytics-------------*/
                if (userRegistrationRes.getIsNewUser()) {
                    MoEHelper.getInstance(getApplicationContext()).setExistingUser(false);
                } else {
                    MoEHelper.getInstance(getApplicationContext()).setExistingUser(true);
                }
                // getServerId is unboxed with intValue, so the response must carry a server id.
                MoEHelper.getInstance(getApplicationContext()).setUserAttribute("USER_ATTRIBUTE_UNIQUE_ID", userRegistrationRes.getServerId().intValue());


            }


            @Override
            public void onFailure(int errCode, String errResponse) {

                // No code comes: the manual entry screen offers to send it again.
                Toast.makeText(getApplicationContext(), "Registration failed, Please try again", Toast.LENGTH_SHORT).show();
                mRegProgressFragment.setVerificationStatus(false);
            }


        });
    }


    /**
     * Listens for the platform's SMS_RECEIVED broadcast, and the SMSListener receives a response
     * code from the receiver. It is called both from the register success callback and from
     * onStart, so the null check keeps it to one registration.
     */
    private void registerSmsReceiver() {
        if (mSMSReceiver == null) {
            mSMSReceiver = new SMSBroadcastReceiver(new SMSListener() {

                @Override
                public void onResponseCodeReceived(String aResponseCode) {

                    // Only the first code received is validated. The flag is cleared before
                    // unregistering, so a later onStart does not register the receiver again.
                    verifyMobileNumberVerificationRequest(mobileNumber, aResponseCode);
                    mCodeAwaited = false;
                    unRegisterSmsReceiver();


                }
            });


            IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            // The receiver is registered on this activity's context, so it has to be unregistered
            // before the activity goes; onStop does that.
            registerReceiver(mSMSReceiver, filter);


        }
    }


    /**
     * Sends the number and the received code to the server, and the fragment learns the result
     * through setVerificationStatus.
     */
    void verifyMobileNumberVerificationRequest(String mobile, String code) {

        UserVerificationController verController = new UserVerificationController();
        verController.validateUser(mobile, code, new IResponseListener() {

            @Override
            public void onSuccess(Object object) {

                mRegProgressFragment.setVerificationStatus(true);

            }

            @Override
            public void onFailure(int errCode, String errResponse) {

                // After a failed validation the receiver is already gone and mCodeAwaited is
                // false, so a new code is listened for only after a resend request succeeds.
                Toast.makeText(getApplicationContext(), "OTP verification failed, Please try again", Toast.LENGTH_SHORT).show();
                mRegProgressFragment.setVerificationStatus(false);

            }


        });
    }


    private void unRegisterSmsReceiver() {
        if (mSMSReceiver != null) {

            // Clearing the field after unregistering lets a later registerSmsReceiver create and
            // register a fresh receiver.
            unregisterReceiver(mSMSReceiver);
            mSMSReceiver = null;
        }
    }


    @Override
    public void onClick(View v) {

    }


    /**
     * Routes to the next screen when the delayed message from actionCompleted arrives. It reaches
     * the activity through a WeakReference and does nothing if get returns null.
     */
    class ScreenLauncherHandler extends Handler {
        WeakReference<RegistrationProcessActivity> mInstance = null;


        public ScreenLauncherHandler(RegistrationProcessActivity activity) {
            mInstance = new WeakReference<RegistrationProcessActivity>(activity);

        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            RegistrationProcessActivity activity = mInstance.get();
            if (activity != null) {

                AppStateController appState = AppStateController.getInstance();
                // When both profile parts are done, the home screen opens. When only the basic
                // profile is set, the server car profiles are cleared and launchAddCarActivity
                // decides. Otherwise the user-details screen opens. For example, a user with a
                // basic profile, no vehicle profile and no stored vehicles ends on
                // AddVehicleActivity.
                if (appState.isBasicProfileSet() && appState.isVehicleProfileDone()) {
                    Intent homeIntent = new Intent(activity, HomeActivity.class);
                    activity.startActivity(homeIntent);
                } else {


                    if (appState.isBasicProfileSet()) {
                        AppUtil.deleteCarProfilesInServer();
                        launchAddCarActivity(activity);
                    } else {
                        Intent userDetailsIntent = new Intent(activity, AddUserDetailsActivity.class);
                        activity.startActivity(userDetailsIntent);
                    }

                }

                // Every branch finishes this activity, so Back from the next screen does not
                // return here.
                activity.finish();
            }
        }
    }


    /**
     * Chooses the screen from the locally stored profile: any stored vehicle means home, and no
     * vehicles means AddVehicleActivity with user_register set to true. With no stored profile, no
     * screen is started.
     */
    public void launchAddCarActivity(Activity activity) {

        UserProfile up = PersistenceManager.getInstance().getUserProfile();
        if (up != null) {
            Map<String, Vehicle> vehicleList = up.getVehicles();

            if (vehicleList != null && vehicleList.size() > 0) {
                Intent homeIntent = new Intent(this, HomeActivity.class);
                startActivity(homeIntent);
            } else {
                Intent intent = new Intent(activity, AddVehicleActivity.class);
                intent.putExtra("user_register", true);
                startActivity(intent);
            }
        }
    }

    /**
     * Same routing as launchAddCarActivity, but when no vehicle is stored locally the server is
     * asked. Existing car profiles are deleted first, and AddVehicle opens whether the delete
     * succeeds or fails.
     */
    public void oldCheckAddedCarProfilesInServer(final Activity activity) {


        UserProfile up = PersistenceManager.getInstance().getUserProfile();
        Map<String, Vehicle> vehicleList = up.getVehicles();
        if (vehicleList != null && vehicleList.size() > 0) {
            Intent homeIntent = new Intent(this, HomeActivity.class);
            startActivity(homeIntent);
        } else {
            UserProfileController vehicleProfile = new UserProfileController();
            vehicleProfile.getUserCarProfileDetails(new IResponseListener() {
                @Override
                public void onSuccess(Object object) {

                    boolean isCarExist = false;
                    CarProfileRetrieveResponse response = (CarProfileRetrieveResponse) object;

                    List<CarProfileRetrieveResponse.Profile> profileList = response.getProfile();
                    // A missing or empty profile list counts as no car on the server.
                    isCarExist = (profileList != null && profileList.size() > 0);

                    if (isCarExist) {
                        UserProfileController vehicleProfile = new UserProfileController();
                        vehicleProfile.deleteCarDetails(null, new IResponseListener() {
                            @Override
                            public void onSuccess(Object object) {
                                Intent intent = new Intent(activity, AddVehicleActivity.class);
                                intent.putExtra("user_register", true);
                                startActivity(intent);
                            }

                            @Override
                            public void onFailure(int errCode, String errResponse) {
                                Intent intent = new Intent(activity, AddVehicleActivity.class);
                                intent.putExtra("user_register", true);
                                startActivity(intent);
                            }
                        });

                    } else {
                        Intent intent = new Intent(activity, AddVehicleActivity.class);
                        intent.putExtra("user_register", true);
                        startActivity(intent);
                    }

                }

                @Override
                public void onFailure(int errCode, String errResponse) {

                }
            });

        }
    }

    @Override
    public void actionCompleted(boolean status) {

        if (status) {
            // Routing runs 2000 ms later through ScreenLauncherHandler on the calling thread's
            // Looper. A false status does nothing here.
            new ScreenLauncherHandler(this).sendEmptyMessageDelayed(0, 2000);
        }
    }

    @Override
    public void onRegenerateCodeRequested() {

        // A new fragment with the same arguments replaces the current one, and a fresh request
        // goes out with resend set to 1.
        mRegProgressFragment = new RegProgressFragment(this);
        mRegProgressFragment.setArguments(mBundle);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.disallowAddToBackStack();
        ft.replace(R.id.ly_main, mRegProgressFragment);
        ft.commitAllowingStateLoss();

        sendMobileNumberVerificationRequest(mCityName, mobileNumber, 1);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is re-registered only while a code is still awaited, which pairs with the
        // unconditional unregister in onStop.
        if (mCodeAwaited) {
            registerSmsReceiver();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The receiver is dropped on stop, so a code that arrives while the activity is stopped is
        // not picked up; onStart takes it up again while a code is awaited.
        unRegisterSmsReceiver();
    }
}
