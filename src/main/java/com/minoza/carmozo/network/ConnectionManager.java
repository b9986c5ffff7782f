/*
 * Owns one Volley request queue and image loader and turns a request tag, an optional JSON body or
 * URL suffix, and a callback into a queued CustomJSONObjectRequest. Each send method wires a
 * ResponseListener and an ErrorListener to the same callback, links the response listener to its
 * request, sets the retry policy and queues the request uncached. initialize must run before
 * getInstance, which otherwise returns null. Successes reach handleResponse with the HTTP status
 * the request recorded, while ErrorListener sorts failures by error type.
 */
package com.minoza.carmozo.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import static com.minoza.carmozo.util.LogUtils.LOGE;

public class ConnectionManager
{
    public static final String TAG = ConnectionManager.class.getSimpleName();
    private static ConnectionManager mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    
    
    //constructor private to avoid multiple instance
    private ConnectionManager(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
        mImageLoader = new ImageLoader(mRequestQueue,new LruBitmapCache());

    }
    
    
    /**
     * synchronized so two first calls cannot both build an instance; later calls keep the first
     * instance and ignore their context.
     */
    public static synchronized void initialize(Context context)
    {
        if (mInstance == null)
        {
            mInstance = new ConnectionManager(context);
        }
    }

    public static ConnectionManager getInstance()
    {

        return mInstance;
    }

    /**
     * Sends to the table URL for requestTAG with jsonObjectBody as the body; a null body sends
     * none.
     */
    public void sendRequest(final int requestTAG, JSONObject jsonObjectBody, IConnectionCallBackInterface callbackObj)
    {
        //create the request object
        ResponseListener responseListener = new ResponseListener(callbackObj);

        // The setRequest call below must follow, since onResponse reads the status code through
        // that link and fails without it.
        CustomJSONObjectRequest jsObjRequest = new CustomJSONObjectRequest(
                requestTAG,
                jsonObjectBody,
                responseListener,
                new ErrorListener(callbackObj));

        // 5000 ms first timeout, up to 3 retries and a multiplier of 1.0, which Volley applies as
        // timeout += timeout × 1.0, so attempts wait 5000, 10000, 20000 and 40000 ms.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                3,
                1.0F));

        //very imp
        responseListener.setRequest(jsObjRequest);

        //add to the queue
        addToQueue(jsObjRequest);
    }

    public void addToQueue(JsonObjectRequest request)
    {
        // API responses are never stored in or served from Volley's cache.
        request.setShouldCache(false);
        mRequestQueue.add(request);
    }
    
    public void addToQueue(ImageRequest request)
    {
        // Image responses may be cached, so repeated loads of one URL can skip the network.
        request.setShouldCache(true);
        mRequestQueue.add(request);
    }
    
    public RequestQueue getRequestQueue()
    {
        return mRequestQueue;
    }


    /**
     * Appends urlParameters to the table path, e.g. UPDATE_CAR_PROFILE with "42" targets base +
     * wp-json/appcarprofile/42; null appends nothing.
     */
    public void sendRequest(final int requestTAG, JSONObject jsonObjectBody, String urlParameters, IConnectionCallBackInterface callbackObj)
    {
        //create the request object
        ResponseListener responseListener = new ResponseListener(callbackObj);

        CustomJSONObjectRequest jsObjRequest = new CustomJSONObjectRequest(
                requestTAG,
                jsonObjectBody,
                responseListener,
                new ErrorListener(callbackObj),
                urlParameters);

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                3,
                1.0F));

        //very imp
        responseListener.setRequest(jsObjRequest);

        //add to the queue
        addToQueue(jsObjRequest);
    }
    
    /**
     * Uses requestURL as the whole address, ignoring the base URL, and sends no body; the method
     * still comes from the table, GET for GOOGLE_MAPS_DISTANCE_API_REQUEST.
     */
    public void sendGoogleRequest(final int requestTag, String requestURL, IConnectionCallBackInterface callbackObj)
    {
        //create the request 
    	ResponseListener responseListener = new ResponseListener(callbackObj);
    	
        CustomJSONObjectRequest jsObjRequest = new CustomJSONObjectRequest(
                requestTag,
                requestURL,
                responseListener,
                new ErrorListener(callbackObj));
        
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                3,
                1.0F));
        
      //very imp
        responseListener.setRequest(jsObjRequest);

        //add to the queue
        addToQueue(jsObjRequest);
    }
    
    //Object to hold error listener callback
    private class ErrorListener implements Response.ErrorListener
    {
        private IConnectionCallBackInterface callbackObj;

        ErrorListener(IConnectionCallBackInterface callbackObj) {
            this.callbackObj = callbackObj;
        }

        @Override
        public void onErrorResponse(VolleyError error)
        {
            LOGE(TAG, "onErrorResponse" + error.toString());
            String errorMessage = "Error:";
            String strMessage = error.getMessage();
            int errorCode=0;
            LOGE(TAG,error.getClass().getName());
            // Errors that carry a response body arrive as a plain VolleyError, because
            // CustomJSONObjectRequest.parseNetworkError replaces them, so they reach the
            // VolleyError branch below.
            if (error instanceof ServerError) {
                LOGE(TAG," ServerError:");
                // A ServerError with no response skips this block and ends at the final
                // handleError with code 0.
                if(error.networkResponse!=null) {
                    errorCode=error.networkResponse.statusCode;
                    errorMessage = "Server Error:";
                    LOGE(TAG, errorMessage+" ErrorCode:"+errorCode);
                    try {
                        NetworkResponse networkResponse = error.networkResponse;
                        String responseBody = new String(networkResponse.data);
                        // A body that parses as JSON goes to handleResponse, not handleError,
                        // together with its status code, so callers must check the code.
                        JSONObject respObj = new JSONObject(responseBody);
                        callbackObj.handleResponse(respObj, errorCode);
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                        callbackObj.handleError(errorCode, strMessage);
                        return ;
                    }
                    return;
                }
            } else if (error instanceof NetworkError) {
                // These branches only pick a log label and, when there is a response, its status
                // code; all then fall through to the final handleError.
                errorMessage += "Network Error:";

                if(error.networkResponse!=null)
                errorCode=error.networkResponse.statusCode;

            } else if (error instanceof AuthFailureError) {
                errorMessage += "AuthFailure Error:";

                if(error.networkResponse!=null)
                errorCode=error.networkResponse.statusCode;

            } else if (error instanceof ParseError) {
                errorMessage += "Parse Error:";

                if(error.networkResponse!=null)
                errorCode=error.networkResponse.statusCode;

            } else if (error instanceof NoConnectionError) {
                errorMessage+="NoConnectionError:";

                if(error.networkResponse!=null)
                errorCode=error.networkResponse.statusCode;

            } else if (error instanceof TimeoutError) {
                errorMessage+="TimeoutError:";

                if(error.networkResponse!=null)
                errorCode=error.networkResponse.statusCode;

            }
            else if(error instanceof VolleyError)
            {
            	try
            	{
            		
            		// The message holds the response body text;
            		// {"http_code":403,"message":"Invalid token"} becomes handleError(403,
            		// "Invalid token").
            		JSONObject respObj = new JSONObject(strMessage);
            		errorCode = respObj.getInt("http_code");
            		strMessage = respObj.getString("message");
            		callbackObj.handleError(errorCode, strMessage);
            		
            	} catch (JSONException e) 
            	{
            		// If the body is not that JSON, the raw message is passed with code 0, or with
            		// http_code if getInt succeeded before getString failed.
            		callbackObj.handleError(errorCode, strMessage);
            	}
            	
            	return ;
            	
            }
            else
            {
                errorMessage+="Unknown Error";
                errorCode=500;   // Server Side.
            }

            LOGE(TAG,errorMessage+" ErrorCode:"+errorCode);
            // The callback gets the error's own message, which may be null; errorMessage only goes
            // to the log.
            callbackObj.handleError(errorCode,strMessage);

        }
    }
    
    //Object which holds response listener callback
    private class ResponseListener implements Response.Listener<JSONObject>
    {
        private IConnectionCallBackInterface callbackObj;
        /**
         * Weak, so the listener, which the request holds, does not keep its request reachable; it
         * stays null until setRequest runs.
         */
        WeakReference<CustomJSONObjectRequest> jsObjRequest=null;

        ResponseListener(IConnectionCallBackInterface callbackObj)
        {
            this.callbackObj = callbackObj;
        }
        void setRequest(CustomJSONObjectRequest jsObjReq)
        {
            this.jsObjRequest=new WeakReference<>(jsObjReq);
        }

        @Override
        public void onResponse(JSONObject response)
        {
            LOGE(TAG, "onResponse " + response.toString());
            // The status code was stored by parseNetworkResponse before this delivery.
            callbackObj.handleResponse(response, jsObjRequest.get().getStatusCode());
        }
    }
    

    public ImageLoader getImageLoader() 
    {
        return mImageLoader;
    }

    public void cancelPendingRequests(final int requestTAG)
    {
    	if (mRequestQueue != null) 
    	{
            // Volley matches tags by identity, which works because requests were tagged with the
            // same String instance from stringTags; only tags with a string entry can be
            // cancelled.
            mRequestQueue.cancelAll(ConnectionRequestURL.getTag(requestTAG));
        }
    }
}
