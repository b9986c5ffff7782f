/*
 * Binds the six row views of a POIItemViewHolder by id and releases them. The holder's constructor
 * calls ButterKnife.bind, which uses this class to find each required view inside the row and cast
 * it to the field's type. A missing id or a wrong view class fails at that point with the quoted
 * field name in the message. unbind nulls the same six fields, so the holder no longer references
 * any of the row's views.
 */
package com.minoza.carmozo.poi;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class POIListFragment$POIItemViewHolder$$ViewBinder<T extends POIListFragment.POIItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.textName, "field 'txtName'");
        target.txtName = (TextView) finder.castView(view, R.id.textName, "field 'txtName'");
        view = (View) finder.findRequiredView(source, R.id.textLocation, "field 'txtLocation'");
        target.txtLocation = (TextView) finder.castView(view, R.id.textLocation, "field 'txtLocation'");
        view = (View) finder.findRequiredView(source, R.id.txtAway, "field 'txtAway'");
        target.txtAway = (TextView) finder.castView(view, R.id.txtAway, "field 'txtAway'");
        view = (View) finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
        target.imageView = (ImageView) finder.castView(view, R.id.imageView, "field 'imageView'");
        view = (View) finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'");
        target.ratingBar = (RatingBar) finder.castView(view, R.id.ratingBar, "field 'ratingBar'");
        view = (View) finder.findRequiredView(source, R.id.txtReview, "field 'txtReview'");
        target.txtReview = (TextView) finder.castView(view, R.id.txtReview, "field 'txtReview'");
    }

    @Override
    public void unbind(T target) {
        target.txtName = null;
        target.txtLocation = null;
        target.txtAway = null;
        target.imageView = null;
        target.ratingBar = null;
        target.txtReview = null;
    }
}
