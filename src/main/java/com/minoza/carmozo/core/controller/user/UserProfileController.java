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
	IResponseListener mResponseCallBack;
	int mRequestState = -1;
	private ConnectionManager mNetworkInstance;
	private Vehicle mVehicle;

	public UserProfileController() {
		mNetworkInstance = ConnectionManager.getInstance();
	}

	public void setBasicProfile(String name, String email,
			IResponseListener callback) {
		mResponseCallBack = callback;
		BasicProfileRequest reg = new BasicProfileRequest();
		reg.setName(name);
		reg.setEmail(email);
		Gson gson = new Gson();
		JSONObject obj;
		String json = gson.toJson(reg);
		LogUtils.LOGD(TAG, json);
		try {
			obj = new JSONObject(json);
			mNetworkInstance.sendRequest(5, obj,
					new NetworkResponse());
			mRequestState = 5;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getUserProfile(IResponseListener callback) {
		mResponseCallBack = callback;
		mNetworkInstance.sendRequest(6, null, null,
				new NetworkResponse());
		mRequestState = 6;
	}

	public void getCarModels(IResponseListener callback) {
		mResponseCallBack = callback;
		JSONObject obj = null;
		mNetworkInstance.sendRequest(13, obj,
				new NetworkResponse());
		mRequestState = 13;

	}

	public void getCarVariant(String vehicleId, IResponseListener callback) {
		mResponseCallBack = callback;
		mNetworkInstance.sendRequest(14, null, vehicleId,
				new NetworkResponse());
		mRequestState = 14;
	}

	public void addCarDetails(Vehicle vehicle, IResponseListener callback) {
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
		Gson gson = new Gson();
		JSONObject obj;
		String json = gson.toJson(carDetails);
		Log.d("Carmozo", "Request" + json);
		try {
			obj = new JSONObject(json);
			mNetworkInstance.sendRequest(7, obj,
					new NetworkResponse());
			mRequestState = 7;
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
		info.setDefaultCar(vehicle.getDefaultCar());
		Gson gson = new Gson();
		JSONObject obj;
		String json = gson.toJson(carDetails);
		try {
			obj = new JSONObject(json);
			// a positive defaultVal marks the car as default instead of updating it
			if (defaultVal > 0) {
				mNetworkInstance.sendRequest(10, obj,
						carProfileId, new NetworkResponse());
				mRequestState = 10;
			} else {
				mNetworkInstance.sendRequest(9, obj,
						carProfileId, new NetworkResponse());
				mRequestState = 9;
			}
			mVehicle = vehicle;

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void deleteCarDetails(String carProfileId, IResponseListener callback) {
		mResponseCallBack = callback;
		mNetworkInstance.sendRequest(11, null, carProfileId,
				new NetworkResponse());
		// without a profile id all car profiles are deleted
		if (carProfileId != null)
		{	mRequestState = 11;
			
		}
		else
		{
			mRequestState = 12;
		}
	}

	public void getDefaultCarImage(final String carProfileId,
			final String URL_IMAGE, IResponseListener callback) {
		ImageLoader imageLoader = mNetworkInstance.getImageLoader();
		this.mResponseCallBack = callback;
		imageLoader.get(URL_IMAGE, new ImageLoader.ImageListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer response,
					boolean isImmediate) {

				if (response.getBitmap() != null) {

					ContextWrapper cw = new ContextWrapper(CarmozoApplication
							.getInstance().getApplicationContext());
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
					PersistenceManager.getInstance().setDefaultCarImagePath(
							directory.getAbsolutePath());
					mResponseCallBack.onSuccess(directory.getAbsolutePath());
				}

			}
		});
	}

	public void getUserCarProfileDetails(IResponseListener callback) {
		mResponseCallBack = callback;
		mNetworkInstance.sendRequest(8, null,
				new NetworkResponse());
		mRequestState = 8;
	}

	private class NetworkResponse implements IConnectionCallBackInterface {

		@Override
		public void handleResponse(JSONObject response, int statusCode) {

			LogUtils.LOGD(TAG, response.toString());
			if (mRequestState == 5) {
				Gson gson = new Gson();
				BasicProfileResponse basicProfileResponse = gson.fromJson(
						response.toString(), BasicProfileResponse.class);
				if (basicProfileResponse.getResponseCode() == HttpURLConnection.HTTP_OK) {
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
								.setCurrentState(3);
					}

				}
				mResponseCallBack.onSuccess(basicProfileResponse);
			} else if (mRequestState == 6) {
				Gson gson = new Gson();
				UserProfileResponse profile = gson.fromJson(
						response.toString(), UserProfileResponse.class);

				UserProfileResponse userProfile = new UserProfileResponse();
				userProfile.setName(profile.getName());
				userProfile.setEmail(profile.getEmail());
				userProfile.setMobile(profile.getMobile());
				mResponseCallBack.onSuccess(userProfile);
			} else if (mRequestState == 13) {

				List<VehicleModelInfo> modelList = new ArrayList<VehicleModelInfo>();
				try {
					JSONArray data = response.getJSONArray("data");
					int numBrand = data.length();
					Gson gson = new Gson();

					for (int i = 0; i < numBrand; i++) {
						VehicleModelInfo modelInfo = gson.fromJson(data
								.getJSONObject(i).toString(),
								VehicleModelInfo.class);
						modelList.add(modelInfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				mResponseCallBack.onSuccess(modelList);
			} else if (mRequestState == 14) {

				List<VehicleVariantInfo> variantInfoList = new ArrayList<VehicleVariantInfo>();
				try {
					JSONArray data = response.getJSONArray("data");
					int numBrand = data.length();
					Gson gson = new Gson();

					for (int i = 0; i < numBrand; i++) {
						VehicleVariantInfo variantInfo = gson.fromJson(data
								.getJSONObject(i).toString(),
								VehicleVariantInfo.class);
						variantInfoList.add(variantInfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				mResponseCallBack.onSuccess(variantInfoList);

			} else if (mRequestState == 7) {
				Gson gson = new Gson();
				CarProfileUpdateResponse carProfileInfo = gson.fromJson(
						response.toString(), CarProfileUpdateResponse.class);
				if (carProfileInfo.getCode() == HttpURLConnection.HTTP_OK) {

					UserProfile up = PersistenceManager.getInstance()
							.getUserProfile();
					Map<String, Vehicle> vehicleList = up.getVehicles();
					if (vehicleList == null) {
						vehicleList = new LinkedHashMap<String, Vehicle>();
						PersistenceManager.getInstance().setDefaultCarProfileId(
								carProfileInfo.getCarProfile().getCarProfileId());
					}
					mVehicle.setPrivateId(carProfileInfo.getCarProfile()
							.getCarProfileId());
					vehicleList.put(mVehicle.getPrivateId(), mVehicle);
					up.setVehicle(vehicleList);
					PersistenceManager.getInstance().storeUserProfile(up);
					CarmozoApplication
							.getInstance()
							.getAppStateController()
							.setCurrentState(4);
					LogUtils.LOGD("Carmozo", "@@@Stored in preference file :");
				}
				mVehicle = null;
				if (carProfileInfo.getCode() == HttpURLConnection.HTTP_OK) {
					mResponseCallBack.onSuccess(carProfileInfo.getCarProfile()
							.getCarProfileId());
				} else {
					mResponseCallBack.onFailure(carProfileInfo.getCode(), response.toString());
				}
			} else if (mRequestState == 9) {
				Gson gson = new Gson();
				CarProfileUpdateResponse carProfileInfo = gson.fromJson(
						response.toString(), CarProfileUpdateResponse.class);

				if (carProfileInfo.getCode() == HttpURLConnection.HTTP_OK) {

					UserProfile up = PersistenceManager.getInstance()
							.getUserProfile();
					Map<String, Vehicle> vehicleList = up.getVehicles();
					if (vehicleList != null) {
						String key = carProfileInfo.getCarProfile()
								.getCarProfileId();
						vehicleList.remove(key);
						mVehicle.setPrivateId(carProfileInfo.getCarProfile()
								.getCarProfileId());
						vehicleList.put(key, mVehicle);
						up.setVehicle(vehicleList);
						PersistenceManager.getInstance().storeUserProfile(up);

					}
				}
				mVehicle = null;
				mResponseCallBack.onSuccess(carProfileInfo.getCode());
			} else if (mRequestState == 10) {
				Gson gson = new Gson();
				CarProfileUpdateResponse carProfileInfo = gson.fromJson(
						response.toString(), CarProfileUpdateResponse.class);
				mVehicle = null;
				mResponseCallBack.onSuccess(carProfileInfo.getCode());

			} else if (mRequestState == 11) {
				try {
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

			} else if (mRequestState == 12) {
				UserProfile up = PersistenceManager.getInstance()
						.getUserProfile();
				if (up != null) {
					up.setVehicle(null);
					PersistenceManager.getInstance().storeUserProfile(up);

				}
				mResponseCallBack.onSuccess(response);

			} else if (mRequestState == 8) {
				Gson gson = new Gson();
				CarProfileRetrieveResponse carProfileList = gson.fromJson(
						response.toString(), CarProfileRetrieveResponse.class);
				mResponseCallBack.onSuccess(carProfileList);

			}

			mRequestState = -1;
		}

		@Override
		public void handleError(int errorCode, String errorResp) {
			mResponseCallBack.onFailure(errorCode, errorResp);

		}

	}

}
