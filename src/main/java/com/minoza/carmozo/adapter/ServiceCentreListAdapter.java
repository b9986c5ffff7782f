/*
 * Adapts a list of service centres to RecyclerView rows, filling in each row's logo, name and
 * address and tagging the row view with its ServiceCentreInfo. The list is held by reference, not
 * copied, so changes to it show up once the adapter is notified.
 */
package com.minoza.carmozo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.toolbox.NetworkImageView;
import com.minoza.carmozo.R;
import com.minoza.carmozo.model.servicecentre.ServiceCentreInfo;
import com.minoza.carmozo.network.ConnectionManager;

import java.util.List;

public class ServiceCentreListAdapter extends RecyclerView.Adapter<ServiceCentreListAdapter.ViewHolder> {

    private List<ServiceCentreInfo> mListItem;

    public ServiceCentreListAdapter(List<ServiceCentreInfo> vList) {
        mListItem = vList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.service_station_name)
        public TextView mServiceStationName;
        @Bind(R.id.service_station_Logo)
        public NetworkImageView mServiceStationLogo;
        @Bind(R.id.service_station_address)
        public TextView mServiceStationAddress;
        @Bind(R.id.ratings)
        public TextView mServiceStationRatings;
        @Bind(R.id.service_station_distance)
        public TextView mServiceStationDistance;

        public ViewHolder(View v) {
            super(v);
            mServiceStationName = (TextView) v.findViewById(R.id.service_station_name);
            mServiceStationLogo = (NetworkImageView) v.findViewById(R.id.service_station_Logo);
            mServiceStationAddress = (TextView) v.findViewById(R.id.service_station_address);
            mServiceStationRatings = (TextView) v.findViewById(R.id.ratings);
            mServiceStationDistance = (TextView) v.findViewById(R.id.service_station_distance);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.service_centre_lv_row, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // NetworkImageView fetches the logo in the background through the shared Volley
        // ImageLoader, so binding does not wait for the network.
        holder.mServiceStationLogo.setImageUrl(mListItem.get(position).getUrl(),
                ConnectionManager.getInstance().getImageLoader());
        holder.mServiceStationName.setText(mListItem.get(position).getName());
        holder.mServiceStationAddress.setText(mListItem.get(position).getAddress());


        // Tags the logo's parent view with the bound ServiceCentreInfo, so code given that view
        // can read back which centre the row shows.
        View parent = (View) holder.mServiceStationLogo.getParent();
        parent.setTag(mListItem.get(position));

    }

    @Override
    public int getItemCount() {
        // Reflects the current size of the shared list.
        return mListItem.size();
    }


}
