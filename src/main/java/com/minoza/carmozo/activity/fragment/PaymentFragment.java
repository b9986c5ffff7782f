/*
 * Shows an order's amount and lets the user pick one of the payment methods that BookingController
 * reports. onCreateView reads order details from the fragment arguments, binds the views, shows a
 * spinner and requests the gateway list; each gateway id turns on its matching row and makes this
 * fragment that row's click handler. onClick then fetches the user profile and, for a completed
 * order, builds a parameter map, handing it to PayUMoneyPlugin for the payuindia row, or shows a
 * cash dialog that sends the host back. The order fields set in onCreateView are read later by
 * these asynchronous callbacks.
 */
package com.minoza.carmozo.activity.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.minoza.carmozo.R;
import com.minoza.carmozo.activity.HomeActivity;
import com.minoza.carmozo.core.controller.IResponseListener;
import com.minoza.carmozo.core.controller.bookservice.BookingController;
import com.minoza.carmozo.core.controller.user.UserProfileController;
import com.minoza.carmozo.model.payment.PaymentGateway;
import com.minoza.carmozo.model.response.UserProfileResponse;
import com.minoza.carmozo.ui.CustomDialog;
import com.minoza.carmozo.util.LogUtils;
import com.minoza.carmozo.util.PayUMoneyPlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class PaymentFragment extends Fragment implements View.OnClickListener {
    private static String TAG = PaymentFragment.class.getSimpleName();
    private CustomDialog customDialog;
    private String mTotalAmt;
    private String mPayOrderId;
    private String mPayTMOrderId;
    private String mUserName;
    private String mOrderStatus;
    private String mProductName = "General Services";
    private String mEmailId;
    private String mMobileNo;
    @Bind(R.id.invoice_total_txt)
    TextView mTotalInvoiceAmt;
    @Bind(R.id.payTM_row)
    TableRow mPayTM;
    @Bind(R.id.payUmoney_row)
    TableRow mPayUMoney;
    @Bind(R.id.citrus_row)
    TableRow mCitrusPay;
    @Bind(R.id.pay_with_cash_row)
    TableRow mPayWithCash;
    @Bind(R.id.ly_amount_main)
    LinearLayout mAmountLayout;
    /**
     * The host activity, set in onCreate; onResume calls it when mOnSuccess is set.
     */
    private OnPaymentFragmentAttachedListener mListener;
    private ProgressDialog progressBar;
    private boolean mIsAmountPaid;
    /**
     * Read by onResume to notify mListener once; onCreateView clears it for each new view.
     */
    private boolean mOnSuccess = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The host activity must implement OnPaymentFragmentAttachedListener, or this cast throws
        // ClassCastException.
        mListener = (OnPaymentFragmentAttachedListener) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so the container argument goes unused; the title call needs
        // the host to be an AppCompatActivity with a support action bar.
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.frag_payment_main, null);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_my_payment);
        // Binding must come before mTotalInvoiceAmt and the rows are used below and inside the
        // gateway callback.
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        // Without arguments the order fields keep their previous values (null on a fresh
        // instance), so the invoice text becomes null and every path in onClick that needs a
        // completed order does nothing.
        if (bundle != null) {
            mOrderStatus = bundle.getString("current_order_status");
            mTotalAmt = bundle.getString("pay_amt");
            mPayOrderId = bundle.getString("order_id");
            // A missing "product_name" argument keeps the "General Services" default.
            mProductName = bundle.getString("product_name", mProductName);
            mIsAmountPaid = bundle.getBoolean("arg_is_amount_paid");
            // Profile fields are cleared for each new view; onClick fills them again from the
            // profile request.
            mUserName = null;
            mEmailId = null;
            mMobileNo = null;

        }
        mOnSuccess = false;
        mTotalInvoiceAmt.setText(mTotalAmt);
        /** displaying the progress dialog **/
        progressBar = new ProgressDialog(getActivity());
        // The spinner stays up until the gateway request calls back with success or failure.
        progressBar.setCancelable(true);
        progressBar.setIndeterminate(true);
        progressBar.setMessage(getResources().getString(R.string.please_wait));
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        BookingController bookingController = new BookingController();
        // The listener may run after this method returns and reads the row fields, so the views
        // must still be bound by then.
        bookingController.getPaymentGateway(new IResponseListener() {
            @Override
            public void onSuccess(Object response) {
                progressBar.dismiss();
                // The success response is cast unchecked to a list of PaymentGateway; any other
                // type throws ClassCastException when the loop reads an element.
                List<PaymentGateway> paymentGatewayList = (List<PaymentGateway>) response;
                for (int i = 0; i < paymentGatewayList.size(); i++) {
                    // Ids are matched by substring, tested in this order, so an id such as
                    // 'paytm_cod' enables only the paytm row; ids matching none of the four are
                    // ignored, and a repeated id just repeats the same calls.
                    if (paymentGatewayList.get(i).getId().contains("paytm")) {
                        mPayTM.setVisibility(TableRow.VISIBLE);
                        mPayTM.setOnClickListener(PaymentFragment.this);
                    } else if (paymentGatewayList.get(i).getId().contains("payuindia")) {
                        mPayUMoney.setVisibility(TableRow.VISIBLE);
                        mPayUMoney.setOnClickListener(PaymentFragment.this);
                    } else if (paymentGatewayList.get(i).getId().contains("cod")) {
                        mPayWithCash.setVisibility(TableRow.VISIBLE);
                        mPayWithCash.setOnClickListener(PaymentFragment.this);
                    } else if (paymentGatewayList.get(i).getId().contains("citrus")) {
                        mCitrusPay.setVisibility(TableRow.VISIBLE);
                        mCitrusPay.setOnClickListener(PaymentFragment.this);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errResponse) {
                // On failure this code enables no row and registers no click handler.
                progressBar.dismiss();
            }
        });
        return view;
    }


    /**
     * Dispatches on the clicked view's id; this fragment is set as click handler only on the rows
     * enabled in the gateway callback.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.payTM_row) {
            LogUtils.LOGD(TAG, "Carmozo: @@@Add payment via paytm");
            /** displaying the progress dialog **/
            progressBar = new ProgressDialog(getActivity());
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.setMessage(getResources().getString(R.string.please_wait));
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.show();
            // The profile is fetched on every tap; both callbacks need mOrderStatus to contain
            // 'svc_complete' and a non-null mPayOrderId before building parameters.
            UserProfileController profileController = new UserProfileController();
            profileController.getUserProfile(new IResponseListener() {
                @Override
                public void onSuccess(Object object) {
                    progressBar.dismiss();
                    UserProfileResponse profile = (UserProfileResponse) object;
                    mUserName = profile.getName();
                    mEmailId = profile.getEmail();
                    mMobileNo = profile.getMobile();
                    if (mOrderStatus != null && mOrderStatus.contains("svc_complete")) {
                        if (mPayOrderId != null) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("product_name", mProductName);
                            int max = 80;
                            int min = 20;
                            Random r = new Random();
                            // nextInt(61) returns 0 to 60, so randomNo falls in 20 to 80
                            // inclusive; with mPayOrderId '123' and a draw of 47, mPayTMOrderId
                            // becomes 'ORDER_123_47'.
                            int randomNo = r.nextInt((max - min) + 1) + min;
                            mPayTMOrderId = "ORDER_" + mPayOrderId + "_" + randomNo;
                            params.put("order_id", mPayTMOrderId);

                            // A null amount is sent as the string '0' rather than left out.
                            if (mTotalAmt != null) {
                                params.put("pay_amt", mTotalAmt);
                            } else {
                                params.put("pay_amt", "0");
                            }
                            params.put("user_name", mUserName);
                            params.put("email_id", mEmailId);
                            // Every '+' in the number becomes a space, so '+12345' gives ' 12345';
                            // a null number is stored as null.
                            params.put("mobile_no", mMobileNo == null ? null : mMobileNo.replace('+', ' '));
                            LogUtils.LOGD(TAG, "Carmozo: PayTM Payment Completed:");
                        }
                    }
                }

                @Override
                public void onFailure(int errCode, String errResponse) {
                    // Here the profile fields keep whatever an earlier request or onCreateView
                    // left, possibly null, and go into the map as they are, with any '+' in the
                    // number unchanged.
                    progressBar.dismiss();
                    if (mOrderStatus != null && mOrderStatus.contains("svc_complete")) {
                        if (mPayOrderId != null) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("product_name", mProductName);
                            int max = 80;
                            int min = 20;
                            Random r = new Random();
                            int randomNo = r.nextInt((max - min) + 1) + min;
                            mPayTMOrderId = "ORDER_" + mPayOrderId + "_" + randomNo;
                            params.put("order_id", mPayTMOrderId);

                            if (mTotalAmt != null) {
                                params.put("pay_amt", mTotalAmt);
                            } else {
                                params.put("pay_amt", "0");
                            }
                            params.put("user_name", mUserName);
                            params.put("email_id", mEmailId);
                            params.put("mobile_no", mMobileNo);
                            LogUtils.LOGD(TAG, "Carmozo: PayTM Payment Completed:");
                        }
                    }
                }

            });


        } else if (v.getId() == R.id.payUmoney_row) {
            /** displaying the progress dialog **/
            progressBar = new ProgressDialog(getActivity());
            progressBar.setCancelable(true);
            progressBar.setIndeterminate(true);
            progressBar.setMessage(getResources().getString(R.string.please_wait));
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.show();
            UserProfileController profileController = new UserProfileController();
            profileController.getUserProfile(new IResponseListener() {
                @Override
                public void onSuccess(Object object) {
                    progressBar.dismiss();
                    UserProfileResponse profile = (UserProfileResponse) object;
                    mUserName = profile.getName();
                    mEmailId = profile.getEmail();
                    mMobileNo = profile.getMobile();

                    if (mOrderStatus != null && mOrderStatus.contains("svc_complete")) {
                        if (mPayOrderId != null) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("product_name", mProductName);
                            // This path adds no random suffix: '123' becomes 'ORDER #123', so
                            // repeated taps send the same order id.
                            params.put("order_id", "ORDER #" + mPayOrderId);
                            if (mTotalAmt != null) {
                                params.put("pay_amt", mTotalAmt);
                            } else {
                                params.put("pay_amt", "0");
                            }
                            params.put("user_name", mUserName);
                            params.put("email_id", mEmailId);
                            params.put("mobile_no", mMobileNo);

                            /**  Payment integration with Payumoney */
                            PayUMoneyPlugin payUmoneyObj = new PayUMoneyPlugin();
                            // Hands the finished map, with the host activity and the fragment's
                            // context, to PayUMoneyPlugin.
                            payUmoneyObj.makePayUPayment(getActivity(), PaymentFragment.this.getContext(), params);

                            LogUtils.LOGD(TAG, "Carmozo: PayTM Payment Completed:");
                        }
                    }
                }

                @Override
                public void onFailure(int errCode, String errResponse) {
                    progressBar.dismiss();
                    if (mOrderStatus != null && mOrderStatus.contains("svc_complete")) {
                        if (mPayOrderId != null) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("product_name", mProductName);
                            params.put("order_id", "ORDER #" + mPayOrderId);
                            if (mTotalAmt != null) {
                                params.put("pay_amt", mTotalAmt);
                            } else {
                                params.put("pay_amt", "0");
                            }
                            // Null profile fields are left out of the map here; they hold values
                            // only if a profile request succeeded after onCreateView cleared them.
                            if (mUserName != null) {
                                params.put("user_name", mUserName);
                            }
                            if (mEmailId != null) {
                                params.put("email_id", mEmailId);
                            }
                            if (mMobileNo != null) {
                                params.put("mobile_no", mMobileNo);
                            }

                            /**  Payment integration with Payumoney */
                            PayUMoneyPlugin payUmoneyObj = new PayUMoneyPlugin();
                            payUmoneyObj.makePayUPayment(getActivity(), PaymentFragment.this.getContext(), params);
                        }
                    }
                }

            });


        } else if (v.getId() == R.id.citrus_row) {
            LogUtils.LOGD(TAG, "Carmozo: @@@Add payment via Citrus failed");
        } else if (v.getId() == R.id.pay_with_cash_row) {
            // The cash dialog appears only for a completed order that has an id; otherwise the tap
            // does nothing.
            if (mOrderStatus != null && mOrderStatus.contains("svc_complete")) {
                if (mPayOrderId != null) {
                    customDialog = new CustomDialog(getActivity(),
                            getResources().getString(R.string.popup_cash_payment),
                            getResources().getString(R.string.popup_cash_payment_msg),
                            getResources().getString(R.string.popup_okay)
                    );
                    customDialog.show();
                    // The right-hand button is looked up after show(), and it must be present in
                    // CustomDialog's layout for the listener to be set.
                    Button button = (Button) customDialog.findViewById(R.id.btn_right);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                            Activity activity = getActivity();
                            // The dialog can outlive the fragment, so the host is touched only
                            // while the fragment is still added; the host must be a HomeActivity
                            // for these casts.
                            if (activity != null && isAdded()) {
                                ((HomeActivity) getActivity()).setHomeActionBar();
                                ((HomeActivity) getActivity()).onBackPressed();
                            }
                        }
                    });
                }
            }
        } else {
            LogUtils.LOGD(TAG, "Carmozo: @@@Add payment via pay bt Cash failed");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared right after the call, so a later resume does not notify the host
        // again.
        if (mOnSuccess) {
            if (mListener != null) {
                mListener.onPaymentFragmentAttached();
            }
            mOnSuccess = false;
        }
    }

    /**
     * Callback the host activity implements; onResume calls it when mOnSuccess is set.
     */
    public interface OnPaymentFragmentAttachedListener {
        void onPaymentFragmentAttached();
    }

}
