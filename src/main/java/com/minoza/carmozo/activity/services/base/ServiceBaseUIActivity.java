/*
 * Adds on-screen controls to the partner search: a map/list toggle, a strip showing the selected
 * POI, a swipe-in details card and a floating action button. onCreate sets the layout and then
 * calls initializeViews, which finds the fragments and views and hides the list and card, so every
 * other method relies on those fields being set first. The superclass's lastSelection drives the
 * UI: it decides whether the strip shows and where the button is anchored. onMarkerSelected and
 * resetSelectedPOI re-run anchorFab after it changes. One GestureDetector serves both the strip
 * and the card.
 */
package com.minoza.carmozo.activity.services.base;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.minoza.carmozo.R;
import com.minoza.carmozo.core.service.GeneralServiceBookingManager;
import com.minoza.carmozo.poi.POIActivity;
import com.minoza.carmozo.poi.POIListFragment;
import com.minoza.carmozo.poi.POIRoute;
import com.minoza.carmozo.views.POIDetailsCard;

import java.util.List;

public abstract class ServiceBaseUIActivity extends ServiceBaseActivity {

    private FloatingActionButton fab;
    private POIListFragment listFragment;
    private POIDetailsCard detailsCard;
    private POIListFragment.POIItemViewHolder selectedPOI;

    private GestureDetector cardListener;
    private GestureDetector detailCardListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi);
        initializeViews();
    }

    /**
     * Swaps between map and list; the button icon shows the view a tap will switch to. The strip
     * returns with the map only when something is selected, and it is hidden while the list is up.
     * commitAllowingStateLoss avoids an exception when this runs after the state is saved.
     */
    public void onToggle(View v) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mapFragment.isHidden()) {
            ft.hide(listFragment);
            ft.show(mapFragment);
            fab.setImageResource(R.drawable.listview);
            if(lastSelection != null) {
                selectedPOI.show();
            }
        } else {
            fab.setImageResource(R.drawable.map);
            selectedPOI.hide();
            ft.show(listFragment);
            ft.hide(mapFragment);
        }
        ft.commitAllowingStateLoss();
        anchorFab();
    }

    /**
     * Opening fills the card from lastSelection and hides the strip and button so the card has the
     * screen; closing brings both back.
     */
    private void onToggleDetailsCard() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (detailsCard.isHidden()) {
            detailsCard.updateView(lastSelection);
            ft.setCustomAnimations(R.anim.slide_in_top,R.anim.slide_in_down);
            ft.show(detailsCard).commit();
            selectedPOI.hide();
            fab.hide();
        } else {
            ft.hide(detailsCard).commit();
            fab.show();
            selectedPOI.show();
        }

    }

    /**
     * With nothing selected the button sits in the bottom-right corner with margins of 20 left, 40
     * right and 40 bottom pixels. With a selection it is anchored to the top end of the strip, so
     * it rides just above it. The params are set again so the layout picks up the change.
     */
    void anchorFab() {

        CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
        p.anchorGravity = Gravity.END;

        if(lastSelection == null) {
            p.gravity = Gravity.BOTTOM | Gravity.END;
            p.setAnchorId(View.NO_ID);
            p.setMargins(20,0,40,40);
        } else {
            p.setAnchorId(R.id.selectedPoiView);
            p.setMargins(0,0,0,30);
            p.gravity = Gravity.TOP;
        }
        fab.setLayoutParams(p);
    }

    void updateSelectedPOIInfo(POIRoute route) {
        if(route != null) {
            selectedPOI.show();
            selectedPOI.updateWithRoute(route);
        } else {
            selectedPOI.hide();
        }
    }

    @Override
    protected void resetSelectedPOI() {
        super.resetSelectedPOI();
        updateSelectedPOIInfo(null);
        anchorFab();
    }

    @Override
    protected void onRoutesFetched(List<POIRoute> routes) {
        super.onRoutesFetched(routes);
        listFragment.updateWithData(routes);
    }

    /**
     * Skips the fragment work when the activity is finishing, since it can already be closing when
     * a search result arrives; otherwise it hides the list, strip and button so only the error
     * state remains.
     */
    @Override
    protected void showError() {
        super.showError();
        if(!isFinishing()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(listFragment);
            ft.commitAllowingStateLoss();
            selectedPOI.hide();
            fab.hide();
        }
    }

    @Override
    protected void onMarkerSelected(POIRoute selected) {
        super.onMarkerSelected(selected);
        updateSelectedPOIInfo(selected);
        anchorFab();
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        FragmentManager fm = getSupportFragmentManager();
        listFragment = (POIListFragment)fm.findFragmentById(R.id.listFragment);
        detailsCard = (POIDetailsCard)fm.findFragmentById(R.id.poiDetailsCard);

        // Hide fragments by default as they'll be shown only on user action
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(listFragment).hide(detailsCard).commit();

        View v = findViewById(R.id.selectedPoiView);
        selectedPOI = new POIListFragment.POIItemViewHolder(getApplicationContext(), v);
        selectedPOI.hide();

        fab = (FloatingActionButton) findViewById(R.id.fab);
        anchorFab();
        // onDown returns true so the detector keeps receiving the rest of the gesture; a confirmed
        // single tap posts the selection, and a fling opens or closes the details card.
        this.detailCardListener = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A tap with nothing selected is still consumed but does nothing. As with a
                // list row, a partner picked here is not the customer's preferred centre.
                if(lastSelection != null) {
                    GeneralServiceBookingManager.getInstance().getServiceDetails().setCustomerPreferCentre(0);
                    POIActivity.postSelected(lastSelection);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                onToggleDetailsCard();
                return true;
            }
        });


        // The strip and the card feed the same detector, so a fling on either toggles the card.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detailCardListener.onTouchEvent(event);
            }
        });

        detailsCard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detailCardListener.onTouchEvent(event);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes an open details card before it leaves the screen.
        if (detailsCard.isHidden()) {
            super.onBackPressed();
        } else {
            onToggleDetailsCard();
        }
    }

}
