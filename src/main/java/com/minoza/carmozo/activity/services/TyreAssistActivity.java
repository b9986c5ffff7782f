/*
 * Tyre-assist variant of the vendor-selection screen: it gives the base class the "tyre_assist"
 * type and a loading text, and when a vendor is picked it stores it in the shared booking details
 * and then opens the pack screen.
 */
package com.minoza.carmozo.activity.services;

import android.content.Intent;

import com.minoza.carmozo.activity.ServicePackActivity;
import com.minoza.carmozo.activity.services.base.ServiceBaseUIActivity;
import com.minoza.carmozo.core.controller.service.VendorDetails;
import com.minoza.carmozo.core.service.GeneralServiceBookingManager;

/***********************************************************
 * Description: Car Tyre Assist Service Activity
 *
 **********************************************************/
public class TyreAssistActivity extends ServiceBaseUIActivity {

    @Override
    protected String getServiceType() {
        return "tyre_assist";
    }

    @Override
    protected String getServiceDescription() {
        return getString(com.minoza.carmozo.R.string.fetching_tyre_assists);
    }

    @Override
    protected void onVendorSelected(VendorDetails vendorDetails) {
        // Stored first, so the vendor is already in the booking details when the pack screen
        // starts.
        GeneralServiceBookingManager.getServiceDetails().setVendorDetails(vendorDetails);
        launchVendorProducts(vendorDetails);
    }

    private void launchVendorProducts(VendorDetails vendorDetails) {
        Intent servicePackIntent = new Intent(TyreAssistActivity.this, ServicePackActivity.class);
        // Packages are asked for under "tyre_assist_packages", a key distinct from the service
        // type above.
        servicePackIntent.putExtra("service_type", "tyre_assist_packages");
        startActivity(servicePackIntent);
    }

}
