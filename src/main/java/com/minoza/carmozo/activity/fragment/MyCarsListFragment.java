/*
 * Lists the user's vehicles from the stored user profile in a RecyclerView and opens
 * MyCarsItemInfoFragment for a tapped row. The add button or frame starts AddVehicleActivity while
 * fewer than three cars are listed. vlist is built in onCreateView in the vehicle map's iteration
 * order. The same list backs the adapter and the position lookup in onItemClick, so a tapped
 * position maps to the vehicle shown there.
 */
package com.minoza.carmozo.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.minoza.carmozo.R;
import com.minoza.carmozo.activity.AddVehicleActivity;
import com.minoza.carmozo.adapter.MyCarsListAdapter;
import com.minoza.carmozo.adapter.RecyclerItemClickListener;
import com.minoza.carmozo.db.PersistenceManager;
import com.minoza.carmozo.model.Vehicle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyCarsListFragment extends Fragment implements RecyclerItemClickListener.OnItemClickListener, View.OnClickListener {

	@Bind(R.id.recycler_view) RecyclerView lvMyCarsList;
	@Bind(R.id.btnAddCar) 	Button btnAddCar;
	@Bind(R.id.fmeAddCar) FrameLayout fmeAddCar;
	/**
	 * After onCreateView, this equals vlist.size(). onClick uses it for the three-car limit.
	 */
	private int mNumOfCars = 0;
	List<Vehicle> vlist;
	private RecyclerView.Adapter mAdapter;
	private RecyclerView.LayoutManager mLayoutManager;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_my_cars_list, null);
		ButterKnife.bind(this, view);

		// use a linear layout manager
		mLayoutManager = new LinearLayoutManager(getActivity());
		lvMyCarsList.setLayoutManager(mLayoutManager);
		lvMyCarsList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), this));

		// Both the count and the list are reset on each view creation, so a recreated view does
		// not count cars twice.
		mNumOfCars = 0;
		vlist = new ArrayList<>();

		Map<String,Vehicle> vehicleMap = PersistenceManager.getInstance().getUserProfile().getVehicles();
		// Rows appear in the map's iteration order.
		for(Map.Entry<String,Vehicle> entry : vehicleMap.entrySet()) {
			vlist.add(entry.getValue());
			mNumOfCars++;
		}


		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int dpi = metrics.densityDpi;

		 // The screen density is passed to the adapter along with the list.
		 mAdapter = new MyCarsListAdapter(vlist, dpi);
		lvMyCarsList.setAdapter(mAdapter);

		fmeAddCar.setOnClickListener(this);
		btnAddCar.setOnClickListener(this);

		return view;
	}

	@Override
	public void onItemClick(View view, int position) {

		// The feed container is emptied before the detail fragment replaces it.
		FrameLayout layout = (FrameLayout)getActivity().findViewById(R.id.ly_feed_list_main);
		layout.removeAllViewsInLayout();
		 FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		MyCarsItemInfoFragment fg = new MyCarsItemInfoFragment();

		Bundle bundle = new Bundle();

		// The keys match those MyCarsItemInfoFragment reads. car_make carries the model id as a
		// string.
		bundle.putString("car_variant", vlist.get(position).getVariantId());
		bundle.putInt("car_yom", vlist.get(position).getYom());
		bundle.putLong("car_dist_run",vlist.get(position).getDistance());
		bundle.putString("car_profile_id", vlist.get(position).getPrivateId());
		bundle.putString("car_color", vlist.get(position).getColor());
		bundle.putString("car_reg_no", vlist.get(position).getRegno());
		bundle.putString("car_make_name", vlist.get(position).getName());
		bundle.putString("fuel_type", vlist.get(position).getFueltype());
		bundle.putString("car_last_service", vlist.get(position).getLastService());
		bundle.putString("car_img_url", vlist.get(position).getUrl());
		bundle.putString("car_make", String.valueOf(vlist.get(position).getModelId()));
		fg.setArguments(bundle);
		ft.replace(R.id.ly_feed_list_main, fg);
		// Back from the detail screen returns to this list.
		ft.addToBackStack("");
		ft.commitAllowingStateLoss();

	}

	@Override
	public void onClick(View v) {
		int nId = v.getId();

		if( (nId == R.id.fmeAddCar) || (nId == R.id.btnAddCar) ) {
			// With 2 cars, the add screen opens. With 3 or more, only the toast is shown.
			if(mNumOfCars < 3) {
				Intent intent = new Intent(getActivity(),AddVehicleActivity.class);
				// The add screen starts with CLEAR_TOP and SINGLE_TOP, and the current activity is
				// finished.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				getActivity().finish();
			} else {
				Toast.makeText(getActivity(),"Maximum Limit is reached",Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After unbinding, the bound fields are null, which is why onDestroy checks lvMyCarsList
		// first.
		ButterKnife.unbind(this);
	}

	@Override
	public void onDestroy(){

		// Detaches row views before the fragment is destroyed, while they are still bound.
		if (lvMyCarsList != null) {
			lvMyCarsList.removeAllViews();
		}
		System.gc();
		super.onDestroy();
	}
}
