/*
 * Shows fetched POI routes as a scrolling list and turns a row tap into a selection event.
 * updateWithData installs a POIItemViewAdapter whose rows are POIItemViewHolder instances. The
 * adapter adds one trailing row that the holder hides. A tap goes through
 * RecyclerItemClickListener to onItemClick, which resets the booking's preferred-centre value and
 * posts the route through POIActivity.postSelected. The header row opens PreferredCentreActivity
 * except for three service types.
 */
package com.minoza.carmozo.poi;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.minoza.carmozo.R;
import com.minoza.carmozo.activity.PreferredCentreActivity;
import com.minoza.carmozo.adapter.RecyclerItemClickListener;
import com.minoza.carmozo.core.service.GeneralServiceBookingManager;
import com.minoza.carmozo.util.LetterTileProvider;

import java.util.List;

public class POIListFragment extends Fragment implements RecyclerItemClickListener.OnItemClickListener {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, and ButterKnife then fills lyPrefCentre, listView
        // and txtResults, which the code below relies on.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.poi_list_fragment, null);
        ButterKnife.bind(this, view);


        // When the booking manager, its service details or the service type is null, the
        // preferred-centre row stays visible but has no click action.
        if(GeneralServiceBookingManager.getInstance()!=null &&  GeneralServiceBookingManager.getInstance().getServiceDetails()!=null ){
            if(GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType() !=null  ) {
                // For fuel_stations, car_wash and tyre_assist the row is made INVISIBLE, which
                // keeps its space in the layout. Any other type opens PreferredCentreActivity on
                // tap.
                if (GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType().equals("fuel_stations") || GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType().equals("car_wash") || GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType().equals("tyre_assist")) {
                    lyPrefCentre.setVisibility(View.INVISIBLE);
                } else {
                    lyPrefCentre.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent mIntent = new Intent(getActivity(), PreferredCentreActivity.class);
                            startActivity(mIntent);
                        }
                    });
                }

            }

        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Row taps reach onItemClick by position through this touch listener rather than through
        // per-row click listeners.
        listView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), this));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, so updateWithData must not be called once the view is destroyed.
        ButterKnife.unbind(this);
    }

    private POIItemViewAdapter adapter;


    /**
     * A null or empty list leaves the previous adapter and result count in place. For example,
     * five routes give "5 Search Results" and six rows, the last of them hidden.
     */
    public void updateWithData(final List<POIRoute> poiRoutes) {
        if (poiRoutes != null && poiRoutes.size() > 0) {
            listView.setAdapter(adapter = new POIItemViewAdapter(getContext(), poiRoutes));
            txtResults.setText(poiRoutes.size()+" Search Results");
        }
    }

    /**
     * Resets the booking's preferred-centre value to 0 before posting. The trailing row maps to
     * null and posts nothing. No rows exist before updateWithData sets the adapter, so adapter is
     * set whenever a tap arrives.
     */
    @Override
    public void onItemClick(View view, int position) {
        if(GeneralServiceBookingManager.getInstance()!=null && GeneralServiceBookingManager.getInstance().getServiceDetails()!=null ){
            GeneralServiceBookingManager.getInstance().getServiceDetails().setCustomerPreferCentre(0);
        }
        POIRoute selectedPoiRoute = adapter.getItem(position);
        if (selectedPoiRoute != null) {
            POIActivity.postSelected(selectedPoiRoute);
        }
    }

    /**
     * Holds one row's views; context is the adapter's and is used for resources and for the letter
     * tile.
     */
    public static class POIItemViewHolder extends RecyclerView.ViewHolder {
        Context context;
        View itemView;
        @Bind(R.id.textName)
        TextView txtName;
        @Bind(R.id.textLocation)
        TextView txtLocation;
        @Bind(R.id.txtAway)
        TextView txtAway;
        @Bind(R.id.imageView)
        ImageView imageView;
        @Bind(R.id.ratingBar)
        RatingBar ratingBar;
        @Bind(R.id.txtReview)
        TextView txtReview;

        public POIItemViewHolder(Context context, View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.context = context;
            ButterKnife.bind(this, itemView);
        }


        /**
         * A null route marks the trailing row, which is hidden with GONE. A real route calls
         * show() first, because a recycled holder may have been that hidden row before.
         */
        public void updateWithRoute(POIRoute poiRoute) {
            if (poiRoute != null) {
                show();
                txtName.setText(poiRoute.poiInfo.getName());
                Resources res = context.getResources();
                int size = res.getDimensionPixelSize(R.dimen.letter_tile_size);

                LetterTileProvider tileProvider = new LetterTileProvider(context);
                Bitmap letterTile;
                // Authorized POIs get a tile built from their name; every other POI gets the same
                // fixed tile.
                if (poiRoute.poiInfo.isAuthorized()) {
                    letterTile = tileProvider.getLetterTile(poiRoute.poiInfo.getName(), "1", size, size);
                } else {
                    letterTile = tileProvider.getLetterTile("MB", "99", size, size);
                }
                imageView.setImageDrawable(new BitmapDrawable(res, letterTile));

                txtLocation.setText(poiRoute.poiInfo.getLandmark());
                // For example, a duration of "12 mins" is shown as "12 MINS AWAY".
                txtAway.setText(poiRoute.duration.toUpperCase().concat(" AWAY"));

                // A rating of 0 or less hides the bar and the review text but keeps their space.
                // Otherwise a rating of 4.5 with 12 reviews reads "4.5 (12)".
                if(poiRoute.poiInfo.getRating()>0){
                    ratingBar.setVisibility(View.VISIBLE);
                    txtReview.setVisibility(View.VISIBLE);
                    ratingBar.setRating(poiRoute.poiInfo.getRating());
                    txtReview.setText(String.format("%.1f (%d)", poiRoute.poiInfo.getRating(), poiRoute.poiInfo.getTotalReviews()));
                }else{
                    ratingBar.setVisibility(View.INVISIBLE);
                    txtReview.setVisibility(View.INVISIBLE);
                }
            } else {// last item....
                hide();
            }
        }

        public void show() {
            this.itemView.setVisibility(View.VISIBLE);
        }

        public void hide() {
            this.itemView.setVisibility(View.GONE);
        }

    }

    /**
     * Wraps the caller's route list as given and adds one position past its end, which stands for
     * the hidden trailing row.
     */
    public static class POIItemViewAdapter extends RecyclerView.Adapter<POIItemViewHolder> {
        private final List<POIRoute> routes;
        private Context context = null;

        POIItemViewAdapter(Context context, final List<POIRoute> poiRoutes) {
            this.routes = poiRoutes;
            this.context = context;
        }

        /**
         * A position equal to the list size is the trailing row and yields null. With 3 routes,
         * positions 0 to 2 give routes and position 3 gives null.
         */
        POIRoute getItem(int position) {
            return routes.size() == position ? null : routes.get(position);
        }

        @Override
        public POIItemViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poi_row_item, parent, false);
            return new POIItemViewHolder(context, view);
        }

        @Override
        public void onBindViewHolder(POIItemViewHolder viewHolder, int position) {
            boolean isLastItem = position == routes.size();
            viewHolder.updateWithRoute(isLastItem ? null : getItem(position));
        }

        @Override
        public int getItemCount() {
            // One more than the route count, so 3 routes give 4 rows; a null list gives no rows.
            return (routes != null) ? 1 + routes.size() : 0;
        }
    }
    /**
     * Bound in onCreateView and nulled in onDestroyView, like the two fields below.
     */
    @Bind(R.id.ly_pref_centre)
    LinearLayout lyPrefCentre;

    @Bind(R.id.recycleView)
    RecyclerView listView;

    @Bind(R.id.txtResults)
    TextView txtResults;

}
