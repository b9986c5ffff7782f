/*
 * General-servicing variant of the vendor-selection screen: it supplies the "general_servicing"
 * type and a loading text to the base class, and on a vendor pick stores the vendor in the shared
 * booking details, then opens the pack screen.
 */
package com.minoza.carmozo.activity.services;

import android.content.Intent;

import com.minoza.carmozo.activity.ServicePackActivity;
import com.minoza.carmozo.activity.services.base.ServiceBaseUIActivity;
import com.minoza.carmozo.core.controller.service.VendorDetails;
import com.minoza.carmozo.core.service.GeneralServiceBookingManager;

/**
 * General Service Vendor Selection UI Activity
 */
public class ServicePartnersActivity extends ServiceBaseUIActivity {

	@Override
	protected String getServiceType() {
		return "general_servicing";
	}

	@Override
	protected String getServiceDescription() {
		return getString(com.minoza.carmozo.R.string.fetching_service_centers);
	}

	@Override
	protected void onVendorSelected(VendorDetails vendorDetails) {
		GeneralServiceBookingManager.getServiceDetails().setVendorDetails(vendorDetails);
		launchVendorProducts(vendorDetails);
	}

	private void launchVendorProducts(VendorDetails vendorDetails) {
		Intent servicePackIntent = new Intent(ServicePartnersActivity.this, ServicePackActivity.class);
		// Unlike the other variants, the pack screen gets the same key that this screen reports as
		// its service type, and no vendor travels in the intent.
		servicePackIntent.putExtra("service_type", getServiceType());
		startActivity(servicePackIntent);
	}
}
