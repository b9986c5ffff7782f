/*
 * Car-repair variant of the vendor-selection screen: it supplies the "car_repair" type and a
 * loading text to the base class, and on a vendor pick stores the vendor in the shared booking
 * details before opening the pack screen with "car_repair_packages".
 */
package com.minoza.carmozo.activity.services;

import android.content.Intent;

import com.minoza.carmozo.activity.ServicePackActivity;
import com.minoza.carmozo.activity.services.base.ServiceBaseUIActivity;
import com.minoza.carmozo.core.controller.service.VendorDetails;
import com.minoza.carmozo.core.service.GeneralServiceBookingManager;

/**
 * Car Repair Service UI Activity
 */

public class RepairPartnersActivity extends ServiceBaseUIActivity {

	@Override
	protected String getServiceType() {
		return "car_repair";
	}

	@Override
	protected String getServiceDescription() {
		return getString(com.minoza.carmozo.R.string.fetching_repair_stations);
	}

	@Override
	protected void onVendorSelected(VendorDetails vendorDetails) {
		GeneralServiceBookingManager.getServiceDetails().setVendorDetails(vendorDetails);
		launchVendorProducts(vendorDetails);
	}

	/**
	 * The vendor reaches the pack screen only through the booking details; the intent carries just
	 * the package key.
	 */
	private void launchVendorProducts(VendorDetails vendorDetails) {
		Intent servicePackIntent = new Intent(RepairPartnersActivity.this, ServicePackActivity.class);
		servicePackIntent.putExtra("service_type", "car_repair_packages");
		startActivity(servicePackIntent);
	}
}
