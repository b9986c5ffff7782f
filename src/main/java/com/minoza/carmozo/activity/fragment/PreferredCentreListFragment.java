/*
 * Collects a preferred service centre name and address from the user. When both are filled, it
 * records them on the shared booking manager's service details and opens ServicePackActivity with
 * the current service type. onCreateView inflates and binds the layout and hooks the continue
 * button, and onClick performs the check and the hand-off.
 */
package com.minoza.carmozo.activity.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.minoza.carmozo.R;
import com.minoza.carmozo.activity.ServicePackActivity;
import com.minoza.carmozo.core.service.GeneralServiceBookingManager;
import com.minoza.carmozo.model.Address;

import java.text.SimpleDateFormat;

public class PreferredCentreListFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.bn_continue_booking)   Button mBnAContinueBooking;
    @Bind(R.id.pref_service_centre_name)     EditText mPrefSrvCentreName;
    @Bind(R.id.pref_service_centre_address)  EditText mPrefCentreAddr;

    private ProgressDialog progressBar;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog datePickerDialog;

    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;

    private String mMakeId;
    private String mVariantId;
    private String mMakeName;
    private String mVariantName;
    private String mVariantUrl;

    @Override
    public void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setHasOptionsMenu ( false );
    }

    @Override
    @Nullable
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, and the fields must be bound before the button
        // listener is set on the next lines.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.frag_pref_centre_list_info, null);
        ButterKnife.bind(this,rootView);

        // The fragment itself is the only click listener, and only this button uses it.
        mBnAContinueBooking.setOnClickListener ( this );
        progressBar = new ProgressDialog(getActivity());
        progressBar.setCancelable(true);
        progressBar.setMessage( this.getResources().getString(R.string.please_wait) );
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return rootView;
    }
    @Override
    public void onClick(View v) {

        // Both fields must be non-empty. Whitespace-only text still counts as filled, because
        // isEmpty checks only the length.
        if( !TextUtils.isEmpty( mPrefSrvCentreName.getText() ) &&  !(TextUtils.isEmpty( mPrefCentreAddr.getText() )) ) {

            // Sets the preferred-centre flag to 1 together with the name. Only the address text
            // goes into line1 of a new Address, and the other address parts are left unset.
            GeneralServiceBookingManager.getInstance().getServiceDetails().setCustomerPreferCentre(1);
            GeneralServiceBookingManager.getInstance().getServiceDetails().setPreferVendorName( mPrefSrvCentreName.getText().toString() );
            Address addr = new Address ();
            addr.setLine1( mPrefCentreAddr.getText().toString() );
            GeneralServiceBookingManager.getInstance().getServiceDetails().setPreferVendorAddress( addr );

            // The service type is passed to the next screen as an extra. This fragment stays in
            // place underneath, because startActivity does not finish the host.
            Intent intent = new Intent( getActivity(), ServicePackActivity.class );
            intent.putExtra( "service_type", GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType() );
            startActivity(intent);
        }
        else
        {
            Toast.makeText( getContext(), "Preferred centre details incomplete", Toast.LENGTH_SHORT).show();
        }

    }

}
