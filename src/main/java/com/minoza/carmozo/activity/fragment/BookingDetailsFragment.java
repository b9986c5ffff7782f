/*
 * Shows the general service booking held by GeneralServiceBookingManager for confirmation, and
 * sends it when the confirm button is tapped. onCreateView inflates and binds the layout, fills
 * the text fields from the manager's current details and prepares a spinner dialog. onClick passes
 * the same manager details to BookingController.bookService. On success the returned order id and
 * service type go to PersistenceManager, and a dialog leads back to HomeActivity. On failure the
 * user is sent to HomeActivity with a toast. The bound views and the spinner only exist once
 * onCreateView has run.
 */
package com.minoza.carmozo.activity.fragment;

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

/**
 * Fragment which shows the booking details for confirmation
 *
 */
public class BookingDetailsFragment extends Fragment implements View.OnClickListener{

    /**
     * These views are filled by ButterKnife.bind in onCreateView and set to null again by the
     * generated binder's unbind.
     */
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
    @Bind(R.id.txt_extra_notes)
    TextView txtExtraNotes;
    @Bind(R.id.btn_confirm_booking)
    Button btnConfirmBooking;
    /**
     * Created in onCreateView, shown before the booking request, and dismissed in both of its
     * callbacks.
     */
    private ProgressDialog progressBar;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so layout params from the container are not
        // applied to its root.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_booking_details, null);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.booking_confirmation);
        // Binding has to happen before any of the text fields below are used, or they would still
        // be null.
        ButterKnife.bind(this, view);


        // Without current details, every field keeps its layout text, but the confirm button is
        // still wired and the spinner still built.
        if(GeneralServiceBookingManager.getInstance().getServiceDetails() != null) {

            GeneralServiceBookingDetails bookingDetails=  GeneralServiceBookingManager.getInstance().getServiceDetails();

            // Locale.US keeps month abbreviations in English whatever the device language.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            if (bookingDetails.getBookingDate() != null) {
                String orderDate = dateFormat.format(bookingDetails.getBookingDate());
                txtOrderDate.setText(orderDate);
            }

            // The time comes from the same booking date value, in 12-hour form with a marker, so
            // 14:05 shows as 02:05 PM.
            dateFormat = new SimpleDateFormat("hh:mm a", Locale.US);
            if (bookingDetails.getBookingDate() != null) {
                String orderTime = dateFormat.format(bookingDetails.getBookingDate());
                txtOrderTime.setText(orderTime);
            }

            // A preferred vendor wins over vendor details and is shown as name, "-", first address
            // line, under the same test as the one that sends it with the booking.
            if((bookingDetails.getPreferVendorAddress() != null) && (0 < bookingDetails.getCustomerPreferCentre())){
                txtServiceCentreName.setText(bookingDetails.getPreferVendorName());
                txtServiceCentreName.append("-");
                txtServiceCentreName.append(bookingDetails.getPreferVendorAddress().getLine1());
            }else if(bookingDetails.getVendorDetails() != null){
                txtServiceCentreName.setText(bookingDetails.getVendorDetails().getName());
            }

            if(bookingDetails.getVendorServicePack() != null){
                txtServicePack.setText(bookingDetails.getVendorServicePack().getTitle());
            }

            // The field is cleared first so that appending starts from empty each time the view is
            // created.
            txtRepairItems.setText("");
            if(bookingDetails.getVendorBoosterPack() != null) {
                // A comma follows every title, the last one included: booster packs titled A and B
                // show as "A,B,".
                for (int i=0,size =bookingDetails.getVendorBoosterPack().size(); i < size; i++) {
                    txtRepairItems.append(bookingDetails.getVendorBoosterPack().get(i).getTitle());
                    txtRepairItems.append(",");
                }
            }
            txtExtraNotes.setText(bookingDetails.getCustomerNotes());

        }

        btnConfirmBooking.setOnClickListener(this);
        // The spinner can be cancelled with back, but nothing here cancels the request, so its
        // callbacks still run.
        progressBar = new ProgressDialog(getActivity());
        progressBar.setCancelable(true);
        progressBar.setMessage(getResources().getString(R.string.please_wait));
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        return view;
    }

    @Override
    public void onClick(View view) {

        if(view.getId() == R.id.btn_confirm_booking) {

            Log.d("Carmozo", "color Clicked");
            progressBar.show();

            BookingController bookController = new BookingController();

            // The details sent are read from the manager at tap time, not from the text shown on
            // screen.
            bookController.bookService(GeneralServiceBookingManager.getInstance().getServiceDetails(), new IResponseListener() {
                @Override
                public void onSuccess(Object obj) {
                    progressBar.dismiss();
                    // The success object is cast to String and treated as the order id; it is both
                    // logged and stored.
                    LogUtils.LOGD("Book", " Order ID:" + (String) obj);
                    PersistenceManager.getInstance().setCurrentOrderId((String) obj);
                    PersistenceManager.getInstance().setCurrentServiceType(GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType());
                    // The order is kept; the confirmation shows only while the fragment is attached.
                    if (null == getActivity() || !BookingDetailsFragment.this.isAdded()) {
                        return;
                    }
                    CustomDialog customDialog =new CustomDialog(getActivity(),
                            getResources().getString(R.string.ozom),
                            getResources().getString(R.string.booking_confirm_popup),
                             getResources().getString(R.string.popup_okay));
                    customDialog.show();
                    // The button is looked up after show(), so the dialog's content is in place.
                    // Only tapping it navigates; the dialog itself stays up until then.
                    Button btnOk =(Button) customDialog.findViewById(R.id.btn_right);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), HomeActivity.class);
                            // CLEAR_TOP with SINGLE_TOP returns to an existing HomeActivity in the
                            // task, finishing the activities above it, and delivers the intent to
                            // it instead of creating a new one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    });


                }

                @Override
                public void onFailure(int errorCode, String errResponse) {

                    // The spinner is dismissed before the attachment check, so it goes away even
                    // when nothing else is done.
                    progressBar.dismiss();

                    if (null != getActivity()) {
                        if (BookingDetailsFragment.this.isAdded()) {
                            Intent intent = new Intent(getActivity(), HomeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            Toast.makeText(getContext(), "Booking failed, Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });



        } else {
            Log.d("Carmozo", "others Clicked");
        }
    }

}
