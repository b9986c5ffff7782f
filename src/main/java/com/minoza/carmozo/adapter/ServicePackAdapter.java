/*
 * Turns vendor product details into ServicePack items once, in the constructor, then serves one
 * ServicePackFragment per pack to a pager. Each pack gets an id of the form pack0, pack1 and so
 * on, the title, the description, both prices and, when both prices are positive, a discount
 * percentage.
 */
package com.minoza.carmozo.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.minoza.carmozo.activity.fragment.ServicePackFragment;
import com.minoza.carmozo.model.service.ServicePack;
import com.minoza.carmozo.model.service.VendorProductDetails;

import java.util.ArrayList;
import java.util.List;

public class ServicePackAdapter extends  FragmentPagerAdapter{

    int mCurSrvPack;
    List<ServicePack> servicePackList = new ArrayList<ServicePack>();
    List<VendorProductDetails> productDetails;



    public ServicePackAdapter(FragmentManager fm, ArrayList<VendorProductDetails> arrList ) {
        super(fm);

        int size = arrList.size();

        for(int i = 0; i< size; i++) {
            ServicePack packItem = new ServicePack();

            packItem.setServicePackId("pack"+i);
            packItem.setServicePackName(arrList.get(i).getTitle());
            packItem.setServicePackDes(arrList.get(i).getDescription());
            packItem.setSalePrice(arrList.get(i).getSalePrice());
            packItem.setRegularPrice(arrList.get(i).getRegularPrice());

            float rp = Float.valueOf(arrList.get(i).getRegularPrice());
            float sp = Float.valueOf(arrList.get(i).getSalePrice());
            // Only positive prices give an offer; otherwise the pack keeps its default percentage.
            // For a regular price of 500 and a sale price of 400, the offer is (500 - 400) / 500 *
            // 100 = 20.
            if(rp>0 && sp>0) {
                float offerPercent = ((rp - sp)/rp)*100;
                packItem.setOfferPercentage(offerPercent);
            }

            packItem.setPackIconUrl("");
            servicePackList.add(packItem);
        }
        this.productDetails = arrList;

    }

    @Override
    public Fragment getItem(int position) {
        ServicePackFragment fragment = new ServicePackFragment();
        ServicePack selectedPack = servicePackList.get(position);

        Bundle b = new Bundle();
        b.putParcelable("service_pack", selectedPack);
        b.putInt("pack_index", position);
        fragment.setArguments(b);
        // Records the last position a fragment was built for. FragmentPagerAdapter calls getItem
        // only when it first creates a page, including neighbours it prepares ahead, so this is
        // not necessarily the page on screen.
        mCurSrvPack = position;

        return fragment;
    }



    @Override
    public int getCount() {
        int size = 0;
        if(servicePackList !=null) {
            size = servicePackList.size();
        }
        return size;
    }
}
