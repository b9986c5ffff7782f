/*
 * Shows a point of interest's name, travel time, rating, review count, phone, address and working
 * hours as a fragment card. onCreateView inflates the card layout and binds its views through the
 * generated binder. updateView then fills those views from a POIRoute, and setOnTouchListener
 * attaches a handler to the inflated root. Both read state set in onCreateView, so they must be
 * called only after the view exists.
 */
package com.minoza.carmozo.views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.minoza.carmozo.R;
import com.minoza.carmozo.poi.POIRoute;

public class POIDetailsCard extends Fragment {
    @Bind(R.id.txtName) TextView txtName;
    @Bind(R.id.txtAway) TextView txtAway;
    @Bind(R.id.address) POIInfoView addressView;
    @Bind(R.id.contact) POIInfoView contact;
    @Bind(R.id.workHours) POIInfoView workHours;
    @Bind(R.id.txtReview) TextView txtReview;
    @Bind(R.id.ratingBar) RatingBar ratingBar;
    /**
     * Root of the inflated card, kept so setOnTouchListener can reach it later.
     */
    private View contentView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means layout parameters on the layout's root element are
        // not applied.
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.poi_details_card, null);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    public void updateView(POIRoute info) {
        txtName.setText(info.poiInfo.getName());
        // A duration of "12 Mins" becomes "12 mins away".
        txtAway.setText(info.duration.toLowerCase().concat(" away"));
        // A rating of zero or below hides both the stars and the review count; INVISIBLE keeps
        // their space so the layout does not shift.
        if (info.poiInfo.getRating() > 0.0f) {
            ratingBar.setVisibility(View.VISIBLE);
            txtReview.setVisibility(View.VISIBLE);
            ratingBar.setRating(info.poiInfo.getRating());
            txtReview.setText(String.valueOf(info.poiInfo.getTotalReviews()));
        }
        else {
            txtReview.setVisibility(View.INVISIBLE);
            ratingBar.setVisibility(View.INVISIBLE);
        }
        contact.setInfo(R.drawable.phonenumber, info.poiInfo.getContactNo());
        addressView.setInfo(R.drawable.location, info.poiInfo.getAddress());
        workHours.setInfo(R.drawable.time2, info.poiInfo.getWorkingHours());
    }

    /**
     * Throws if called before onCreateView, since contentView is still null then.
     */
    public void setOnTouchListener(View.OnTouchListener contentOnTouchListener) {
        this.contentView.setOnTouchListener(contentOnTouchListener);
    }
}
