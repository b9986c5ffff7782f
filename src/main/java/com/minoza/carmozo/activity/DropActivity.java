/*
 * Lets the user set a drop date, time and address, with the address taken from a tapped map point,
 * and returns them to the caller. onCreate fills the fields from the "pickup_selected" string list
 * when extras exist, then prepares the map and the two picker dialogs. A location fix and the
 * map's readiness can arrive in either order, and whichever comes second centres the map and
 * dismisses the snackbar. Map or marker taps reverse-geocode a point into the address field and
 * into mLat/mLong. onClick checks the input, writes the drop details into the shared booking
 * manager and also returns them as result extras before finishing.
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

/**
 * Gets location fixes through its base class (mCurrentLocation, onLocationUpdate) and also serves
 * as the listener for its own map, button and field touches.
 */
public class DropActivity extends LocationAwareActivity
		implements LocationListener, View.OnClickListener, View.OnTouchListener, OnMapReadyCallback {

	@Bind(R.id.bn_add_drop)
	Button btnDrop;
	@Bind(R.id.ed_drop_date)
	EditText edDropDate;
	@Bind(R.id.ed_drop_time)
	EditText edDropTime;
	@Bind(R.id.ed_drop_addr)
	EditText edDropAddr;

	private DatePickerDialog datePickerDialog;
	private TimePickerDialog timePickerDialog;
	/**
	 * Shared by setDateField and its date listener, so parsing and display use the same
	 * "dd-MMM-yyyy" pattern.
	 */
	private SimpleDateFormat dateFormatter;

	/**
	 * String forms of the stored drop point; onLocationUpdate parses them back to place the
	 * marker.
	 */
	private String mLatStr;
	private String mLongStr;

	/**
	 * Selected drop point, where 0.0 on both means none is chosen; set from the extras and by each
	 * successful reverse geocoding.
	 */
	private Double mLat = 0.0;
	private Double mLong = 0.0;
	/**
	 * When set from the extras, onCreate reads indices 5 to 9 as drop date, time, address,
	 * latitude and longitude.
	 */
	private ArrayList<String> mPickupDropDetails;
	private Snackbar mSnackbar;
	private GoogleMap mSupportMap;
	Geocoder geocoder;
	/**
	 * Last reverse-geocoding result, shared by the map-click and marker-click handlers.
	 */
	List<Address> addresses;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drop);
		ButterKnife.bind(this);
		// TYPE_NULL keeps the soft keyboard away, so the fields change only through the pickers
		// and map taps.
		edDropDate.setInputType(InputType.TYPE_NULL);
		edDropTime.setInputType(InputType.TYPE_NULL);
		edDropAddr.setInputType(InputType.TYPE_NULL);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			mPickupDropDetails = bundle.getStringArrayList("pickup_selected");
			edDropDate.setText(mPickupDropDetails.get(5));
			edDropTime.setText(mPickupDropDetails.get(6));
			edDropAddr.setText(mPickupDropDetails.get(7));
			mLatStr = mPickupDropDetails.get(8);
			mLongStr = mPickupDropDetails.get(9);
			mLat = Double.parseDouble(mLatStr);
			mLong = Double.parseDouble(mLongStr);
		}

		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		// mSupportMap stays null until onMapReady runs, and onLocationUpdate ignores fixes until
		// then.
		mapFragment.getMapAsync(this);
		// The indefinite snackbar stays until onLocationUpdate dismisses it; the message depends
		// on whether a stored drop point is shown.
		if (mPickupDropDetails != null) {
			mSnackbar = Snackbar.make(findViewById(R.id.ly_drop_act_main), getString(R.string.fetching_drop_location), Snackbar.LENGTH_INDEFINITE);
		} else {
			mSnackbar = Snackbar.make(findViewById(R.id.ly_drop_act_main), getString(R.string.fetching_user_location), Snackbar.LENGTH_INDEFINITE);
		}
		mSnackbar.show();

		geocoder = new Geocoder(this, Locale.getDefault());
		btnDrop.setOnClickListener(this);
		// Must run after the fields are filled, because both setters parse the current text to
		// preset their dialogs.
		setDateField();
		setTimeField();
		edDropTime.setOnTouchListener(this);
		edDropDate.setOnTouchListener(this);
		// Without extras the strings become "0.0", the text of the default coordinates.
		if(mLatStr==null){
			mLatStr = mLat.toString();
		}
		if(mLongStr==null){
			mLongStr = mLong.toString();
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Called for every touch event, not only taps; returning false leaves the event to the
		// field as well.
		if (v.getId() == R.id.ed_drop_date) {
			datePickerDialog.show();
		} else if (v.getId() == R.id.ed_drop_time) {
			timePickerDialog.show();
		}
		return false;
	}

	protected LatLng currentLatLng() {
		Location location = mCurrentLocation;
		// Null until the base class has stored a fix.
		return location != null ? new LatLng(location.getLatitude(), location.getLongitude()) : null;
	}

	private void zoomToCurrentLatLon() {
		if (mSupportMap == null || currentLatLng() == null) {
			return;
		}
		MarkerOptions options = new MarkerOptions();
		options.position(currentLatLng());
		mSupportMap.addMarker(options);
		mSupportMap.moveCamera(CameraUpdateFactory.newLatLng(currentLatLng()));
		// The user's own position gets zoom 12, while a stored drop point gets zoom 15 in
		// drawMarker.
		mSupportMap.animateCamera(CameraUpdateFactory.zoomTo(12));
	}

	@Override
	protected void onLocationPermissionDenied() {
		finish();
	}

	@Override
	protected void onLocationUpdate(Location location) {
		// A fix before the map is kept in mCurrentLocation, and onMapReady takes it.
		if (mSupportMap == null) {
			return;
		}
		// One usable fix is enough, so updates stop once the map is centred.
		stopLocationUpdates();
		// With a stored drop point the map shows that point rather than the user's position.
		if (mPickupDropDetails != null) {
			drawMarker(new LatLng(Double.parseDouble(mLatStr), Double.parseDouble(mLongStr)));
		} else {
			zoomToCurrentLatLon();
		}
		mSnackbar.dismiss();
	}

	@Override
	public void onLocationChanged(Location location) {
		// Recentres at zoom 15 on each fix delivered through this listener, without adding a
		// marker.
		double latitude = location.getLatitude();
		double longitude = location.getLongitude();
		LatLng latLng = new LatLng(latitude, longitude);
		mSupportMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
		mSupportMap.animateCamera(CameraUpdateFactory.zoomTo(15));
	}

	private void drawMarker(LatLng point) {
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(point);
		// Markers add up until a map tap clears the map.
		mSupportMap.addMarker(markerOptions);
		mSupportMap.moveCamera(CameraUpdateFactory.newLatLng(point));
		mSupportMap.animateCamera(CameraUpdateFactory.zoomTo(15));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bn_add_drop) {
			// Submission needs all three fields filled and a point (not both coordinates 0.0).
			// The coordinates stay 0.0 until the extras supply them or a tap is reverse-geocoded.
			if (!TextUtils.isEmpty(edDropDate.getText()) && !TextUtils.isEmpty(edDropTime.getText())
					&& !TextUtils.isEmpty(edDropAddr.getText()) && (mLat != 0 || mLong != 0)) {
				// The booking state goes into the GeneralServiceBookingManager singleton before
				// the result is returned.
				GeneralServiceBookingManager.getInstance().getServiceDetails().setLogistics(1);
				// Date and time texts are joined with one space to match this pattern: dd-MMM-yyyy
				// from the date picker, then hh:mm a from the time picker.
				SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.US);
				Date dropdate = null;
				try {
					// On a ParseException dropdate stays null, and null is stored as the drop
					// date.
					dropdate = df.parse(edDropDate.getText().toString()+" "+edDropTime.getText().toString());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				GeneralServiceBookingManager.getInstance().getServiceDetails().setDropDate(dropdate);
				com.minoza.carmozo.model.Address dropAddress = new com.minoza.carmozo.model.Address();
				dropAddress.setLine1(edDropAddr.getText().toString());
				if(mLat>0.0 && mLong>0.0){
					dropAddress.setGeoAddress(new GeoAddress(mLat, mLong));
				}
				GeneralServiceBookingManager.getInstance().getServiceDetails().setDropAddress(dropAddress);
				// The same values also go back to the caller as strings under these keys.
				Bundle bundle = new Bundle();
				bundle.putString("drop_date", edDropDate.getText().toString());
				bundle.putString("drop_time", edDropTime.getText().toString());
				bundle.putString("drop_addr", edDropAddr.getText().toString());
				bundle.putString("drop_gps_lat", mLat.toString());
				bundle.putString("drop_gps_long", mLong.toString());
				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "Drop Details Incomplete", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void setDateField() {
		Calendar newCalendar = Calendar.getInstance();
		// When the field is empty or unparsable, the exception is printed and the dialog opens on
		// today's date.
		dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
		String newdate = edDropDate.getText().toString();
		try {
			newCalendar.setTime(dateFormatter.parse(newdate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				// The picker's month is zero-based, as Calendar.set also expects.
				newDate.set(year, monthOfYear, dayOfMonth);
				edDropDate.setText(dateFormatter.format(newDate.getTime()));
			}

		}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
	}

	private void setTimeField() {
		Calendar newCalendar = Calendar.getInstance();
		// Parsing "hh:mm a" yields a calendar on the epoch day; only its hour and minute preset
		// the dialog.
		SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.US);
		String newtime = edDropTime.getText().toString();
		try {
			newCalendar.setTime(format.parse(newtime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(final TimePicker timePicker, final int selectedHour, final int selectedMinute) {
				final Calendar newTime = Calendar.getInstance();
				newTime.set(Calendar.HOUR_OF_DAY, selectedHour);
				newTime.set(Calendar.MINUTE, selectedMinute);
				edDropTime.setText(format.format(newTime.getTime()));
			}

		}, newCalendar.get(Calendar.HOUR_OF_DAY), newCalendar.get(Calendar.MINUTE), false);

	}

	@Override
	public void onBackPressed() {
		// Finishing this way sets no result, so the caller gets RESULT_CANCELED.
		super.onBackPressed();
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		mSupportMap = googleMap;

		mSupportMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(latLng);
				// Clearing first removes every earlier marker, so only the tapped point remains
				// marked.
				mSupportMap.clear();
				mSupportMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
				mSupportMap.addMarker(markerOptions);

				// Reverse-geocode the tapped point into the drop address field
				try {
					// A blocking lookup; on an IOException the text and coordinates stay
					// unchanged.
					addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
					// Coordinates change only when an address is found, so the text and the point
					// stay in step.
					if (addresses != null && addresses.size() > 0) {
						String address = addresses.get(0).getAddressLine(0);
						String subLocality = addresses.get(0).getSubLocality();
						// With a sub-locality the text becomes "address line,sub-locality";
						// otherwise it is just the address line.
						edDropAddr.setText(subLocality == null ? address : address + "," + subLocality);
						mLat = latLng.latitude;
						mLong = latLng.longitude;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});

		mSupportMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				LatLng latLng = marker.getPosition();
				try {
					addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
					if (addresses != null && addresses.size() > 0) {
						String address = addresses.get(0).getAddressLine(0);
						String subLocality = addresses.get(0).getSubLocality();
						edDropAddr.setText(subLocality == null ? address : address + "," + subLocality);
						mLat = latLng.latitude;
						mLong = latLng.longitude;
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
				// Returning true consumes the click, so the map skips its default marker
				// behaviour.
				return true;
			}
		});
		// Handles a fix that arrived before the map was ready.
		if (mCurrentLocation != null) {
			onLocationUpdate(mCurrentLocation);
		}
	}
}
