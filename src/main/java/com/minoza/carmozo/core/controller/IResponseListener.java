/*
 * Callback contract: one success result, or an error code with the response text.
 */
package com.minoza.carmozo.core.controller;

public interface IResponseListener<T> {

    void onSuccess(T data);
    void onFailure(int errorCode, String errorResponse);
}
