/*
 * Fetches the promotion coupons from the server and hands them to a listener as a List of
 * PromotionResponse. getPromoCouponDetails() stores the listener, sends the request and marks it
 * pending in mRequestState. The inner NetworkResponse parses the reply only while that mark is
 * set, then clears it to -1. Server errors and parse failures both reach the listener's onFailure.
 */
package com.minoza.carmozo.core.controller.app;

import com.google.gson.Gson;
import com.minoza.carmozo.core.controller.IResponseListener;
import com.minoza.carmozo.core.controller.service.ServiceController;
import com.minoza.carmozo.model.response.PromotionResponse;
import com.minoza.carmozo.network.ConnectionManager;
import com.minoza.carmozo.network.ConnectionRequestTAG;
import com.minoza.carmozo.network.IConnectionCallBackInterface;
import com.minoza.carmozo.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Fetches the promotional details from server and pass on to the caller
 */
public class PromotionsController {
    public final String TAG = ServiceController.class.getSimpleName();

    private ConnectionManager mNetworkInstance;
    IResponseListener mResponseCallBack;
    int mRequestState;

    public PromotionsController() {
        // -1 means no request is pending; the response handler resets the field to this value.
        mRequestState = -1;
        mNetworkInstance = ConnectionManager.getInstance();
    }

    public void getPromoCouponDetails(IResponseListener callBack) {
        mResponseCallBack = callBack;
        mNetworkInstance.sendRequest(ConnectionRequestTAG.CARMOZO_PROMOTION_CODE, null, null, new NetworkResponse());
        mRequestState = ConnectionRequestTAG.CARMOZO_PROMOTION_CODE;
    }

    private class NetworkResponse implements IConnectionCallBackInterface {

        @Override
        public void handleResponse(JSONObject data, int errCode) {

            LogUtils.LOGD(TAG, data.toString());
            // A reply that arrives when no promotion request is pending is logged and dropped.
            if (mRequestState == ConnectionRequestTAG.CARMOZO_PROMOTION_CODE) {

                List<PromotionResponse> promotionList = new ArrayList<PromotionResponse>();
                try {
                    // Each element of "coupons" is turned back into text and mapped by Gson. An
                    // empty array still reaches onSuccess, as an empty list.
                    JSONArray detailCoupon = data.getJSONArray("coupons");
                    int len = detailCoupon.length();
                    Gson gson = new Gson();
                    for (int i=0; i < len; i++) {
                        PromotionResponse promotionResponse = gson.fromJson(detailCoupon.getJSONObject(i).toString(), PromotionResponse.class);
                        promotionList.add(promotionResponse);
                    }
                    mResponseCallBack.onSuccess(promotionList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing or malformed "coupons" array is reported with the code passed to
                    // this callback and the exception message.
                    mResponseCallBack.onFailure(errCode, e.getMessage());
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
