/*
 * Shows the list of promotions in a RecyclerView. When its view is created the fragment restyles
 * and retitles the host's action bar, then onViewCreated sets up the list and starts a fetch
 * through PromotionsController behind a spinner dialog. The callback dismisses the dialog and,
 * while the fragment is still attached, either fills the list through PromoItemViewAdapter or
 * shows a toast. The adapter reports one row more than it has promotions, and the holder hides the
 * row bound at that extra position.
 */
package com.minoza.carmozo.activity.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.minoza.carmozo.R;
import com.minoza.carmozo.adapter.RecyclerItemClickListener;
import com.minoza.carmozo.core.controller.IResponseListener;
import com.minoza.carmozo.core.controller.app.PromotionsController;
import com.minoza.carmozo.model.response.PromotionResponse;

import java.util.List;

public class PromotionFragment extends Fragment implements RecyclerItemClickListener.OnItemClickListener {

    @Bind(R.id.recycleView)
    RecyclerView listView;
    /**
     * Null until the first non-empty result; replaced by a new adapter on each later one.
     */
    private PromoItemViewAdapter adapter;
    /**
     * A new dialog is created on every fetch, and the callbacks dismiss whichever dialog this
     * field holds when they run.
     */
    private ProgressDialog progressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // The action bar background has two layers: the dark primary colour at index 0 is drawn
        // first, with the transparent layer over it.
        Drawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.darkColorPrimary));
        Drawable bottomDrawable = new ColorDrawable(getResources().getColor(android.R.color.transparent));
        Drawable[] layers = new Drawable[2];
        layers[0] = colorDrawable;
        layers[1] = bottomDrawable;

        // The host must be an AppCompatActivity with a support action bar for the two calls below
        // to succeed.
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(layerDrawable);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.promotions);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_promo_list, null);
        // Fills listView from the inflated layout; this has to happen before onViewCreated uses
        // listView.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tells RecyclerView that item changes do not change its own size, so it can skip relaying
        // itself out.
        listView.setHasFixedSize(true);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Runs every time the view is created, so returning to this fragment from the back stack
        // fetches again.
        retrievePromotionsList();
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    // get all promotions
    public void retrievePromotionsList() {
        // show progress bar
        progressBar = new ProgressDialog(getActivity());
        // Back can dismiss the spinner, but the request keeps running and its callback still
        // updates the list.
        progressBar.setCancelable(true);
        progressBar.setMessage(getResources().getString(R.string.please_wait));
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        PromotionsController promotionsController = new PromotionsController();
        // The listener may run after the fragment is detached, which is why both branches check
        // getActivity() and isAdded() before using the context or views.
        promotionsController.getPromoCouponDetails(new IResponseListener() {
            @Override
            public void onSuccess(Object response) {
                progressBar.dismiss();
                // The cast only checks that the response is a List; element types are checked when
                // the adapter reads items as PromotionResponse.
                List<PromotionResponse> promotionList = (List<PromotionResponse>) response;
                // check fragment is attached
                Activity activity = getActivity();
                if (activity != null && isAdded()) {
                    updateWithData(promotionList);
                }

            }

            @Override
            public void onFailure(int errorCode, String errResponse) {
                // Dismissed before the attachment check, so the spinner closes even when the
                // fragment is gone.
                progressBar.dismiss();
                Activity activity = getActivity();
                if (activity != null && isAdded()) {
                    Toast.makeText(getContext(), "Not able to retrieve promotions list",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // update UI with response data
    public void updateWithData(List<PromotionResponse> promotionResponses) {
        // Null and empty results both end in the toast and leave any earlier adapter in place; a
        // non-empty list of 3 promotions gets a new adapter with getItemCount 4.
        if (promotionResponses != null && promotionResponses.size() > 0) {
            adapter = new PromoItemViewAdapter(getContext(), promotionResponses);
            listView.setAdapter(adapter);
        } else {
            Toast.makeText(getContext(), "No promotions are available", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Holds one promotion row; its own itemView field keeps the same view passed to the ViewHolder
     * constructor, and show and hide toggle that view.
     */
    public static class PromoItemViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.promotion_desc)
        TextView txtPromoDesc;

        View itemView;
        Context context;

        public PromoItemViewHolder(Context context, View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.context = context;
            ButterKnife.bind(this, itemView);

        }


        /**
         * A null details value marks the trailing placeholder row; position is not read here.
         */
        public void updateWithProductsData(PromotionResponse details, int position) {
            if (details != null) {
                txtPromoDesc.setText(details.getDescription());
                // a recycled placeholder holder may still be hidden
                show();
            } else {
                // GONE takes the row out of layout rather than only making it invisible.
                hide();
            }
        }

        public void show() {
            itemView.setVisibility(View.VISIBLE);
        }

        public void hide() {
            itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps the fetched list without copying it and adds one placeholder position after the last
     * promotion.
     */
    public static class PromoItemViewAdapter extends RecyclerView.Adapter<PromoItemViewHolder> {
        private final List<PromotionResponse> details;
        private Context context = null;

        PromoItemViewAdapter(Context context, List<PromotionResponse> promotions) {
            details = promotions;
            this.context = context;
        }


        PromotionResponse getItem(int position) {
            // Returns null for the index equal to the list size, the placeholder; indexes beyond
            // that throw from List.get.
            return details.size() == position ? null : details.get(position);
        }

        @Override
        public PromoItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_promotion,
                    parent, false);
            return new PromoItemViewHolder(context, view);
        }

        @Override
        public void onBindViewHolder(final PromoItemViewHolder holder, int position) {
            // With 3 promotions, positions 0 to 2 bind promotions and position 3 binds null, so
            // the holder hides that row.
            boolean isPlaceHolder = (position == details.size());
            holder.updateWithProductsData(isPlaceHolder ? null : getItem(position), position);
        }

        /**
         * A null list gives zero rows, not even the placeholder; otherwise the count is the list
         * size plus one.
         */
        @Override
        public int getItemCount() { return details != null ? details.size() + 1 : 0; }
    }

}
