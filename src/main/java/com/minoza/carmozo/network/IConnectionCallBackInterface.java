/*
 * Callback pair ConnectionManager invokes: a JSON result with HTTP status, or a status with an
 * error message.
 */
package com.minoza.carmozo.network;

import org.json.JSONObject;

public interface IConnectionCallBackInterface
{
    void handleResponse(JSONObject jsonObject, int statusCode);

    void handleError(int statusCode, String errorMessage);
}
