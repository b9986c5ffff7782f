/*
 * Shows the user's vehicles in a swipeable pager with a circle indicator, over a background
 * picture of the default car. onCreateView reads the vehicles and the default car profile id from
 * PersistenceManager and tries setCarHomeImage to load a cached picture from app-private storage.
 * Only when that fails does it download the picture with Volley. A successful download becomes the
 * background and is saved as a PNG named by the profile id, and the folder path is stored so the
 * next view creation can find it.
 */
package com.minoza.carmozo.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.minoza.carmozo.CarmozoApplication;
import com.minoza.carmozo.R;
import com.minoza.carmozo.adapter.HomeVehicleFragmentAdapter;
import com.minoza.carmozo.db.PersistenceManager;
import com.minoza.carmozo.model.Vehicle;
import com.minoza.carmozo.model.user.UserProfile;
import com.minoza.carmozo.network.ConnectionManager;
import com.minoza.carmozo.ui.CircleIndicator;
import com.minoza.carmozo.util.AppUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeVehicleFragment extends Fragment {

    @Bind(R.id.viewpager_default)
    ViewPager mViewPager;

    @Bind(R.id.indicator_default)
    CircleIndicator mCircleIndicator;

    @Bind(R.id.ly_home_main)
    LinearLayout lyHomeMain;

    private HomeVehicleFragmentAdapter mAdapter;
    private String mCarProfileId;
    private Vehicle mVehicle;
    private String mCarImageUrl;
    private List<Vehicle> vlist;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_home, null);
        ButterKnife.bind(this, view);
        // The pager shows every stored vehicle, in the vehicle map's iteration order, not only the
        // default one.
        vlist = new ArrayList<>();

        Map<String, Vehicle> vehicleMap = PersistenceManager.getInstance().getUserProfile().getVehicles();

        for (Map.Entry<String, Vehicle> entry : vehicleMap.entrySet()) {
            vlist.add(entry.getValue());
        }

        mCarProfileId = PersistenceManager.getInstance().getDefaultCarProfileId();

        // With no default profile id, mVehicle stays null, which skips both the cache lookup and
        // the download.
        if (mCarProfileId != null) {
            UserProfile up = PersistenceManager.getInstance().getUserProfile();
            Map<String, Vehicle> vMap = up.getVehicles();
            mVehicle = vMap.get(mCarProfileId);
        }

        String homeCarImage = mVehicle != null ? mVehicle.getUrl() : null;

        // Build the home image URL by inserting the home image path before the file name
        if (homeCarImage != null && homeCarImage.length() > 0) {
            // Everything before the last slash is kept and the slash itself is dropped; the
            // home_car_image_url string and then the file name are appended. For "a/b/car.png"
            // with a string of "/home/", the result is "a/b/home/car.png". A URL without a slash
            // leaves mCarImageUrl null.
            int endIndex = homeCarImage.lastIndexOf("/");
            if (endIndex != -1) {
                mCarImageUrl = homeCarImage.substring(0, endIndex);
                String lastStr = getResources().getString(R.string.home_car_image_url) + homeCarImage.substring(endIndex + 1);
                mCarImageUrl = mCarImageUrl + lastStr;
            }
        }

        boolean isImgAvl = false;
        // The cache is tried only when a folder path was stored earlier and a default profile id
        // exists; otherwise isImgAvl stays false.
        if (PersistenceManager.getInstance().getDefaultCarHomeImagePath() != null && mCarProfileId != null) {
            isImgAvl = setCarHomeImage(mCarProfileId);
        }


        if (!isImgAvl) {
            Activity activity = getActivity();
            // The download also needs the fragment to be attached and a default vehicle; without
            // them, the layout keeps its own background.
            if (activity != null && isAdded() && mVehicle != null) {
                // A maximum width and height of 0 ask Volley not to scale the downloaded image.
                ImageRequest request = new ImageRequest(mCarImageUrl,
                        new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap bitmap) {
                                Drawable drawable = new BitmapDrawable(bitmap);
                                lyHomeMain.setBackground(drawable);

                                // The file goes into app-private storage under the application
                                // context, named by the profile id, which is the name
                                // setCarHomeImage opens.
                                ContextWrapper cw = new ContextWrapper(CarmozoApplication.getInstance().getApplicationContext());
                                File directory = cw.getDir("profileHomeImage", Context.MODE_PRIVATE);
                                File mypath = new File(directory, mCarProfileId);

                                try {
                                    FileOutputStream fos = new FileOutputStream(mypath);
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // The stored path is the folder, not the file. A write failure
                                // only prints the trace and the path is still saved, so a later
                                // load finds no usable file and falls back to the network.
                                PersistenceManager.getInstance().setDefaultCarHomeImagePath(directory.getAbsolutePath());
                            }
                        }, 0, 0, null,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On failure, the bundled default picture is used if the fragment
                                // is still attached.
                                Activity activity = getActivity();
                                if (activity != null && isAdded()) {
                                    Drawable homeDefaultImage = getResources().getDrawable(R.drawable.carmozo_home);
                                    lyHomeMain.setBackground(homeDefaultImage);
                                }
                            }
                        });

                ConnectionManager.getInstance().addToQueue(request);
            }
        }

        // The adapter receives the child fragment manager, so its page fragments are nested in
        // this fragment.
        mAdapter = new HomeVehicleFragmentAdapter(getChildFragmentManager(), vlist);
        mViewPager.setAdapter(mAdapter);
        mCircleIndicator.setViewPager(mViewPager);
        return view;
    }


    /**
     * Decodes the cached picture in two passes: the first reads only the bounds, and the second
     * decodes with the sample size AppUtil computes from them. A missing or unreadable file raises
     * IOException, leaves bitmap null and returns false, which makes onCreateView turn to the
     * network.
     */
    private boolean setCarHomeImage(String carProfileId) {
        boolean isSuccess = true;
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int densityDpi = metrics.densityDpi;
        Bitmap bitmap = null;
        File f = new File(PersistenceManager.getInstance().getDefaultCarHomeImagePath(), carProfileId);
        try {
            System.gc();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = AppUtil.calculateInSampleSize(options, options.outWidth, options.outHeight, 0);
            options.inJustDecodeBounds = false;
            try (FileInputStream in = new FileInputStream(f)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (bitmap != null) {
            Drawable drawable = new BitmapDrawable(getResources(), bitmap);
            lyHomeMain.setBackground(drawable);
        } else
            isSuccess = false;
        return isSuccess;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reset the child fragment manager so a detached fragment does not keep a stale one
        try {
            // The private field is looked up by name; if it is absent or cannot be written, the
            // detach ends in a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds three sample vehicles that share colour, distance, fuel type and variant and differ
     * only in name.
     */
    private List<Vehicle> addTestData() {
        List<Vehicle> vlist = new ArrayList<>();
        Vehicle v = new Vehicle();
        v.setColor("Red");
        v.setDistance(2000L);
        v.setFueltype("petrol");
        v.setVariantId("abc");
        v.setName("Carmi");
        vlist.add(v);

        Vehicle v1 = new Vehicle();
        v1.setColor("Red");
        v1.setDistance(2000L);
        v1.setFueltype("petrol");
        v1.setVariantId("abc");
        v1.setName("Carola");
        vlist.add(v1);

        Vehicle v2 = new Vehicle();
        v2.setColor("Red");
        v2.setDistance(2000L);
        v2.setFueltype("petrol");
        v2.setVariantId("abc");
        v2.setName("hilander");
        vlist.add(v2);

        return vlist;
    }
}
