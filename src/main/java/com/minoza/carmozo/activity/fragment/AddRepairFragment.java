/*
 * Builds a checklist of the chosen garage's products for the current booking and passes the ticked
 * ones on to the service picker. On view creation it reads the booking from
 * GeneralServiceBookingManager, labels the button by service type, rebuilds earlier picks from the
 * "repair" index list and the saved booster pack, shows a spinner and requests the products. The
 * success callback adds one table row per product and re-ticks a saved pick only when its title
 * still matches. Tick changes keep mSelectedBoosterList, keyed by product index, and mCheckedItems
 * in step. The button writes the picks back to the booking and replaces this screen with
 * PickServiceTypeFragment, passing the indices, count, sel_pack and pickup details along.
 */
package com.minoza.carmozo.activity.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.minoza.carmozo.R;
import com.minoza.carmozo.core.controller.IResponseListener;
import com.minoza.carmozo.core.controller.service.ServiceController;
import com.minoza.carmozo.core.controller.service.VendorDetails;
import com.minoza.carmozo.core.service.GeneralServiceBookingManager;
import com.minoza.carmozo.model.service.VendorProductDetails;
import com.minoza.carmozo.model.service.VendorProductsInfo;
import com.minoza.carmozo.ui.CustomDialog;
import com.minoza.carmozo.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays available repair categories, services and wash packages
 * offered by the chosen garage.
 * <p>
 * Service Categories and service packages are displayed here from
 * the service selected.
 * <p>
 * This can be used to get user inputs for
 * <li> General repair/services </li>
 * <li> Car wash packs </li>
 * <li> Tyre Assist packs </li>
 */
public class AddRepairFragment extends Fragment implements View.OnClickListener{

    @Bind(R.id.tbl_add_repair)
    TableLayout tblAddRepair;
    @Bind(R.id.btn_add_car_repair)
    Button btnAddCar;

    List<VendorProductDetails> mProductList;

    /**
     * Read from the "sel_pack" argument and passed back unchanged to PickServiceTypeFragment;
     * nothing else in this class reads it.
     */
    int mSelPack;
    /**
     * Count of ticked products, seeded from "repair_sel_count" and changed by the tick listener
     * and by dropped restorations; the add button will not move on while it is 0.
     */
    int mCheckedItems = 0;
    private ProgressDialog progressBar;
    /**
     * Ticked products keyed by their row index in mProductList; the same index is the view id
     * given to each row's check box, title, price and info views.
     */
    SparseArray<VendorProductDetails> mSelectedBoosterList = new SparseArray<>();
    Boolean isChecked = false;
    private Integer isFreePickupDrop;
    /**
     * Row indices of the picks, read from the "repair" argument; their order matches the booster
     * pack saved in the booking, and onClick rebuilds the list from mSelectedBoosterList.
     */
    ArrayList<Integer> key;
    private String mTitle;
    private String mDescription;
    /**
     * Received as "pickup_selected" and handed back unchanged in both navigations.
     */
    ArrayList<String> mPickupDetails;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String vendorId = null;
        Double mLatitude  = 0.0;
        Double mLongitude = 0.0;

        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.frag_add_repair, null);
        ButterKnife.bind(this,rootView);

        //Get details from arguments
        Bundle args = getArguments();
        // Without arguments the count stays 0 and key stays null, so no earlier picks are restored
        // below.
        if (args!= null) {
            mSelPack = args.getInt("sel_pack");
            mCheckedItems = args.getInt("repair_sel_count");
            mPickupDetails = args.getStringArrayList("pickup_selected");
            key = args.getIntegerArrayList("repair");
        }

        // All set-up, including the request and the button listener, needs a booking with service
        // details; otherwise the inflated view is returned with nothing filled in.
        if (GeneralServiceBookingManager.getInstance() != null) {
            if (GeneralServiceBookingManager.getServiceDetails() != null) {
                // Picks the button label by service type; doorstep general servicing also gets the
                // services title in the action bar, and unknown types fall back to the repairs
                // label.
                switch (GeneralServiceBookingManager.getServiceDetails().getServiceType()){
                    case "general_servicing":
                        btnAddCar.setText(getResources().getString(R.string.add_repairs));
                        break;

                    case "general_servicing_doorstep":
                        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_services);
                        btnAddCar.setText(getResources().getString(R.string.add_services));
                        break;

                    case "car_repair":
                        btnAddCar.setText(getResources().getString(R.string.add_repairs));
                        break;

                    case "car_wash":
                    case "car_wash_doorstep":
                        btnAddCar.setText(getResources().getString(R.string.add_wash_packs));
                        break;

                    case "tyre_assist":
                        btnAddCar.setText(getResources().getString(R.string.add_wheel_packs));
                        break;

                    default:
                        btnAddCar.setText(getResources().getString(R.string.add_repairs));
                        break;
                }

                ArrayList<VendorProductDetails> mTempBoosterList =
                        GeneralServiceBookingManager.getServiceDetails().getVendorBoosterPack();

                // Pairs each saved index with the product at the same position: keys [0, 3] with
                // booster pack [A, D] give {0: A, 3: D}. Both lists come from an earlier onClick.
                if ((mTempBoosterList != null) && (key != null)) {
                    int count = GeneralServiceBookingManager.getServiceDetails().getVendorBoosterPack().size();
                    // For each key we will get the value from mTempBoosterList and use the same key to set SparseArray
                    // of mSelectedBoosterList
                    for ( int i = 0; i < count; i++) {
                        mSelectedBoosterList.append(key.get(i),mTempBoosterList.get(i));
                    }
                }

                // Shown before the request starts; each of the two callbacks dismisses it.
                progressBar = new ProgressDialog(getActivity());
                progressBar.setCancelable(true);
                progressBar.setMessage(getResources().getString(R.string.please_wait));
                progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressBar.show();

                if (GeneralServiceBookingManager.getServiceDetails().getVendorDetails() != null) {
                    vendorId = GeneralServiceBookingManager.getServiceDetails().getVendorDetails().getVendorId();
                }

                ServiceController serviceController = new ServiceController();
                String serviceType;

                // General servicing fetches the car_repair product list; every other type is
                // requested under its own name.
                if (GeneralServiceBookingManager.getServiceDetails().getServiceType().equals("general_servicing")) {
                    serviceType = "car_repair";
                } else {
                    serviceType  = GeneralServiceBookingManager.getServiceDetails().getServiceType();
                }

                // Coordinates are sent only for bookings whose doorstep flag is 1; every other
                // booking sends 0.0, 0.0.
                if (GeneralServiceBookingManager.getServiceDetails().getIsDoorstep() == 1) {
                    mLatitude = GeneralServiceBookingManager.getServiceDetails().getDoorstepAddress().getGeoAddress().getLat();
                    mLongitude = GeneralServiceBookingManager.getServiceDetails().getDoorstepAddress().getGeoAddress().getLon();
                }

                /**
                 * Based on selected service type and vendor id
                 * Available products and services will be retrieved from server.
                 * Once successful response is obtained then
                 * the available categories will be displayed using check box and a info button.
                 */
                serviceController.getPartnerProducts(serviceType, vendorId, mLatitude, mLongitude, new IResponseListener() {
                    @Override
                    public void onSuccess(Object data) {
                        // Reset on each response so the loop below looks for the first non-zero
                        // free pickup value afresh.
                        isFreePickupDrop = 0;
                        progressBar.dismiss();
                        VendorProductsInfo serviceData = (VendorProductsInfo) data;
                        // For doorstep bookings the booking's vendor is replaced with one built
                        // from the vendor name in the response.
                        if (GeneralServiceBookingManager.getServiceDetails().getIsDoorstep() > 0) {
                            setVendorDetails(serviceData.getVendorInfo());
                        }
                        mProductList    =   serviceData.getVendorProductList();

                        Activity activity = getActivity();
                        // The response can arrive after the fragment has left its activity; then
                        // no rows are built and the empty-list branch below is skipped as well.
                        if (activity != null && isAdded()) {
                            // One dp in pixels, so each multiple below is a size in dp. At density
                            // 3.0, 16 * oneDp is 48 px.
                            int oneDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1,getResources().getDisplayMetrics());

                            for (int i = 0; i < mProductList.size(); i++) {
                                TableRow tr = new TableRow(getContext());
                                CheckBox checkBox = new CheckBox(getContext());
                                // The row index becomes the id of all four views in the row; the
                                // listeners use it to find the product and the row's check box.
                                checkBox.setId(i);
                                checkBox.setWidth(10 * oneDp);
                                if (mSelectedBoosterList.size() > 0) {
                                    // A saved selection is restored only if the product at the
                                    // same index still has the same title. If the list has been
                                    // reordered, the box stays unticked and the entry is dropped.
                                    if (mSelectedBoosterList.get(i) != null) {
                                        String value = mSelectedBoosterList.get(i).getTitle();
                                        String title = mProductList.get(i).getTitle();
                                        if (value.equals(title)) {
                                            // Ticked before the listener is attached below, so
                                            // restoring does not raise mCheckedItems; the restored
                                            // pick is already counted in "repair_sel_count".
                                            checkBox.setChecked(true);
                                        } else {
                                            // Another product stands here now: the old choice goes.
                                            mSelectedBoosterList.remove(i);
                                            mCheckedItems--;
                                        }
                                    }
                                }
                                checkBox.setPadding(16 * oneDp, 16 * oneDp, 0 * oneDp, 16 * oneDp);
                                TextView titleView = new TextView(getContext());
                                titleView.setId(i);
                                titleView.setText(mProductList.get(i).getTitle());
                                titleView.setTextSize(18);
                                titleView.setWidth(170 * oneDp);
                                titleView.setPadding(16 * oneDp, 16 * oneDp, 0 * oneDp, 16 * oneDp);
                                TextView priceView = new TextView(getContext());
                                // A positive price shows with the R.string.Rs prefix, e.g. "250";
                                // "0" or a negative price leaves the cell blank. The price string
                                // has to parse as a float.
                                if (Float.parseFloat(mProductList.get(i).getPrice()) > 0){
                                    priceView.setText(getResources().getString(R.string.Rs) + mProductList.get(i).getPrice());
                                }else {
                                    priceView.setText("");
                                }
                                priceView.setId(i);
                                priceView.setTextSize(18);
                                priceView.setWidth(60 * oneDp);
                                priceView.setPadding(16 * oneDp, 16 * oneDp, 0 * oneDp, 16 * oneDp);
                                final ImageView infoView = new ImageView(getContext());
                                infoView.setId(i);
                                // An empty description gets the disabled icon, and clicking that
                                // icon opens no dialog.
                                if (mProductList.get(i).getDescription().length() > 0) {
                                    infoView.setImageResource(R.drawable.info);
                                } else {
                                    infoView.setImageResource(R.drawable.info_disable);
                                }
                                infoView.setPadding(0 * oneDp, 20 * oneDp, 16 * oneDp, 16 * oneDp);
                                infoView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Finds the product whose index equals the clicked view's
                                        // id and shows its title and description in a dialog, but
                                        // only when the description is not empty.
                                        for (int i = 0; i < mProductList.size(); i++) {
                                            if (v.getId() == i) {
                                                if (mProductList.get(i).getDescription().length() > 0) {
                                                    CustomDialog cdd = new CustomDialog(getActivity(), mProductList.get(i).getTitle(), mProductList.get(i).getDescription(), getResources().getString(R.string.popup_okay),15);
                                                    cdd.show();
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                });

                                // The check box is added first so that a lookup by the shared id
                                // inside this row reaches it before the title, price and info
                                // views.
                                tr.addView(checkBox);
                                tr.addView(titleView);
                                tr.addView(priceView);
                                tr.addView(infoView);

                                titleView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Tapping the title toggles the row's check box, which in
                                        // turn fires the tick listener below.
                                        View row = (View)v.getParent();
                                        Integer id  = v.getId();
                                        CheckBox cb = (CheckBox)row.findViewById(id);
                                        cb.setChecked(!cb.isChecked());
                                    }
                                });

                                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        // Keeps map and counter in step: ticking rows 0 and 2
                                        // gives {0: P0, 2: P2} and a count of 2; then unticking
                                        // row 0 leaves {2: P2} and 1.
                                        if(isChecked){
                                            Log.d("Carmozo", "IsChecked true Checkbox button id "+buttonView.getId() + " "+mCheckedItems);
                                            mSelectedBoosterList.append(buttonView.getId(),mProductList.get(buttonView.getId()));
                                            mCheckedItems++;
                                        }else {
                                            Log.d("Carmozo", "IsChecked false Checkbox button id "+buttonView.getId()+ " "+mCheckedItems);
                                            mSelectedBoosterList.remove(buttonView.getId());
                                            mCheckedItems--;
                                        }

                                    }
                                });
                                // Each row is wrapped to its content with a 16 dp left margin.
                                TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
                               tableRowParams.leftMargin = 16 * oneDp;
                                tblAddRepair.addView(tr, tableRowParams);
                                // Runs once per row, so with an empty product list the button's
                                // visibility is left as the layout set it.
                                btnAddCar.setVisibility(View.VISIBLE);
                                // In non-doorstep bookings, takes free pickup values row by row
                                // until one is non-zero and stores it in the booking: values 0, 0,
                                // 1, 0 leave 1 from the third row. If all are 0 the booking keeps
                                // 0.
                                if (isFreePickupDrop==0) {
                                    if (GeneralServiceBookingManager.getServiceDetails().getIsDoorstep() == 0) {
                                        isFreePickupDrop = mProductList.get(i).getFreePickDropValue();
                                        GeneralServiceBookingManager.getServiceDetails().setIsFreePickDrop(isFreePickupDrop);
                                    }
                                }
                            }
                            // An empty list sends the user back to PickServiceTypeFragment with
                            // the current count, pack and pickup details, but no "repair" indices.
                            if (mProductList.size() == 0) {

                                progressBar.dismiss();
                                Activity currentActivity = getActivity();
                                if (currentActivity != null && isAdded()) {
                                    Toast.makeText(getContext(), "No Products are available", Toast.LENGTH_SHORT).show();
                                }
                                clearBackStack();

                                FragmentManager fm = getActivity().getSupportFragmentManager();
                                FragmentTransaction ft = fm.beginTransaction();
                                PickServiceTypeFragment fg = new PickServiceTypeFragment();
                                Bundle args = new Bundle();
                                args.putString("service_type", GeneralServiceBookingManager.getServiceDetails().getServiceType());
                                args.putInt("repair_sel_count",mCheckedItems);
                                args.putInt("sel_pack",mSelPack);
                                args.putStringArrayList("pickup_selected", mPickupDetails);
                                fg.setArguments(args);
                                ft.replace(R.id.ly_pick_service_main, fg);
                                // Allowing state loss lets this run even when the response lands
                                // after the activity has saved its state.
                                ft.commitAllowingStateLoss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        LogUtils.LOGD("Carmozo", "@@@getProducts failed");
                        progressBar.dismiss();
                        Activity activity = getActivity();
                        if (activity != null && isAdded()) {
                            Toast.makeText(getContext(), "Not able to retrieve products", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Attached right away, before the products arrive, so a click can come while the
                // table is still empty.
                btnAddCar.setOnClickListener(this);
            }
        }
        return rootView;
    }


    @Override
    public void onClick(View v) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Reset on every click; for the add button it is refilled from mSelectedBoosterList below.
        key = new ArrayList<>();
        if (v.getId() == R.id.btn_add_car_repair) {
            // With nothing ticked the user stays on this screen and gets a toast.
            if (mCheckedItems == 0){
                Toast.makeText(getContext(), "No categories are selected" , Toast.LENGTH_SHORT).show();
            }else {
                Log.d("Carmozo", "Clicked items" + mCheckedItems);

                Bundle  mBundle = new Bundle();
                ArrayList<VendorProductDetails> mTempBoosterList = new ArrayList<>(mSelectedBoosterList.size());
                // SparseArray keeps keys in ascending order, so key and the booster list come out
                // sorted by row index: {3: D, 0: A} gives keys [0, 3] and packs [A, D]. This
                // pairing is what onCreateView restores from.
                for ( int i =0 ; i < mSelectedBoosterList.size(); i++ ) {
                    key.add(i, mSelectedBoosterList.keyAt(i));
                    mTempBoosterList.add(mSelectedBoosterList.valueAt(i));
                }
                // Overwrites the booking's booster pack with just the ticked products.
                GeneralServiceBookingManager.getServiceDetails().setVendorBoosterPack(mTempBoosterList);
                // The stack is emptied and this replace is not added to it, so back does not
                // return to this list.
                clearBackStack();
                PickServiceTypeFragment fg = new PickServiceTypeFragment();
                Bundle args = new Bundle();
                args.putInt("repair_sel_count",mCheckedItems);
                args.putInt("sel_pack",mSelPack);
                args.putIntegerArrayList("repair", key);
                args.putStringArrayList("pickup_selected", mPickupDetails);
                args.putString("service_type", GeneralServiceBookingManager.getServiceDetails().getServiceType());
                fg.setArguments(args);
                ft.replace(R.id.ly_pick_service_main, fg);
                ft.disallowAddToBackStack();
                ft.commitAllowingStateLoss();
            }
        } else {
            Log.d("Carmozo", "others Clicked");
        }
    }

    /**
     * Helper method to remove all stacked fragments
     */

    private void clearBackStack() {
        // Pops back to and including the first entry, which empties the whole stack; with no
        // entries it does nothing.
        FragmentManager manager = getActivity().getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry first = manager.getBackStackEntryAt(0);
            manager.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Runs only when the response carries vendor info; the new details hold just the name, with
     * null for the other two constructor arguments.
     */
    private void setVendorDetails(VendorProductsInfo.VendorInfo data) {
        if (data != null) {
            VendorDetails vendorDetails = new VendorDetails(null,data.getName(),null);
            GeneralServiceBookingManager.getServiceDetails().setVendorDetails(vendorDetails);
        }
    }

}
