/*
 * Lets the user pick a service location on a Google map, then checks that service is available
 * there before opening the next booking screen. onCreate reads optional booking coordinates,
 * requests the map asynchronously and shows an indefinite snackbar. A location update from the
 * base class stops further updates, draws either the passed coordinates or the device position,
 * and dismisses the snackbar. Map taps and marker taps reverse-geocode the point into mAddress,
 * mLat and mLong, which the continue button reads. On a successful availability check, a doorstep
 * address is written into the shared GeneralServiceBookingManager service details and
 * RoadAssistActivity or PickServiceTypeActivity is started.
 */
package com.minoza.carmozo.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.minoza.carmozo.R;
import com.minoza.carmozo.activity.services.RoadAssistActivity;
import com.minoza.carmozo.base.LocationAwareActivity;
import com.minoza.carmozo.core.controller.IResponseListener;
import com.minoza.carmozo.core.controller.service.ServiceController;
import com.minoza.carmozo.core.service.GeneralServiceBookingManager;
import com.minoza.carmozo.model.GeoAddress;
import com.minoza.carmozo.util.LogUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Receives locations both through the Play Services LocationListener and through the base class's
 * onLocationUpdate hook; the map callbacks and the button share state through the fields below.
 */
public class PickMyLocationActivity extends LocationAwareActivity implements LocationListener, View.OnClickListener, View.OnTouchListener, OnMapReadyCallback {

    @Bind(R.id.bn_pick_location)
    Button btnPickLocation;
    /**
     * Stays null unless the launching intent carried a pickup_selected list; whether it is null
     * decides the snackbar text and whether a location update draws the passed point or the device
     * position.
     */
    private ArrayList<String> mBookingDetails;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog;
    /**
     * Coordinates as text, parsed with Double.parseDouble on a location update when booking
     * details exist.
     */
    private String mLatStr;
    private String mLongStr;
    private GoogleMap mSupportMap;
    private Snackbar mSnackbar;
    Geocoder geocoder;
    List<Address> addresses;
    /**
     * Text of the last picked point; it stays null until a tap, and the continue button will not
     * proceed while it is empty.
     */
    String mAddress;
    /**
     * Both start at 0.0, which onClick treats as no point picked; map and marker taps overwrite
     * both together.
     */
    private Double mLat = 0.0;
    private Double mLong = 0.0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickup_location);
        ButterKnife.bind(this);
        // Booking details, when they come, are "pickup_selected" as DoorstepBookingActivity reads
        // them: 3 latitude, 4 longitude.
        if (getIntent().getExtras() != null) {
            mBookingDetails = getIntent().getExtras().getStringArrayList("pickup_selected");
        }
        if (mBookingDetails != null) {
            // The list must hold at least five entries, or get throws IndexOutOfBoundsException.
            mLatStr = mBookingDetails.get(3);
            mLongStr = mBookingDetails.get(4);
        }
        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later through onMapReady, so mSupportMap is null until then.
        mapFragment.getMapAsync(this);
        if (mBookingDetails != null) {
            mSnackbar = Snackbar
                    .make(findViewById(R.id.ly_doorstep_act_main), getString(R.string.fetching_pick_location), Snackbar.LENGTH_INDEFINITE);
        } else {
            mSnackbar = Snackbar
                        .make(findViewById(R.id.ly_doorstep_act_main), getString(R.string.fetching_user_location), Snackbar.LENGTH_INDEFINITE);
        }
        // LENGTH_INDEFINITE never times out, so the snackbar stays until onLocationUpdate
        // dismisses it.
        mSnackbar.show();
        // Addresses produced by taps use the device's default locale.
        geocoder = new Geocoder(this, Locale.getDefault());

        btnPickLocation.setOnClickListener(this);
        // Without booking details both strings become "0.0", so they are never null by the time a
        // location update parses them.
        if (mLatStr == null) mLatStr = mLat.toString();
        if (mLongStr == null) mLongStr = mLong.toString();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the view's normal touch handling still
        // runs after the picker is shown.
        if (v.getId() == R.id.ed_book_date)
            datePickerDialog.show();
        else if (v.getId() == R.id.ed_book_time)
            timePickerDialog.show();
        return false;
    }


    /**
     * Converts mCurrentLocation, held by the base class, into a LatLng, or returns null when no
     * location has been recorded yet.
     */
    protected LatLng currentLatLng() {
        Location loc = mCurrentLocation;
        if (loc != null)
            return new LatLng(loc.getLatitude(), loc.getLongitude());

        return null;
    }

    private void zoomToCurrentLatLon() {

        // Each call to currentLatLng builds a fresh LatLng from the same location; the camera
        // centres there and then zooms to level 12, coarser than the 15 used for explicit points.
        if (mSupportMap != null && currentLatLng() != null) {
            MarkerOptions markerOptions = new MarkerOptions().position(currentLatLng());
            mSupportMap.addMarker(markerOptions);
            mSupportMap.moveCamera(CameraUpdateFactory.newLatLng(currentLatLng()));
            mSupportMap.animateCamera(CameraUpdateFactory.zoomTo(12f));
        }
    }

    @Override
    protected void onLocationPermissionDenied() {
        // The screen cannot place the device without the permission, so it closes.
        finish();
    }

    @Override
    protected void onLocationUpdate(Location location) {
        // Enabling the button does not let the user continue by itself; onClick still requires a
        // tapped point and address.
        btnPickLocation.setEnabled(true);
        // Only this fix is used; without stopping, each further update would add another marker
        // and recentre the map.
        stopLocationUpdates();
        if (mBookingDetails != null) {
            // Shows the point passed in the booking list instead of the device position; for
            // example "12.9" and "77.6" give a marker at (12.9, 77.6) at zoom 15.
            drawMarker(new LatLng(Double.parseDouble(mLatStr), Double.parseDouble(mLongStr)));
        } else {
            zoomToCurrentLatLon();
        }
        mSnackbar.dismiss();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Unlike onLocationUpdate, this recentres at zoom 15 on each reported location without
        // adding a marker.
        btnPickLocation.setEnabled(true);
        double currentLatitude = location.getLatitude();
        double currentLongitude = location.getLongitude();
        LatLng latLng = new LatLng(currentLatitude, currentLongitude);
        mSupportMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        mSupportMap.animateCamera(CameraUpdateFactory.zoomTo(15));
    }

    /**
     * Adds a marker without clearing existing ones, then centres and zooms the camera to level 15.
     */
    private void drawMarker(LatLng point) {
        MarkerOptions markerOptions = new MarkerOptions();

        markerOptions.position(point);

        mSupportMap.addMarker(markerOptions);
        mSupportMap.moveCamera(CameraUpdateFactory.newLatLng(point));
        mSupportMap.animateCamera(CameraUpdateFactory.zoomTo(15));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_pick_location:
                // When the booking manager, its service details or the service type is missing,
                // the tap does nothing at all.
                if (GeneralServiceBookingManager.getInstance() != null && GeneralServiceBookingManager.getInstance().getServiceDetails() != null &&
                        GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType() != null) {
                    // A point must be set (not both coordinates 0.0). The initial 0.0 values therefore
                    // block continuing until a tap stores a point.
                    if (!TextUtils.isEmpty(mAddress) && (mLat != 0 || mLong != 0)) {
                        ServiceController serviceController = new ServiceController();
                        // The request sends the picked mLat and mLong; the listener runs later and
                        // reads the fields again at that time.
                        serviceController.searchServiceAvailability(mLat, mLong, GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType(), new IResponseListener() {
                            @Override
                            public void onSuccess(Object data) {
                                // Doorstep logistics
                                GeneralServiceBookingManager.getInstance().getServiceDetails().setLogistics(2);
                                com.minoza.carmozo.model.Address doorStep = new com.minoza.carmozo.model.Address();

                                doorStep.setLine1(mAddress);

                                // The point is checked again because the fields are read when the
                                // response arrives, not when the request was sent.
                                if (mLat != 0 || mLong != 0) {
                                    doorStep.setGeoAddress(new GeoAddress(mLat, mLong));
                                }

                                GeneralServiceBookingManager.getInstance().getServiceDetails().setDoorstepAddress(doorStep);
                                // Clears pack selections and notes so that none carry over into
                                // the new doorstep booking.
                                GeneralServiceBookingManager.getInstance().getServiceDetails().setVendorServicePack(null);
                                GeneralServiceBookingManager.getInstance().getServiceDetails().setVendorBoosterPack(null);
                                GeneralServiceBookingManager.getInstance().getServiceDetails().setCustomerNotes(null);

                                // The "car_emergency" type goes to road assistance; every other
                                // type goes to PickServiceTypeActivity with the type passed as the
                                // service_type extra.
                                if (GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType().equals("car_emergency")) {
                                    Intent intent = new Intent(PickMyLocationActivity.this, RoadAssistActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(PickMyLocationActivity.this, PickServiceTypeActivity.class);
                                    intent.putExtra("service_type", GeneralServiceBookingManager.getInstance().getServiceDetails().getServiceType());
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onFailure(int errCode, String errResponse) {
                                LogUtils.LOGD("Carmozo", "@@@getProducts failed");
                                // The button stays disabled after a failed check until a map tap
                                // re-enables it.
                                btnPickLocation.setEnabled(false);
                                Toast.makeText(PickMyLocationActivity.this.getApplicationContext(), errResponse, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        Toast.makeText(getApplicationContext(),"Pick location on the map to continue", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // From here on the location callbacks can draw on the map; map clicks and marker clicks
        // are the only places that set the picked point.
        mSupportMap = googleMap;
        mSupportMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng point) {
                MarkerOptions markerOptions = new MarkerOptions();

                markerOptions.position(point);
                // Clearing first leaves only the tapped marker, removing any added by location
                // updates.
                mSupportMap.clear();
                mSupportMap.animateCamera(CameraUpdateFactory.newLatLng(point));
                // Adding marker on the Google Map
                mSupportMap.addMarker(markerOptions);
                //get address for display

                try {
                    addresses = geocoder.getFromLocation(point.latitude, point.longitude, 1); // at most one result

                    // With no geocoder result, none of the picked-point fields, the title or the
                    // button change.
                    if (addresses != null && addresses.size() > 0) {

                        String address = addresses.get(0).getAddressLine(0); // first address line
                        String subLocality = addresses.get(0).getSubLocality();

                        // The first address line and sub-locality, when there is one, are joined
                        // with a comma.
                        mAddress = subLocality == null ? address : address + "," + subLocality;

                        mLat = point.latitude;
                        mLong = point.longitude;

                        // The action bar title shows the chosen address as confirmation of the
                        // pick.
                        getSupportActionBar().setTitle(mAddress);

                        btnPickLocation.setEnabled(true);
                        btnPickLocation.setText(R.string.pick_location_continue);
                    }
                } catch (IOException e) {
                    // When the geocoder fails with an IOException, the tapped coordinates are
                    // still stored, so the pick is kept without an address lookup.
                    mLat = point.latitude;
                    mLong = point.longitude;
                    // The fallback is the point itself: 12.9 and 77.6 give "12.9,77.6". It is
                    // non-empty, so the click check passes.
                    mAddress = mLat + "," + mLong;
                    getSupportActionBar().setTitle(mAddress);
                    btnPickLocation.setEnabled(true);
                    btnPickLocation.setText(R.string.pick_location_continue);
                    e.printStackTrace();
                }
            }
        });

        // Google Map Marker Click event Listener
        mSupportMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {

                // A marker tap reuses the marker's own position as the picked point, so a marker
                // drawn by a location update can also be chosen.
                LatLng point = marker.getPosition();

                try {
                    addresses = geocoder.getFromLocation(point.latitude, point.longitude, 1); // at most one result

                    // Same lookup as a map tap, but here the button's enabled state is set only in
                    // the IOException branch.
                    if (addresses != null && addresses.size() > 0) {

                        String address = addresses.get(0).getAddressLine(0); // first address line
                        String subLocality = addresses.get(0).getSubLocality();

                        mAddress = subLocality == null ? address : address + "," + subLocality;

                        mLat = point.latitude;
                        mLong = point.longitude;

                        getSupportActionBar().setTitle(mAddress);

                        btnPickLocation.setText(R.string.pick_location_continue);
                    }
                } catch (IOException e) {
                    mLat = point.latitude;
                    mLong = point.longitude;
                    mAddress = mLat + "," + mLong;
                    getSupportActionBar().setTitle(mAddress);
                    btnPickLocation.setEnabled(true);
                    btnPickLocation.setText(R.string.pick_location_continue);
                    e.printStackTrace();
                }
                // Returning true consumes the click, so the map's default marker behaviour of
                // centring and opening an info window does not run.
                return true;
            }

        });
    }
}
