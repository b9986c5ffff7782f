/*
 * Hosts the road-assist list: on first creation it passes the launching intent's "sel_pack" and
 * "service_type" extras to a new RoadAssistListFragment and adds it to the container, and it sets
 * the screen title each time the activity starts.
 */
package com.minoza.carmozo.activity.services;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.minoza.carmozo.R;
import com.minoza.carmozo.activity.fragment.RoadAssistListFragment;

public class RoadAssistActivity extends AppCompatActivity {
    private String serviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_servicetype);
        // Hide Keyboard
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Defaults to 0 when the launching intent has no "sel_pack".
        int selectedPack = getIntent().getIntExtra("sel_pack", 0);
        // Without this extra, serviceType stays null and null is put into the fragment arguments.
        if (getIntent().hasExtra("service_type")) {
            serviceType = getIntent().getExtras().getString("service_type");
        }
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction ft = fragmentManager.beginTransaction();

            RoadAssistListFragment fg = new RoadAssistListFragment();
            Bundle args = new Bundle();
            args.putInt("sel_pack", selectedPack);
            args.putString("service_type", serviceType);
            fg.setArguments(args);
            ft.add(R.id.ly_pick_service_main, fg);
            ft.disallowAddToBackStack();
            ft.commit();
        }

    
    }

    @Override
    protected void onActivityResult(int req, int retCode, Intent intent) {
        super.onActivityResult(req, retCode, intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set in onStart so the title is applied again whenever the activity returns to the
        // foreground.
        getSupportActionBar().setTitle(R.string.title_activity_pick_road_assist);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
