/*
 * Shows the variants for one vehicle make and opens the next form step when one is tapped. The
 * make id and name come from the fragment arguments. onCreateView sets up the list, the progress
 * dialog and the tap listener, then calls requestCarVariant. That request's callback dismisses the
 * dialog and, on success, installs a VehicleModelAdapter. onItemClick passes the make data and the
 * tapped variant to AddVehicleOtherInfoFragment through its argument bundle.
 */
package com.minoza.carmozo.activity.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.minoza.carmozo.R;
import com.minoza.carmozo.adapter.RecyclerItemClickListener;
import com.minoza.carmozo.adapter.VehicleModelAdapter;
import com.minoza.carmozo.core.controller.IResponseListener;
import com.minoza.carmozo.core.controller.user.UserProfileController;
import com.minoza.carmozo.model.vehicle.VehicleVariantInfo;
import com.minoza.carmozo.util.LogUtils;

import java.util.List;

public class AddVehicleModelListFragment extends Fragment implements RecyclerItemClickListener.OnItemClickListener {

    @Bind(R.id.add_car_brand_list)
    RecyclerView lvCarModelList;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private ProgressDialog progressBar;
    private String mMakeId;
    private String mMakeName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts this fragment into options-menu callbacks.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_add_vehicle_model_list, null);
        // Must run before lvCarModelList is touched; until it runs the bound field is null.
        ButterKnife.bind(this, view);
        lvCarModelList.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        lvCarModelList.setLayoutManager(mLayoutManager);
        // The dialog is created before requestCarVariant is called below, because that method
        // calls show() on it straight away.
        progressBar = new ProgressDialog(getActivity());
        progressBar.setCancelable(true);
        progressBar.setMessage(getResources().getString(R.string.receive_carmodels));
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        lvCarModelList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), this));

        // Both keys are read as given and later forwarded unchanged in onItemClick.
        Bundle bundle = getArguments();
        mMakeId = bundle.getString("car_make");
        mMakeName = bundle.getString("car_make_name");

        requestCarVariant(mMakeId);
        return view;
    }

    /**
     * Shows the spinner, then asks UserProfileController for the variants of makeID. Both the
     * success and failure callbacks dismiss the spinner.
     */
    void requestCarVariant(String makeID) {
        progressBar.show();

        UserProfileController vehicleProfile = new UserProfileController();
        vehicleProfile.getCarVariant(makeID, new IResponseListener() {
            @Override
            public void onSuccess(Object object) {
                // Dismisses only while the dialog is still showing, so a spinner the user already
                // cancelled is left alone.
                if (progressBar != null && progressBar.isShowing()) {
                    progressBar.dismiss();
                }

                 // The success payload is taken to be a list of VehicleVariantInfo; the cast is
                 // unchecked.
                 List<VehicleVariantInfo> variantList = (List<VehicleVariantInfo>)object;

                for (int i = 0, len = variantList.size(); i < len; i++) {
                    LogUtils.LOGD("AddVehicleModelListFragment", variantList.get(i).getVariantName() + " " +
                            variantList.get(i).getVariantImageUrl() + "\n");
                }
                // Each successful response builds a fresh adapter, which replaces any list shown
                // before.
                mAdapter = new VehicleModelAdapter(variantList);
                lvCarModelList.setAdapter(mAdapter);
            }

            @Override
            public void onFailure(int errCode, String errResponse) {
                if (progressBar != null && progressBar.isShowing()) {
                    progressBar.dismiss();
                }
                LogUtils.LOGD("AddVehicleModelListFragment", "Failed error code : " + errCode);
            }
        });

    }

    @Override
    public void onItemClick(View view, int position) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        AddVehicleOtherInfoFragment fg = new AddVehicleOtherInfoFragment();
        Bundle bundle = new Bundle();
        // Expects the tapped row view to carry its VehicleVariantInfo as its tag.
        VehicleVariantInfo variant = (VehicleVariantInfo) view.getTag();
        bundle.putString("car_make", mMakeId);
        bundle.putString("car_make_name", mMakeName);
        bundle.putString("car_variant", variant.getVariantId());
        bundle.putString("car_variant_name", variant.getVariantName() );
        bundle.putString("car_variant_url", variant.getVariantImageUrl());
        fg.setArguments(bundle);
        ft.addToBackStack("");
        ft.replace(R.id.ly_addVehicle_main, fg);
        // Unlike commit(), this does not throw if the activity state is already saved, but the
        // transaction can be lost if that state is later restored.
        ft.commitAllowingStateLoss();

    }
}
