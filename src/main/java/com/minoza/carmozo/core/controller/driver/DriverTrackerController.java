/*
 * Logs the driver's app into a tracking server, then polls that server for the driver's latest
 * position and hands each result to an IDriverTrackerListener. connect stores the listener and
 * driver id and posts a LoginRequest. A successful login sets the connected flag, and the session
 * cookie that request captured is sent with every LiveTrackRequest. Polling starts only if
 * subscribeDriverLocationChange is called after login succeeds; each poll's response or error
 * reposts a runnable on a Handler after the chosen interval, and the in-progress flag stops a
 * second poll while one is pending. disconnect cancels every request tagged with this controller
 * and stops the loop.
 */
package com.minoza.carmozo.core.controller.driver;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.minoza.carmozo.model.DriverLocation;
import com.minoza.carmozo.network.ConnectionManager;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverTrackerController 
{
    static final String BASE_URL = "https://tracker.example:8082/";
    static final String LOGIN_URL = "api/login";
    static final String LIVE_TRACK_URL = "api/position/getpos";
    /**
     * Default number of seconds between polls; it is multiplied by 1000 when the runnable is
     * reposted, so 5 gives a 5000 ms delay.
     */
    static final int LIVE_TRACK_INTERVAL = 5;
    /**
     * Socket timeout for one poll attempt; doLiveTrack pairs it with up to 3 retries.
     */
    private static final int LONG_POLL_SOCKET_TIMEOUT_MS = 60000;

    private Context mContext;
    private String mDeviceId;
    private String mDriverId;
    
	/**
	 * True from the moment a poll is queued until its response or error arrives; doLiveTrack
	 * returns early while it is set.
	 */
	private boolean mRequestInProgress;
	private String mLoginCookie;
	/**
	 * Kept after login because doLiveTrack reads the session cookie from it, so polling needs
	 * connect to have run first.
	 */
	private LoginRequest mLoginRequest;
        /**
         * Set only when a login reply reports success; subscribeDriverLocationChange checks it
         * before starting polls.
         */
        private boolean mIsConnected;
        /**
         * Checked by the runnable and by both poll listeners, so clearing it stops the loop after
         * the current request.
         */
        private boolean mIsSubscribed;
    
	/**
	 * Created in startTracking with the no-argument constructor, so it posts to the Looper of the
	 * thread that first starts tracking.
	 */
	Handler mHandler;
	private Runnable mRunnable;
	/**
	 * mFrom is fixed at connect time and mTo is refreshed on each poll; both are handed to every
	 * LiveTrackRequest.
	 */
	private Date mFrom;
	private Date mTo;
    private int mTimeInterval = LIVE_TRACK_INTERVAL;
    private RequestQueue mQueue;

    IDriverTrackerListener mListener;

    /** The tracker's URL; the system property carmozo.trackerUrl points the app at another tracker. */
    static String baseUrl() {
        return System.getProperty("carmozo.trackerUrl", BASE_URL);
    }

	public DriverTrackerController(Context context) {
		mContext = context;
		mQueue = ConnectionManager.getInstance().getRequestQueue();        
	}

        public boolean isConnected() {
            return mIsConnected;
        }
    
        /** Login with given email/password */
        public void connect(String driverId, 
                            String email, 
                            String password, 
                            IDriverTrackerListener listener) {
            mFrom = new Date();
            mListener = listener;
            mDriverId = driverId;
            login(email, password);   
        }

	/**
	 * Creates the Handler and the polling runnable once and fires the first poll at once. Later
	 * polls come only from the listeners reposting the runnable, so a second call while a runnable
	 * exists does nothing.
	 */
	private void startTracking() {        		
            if (mHandler == null)
                mHandler = new Handler();

            if (mRunnable == null) {
                mRunnable = new Runnable() {
                    public void run() {
                        Log.d("Namaz", "Handled run caled.") ;
                        if (mIsSubscribed) {    // Still need to perform this task
                            // An exception is swallowed here; only the request listeners repost
                            // the runnable, so a throw before the request is queued ends the loop.
                            try {
                                Log.d("Namaz", "Before doLiveTrack.");
                                doLiveTrack();
                            } catch (Exception e) {
                                // ignored
                            }
                        }
                    }
                };
                doLiveTrack();
            }
	}
        
    /** Starts tracking every pTimeInterval seconds */
    public void subscribeDriverLocationChange(int pTimeInterval) {
        // The interval and flag are stored even when not connected; login does not call
        // startTracking itself, so polling then waits for a later call made after connection.
        mTimeInterval = pTimeInterval;
        mIsSubscribed = true;
        Log.d("Namaz", "subscribeDriverLocationChange") ;
        if (mIsConnected) {
            startTracking();
        }        
    }
    
    /** Unsubscribe driver location tracking */
    public void unsubscribeDriverLocationChange() {        
        Log.d("Namaz", "unsubscribeDriverLocationChange") ;
        // Removing pending posts and dropping the runnable means the next startTracking builds a
        // fresh one and polls immediately.
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
        }
        mIsSubscribed = false;
        // Resetting this keeps a still-pending request from blocking the first poll of the next
        // subscription.
        mRequestInProgress = false;
    }
	    
	/**
	 * Posts the credentials as form fields. A reply whose success is true and that carries a data
	 * object marks the controller connected, sets a fixed device id and calls onConnected.
	 */
	private void login(String email, String pass) {
		mLoginRequest = new LoginRequest(
			email, 
			pass, 
			new Response.Listener<String>() {
		    @Override
		    public void onResponse(String response) {  
		        Log.d("Namaz","Login:" + response) ;
		        try {
                            JSONObject json = new JSONObject(response);
                            // A success of false reports "Unknown error". A missing success key, a
                            // missing data object or a body that is not JSON throws JSONException,
                            // and its text is reported instead.
                            if (json.getBoolean("success")) {
                                // Throws when the "data" object is missing
                                json.getJSONObject("data");
                                mDeviceId = "3";
                                mIsConnected = true;
                                if (mListener != null) {
                                    mListener.onConnected();
                                }
                            } else {
                                mListener.onConnectionFailed("Unknown error");
                            }

		        } catch (JSONException e) {
		            e.printStackTrace();
		            mListener.onConnectionFailed(e.toString());
		        }
		    }
		}, new Response.ErrorListener() {
		    @Override
		    public void onErrorResponse(VolleyError error) {  
                        Log.d("Namaz","Login:" + error) ;
                        mListener.onConnectionFailed(error.toString());			            		    	
		    }
		});
                // The tag lets disconnect cancel this request along with any pending poll.
                mLoginRequest.setTag(this);
		mQueue.add(mLoginRequest);        
	}
	
	/**
	 * Sends one position query unless one is already pending, carrying the cookie captured at
	 * login.
	 */
	private void doLiveTrack() {
		Log.d("Namaz","doLiveTrack() -->") ;
 		if (mRequestInProgress) {
 			Log.d("Namaz","doLiveTrack() request already in progress..returning! -->") ;
			return;
		}
    	
		mRequestInProgress = true;
		mTo = new Date();
	 	Log.d("Namaz", " LiveTrack : Driverid: " + mDriverId) ;
		LiveTrackRequest jsObjRequest = new LiveTrackRequest(
            baseUrl() + LIVE_TRACK_URL, 
            mDriverId, 
            mLoginRequest.getCookie(), 
            mFrom, 
            mTo, 
            mDeviceId, 
            new Response.Listener<String>() {
			    @Override
			    public void onResponse(String response) { 
			    	mRequestInProgress = false;
			        Log.d("Namaz","LiveTrack:" + response) ;	
                                // A reply that arrives after unsubscribing returns without
                                // reposting, which ends the loop.
                                if (!mIsSubscribed)
                                    return;     // No more call backs
                                
			        Log.d("Namaz","LiveTrack: subscribed") ;	
			        try {
			        	JSONObject json = new JSONObject(response);
			        	// Only a true success has its data object read by Gson into a
			        	// DriverLocation for the listener; a false success gives no callback but
			        	// still reposts.
			        	if (json.getBoolean("success")) {
				        	Log.d("Namaz","LiveTrack: reult sucesss") ;				        	
				        	JSONObject jsonRes = json.getJSONObject("data");
				        	Gson gson = new Gson();
				        	DriverLocation resLoc = gson.fromJson(jsonRes.toString(), DriverLocation.class);
				        	if (resLoc != null) {
				        		Log.d("Namaz","LiveTrack: callback") ;
				        		mListener.onLocationReceived(resLoc);				        		
				        	}			        			
			        	}			        	
			        } catch (JSONException e) {
				        Log.d("Namaz","LiveTrack: error " + e) ;
			        	e.printStackTrace();
			        }
                                // Schedules the next poll, for example 5 seconds gives postDelayed
                                // 5000 ms.
                                if (mHandler != null && mRunnable != null) {
                                    mHandler.postDelayed(mRunnable, mTimeInterval * 1000);
                                }
			    }
            }, new Response.ErrorListener() {
			    @Override
			    public void onErrorResponse(VolleyError error) {  
			    	mRequestInProgress = false;
			    	Log.d("Namaz","LiveTrack:" + error) ;
			    	// A failed poll is followed by the next one, as a good one is.
			    	if (mIsSubscribed && mHandler != null && mRunnable != null) {
			    	    mHandler.postDelayed(mRunnable, mTimeInterval * 1000);
			    	}
			    }
			});
		jsObjRequest.setTag(this);
        // Each attempt may wait LONG_POLL_SOCKET_TIMEOUT_MS, with up to 3 retries using Volley's
        // default backoff multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                LONG_POLL_SOCKET_TIMEOUT_MS,
                3,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));        
		Log.d("Namaz","doLiveTrack() called") ;
		mQueue.add(jsObjRequest);        
	}
	
	public void disconnect() {
		mQueue.cancelAll(this);
		// A cancelled poll answers no listener, so its flag and runnable are let go here.
		unsubscribeDriverLocationChange();
	}

    /**
     * POSTs email and password as form fields and records the reply's Set-Cookie header for later
     * polls.
     */
    public static class LoginRequest extends StringRequest {

    	private final String PARAM_EMAIL = "email";
    	private final String PARAM_PASS = "password";   		
        private String mLoginCookie;

        private Map<String, String> mParams;
    	
		public LoginRequest(String email, String password, Response.Listener<String> listener,
				Response.ErrorListener errorListener) {
			super(Method.POST, baseUrl() + LOGIN_URL, listener, errorListener);
			mParams = new HashMap<String, String>();
	    	mParams.put(PARAM_EMAIL, email);
	    	mParams.put(PARAM_PASS, password);			
		}
		
    	@Override
    	public Map<String, String> getHeaders() throws AuthFailureError {
    		Map<String, String> params = new HashMap<String, String>();
    		params.put("Content-Type", "application/x-www-form-urlencoded");
    		Log.d("Namaz","Passing header parameters") ;
    		return params;
    	}
    	
    	@Override
    	public Map<String, String> getParams() {
    		Log.d("Namaz","Passing post parameters") ;
    		return mParams;
    	}    	
    	
    	/**
    	 * Volley parses the response before delivering it, so the cookie is stored by the time
    	 * login's onResponse marks the controller connected.
    	 */
    	@Override
    	protected Response<String> parseNetworkResponse(NetworkResponse response) {
            // since we don't know which of the two underlying network vehicles
            // will Volley use, we have to handle and store session cookies manually
            Map<String, String> headers = response.headers;
        	for (String key : headers.keySet()) {
        		// Only a key spelled exactly "Set-Cookie" is matched, and its value is replaced
        		// with "<hidden>" in the log.
        		if (key.equals("Set-Cookie")) {
        			mLoginCookie = headers.get(key);
        		}
        		Log.d("Namaz","headers key - " + key + " : "
        				+ (key.equals("Set-Cookie") ? "<hidden>" : headers.get(key))) ;
        	}

    		return super.parseNetworkResponse(response);
    	}

        public String getCookie() {
			return mLoginCookie;
		}	    	
    	
    }

    /**
     * POSTs one position query, sending the login cookie as a Cookie header and the driver id
     * under the uniqueId form field.
     */
    public static class LiveTrackRequest extends StringRequest {

    	private final String PARAM_DEVICE_ID = "uniqueId";
        private Map<String, String> mParams;    	

        private String mDriverId;
        private final String mDeviceId;
        private String mLoginCookie;
		private Date mFrom;
		private Date mTo;    	     
			   	
		public LiveTrackRequest(String url, String driverId, String cookie, Date from, Date to, String deviceId,
				Response.Listener<String> listener,
				Response.ErrorListener errorListener) {
        	            super(Method.POST, url, listener, errorListener);
            this.mDriverId = driverId;
            this.mDeviceId = deviceId;
            this.mFrom = from;
            this.mTo = to;
            this.mLoginCookie = cookie;
        }
		
    	@Override
    	public Map<String, String> getHeaders() throws AuthFailureError {
    		Map<String, String> params = new HashMap<String, String>();
    		// The cookie is null when the login reply carried no Set-Cookie header.
    		params.put("Cookie", mLoginCookie);
    		Log.d("Namaz","Passing header parameters cookie") ;
    		return params;
    	}
    	
    	@Override
    	public Map<String, String> getParams() {
        	Map<String, String> params = new HashMap<String, String>();
        	params.put(PARAM_DEVICE_ID, mDriverId);
        	Log.d("Namaz","Passing post parameters") ;
        	return params;    		
    	}    	
    	
    	@Override
    	protected Response<String> parseNetworkResponse(NetworkResponse response) {
    		return super.parseNetworkResponse(response);
    	}    	    	
    }    
}
