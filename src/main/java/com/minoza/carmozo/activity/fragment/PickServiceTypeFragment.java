/*
 * Drives the booking step where the user can add repair, wash or wheel packs, schedule pickup and
 * drop, and type notes before continuing. onCreateView takes the service type from the
 * GeneralServiceBookingManager singleton to pick labels and images, then restores the selection
 * state from the fragment arguments. Touching the add image swaps in AddRepairFragment and
 * forwards that state. Touching the pickup image starts PickupActivity with request code 2, and
 * its result is stored by onActivityResult and shown again by onResume. The continue button saves
 * the notes on the manager's service details and opens the next booking fragment.
 */
package com.minoza.carmozo.activity.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.minoza.carmozo.R;
import com.minoza.carmozo.activity.BookingDateTimeFragment;
import com.minoza.carmozo.activity.PickupActivity;
import com.minoza.carmozo.core.controller.service.VendorDetails;
import com.minoza.carmozo.core.service.GeneralServiceBookingManager;
import com.minoza.carmozo.ui.BadgeView;

import java.util.ArrayList;

public class PickServiceTypeFragment extends Fragment implements View.OnClickListener{

    /**
     * These six fields are null until ButterKnife.bind runs in onCreateView, so no code may touch
     * them earlier.
     */
    @Bind(R.id.imgadd_repairs) ImageView imgAddRepair;
    @Bind(R.id.imgpickup_drop) ImageView imgPickDrop;
    @Bind(R.id.bn_continue_booking) Button btnBook;
    @Bind(R.id.add_extra_notes)     EditText edExtraNotes;
    @Bind(R.id.txtadd_repair) TextView txtAddRepair;
    @Bind(R.id.txtpickndrop) TextView txtPickDrop;

    /**
     * Holds only the badge created most recently. onCreateView and onResume each build a new
     * BadgeView and overwrite this reference.
     */
    BadgeView badge;
    /**
     * A resource name in "drawable/name" form, resolved at runtime with getIdentifier. It is set
     * by the service-type switch in onCreateView and read only when mSelCount is above zero.
     */
    private String selectedRepairImage;
    private String selectedPickupImage = "drawable/pickup_selected";
    /** The add-on image of the service type, shown again when a press ends. */
    private int restRepairImage = R.drawable.repair;
    /**
     * Stays null until pickup details arrive, either from the "pickup_selected" argument or from
     * onActivityResult. Once it is non-null, the selected pickup image is shown and the continue
     * button leads to BookingDetailsFragment.
     */
    private ArrayList<String> mPickupDropDetails;
    private ArrayList<Integer> mRepairItemList;
    /**
     * Comes from "repair_sel_count" and is 0 when the arguments lack it. A value above 0 switches
     * on the selected add image and the count badge.
     */
    private int mSelCount;
    private int mSelPack;

    /**
     * Comes from the "service_type" argument, not from the manager. It drives only the doorstep
     * checks and the vendor placeholder, and it stays null when there are no arguments.
     */
    private String mServiceType;

    @Override
    public void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setHasOptionsMenu ( true );
    }

    /**
     * Sets the title for the pack screen about to open. Wash types get the wash title, tyre_assist
     * gets the wheel title, and the servicing, repair and unknown types all fall to the repairs
     * title. Switching on a String needs a non-null service type, and the cast needs an
     * AppCompatActivity host.
     */
    public void setServiceTypeActionBarTitle(){
        switch (GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType()){

            case "general_servicing":
            case "general_servicing_doorstep":
                ((AppCompatActivity) getActivity ()).getSupportActionBar().setTitle ( R.string.title_repairs );
                break;
            case "car_repair":
            case "car_repair_doorstep":
                ((AppCompatActivity) getActivity ()).getSupportActionBar().setTitle ( R.string.title_repairs );
                break;
            case "car_wash":
            case "car_wash_doorstep":
                ((AppCompatActivity) getActivity ()).getSupportActionBar().setTitle ( R.string.title_wash_packs );
                break;
            case "tyre_assist":
                ((AppCompatActivity) getActivity ()).getSupportActionBar().setTitle ( R.string.title_wheel_packs );
                break;
            default:
                ((AppCompatActivity) getActivity ()).getSupportActionBar().setTitle ( R.string.title_repairs );
                break;
        }
    }

    /**
     * Shows the pressed image that matches the service type on view. Wash types use wash_tap,
     * tyre_assist uses wheel_tap, and every other type uses repair_on_press. The released image
     * comes from restRepairImage, which onCreateView set to match these same cases.
     */
    public void setImagePressDrawable (ImageView view) {

        switch (GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType()){

            case "general_servicing":
            case "general_servicing_doorstep":
                view.setImageDrawable( getResources().getDrawable(R.drawable.repair_on_press ));
                break;
            case "car_repair":
            case "car_repair_doorstep":
                view.setImageDrawable( getResources().getDrawable(R.drawable.repair_on_press ));
                break;
            case "car_wash":
            case "car_wash_doorstep":
                view.setImageDrawable( getResources().getDrawable(R.drawable.wash_tap ));
                break;
            case "tyre_assist":
                view.setImageDrawable( getResources().getDrawable(R.drawable.wheel_tap ));
                break;
            default:
                view.setImageDrawable( getResources().getDrawable(R.drawable.repair_on_press ));
                break;

        }

    }
    @Override
    @Nullable
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so container's layout params are not applied to
        // its root. The fragment framework attaches the returned view.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.frag_pick_service_type, null);
        ((AppCompatActivity) getActivity ()).getSupportActionBar().setTitle ( R.string.add_boosters );
        // Must come before any use of the bound fields below.
        ButterKnife.bind(this,rootView);

        // All of the setup below, including every listener, runs only when both the manager and
        // its service details exist. Otherwise the bare layout is returned with nothing wired.
        if (GeneralServiceBookingManager.getInstance() != null) {
        if (GeneralServiceBookingManager.getInstance().getServiceDetails() != null){
            // Maps the service type to the label text and the selected-image name. The two
            // general_servicing cases differ only in their label, while the wash and wheel cases
            // also replace the resting image. For example, "car_wash" shows wash_inactive and
            // stores "drawable/wash_active" for later.
            switch (GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType()){

                case "general_servicing":
                    selectedRepairImage = "drawable/repair_selected";
                    txtAddRepair.setText(this.getResources().getString(R.string.add_repairs));
                    break;
                case "general_servicing_doorstep":
                    selectedRepairImage = "drawable/repair_selected";
                    txtAddRepair.setText(this.getResources().getString(R.string.add_services));
                    break;
                case "car_repair":
                case "car_repair_doorstep":
                    selectedRepairImage = "drawable/repair_selected";
                    txtAddRepair.setText(this.getResources().getString(R.string.add_repairs));
                    break;
                case "car_wash":
                case "car_wash_doorstep":
                    imgAddRepair.setImageResource( R.drawable.wash_inactive );
                    // Kept equal to the image set on the line above so that ACTION_UP restores the
                    // same picture that was showing before the press.
                    restRepairImage = R.drawable.wash_inactive;
                    selectedRepairImage = "drawable/wash_active";
                    txtAddRepair.setText(this.getResources().getString(R.string.add_wash_packs));
                    break;
                case "tyre_assist":
                    imgAddRepair.setImageResource( R.drawable.wheel_inactive );
                    restRepairImage = R.drawable.wheel_inactive;
                    selectedRepairImage = "drawable/wheel_active";
                    txtAddRepair.setText(this.getResources().getString(R.string.add_wheel_packs));
                    break;
                default:
                    txtAddRepair.setText(this.getResources().getString(R.string.add_repairs));
                    selectedRepairImage = "drawable/repair_selected";
                    break;
            }

            txtPickDrop.setText(this.getResources().getString(R.string.pickup_drop));

            // Without arguments every restored value stays at its default: count 0, lists null and
            // service type null.
            Bundle bundle = getArguments ();
            if (bundle != null) {
                mSelPack = bundle.getInt ( "sel_pack" );
                mRepairItemList = bundle.getIntegerArrayList ( "repair" );
                mSelCount = bundle.getInt ( "repair_sel_count" );
                if (mSelCount > 0) {
                    // getIdentifier is given a null type because the name already carries the
                    // "drawable/" prefix. The named drawable must exist, because an id of 0 makes
                    // getDrawable throw.
                    int selectedImage = getResources().getIdentifier( selectedRepairImage, null, getContext().getPackageName() );
                    Drawable drawable = getResources().getDrawable( selectedImage );
                    imgAddRepair.setImageDrawable(drawable);

                    // Puts the selected count on the add image, so with mSelCount 3 the badge
                    // reads "3".
                    badge = new BadgeView( getContext(), imgAddRepair );
                    badge.setText ( String.valueOf ( mSelCount ) );
                    badge.setBackgroundResource ( R.drawable.current_status_circle );
                    badge.setTextSize ( 16 );
                    badge.show ();
                }
                ///GRAB IF FREE PICKUP IS APPROVED FOR THIS VENDOR
                if( GeneralServiceBookingManager.getInstance().getServiceDetails ().getIsFreePickDrop () == 1 && mSelCount > 0 ) {

                    Drawable drawable = getResources().getDrawable(R.drawable.pickup);
                    imgPickDrop.setImageDrawable ( drawable );

                    badge = new BadgeView( getContext(), imgPickDrop );
                    badge.setText ( getResources().getString(R.string.free_pickup_drop) );
                    badge.setBackgroundResource ( R.drawable.current_status_circle );
                    badge.setTextSize ( 16 );
                    badge.show ();

                }

                // Assigned only when the key is present. Returning from the back stack runs
                // onCreateView again on the same instance, so details stored earlier by
                // onActivityResult survive when the arguments lack them.
                if (bundle.getStringArrayList ( "pickup_selected" ) != null) {
                    mPickupDropDetails = bundle.getStringArrayList ( "pickup_selected" );
                }
                // Read before the check below, which needs it.
                mServiceType = bundle.getString ( "service_type" );
                // The selected pickup image is skipped when the service type is missing or is
                // car_wash_doorstep.
                if (mPickupDropDetails != null) {
                    if (mServiceType != null) {
                        if (!mServiceType.equals ( "car_wash_doorstep" )) {
                            int selectedImage = getResources ().getIdentifier ( selectedPickupImage, null, getContext ().getPackageName () );
                            Drawable drawable = getResources ().getDrawable ( selectedImage );
                            imgPickDrop.setImageDrawable ( drawable );
                        }
                    }
                }

            }

            ////ADD REPAIR/WHEEL/WASH PACK
            imgAddRepair.setOnClickListener ( this );
            // Returning true consumes every touch, so the click listener registered above never
            // fires for this image. All navigation happens here on ACTION_DOWN.
            imgAddRepair.setOnTouchListener ( new View.OnTouchListener () {
                @Override
                public boolean onTouch (View v, MotionEvent event) {
                    FragmentManager fragmentManager;
                    FragmentTransaction ft;
                    switch (event.getAction ()) {
                        // On press, the handler shows the pressed image, retitles the bar and
                        // swaps in AddRepairFragment, forwarding the current count, pack, repair
                        // list and pickup details. The list values may be null.
                        case MotionEvent.ACTION_DOWN:
                            fragmentManager = getFragmentManager ();
                            ft = fragmentManager.beginTransaction ();
                            ImageView view = (ImageView) v;
                            setImagePressDrawable ( view );
                            Log.d ( "Carmozo", "Add repairs Clicked" );
                            setServiceTypeActionBarTitle ();
                            ///Call Add Repair
                            AddRepairFragment fg = new AddRepairFragment ();
                            Bundle bundle = new Bundle ();
                            bundle.putIntegerArrayList ( "repair", mRepairItemList );
                            bundle.putInt ( "repair_sel_count", mSelCount );
                            bundle.putInt ( "sel_pack", mSelPack );
                            bundle.putStringArrayList ( "pickup_selected", mPickupDropDetails );
                            fg.setArguments ( bundle );
                            // Adding to the back stack lets Back return to this same fragment
                            // instance, which keeps its fields and rebuilds its view.
                            ft.replace ( R.id.ly_pick_service_main, fg );
                            ft.addToBackStack ( "" );
                            ft.commit ();
                            break;
                        // Release or cancel puts back the resting image chosen for the service
                        // type.
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            view = (ImageView) v;
                            view.setImageDrawable( getResources().getDrawable(restRepairImage ));
                            break;
                    }
                    return true;
                }
            } );

            ///SCHEDULE PICKUP/ DROP
            imgPickDrop.setOnClickListener ( this );
            // This listener also consumes every touch. On press it starts PickupActivity with
            // request code 2 and passes the previous selection only when one exists.
            imgPickDrop.setOnTouchListener ( new View.OnTouchListener () {
                @Override
                public boolean onTouch (View v, MotionEvent event) {

                    switch (event.getAction ()) {

                        case MotionEvent.ACTION_DOWN:
                            final ImageView view = (ImageView) v;
                            view.setImageDrawable( getResources().getDrawable(R.drawable.pickup_on_press ));
                            Intent intent = new Intent( getActivity(), PickupActivity.class );
                            if (mPickupDropDetails != null) {
                                Bundle extraData = new Bundle();
                                extraData.putStringArrayList( "pickup_selected",mPickupDropDetails );
                                intent.putExtras( extraData );
                            }
                            // Starting from the fragment sends the result to this fragment's
                            // onActivityResult, which matches on the same code 2.
                            startActivityForResult( intent, 2 );
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            ImageView imageView = (ImageView) v;
                            // Restores the plain pickup image. onResume may then switch it to the
                            // selected image if details exist.
                            imageView.setImageDrawable( getResources().getDrawable(R.drawable.pickup ));
                            break;
                    }

                    return true;
                }
            } );

            if (mServiceType != null) {
                String vendorName = null;
                // Only the three doorstep types get a vendor name; every other type leaves it
                // null.
                switch (mServiceType) {
                    case "car_wash_doorstep":
                        vendorName = getString( R.string.doorstep_car_wash );
                        break;
                    case "general_servicing_doorstep":
                        vendorName = getString( R.string.doorstep_car_servicing );
                        break;
                    case "car_repair_doorstep":
                        vendorName = getString( R.string.doorstep_car_repair );
                        break;
                }

                // A placeholder vendor is created only when none is set yet, so a vendor chosen
                // earlier is kept. For non-doorstep types the placeholder's name is null.
                if( GeneralServiceBookingManager.getInstance().getServiceDetails ().getVendorDetails() == null ) {
                    VendorDetails vendorDetails = new VendorDetails( null, vendorName, null );
                    GeneralServiceBookingManager.getInstance().getServiceDetails ().setVendorDetails( vendorDetails );
                }
                // Doorstep bookings hide the pickup controls. INVISIBLE keeps their space in the
                // layout.
                if (vendorName != null) {
                    imgPickDrop.setVisibility ( View.INVISIBLE );
                    txtPickDrop.setVisibility ( View.INVISIBLE );
                }
            }
            btnBook.setOnClickListener ( this );
            }
        }
        return rootView;
    }

    /**
     * Runs after onCreateView and again after PickupActivity returns, so details saved by
     * onActivityResult show up here. When they exist, the selected pickup image is shown, a "FREE"
     * badge is added when the free pickup flag is 1, and otherwise the label is reset.
     */
    @Override
    public void onResume() {

        super.onResume ();

        if (mPickupDropDetails != null) {
            int selectedImage = getResources().getIdentifier( selectedPickupImage, null, getContext().getPackageName() );

            Drawable drawable = getResources().getDrawable( selectedImage );
            imgPickDrop.setImageDrawable(drawable);
            if( GeneralServiceBookingManager.getInstance().getServiceDetails ().getIsFreePickDrop () == 1 ) {
                badge = new BadgeView( getContext(), imgPickDrop );
                badge.setText ( "FREE" );
                badge.setBackgroundResource ( R.drawable.current_status_circle );
                badge.setTextSize ( 16 );
                badge.show ();
            }
            else {
                txtPickDrop.setText(this.getResources().getString(R.string.pickup_drop));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult ( requestCode, resultCode, data );
        // Only request code 2 with a non-null Intent is handled; resultCode is not checked.
        if (requestCode == 2) {
            if (data != null) {

                int selectedImage = getResources().getIdentifier( selectedPickupImage, null, getContext().getPackageName() );

                Drawable drawable = getResources().getDrawable( selectedImage );
                imgPickDrop.setImageDrawable(drawable);

                // Replaces any earlier list with ten entries in a fixed order: pickup date, time,
                // address, latitude and longitude, then the same five for drop. A missing key adds
                // a null entry.
                mPickupDropDetails = new ArrayList<String>();
                Bundle bundle = data.getExtras ();
                mPickupDropDetails.add(bundle.getString( "pickup_date" ) );
                mPickupDropDetails.add(bundle.getString( "pickup_time" ) );
                mPickupDropDetails.add(bundle.getString( "pickup_addr" ) );
                mPickupDropDetails.add(bundle.getString( "pickup_gps_lat" ) );
                mPickupDropDetails.add(bundle.getString( "pickup_gps_long" ) );
                mPickupDropDetails.add(bundle.getString( "drop_date" ) );
                mPickupDropDetails.add(bundle.getString( "drop_time" ) );
                mPickupDropDetails.add(bundle.getString( "drop_addr" ) );
                mPickupDropDetails.add(bundle.getString( "drop_gps_lat" ) );
                mPickupDropDetails.add(bundle.getString( "drop_gps_long" ) );
                }
        }
    }

    @Override
    public void onClick(View v) {

        // The transaction is begun on every click but committed only on the continue path.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        switch (v.getId()) {
            // Both image cases do nothing, because their touch listeners consume the events before
            // any click.
            case R.id.imgadd_repairs:
                break;
            case R.id.imgpickup_drop:
                break;
            case R.id.bn_continue_booking:
                // The notes are stored before the check, so they are saved even when the check
                // fails.
                GeneralServiceBookingManager.getInstance().getServiceDetails ().setCustomerNotes ( edExtraNotes.getText ().toString () );
                // At least one of a service pack, a booster pack or non-empty notes is required.
                // For example, no packs with the note "check brakes" still continues.
                if ((GeneralServiceBookingManager.getInstance().getServiceDetails ().getVendorServicePack() == null) && (GeneralServiceBookingManager.getInstance().getServiceDetails ().getVendorBoosterPack() == null)
                    && (TextUtils.isEmpty ( edExtraNotes.getText () ))) {
                    Toast.makeText ( getContext (), "No products are selected", Toast.LENGTH_SHORT ).show ();
                }
                else {
                        // Without pickup details the flow goes to BookingDateTimeFragment; with
                        // them it goes to BookingDetailsFragment. Both go on the back stack.
                        if (mPickupDropDetails == null) {
                            BookingDateTimeFragment fg = new BookingDateTimeFragment ();
                            ft.replace ( R.id.ly_pick_service_main, fg );
                            ft.addToBackStack ( "" );
                            ft.commit ();
                        }
                        else {
                            BookingDetailsFragment fg = new BookingDetailsFragment ();
                            ft.replace ( R.id.ly_pick_service_main, fg );
                            ft.addToBackStack ( "" );
                            ft.commit ();
                        }

                    }
                break;
        }

    }

}
