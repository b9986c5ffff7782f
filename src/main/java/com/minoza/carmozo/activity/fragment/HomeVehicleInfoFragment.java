/*
 * Shows one vehicle card on the home screen. With no current order, it shows the vehicle's name
 * and last service date. With a current order, it fetches the order's status steps and turns the
 * position of the first ongoing step into a progress drawable and a status text. While the order
 * is unfinished, it then fetches the order list, finds the same order by number and passes its
 * total, payment state and service status to the hosting HomeActivity. Both network callbacks
 * return early when the fragment is detached, and the order id stored in PersistenceManager is
 * cleared once no step is ongoing.
 */
package com.minoza.carmozo.activity.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.minoza.carmozo.R;
import com.minoza.carmozo.activity.HomeActivity;
import com.minoza.carmozo.core.controller.IResponseListener;
import com.minoza.carmozo.core.controller.bookservice.BookingController;
import com.minoza.carmozo.db.PersistenceManager;
import com.minoza.carmozo.model.Vehicle;
import com.minoza.carmozo.model.response.OrderDetailsResponse;
import com.minoza.carmozo.model.response.OrderStatusResponse;

import java.lang.reflect.Field;
import java.util.List;

public class HomeVehicleInfoFragment extends Fragment {

    @Bind(R.id.tv_last_service_date)
    TextView mLastServiceDate;
    @Bind(R.id.home_vehicle_info_name)
    TextView mVehicleName;
    @Bind(R.id.home_vehicle_info_image)
    LinearLayout mLayout;
    /**
     * Last progress drawable chosen for the order; it is drawn on top of the translucent layer.
     */
    Drawable mProgress = null;
    /**
     * Share of status steps reached, from 0 to 100, or NaN when the status list is empty.
     */
    float mPercentage;
    /**
     * Current order number as stored by PersistenceManager; set to null once the order is found
     * complete.
     */
    String mOrderId;
    String mServiceType;

    private Vehicle mVehicle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        int index = bundle.getInt("index");
        String accountId = bundle.getString("vehicle_id");
        // The fragment must be created with an arguments bundle holding the vehicle under
        // "vehicle_info", because every fallback display reads its name and last service from it.
        mVehicle = bundle.getParcelable("vehicle_info");

        // Read on each view creation, so a cleared order id makes the next card show plain vehicle
        // details.
        mOrderId = PersistenceManager.getInstance().getCurrentOrderId();
        mServiceType = PersistenceManager.getInstance().getCurrentServiceType();
        // Inflated without a parent, so the layout's root params are not resolved against a
        // container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_home_info, null);
        // Must run before the branches below, which all write to the bound views.
        ButterKnife.bind(this, view);
        // A stored id of "0" is treated the same as no order and falls to the plain vehicle
        // display.
        if (mOrderId != null && Integer.parseInt(mOrderId) != 0) {
            mVehicleName.setGravity(Gravity.CENTER_HORIZONTAL);
            BookingController bookingController = new BookingController();
            bookingController.retrieveOrderStatus(mOrderId, new IResponseListener() {
                @Override
                public void onSuccess(Object response) {
                    List<OrderStatusResponse> orderStatusList = (List) response;

                    Activity activity = getActivity();
                    // The reply can arrive after the fragment left its activity, where
                    // getResources and the cast to HomeActivity would fail.
                    if (activity == null || !HomeVehicleInfoFragment.this.isAdded()) return;
                    // the position of the first ongoing step gives the order's progress
                    int count = 0;
                    boolean isOngoing = false;
                    for (OrderStatusResponse status : orderStatusList) {
                        count++;
                        if (status.getMobileStatus().equals("ongoing")) {
                            isOngoing = true;
                            break;
                        }
                    }
                        // One set of params is shared by every progress branch; setMargins takes
                        // pixels, 50 on the left and 20 at the bottom.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                (int) HomeVehicleInfoFragment.this.getResources().getDimension(R.dimen.home_smiley_text_width),
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(50, 0, 0, 20);
                    // Taken only when there are steps and none is ongoing; an ongoing last step or
                    // an empty list keeps the order.
                    if (!isOngoing && count > 0) {
                        // Every step was passed with none ongoing, so the order is shown as
                        // completed at full progress.
                        mProgress = getResources().getDrawable(R.drawable.progress_100);
                        mVehicleName.setLayoutParams(params);
                        mVehicleName.setText(getResources().getString(R.string.status_order_number) + mOrderId + " " + getResources().getString(R.string.status_order_completed));
                        Drawable smiley_trans = getResources().getDrawable(R.drawable.progress_translucent);
                        // LayerDrawable draws in array order, so the translucent background sits
                        // under the progress image.
                        LayerDrawable ld = new LayerDrawable(new Drawable[]{smiley_trans, mProgress});
                        mLayout.setBackgroundDrawable(ld);
                        mOrderId = null;
                        // Persisting null makes later cards skip the status lookup and show the
                        // plain vehicle details.
                        PersistenceManager.getInstance().setCurrentOrderId(mOrderId);
                        ((HomeActivity)HomeVehicleInfoFragment.this.getActivity()).setCurrentOrderTotalAmount(null, true);
                    } else {
                        // Example: an ongoing third step of 5 gives count 3, so 60 percent. An
                        // empty list gives 0/0, which is NaN.
                        mPercentage = ((float) count / (float) orderStatusList.size()) * 100f;

                            // Ranges: up to 20, above 20 to 40, above 40 and below 70, 70 to 80,
                            // above 80 to 100. Example: an ongoing second step of 3 gives 66.7 and
                            // progress_60.
                            if (mPercentage <= 20) {
                                mProgress = getResources().getDrawable(R.drawable.progress_20);
                                mVehicleName.setLayoutParams(params);
                                mVehicleName.setText(getResources().getString(R.string.status_order_number) + mOrderId + " " + getResources().getString(R.string.status_order_being_process));
                                Drawable smiley_trans = getResources().getDrawable(R.drawable.progress_translucent);
                                LayerDrawable ld = new LayerDrawable(new Drawable[]{smiley_trans, mProgress});
                                mLayout.setBackgroundDrawable(ld);
                            } else if (mPercentage > 20 && mPercentage <= 40) {
                                mProgress = getResources().getDrawable(R.drawable.progress_40);

                                mVehicleName.setLayoutParams(params);
                                mVehicleName.setText(getResources().getString(R.string.status_order_number) + mOrderId + " " + getResources().getString(R.string.status_order_confirmed));
                                Drawable smiley_trans = getResources().getDrawable(R.drawable.progress_translucent);
                                LayerDrawable ld = new LayerDrawable(new Drawable[]{smiley_trans, mProgress});
                                mLayout.setBackgroundDrawable(ld);
                            } else if (mPercentage > 40 && mPercentage < 70) {
                                mProgress = getResources().getDrawable(R.drawable.progress_60);
                                mVehicleName.setLayoutParams(params);
                                mVehicleName.setText(getResources().getString(R.string.status_service_in_progress));
                                Drawable smiley_trans = getResources().getDrawable(R.drawable.progress_translucent);
                                LayerDrawable ld = new LayerDrawable(new Drawable[]{smiley_trans, mProgress});
                                mLayout.setBackgroundDrawable(ld);
                            } else if (mPercentage >= 70 && mPercentage <= 80) {
                                // Between 70 and 80 percent, doorstep and emergency services still
                                // show as in progress, while other services show as completed.
                                // Example: an ongoing fourth step of 5 gives 80.
                                if (mServiceType != null && (mServiceType.contains("doorstep") || mServiceType.equals("car_emergency"))) {
                                    mProgress = getResources().getDrawable(R.drawable.progress_60);
                                    mVehicleName.setLayoutParams(params);
                                    mVehicleName.setText(getResources().getString(R.string.status_service_in_progress));
                                    Drawable smiley_trans = getResources().getDrawable(R.drawable.progress_translucent);
                                    LayerDrawable ld = new LayerDrawable(new Drawable[]{smiley_trans, mProgress});
                                    mLayout.setBackgroundDrawable(ld);
                                } else {
                                    mProgress = getResources().getDrawable(R.drawable.progress_100);
                                    mVehicleName.setLayoutParams(params);
                                    mVehicleName.setText(getResources().getString(R.string.status_service_completed));
                                    Drawable smiley_trans = getResources().getDrawable(R.drawable.progress_translucent);
                                    LayerDrawable ld = new LayerDrawable(new Drawable[]{smiley_trans, mProgress});
                                    mLayout.setBackgroundDrawable(ld);
                                }
                            } else if (mPercentage > 80 && mPercentage <= 100) {
                                mProgress = getResources().getDrawable(R.drawable.progress_100);
                                mVehicleName.setLayoutParams(params);
                                mVehicleName.setText(getResources().getString(R.string.status_service_completed));
                                Drawable smiley_trans = getResources().getDrawable(R.drawable.progress_translucent);
                                LayerDrawable ld = new LayerDrawable(new Drawable[]{smiley_trans, mProgress});
                                mLayout.setBackgroundDrawable(ld);
                            } else {
                                // Reached only for an empty status list, because NaN fails every
                                // range test above.
                                if (mVehicle.getLastService() != null) {
                                    String sDate = String.format(getResources().getString(R.string.home_last_service), mVehicle.getLastService());
                                    mLastServiceDate.setText(sDate);
                                }
                                mVehicleName.setText(mVehicle.getName());
                            }

                            BookingController bookingController = new BookingController();
                            // Runs after any of the progress branches, so the amounts are looked
                            // up while an order is still ongoing.
                            bookingController.retrieveOrderList(10, new IResponseListener() {
                                @Override
                                public void onSuccess(Object response) {
                                    List<OrderDetailsResponse> orderList = (List) response;
                                    int listSize = orderList.size();

                                    Activity activity = getActivity();
                                    // The same detach guard as the status reply, since this reply
                                    // also casts the activity and reads state.
                                    if (activity == null || !HomeVehicleInfoFragment.this.isAdded()) return;

                                    // Only the order tracked here, by its number, is inspected.
                                    int i = 0;
                                    // The number is compared as text against the stored id. i ends
                                    // at listSize when the order is absent, and then nothing is
                                    // reported.
                                    while (i < listSize && !String.valueOf(orderList.get(i).getOrderNumber()).equals(mOrderId)) {
                                        i++;
                                    }
                                    if (i < listSize && orderList.get(i) != null) {
                                            // && binds tighter than ||, so this holds when the
                                            // status is "svc_complete" or when payment is enabled,
                                            // whatever the status.
                                            if (orderList.get(i).getStatus() != null && orderList.get(i).getStatus().equals("svc_complete") || orderList.get(i).getIsPaymentEnabled() == 1) {
                                                // Without payment details the paid flag cannot be
                                                // read, so false is passed instead.
                                                if (orderList.get(i).getPaymentDetails() != null){
                                                    ((HomeActivity)HomeVehicleInfoFragment.this.getActivity()).setCurrentOrderTotalAmount(orderList.get(i).getTotal(),orderList.get(i).getPaymentDetails().getPaid());
                                                ((HomeActivity)HomeVehicleInfoFragment.this.getActivity()).setCurrentOrderDetails(orderList.get(i).getTotal(),String.valueOf(orderList.get(i).getOrderNumber()));
                                                }else{
                                                    ((HomeActivity) HomeVehicleInfoFragment.this.getActivity()).setCurrentOrderTotalAmount(orderList.get(i).getTotal(), false);
                                                    ((HomeActivity)HomeVehicleInfoFragment.this.getActivity()).setCurrentOrderDetails(orderList.get(i).getTotal(),String.valueOf(orderList.get(i).getOrderNumber()));
                                                }

                                            }
                                            // An order with neither pick nor drop gets its status
                                            // from the payment flag alone. Otherwise the order's
                                            // own status is passed on, even when null.
                                            if (orderList.get(i).getPick() == null && orderList.get(i).getDrop() == null) {
                                                if (orderList.get(i).getIsPaymentEnabled() == 1) {
                                                    ((HomeActivity)HomeVehicleInfoFragment.this.getActivity()).setCurrentServiceStatus("svc_complete");
                                                    ((HomeActivity)HomeVehicleInfoFragment.this.getActivity()).setCurrentOrderDetails(orderList.get(i).getTotal(),String.valueOf(orderList.get(i).getOrderNumber()));
                                                } else {
                                                    ((HomeActivity)HomeVehicleInfoFragment.this.getActivity()).setCurrentServiceStatus(null);
                                                }
                                            } else {
                                                ((HomeActivity)HomeVehicleInfoFragment.this.getActivity()).setCurrentServiceStatus(orderList.get(i).getStatus());
                                            }
                                            // Runs after the status is set, so the host receives
                                            // the amount again whenever payment details exist,
                                            // including when the block above was skipped.
                                            if (orderList.get(i).getPaymentDetails() != null){
                                                ((HomeActivity)HomeVehicleInfoFragment.this.getActivity()).setCurrentOrderTotalAmount(orderList.get(i).getTotal(),orderList.get(i).getPaymentDetails().getPaid());
                                            }
                                    }
                                }

                                // A failed list fetch leaves the progress display as already set.
                                @Override
                                public void onFailure(int errorCode, String errResponse) {
                                }
                            });


                    }


                }

                // If the status fetch fails, the card falls back to the vehicle display, and the
                // left gravity undoes the centring applied before the request.
                @Override
                public void onFailure(int errorCode, String errResponse) {
                    Activity activity = getActivity();
                    if (activity == null || !HomeVehicleInfoFragment.this.isAdded()) return;
                    if (mVehicle.getLastService() != null) {
                        String sDate = String.format(getResources().getString(R.string.home_last_service), mVehicle.getLastService());
                        mLastServiceDate.setText(sDate);
                    }
                    mVehicleName.setGravity(Gravity.LEFT);
                    mVehicleName.setText(mVehicle.getName());
                }
            });
        } else {
            // No current order: only the vehicle's own details are shown, and the last service
            // line only when a date exists.
            if (mVehicle.getLastService() != null) {
                String sDate = String.format(getResources().getString(R.string.home_last_service), mVehicle.getLastService());
                mLastServiceDate.setGravity(Gravity.LEFT);
                mLastServiceDate.setText(sDate);
            }
            mVehicleName.setGravity(Gravity.LEFT);
            mVehicleName.setText(mVehicle.getName());
        }
        return view;
    }

	// Clears the support library's child fragment manager so it is not reused after detaching
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			// A reflection failure is rethrown unchecked, so it surfaces from onDetach instead of
			// being ignored.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
