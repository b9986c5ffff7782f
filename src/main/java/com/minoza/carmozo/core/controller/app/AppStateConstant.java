/*
 * Shared numeric codes: network result codes and the app's setup stages, numbered 1 to 5 in the
 * order setup moves through them.
 */
package com.minoza.carmozo.core.controller.app;

public interface AppStateConstant {
    int NET_ERROR_CODE_DATA_EXIST = 409;
    int NET_ERROR_CODE_SUCCESS_GET = 200;
    int NET_ERROR_CODE_FAIL_GET = 400;
    /**
     * Stage values are compared with >=, so their order matters.
     */
    int CARMOZO_STATE_INITIAL = 1;
    int CARMOZO_STATE_USER_REGISTERED = 2;
    int CARMOZO_STATE_USER_BASIC_PROFILE_DONE = 3;
    int CARMOZO_STATE_USER_VEHICLE_PROFILE_DONE = 4;
    int CARMOZO_STATE_USER_HOME_SCREEN = 5;
}
