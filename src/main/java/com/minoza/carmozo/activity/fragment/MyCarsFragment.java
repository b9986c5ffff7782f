/*
 * Hosts the car list screen. On first creation it puts a MyCarsListFragment into the
 * ly_feed_list_main container through the fragment manager. onCreateView gives the action bar a
 * primary color background and the My Cars title, then inflates the frag_my_cars layout and
 * returns it.
 */
package com.minoza.carmozo.activity.fragment;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.minoza.carmozo.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class MyCarsFragment extends Fragment {
    @Bind(R.id.fmeAddCar)
    FrameLayout frame;

    public MyCarsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The transaction is skipped when state is being restored, because the fragment manager
        // brings the list fragment back itself and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            MyCarsListFragment fg = new MyCarsListFragment();
            ft.replace(R.id.ly_feed_list_main, fg);
            // Keeps the replacement out of the back stack, so pressing back does not undo it and
            // show the container empty.
            ft.disallowAddToBackStack();
            ft.commit();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Layers the primary dark color under a transparent layer, so the bar shows only the
        // primary color.
        Drawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.darkColorPrimary));
        Drawable bottomDrawable = new ColorDrawable(getResources().getColor(android.R.color.transparent));
        LayerDrawable ld = new LayerDrawable(new Drawable[]{colorDrawable, bottomDrawable});
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(ld);
        // Inflated with no parent, so the root's layout parameters from the XML are not applied.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_my_cars, null);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.my_cars);
        return view;
    }

}
