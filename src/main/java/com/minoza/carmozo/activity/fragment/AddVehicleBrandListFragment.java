/*
 * Shows the vehicle brands from the server in a list and opens the model list for the brand the
 * user taps. onCreateView builds the list, shows a spinner and starts the brand request; the
 * callbacks dismiss the spinner, then fill the list or show a toast, and onDestroyView dismisses
 * the spinner if the view goes first. A tap passes the brand's id and name to
 * AddVehicleModelListFragment and puts the move on the back stack.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.minoza.carmozo.R;
import com.minoza.carmozo.adapter.RecyclerItemClickListener;
import com.minoza.carmozo.adapter.VehicleBrandAdapter;
import com.minoza.carmozo.core.controller.IResponseListener;
import com.minoza.carmozo.core.controller.user.UserProfileController;
import com.minoza.carmozo.model.vehicle.VehicleModelInfo;

import java.util.List;

public class AddVehicleBrandListFragment extends Fragment implements RecyclerItemClickListener.OnItemClickListener {
    @Bind(R.id.add_car_brand_list)
    RecyclerView lvCarBrandList;

    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;
    private ProgressDialog progressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu below to be called.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.frag_add_vehicle_brand_list, null);
        ButterKnife.bind(this,rootView);

        lvCarBrandList.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getActivity());
        lvCarBrandList.setLayoutManager(mLayoutManager);

        // Row taps reach onItemClick below through this touch listener, with the tapped row view
        // and its position.
        lvCarBrandList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), this));

        progressBar = new ProgressDialog(getActivity());
        progressBar.setCancelable(true);
        progressBar.setMessage(getResources().getString(R.string.receive_carbrands));
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelable, so the user can dismiss it while the request runs.
        progressBar.show();
        // Started only after the spinner is shown, since both callbacks dismiss it.
        requestCarModels();
        return rootView;
    }

    /** A spinner still showing goes with the view; the request's callbacks find it gone. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (progressBar != null) {
            progressBar.dismiss();
            progressBar = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.activity_add_car, menu);
    }

    /**
     * Each call makes a new controller and request; on success a new adapter replaces any earlier
     * one.
     */
    void requestCarModels() {
        UserProfileController vehicleProfile = new UserProfileController();
        vehicleProfile.getCarModels(new IResponseListener() {
            @Override
            public void onSuccess(Object data) {
                // Dismiss errors are swallowed, and the finally block nulls the field either way
                // so onDestroyView and later callbacks skip dismissing it again.
                try {

                    if (progressBar != null && progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                } catch (IllegalArgumentException e ) {
                } catch (Exception e ) {
                } finally {
                    progressBar = null;
                }
                // The data is cast unchecked; each element has to be a VehicleModelInfo for the
                // adapter and for onItemClick.
                List<VehicleModelInfo> dataList = (List)data;
                mAdapter = new VehicleBrandAdapter(dataList);
                lvCarBrandList.setAdapter(mAdapter);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                try {
                    if (progressBar != null && progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                } catch (IllegalArgumentException e) {
                } catch (Exception e) {
                } finally {
                    progressBar = null;
                }
                // The toast is shown only while the fragment is attached, since getContext() needs
                // the activity.
                if (isAdded()) {
                    Toast.makeText(getContext(), "Network error, please try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        AddVehicleModelListFragment fg = new AddVehicleModelListFragment();
        Bundle args = new Bundle();
        // The brand comes from the tapped row's tag, which has to hold a VehicleModelInfo.
        VehicleModelInfo carModel = (VehicleModelInfo) view.getTag();
        // The model list receives the brand id as "car_make" and its display name as
        // "car_make_name".
        args.putString("car_make", carModel.getVehicleId());
        args.putString("car_make_name", carModel.getVehicleName());
        fg.setArguments(args);
        // Kept on the back stack so back returns to this brand list.
        ft.addToBackStack("");
        ft.replace(R.id.ly_addVehicle_main, fg);
        ft.commitAllowingStateLoss();
    }
}
