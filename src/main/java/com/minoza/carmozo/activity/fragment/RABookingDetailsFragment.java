/*
 * Shows a summary of the service booking held by GeneralServiceBookingManager and submits it when
 * the confirm button is tapped. onCreateView binds the views, fills them from the manager's
 * current details when present, and prepares a spinner dialog that onClick later shows. The result
 * comes back through an IResponseListener: success stores the order id and service type in
 * PersistenceManager and shows a confirmation dialog whose button opens HomeActivity, while
 * failure opens HomeActivity directly with a toast.
 */
package com.minoza.carmozo.activity.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.minoza.carmozo.R;
import com.minoza.carmozo.activity.HomeActivity;
import com.minoza.carmozo.core.controller.IResponseListener;
import com.minoza.carmozo.core.controller.bookservice.BookingController;
import com.minoza.carmozo.core.service.GeneralServiceBookingManager;
import com.minoza.carmozo.db.PersistenceManager;
import com.minoza.carmozo.model.service.GeneralServiceBookingDetails;
import com.minoza.carmozo.ui.CustomDialog;
import com.minoza.carmozo.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class RABookingDetailsFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.txt_order_time)
    TextView txtOrderTime;
    @Bind(R.id.txt_order_date)
    TextView txtOrderDate;
    @Bind(R.id.txt_srv_centre_name)
    TextView txtServiceCentreName;

    @Bind(R.id.txt_service_pack)
    TextView txtServicePack;

    @Bind(R.id.txt_repair_items)
    TextView txtRepairItems;
    @Bind(R.id.btn_confirm_booking)
    Button btnConfirmBooking;
    private ProgressDialog progressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated without a parent; the host must be an AppCompatActivity with a support action
        // bar for the title call below.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_ra_booking_details, null);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.booking_confirmation);


        // Binding has to come before the fields are filled below and before the click listener is
        // set.
        ButterKnife.bind(this, view);

        // Without details every view keeps its layout text, and the button still submits whatever
        // the manager holds when it is tapped.
        if (GeneralServiceBookingManager.getInstance().getServiceDetails() != null) {
            GeneralServiceBookingDetails bookingDetails = GeneralServiceBookingManager.getInstance().getServiceDetails();

            String orderDate = null;
            // Locale.US keeps the month abbreviation in English whatever the device language.
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            if (bookingDetails.getBookingDate() != null) {
                orderDate = formatter.format(bookingDetails.getBookingDate());
                txtOrderDate.setText(orderDate);
            }

            String orderTime = null;
            // Same instant as the date, on a 12-hour clock with an AM or PM marker, so 14:05 shows
            // as 02:05 PM.
            formatter = new SimpleDateFormat("hh:mm a", Locale.US);
            if (bookingDetails.getBookingDate() != null) {
                orderTime = formatter.format(bookingDetails.getBookingDate());
                txtOrderTime.setText(orderTime);
            }

            if (bookingDetails.getVendorDetails() != null) {
                txtServiceCentreName.setText(bookingDetails.getVendorDetails().getName());
            }

            if (bookingDetails.getVendorServicePack() != null) {
                txtServicePack.setText(bookingDetails.getVendorServicePack().getTitle());
            }

            // Cleared first, then each booster pack title is appended followed by a comma, so
            // titles A and B show as "A,B,".
            txtRepairItems.setText("");
            if (bookingDetails.getVendorBoosterPack() != null) {
                int size = bookingDetails.getVendorBoosterPack().size();
                for (int i = 0; i < size; i++) {
                    txtRepairItems.append(bookingDetails.getVendorBoosterPack().get(i).getTitle());
                    txtRepairItems.append(",");
                }
            }

            // For a car_emergency booking with a service pack, the pack description replaces the
            // booster list built above, so this check has to stay after that loop.
            if (bookingDetails.getServiceType().equals("car_emergency") && bookingDetails.getVendorServicePack() != null) {
                txtRepairItems.setText(bookingDetails.getVendorServicePack().getDescription());
            }

        }


        btnConfirmBooking.setOnClickListener(this);

        // Created once per view and shown only on a confirm tap; both callbacks dismiss it.
        progressBar = new ProgressDialog(getActivity());
        progressBar.setCancelable(true);
        progressBar.setMessage(getResources().getString(R.string.please_wait));
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is given this listener here; any other id just logs.
        if (v.getId() == R.id.btn_confirm_booking) {
            Log.d("Carmozo", "color Clicked");
            progressBar.show();
            BookingController bookingController = new BookingController();
            // Sends the manager's details as they stand at tap time, not a copy taken when the
            // view was built.
            bookingController.bookService(GeneralServiceBookingManager.getInstance().getServiceDetails(), new IResponseListener() {
                @Override
                public void onSuccess(Object response) {
                    progressBar.dismiss();
                    // The response is used as a String order id; a response of another type throws
                    // ClassCastException here.
                    LogUtils.LOGD("Book", " Order ID:" + (String) response);
                    PersistenceManager.getInstance().setCurrentOrderId((String) response);
                    PersistenceManager.getInstance().setCurrentServiceType(GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType());
                    // The order is kept; the confirmation shows only while the fragment is attached.
                    if (getActivity() == null || !isAdded()) {
                        return;
                    }

                    final CustomDialog dialog = new CustomDialog(getActivity(), getResources().getString(R.string.ozom), getResources().getString(R.string.booking_confirm_popup),
                            getResources().getString(R.string.popup_okay));
                    dialog.show();
                    Button closeButton = (Button) dialog.findViewById(R.id.btn_right);

                    // CLEAR_TOP with SINGLE_TOP reuses a HomeActivity already in the task and
                    // finishes the activities above it, including this fragment's host.
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), HomeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    });
                }

                @Override
                public void onFailure(int errorCode, String errResponse) {
                    progressBar.dismiss();

                    // On failure the app goes home with a toast, while this fragment is attached.
                    Activity activity = getActivity();
                    if (activity != null && isAdded()) {
                        // Same flags as the success path, so failure also returns to an existing
                        // HomeActivity before the toast appears.
                        Intent intent = new Intent(getActivity(), HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);

                        Toast.makeText(getContext(), "Booking failed, Please try again",
                                Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } else {
            Log.d("Carmozo", "others Clicked");
        }
    }
}
