/*
 * Handles the sign-in calls: listing registered cities, registering a city and mobile number,
 * checking the stored token, and submitting a code for a mobile number. As in
 * UserProfileController, each public method stores the listener, sends one request through the
 * ConnectionManager singleton and sets mRequestState to its tag. The inner NetworkResponse then
 * picks its parsing branch from that tag. A successful code check stores the returned token and,
 * depending on whether an email came back, either stores the user profile or only sets the
 * registered state.
 */
package com.minoza.carmozo.core.controller.user;

import com.google.gson.Gson;
import com.minoza.carmozo.CarmozoApplication;
import com.minoza.carmozo.core.controller.IResponseListener;
import com.minoza.carmozo.core.controller.app.AppStateConstant;
import com.minoza.carmozo.db.PersistenceManager;
import com.minoza.carmozo.model.request.RegisterUserRequest;
import com.minoza.carmozo.model.request.VerifyUserRequest;
import com.minoza.carmozo.model.response.OTPVerificationResponse;
import com.minoza.carmozo.model.response.RegisteredCitiesResponse;
import com.minoza.carmozo.model.response.UserRegistrationResponse;
import com.minoza.carmozo.model.user.User;
import com.minoza.carmozo.model.user.UserProfile;
import com.minoza.carmozo.network.ConnectionManager;
import com.minoza.carmozo.network.ConnectionRequestTAG;
import com.minoza.carmozo.network.IConnectionCallBackInterface;
import com.minoza.carmozo.util.LogUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserVerificationController {

	IResponseListener mResponseCallBack;

	public final String TAG = UserVerificationController.class.getSimpleName();
	/**
	 * -1 means no pending request; each handler branch except the token check resets it before
	 * parsing.
	 */
	int mRequestState = -1;
	private ConnectionManager mNetworkInstance;

	public UserVerificationController() {
		mNetworkInstance = ConnectionManager.getInstance();
	}

	public void getAvailableCities(IResponseListener callback) {
		mResponseCallBack = callback;
		JSONObject obj = null;
		mNetworkInstance.sendRequest(ConnectionRequestTAG.CARMOZO_REGISTERED_CITIES, obj,
				new NetworkResponse());
		mRequestState = ConnectionRequestTAG.CARMOZO_REGISTERED_CITIES;
	}

	public void registerUser(String city, String number, Integer resend,
			IResponseListener callback) {
		mResponseCallBack = callback;
		RegisterUserRequest reg = new RegisterUserRequest();
		reg.setCityCode(city);
		reg.setMobile(number);
		// resend is an Integer, so with Gson's default settings a null value is left out of the
		// JSON.
		reg.setResendValue(resend);
		Gson gson = new Gson();
		JSONObject obj;
		String json = gson.toJson(reg);
		LogUtils.LOGD(TAG, json);
		try {
			obj = new JSONObject(json);
			mNetworkInstance.sendRequest(ConnectionRequestTAG.USER_REGISTER, obj,
					new NetworkResponse());
			mRequestState = ConnectionRequestTAG.USER_REGISTER;
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	public void getUserTokenValid(IResponseListener callback) {
		mResponseCallBack = callback;
		JSONObject obj = null;
		mNetworkInstance.sendRequest(ConnectionRequestTAG.USER_TOKEN_VERIFY, obj,
				new NetworkResponse());
		mRequestState = ConnectionRequestTAG.USER_TOKEN_VERIFY;
	}

	public void validateUser(String number, String accessCode,
			IResponseListener callback) {
		mResponseCallBack = callback;
		VerifyUserRequest reg = new VerifyUserRequest();
		reg.setMobile(number);
		reg.setCode(accessCode);
		// Device type and device id are always sent as 1.
		reg.setDeviceType("1");
		reg.setDeviceId("1");
		Gson gson = new Gson();
		JSONObject obj;
		String json = gson.toJson(reg);
		try {
			obj = new JSONObject(json);
			mNetworkInstance.sendRequest(ConnectionRequestTAG.USER_VALIDATION_PIN, obj,
					new NetworkResponse());
			mRequestState = ConnectionRequestTAG.USER_VALIDATION_PIN;

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private class NetworkResponse implements IConnectionCallBackInterface {

		@Override
		public void handleResponse(JSONObject JSONResponse, int responseCode) {

			if (mRequestState == ConnectionRequestTAG.CARMOZO_REGISTERED_CITIES) {
				mRequestState = -1;
				ArrayList<RegisteredCitiesResponse> cityList = new ArrayList<RegisteredCitiesResponse>();
				try {
					// Each element of data becomes a RegisteredCitiesResponse; on a parse error
					// the list built so far, possibly empty, is still delivered.
					JSONArray data = JSONResponse.getJSONArray("data");
					int numCities = data.length();
					Gson gson = new Gson();

					for (int i = 0; i < numCities; i++) {
						RegisteredCitiesResponse city = gson.fromJson(data
								.getJSONObject(i).toString(),
								RegisteredCitiesResponse.class);
						cityList.add(city);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mResponseCallBack.onSuccess(cityList);
			} else if (mRequestState == ConnectionRequestTAG.USER_REGISTER) {
				mRequestState = -1;
				LogUtils.LOGD(TAG, "USER_REGISTERED");
				try {
					UserRegistrationResponse registerResponse = new UserRegistrationResponse();
					// All four fields are required. If any is missing, getInt or getString throws,
					// the exception is printed and no listener method is called.
					int loginCode = JSONResponse.getInt("code");
					String OTP = JSONResponse.getString("otp");
					int exists = JSONResponse.getInt("exists");
					int serverId = JSONResponse.getInt("id");
					registerResponse.setOtpValue(OTP);
					registerResponse.setServerId(serverId);
					// Only code 200 counts as success. There, exists 1 marks a returning user and
					// any other value, e.g. 0, marks a new one; any other code, e.g. 400, goes to
					// onFailure with the raw JSON.
					if (loginCode == 200) {
						if (exists == 1) {
							registerResponse.setIsNewUser(false);
						} else
						{
							registerResponse.setIsNewUser(true);
						}
						mResponseCallBack.onSuccess(registerResponse);
					} else {
						mResponseCallBack.onFailure(loginCode, JSONResponse.toString());
					}
				} catch (JSONException e) {

					e.printStackTrace();

				}
			} else if (mRequestState == ConnectionRequestTAG.USER_VALIDATION_PIN) {
				mRequestState = -1;
				Gson gson = new Gson();
				OTPVerificationResponse otpResponse = gson.fromJson(
						JSONResponse.toString(), OTPVerificationResponse.class);
				if (otpResponse.getCode() == HttpURLConnection.HTTP_OK) {

					// The token is stored only on code 200, but the listener receives the parsed
					// response whatever the code.
					PersistenceManager.getInstance().setUserToken(
							otpResponse.getToken());
					// a missing email means the basic profile still has to be entered
					if (otpResponse.getEmail() == null
							|| otpResponse.getEmail().isEmpty()) {
						CarmozoApplication
								.getInstance()
								.getAppStateController()
								.setCurrentState(AppStateConstant.CARMOZO_STATE_USER_REGISTERED);
					} else {
						// A new UserProfile holding just this user replaces what is stored, and
						// the state skips straight past basic-profile entry.
						UserProfile perstProfile = new UserProfile();
						User user = new User();
						user.setName(otpResponse.getName());
						user.setEmail(otpResponse.getEmail());
						user.setId(otpResponse.getId());
						perstProfile.setUser(user);
						PersistenceManager.getInstance().storeUserProfile(perstProfile);
						CarmozoApplication
								.getInstance()
								.getAppStateController()
								.setCurrentState(AppStateConstant.CARMOZO_STATE_USER_BASIC_PROFILE_DONE);
					}

				}
				mResponseCallBack.onSuccess(otpResponse);

			}
			else if(mRequestState == ConnectionRequestTAG.USER_TOKEN_VERIFY)
			{
				// The raw response is passed on unparsed for the caller to inspect.
				mResponseCallBack.onSuccess(JSONResponse);
			}
		}

		@Override
		public void handleError(int errorCode, String errorResp) {
			// Errors go to the most recently stored listener, whichever request they belong to.
			mResponseCallBack.onFailure(errorCode, errorResp);
		}

	}

}
