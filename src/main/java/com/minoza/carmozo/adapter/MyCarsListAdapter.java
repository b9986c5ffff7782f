/*
 * Shows the user's vehicles in a RecyclerView. Each row gets the car's name, its registration
 * number, a photo and a check mark on the stored default car. The photo is read from a file named
 * by the car's private id under the default car image path. Photos are downsampled using the dpi
 * given at construction, so large images aren't decoded at full size. Rows whose vehicle has no
 * name are not bound, so they keep whatever a reused view held.
 */
package com.minoza.carmozo.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minoza.carmozo.R;
import com.minoza.carmozo.db.PersistenceManager;
import com.minoza.carmozo.model.Vehicle;
import com.minoza.carmozo.util.AppUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class MyCarsListAdapter extends RecyclerView.Adapter<MyCarsListAdapter.ViewHolder> {

    private List<Vehicle> mVehicleList;
    /**
     * Passed to the sample size calculation for every image.
     */
    private int dpi;

    public MyCarsListAdapter(List<Vehicle> vlist, int dpi){
        mVehicleList=vlist;
        this.dpi = dpi;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtViewMyCarName;
        public TextView txtViewMyCarRegno;
        public ImageView imgViewCarImage;
        public ImageView imgViewSelected;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txtViewMyCarName = (TextView) itemLayoutView.findViewById(R.id.mycars_name);
            txtViewMyCarRegno = (TextView) itemLayoutView.findViewById(R.id.mycars_regno);
            imgViewCarImage = (ImageView) itemLayoutView.findViewById(R.id.mycars_image);
            imgViewSelected = (ImageView) itemLayoutView.findViewById(R.id.mycar_selected);
        }
    }

    @Override
    public MyCarsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_cars_list_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }


    /**
     * Decodes in two passes: the first only reads the image size, then
     * AppUtil.calculateInSampleSize picks a sample size from that size and dpi, and the second
     * decodes the pixels. An inSampleSize of 4, for example, decodes a quarter of the width and
     * height, a sixteenth of the pixels. If the file can't be read, the bitmap stays null and the
     * view is cleared.
     */
    public void setCarImage(ViewHolder viewHolder, String carProfileId, String imageUrl, int dpi) {
        File f = new File(PersistenceManager.getInstance().getDefaultCarImagePath(), carProfileId);
        Bitmap bitmap = null;
        try {
            System.gc();
            // First pass reads only the bounds to pick a sample size
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = AppUtil.calculateInSampleSize(options, options.outWidth, options.outHeight, dpi);
            options.inJustDecodeBounds = false;
            try (FileInputStream in = new FileInputStream(f)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            e.printStackTrace();

        }

        // Recycles the bitmap the reused view was showing before replacing it, to free its memory;
        // the cast requires the current drawable to be a BitmapDrawable.
        if( viewHolder.imgViewCarImage.getDrawable()!= null &&
                ((BitmapDrawable) viewHolder.imgViewCarImage.getDrawable()).getBitmap() !=null) {
            ((BitmapDrawable) viewHolder.imgViewCarImage.getDrawable()).getBitmap().recycle();
        }
        viewHolder.imgViewCarImage.setImageBitmap(bitmap);
    }

    @Override
    public void onBindViewHolder(MyCarsListAdapter.ViewHolder viewHolder, int position) {

        if(null != viewHolder && mVehicleList.get(position).getName()!= null) {
            viewHolder.txtViewMyCarName.setText(mVehicleList.get(position).getName());
            viewHolder.txtViewMyCarRegno.setText(mVehicleList.get(position).getRegno());

            // The default car id that the check mark is matched against; it may be null, which
            // matches no row.
            String currentCarId = PersistenceManager.getInstance().getDefaultCarProfileId();


        setCarImage(viewHolder, mVehicleList.get(position).getPrivateId(),
                mVehicleList.get(position).getUrl(), dpi);

        // The selected icon shows only on the default car, and a reused row hides it again.
        // getPrivateId must not be null here.
        if(mVehicleList.get(position).getPrivateId().equals(currentCarId)) {
            viewHolder.imgViewSelected.setImageResource(R.drawable.selected);
            viewHolder.imgViewSelected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imgViewSelected.setVisibility(View.GONE);
        }


        }
    }


    @Override
    public int getItemCount() {
        return mVehicleList.size();
    }
}
