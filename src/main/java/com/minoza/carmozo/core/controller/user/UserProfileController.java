/*
 * Wraps the user-profile and car-profile server calls. Each public method records the caller's
 * IResponseListener, sends one request through the shared ConnectionManager and sets mRequestState
 * to that request's tag. The inner NetworkResponse handler dispatches on mRequestState, parses the
 * JSON with Gson or org.json, updates the persisted UserProfile and app state where needed, and
 * reports to the stored listener. The callback, state and pending vehicle are single fields, so
 * each instance tracks one pending request at a time, and a later call replaces what the handler
 * will use. getDefaultCarImage bypasses this dispatch and uses Volley's ImageLoader directly.
 */
package com.minoza.carmozo.core.controller.user;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.minoza.carmozo.CarmozoApplication;
import com.minoza.carmozo.core.controller.IResponseListener;
import com.minoza.carmozo.core.controller.app.AppStateConstant;
import com.minoza.carmozo.db.PersistenceManager;
import com.minoza.carmozo.model.Vehicle;
import com.minoza.carmozo.model.request.BasicProfileRequest;
import com.minoza.carmozo.model.request.UserCarProfileDetails;
import com.minoza.carmozo.model.response.BasicProfileResponse;
import com.minoza.carmozo.model.response.CarProfileRetrieveResponse;
import com.minoza.carmozo.model.response.CarProfileUpdateResponse;
import com.minoza.carmozo.model.response.UserProfileResponse;
import com.minoza.carmozo.model.user.User;
import com.minoza.carmozo.model.user.UserProfile;
import com.minoza.carmozo.model.vehicle.VehicleModelInfo;
import com.minoza.carmozo.model.vehicle.VehicleVariantInfo;
import com.minoza.carmozo.network.ConnectionManager;
import com.minoza.carmozo.network.ConnectionRequestTAG;
import com.minoza.carmozo.network.IConnectionCallBackInterface;
import com.minoza.carmozo.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileController {
	public final String TAG = UserProfileController.class.getSimpleName();
	/**
	 * Listener for the most recent call; both NetworkResponse and the image listener report to
	 * whatever this holds when the response arrives.
	 */
	IResponseListener mResponseCallBack;
	/**
	 * Tag of the request the handler is waiting for; -1 means none, and handleResponse sets it
	 * back to -1 after every response.
	 */
	int mRequestState = -1;
	private ConnectionManager mNetworkInstance;
	/**
	 * Vehicle sent by addCarDetails or updateCarDetails, kept until the response arrives so it can
	 * be stored under the server-assigned car profile id; the car-profile branches of the handler
	 * set it back to null.
	 */
	private Vehicle mVehicle;

	public UserProfileController() {
		// All requests go through the shared ConnectionManager instance.
		mNetworkInstance = ConnectionManager.getInstance();
	}

	public void setBasicProfile(String name, String email,
			IResponseListener callback) {
		mResponseCallBack = callback;
		// The request is built as a bean, serialised by Gson and re-parsed into a JSONObject,
		// because sendRequest takes a JSONObject body.
		BasicProfileRequest reg = new BasicProfileRequest();
		reg.setName(name);
		reg.setEmail(email);
		Gson gson = new Gson();
		JSONObject obj;
		String json = gson.toJson(reg);
		LogUtils.LOGD(TAG, json);
		try {
			obj = new JSONObject(json);
			mNetworkInstance.sendRequest(ConnectionRequestTAG.USER_UPDATE_PROFILE, obj,
					new NetworkResponse());
			// The state is set only after sendRequest returns. On a JSONException no request goes
			// out and the state stays as it was, although the callback has already been replaced.
			mRequestState = ConnectionRequestTAG.USER_UPDATE_PROFILE;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getUserProfile(IResponseListener callback) {
		mResponseCallBack = callback;
		// There is no body; this overload takes an extra argument, null here, in the position
		// where other calls pass a car profile id.
		mNetworkInstance.sendRequest(ConnectionRequestTAG.GET_USER_PROFILE, null, null,
				new NetworkResponse());
		mRequestState = ConnectionRequestTAG.GET_USER_PROFILE;
	}

	public void getCarModels(IResponseListener callback) {
		mResponseCallBack = callback;
		JSONObject obj = null;
		mNetworkInstance.sendRequest(ConnectionRequestTAG.GET_CAR_MODEL, obj,
				new NetworkResponse());
		mRequestState = ConnectionRequestTAG.GET_CAR_MODEL;

	}

	public void getCarVariant(String vehicleId, IResponseListener callback) {
		mResponseCallBack = callback;
		mNetworkInstance.sendRequest(ConnectionRequestTAG.GET_CAR_VARIANT, null, vehicleId,
				new NetworkResponse());
		mRequestState = ConnectionRequestTAG.GET_CAR_VARIANT;
	}

	public void addCarDetails(Vehicle vehicle, IResponseListener callback) {
		mResponseCallBack = callback;
		UserCarProfileDetails carDetails = new UserCarProfileDetails();
		// Profile type and service type are both fixed at 1 for every car sent.
		carDetails.setProfileType(1);
		carDetails.setServiceType(1);
		// VehicleInfo is an inner class, so it is created through the carDetails instance.
		carDetails.setVehicleInfo(carDetails.new VehicleInfo());
		UserCarProfileDetails.VehicleInfo info = carDetails.getVehicleInfo();
		// The vehicle id sent to the server is the vehicle's variant id, not its car profile id.
		info.setVehicleId(vehicle.getVariantId());
		info.setDistance(vehicle.getDistance());
		info.setRegNo(vehicle.getRegno());
		info.setYear(vehicle.getYom());
		info.setFuelType(vehicle.getFueltype());
		info.setLastService(vehicle.getLastService());
		Gson gson = new Gson();
		JSONObject obj;
		String json = gson.toJson(carDetails);
		Log.d("Carmozo", "Request" + json);
		try {
			obj = new JSONObject(json);
			mNetworkInstance.sendRequest(ConnectionRequestTAG.ADD_CAR_PROFILE, obj,
					new NetworkResponse());
			mRequestState = ConnectionRequestTAG.ADD_CAR_PROFILE;
			// Kept for the ADD_CAR_PROFILE branch of the handler, which needs the local Vehicle
			// once the server returns its id.
			mVehicle = vehicle;

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void updateCarDetails(Vehicle vehicle, String carProfileId,
			int defaultVal, IResponseListener callback) {
		mResponseCallBack = callback;
		UserCarProfileDetails carDetails = new UserCarProfileDetails();
		carDetails.setProfileType(1);
		carDetails.setServiceType(1);
		carDetails.setVehicleInfo(carDetails.new VehicleInfo());
		UserCarProfileDetails.VehicleInfo info = carDetails.getVehicleInfo();
		info.setVehicleId(vehicle.getVariantId());
		info.setDistance(vehicle.getDistance());
		info.setRegNo(vehicle.getRegno());
		info.setYear(vehicle.getYom());
		info.setFuelType(vehicle.getFueltype());
		info.setLastService(vehicle.getLastService());
		// Unlike addCarDetails, the update also sends the default-car flag.
		info.setDefaultCar(vehicle.getDefaultCar());
		Gson gson = new Gson();
		JSONObject obj;
		String json = gson.toJson(carDetails);
		try {
			obj = new JSONObject(json);
			// a positive defaultVal marks the car as default instead of updating it
			if (defaultVal > 0) {
				mNetworkInstance.sendRequest(ConnectionRequestTAG.UPDATE_CAR_PROFILE_DEFAULT, obj,
						carProfileId, new NetworkResponse());
				mRequestState = ConnectionRequestTAG.UPDATE_CAR_PROFILE_DEFAULT;
			} else {
				mNetworkInstance.sendRequest(ConnectionRequestTAG.UPDATE_CAR_PROFILE, obj,
						carProfileId, new NetworkResponse());
				mRequestState = ConnectionRequestTAG.UPDATE_CAR_PROFILE;
			}
			// Stored for both tags, although only the UPDATE_CAR_PROFILE branch writes it to local
			// storage.
			mVehicle = vehicle;

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void deleteCarDetails(String carProfileId, IResponseListener callback) {
		mResponseCallBack = callback;
		// The request is sent before the state is chosen, and the id, null or not, goes to
		// sendRequest unchanged; the state only selects which handler branch clears local data.
		mNetworkInstance.sendRequest(ConnectionRequestTAG.DELETE_CAR_PROFILE, null, carProfileId,
				new NetworkResponse());
		// without a profile id all car profiles are deleted
		if (carProfileId != null)
		{	mRequestState = ConnectionRequestTAG.DELETE_CAR_PROFILE;
			
		}
		else
		{
			mRequestState = ConnectionRequestTAG.DELETE_ALL_CAR_PROFILES;
		}
	}

	public void getDefaultCarImage(final String carProfileId,
			final String URL_IMAGE, IResponseListener callback) {
		// This call does not use mRequestState or NetworkResponse, and its result comes back
		// through the ImageListener below, but it still replaces mResponseCallBack.
		ImageLoader imageLoader = mNetworkInstance.getImageLoader();
		this.mResponseCallBack = callback;
		imageLoader.get(URL_IMAGE, new ImageLoader.ImageListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer response,
					boolean isImmediate) {

				// Volley's ImageLoader can call onResponse first with a null bitmap when the image
				// is not cached and again once it is loaded; only a call with a bitmap is saved
				// and reported.
				if (response.getBitmap() != null) {

					ContextWrapper cw = new ContextWrapper(CarmozoApplication
							.getInstance().getApplicationContext());
					// The image is saved as a PNG at quality 100 in the app-private profileImage
					// directory, in a file named by carProfileId, so each car profile has one file
					// that a later download overwrites.
					File directory = cw.getDir("profileImage",
							Context.MODE_PRIVATE);
					File mypath = new File(directory, carProfileId);
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(mypath);
						// Use the compress method on the BitMap object to write
						// image to the OutputStream
						response.getBitmap().compress(Bitmap.CompressFormat.PNG,
								100, fos);
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

					LogUtils.LOGD(TAG, directory.getAbsolutePath());
					// The directory path, not the file path, is what gets persisted and passed to
					// onSuccess; a reader must add the car profile id to reach the file.
					PersistenceManager.getInstance().setDefaultCarImagePath(
							directory.getAbsolutePath());
					mResponseCallBack.onSuccess(directory.getAbsolutePath());
				}

			}
		});
	}

	public void getUserCarProfileDetails(IResponseListener callback) {
		mResponseCallBack = callback;
		mNetworkInstance.sendRequest(ConnectionRequestTAG.GET_CAR_PROFILE, null,
				new NetworkResponse());
		mRequestState = ConnectionRequestTAG.GET_CAR_PROFILE;
	}

	private class NetworkResponse implements IConnectionCallBackInterface {

		@Override
		public void handleResponse(JSONObject response, int statusCode) {

			LogUtils.LOGD(TAG, response.toString());
			if (mRequestState == ConnectionRequestTAG.USER_UPDATE_PROFILE) {
				Gson gson = new Gson();
				BasicProfileResponse basicProfileResponse = gson.fromJson(
						response.toString(), BasicProfileResponse.class);
				// Local storage and app state change only when the response code is 200 and exists
				// is 0. The listener receives the parsed response in every case, so callers check
				// the code themselves.
				if (basicProfileResponse.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// A new UserProfile holding just this user is stored; it is not merged with
					// any profile already stored.
					UserProfile perstProfile = new UserProfile();
					User user = new User();
					user.setExists(basicProfileResponse.getExists());
					if (basicProfileResponse.getExists() == 0) {
						user.setName(basicProfileResponse.getName());
						user.setEmail(basicProfileResponse.getEmail());
						user.setId(basicProfileResponse.getUserId());
						perstProfile.setUser(user);
						PersistenceManager.getInstance().storeUserProfile(
								perstProfile);
						CarmozoApplication
								.getInstance()
								.getAppStateController()
								.setCurrentState(AppStateConstant.CARMOZO_STATE_USER_BASIC_PROFILE_DONE);
					}

				}
				mResponseCallBack.onSuccess(basicProfileResponse);
			} else if (mRequestState == ConnectionRequestTAG.GET_USER_PROFILE) {
				Gson gson = new Gson();
				UserProfileResponse profile = gson.fromJson(
						response.toString(), UserProfileResponse.class);

				// Only name, email and mobile are copied into a fresh object, so other fields of
				// the parsed response do not reach the listener.
				UserProfileResponse userProfile = new UserProfileResponse();
				userProfile.setName(profile.getName());
				userProfile.setEmail(profile.getEmail());
				userProfile.setMobile(profile.getMobile());
				mResponseCallBack.onSuccess(userProfile);
			} else if (mRequestState == ConnectionRequestTAG.GET_CAR_MODEL) {

				List<VehicleModelInfo> modelList = new ArrayList<VehicleModelInfo>();
				try {
					// Each element of the data array becomes one VehicleModelInfo. If data is
					// missing or an element is not an object, the exception is printed and the
					// list built so far, possibly empty, is still delivered.
					JSONArray data = response.getJSONArray("data");
					int numModels = data.length();
					Gson gson = new Gson();

					for (int i = 0; i < numModels; i++) {
						VehicleModelInfo modelInfo = gson.fromJson(data
								.getJSONObject(i).toString(),
								VehicleModelInfo.class);
						modelList.add(modelInfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				mResponseCallBack.onSuccess(modelList);
			} else if (mRequestState == ConnectionRequestTAG.GET_CAR_VARIANT) {

				// Same parsing as the model list, with one VehicleVariantInfo per element of data.
				List<VehicleVariantInfo> variantInfoList = new ArrayList<VehicleVariantInfo>();
				try {
					JSONArray data = response.getJSONArray("data");
					int numVariants = data.length();
					Gson gson = new Gson();

					for (int i = 0; i < numVariants; i++) {
						VehicleVariantInfo variantInfo = gson.fromJson(data
								.getJSONObject(i).toString(),
								VehicleVariantInfo.class);
						variantInfoList.add(variantInfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				mResponseCallBack.onSuccess(variantInfoList);

			} else if (mRequestState == ConnectionRequestTAG.ADD_CAR_PROFILE) {
				Gson gson = new Gson();
				CarProfileUpdateResponse carProfileInfo = gson.fromJson(
						response.toString(), CarProfileUpdateResponse.class);
				if (carProfileInfo.getCode() == HttpURLConnection.HTTP_OK) {

					UserProfile up = PersistenceManager.getInstance()
							.getUserProfile();
					Map<String, Vehicle> vehicleList = up.getVehicles();
					// A null map means the user has no cars yet, which is also the state after
					// DELETE_ALL_CAR_PROFILES, so the first car added becomes the default car
					// profile. LinkedHashMap keeps cars in the order they were added.
					if (vehicleList == null) {
						vehicleList = new LinkedHashMap<String, Vehicle>();
						PersistenceManager.getInstance().setDefaultCarProfileId(
								carProfileInfo.getCarProfile().getCarProfileId());
					}
					mVehicle.setPrivateId(carProfileInfo.getCarProfile()
							.getCarProfileId());
					// Cars are keyed by the server's car profile id, which is also copied into the
					// vehicle as its private id.
					vehicleList.put(mVehicle.getPrivateId(), mVehicle);
					up.setVehicle(vehicleList);
					PersistenceManager.getInstance().storeUserProfile(up);
					CarmozoApplication
							.getInstance()
							.getAppStateController()
							.setCurrentState(AppStateConstant.CARMOZO_STATE_USER_VEHICLE_PROFILE_DONE);
					LogUtils.LOGD("Carmozo", "@@@Stored in preference file :");
				}
				// Cleared whatever the code, so a failed add leaves no vehicle pending.
				mVehicle = null;
				// Success yields the new car profile id; any other code, e.g. 400, goes to
				// onFailure with that code and the raw JSON.
				if (carProfileInfo.getCode() == HttpURLConnection.HTTP_OK) {
					mResponseCallBack.onSuccess(carProfileInfo.getCarProfile()
							.getCarProfileId());
				} else {
					mResponseCallBack.onFailure(carProfileInfo.getCode(), response.toString());
				}
			} else if (mRequestState == ConnectionRequestTAG.UPDATE_CAR_PROFILE) {
				Gson gson = new Gson();
				CarProfileUpdateResponse carProfileInfo = gson.fromJson(
						response.toString(), CarProfileUpdateResponse.class);

				if (carProfileInfo.getCode() == HttpURLConnection.HTTP_OK) {

					UserProfile up = PersistenceManager.getInstance()
							.getUserProfile();
					Map<String, Vehicle> vehicleList = up.getVehicles();
					// If no car map is stored, the update is not saved locally.
					if (vehicleList != null) {
						String key = carProfileInfo.getCarProfile()
								.getCarProfileId();
						// Removing before the put re-inserts the entry, so if the map is a
						// LinkedHashMap the updated car moves to the end of the order.
						vehicleList.remove(key);
						mVehicle.setPrivateId(carProfileInfo.getCarProfile()
								.getCarProfileId());
						vehicleList.put(key, mVehicle);
						up.setVehicle(vehicleList);
						PersistenceManager.getInstance().storeUserProfile(up);

					}
				}
				mVehicle = null;
				// The listener gets the response code through onSuccess, whether it is 200 or not.
				mResponseCallBack.onSuccess(carProfileInfo.getCode());
			} else if (mRequestState == ConnectionRequestTAG.UPDATE_CAR_PROFILE_DEFAULT) {
				Gson gson = new Gson();
				CarProfileUpdateResponse carProfileInfo = gson.fromJson(
						response.toString(), CarProfileUpdateResponse.class);
				// Setting the default car changes nothing in local storage here; only the code is
				// passed on.
				mVehicle = null;
				mResponseCallBack.onSuccess(carProfileInfo.getCode());

			} else if (mRequestState == ConnectionRequestTAG.DELETE_CAR_PROFILE) {
				try {
					// The deleted id is read from the response; if id is missing, the exception is
					// printed and no listener method is called.
					String key = response.getString("id");
					UserProfile up = PersistenceManager.getInstance()
							.getUserProfile();
					Map<String, Vehicle> vehicleList = up.getVehicles();

					if (vehicleList != null) {
						vehicleList.remove(key);
						up.setVehicle(vehicleList);
						PersistenceManager.getInstance().storeUserProfile(up);

					}
					mResponseCallBack.onSuccess(key);
				} catch (JSONException e) {
					e.printStackTrace();

				}

			} else if (mRequestState == ConnectionRequestTAG.DELETE_ALL_CAR_PROFILES) {
				UserProfile up = PersistenceManager.getInstance()
						.getUserProfile();
				if (up != null) {
					// Clearing the map to null means the next add response starts a new map and
					// makes that car the default.
					up.setVehicle(null);
					PersistenceManager.getInstance().storeUserProfile(up);

				}
				mResponseCallBack.onSuccess(response);

			} else if (mRequestState == ConnectionRequestTAG.GET_CAR_PROFILE) {
				Gson gson = new Gson();
				CarProfileRetrieveResponse carProfileList = gson.fromJson(
						response.toString(), CarProfileRetrieveResponse.class);
				mResponseCallBack.onSuccess(carProfileList);

			}

			// Reset after every branch, and for tags not matched above, so a second response for
			// the same request matches no branch.
			mRequestState = -1;
		}

		@Override
		public void handleError(int errorCode, String errorResp) {
			// Errors are forwarded without changing mRequestState or mVehicle.
			mResponseCallBack.onFailure(errorCode, errorResp);

		}

	}

}
