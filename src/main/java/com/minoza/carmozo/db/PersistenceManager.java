package com.minoza.carmozo.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.minoza.carmozo.core.controller.app.AppStateConstant;
import com.minoza.carmozo.model.user.UserProfile;

/**
 * Singleton over one private SharedPreferences file. Every value lives under a DataContract key,
 * and each setter writes with commit, which blocks until the write finishes.
 */
public class PersistenceManager {
    /**
     * Renaming this file name loses all previously stored values.
     */
    private final static String REF_NAME = "carmozo_pref";
    private static PersistenceManager mInstance;
    private SharedPreferences mSharedPreference;

    private PersistenceManager(Context ctx) {
        mSharedPreference = ctx.getSharedPreferences(REF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call creates the instance; later calls return it unchanged and never use
     * their context.
     */
    public static synchronized PersistenceManager initialize(Context ctx) {
        if (mInstance == null)
            mInstance = new PersistenceManager(ctx);
        return mInstance;
    }

    /**
     * Null until initialize has run, so callers such as DebugActivity depend on an earlier
     * initialize call.
     */
    public static PersistenceManager getInstance() {
        return mInstance;
    }

    /**
     * Serialized to JSON with Gson under USER_DATA, replacing any profile stored before.
     */
    public void storeUserProfile(UserProfile userProfile) {
        Gson gson = new Gson();
        SharedPreferences.Editor editor = mSharedPreference.edit();

        String userData = gson.toJson(userProfile);
        editor.putString(DataContract.USER_DATA, userData);
        editor.commit();
    }

    /**
     * Returns null when no profile has been stored yet.
     */
    public UserProfile getUserProfile(){
        String userData = mSharedPreference.getString(DataContract.USER_DATA, null);
        UserProfile userProfile = null;
        if(userData != null){
            Gson gson = new Gson();
            userProfile = gson.fromJson(userData, UserProfile.class);
        }

        return userProfile;
    }

    public int getAppState() {
        // Defaults to the initial state when no state has been stored.
        return mSharedPreference.getInt(DataContract.APP_STATE, AppStateConstant.CARMOZO_STATE_INITIAL);
    }

    public void setAppState(int appState) {
        SharedPreferences.Editor editor = mSharedPreference.edit();
        editor.putInt(DataContract.APP_STATE, appState);
        editor.commit();
    }

    /**
     * Method to return user token
     *
     * @return String user token
     */
    public String getUserToken() {
        return mSharedPreference.getString(DataContract.USER_TOKEN, null);
    }

    /**
     * Method to set user token
     *
     * @param userToken: user token
     */
    public void setUserToken(String userToken) {
        SharedPreferences.Editor editor = mSharedPreference.edit();
        // A null argument makes putString remove the key, so the getter returns null again; the
        // other string setters behave the same way.
        editor.putString(DataContract.USER_TOKEN, userToken);
        editor.commit();
    }

    /**
     * Method to return selected vehicle profile
     *
     * @return String selected vehicle profile
     */
    public String getSelectedCarProfile() {
        return mSharedPreference.getString(DataContract.SELECTED_CAR_PROFILE, null);
    }

    /**
     * Method to set selected vehicle profile
     *
     * @param carProfile: selected vehicle profile
     */
    public void setSelectedCarProfile(String carProfile) {
        SharedPreferences.Editor editor = mSharedPreference.edit();
        editor.putString(DataContract.SELECTED_CAR_PROFILE, carProfile);
        editor.commit();
    }

    /**
     * Method to return default vehicle profile
     *
     * @return String default vehicle profile
     */
    public String getDefaultCarProfileId() {
        return mSharedPreference.getString(DataContract.DEFAULT_CAR_PROFILE, null);
    }

    /**
     * Method to set default vehicle profile id
     *
     * @param carProfileId: default vehicle profile id
     */
    public void setDefaultCarProfileId(String carProfileId) {
        SharedPreferences.Editor editor = mSharedPreference.edit();
        editor.putString(DataContract.DEFAULT_CAR_PROFILE, carProfileId);
        editor.commit();
    }

    /**
     * Method to return default car image path
     *
     * @return String default car image path
     */
    public String getDefaultCarImagePath() {
        return mSharedPreference.getString(DataContract.DEFAULT_CAR_IMAGE_PATH, null);
    }

    /**
     * Method to set default car image path
     *
     * @param carImagePath: default car image path
     */
    public void setDefaultCarImagePath(String carImagePath) {
        SharedPreferences.Editor editor = mSharedPreference.edit();
        editor.putString(DataContract.DEFAULT_CAR_IMAGE_PATH, carImagePath);
        editor.commit();
    }

    /**
     * Method to return the current Order Id
     *
     * @return String current order id
     */
    public String getCurrentOrderId() {
        return mSharedPreference.getString(DataContract.CURRENT_ORDER_ID, null);
    }

    /**
     * Method to set the current Order Id
     *
     * @param curOrderId: Current Order Id
     */
    public void setCurrentOrderId(String curOrderId) {
        SharedPreferences.Editor editor = mSharedPreference.edit();
        editor.putString(DataContract.CURRENT_ORDER_ID, curOrderId);
        editor.commit();
    }


    /**
     * Method to return total amount
     *
     * @return String total amount
     */
    public String getTotalAmount() {
        // The amount is kept as a string and is never parsed here.
        return mSharedPreference.getString(DataContract.TOTAL_AMOUNT, null);
    }

    /**
     * Method to set total amount
     *
     * @param totalAmount: total amount
     */
    public void setTotalAmount(String totalAmount) {
        SharedPreferences.Editor editor = mSharedPreference.edit();
        editor.putString(DataContract.TOTAL_AMOUNT, totalAmount);
        editor.commit();
    }

    /**
     * Method to return default car home screen image path
     *
     * @return String default car home screen image path
     */
    public String getDefaultCarHomeImagePath() {
        return mSharedPreference.getString(DataContract.DEFAULT_CAR_HOME_IMAGE_PATH, null);
    }

    /**
     * Method to set default car home screen image path
     *
     * @param carHomeImagePath: default car home screen image path
     */
    public void setDefaultCarHomeImagePath(String carHomeImagePath) {
        SharedPreferences.Editor editor = mSharedPreference.edit();
        editor.putString(DataContract.DEFAULT_CAR_HOME_IMAGE_PATH, carHomeImagePath);
        editor.commit();
    }

    /**
     * Method to set server id
     *
     * @param server_id: server id
     */
    public void setServerId(Integer server_id) {
        // A null Integer throws NullPointerException when it is unboxed for putInt.
        SharedPreferences.Editor editor = mSharedPreference.edit();
        editor.putInt(DataContract.SERVER_ID, server_id);
        editor.commit();
    }

    /**
     * Method to get server id
     *
     * @return Integer server id, 0 if not set
     */
    public Integer getServerId() {
        // Returns 0 when unset, so a stored 0 and a missing value look the same.
        return mSharedPreference.getInt(DataContract.SERVER_ID, 0);
    }

    /**
     * Method to get Current Service Type
     *
     * @return String Current Service Type
     */
    public String getCurrentServiceType() {
        return mSharedPreference.getString(DataContract.CURRENT_SERVICE_TYPE, null);
    }

    /**
     * Method to set Current Service Type
     *
     * @param currentServiceType: Current Service Type
     */
    public void setCurrentServiceType(String currentServiceType) {
        SharedPreferences.Editor editor = mSharedPreference.edit();
        editor.putString(DataContract.CURRENT_SERVICE_TYPE, currentServiceType);
        editor.commit();
    }


     /**
      * These key names are persisted, so changing one orphans stored data. Each key must keep a
      * single value type, because reading it with the getter of another type throws
      * ClassCastException.
      */
     public interface DataContract {
        public static final String USER_DATA = "user_data";
        public static final String APP_STATE = "app_state";
        public static final String USER_TOKEN = "user_token";
        public static final String SELECTED_CAR_PROFILE = "selected_car";
        public static final String DEFAULT_CAR_PROFILE = "default_car";
        public static final String DEFAULT_CAR_IMAGE_PATH = "default_car_image_path";
        public static final String CURRENT_ORDER_ID = "current_order_id";
        public static final String TOTAL_AMOUNT = "total_amount";
        public static final String DEFAULT_CAR_HOME_IMAGE_PATH = "default_car_home_image_path";
        public static final String SERVER_ID = "server_id";
        public static final String CURRENT_SERVICE_TYPE = "current_service_type";
    }


}
