/*
 * Pages a single HomeVehicleInfoFragment whose arguments carry its index, the stored default car
 * id and, when a vehicle list is given, the default Vehicle itself.
 */
package com.minoza.carmozo.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.minoza.carmozo.activity.fragment.HomeVehicleInfoFragment;
import com.minoza.carmozo.db.PersistenceManager;
import com.minoza.carmozo.model.Vehicle;
import com.minoza.carmozo.model.user.UserProfile;

import java.util.List;
import java.util.Map;

public class HomeVehicleFragmentAdapter extends  FragmentPagerAdapter{
	private Fragment[] mFragments;
	private Vehicle defaultVehicle = null;
	
	/**
	 * Ignores position: returns the default car id, or null, and as a side effect sets
	 * defaultVehicle to the matching vehicle when one is found.
	 */
	private String getCarDetails(int position) {
		String currentCarId = PersistenceManager.getInstance().getDefaultCarProfileId();
		if (currentCarId != null) {
			UserProfile userProfile = PersistenceManager.getInstance().getUserProfile();
			Map<String, Vehicle> carList = userProfile.getVehicles();
			defaultVehicle = carList.get(currentCarId);
		}
		return currentCarId;
	}

	public HomeVehicleFragmentAdapter(FragmentManager fm, List<Vehicle> vehicleList) {
		super(fm);

		// The array has length 1, so the pager always shows exactly one page.
		mFragments = new HomeVehicleInfoFragment[1];
		for(int i=0; i<  mFragments.length; i++) {
			mFragments[i] = new HomeVehicleInfoFragment();
			Bundle b = new Bundle();
			b.putInt("index", i);
			b.putString("vehicle_id", getCarDetails(i));
			if(vehicleList !=null && mFragments.length>0) {
				// May be null when there is no default car.
				b.putParcelable("vehicle_info", defaultVehicle);
			}
			mFragments[i].setArguments(b);
		}
	}

	public Fragment getItem(int i)
	{
		return mFragments[i];
	}

	@Override
	public int getCount()
	{
		return mFragments.length;
	}
}
