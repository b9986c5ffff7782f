/*
 * Shows the profile screen: building the view paints the host's support action bar with a layered
 * colour background and the profile title, then inflates the profile-info layout and binds it with
 * ButterKnife. Clicks routed to this fragment are only logged, with one message for the
 * add-car-details button and another for any other view.
 */
package com.minoza.carmozo.activity.fragment;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class MyProfileFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Drawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.darkColorPrimary));
        Drawable bottomDrawable = new ColorDrawable(getResources().getColor(android.R.color.transparent));

        // Layers draw in array order, so the transparent layer sits over the primary-dark colour
        // and the bar shows that colour. The casts below need the host to be an AppCompatActivity
        // that has a support action bar.
        LayerDrawable ld = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(ld);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.my_profile);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_my_profile_info, null);
        ButterKnife.bind(this,view);

        return view;
    }

    @Override
    public void onClick(View v) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        fm.beginTransaction();
            if(v.getId() == R.id.btnAddCarDetails){
                Log.d("Carmozo","ADD Details Clicked");
            }else {
                Log.d("Carmozo","others Clicked");
            }
    }

}
