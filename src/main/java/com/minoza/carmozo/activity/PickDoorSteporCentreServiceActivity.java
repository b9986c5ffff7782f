/*
 * Hosts PickCentreOrDoorstepTypeFragment, passing on the "sel_pack" int from the intent, under a
 * title chosen from the booking manager's service type. onCreate inflates the layout and adds the
 * fragment only when the manager, its service details and its service type are all non-null;
 * otherwise the activity has no content view. onStart repeats the title choice, so the title
 * follows the service type each time the screen starts again.
 */
package com.minoza.carmozo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.minoza.carmozo.R;
import com.minoza.carmozo.activity.fragment.PickCentreOrDoorstepTypeFragment;
import com.minoza.carmozo.base.BaseAppCompactActivity;
import com.minoza.carmozo.core.service.GeneralServiceBookingManager;

public class PickDoorSteporCentreServiceActivity extends BaseAppCompactActivity {
    /**
     * Holds the "service_type" extra when the intent has one; otherwise it stays null.
     */
    private String serviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (GeneralServiceBookingManager.getInstance() != null){
            if (GeneralServiceBookingManager.getInstance().getServiceDetails() != null){
                if(GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType() != null){
                    // "car_wash" and "car_wash_doorstep" give the wash title, and the two repair
                    // types give the repair title; any other type keeps the default title.
                    if ("car_wash".equals(GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType())
                            || "car_wash_doorstep".equals(GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType())){
                        setTitle(R.string.title_car_wash);
                    }
                    if ("car_repair".equals(GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType())
                            || "car_repair_doorstep".equals(GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType())){
                        setTitle(R.string.title_car_repairs);
                    }
                    setContentView(R.layout.activity_doorstep_or_centre_service);
                    // Keeps the soft keyboard hidden when the screen opens.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    // Defaults to 0 when the intent has no "sel_pack" extra.
                    int selectedPack = getIntent().getIntExtra("sel_pack", 0);
                    if (getIntent().hasExtra("service_type")) {
                        serviceType = getIntent().getExtras().getString("service_type");
                    }
                    // After recreation the fragment manager restores the existing fragment, so
                    // adding it again would stack a second copy.
                    if (savedInstanceState == null) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        PickCentreOrDoorstepTypeFragment fg = new PickCentreOrDoorstepTypeFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("sel_pack", selectedPack);
                        fg.setArguments(bundle);
                        ft.add(R.id.ly_doorstep_centre_service_main, fg);
                        // With no back-stack entry, back finishes the activity rather than
                        // removing the fragment.
                        ft.disallowAddToBackStack();
                        ft.commit();
                    }
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passing on to super lets the fragment manager deliver results to fragments that started
        // activities.
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The same null checks as onCreate, so a missing manager, service details or service type
        // leaves the title unchanged.
        if (GeneralServiceBookingManager.getInstance() != null){
            if (GeneralServiceBookingManager.getInstance().getServiceDetails() != null){
                if(GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType() != null){
                    if ("car_wash".equals(GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType())
                            || "car_wash_doorstep".equals(GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType())){
                        setTitle(R.string.title_car_wash);
                    }
                    if ("car_repair".equals(GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType())
                            || "car_repair_doorstep".equals(GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType())){
                        setTitle(R.string.title_car_repairs);
                    }
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
