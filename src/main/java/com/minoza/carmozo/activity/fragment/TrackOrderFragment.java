/*
 * Shows the progress of one order as a list of status steps and lets the user cancel it.
 * onCreateView reads the order id from the arguments, shows a spinner dialog and asks
 * BookingController for the order's statuses. The reply fills the list, marks the active step and
 * shows the cancel button when the cancel value is non-zero. A tap on that button asks the
 * controller to cancel, clears the persisted current order either way and, if still attached,
 * empties the back stack and puts HomeVehicleFragment in the home container. The shared progress
 * dialog is dismissed when the view is destroyed.
 */
package com.minoza.carmozo.activity.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.minoza.carmozo.R;
import com.minoza.carmozo.activity.HomeActivity;
import com.minoza.carmozo.adapter.TrackOrderListAdapter;
import com.minoza.carmozo.adapter.TrackOrderModel;
import com.minoza.carmozo.core.controller.IResponseListener;
import com.minoza.carmozo.core.controller.bookservice.BookingController;
import com.minoza.carmozo.db.PersistenceManager;
import com.minoza.carmozo.model.response.OrderStatusResponse;
import com.minoza.carmozo.util.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TrackOrderFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.btn_cancel_order)
    Button btnCancelOrder;

    /**
     * Order id from the "arg_order_id" argument; stays 0 when there are no arguments, and is set
     * back to 0 after a successful cancel reply.
     */
    private int mOrderId;
    private ListView list;
    private String mSelectText;
    /**
     * Status text mapped to its position in the reply, kept in reply order; a text that repeats
     * appears once and keeps the position of its last occurrence.
     */
    LinkedHashMap<String, Integer> orderHashList;
    /**
     * Cancel value of the last status examined by the scan in onSuccess; a non-zero value makes
     * the cancel button visible.
     */
    private int mCancelVal;
    /**
     * Set when a cancel is started, so onDestroyView leaves the action bar title alone.
     */
    private boolean isCancelled;
    /**
     * Index handed to TrackOrderListAdapter as the active step; keeps its old value (0 at first)
     * when no status is ongoing or completed.
     */
    private int currentActiveStatus;
    /**
     * One dialog shared by the status load and the cancel request.
     */
    private ProgressDialog progressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the host's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_track_order, null);
        list = (ListView) view.findViewById(R.id.listview);
        list.setDivider(null);
        list.setDividerHeight(0);
        ButterKnife.bind(this, view);
        Bundle args = getArguments();
        if (args != null) {
            mOrderId = args.getInt("arg_order_id");
            // The title names the order only for positive ids, so a missing argument (0) leaves
            // the title unchanged.
            if (mOrderId > 0) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Track Order #" + mOrderId);
            }
        }
        progressBar = new ProgressDialog(getActivity());
        progressBar.setCancelable(true);
        progressBar.setMessage(getResources().getString(R.string.please_wait));
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        // Reset for each new view, so a fresh screen gets its title restored when it is destroyed.
        isCancelled = false;
        BookingController orderController = new BookingController();
        orderController.retrieveOrderStatus(String.valueOf(mOrderId), new IResponseListener() {
            @Override
            public void onSuccess(Object response) {
                progressBar.dismiss();
                List<OrderStatusResponse> orderStatusList = (List<OrderStatusResponse>) response;
                orderHashList = new LinkedHashMap<String, Integer>();
                int count = 0;
                // Example: texts A, B, C, D give A→0, B→1, C→2, D→3.
                for (OrderStatusResponse status : orderStatusList) {
                    orderHashList.put(status.getText(), count);
                    count++;
                }
                // The first "ongoing" status is the active one; a completed status marks the step after it
                for (OrderStatusResponse status : orderStatusList) {
                    // Overwritten on every pass, so it ends as the ongoing status's value, or as
                    // the last status's value when none is ongoing.
                    mCancelVal = status.getCancelValue();
                    if (!status.getMobileStatus().equals("ongoing")) {
                        if (status.getMobileStatus().equals("completed")) {
                            mSelectText = status.getText();
                            Integer currentStatus = orderHashList.get(mSelectText);
                            if (currentStatus != null) {
                                // Trace: with A and B completed and C ongoing, this gives 1 after
                                // A and 2 after B, then C sets 2 again and the loop stops; if A to
                                // D are all completed the result is 4, one past the last row.
                                currentActiveStatus = currentStatus + 1;
                            }
                        }

                    } else {
                        mSelectText = status.getText();
                        Integer currentStatus = orderHashList.get(mSelectText);
                        if (currentStatus != null) {
                            currentActiveStatus = currentStatus;
                        }
                        break;
                    }
                }
                // Keys are taken in insertion order, so rows follow reply order with no repeated
                // text.
                ArrayList<String> orderList = new ArrayList<>();
                for (Map.Entry<String, Integer> entry : orderHashList.entrySet()) {
                    orderList.add(entry.getKey());
                }
                Activity activity = getActivity();
                // The reply may arrive after the fragment is detached; then nothing is drawn.
                if (orderList != null && activity != null && isAdded()) {
                    ArrayAdapter<String> adapter = new TrackOrderListAdapter(getActivity(), orderList, currentActiveStatus);
                    list.setAdapter(adapter);
                    if (mCancelVal != 0)
                        btnCancelOrder.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int errCode, String errResponse) {
                // On failure the list stays empty and the cancel button keeps whatever visibility
                // the layout gave it.
                progressBar.dismiss();
            }
        });
        btnCancelOrder.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel_order) {
            Log.d("Carmozo", "Cancel order clicked");
            // Reuses the same dialog that was shown during loading.
            progressBar.show();
            // Marked before the request, so onDestroyView skips the title reset even if the reply
            // never comes.
            isCancelled = true;
            BookingController bookingController = new BookingController();
            // Both reply paths below clear the persisted current order id and service type.
            bookingController.updateBookingOrder(String.valueOf(mOrderId), true, null, new IResponseListener() {
                @Override
                public void onSuccess(Object response) {
                    progressBar.dismiss();
                    mOrderId = 0;
                    PersistenceManager.getInstance().setCurrentOrderId(null);
                    PersistenceManager.getInstance().setCurrentServiceType(null);
                    Activity activity = getActivity();
                    // The order is cleared all the same when the reply comes after the fragment left.
                    if (activity == null || !isAdded()) {
                        return;
                    }
                    ((HomeActivity) getActivity()).setHomeActionBar();
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    Toast.makeText(getContext(), "Order cancelled successfully", Toast.LENGTH_SHORT).show();
                    // Pops every back-stack entry before the replace is committed, so the home
                    // fragment is the only content and back does not return to this screen.
                    clearBackStack();
                    HomeVehicleFragment homeFragment = new HomeVehicleFragment();
                    ft.replace(R.id.ly_home_main, homeFragment);
                    ft.disallowAddToBackStack();
                    // commitAllowingStateLoss lets the switch go through even if the activity
                    // state was already saved, at the cost of it not being restored.
                    ft.commitAllowingStateLoss();

                }

                @Override
                public void onFailure(int errCode, String errResponse) {
                    progressBar.dismiss();
                    LogUtils.LOGD("Carmozo", "Order Cancellation failed : " + mOrderId);
                    // The persisted order is cleared even though the cancel failed, so the app no
                    // longer treats it as current.
                    PersistenceManager.getInstance().setCurrentOrderId(null);
                    PersistenceManager.getInstance().setCurrentServiceType(null);
                    Activity activity = getActivity();
                    if (activity != null && isAdded()) {
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ((HomeActivity) getActivity()).setHomeActionBar();
                        Toast.makeText(getContext(), "Order is not cancelled, kindly contact Carmozo operator", Toast.LENGTH_SHORT).show();
                        clearBackStack();
                        HomeVehicleFragment homeFragment = new HomeVehicleFragment();
                        ft.disallowAddToBackStack();
                        ft.replace(R.id.ly_home_main, homeFragment);
                        ft.commitAllowingStateLoss();
                    }
                }
            });

        }
    }

    private TrackOrderModel get(String s, String i) {
        return new TrackOrderModel(s, i);
    }

    /**
     * Reads the count once and pops that many entries; popBackStackImmediate finishes each pop at
     * once, so the count matches the entries removed. Needs an attached activity, which both
     * callers check first.
     */
    private void clearBackStack() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        int count = manager.getBackStackEntryCount();
        for (int i = 0; i < count; ++i) {
            manager.popBackStackImmediate();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed here so the dialog does not outlive the view that showed it.
        progressBar.dismiss();
        // After a cancel the reply path sets the home action bar instead, so the my-orders title
        // is restored only on a plain exit.
        if (!isCancelled) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.my_orders);
        }
    }
}
