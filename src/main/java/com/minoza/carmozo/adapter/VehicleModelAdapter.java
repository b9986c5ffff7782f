package com.minoza.carmozo.adapter;

import com.minoza.carmozo.model.vehicle.VehicleVariantInfo;

import java.util.List;

/**
 * The models of one brand, each with its picture.
 */
public class VehicleModelAdapter extends VehicleRowAdapter<VehicleVariantInfo> {

    public VehicleModelAdapter(List<VehicleVariantInfo> models) {
        super(models);
    }

    @Override
    String getName(VehicleVariantInfo item) {
        return item.getVariantName();
    }

    @Override
    String getLogoUrl(VehicleVariantInfo item) {
        return item.getVariantImageUrl();
    }
}
