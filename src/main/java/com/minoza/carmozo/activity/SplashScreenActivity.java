/*
 * Decides which screen the app opens after the splash layout, based on stored registration and
 * profile state. onCreate reads that state once. It then either posts a delayed launch message to
 * ScreenLauncherHandler or starts a server lookup whose callbacks post that message. The handler
 * turns each message code into an activity start and then finishes the splash, except for the two
 * retry codes, which re-run a lookup instead. If a lookup fails, a dialog that cannot be dismissed
 * lets the user retry after five seconds or close the splash.
 */
package com.minoza.carmozo.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.moe.pushlibrary.MoEHelper;
import com.moe.pushlibrary.PayloadBuilder;
import com.minoza.carmozo.CarmozoApplication;
import com.minoza.carmozo.R;
import com.minoza.carmozo.core.controller.IResponseListener;
import com.minoza.carmozo.core.controller.app.AppStateController;
import com.minoza.carmozo.core.controller.user.UserProfileController;
import com.minoza.carmozo.core.controller.user.UserVerificationController;
import com.minoza.carmozo.db.PersistenceManager;
import com.minoza.carmozo.debug.DebugActivity;
import com.minoza.carmozo.model.Vehicle;
import com.minoza.carmozo.model.response.CarProfileRetrieveResponse;
import com.minoza.carmozo.model.user.UserProfile;
import com.minoza.carmozo.ui.CustomDialog;
import com.minoza.carmozo.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class SplashScreenActivity extends AppCompatActivity {

    public final String TAG = SplashScreenActivity.class.getSimpleName();
    /**
     * Shared by onCreate, both lookup callbacks and the retry dialog, so every pending launch sits
     * in one queue that onDestroy can clear in a single call.
     */
    private ScreenLauncherHandler launcherInstance ;
    /**
     * Message codes read by handleMessage. Codes 1000 to 1004 start a screen and then finish the
     * splash. Codes 1005 and 1006 instead name which lookup to run again, and are passed to
     * showNoConnectionDialog as its retryMode.
     */
    private final static int USER_NOT_REGISTERED    = 1001;
    private final static int PROFILE_AVAILABLE      = 1002;
    private final static int PROFILE_UN_AVAILABLE_USER_REGISTERED      = 1003;
    private final static int VEHICLE_PROFILE_UN_AVAILABLE      = 1004;
    private final static int GET_REGISTERED_CITIES      = 1005;
    private final static int GET_CAR_PROFILE      = 1006;
    /**
     * Holds the activity itself so the anonymous response listeners can build the dialog with an
     * activity context rather than the application context.
     */
    Context mContext;
    private final static int DEBUG_CARMOZO_FLOW   = 1000;
    private MoEHelper mHelper ;
    private CustomDialog mCustomDialog ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Created before any branch below runs, because every branch ends by posting to it. With
        // no Looper argument it binds to the main thread, so handleMessage and the activity starts
        // run on the UI thread.
        launcherInstance = new ScreenLauncherHandler(this);
        mContext = this ;
        mHelper = new MoEHelper(this);
        // Tracking is sent on every onCreate, not once per install.
        AppsFlyerLib.setAppsFlyerKey("YOUR_APPSFLYER_DEV_KEY");
        AppsFlyerLib.sendTracking(getApplicationContext());


        AppStateController stateController = AppStateController.getInstance();
        PayloadBuilder builder = new PayloadBuilder();
        builder.putAttrString("app_invoke", "App Invoked");
        // Records an "App Invoke" event carrying the app_invoke attribute each time the splash is
        // created.
        MoEHelper.getInstance(getApplicationContext()).trackEvent("App Invoke", builder.build());
        // A stored user token is what marks the user as existing for the push helper.
        if (PersistenceManager.getInstance().getUserToken() != null) {
            mHelper.setExistingUser(true);
        }

        // Checks run in this order. A finished vehicle profile goes home after 2 s. An
        // unregistered user first fetches cities. A registered user without a basic profile goes
        // to user details after 2 s. A basic profile without vehicles goes to the vehicle check.
        if(stateController.isVehicleProfileDone()){
            //User has been registered and Vehicle profile added
            launcherInstance.sendEmptyMessageDelayed(PROFILE_AVAILABLE,2000);
        }else{
            if (!stateController.isRegistered()) {
                getRegisteredCities();
            } else {
                if (!stateController.isBasicProfileSet()) {
                    launcherInstance.sendEmptyMessageDelayed(PROFILE_UN_AVAILABLE_USER_REGISTERED, 2000);
                } else {
                    if(!stateController.isVehicleProfileDone()){
                        //check locally and on server whether a vehicle profile was already added
                        checkAddedCarProfiles();

                    }else{
                        LogUtils.LOGD("SplashScreen", "SplashScreen - State goes wrong ");
                    }
                }
            }
        }
    }
    @Override
    protected void onStart() {
        // Each lifecycle callback calls super first and then forwards the same event to the push
        // helper, which needs these calls to track sessions.
        super.onStart();
        mHelper.onStart(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        mHelper.onStop(this);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mHelper.onSaveInstanceState(outState);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mHelper.onRestoreInstanceState(savedInstanceState);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mHelper.onNewIntent(this,intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        mHelper.onResume(this);
        // Activation and deactivation are paired across onResume and onPause so the app-events
        // logger sees each foreground period.
        AppEventsLogger.activateApp(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        mHelper.onPause(this);
        AppEventsLogger.deactivateApp(this);
    }

    /** A screen still waiting to be launched is not launched once the splash is gone. */
    @Override
    protected void onDestroy() {
        launcherInstance.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Goes to the home screen if vehicles are stored locally. Otherwise this method hits the
     * server api to check added Vehicle Profile details; any profiles found there are deleted
     * and the user is pushed to the Add Vehicle Profile Page.
     */
    void checkAddedCarProfiles() {
        UserProfile up = PersistenceManager.getInstance().getUserProfile();
        Map<String, Vehicle> vehicleList = up.getVehicles();
        // A null map and an empty map both fall through to the server check. Only at least one
        // locally stored vehicle sends the user straight home.
        if (vehicleList != null && vehicleList.size() > 0) {
            Message msg = launcherInstance.obtainMessage(PROFILE_AVAILABLE);
            launcherInstance.sendMessageDelayed(msg,2000);

        } else {
            UserProfileController vehicleProfile = new UserProfileController();
            vehicleProfile.getUserCarProfileDetails(new IResponseListener() {
                @Override
                public void onSuccess(Object object) {
                    CarProfileRetrieveResponse response = (CarProfileRetrieveResponse) object;
                    List<CarProfileRetrieveResponse.Profile> profileList = response.getProfile();
                    // A null profile list is treated the same as an empty one: no vehicle profile
                    // on the server.
                    boolean isCarProfileAdded = ((profileList != null) && (profileList.size() > 0));
                    if (isCarProfileAdded) {
                        // delete Profile From Server
                        UserProfileController vehicleProfile = new UserProfileController();
                        // The next screen does not depend on the delete result. Success and
                        // failure both post VEHICLE_PROFILE_UN_AVAILABLE, so every server response
                        // reaches the add-vehicle screen 2 s later.
                        vehicleProfile.deleteCarDetails(null, new IResponseListener() {
                            @Override
                            public void onSuccess(Object object) {
                                Message msg = launcherInstance.obtainMessage(VEHICLE_PROFILE_UN_AVAILABLE);
                                launcherInstance.sendMessageDelayed(msg,2000);
                            }
                            @Override
                            public void onFailure(int errCode, String errResponse) {
                                Message msg = launcherInstance.obtainMessage(VEHICLE_PROFILE_UN_AVAILABLE);
                                launcherInstance.sendMessageDelayed(msg,2000);
                            }
                        });

                    } else {
                        Message msg = launcherInstance.obtainMessage(VEHICLE_PROFILE_UN_AVAILABLE);
                        launcherInstance.sendMessageDelayed(msg,2000);
                    }
                }

                @Override
                public void onFailure(int errCode, String errResponse) {
                    LogUtils.LOGD(TAG, "ErrorCode : " + errCode);
                    // A failed lookup does not navigate. The dialog carries GET_CAR_PROFILE, so
                    // Retry later calls this method again.
                    showNoConnectionDialog(mContext, GET_CAR_PROFILE);
                }
            });
        }
    }

    void getRegisteredCities() {
        UserVerificationController verController = new UserVerificationController();
        verController.getAvailableCities(new IResponseListener() {
            @Override
            public void onSuccess(Object object) {

                CarmozoApplication app = (CarmozoApplication) getApplication();
                // The city list is stored on the application object before the registration screen
                // is started, so it outlives this activity, which finishes right after that start.
                app.setRegisteredCities((List) object);
                Message msg = launcherInstance.obtainMessage(USER_NOT_REGISTERED);
                launcherInstance.sendMessageDelayed(msg,2000);
            }

            @Override
            public void onFailure(int errCode, String errResponse) {
                LogUtils.LOGD(TAG, "ErrorCode : " + errCode);
                showNoConnectionDialog(mContext, GET_REGISTERED_CITIES);
            }
        });
    }


    /**
     * Maps message codes to navigation. It reaches the activity only through a weak reference, so
     * a message delivered after the activity is collected does nothing.
     */
    class ScreenLauncherHandler extends Handler {

        final WeakReference<SplashScreenActivity> mInstance ;
        public ScreenLauncherHandler(SplashScreenActivity activity){
            mInstance = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SplashScreenActivity activity = mInstance.get();
            // A null reference means the activity is gone, so the message is dropped without
            // starting a screen or finishing.
            if(activity != null) {
                if(msg.what == USER_NOT_REGISTERED) {
                    Intent registerActivity = new Intent(activity, RegistrationActivity.class);
                    activity.startActivity(registerActivity);
                }else if(msg.what == PROFILE_AVAILABLE){
                    Intent homeActivity = new Intent(activity, HomeActivity.class);
                    activity.startActivity(homeActivity);
                }else if(msg.what == PROFILE_UN_AVAILABLE_USER_REGISTERED){
                    Intent addUserDetailsActivity = new Intent(activity, AddUserDetailsActivity.class);
                    activity.startActivity(addUserDetailsActivity);
                }else if(msg.what == VEHICLE_PROFILE_UN_AVAILABLE){
                    Intent addVehicleActivity = new Intent(activity, AddVehicleActivity.class);
                    // Sends user_register set to true to the add-vehicle screen in this case only.
                    // The other launches carry no extras.
                    addVehicleActivity.putExtra("user_register",true);
                    activity.startActivity(addVehicleActivity);
                }else if(msg.what == DEBUG_CARMOZO_FLOW){
                    Intent debugActivity = new Intent(activity, DebugActivity.class);
                    activity.startActivity(debugActivity);
                }else if(msg.what == GET_REGISTERED_CITIES){
                    getRegisteredCities();
                    return;
                }else if(msg.what == GET_CAR_PROFILE){
                    checkAddedCarProfiles();
                    return;
                }
                // Reached by the five launch codes, and by any unlisted code, which finishes the
                // splash without starting a screen.
                activity.finish();
            }
        }
    }

    private void showNoConnectionDialog(Context context, final int retryMode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Back presses and outside taps do not dismiss the dialog, so Retry and Cancel are the
        // only ways out of it.
        builder.setCancelable(false);
        builder.setMessage(R.string.no_connection_title);
        builder.setTitle(R.string.no_connection);
        builder.setPositiveButton(R.string.retry,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The retry is posted through the handler instead of being called
                        // directly. That lets onDestroy drop it, and the 5 s delay is longer than
                        // the usual 2 s launch delay.
                        Message msg = launcherInstance.obtainMessage(retryMode);
                        launcherInstance.sendMessageDelayed(msg,5000);
                    }
                });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel closes the splash without starting any other screen.
                        finish();
                    }
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        try {
            builder.show();
        } catch (Exception e) {
        }
    }
}
