/*
 * Shows PreferredCentreListFragment inside the ly_addPref_main container and keeps the soft
 * keyboard hidden. The fragment is added in onCreate through a single transaction.
 */
package com.minoza.carmozo.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;
import com.minoza.carmozo.activity.fragment.PreferredCentreListFragment;
import com.minoza.carmozo.base.BaseAppCompactActivity;

public class PreferredCentreActivity extends BaseAppCompactActivity {

    public final String TAG = PreferredCentreActivity.class
            .getSimpleName();
    private boolean isUserRegistration;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pref_centre);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        ButterKnife.bind(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        PreferredCentreListFragment fg = new PreferredCentreListFragment();
        ft.add(R.id.ly_addPref_main, fg);
        // The transaction is kept off the back stack, so Back leaves the activity instead of
        // removing the fragment.
        ft.disallowAddToBackStack();
        ft.commit();
    }
}
