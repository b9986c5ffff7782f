package com.moe.pushlibrary;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for MoEngage's event payload builder: collects the attributes into a JSON object.
 */
public class PayloadBuilder {

    private final JSONObject mPayload = new JSONObject();

    public PayloadBuilder putAttrString(String name, String value) {
        try {
            mPayload.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public JSONObject build() {
        return mPayload;
    }
}
