/*
 * Shows the user's orders: building the view fetches the order list through BookingController and
 * shows a spinner until a reply arrives, then each order is sorted by its status. The first order
 * that is not order_comp, completed or cancelled fills the static current-order card through
 * setCurrentOrderStatus, which stores its number in mOrderId and hands it to HomeActivity. Every
 * finished order gets two table rows from displayOrderHistory. In onClick, the details and track
 * buttons read mOrderId to open a detail or tracking fragment for that order.
 */
package com.minoza.carmozo.activity.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class OrderFragment extends Fragment implements View.OnClickListener{

    /**
     * These fields are package-private so OrderFragment$$ViewBinder can assign them during
     * ButterKnife.bind; they are null until binding runs.
     */
    @Bind(R.id.bn_order_details) Button bnOrderDetails;
    @Bind(R.id.txt_myorder_date) TextView txtMyOrderDate;
    @Bind(R.id.txt_myorder_id) TextView txtMyOrderId;
    @Bind(R.id.txt_myorder_srv_centre_name) TextView txtMyOrderSrvCentreName;
    @Bind(R.id.txt_myorder_srv_pack) TextView txtMyOrderServicePack;
    @Bind(R.id.txt_myorder_repair_items) TextView txtMyOrderRepairItems;
    @Bind(R.id.txt_myorder_wash_items) TextView txtMyOrderWashItems;
    @Bind(R.id.bn_track_order) Button btnTrackOrder;
    @Bind(R.id.tbl_history) TableLayout tblHistory;
    @Bind(R.id.tbl_current_order_info) TableLayout tblCurrOrder;

    private ProgressDialog progressBar;
    /**
     * Order id read from PersistenceManager when the view is built, and compared as text with the
     * number of the order shown in the card.
     */
    private String mCurOrderId;
    /**
     * Reset to false before each fetch and set true only when the card's order equals mCurOrderId.
     * If it is still false after the loop, the stored id is cleared.
     */
    private boolean isOrderIdAvl;
    /**
     * Number of the last order passed to setCurrentOrderStatus. It stays 0 when no open order
     * arrived, and onClick treats 0 as no order selected.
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
        Drawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.darkColorPrimary));
        Drawable bottomDrawable = new ColorDrawable(getResources().getColor(android.R.color.transparent));

        LayerDrawable ld = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(ld);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_order, null);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.my_orders);
        ButterKnife.bind(this,view);

        // The user can cancel the spinner, and both the success and failure callbacks dismiss it.
        progressBar = new ProgressDialog(getActivity());
        progressBar.setCancelable(true);
        progressBar.setIndeterminate(true);
        progressBar.setMessage(getResources().getString(R.string.receive_orders));
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        mCurOrderId = PersistenceManager.getInstance().getCurrentOrderId();
        isOrderIdAvl = false;

        //Calling order Api
        BookingController bookingController = new BookingController();

        // Both callbacks check getActivity() and isAdded() before touching views or showing a
        // toast. A reply that arrives after the fragment has left its activity therefore only
        // dismisses the spinner.
        bookingController.retrieveOrderList(14, new IResponseListener() {
            @Override
            public void onSuccess(Object response) {
                progressBar.dismiss();
                // The reply is cast to a list of OrderDetailsResponse. An empty list shows a toast
                // and leaves the card and the history untouched, so mOrderId stays 0.
                List<OrderDetailsResponse> orderDetailsResponse = (List<OrderDetailsResponse>) response;
                int size = orderDetailsResponse.size();
                Activity activity = getActivity();
                if(size ==0) {
                    if(activity != null && isAdded()){
                        Toast.makeText(getContext(), "No orders are available", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                if(activity != null && isAdded()) {
                    for (int index = 0; index < size; index++) {
                        Log.d("Carmozo", "ID " + orderDetailsResponse.get(index).getOrderNumber() + " Status" + orderDetailsResponse.get(index).getStatus());
                        // Statuses order_comp, completed and cancelled count as finished and go to
                        // the history table; any other status is an open order.
                        if (orderDetailsResponse.get(index).getStatus().equals("order_comp") || orderDetailsResponse.get(index).getStatus().equals("completed") || orderDetailsResponse.get(index).getStatus().equals("cancelled")) {
                            displayOrderHistory(orderDetailsResponse, index);
                        } else {
                            // The centre-name view stays empty until setCurrentOrderStatus fills
                            // it, so only the first open order in list order fills the card. For
                            // example, with open orders 12 then 15, the card shows 12 and order 15
                            // is skipped.
                            if (TextUtils.isEmpty(txtMyOrderSrvCentreName.getText())) {
                                tblCurrOrder.setVisibility(View.VISIBLE);
                                setCurrentOrderStatus(orderDetailsResponse, index);

                            }
                        }
                    }
                    // A stored current order that is not among the open orders is no longer
                    // current.
                    if(!isOrderIdAvl){
                        PersistenceManager.getInstance().setCurrentOrderId(null);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errResponse) {
                progressBar.dismiss();
                Activity activity = getActivity();
                if(activity != null && isAdded()) {
                    Toast.makeText(getContext(), "Network error, please retry again", Toast.LENGTH_SHORT).show();
                }
            }
        });

        bnOrderDetails.setOnClickListener(this);

        btnTrackOrder.setOnClickListener(this);

        return view;
    }

    /**
     * Fills the current-order card from the order at index and reports that order to the host,
     * which must be a HomeActivity because of the casts below. The order total is passed only when
     * the status is svc_complete; otherwise null is passed along with the order number.
     */
    public void setCurrentOrderStatus(List<OrderDetailsResponse> orderDetailsResponse, int index){

        Date date = null;
        // The backend answers in UTC, which 'Z' (Zulu) names; the date is shown in the device's
        // time zone.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            date = dateFormatter.parse(orderDetailsResponse.get(index).getBookingDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The display formatter has no zone set, so it uses the device default. A booking at 23:30
        // UTC therefore shows the next day's date on a device at UTC+1 or later, written as
        // two-digit day, short English month and four-digit year.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

        txtMyOrderDate.setText(formatter.format(date));
        mOrderId = orderDetailsResponse.get(index).getOrderNumber();
        // mOrderId is an int and mCurOrderId is a string, so the number is turned into text before
        // comparing; a null mCurOrderId never matches.
        if(String.valueOf(mOrderId).equals(mCurOrderId)){
            isOrderIdAvl=true;
        }
        // append adds the number after whatever text the view already holds, rather than replacing
        // it.
        txtMyOrderId.append(orderDetailsResponse.get(index).getOrderNumber().toString());
        txtMyOrderSrvCentreName.setText(orderDetailsResponse.get(index).getPartner().getPartnerName());
        // When the order has line items, the first item's name becomes the service-pack text.
        // Without items the pack text is left unchanged, and the host is still updated the same
        // way.
        if(orderDetailsResponse.get(index).getLineItems().size()>0) {
            txtMyOrderServicePack.setText(orderDetailsResponse.get(index).getLineItems().get(0).getName());
            if(orderDetailsResponse.get(index).getStatus().equals("svc_complete")){
                ((HomeActivity) getActivity()).setCurrentOrderDetails(orderDetailsResponse.get(index).getTotal(),String.valueOf(mOrderId));
            }else{
                ((HomeActivity) getActivity()).setCurrentOrderDetails(null,String.valueOf(mOrderId));
            }
        }else {
            if(orderDetailsResponse.get(index).getStatus().equals("svc_complete")){
                ((HomeActivity) getActivity()).setCurrentOrderDetails(orderDetailsResponse.get(index).getTotal(),String.valueOf(mOrderId));
            }else{
                ((HomeActivity) getActivity()).setCurrentOrderDetails(null,String.valueOf(mOrderId));
            }
        }
    }


    /**
     * Appends two rows to the history table for the order at index: one holding the booking date,
     * "ORDER #" with its number, and the status, and one beneath it spanning all three columns
     * with the partner name. Rows therefore appear in the order the loop visits finished orders.
     */
    public void displayOrderHistory(List<OrderDetailsResponse> orderDetailsResponse, int index){
        Date date = null;
        tblHistory.setStretchAllColumns(true);
        tblHistory.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        tblHistory.setWeightSum(4.0f);
        // pixels per dp
        int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1, getResources().getDisplayMetrics());
        TableRow tableRow = new TableRow(getContext());
        tableRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_padding));
        tableRow.setLayoutParams(new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.MATCH_PARENT, 1.0f));
        TextView txtHistoryDate;
        TextView txtHistoryOrderId;
        TextView txtStatus;
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'",Locale.US);
        dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            date = dateFormatter.parse(orderDetailsResponse.get(index).getBookingDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        txtHistoryDate = new TextView(getContext());
        txtHistoryDate.setText(formatter.format(date));
        txtHistoryDate.setTextSize(15);
        txtHistoryDate.setWidth(pixel * 50);
        txtHistoryDate.setGravity(Gravity.CENTER);
        txtHistoryDate.setPadding(pixel * 18, pixel * 18, pixel * 18, pixel * 18);
        txtHistoryDate.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_padding));


        txtHistoryOrderId = new TextView(getContext());
        txtHistoryOrderId.setText("ORDER #" + orderDetailsResponse.get(index).getOrderNumber().toString());
        txtHistoryOrderId.setTextSize(15);
        txtHistoryOrderId.setWidth(pixel * 50);
        txtHistoryOrderId.setGravity(Gravity.CENTER);
        txtHistoryOrderId.setPadding(pixel * 18, pixel * 18, pixel * 18, pixel * 18);
        txtHistoryOrderId.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_padding));

        txtStatus = new TextView(getContext());
        if (orderDetailsResponse.get(index).getStatus().equals("order_comp")){
            // The raw status order_comp is shown as completed; other statuses, such as cancelled,
            // are shown exactly as received.
            txtStatus.setText("completed");
        }else txtStatus.setText(orderDetailsResponse.get(index).getStatus());
        txtStatus.setTextSize(15);
        txtStatus.setWidth(pixel * 50);
        txtStatus.setGravity(Gravity.CENTER);
        txtStatus.setPadding(pixel*18,pixel*18,pixel*18,pixel*18);
        txtStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_padding));

        // Each cell is added 1 px wide and 100 px high; stretchAllColumns, set above, widens the
        // columns to share the table's width.
        tableRow.addView(txtHistoryDate, new TableRow.LayoutParams(1,100));
        tableRow.addView(txtHistoryOrderId, new TableRow.LayoutParams(1,100));
        tableRow.addView(txtStatus, new TableRow.LayoutParams(1,100));
        tblHistory.addView(tableRow);


            tableRow = new TableRow(getContext());
            tableRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_order_padding));
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 150);
            // Spanning 3 columns gives the partner name the full width beneath the three cells of
            // the row above.
            layoutParams.span = 3;
            TextView txtSrvCentreName = new TextView(getContext());
            txtSrvCentreName.setText(orderDetailsResponse.get(index).getPartner().getPartnerName());
            txtSrvCentreName.setTextSize(16);
            txtSrvCentreName.setTextColor(getResources().getColor(R.color.colorPrimary));
            txtSrvCentreName.setWidth(pixel * 50);
            txtSrvCentreName.setGravity(Gravity.CENTER_VERTICAL);
            layoutParams.setMargins(pixel * 10, pixel * 5, pixel * 5, pixel * 5);
            tableRow.addView(txtSrvCentreName, layoutParams);
            tblHistory.addView(tableRow);
    }

    /**
     * Each button replaces ly_order_main with a new fragment that receives mOrderId under
     * arg_order_id, and adds the change to the back stack so Back returns to this list. While
     * mOrderId is still 0, a toast is shown instead and the begun transaction is never committed.
     */
    @Override
    public void onClick(View v) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if(v.getId() == R.id.bn_order_details){
            if(mOrderId>0) {
                DetailsOrderFragment fg = new DetailsOrderFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("arg_order_id", mOrderId);
                fg.setArguments(bundle);
                ft.addToBackStack("");
                ft.replace(R.id.ly_order_main, fg);
                // commitAllowingStateLoss commits even after the activity has saved its state,
                // accepting that the change may be lost if that state is later restored.
                ft.commitAllowingStateLoss();
            }else{
                Toast.makeText(getContext(),"Order details are not available ",Toast.LENGTH_SHORT).show();
            }
        }else if(v.getId() == R.id.bn_track_order){
            if(mOrderId>0) {
                Log.d("Carmozo", "Track order Clicked");
                TrackOrderFragment fg = new TrackOrderFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("arg_order_id", mOrderId);
                fg.setArguments(bundle);
                ft.addToBackStack("");
                ft.replace(R.id.ly_order_main, fg);
                ft.commitAllowingStateLoss();
            } else{
                Toast.makeText(getContext(),"Order tracking is not available ",Toast.LENGTH_SHORT).show();
            }
        }

    }
}
