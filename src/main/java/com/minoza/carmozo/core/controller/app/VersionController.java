/*
 * Asks the server whether the app version given by the caller needs an upgrade, and returns the
 * answer as an UpgradeDetailsResponse. checkUpgradeStatus() stores the listener, sends the version
 * number as the request parameter, and marks the request pending in mRequestState. The inner
 * NetworkResponse fills in the result only while that mark is set. Server errors pass straight to
 * the listener's onFailure.
 */
package com.minoza.carmozo.core.controller.app;

import com.minoza.carmozo.core.controller.IResponseListener;
import com.minoza.carmozo.core.controller.service.ServiceController;
import com.minoza.carmozo.model.response.UpgradeDetailsResponse;
import com.minoza.carmozo.network.ConnectionManager;
import com.minoza.carmozo.network.ConnectionRequestTAG;
import com.minoza.carmozo.network.IConnectionCallBackInterface;
import com.minoza.carmozo.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * This class performs the version check from the backend.
 * It is used to identify whether new application has to be force fully updated or not.
 */

public class VersionController {
    public final String TAG = ServiceController.class.getSimpleName();
    private ConnectionManager mNetworkInstance;
    IResponseListener mResponseCallBack;
    int mRequestState;

    public VersionController() {
        // -1 means idle; the response handler returns the field to this value.
        mRequestState = -1;
        mNetworkInstance = ConnectionManager.getInstance();
    }

    public void checkUpgradeStatus(String versionNumber, IResponseListener callBack) {
        mResponseCallBack = callBack;
        // versionNumber goes in the parameter slot, not the body, which is null.
        mNetworkInstance.sendRequest(ConnectionRequestTAG.CARMOZO_APP_VERSION_UPGRADE, null, versionNumber, new NetworkResponse());
        mRequestState = ConnectionRequestTAG.CARMOZO_APP_VERSION_UPGRADE;
    }

    private class NetworkResponse implements IConnectionCallBackInterface {

        @Override
        public void handleResponse(JSONObject data, int errCode) {
            LogUtils.LOGD(TAG, data.toString());
            if (mRequestState == ConnectionRequestTAG.CARMOZO_APP_VERSION_UPGRADE) {
                try {
                    // All five keys are required. If any is missing or has the wrong type, the
                    // exception is only logged and the listener receives nothing.
                    UpgradeDetailsResponse upgradeDetailsResponse = new UpgradeDetailsResponse();
                    upgradeDetailsResponse.setUpdate(data.getInt("update"));
                    upgradeDetailsResponse.setId(data.getInt("id"));
                    upgradeDetailsResponse.setName(data.getString("name"));
                    upgradeDetailsResponse.setEmail(data.getString("email"));
                    upgradeDetailsResponse.setMobileno(data.getString("mobile"));
                    mResponseCallBack.onSuccess(upgradeDetailsResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The reset runs whether parsing succeeded or not.
            mRequestState = -1;
        }

        @Override
        public void handleError(int errorCode, String errResponse) {
            mResponseCallBack.onFailure(errorCode, errResponse);
        }
    }

}
