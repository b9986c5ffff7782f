package com.minoza.carmozo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.minoza.carmozo.R;
import com.minoza.carmozo.network.ConnectionManager;

import java.util.List;

/**
 * Rows of a name and a logo, one per item. Each row's root is tagged with its item, which the
 * screens read when a row is tapped.
 */
abstract class VehicleRowAdapter<T> extends RecyclerView.Adapter<VehicleRowAdapter.ViewHolder> {

    private final List<T> mItems;

    VehicleRowAdapter(List<T> items) {
        mItems = items;
    }

    abstract String getName(T item);

    abstract String getLogoUrl(T item);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_vehicle, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        T item = mItems.get(position);
        holder.itemView.setTag(item);
        holder.name.setText(getName(item));
        holder.logo.setImageUrl(getLogoUrl(item), ConnectionManager.getInstance().getImageLoader());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final NetworkImageView logo;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.row_name);
            logo = (NetworkImageView) view.findViewById(R.id.row_logo);
        }
    }
}
