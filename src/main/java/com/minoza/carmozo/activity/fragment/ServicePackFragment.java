/*
 * Shows a single service pack taken from the fragment arguments, with its name, scrollable
 * description, sale and struck-through regular price and an optional offer banner. onCreateView
 * binds the views with ButterKnife and fills them, and onDestroyView unbinds them. The select
 * button passes the pack index from the arguments to the hosting ServicePackActivity.
 */
package com.minoza.carmozo.activity.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.minoza.carmozo.R;
import com.minoza.carmozo.activity.ServicePackActivity;
import com.minoza.carmozo.model.service.ServicePack;
import com.minoza.carmozo.model.service.VendorProductDetails;

public class ServicePackFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.tv_pack_name)
    TextView mServiceName;
    @Bind(R.id.tv_pack_des)
    TextView mServiceDes;
    @Bind(R.id.tv_pack_offer)
    TextView mOffer;
    @Bind(R.id.fme_pack_offer)
    FrameLayout fmePackOffer;
    @Bind(R.id.tv_regular_price)
    TextView txtRegularPrice;
    @Bind(R.id.tv_sale_price)
    TextView txtSalePrice;
    @Bind(R.id.bn_select_pack)
    Button btnSelectPack;

    private VendorProductDetails mVendorProductDetails;
    /**
     * Read from the "pack_index" argument and returned to the activity on click, so the activity
     * knows which pack was chosen.
     */
    private int mPackIndex;

    public ServicePackFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.frag_service_pack, null);

        ButterKnife.bind(this, view);
        // Both arguments are required: a missing bundle or "service_pack" entry makes the next
        // lines throw.
        Bundle bundle = getArguments();
        ServicePack pack = bundle.getParcelable("service_pack");
        mPackIndex = bundle.getInt("pack_index");
        mServiceName.setText(pack.getServicePackName());
        mServiceDes.setText(pack.getServicePackDes());
        // Prices arrive as strings and are parsed with Float.valueOf, so a non-numeric price
        // throws NumberFormatException; a price of 0 hides its text with INVISIBLE, which keeps
        // its space in the layout.
        if (Float.valueOf(pack.getSaleprice()) > 0) {
            txtSalePrice.setText(pack.getSaleprice());
        } else {
            txtSalePrice.setVisibility(View.INVISIBLE);
        }

        if(Float.valueOf(pack.getRegularPrice()) > 0) {
            txtRegularPrice.setText(pack.getRegularPrice());
            // OR-ing the strike-through flag into the current paint flags keeps every other flag
            // already set on the text.
            txtRegularPrice.setPaintFlags(txtRegularPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            txtRegularPrice.setVisibility(View.INVISIBLE);
        }

        // Lets a long description scroll inside its own TextView.
        mServiceDes.setMovementMethod(new ScrollingMovementMethod());
        // The banner is only ever made visible here; with a percentage of 0 it keeps the
        // visibility given by the layout. For 15 the text is the info string, a space, "15" and
        // the discount string.
        if (pack.getOfferPercentage() > 0) {
            String offerString = getResources().getString(R.string.service_pack_info)
                    + " " + String.valueOf(pack.getOfferPercentage()) + getResources().getString(R.string.service_pack_discount);
            mOffer.setText(offerString);
            fmePackOffer.setVisibility(View.VISIBLE);
        }
        btnSelectPack.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bn_select_pack:
                ((ServicePackActivity)getActivity()).setVendorProductDetails(mPackIndex);
                break;
        }
    }
}
