/*
 * A JsonObjectRequest that takes its method, URL and cancel tag from ConnectionRequestURL by
 * request tag, adds JSON, token and no-cache headers, and records the HTTP status of each reply or
 * failure in statusCode for ResponseListener to read.
 */
package com.minoza.carmozo.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.minoza.carmozo.db.PersistenceManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import static com.minoza.carmozo.util.LogUtils.LOGE;

public class CustomJSONObjectRequest extends JsonObjectRequest
{


    private int statusCode;

    /**
     * Used for full URLs such as the Google request: the URL is taken as given and no body is
     * sent.
     */
    CustomJSONObjectRequest(int requestTag, String url,
                            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener)
    {
        super(ConnectionRequestURL.getMethodForTag(requestTag), url, listener, errorListener);
        LOGE("ApiRequest", url);
        setTag(ConnectionRequestURL.getTag(requestTag));
    }


    CustomJSONObjectRequest(int requestTag, JSONObject jsonObjectBody,
                            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener)
    {
        this(requestTag,jsonObjectBody,listener,errorListener,null);
        setShouldCache(false);
    }
    
    /**
     * URL is base plus table path plus urlParameter, with null adding nothing.
     */
    CustomJSONObjectRequest(int requestTag, JSONObject jsonObjectBody,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,String urlParameter)
    {
        super(ConnectionRequestURL.getMethodForTag(requestTag), ConnectionRequestURL.getApiForTag(requestTag)+
                (urlParameter==null?"":urlParameter), jsonObjectBody, listener, errorListener);
        LOGE("ApiRequest", ConnectionRequestURL.getApiForTag(requestTag)+(urlParameter==null?"":urlParameter));
        if(jsonObjectBody!=null)
            LOGE("ApiRequest:Payload", jsonObjectBody.toString());
        setTag(ConnectionRequestURL.getTag(requestTag));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json");

        // Read each time headers are built, so a token saved after the request was queued is still
        // sent; with no token the header is left out.
        String token = PersistenceManager.getInstance().getUserToken();
        if(token!=null){
            headers.put("Carmozo-Token",token);
        }
        headers.put("Cache-Control", "no-cache");

        return headers;

    }



    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError)
    {
        // -1 marks a failure with no HTTP response, such as a timeout or no connection.
        if(volleyError.networkResponse!=null)
            statusCode =volleyError.networkResponse.statusCode;
        else
            statusCode=-1;

        // The replacement keeps only the body text as its message, with no subtype or response, so
        // ErrorListener sends it to its plain VolleyError branch.
        if(volleyError.networkResponse != null && volleyError.networkResponse.data != null)
            volleyError =new VolleyError(new String(volleyError.networkResponse.data));

        return volleyError;
    }

    public int getStatusCode() {
        return statusCode;
    }
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // Stored before parsing, so ResponseListener.onResponse can read it.
        statusCode = response.statusCode;
        return super.parseNetworkResponse(response);
    }
}
