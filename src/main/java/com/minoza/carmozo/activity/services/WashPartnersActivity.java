/*
 * Car-wash variant of the vendor-selection screen: it gives the base class the "car_wash" type and
 * a loading text, and on a vendor pick stores the vendor in the shared booking details before
 * opening the pack screen.
 */
package com.minoza.carmozo.activity.services;

import android.content.Intent;

import com.minoza.carmozo.activity.ServicePackActivity;
import com.minoza.carmozo.activity.services.base.ServiceBaseUIActivity;
import com.minoza.carmozo.core.controller.service.VendorDetails;
import com.minoza.carmozo.core.service.GeneralServiceBookingManager;

/**
 * Car Wash Service UI Activity
 */
public class WashPartnersActivity extends ServiceBaseUIActivity {

	@Override
	protected String getServiceType() {
		return "car_wash";
	}

	@Override
	protected String getServiceDescription() {
		return getString(com.minoza.carmozo.R.string.fetching_washing_centers);
	}

	@Override
	protected void onVendorSelected(VendorDetails vendorDetails) {
		GeneralServiceBookingManager.getServiceDetails().setVendorDetails(vendorDetails);
		launchVendorProducts(vendorDetails);
	}

	private void launchVendorProducts(VendorDetails vendorDetails) {
		Intent servicePackIntent = new Intent(WashPartnersActivity.this, ServicePackActivity.class);
		// The pack screen is told "car_wash_packages", not this screen's own type, and gets no
		// vendor in the intent.
		servicePackIntent.putExtra("service_type", "car_wash_packages");
		startActivity(servicePackIntent);
	}
}
