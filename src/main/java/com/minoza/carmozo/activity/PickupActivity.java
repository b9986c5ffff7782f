/*
 * Collects a pickup date, time and map location, then hands off to DropActivity. Extras under
 * "pickup_selected" prefill the fields and the stored point. Otherwise the device location from
 * LocationAwareActivity is shown once the map is ready. Map and marker taps reverse-geocode a
 * point into the address field and coordinates. The button checks the input and writes it into the
 * shared GeneralServiceBookingManager service details, then starts DropActivity for a result. An
 * OK result is merged with the pickup values and returned to this screen's caller.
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
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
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
import com.minoza.carmozo.base.LocationAwareActivity;
import com.minoza.carmozo.core.service.GeneralServiceBookingManager;
import com.minoza.carmozo.model.GeoAddress;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PickupActivity extends LocationAwareActivity implements LocationListener, View.OnClickListener, View.OnTouchListener, OnMapReadyCallback {

    @Bind(R.id.bn_add_pickup)
    Button btnPickup;
    @Bind(R.id.ed_pick_date)
    EditText edPickupDate;
    @Bind(R.id.ed_pick_time)
    EditText edPickupTime;
    @Bind(R.id.ed_pick_addr)
    EditText edPickupAddr;
    /**
     * Stays null until onMapReady, so onLocationUpdate ignores fixes that arrive before then.
     */
    private GoogleMap mSupportMap;
    List<Address> addresses;
    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog;
    private SimpleDateFormat dateFormatter;
    /**
     * Both 0.0 means no point has been chosen. Only the extras or a successful reverse-geocode on
     * a tap change these values.
     */
    private Double mLat = 0.0;
    private Double mLong = 0.0;
    Geocoder geocoder;
    /**
     * Ordered list: index 0 is the date, 1 the time, 2 the address, 3 the latitude and 4 the
     * longitude. When it is non-null, the snackbar text, the first marker and the extras sent to
     * DropActivity all switch to the stored pickup.
     */
    private ArrayList<String> mPickupDropDetails;
    /**
     * drawMarker parses these text copies; without extras they become "0.0" at the end of
     * onCreate.
     */
    private String mLatStr;
    private String mLongStr;
    private Snackbar mSnackbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickup);
        ButterKnife.bind(this);

        // No soft keyboard opens for these fields; their text comes only from the dialogs, map
        // taps or extras.
        edPickupDate.setInputType(InputType.TYPE_NULL);
        edPickupTime.setInputType(InputType.TYPE_NULL);
        edPickupAddr.setInputType(InputType.TYPE_NULL);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mPickupDropDetails = bundle.getStringArrayList("pickup_selected");
            edPickupDate.setText(mPickupDropDetails.get(0));
            edPickupTime.setText(mPickupDropDetails.get(1));
            edPickupAddr.setText(mPickupDropDetails.get(2));

            mLatStr = mPickupDropDetails.get(3);
            mLongStr = mPickupDropDetails.get(4);

            mLat = Double.parseDouble(mLatStr);
            mLong = Double.parseDouble(mLongStr);
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later, so mSupportMap may still be null while the rest of onCreate runs.
        mapFragment.getMapAsync(this);

        if(null != mPickupDropDetails) {
            mSnackbar = Snackbar.make(findViewById(R.id.ly_pick_act_main), getString(R.string.fetching_pick_location), Snackbar.LENGTH_INDEFINITE);
        }else {
            mSnackbar = Snackbar.make(findViewById(R.id.ly_pick_act_main), getString(R.string.fetching_user_location), Snackbar.LENGTH_INDEFINITE);
        }

        // The indefinite snackbar stays up until onLocationUpdate dismisses it once both the map
        // and a fix are available.
        mSnackbar.show();

        geocoder = new Geocoder(this, Locale.getDefault());

        btnPickup.setOnClickListener(this);

        // Must run after the extras fill the fields, because both methods parse the current text
        // to set the dialog's starting value.
        setDateField();
        setTimeField();

        edPickupTime.setOnTouchListener(this);
        edPickupDate.setOnTouchListener(this);

        if (null == mLatStr) {
            mLatStr = mLat.toString();
        }

        if (null == mLongStr) {
            mLongStr = mLong.toString();
        }
    }

    /**
     * Opens the matching picker on each touch event it receives. Returning false lets the EditText
     * still handle the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (v.getId() == R.id.ed_pick_date) {

            datePickerDialog.show();
        } else if (v.getId() == R.id.ed_pick_time) {

            timePickerDialog.show();
        }
        return false;
    }

    /**
     * Returns null until the base class has stored a fix in mCurrentLocation.
     */
    protected LatLng currentLatLng() {
        Location currentLocation = mCurrentLocation;
        return currentLocation != null ? new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()) : null;
    }

    /**
     * Adds a marker at the current fix without clearing the map, then moves the camera and zooms
     * to level 12.
     */
    private void zoomToCurrentLatLon() {
        if (mSupportMap!=null && currentLatLng()!=null) {
            MarkerOptions options = new MarkerOptions().position(currentLatLng());
            mSupportMap.addMarker(options);
            mSupportMap.moveCamera(CameraUpdateFactory.newLatLng(currentLatLng()));
            mSupportMap.animateCamera(CameraUpdateFactory.zoomTo(12));
        }
    }

    @Override
    protected void onLocationPermissionDenied(){
        finish();
    }

    @Override
    protected void onLocationUpdate(Location location){
        // A fix before the map is kept in mCurrentLocation, and onMapReady takes it.
        if (mSupportMap == null) {
            return;
        }
        // Only the first handled fix draws anything, because updates are stopped here.
        stopLocationUpdates();
        // With stored details, the saved pickup point is shown at zoom 15 instead of the device
        // position.
        if(null != mPickupDropDetails) {
            drawMarker(new LatLng(Double.parseDouble(mLatStr), Double.parseDouble(mLongStr)));
        }else{
            zoomToCurrentLatLon();
        }
        mSnackbar.dismiss();
    }

    /**
     * Only re-centres the camera at zoom 15; it adds no marker and leaves mLat and mLong
     * unchanged.
     */
    @Override
    public void onLocationChanged(Location location)
    {
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        LatLng coordinate = new LatLng(lat, lng);
        mSupportMap.moveCamera(CameraUpdateFactory.newLatLng(coordinate)); //move the map in the latest location
        mSupportMap.animateCamera(CameraUpdateFactory.zoomTo(15));//camera zoom value
    }

    private void drawMarker(LatLng point){
        // Creating an instance of MarkerOptions
        MarkerOptions markerOptions = new MarkerOptions();
        // Setting latitude and longitude for the marker
        markerOptions.position(point);
        // Adding marker on the Google Map
        mSupportMap.addMarker(markerOptions);
        // Unlike a map tap, earlier markers are not cleared here.
        mSupportMap.moveCamera(CameraUpdateFactory.newLatLng(point));
        mSupportMap.animateCamera(CameraUpdateFactory.zoomTo(15));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bn_add_pickup) {
            // All three fields must be filled and a point chosen: both coordinates still 0.0
            // count as no location chosen.
            if (!TextUtils.isEmpty(edPickupDate.getText()) && !TextUtils.isEmpty(edPickupTime.getText())
                    && !TextUtils.isEmpty(edPickupAddr.getText()) && (mLat != 0 || mLong != 0)) {
                GeneralServiceBookingManager.getInstance().getServiceDetails().setLogistics(1);

                // The pattern is the two field patterns joined by a space, so text written by the
                // pickers parses back.
                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.US);
                Date pickupdate = null;
                try {
                    // On a ParseException, pickupdate stays null, and null is stored as both the
                    // pickup date and the booking date.
                    pickupdate = df.parse(edPickupDate.getText().toString() + " " + edPickupTime.getText().toString());
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }

                GeneralServiceBookingManager.getInstance().getServiceDetails().setPickupDate(pickupdate);

                com.minoza.carmozo.model.Address pickupAddress = new com.minoza.carmozo.model.Address();
                pickupAddress.setLine1(edPickupAddr.getText().toString());
                if (mLat != 0 || mLong != 0) {
                    pickupAddress.setGeoAddress(new GeoAddress(mLat, mLong));
                }

                GeneralServiceBookingManager.getInstance().getServiceDetails().setPickUpAddress(pickupAddress);
                //As of now booking and Pickup date are same
                GeneralServiceBookingManager.getInstance().getServiceDetails().setBookingDate(pickupdate);

                Intent intent = new Intent(this, DropActivity.class);

                // Passes the same stored list on, so DropActivity receives the earlier selection
                // too.
                if(null != mPickupDropDetails) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("pickup_selected", mPickupDropDetails);
                    intent.putExtras(bundle);
                }

                // Request code 1 is the only one that onActivityResult acts on.
                startActivityForResult(intent, 1);
            } else
                Toast.makeText(getApplicationContext(), "Pickup Details Incomplete", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog opens on the date parsed from the field. Empty or unparsable text leaves today's
     * date. A picked date is written back as dd-MMM-yyyy, which keeps it compatible with the parse
     * in onClick.
     */
    private void setDateField() {
        Calendar newCalendar = Calendar.getInstance();
        dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

        String newdate = edPickupDate.getText().toString();
        try {
            newCalendar.setTime(dateFormatter.parse(newdate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                edPickupDate.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The field is parsed as 12-hour text, and only the hour and minute are used. For example,
     * "02:30 PM" opens the dialog at 14:30 in 12-hour mode (false), and picking 14:30 writes back
     * "02:30 PM".
     */
    private void setTimeField() {
        Calendar newCalendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.US);

        String newtime = edPickupTime.getText().toString();
        try {
            newCalendar.setTime(format.parse(newtime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                Calendar newTime = Calendar.getInstance();
                newTime.set(Calendar.HOUR_OF_DAY, selectedHour);
                newTime.set(Calendar.MINUTE, selectedMinute);
                edPickupTime.setText(format.format(newTime.getTime()));
            }
        }, newCalendar.get(Calendar.HOUR_OF_DAY), newCalendar.get(Calendar.MINUTE), false);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Acts only on request 1 with RESULT_OK. It copies the five drop keys when extras exist and
     * adds five pickup keys from the fields and mLat/mLong (an unset point gives "0.0"). It then
     * returns OK and finishes, so the caller gets pickup and drop in one bundle.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Bundle dropBundle = data.getExtras();

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if(null != dropBundle) {
                bundle.putString("drop_date", dropBundle.getString("drop_date"));
                bundle.putString("drop_time", dropBundle.getString("drop_time"));
                bundle.putString("drop_addr", dropBundle.getString("drop_addr"));
                bundle.putString("drop_gps_lat", dropBundle.getString("drop_gps_lat"));
                bundle.putString("drop_gps_long", dropBundle.getString("drop_gps_long"));
            }
            bundle.putString("pickup_date", edPickupDate.getText().toString());
            bundle.putString("pickup_time", edPickupTime.getText().toString());
            bundle.putString("pickup_addr", edPickupAddr.getText().toString());
            bundle.putString("pickup_gps_lat", mLat.toString());
            bundle.putString("pickup_gps_long", mLong.toString());
            intent.putExtras(bundle);

            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Installs the tap handlers, then replays any fix that came before the map was ready.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mSupportMap = googleMap;
        mSupportMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Creating a marker
                MarkerOptions markerOptions = new MarkerOptions();
                // Setting the position for the marker
                markerOptions.position(latLng);
                // Clearing first leaves only the tapped marker. Markers drawn from a location fix
                // are removed too.
                mSupportMap.clear();
                mSupportMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                // Adding the marker
                mSupportMap.addMarker(markerOptions);

                try {
                    // Coordinates and address change only if at least one address comes back. On
                    // an IOException or an empty result, the marker moves but the earlier address
                    // and mLat/mLong stay.
                    addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                    if (null != addresses && addresses.size() > 0) {
                        String address = addresses.get(0).getAddressLine(0);
                        String subLocality = addresses.get(0).getSubLocality();

                        edPickupAddr.setText(subLocality == null ? address : address + "," + subLocality);
                        mLat = latLng.latitude;
                        mLong = latLng.longitude;
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });

        // Runs the same lookup for the marker's own position. Returning true consumes the tap, so
        // the map's default marker-click behaviour does not run.
        mSupportMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                LatLng latLng = marker.getPosition();

                try {
                    addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                    if (null != addresses && addresses.size() > 0) {
                        String address = addresses.get(0).getAddressLine(0);
                        String subLocality = addresses.get(0).getSubLocality();
                        edPickupAddr.setText(subLocality == null ? address : address + "," + subLocality);
                        mLat = latLng.latitude;
                        mLong = latLng.longitude;
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

                return true;
            }
        });
        if (mCurrentLocation != null) {
            onLocationUpdate(mCurrentLocation);
        }
    }
}
