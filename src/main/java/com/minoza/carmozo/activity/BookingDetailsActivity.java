package com.minoza.carmozo.activity;

import android.os.Bundle;

import com.minoza.carmozo.R;
import com.minoza.carmozo.activity.fragment.BookingDetailsFragment;
import com.minoza.carmozo.base.BaseAppCompactActivity;

/**
 * Hosts BookingDetailsFragment, which shows and places the booking kept in
 * GeneralServiceBookingManager.
 */
public class BookingDetailsActivity extends BaseAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_servicetype);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.ly_pick_service_main, new BookingDetailsFragment())
                    .commit();
        }
    }
}
