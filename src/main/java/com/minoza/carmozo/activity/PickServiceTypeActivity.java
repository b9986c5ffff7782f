package com.minoza.carmozo.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.minoza.carmozo.R;
import com.minoza.carmozo.activity.fragment.PickServiceTypeFragment;
import com.minoza.carmozo.base.BaseAppCompactActivity;

/**
 * Hosts PickServiceTypeFragment and passes on the "sel_pack" and "service_type" extras as its
 * arguments. The fragment's pickup result (request 2) reaches it through the fragment manager.
 */
public class PickServiceTypeActivity extends BaseAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_servicetype);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            PickServiceTypeFragment fg = new PickServiceTypeFragment();
            Bundle args = new Bundle();
            args.putInt("sel_pack", getIntent().getIntExtra("sel_pack", 0));
            args.putString("service_type", getIntent().getStringExtra("service_type"));
            fg.setArguments(args);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.ly_pick_service_main, fg);
            ft.disallowAddToBackStack();
            ft.commit();
        }
    }
}
