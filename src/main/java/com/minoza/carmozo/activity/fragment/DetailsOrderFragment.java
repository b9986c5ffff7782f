/*
 * Shows one existing order and lets the user cancel it. The order number comes from the
 * "arg_order_id" argument. onCreateView fetches the order list through
 * BookingController.retrieveOrderList and fills the views from the entry with that number. The
 * cancel button sends the number to updateBookingOrder. Both outcomes update PersistenceManager
 * and go back to HomeActivity. mOrderId is shared by the loading callback, the click handler and
 * its callbacks. onDestroyView dismisses the spinner and restores the action bar title.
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
import com.minoza.carmozo.db.PersistenceManager;
import com.minoza.carmozo.model.response.OrderDetailsResponse;
import com.minoza.carmozo.util.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Fragment which shows the details of an order and lets the user cancel it
 *
 */
public class DetailsOrderFragment extends Fragment implements View.OnClickListener{

    @Bind(R.id.txt_detl_order_id)
    TextView txtOrderId;
    @Bind(R.id.txt_detl_order_date)
    TextView txtOrderDate;
    @Bind(R.id.txt_detl_srv_centre_name)
    TextView txtServiceCentreName;
    @Bind(R.id.txt_detl_service_pack)
    TextView txtServicePack;
    @Bind(R.id.txt_detl_repair_items)
    TextView txtRepairItems;
    @Bind(R.id.txt_detl_extra_notes)
    TextView txtExtraNotes;
    @Bind(R.id.btn_cancel_order)
    Button btnCancelOrder;
    private ProgressDialog progressBar;
    /**
     * Stays 0 when no argument is given, since Bundle.getInt returns 0 for a missing key. It is
     * reset to 0 after a successful cancellation.
     */
    private int mOrderId;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_details_order, null);
        ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        if(bundle!=null){

            mOrderId = bundle.getInt("arg_order_id");
            // Only a positive number changes the action bar title; otherwise the title is left as
            // it was.
            if(mOrderId > 0){

                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Order Details: #" + mOrderId);
            }

        }

        progressBar = new ProgressDialog(getActivity());
        progressBar.setCancelable(true);
        progressBar.setMessage(getResources().getString(R.string.please_wait));
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // Shown before the list request and dismissed in both of its callbacks, and again in
        // onDestroyView.
        progressBar.show();

        final BookingController bookController = new BookingController();

        bookController.retrieveOrderList(10, new IResponseListener() {
            @Override
            public void onSuccess(Object response) {

                progressBar.dismiss();

                List<OrderDetailsResponse> orderDetailsList =(List<OrderDetailsResponse>) response;
                // Only the order whose number was given is shown.
                int i = 0;
                // This is a linear search that stops at the first match. For order numbers [12,
                // 15] and mOrderId 15 it ends with i = 1; with no match, i ends equal to the list
                // size.
                while (i < orderDetailsList.size() && orderDetailsList.get(i).getOrderNumber() != mOrderId) {
                    i++;
                }
                // Without it every field keeps its layout text.
                if(i < orderDetailsList.size()) {

                    txtOrderId.setText("ORDER #"+orderDetailsList.get(i).getOrderNumber());

                    // The backend answers in UTC, which 'Z' (Zulu) names.
                    SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                    // After parsing, the date is formatted below in the device's default zone, so
                    // 23:30 UTC shows as the next day on a device at UTC+5:30.
                    utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                    if(orderDetailsList.get(i).getBookingDate() != null) {

                        Date date = null;
                        try {
                            // A string that does not match the pattern leaves date null, and the
                            // date field keeps its layout text.
                            date = utcFormat.parse(orderDetailsList.get(i).getBookingDate());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (date != null) {

                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                            String orderDate = dateFormat.format(date);
                            txtOrderDate.setText(orderDate);
                        }
                    }

                    if(orderDetailsList.get(i).getPartner().getPartnerName()!= null) {
                        txtServiceCentreName.setText(orderDetailsList.get(i).getPartner().getPartnerName());
                    }

                    if(orderDetailsList.get(i).getLineItems() != null){

                        int size = orderDetailsList.get(i).getLineItems().size();
                        // The first line item is shown as the service pack and the rest as repair
                        // items, each followed by a comma: items P, A, B give pack "P" and items
                        // "A,B,".
                        if(size > 0){
                             if(orderDetailsList.get(i).getLineItems().get(0).getName() != null){
                                 txtServicePack.setText(orderDetailsList.get(i).getLineItems().get(0).getName());
                             }

                            for(int j=1; j < size; j++){
                                txtRepairItems.append(orderDetailsList.get(i).getLineItems().get(j).getName());
                                txtRepairItems.append(",");
                            }

                        }
                    }

                    txtExtraNotes.setText(orderDetailsList.get(i).getNote());
                }

            }

            @Override
            public void onFailure(int errorCode, String errResponse) {
                progressBar.dismiss();


            }
        });

        btnCancelOrder.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {

        if(view.getId() == R.id.btn_cancel_order) {

            Log.d("Carmozo", "Cancel order clicked");

            BookingController bookController = new BookingController();
            // The order number is sent as text, e.g. 15 becomes "15".
            bookController.updateBookingOrder(String.valueOf(mOrderId), true, null, new IResponseListener() {
                @Override
                public void onSuccess(Object obj) {
                    // A cancelled order is no longer current, so the stored order id and service
                    // type are cleared along with mOrderId.
                    mOrderId = 0;
                    PersistenceManager.getInstance().setCurrentOrderId(null);
                    PersistenceManager.getInstance().setCurrentServiceType(null);

                    if (null != getActivity()) {
                        if (DetailsOrderFragment.this.isAdded()) {
                            Intent intent = new Intent(getActivity(), HomeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            Toast.makeText(getContext(), "Order cancelled successfully", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, String errResponse) {

                    LogUtils.LOGD("Carmozo","Order Cancellation failed : " + mOrderId);
                    // On failure this order is stored again as the current one, keeping it in
                    // PersistenceManager.
                    PersistenceManager.getInstance().setCurrentOrderId(String.valueOf(mOrderId));
                    // Both checks are needed because the callback can arrive after the fragment
                    // has left its activity.
                    if (null != getActivity()) {
                        if (DetailsOrderFragment.this.isAdded()) {
                            Intent intent = new Intent(getActivity(), HomeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            Toast.makeText(getContext(), "Order is not cancelled, kindly contact Carmozo operator", Toast.LENGTH_SHORT).show();
                        }
                    }


                }
            });

        } else {
            Log.d("Carmozo", "others Clicked");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here covers a list request still running when the view goes away. Setting the
        // title restores the my-orders title that onCreateView may have replaced.
        progressBar.dismiss();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.my_orders);
    }
}
