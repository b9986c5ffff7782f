/*
 * Shows the road-assistance products of a partner as a vertical list and moves on to a date and
 * time booking screen when one is picked. onViewCreated sets up the RecyclerView and its tap
 * listener, then retrieveProductsDetails reads the service type, vendor id and doorstep
 * coordinates from the shared GeneralServiceBookingManager singleton, shows a spinner dialog and
 * asks ServiceController for partner products. On success the vendor name is written back into the
 * singleton's service details and, if the fragment is still added, a new adapter fills the list. A
 * tap stores the chosen product in the same singleton and replaces the ly_pick_service_main
 * container with a BookingDateTimeFragment on the back stack. The adapter reports one row more
 * than it has products, and that last row is hidden.
 */
package com.minoza.carmozo.activity.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.minoza.carmozo.R;
import com.minoza.carmozo.activity.BookingDateTimeFragment;
import com.minoza.carmozo.adapter.RecyclerItemClickListener;
import com.minoza.carmozo.core.controller.IResponseListener;
import com.minoza.carmozo.core.controller.service.ServiceController;
import com.minoza.carmozo.core.controller.service.VendorDetails;
import com.minoza.carmozo.core.service.GeneralServiceBookingManager;
import com.minoza.carmozo.model.service.VendorProductDetails;
import com.minoza.carmozo.model.service.VendorProductsInfo;

import java.util.List;

public class RoadAssistListFragment extends Fragment implements RecyclerItemClickListener.OnItemClickListener {

    @Bind(R.id.recycleView)
    RecyclerView listView;
    private RAItemViewAdapter adapter;
    private ProgressDialog progressBar;

    /**
     * Set in onCreateView from a string resource and read by every view holder to prefix prices;
     * it is static because RAItemViewHolder is a static nested class with no reference to the
     * fragment.
     */
    static String RsSymbol;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_activity_pick_road_assist);

        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.frag_ra_list_fragment, null);
        // Binding here fills listView before onViewCreated uses it.
        ButterKnife.bind(this, view);
        RsSymbol = getResources().getString(R.string.Rs);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tells the RecyclerView that its own size does not change with the adapter contents, so
        // data changes need not trigger a new layout pass of the parent.
        listView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(linearLayoutManager);
        // Taps on rows reach onItemClick below, with the tapped adapter position.
        listView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), this));
        // Runs every time the view is created, so returning to this fragment from the back stack
        // fetches the products again.
        retrieveProductsDetails();
    }

    public void retrieveProductsDetails() {
        // Stays null when no vendor has been chosen yet and is then passed to getPartnerProducts
        // as null.
        String vendorId = null;
        Double lat = 0.0;
        Double lon = 0.0;
        progressBar = new ProgressDialog(getActivity());
        // Cancelable lets the user dismiss the spinner with back; both callbacks still call
        // dismiss, which does nothing on an already dismissed dialog.
        progressBar.setCancelable(true);
        progressBar.setMessage(getResources().getString(R.string.please_wait));
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        if(GeneralServiceBookingManager.getInstance().getServiceDetails().getVendorDetails() != null) {
            vendorId = GeneralServiceBookingManager.getInstance().getServiceDetails().getVendorDetails().getVendorId();
        }
        ServiceController controller = new ServiceController();
        // Requires a doorstep address with a geo address already stored in the service details;
        // only the vendor details are checked for null above.
        lat = GeneralServiceBookingManager.getInstance().getServiceDetails().getDoorstepAddress().getGeoAddress().getLat();
        lon = GeneralServiceBookingManager.getInstance().getServiceDetails().getDoorstepAddress().getGeoAddress().getLon();
        controller.getPartnerProducts(GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType(),
                vendorId, lat, lon,
                new IResponseListener() {
                    @Override
                    public void onSuccess(Object object) {
                        progressBar.dismiss();
                        VendorProductsInfo productsInfo = (VendorProductsInfo) object;
                        // Runs before the isAdded check, so the vendor name is stored in the
                        // singleton even when the fragment has already left.
                        setVendorDetails( productsInfo.getVendorInfo() );
                        // A reply after the fragment left fills no list.
                        if (isAdded()) {
                            updateWithData(productsInfo.getVendorProductList());
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errResponse) {
                        // Failure only closes the spinner; the list stays empty and no message is
                        // shown.
                        progressBar.dismiss();
                    }
                });

    }

    public void updateWithData(List<VendorProductDetails> vendorProductDetails) {
        // A null or empty list leaves the current adapter in place, which is none on the first
        // load, so no rows appear and no taps arrive.
        if(vendorProductDetails != null && vendorProductDetails.size() > 0) {
            adapter = new RAItemViewAdapter(getContext(), vendorProductDetails);
            listView.setAdapter(adapter);
        }
    }

    private void setVendorDetails(VendorProductsInfo.VendorInfo vendorInfo) {
        if(vendorInfo != null) {
            // Replaces any VendorDetails already stored, including the one whose id was sent in
            // the request, with one built from the returned name alone.
            VendorDetails vendorDetails = new VendorDetails(null, vendorInfo.getName(), null);
            GeneralServiceBookingManager.getInstance().getServiceDetails().setVendorDetails(vendorDetails);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The trailing placeholder position returns null, so with 3 products a tap at position 3
        // does nothing.
        VendorProductDetails productDetails = adapter.getItem(position);
        if(productDetails != null) {
            GeneralServiceBookingManager.getInstance().getServiceDetails().setVendorServicePack(productDetails);
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            BookingDateTimeFragment fg = new BookingDateTimeFragment();
            ft.replace(R.id.ly_pick_service_main, fg);

            // The back-stack entry lets back return to this list, whose view is then recreated and
            // refetched.
            ft.addToBackStack("");
            ft.commit();
        }
    }

    /**
     * Adapts the product list to rows; getItemCount adds one extra last row, which is bound with
     * null so its holder hides itself.
     */
    public static class RAItemViewAdapter extends RecyclerView.Adapter<RAItemViewHolder>{

        /**
         * Only passed on to each view holder, which stores it.
         */
        private Context context = null;
        private final List<VendorProductDetails> details;

        RAItemViewAdapter(Context context, List<VendorProductDetails> products) {
            details = products;
            this.context = context;
        }

        VendorProductDetails getItem(int position) {
            // Position equal to the size is the placeholder and gives null; any larger position
            // throws from List.get.
            return details.size() == position ? null : details.get(position);
        }

        @Override
        public RAItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ra_list_row_item, parent, false);
            return new RAItemViewHolder(context, view);
        }

        @Override
        public void onBindViewHolder(RAItemViewHolder holder, int position) {
            boolean isPlaceHolder = (position == details.size());
            // The placeholder row is bound with null, and the holder hides it.
            holder.updateWithProductsData(isPlaceHolder ? null: getItem(position), position);
        }

        @Override
        public int getItemCount() {
            // For 5 products this returns 6 rows; a null list gives 0 rows.
            return details != null ? details.size() + 1: 0;
        }
    }

    /**
     * Holds one row's views, filled by ButterKnife in the constructor, and shows or hides the
     * whole row depending on whether it has a product.
     */
    public static class RAItemViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.textName)
        TextView txtName;
        @Bind(R.id.txtPrice)
        TextView txtPrice;
        @Bind(R.id.imageView)
        ImageView imageView;
        /**
         * Refers to the same view as the itemView field inherited from RecyclerView.ViewHolder.
         */
        View itemView;
        Context context;

        public RAItemViewHolder(Context context,View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.context = context;
            ButterKnife.bind(this, itemView);
        }

        public void updateWithProductsData(VendorProductDetails details, int position) {

            if(details != null) {
                // Needed because a recycled holder may have been hidden while showing the
                // placeholder row.
                show();
                txtName.setText(details.getTitle());
                // The icon follows the row position, not the product data: positions 0 to 4 get
                // fixed drawables and position 5 and beyond all get otherproblems, so the order of
                // products in the reply decides each icon.
                switch (position) {
                    case 0:
                        imageView.setImageResource(R.drawable.deadbattery);
                        break;
                    case 1:
                        imageView.setImageResource(R.drawable.flattyre);
                        break;
                    case 2:
                        imageView.setImageResource(R.drawable.towing);
                        break;
                    case 3:
                        imageView.setImageResource(R.drawable.key);
                        break;
                    case 4:
                        imageView.setImageResource(R.drawable.emptytank);
                        break;
                    default:
                        imageView.setImageResource(R.drawable.otherproblems);
                        break;
                }
                // The price is appended directly after the currency symbol with no space between
                // them.
                txtPrice.setText(RsSymbol + details.getPrice());

            } else {
                hide();
            }
        }

        public void show() {
            itemView.setVisibility(View.VISIBLE);
        }

        public  void hide() {
            // GONE rather than INVISIBLE, so the placeholder row takes no space at the end of the
            // list.
            itemView.setVisibility(View.GONE);
        }
    }

}
