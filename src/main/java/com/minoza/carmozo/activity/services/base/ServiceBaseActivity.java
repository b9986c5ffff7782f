/*
 * Runs a one-shot search for service partners near the user once a location arrives. On the first
 * location update while loadServices is true, it reads the default car's model id from
 * PersistenceManager. It then passes the coordinates, the model and the subclass's getServiceType
 * to ServiceController.searchServicePartners. A non-empty result goes to displayPathsForPoi, and
 * an empty result or a failure goes to showError. With no usable default car it toasts and
 * finishes the activity instead. Subclasses supply the service type and description and override
 * onVendorSelected to act on a chosen vendor.
 */
package com.minoza.carmozo.activity.services.base;

import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.minoza.carmozo.core.controller.IResponseListener;
import com.minoza.carmozo.core.controller.service.ServiceController;
import com.minoza.carmozo.core.controller.service.VendorDetails;
import com.minoza.carmozo.db.PersistenceManager;
import com.minoza.carmozo.model.Vehicle;
import com.minoza.carmozo.model.user.UserProfile;
import com.minoza.carmozo.poi.POIActivity;

import java.util.List;
import java.util.Map;

public abstract class ServiceBaseActivity extends POIActivity {

    public final String TAG = ServiceBaseActivity.class.getSimpleName();
    /**
     * Cleared after the first request so later location updates don't search again; a subclass can
     * set it back to true to search on the next update.
     */
    protected boolean loadServices = true;

    @Override
    protected void onLocationUpdate(Location location) {
        super.onLocationUpdate(location);
        if(loadServices) {
            requestPartners(location);
            loadServices = false;
        }
    }

    /**
     * Returns the default car's model id as text, or null after a toast when no default id is
     * stored or the profile holds no vehicle under that id.
     */
    protected String getCarModel() {
        Vehicle car = null;
        String currentCarId = PersistenceManager.getInstance().getDefaultCarProfileId();
        if (currentCarId != null) {
            UserProfile userProfile = PersistenceManager.getInstance().getUserProfile();
            Map<String, Vehicle> carList = userProfile.getVehicles();
            car = carList.get(currentCarId);
        }

        String carmodel;
        if (car == null) {
            Toast.makeText(getApplicationContext(), "Please select a default car", Toast.LENGTH_SHORT).show();
            carmodel = null;
        } else {
            carmodel = String.valueOf(car.getModelId());
        }
        return carmodel;
    }

    @Override
    protected String errorMessage() {
        return super.errorMessage();
    }

    private void requestPartners(final Location location) {
        final String carmodel = getCarModel();
        // Without a model there is nothing to search for, so the activity closes.
        if (carmodel == null) {
            finish();
        }
        else {
            updateStatus(getServiceDescription());

            IResponseListener<List<VendorDetails>> listener = new IResponseListener<List<VendorDetails>>(){
                @Override
                public void onSuccess(List<VendorDetails> result) {
                    // A null list and an empty list both count as no partners found.
                    if (result == null || result.size() == 0) {
                        showError();
                    }
                    else {
                        displayPathsForPoi(result);
                    }
                }

                @Override
                public void onFailure(int errCode, String errResponse) {
                    // Logs, toasts and shows the error state, as an empty result does.
                    Log.e(TAG,"ErrorCode:"+errCode);
                    Toast.makeText(getApplicationContext(),"Network error, please try again ",Toast.LENGTH_SHORT).show();
                    showError();
                }
            };
            ServiceController serviceController = new ServiceController();
            serviceController.searchServicePartners(location.getLatitude(),
                    location.getLongitude(), carmodel, getServiceType(), listener);
        }
    }
    /**
     * Called with the selected vendor details.
     */
    protected void onVendorSelected(VendorDetails details) {
        Toast.makeText(this,"Meant to be overridden..", Toast.LENGTH_SHORT).show();
    }

    public void onEvent(VendorDetails details) {
        onVendorSelected( details);
    }

    protected abstract String getServiceType();
    protected abstract String getServiceDescription();
}
