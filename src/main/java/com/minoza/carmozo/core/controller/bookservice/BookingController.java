/*
 * Books services, lists orders, cancels or pays orders, and fetches payment gateways through
 * ConnectionManager, returning each result to an IResponseListener. Each public method stores the
 * listener, sends one request with a new inner NetworkResponse as its callback, and records the
 * request's ConnectionRequestTAG in mRequestState. NetworkResponse reads that recorded tag to
 * choose how to parse the reply and which type to pass to onSuccess: a String for a booking or an
 * order update, and a List for order details, order status or payment gateways.
 */
package com.minoza.carmozo.core.controller.bookservice;

import com.google.gson.Gson;
import com.minoza.carmozo.core.controller.IResponseListener;
import com.minoza.carmozo.core.controller.service.ServiceController;
import com.minoza.carmozo.model.payment.Payment;
import com.minoza.carmozo.model.payment.PaymentGateway;
import com.minoza.carmozo.model.request.BookServiceRequest;
import com.minoza.carmozo.model.request.OrderCancelRequest;
import com.minoza.carmozo.model.response.OrderDetailsResponse;
import com.minoza.carmozo.model.response.OrderStatusResponse;
import com.minoza.carmozo.model.service.GeneralServiceBookingDetails;
import com.minoza.carmozo.network.ConnectionManager;
import com.minoza.carmozo.network.ConnectionRequestTAG;
import com.minoza.carmozo.network.IConnectionCallBackInterface;
import com.minoza.carmozo.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * This class performs the actual booking of the services.
 * Also orders are fetched from the server side, cancelled or updated with payment details.
 */
public class BookingController {
    public final String TAG = ServiceController.class.getSimpleName();

    private ConnectionManager mNetworkInstance;
    IResponseListener mResponseCallBack;
    /**
     * ConnectionRequestTAG of the request in flight, or -1 when idle. The controller tracks one
     * request at a time: each new call replaces both the listener and this code.
     */
    int mRequestState;

    public BookingController() {
        mRequestState = -1;
        mNetworkInstance = ConnectionManager.getInstance();
    }

    /**
     * Maps the booking details onto a BookServiceRequest, serializes it with Gson and sends it as
     * the JSON body; the reply gives the new order number as a String. getVendorDetails() is read
     * without a null check, so it must be set.
     */
    public void bookService(GeneralServiceBookingDetails serviceDetails, IResponseListener callBack) {
        mResponseCallBack = callBack;

        BookServiceRequest bookServiceRequest = new BookServiceRequest();
        // Order is an inner-class instance, so it is created through bookServiceRequest and must
        // be attached before getOrder() can return it.
        bookServiceRequest.setOrder(bookServiceRequest.new Order());
        BookServiceRequest.Order order = bookServiceRequest.getOrder();

        // Formats times as ISO 8601 with milliseconds and a numeric zone offset such as +0530.
        // Locale.US keeps the digits ASCII whatever the device locale.
        SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                Locale.US);
        order.setBookingDate(iso8601Format.format(serviceDetails.getBookingDate()));
        order.setLogistics(serviceDetails.getLogistics());
        order.setPartnerId(serviceDetails.getVendorDetails().getVendorId());
        order.setVehicleProfileId(serviceDetails.getVehicleProfileId());
        order.setNote(serviceDetails.getCustomerNotes());

        // The service pack, if present, becomes the first line item, followed by the booster packs
        // in list order. Example: one service pack and two boosters give three items of quantity 1
        // each. With neither, an empty list is sent.
        List<BookServiceRequest.LineItem> lineItemList = new ArrayList<BookServiceRequest.LineItem>();
        if (null != serviceDetails.getVendorServicePack()) {
            BookServiceRequest.LineItem lineItem = bookServiceRequest.new LineItem();
            lineItem.setProductId(serviceDetails.getVendorServicePack().getProductId());
            lineItem.setQuantity(1);
            lineItemList.add(lineItem);
        }

        if (null != serviceDetails.getVendorBoosterPack()) {
            int sizeBoosterPack = serviceDetails.getVendorBoosterPack().size();
            if (0 != sizeBoosterPack) {
                // Each booster entry becomes its own line item of quantity 1.
                for (int i = 0; i < sizeBoosterPack; i++) {
                    BookServiceRequest.LineItem lineItem = bookServiceRequest.new LineItem();
                    lineItem.setProductId(serviceDetails.getVendorBoosterPack().get(i).getProductId());
                    lineItem.setQuantity(1);
                    lineItemList.add(lineItem);
                }
            }
        }
        order.setLineItems(lineItemList);

        // Each address block is added only when its address is set. GPS is sent as a two-element
        // list in latitude, longitude order, and the time only when its date is non-null.
        if (null != serviceDetails.getPickUpAddress()) {
            BookServiceRequest.PickAddress pickAddress = bookServiceRequest.new PickAddress();
            pickAddress.setPickupAddress(serviceDetails.getPickUpAddress().getLine1());

            List<Double> pickGpsList = new ArrayList<Double>();
            pickGpsList.add(serviceDetails.getPickUpAddress().getGeoAddress().getLat());
            pickGpsList.add(serviceDetails.getPickUpAddress().getGeoAddress().getLon());
            pickAddress.setPickupGps(pickGpsList);
            if (null != serviceDetails.getPickupDate()) {
                pickAddress.setPickupTime(iso8601Format.format(serviceDetails.getPickupDate()));
            }
            order.setPickAddress(pickAddress);
        }

        // Same shape as the pickup block, using the drop fields.
        if (null != serviceDetails.getDropAddress()) {
            BookServiceRequest.DropAddress dropAddress = bookServiceRequest.new DropAddress();
            dropAddress.setDropAddress(serviceDetails.getDropAddress().getLine1());

            List<Double> dropGpsList = new ArrayList<Double>();
            dropGpsList.add(serviceDetails.getDropAddress().getGeoAddress().getLat());
            dropGpsList.add(serviceDetails.getDropAddress().getGeoAddress().getLon());
            dropAddress.setDropGps(dropGpsList);
            if (null != serviceDetails.getDropDate()) {
                dropAddress.setDropTime(iso8601Format.format(serviceDetails.getDropDate()));
            }
            order.setDropAddress(dropAddress);
        }

        // Doorstep addresses carry no time field.
        if (null != serviceDetails.getDoorstepAddress()) {
            BookServiceRequest.DoorstepAddress doorstepAddress = bookServiceRequest.new DoorstepAddress();
            doorstepAddress.setDoorstepAddress(serviceDetails.getDoorstepAddress().getLine1());

            List<Double> doorstepGpsList = new ArrayList<Double>();
            doorstepGpsList.add(serviceDetails.getDoorstepAddress().getGeoAddress().getLat());
            doorstepGpsList.add(serviceDetails.getDoorstepAddress().getGeoAddress().getLon());
            doorstepAddress.setDoorstepGps(doorstepGpsList);
            order.setDoorstepAddress(doorstepAddress);
        }

        // The preferred vendor block needs both an address and a positive preferred-centre value.
        // With a value of 0 it is left out even when the address is set.
        if ((null != serviceDetails.getPreferVendorAddress()) && (0 < serviceDetails.getCustomerPreferCentre())) {
            BookServiceRequest.PreferVendorAddress preferVendorAddress = bookServiceRequest.new PreferVendorAddress();
            preferVendorAddress.setPreferVendorAddress(serviceDetails.getPreferVendorAddress().getLine1());
            preferVendorAddress.setPreferVendorName(serviceDetails.getPreferVendorName());

            order.setPreferVendorAddress(preferVendorAddress);
        }
        order.setCategory(serviceDetails.getServiceType());

        Gson gson = new Gson();
        // The Gson text is parsed back into a JSONObject because sendRequest takes a JSONObject
        // body. If that parse fails, it is logged, nothing is sent and the listener is never
        // called.
        String body = gson.toJson(bookServiceRequest);
        LogUtils.LOGD(TAG, body);
        try {
            JSONObject jsonBody = new JSONObject(body);
            mNetworkInstance.sendRequest(ConnectionRequestTAG.UPDATE_BOOKING_SERVICE_REQUEST, jsonBody, new NetworkResponse());
            // The tag is recorded only after sendRequest returns, so the tag still pending before
            // this call stays in place until then.
            mRequestState = ConnectionRequestTAG.UPDATE_BOOKING_SERVICE_REQUEST;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists orders as a List of OrderDetailsResponse. Example: 14 sends the query string with a
     * limit of 50 over all statuses. Any value other than 10 or 14 sends no query string and uses
     * the three-argument sendRequest.
     */
    public void retrieveOrderList(int requestType, IResponseListener callBack) {
        mResponseCallBack = callBack;
        String parameter = null;
        // 10: current services, 14: service history
        if (requestType == 10) {
            parameter = "?filter[status]=current";
        } else if (requestType == 14) {
            parameter = "?filter[limit]=50&filter[status]=all";
        }

        // Both branches send an empty JSON object as the body.
        JSONObject nullParams = new JSONObject();
        if (null == parameter) {
            mNetworkInstance.sendRequest(ConnectionRequestTAG.GET_BOOKING_ORDER_DETAILS, nullParams, new NetworkResponse());
        } else {
            mNetworkInstance.sendRequest(ConnectionRequestTAG.GET_BOOKING_ORDER_DETAILS, nullParams, parameter, new NetworkResponse());
        }
        mRequestState = ConnectionRequestTAG.GET_BOOKING_ORDER_DETAILS;
    }

    /**
     * Cancels the order when toCancel is true, in which case paymentDetails is not read. Otherwise
     * it sends the payment details wrapped under an "order" key. orderId goes in the parameter
     * slot, and the reply gives the order's id as a String.
     */
    public void updateBookingOrder(String orderId, boolean toCancel, Payment paymentDetails, IResponseListener callBack) {
        mResponseCallBack = callBack;
        Gson gson = new Gson();
        String body;
        if (toCancel) {
            OrderCancelRequest orderCancelRequest = new OrderCancelRequest();
            orderCancelRequest.setOrder(orderCancelRequest.new CancelOrder());
            body = gson.toJson(orderCancelRequest);
        } else {
            body = gson.toJson(paymentDetails);
            // Example: a payment serialized as {"x":1} becomes {"order":{"x":1}}.
            body = new StringBuilder().append("{\"order\":").append(body + "}").toString();
        }
        try {
            JSONObject jsonBody = new JSONObject(body);
            mNetworkInstance.sendRequest(ConnectionRequestTAG.UPDATE_BOOKING_ORDER, jsonBody, orderId, new NetworkResponse());
            // If building the JSON body fails, no request goes out and mRequestState keeps its
            // previous value.
            mRequestState = ConnectionRequestTAG.UPDATE_BOOKING_ORDER;
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the status entries of one order, with orderId as the parameter and no body; the
     * reply's "data" array arrives as a List of OrderStatusResponse.
     */
    public void retrieveOrderStatus(String orderId, IResponseListener callBack) {
        mResponseCallBack = callBack;
        mNetworkInstance.sendRequest(ConnectionRequestTAG.BOOKING_ORDER_STATUS, null, orderId, new NetworkResponse());
        mRequestState = ConnectionRequestTAG.BOOKING_ORDER_STATUS;
    }

    /**
     * Uses the three-argument send with no body and no parameter; the reply's "payment_gateways"
     * array becomes a List of PaymentGateway.
     */
    public void getPaymentGateway(IResponseListener callBack) {
        mResponseCallBack = callBack;
        mNetworkInstance.sendRequest(ConnectionRequestTAG.GET_PAYMENT_GATEWAY, null, new NetworkResponse());
        mRequestState = ConnectionRequestTAG.GET_PAYMENT_GATEWAY;
    }

    private class NetworkResponse implements IConnectionCallBackInterface {

        /**
         * Picks the parser from the tag recorded when the request was sent. A tag that matches no
         * branch, including -1, leaves the reply only logged.
         */
        @Override
        public void handleResponse(JSONObject data, int errCode) {
            LogUtils.LOGD(TAG, data.toString());
            if (mRequestState == ConnectionRequestTAG.UPDATE_BOOKING_SERVICE_REQUEST) {
                try {
                    String orderNumber = data.getJSONObject("order").getString("order_number");
                    mResponseCallBack.onSuccess(orderNumber);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only this branch reports a parse failure through onFailure; the branches
                    // below log the exception and leave the listener uncalled.
                    mResponseCallBack.onFailure(errCode, e.getMessage());
                }
            } else if (mRequestState == ConnectionRequestTAG.GET_BOOKING_ORDER_DETAILS) {
                List<OrderDetailsResponse> orderDetailsList = new ArrayList<OrderDetailsResponse>();
                try {
                    // Each array element is turned back into text and mapped by Gson. An empty
                    // array reaches onSuccess as an empty list.
                    JSONArray orderDetails = data.getJSONArray("orders");
                    int len = orderDetails.length();
                    Gson gson = new Gson();
                    for (int i = 0; i < len; i++) {
                        OrderDetailsResponse orderDetailsResponse = gson.fromJson(orderDetails.getJSONObject(i).toString(), OrderDetailsResponse.class);
                        orderDetailsList.add(orderDetailsResponse);
                    }
                    mResponseCallBack.onSuccess(orderDetailsList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (mRequestState == ConnectionRequestTAG.BOOKING_ORDER_STATUS) {
                List<OrderStatusResponse> orderStatusList = new ArrayList<OrderStatusResponse>();
                try {
                    // Status entries come from "data", not from "orders".
                    JSONArray orderDetails = data.getJSONArray("data");
                    int len = orderDetails.length();
                    Gson gson = new Gson();
                    for (int i = 0; i < len; i++) {
                        OrderStatusResponse orderStatusResponse = gson.fromJson(orderDetails.getJSONObject(i).toString(), OrderStatusResponse.class);
                        orderStatusList.add(orderStatusResponse);
                    }
                    mResponseCallBack.onSuccess(orderStatusList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (mRequestState == ConnectionRequestTAG.UPDATE_BOOKING_ORDER) {
                try {
                    // Returns the order's "id", where a new booking returns "order_number".
                    String orderId = data.getJSONObject("order").getString("id");
                    mResponseCallBack.onSuccess(orderId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (mRequestState == ConnectionRequestTAG.GET_PAYMENT_GATEWAY) {
                List<PaymentGateway> paymentGatewayList = new ArrayList<PaymentGateway>();
                try {
                    // The same element-by-element Gson mapping as for orders, here over the
                    // gateway array.
                    JSONArray paymentGateWayDetails = data.getJSONArray("payment_gateways");
                    int len = paymentGateWayDetails.length();
                    Gson gson = new Gson();
                    for (int i = 0; i < len; i++) {
                        PaymentGateway paymentGateWayResponse = gson.fromJson(paymentGateWayDetails.getJSONObject(i).toString(), PaymentGateway.class);
                        paymentGatewayList.add(paymentGateWayResponse);
                    }
                    mResponseCallBack.onSuccess(paymentGatewayList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The reset follows every branch, so a second reply for a finished request matches no
            // branch and is only logged.
            mRequestState = -1;
        }

        @Override
        public void handleError(int errorCode, String errResponse) {
            // Errors are forwarded whatever tag is pending, and mRequestState is left unchanged.
            mResponseCallBack.onFailure(errorCode, errResponse);
        }
    }

}
