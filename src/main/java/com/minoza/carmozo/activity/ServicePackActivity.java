/*
 * Shows the service packs a vendor offers for the booking held in GeneralServiceBookingManager,
 * and records the user's choice there. onCreate shows a spinner and requests products for the
 * service type from the launch intent. An empty result fills default booking details and goes
 * straight to PickServiceTypeActivity; otherwise the packs fill a pager with a scaling effect.
 * Choosing a pack through setVendorProductDetails, or using the menu action, resets the booking
 * fields and opens PickServiceTypeActivity. onDestroy cancels the pending request and dismisses
 * the spinner.
 */
package com.minoza.carmozo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.minoza.carmozo.R;
import com.minoza.carmozo.adapter.ServicePackAdapter;
import com.minoza.carmozo.base.BaseAppCompactActivity;
import com.minoza.carmozo.core.controller.IResponseListener;
import com.minoza.carmozo.core.controller.service.ServiceController;
import com.minoza.carmozo.core.controller.service.VendorDetails;
import com.minoza.carmozo.core.service.GeneralServiceBookingManager;
import com.minoza.carmozo.model.service.VendorProductDetails;
import com.minoza.carmozo.model.service.VendorProductsInfo;
import com.minoza.carmozo.network.ConnectionManager;
import com.minoza.carmozo.network.ConnectionRequestTAG;
import com.minoza.carmozo.ui.CircleIndicator;

import java.util.ArrayList;
import java.util.Date;

public class ServicePackActivity extends BaseAppCompactActivity {



    /**
     * Built only once products arrive; until then the pager has no adapter.
     */
    ServicePackAdapter mAdapter;
    /**
     * Holds the pager index last read when a menu item was selected.
     */
    int currentIndex;
    /**
     * Stays null until a non-empty product list loads. While it is null, both the menu action and
     * setVendorProductDetails do nothing.
     */
    ArrayList<VendorProductDetails> mProductArrayList;
    /**
     * Shown from onCreate and dismissed on the request's success or failure or in onDestroy.
     * setCancelable(true) lets Back dismiss it.
     */
    private ProgressDialog progressBar;

    @Bind(R.id.vp_service)
     ViewPager mServicePackPicker;
    @Bind(R.id.indicator_default)
     CircleIndicator mCircleIndicator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set on the action bar before setContentView, so the theme must supply an
        // action bar.
        getSupportActionBar().setTitle(R.string.pick_service_pack);
        setContentView(R.layout.activity_servicepack);
        ButterKnife.bind(this);


        //Customizing ProgressDialog
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage(getResources().getString(R.string.retrieve_package));
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        String serviceType = null;
        // Without the service_type extra, serviceType stays null unless requestVendorProduct
        // replaces it.
        if (getIntent().hasExtra("service_type")) {
            serviceType = getIntent().getExtras().getString("service_type");
        }

        requestVendorProduct(serviceType);

    }


    /**
     * Sends the request only when the booking manager holds service details, and vendorId stays
     * null when no vendor is set. A positive getCustomerPreferCentre replaces the service type
     * with the customer-preferred value.
     */
    private void requestVendorProduct(String serviceType) {


        String vendorId = null;
        if (GeneralServiceBookingManager.getInstance() != null && GeneralServiceBookingManager.getInstance().getServiceDetails() != null) {

            if (GeneralServiceBookingManager.getInstance().getServiceDetails().getVendorDetails() != null)
                vendorId = GeneralServiceBookingManager.getInstance().getServiceDetails().getVendorDetails().getVendorId();

            if (GeneralServiceBookingManager.getInstance().getServiceDetails().getCustomerPreferCentre() > 0) {
                serviceType = "general_servicing_customer_preferred";
            }
            ServiceController serviceController = new ServiceController();
            serviceController.getPartnerProducts(serviceType, vendorId, 0.0, 0.0, new IResponseListener<VendorProductsInfo>() {
                @Override
                public void onSuccess(VendorProductsInfo result) {

                    progressBar.dismiss();
                    // Vendor details from the response are copied into the booking only when a
                    // preferred vendor address exists.
                    if (GeneralServiceBookingManager.getInstance().getServiceDetails().getPreferVendorAddress() != null) {

                        /*Setting vendor details*/
                        setVendorDetails(result.getVendorInfo());

                    }
                    // new ArrayList copies the product list, so getVendorProductList must not
                    // return null.
                    ArrayList<VendorProductDetails> products = new ArrayList<VendorProductDetails>(result.getVendorProductList());
                    if (products.size() == 0) {
                        //Set some default parameters to proceed booking in cases where vendor has no products
                        Date date = new Date();
                        GeneralServiceBookingManager.getInstance().getServiceDetails().setBookingDate(date);
                        GeneralServiceBookingManager.getInstance().getServiceDetails().setLogistics(0);
                        GeneralServiceBookingManager.getInstance().getServiceDetails().setVendorBoosterPack(null);
                        GeneralServiceBookingManager.getInstance().getServiceDetails().setCustomerNotes(null);
                        GeneralServiceBookingManager.getInstance().getServiceDetails().setPickUpAddress(null);
                        GeneralServiceBookingManager.getInstance().getServiceDetails().setDropAddress(null);
                        GeneralServiceBookingManager.getInstance().getServiceDetails().setIsFreePickDrop(0);

                        // This path passes the booking's service type on, and finish keeps Back
                        // from returning to an empty pager.
                        Intent intent = new Intent(ServicePackActivity.this, PickServiceTypeActivity.class);
                        intent.putExtra("service_type", GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType());
                        startActivity(intent);
                        finish();
                    } else {
                        mProductArrayList = products;
                        setAdapter();
                    }

                }

                @Override
                public void onFailure(int errCode, String errResponse) {
                    progressBar.dismiss();
                    // The spinner is dismissed and the pager stays without an adapter.
                    Toast.makeText(getApplicationContext(), "Network error, Retry again", Toast.LENGTH_SHORT).show();


                }
            });


        }
    }

    /**
     * Sets the adapter before handing the pager to the indicator, then installs a transformer that
     * scales pages by their distance from the centre.
     */
    private void setAdapter() {


        mAdapter = new ServicePackAdapter(getSupportFragmentManager(), mProductArrayList);
        mServicePackPicker.setAdapter(mAdapter);
        mCircleIndicator.setViewPager(mServicePackPicker);
        mServicePackPicker.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // The scale runs from 1 for the centred page down to 0.5 one page away. Position 0
                // gives |0-1| = 1 and scale 1.0. Position 0.5 gives 0.5 and scale 0.75. Position
                // ±1 gives 0 and scale 0.5. Further out it grows again, so position 2 gives 1 and
                // scale 1.0.
                float normalizedposition = Math.abs(Math.abs(position) - 1);
                page.setScaleX(normalizedposition / 2 + 0.5f);
                page.setScaleY(normalizedposition / 2 + 0.5f);


            }
        });

    }

    /** A products request still running is dropped with its spinner when the screen goes. */
    @Override
    protected void onDestroy() {
        ConnectionManager.getInstance().cancelPendingRequests(ConnectionRequestTAG.GET_PARTNER_PRODUCTS);
        progressBar.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_add_srv_pack, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every selected item takes this path. The current pager index is recorded, but the
        // booking's service pack is set to null, not to that page's pack.
        currentIndex = mServicePackPicker.getCurrentItem();
        if (mProductArrayList != null) {
            Date date = new Date();
            GeneralServiceBookingManager.getInstance().getServiceDetails().setBookingDate(date);
            GeneralServiceBookingManager.getInstance().getServiceDetails().setLogistics(0);
            GeneralServiceBookingManager.getInstance().getServiceDetails().setVendorServicePack(null);
            GeneralServiceBookingManager.getInstance().getServiceDetails().setVendorBoosterPack(null);
            GeneralServiceBookingManager.getInstance().getServiceDetails().setCustomerNotes(null);
            GeneralServiceBookingManager.getInstance().getServiceDetails().setIsFreePickDrop(0);
            GeneralServiceBookingManager.getInstance().getServiceDetails().setPickUpAddress(null);
            GeneralServiceBookingManager.getInstance().getServiceDetails().setDropAddress(null);

            // Unlike the other two routes to PickServiceTypeActivity, no service_type or sel_pack
            // extra is passed.
            Intent intent = new Intent(this, PickServiceTypeActivity.class);
            startActivity(intent);
        }
        return true;
    }


    /**
     * position is a pager index and must be within mProductArrayList. Nothing happens before
     * products have loaded.
     */
    public void setVendorProductDetails(int position) {

        if (mProductArrayList != null) {

            // Store the selected service pack in the booking details
            String title = null;
            // A switch on a String needs getServiceType to be non-null. Any type other than the
            // three doorstep cases leaves title null.
            switch (GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType()) {
                case "car_wash_doorstep":
                    title = this.getString(R.string.doorstep_car_wash);
                    break;
                case "general_servicing_doorstep":
                    title = this.getString(R.string.doorstep_car_servicing);
                    break;
                case "car_repair_doorstep":
                    title = this.getString(R.string.doorstep_car_repair);
                    break;

            }

            // The chosen pack is stored, the other booking fields are reset, and the pack's free
            // pick-drop value is copied over. sel_pack carries the same index to
            // PickServiceTypeActivity.
            GeneralServiceBookingManager.getInstance().getServiceDetails().setVendorServicePack(mProductArrayList.get(position));
            Date date = new Date();
            GeneralServiceBookingManager.getInstance().getServiceDetails().setBookingDate(date);
            GeneralServiceBookingManager.getInstance().getServiceDetails().setPickUpAddress(null);
            GeneralServiceBookingManager.getInstance().getServiceDetails().setDropAddress(null);
            GeneralServiceBookingManager.getInstance().getServiceDetails().setLogistics(0);
            GeneralServiceBookingManager.getInstance().getServiceDetails().setVendorBoosterPack(null);
            GeneralServiceBookingManager.getInstance().getServiceDetails().setCustomerNotes(null);

            GeneralServiceBookingManager.getInstance().getServiceDetails().setIsFreePickDrop(mProductArrayList.get(position).getFreePickDropValue());
            Intent intent = new Intent(this, PickServiceTypeActivity.class);
            intent.putExtra("sel_pack", position);
            startActivity(intent);
        }

    }

    /*Setting Vendor Details*/
    private void setVendorDetails(VendorProductsInfo.VendorInfo vendorInfo) {


        // A null vendorInfo leaves the booking's vendor details unchanged. Otherwise a
        // VendorDetails built from the name alone, with its other two arguments null, replaces
        // them.
        if (vendorInfo != null) {

            VendorDetails vendorDetails = new VendorDetails(null, vendorInfo.getName(), null);
            GeneralServiceBookingManager.getInstance().getServiceDetails().setVendorDetails(vendorDetails);
        }
    }
}
