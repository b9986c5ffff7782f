/*
 * Requests the customer support phone number from the server and hands it to a listener as a
 * String. getCustomerCareNumber() stores the listener, sends the request with the inner
 * NetworkResponse as its callback, and records the request code in mRequestState. The callback
 * parses the reply only while that code is pending. Server errors go straight to the listener's
 * onFailure.
 */
package com.minoza.carmozo.core.controller.app;

import com.minoza.carmozo.core.controller.IResponseListener;
import com.minoza.carmozo.core.controller.service.ServiceController;
import com.minoza.carmozo.network.ConnectionManager;
import com.minoza.carmozo.network.ConnectionRequestTAG;
import com.minoza.carmozo.network.IConnectionCallBackInterface;
import com.minoza.carmozo.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetch the Customer Support phone number from the server and pass on to the caller
 */
public class CustomerSupportController {

    public final String TAG = ServiceController.class.getSimpleName();

    private ConnectionManager mNetworkInstance;
    IResponseListener mResponseCallBack;
    int mRequestState;

    public CustomerSupportController() {
        // -1 means no request is pending.
        mRequestState = -1;
        mNetworkInstance = ConnectionManager.getInstance();
    }

    public void getCustomerCareNumber(IResponseListener callBack) {
        mResponseCallBack = callBack;
        // The tag alone selects the request; it sends neither a body nor an extra parameter.
        mNetworkInstance.sendRequest(ConnectionRequestTAG.CARMOZO_CUSTOMER_SUPPORT, null, null, new NetworkResponse());
        mRequestState = ConnectionRequestTAG.CARMOZO_CUSTOMER_SUPPORT;
    }

    private class NetworkResponse implements IConnectionCallBackInterface {

        @Override
        public void handleResponse(JSONObject data, int errCode) {
            LogUtils.LOGD(TAG, data.toString());

            // Only the pending customer support request is parsed; the state returns to -1 afterwards either
            // way.
            if (mRequestState == ConnectionRequestTAG.CARMOZO_CUSTOMER_SUPPORT) {
                try {
                    // If the reply has no string "number", the exception is only logged and the
                    // listener gets no call.
                    String number = data.getString("number");
                    mResponseCallBack.onSuccess(number);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mRequestState = -1;
        }

        @Override
        public void handleError(int errorCode, String errResponse) {
            mResponseCallBack.onFailure(errorCode, errResponse);
        }
    }
}
