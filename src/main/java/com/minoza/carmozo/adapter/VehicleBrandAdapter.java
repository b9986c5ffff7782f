package com.minoza.carmozo.adapter;

import com.minoza.carmozo.model.vehicle.VehicleModelInfo;

import java.util.List;

/**
 * The car brands, each with its logo.
 */
public class VehicleBrandAdapter extends VehicleRowAdapter<VehicleModelInfo> {

    public VehicleBrandAdapter(List<VehicleModelInfo> brands) {
        super(brands);
    }

    @Override
    String getName(VehicleModelInfo item) {
        return item.getVehicleName();
    }

    @Override
    String getLogoUrl(VehicleModelInfo item) {
        return item.getVehicleLogoUrl();
    }
}
