/*
 * Shows a map that follows the driver of the user's ongoing order. onCreateView binds the views,
 * attaches a map fragment and fetches the order list. The first order in a tracked status supplies
 * the driver's id, name, photo and phone, and connectTrackerController then connects the
 * DriverTrackerController. Through the IDriverTrackerListener methods, onConnected subscribes to
 * location updates and onLocationReceived moves the single marker created in onMapReady. onStart
 * and onStop subscribe and tear down that connection as the fragment becomes visible or hidden,
 * and findDirections with handleGetDirectionsResult steps the same marker along a route.
 */
package com.minoza.carmozo.activity.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.minoza.carmozo.R;
import com.minoza.carmozo.core.controller.IResponseListener;
import com.minoza.carmozo.core.controller.bookservice.BookingController;
import com.minoza.carmozo.core.controller.driver.DriverTrackerController;
import com.minoza.carmozo.core.controller.driver.IDriverTrackerListener;
import com.minoza.carmozo.model.DriverLocation;
import com.minoza.carmozo.model.response.OrderDetailsResponse;
import com.minoza.carmozo.network.ConnectionManager;
import com.minoza.carmozo.util.GetDirectionsAsyncTask;
import com.minoza.carmozo.util.LatLngInterpolator;
import com.minoza.carmozo.util.MarkerAnimation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriverTrackerFragment extends Fragment implements OnMapReadyCallback, View.OnClickListener, IDriverTrackerListener {

    /**
     * Interval handed to subscribeDriverLocationChange from both onStart and onConnected.
     */
    private static final int INTERVAL_SEC = 1;

    @Bind(R.id.driver_name)
    TextView mTxtDriverName;

    @Bind(R.id.btn_call_driver)
    Button mBtnCallDriver;

    @Bind(R.id.img_driver_photo)
    NetworkImageView mImageIcon;

    private SupportMapFragment mMapFragment;
    private GoogleMap mMap;
    private Marker mMarker;

    private DriverTrackerController mDriverTrackerController;
    /**
     * User name and password handed to the tracker controller's connect, together with the
     * driver's device id.
     */
    private String mUser = "YOUR_TRACKER_USER";
    private String mPass = "YOUR_TRACKER_PASSWORD";
    /**
     * Driver details copied from the chosen order. mDriverId stays null until a tracked order is
     * found, and onStart and onClick test it before connecting or calling.
     */
    private String mDriverId;
    private String mDriverName;
    private String mPhotoIdLink;
    private String mMobile;
    private ProgressDialog progressBar;
    /**
     * Read by onLocationReceived to choose between animating and recentring. In this class it is
     * assigned only in handleGetDirectionsResult, so until a route has been handled every location
     * recentres the camera.
     */
    private LatLng mPrevLocation;
    /**
     * Duration of each marker animation, and also the gap between route steps in
     * handleGetDirectionsResult.
     */
    static final int MARKER_MOVE_ANIMATION_TIME_MS = 1000;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_track_driver, null);
        ButterKnife.bind(this, view);
        mBtnCallDriver.setOnClickListener(this);

        // The map fragment is first looked up in the fragment manager this fragment belongs to.
        // When it is absent, a new SupportMapFragment is placed into the driver_map container
        // through the child fragment manager, so it is nested inside this fragment.
        mMapFragment = (SupportMapFragment) getFragmentManager()
                .findFragmentById(R.id.driver_map);
        if (mMapFragment == null) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            mMapFragment = SupportMapFragment.newInstance();
            ft.replace(R.id.driver_map, mMapFragment).commit();
        }
        // Either branch leaves mMapFragment non-null; getMapAsync later calls onMapReady, which
        // creates the marker that every location update moves.
        if (mMapFragment != null) {
            mMapFragment.getMapAsync(this);
        }

        // The cancelable spinner stays up until the order request reports success or failure.
        progressBar = new ProgressDialog(getActivity());
        progressBar.setCancelable(true);
        progressBar.setMessage(getResources().getString(R.string.please_wait));
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        BookingController bookingController = new BookingController();
        // The success path reaches mDriverTrackerController through connectTrackerController, so
        // the controller assigned below must exist by the time the response is delivered.
        bookingController.retrieveOrderList(10, new IResponseListener() {
            @Override
            public void onSuccess(Object response) {
                progressBar.dismiss();

                // The listener hands back an Object, which is cast here to the order list; an
                // empty list skips the loop and leaves no driver to track.
                List<OrderDetailsResponse> orderDetailsResponse = (List<OrderDetailsResponse>) response;
                int size = orderDetailsResponse.size();
                Log.d("Namaz", "Order size " + size);
                // Track the driver of the first order whose pickup or drop is in progress
                for (int i = 0; i < size; i++) {
                    Log.d("Namaz", "ID " + orderDetailsResponse.get(i).getOrderNumber() + " Status" + orderDetailsResponse.get(i).getStatus());
                    // The six status codes are compared literally, and orders in any other status
                    // are skipped. A null status would throw here.
                    if (orderDetailsResponse.get(i).getStatus().equals("pick_driver_assn") || orderDetailsResponse.get(i).getStatus().equals("pickup_tracking_e") || orderDetailsResponse.get(i).getStatus().equals("pk_srt_trp") || orderDetailsResponse.get(i).getStatus().equals("dp_tkg_enbl") || orderDetailsResponse.get(i).getStatus().equals("at_partner_loc") || orderDetailsResponse.get(i).getStatus().equals("drp_srt_trp")) {

                        if (orderDetailsResponse.get(i).getPick() != null) {
                            mDriverId = orderDetailsResponse.get(i).getPick().getDeviceId();
                            mDriverName = orderDetailsResponse.get(i).getPick().getPickName();
                            mPhotoIdLink = orderDetailsResponse.get(i).getPick().getPickPhoto();
                            mMobile = orderDetailsResponse.get(i).getPick().getMobile();
                        }

                        // Drop details are read after pick details, so when an order has both, the
                        // drop driver replaces the pick driver.
                        if (orderDetailsResponse.get(i).getDrop() != null) {
                            mDriverId = orderDetailsResponse.get(i).getDrop().getDeviceId();
                            mDriverName = orderDetailsResponse.get(i).getDrop().getDropName();
                            mPhotoIdLink = orderDetailsResponse.get(i).getDrop().getDropPhoto();
                            mMobile = orderDetailsResponse.get(i).getDrop().getMobile();
                        }
                        Log.d("Namaz", "Ongoing order pick/drop Id:" + mDriverId);
                        connectTrackerController();
                        // Only the first matching order is tracked.
                        break;
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errResponse) {
                progressBar.dismiss();
                Log.d("Namaz", "Failed to get order");
            }
        });
        mDriverTrackerController = new DriverTrackerController(getContext());
        return view;
    }

    /**
     * Sets the photo through the shared Volley image loader and shows the name when it is known.
     * It then connects with this fragment as the listener, so results come back through
     * onConnected, onConnectionFailed and onLocationReceived.
     */
    public void connectTrackerController() {
        mImageIcon.setImageUrl(mPhotoIdLink, ConnectionManager.getInstance().getImageLoader());
        if (mDriverName != null) {
            mTxtDriverName.setText(mDriverName);
        }
        mDriverTrackerController.connect(mDriverId, mUser, mPass, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_call_driver) {
            Log.d("Carmozo", "Call Clicked");
            if (mDriverId != null) {
                // ACTION_CALL places the call directly to the mobile number as a tel URI, which
                // needs the CALL_PHONE permission. The guard checks mDriverId, not mMobile.
                Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", mMobile, null));
                startActivity(phoneIntent);
            }
        } else {
            Log.d("Carmozo", "others Clicked");
        }
    }

    /**
     * Resubscribes if the tracker reports it is connected. A first connection subscribes from
     * onConnected instead; one that a stop cut short, with a driver found, connects again.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mDriverTrackerController.isConnected()) {
            mDriverTrackerController.subscribeDriverLocationChange(INTERVAL_SEC);
        } else if (mDriverId != null) {
            connectTrackerController();
        }
    }

    @Override
    public void onStop() {
        // Updates are unsubscribed before the connection is closed; onStart restores them when the
        // fragment is visible again.
        mDriverTrackerController.unsubscribeDriverLocationChange();
        mDriverTrackerController.disconnect();
        super.onStop();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // A fixed starting position holds the marker and camera until the first driver location
        // arrives.
        double currentLocationLat = 12.9667;
        double currentLocationLong = 77.5667;
        LatLng currentLocation = new LatLng(currentLocationLat, currentLocationLong);
        mMarker = mMap.addMarker(new MarkerOptions().position(currentLocation));
        // mMarker is created only here, so the methods that move the marker depend on the map
        // having become ready.
        mMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.pickup_mapmarker));
        mMap.moveCamera(CameraUpdateFactory.newLatLng(currentLocation));
    }

    /**
     * True when there is no previous point, or when either coordinate moved by more than 0.3
     * degrees. For example, latitudes 12.5 and 12.1 differ by 0.4, so the result is true; 12.3 and
     * 12.1 differ by about 0.2, so the result is false unless the longitude moved more.
     */
    private boolean isLocationChanged(LatLng cur, LatLng prev) {
        return (prev == null
                || Math.abs(cur.latitude - prev.latitude) > 0.3
                || Math.abs(cur.longitude - prev.longitude) > 0.3);
    }

    @Override
    public void onConnected() {
        // Subscribes as soon as the connection is up, which covers the first connect made from the
        // order callback.
        mDriverTrackerController.subscribeDriverLocationChange(INTERVAL_SEC);
    }

    @Override
    public void onConnectionFailed(String error) {
        Log.d("Namaz", "Failed to connect");
        Activity activity = getActivity();
        // The toast is shown only while the fragment is attached, because the callback can arrive
        // after detachment.
        if (activity != null && isAdded()) {
            Toast.makeText(getActivity(), "Failed to connect to server", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onLocationReceived(DriverLocation location) {
        Log.d("Namaz", "Driver location: " + location.getLatitude() + ":" + location.getLongitude());

        LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
        // Updates that arrive before onMapReady are dropped.
        if (mMap != null) {
            LatLngBounds curScreen = mMap.getProjection()
                    .getVisibleRegion().latLngBounds;
            Log.d("Namaz", "Location changed....! (" + location.getLatitude() + "," + location.getLongitude() + ")");

            // A point inside the visible region animates the marker over one second along a
            // spherical interpolation. Otherwise the camera jumps to the point, animates to zoom
            // 17, and the marker is placed there at once.
            if (mPrevLocation != null && curScreen.contains(position)) {
                MarkerAnimation.animateMarkerToICS(mMarker, position, MARKER_MOVE_ANIMATION_TIME_MS, new LatLngInterpolator.Spherical());
            } else {
                Log.d("Namaz", "Not in visible area...Centre animation");
                mMap.moveCamera(CameraUpdateFactory.newLatLng(position));
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 17.0F));
                mMarker.setPosition(position);
            }
        }
    }

    /**
     * Packs the start point, the destination and the travel mode into a string map and runs
     * GetDirectionsAsyncTask, which is constructed with this fragment.
     */
    public void findDirections(double fromPositionDoubleLat, double fromPositionDoubleLong, double toPositionDoubleLat, double toPositionDoubleLong, String mode) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_current_lat", String.valueOf(fromPositionDoubleLat));
        map.put("user_current_long", String.valueOf(fromPositionDoubleLong));
        map.put("destination_lat", String.valueOf(toPositionDoubleLat));
        map.put("destination_long", String.valueOf(toPositionDoubleLong));
        map.put("directions_mode", mode);

        GetDirectionsAsyncTask asyncTask = new GetDirectionsAsyncTask(this);
        asyncTask.execute(map);

    }

    /**
     * Schedules one marker animation per route point, the i-th at i times 1000 ms, so three points
     * move at 0, 1000 and 2000 ms. mPrevLocation is set to the last point right away, before the
     * animations run, so later in-view updates animate instead of recentring.
     */
    public void handleGetDirectionsResult(ArrayList<LatLng> directionPoints, String durationTxt) {
        for (int i = 0; i < directionPoints.size(); i++) {
            final LatLng point = new LatLng(directionPoints.get(i).latitude, directionPoints.get(i).longitude);
            // Each move starts as the one before it ends.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MarkerAnimation.animateMarkerToICS(mMarker, point, MARKER_MOVE_ANIMATION_TIME_MS, new LatLngInterpolator.Spherical());
                }
            }, i * MARKER_MOVE_ANIMATION_TIME_MS);
            mPrevLocation = point;
        }
    }
}
