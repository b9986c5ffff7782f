/*
 * Hosts vehicle setup: hides the soft keyboard, binds views and places AddVehicleBrandListFragment
 * into ly_addVehicle_main. It also records whether the launching intent carried the user_register
 * extra, which AddUserDetailsActivity sets when a registered user has no stored vehicles.
 */
package com.minoza.carmozo.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;
import com.minoza.carmozo.activity.fragment.AddVehicleBrandListFragment;
import com.minoza.carmozo.base.BaseAppCompactActivity;

public class AddVehicleActivity extends BaseAppCompactActivity {
    public final String TAG = AddVehicleActivity.class.getSimpleName();
    private boolean isUserRegistration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vehicle);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ButterKnife.bind(this);


        FragmentManager fragmentManager = getSupportFragmentManager ();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        AddVehicleBrandListFragment fg = new AddVehicleBrandListFragment();
        ft.add(R.id.ly_addVehicle_main, fg);
        // The initial fragment stays off the back stack, so Back leaves the activity instead of
        // emptying the container.
        ft.disallowAddToBackStack();
        ft.commit();

		if(getIntent().hasExtra("user_register")){
			isUserRegistration = true;
		}
    }
}
