/*
 * Lets the user choose between taking the car to a centre or having the service at their doorstep,
 * for whatever service type the shared GeneralServiceBookingManager singleton already holds.
 * onCreateView inflates the layout, binds views with ButterKnife, and sets the action bar title
 * and option labels from that type. It attaches listeners only when the singleton, its service
 * details and the type are all non-null. Pressing the centre image folds the type back to its base
 * variant, clears the doorstep flag and opens a partner list. Pressing the doorstep image switches
 * to the doorstep variant, resets several booking fields and opens a location picker, so both
 * paths change state that later activities read.
 */
package com.minoza.carmozo.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.minoza.carmozo.R;
import com.minoza.carmozo.activity.PickMyLocationActivity;
import com.minoza.carmozo.activity.services.RepairPartnersActivity;
import com.minoza.carmozo.activity.services.ServicePartnersActivity;
import com.minoza.carmozo.activity.services.TyreAssistActivity;
import com.minoza.carmozo.activity.services.WashPartnersActivity;
import com.minoza.carmozo.core.service.GeneralServiceBookingManager;
import com.minoza.carmozo.ui.BadgeView;

import java.util.Date;

public class PickCentreOrDoorstepTypeFragment extends Fragment implements View.OnClickListener {


    private String selectedPickupImage = "@drawable/washathome_active";
    private String selectedRepairImage = "@drawable/washatservice_active";

    @Bind(R.id.img_wash_centre) ImageView imgWashCentre;
    @Bind(R.id.img_doorstep_wash) ImageView imgWashDoorstep;
    @Bind(R.id.bn_continue_booking) Button btnBook;

    @Bind(R.id.txtwash_centre) TextView txtAtCentre;
    @Bind(R.id.txtwash_doorstep) TextView txtDoorstep;

    BadgeView badge;
    @Bind(R.id.pickone) TextView txtPickOne;
    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment after a
     * configuration change or process restart.
     */
    public PickCentreOrDoorstepTypeFragment(){
        super();

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells the host activity that this fragment takes part in the options menu, so the menu
        // callbacks are routed to it.
        setHasOptionsMenu(true);
    }

    /**
     * Maps the current service type to an action bar title. Both repair types, general_servicing
     * and any unlisted type get the repairs title; both wash types get the wash packs title;
     * tyre_assist gets the wheel packs title. Example: car_repair_doorstep falls to the default
     * and gets the repairs title. No null checks are made, so the manager, its details and the
     * type must all be set. The host must also be an AppCompatActivity with a support action bar.
     */
    public void setServiceTypeActionBarTitle(){
        switch (GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType()){
            case "general_servicing":
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_repairs);
                break;
            case "car_repair":
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_repairs);
                break;
            case "car_wash":
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_wash_packs);
                break;
            case "car_wash_doorstep":
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_wash_packs);
                break;
            case "tyre_assist":
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_wheel_packs);
                break;
            default:
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_repairs);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null parent attaches nothing here; the fragment manager adds the
        // returned view to the container itself.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.frag_pick_car_wash_type, null);
        // Binding must happen before the switch below, which writes to the bound text views.
        ButterKnife.bind(this, rootView);

        // Without a service type, no labels are set and no listeners are attached, but the
        // inflated view is still returned.
        if(GeneralServiceBookingManager.getInstance()!=null && GeneralServiceBookingManager.getInstance().getServiceDetails() != null &&
                GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType() != null) {
            // Each base type and its doorstep variant share a case, so the screen looks the same
            // whether or not doorstep was pressed earlier. Example: car_wash_doorstep falls
            // through to car_wash and gets the car wash title and wash labels.
            switch (GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType()) {
                case "car_repair":
                case "car_repair_doorstep":
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_car_repairs);
                    txtAtCentre.setText(getResources().getString(R.string.repair_centre));
                    txtDoorstep.setText(getResources().getString(R.string.repair_doorstep));
                    txtPickOne.setText(R.string.msg_pick_car_repair);
                    break;
                case "general_servicing":
                case "general_servicing_doorstep":
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_car_servicing);
                    txtAtCentre.setText(getResources().getString(R.string.servicing_centre));
                    txtDoorstep.setText(getResources().getString(R.string.servicing_doorstep));
                    txtPickOne.setText(R.string.msg_pick_car_servicing);
                    break;
                case "car_wash":
                case "car_wash_doorstep":
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_car_wash);
                    txtAtCentre.setText(getResources().getString(R.string.wash_centre));
                    txtDoorstep.setText(getResources().getString(R.string.wash_doorstep));
                    txtPickOne.setText(R.string.msg_pick_car_wash);
                    break;
                // The pick-one prompt is not set for tyre_assist, so it keeps the text the layout
                // gives it.
                case "tyre_assist":
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_car_wheel);
                    txtAtCentre.setText(getResources().getString(R.string.wheel_centre));
                    txtDoorstep.setText(getResources().getString(R.string.wheel_doorstep));
                    break;
                // Any other type keeps the current action bar title and the layout prompt. Only
                // the two option labels are set, using the repair wording.
                default:
                    txtAtCentre.setText(getResources().getString(R.string.repair_centre));
                    txtDoorstep.setText(getResources().getString(R.string.repair_doorstep));
            }

            imgWashCentre.setOnClickListener(this);

            // Touching "at centre" resets the service type to its centre variant and opens the partner list
            imgWashCentre.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // All the work runs on ACTION_DOWN, so selection and navigation happen as soon
                    // as the finger lands; ACTION_UP is not handled.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:

                            // Marks this option active and the other inactive before navigating.
                            imgWashDoorstep.setImageDrawable(getResources().getDrawable(R.drawable.washathome_inactive));
                            ImageView imageView = (ImageView) v;
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.washatservice_active));

                            Log.d("Carmozo", "Clicked at Centre");


                            // A doorstep variant is folded back to its base type, so
                            // "car_wash_doorstep" becomes "car_wash". tyre_assist has no doorstep
                            // variant. For any other type no activity is started, but the doorstep
                            // flag below is still cleared.
                            if (GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType().equals("car_wash")
                                    || GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType().equals("car_wash_doorstep")) {
                                // Writing the base type back matters when the doorstep handler ran
                                // earlier, because it stored the _doorstep variant in the shared
                                // details.
                                GeneralServiceBookingManager.getInstance().getServiceDetails().setServiceType("car_wash");
                                Intent intent = new Intent(getActivity(), WashPartnersActivity.class);
                                startActivity(intent);
                            } else if (GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType().equals("car_repair") || GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType().equals("car_repair_doorstep")) {
                                GeneralServiceBookingManager.getInstance().getServiceDetails().setServiceType("car_repair");
                                Intent intent = new Intent(getActivity(), RepairPartnersActivity.class);
                                startActivity(intent);
                            } else if (GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType().equals("general_servicing") || GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType().equals("general_servicing_doorstep")) {
                                GeneralServiceBookingManager.getInstance().getServiceDetails().setServiceType("general_servicing");
                                Intent intent = new Intent(getActivity(), ServicePartnersActivity.class);
                                startActivity(intent);

                            } else if (GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType().equals("tyre_assist")) {
                                // tyre_assist needs no rewrite, since the doorstep handler never
                                // changes it.
                                startActivity(new Intent(getActivity(), TyreAssistActivity.class));
                            }

                            // startActivity only queues the launch, so this flag is already 0 by
                            // the time the started activity can read the shared details.
                            GeneralServiceBookingManager.getInstance().getServiceDetails().setIsDoorstep(0);
                            break;
                        // A cancelled gesture only dims this image. The type change and navigation
                        // made on ACTION_DOWN are not undone, and the other image stays inactive.
                        case MotionEvent.ACTION_CANCEL:
                            imageView = (ImageView) v;
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.washatservice_inactive));
                            break;
                    }
                    // Returning true for every event claims the whole gesture, so its later events
                    // keep coming to this listener and the view's own touch handling is skipped.
                    return true;
                }
            });
            imgWashDoorstep.setOnClickListener(this);
            // Touching "doorstep" switches to the doorstep variant, clears prior selections and asks for a location
            imgWashDoorstep.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            imgWashCentre.setImageDrawable(getResources().getDrawable(R.drawable.washatservice_inactive));
                            ImageView imageView = (ImageView) v;
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.washathome_active));

                            // Only base types gain the _doorstep suffix; a type that is already a
                            // doorstep variant, or tyre_assist, stays unchanged. Example:
                            // car_repair becomes car_repair_doorstep, while tyre_assist stays
                            // tyre_assist.
                            if (GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType().equals("car_wash")) {
                                GeneralServiceBookingManager.getInstance().getServiceDetails().setServiceType("car_wash_doorstep");
                            } else if (GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType().equals("car_repair")) {
                                GeneralServiceBookingManager.getInstance().getServiceDetails().setServiceType("car_repair_doorstep");

                            } else if (GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType().equals("general_servicing")) {
                                GeneralServiceBookingManager.getInstance().getServiceDetails().setServiceType("general_servicing_doorstep");
                            }
                            // A doorstep booking starts from reset values: the doorstep flag is
                            // set to 1 and free pick-up/drop is set to 0.
                            GeneralServiceBookingManager.getInstance().getServiceDetails().setIsDoorstep(1);
                            GeneralServiceBookingManager.getInstance().getServiceDetails().setIsFreePickDrop(0);

                            // The booking date is replaced with the current moment, so any date
                            // chosen earlier is dropped.
                            final Date date = new Date();
                            GeneralServiceBookingManager.getInstance().getServiceDetails().setBookingDate(date);
                            GeneralServiceBookingManager.getInstance().getServiceDetails().setLogistics(2);
                            // Any previously chosen service pack, booster pack, notes and vendor
                            // are cleared in the shared details before the location screen opens.
                            GeneralServiceBookingManager.getInstance().getServiceDetails().setVendorServicePack(null);
                            GeneralServiceBookingManager.getInstance().getServiceDetails().setVendorBoosterPack(null);
                            GeneralServiceBookingManager.getInstance().getServiceDetails().setCustomerNotes(null);
                            GeneralServiceBookingManager.getInstance().getServiceDetails().setVendorDetails(null);

                            Intent intent = new Intent(getActivity(), PickMyLocationActivity.class);
                            // The type is read after the rewrite above, so the location activity
                            // receives the doorstep variant, such as car_wash_doorstep for a car
                            // wash.
                            intent.putExtra("service_type",GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType());
                            startActivity(intent);
                            break;

                        // As with the centre image, a cancel only dims this image and leaves the
                        // booking changes from ACTION_DOWN in place.
                        case MotionEvent.ACTION_CANCEL:
                            imageView = (ImageView) v;
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.washathome_inactive));
                            break;
                    }
                    return true;
                }
            });



            // The button, like both images, uses this fragment's onClick as its click handler.
            btnBook.setOnClickListener(this);
        }
        return rootView;
    }



    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Only forwards to the superclass; this fragment launches its activities with plain
     * startActivity and no request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v){
        if(v.getId() == R.id.imgadd_repairs){

        }
        else if(v.getId() == R.id.imgpickup_drop){

        }
        else if (v.getId() == R.id.bn_continue_booking){

        }

    }


}
