/*
 * Shows one car profile passed in through the fragment arguments, lets the user edit its color,
 * registration, distance run and last service date, and sends the edited data as an update.
 * onCreateView binds the views, copies the arguments into fields, prefills the inputs, loads the
 * car image from local storage and builds the progress and date dialogs. Touching the color or
 * last service field opens a color palette or a date picker, and their listeners write back into
 * mSelectedColor or the last service text. Clicking the add button or the frame builds a Vehicle
 * from the fields and inputs and passes it to UserProfileController.updateCarDetails. On success
 * the screen opens HomeActivity and finishes its activity.
 */
package com.minoza.carmozo.activity.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.minoza.carmozo.R;
import com.minoza.carmozo.activity.HomeActivity;
import com.minoza.carmozo.core.controller.IResponseListener;
import com.minoza.carmozo.core.controller.user.UserProfileController;
import com.minoza.carmozo.db.PersistenceManager;
import com.minoza.carmozo.model.Vehicle;
import com.minoza.carmozo.ui.ColorPickerDialog;
import com.minoza.carmozo.ui.ColorPickerPreference;
import com.minoza.carmozo.ui.ColorPickerSwatch;
import com.minoza.carmozo.util.AppUtil;
import com.minoza.carmozo.util.ColorUtils;
import com.minoza.carmozo.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 */
public class MyCarsAddDetailsFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * The view fields are filled by ButterKnife.bind in onCreateView and are null before that
     * call.
     */
    @Bind(R.id.mycars_lstcar_color)
    EditText edit_color;
    @Bind(R.id.mycarsdetails_name)
    TextView txtCarName;
    @Bind(R.id.mycarsdetails_regno)
    EditText edCarRegno;
    @Bind(R.id.mycarsdetails_dstrun)
    EditText edDstRun;
    @Bind(R.id.mycarsdetails_lstsrv)
    EditText edLstSrv;
    @Bind(R.id.btnAddCardetails)
    Button btnAddDetails;
    @Bind(R.id.mycarsdetails_image)
    ImageView imgMyCar;
    @Bind(R.id.fmeAddCar)
    FrameLayout frameAddCar;
    /**
     * The chosen color as an int, 0 until an argument or the palette sets it; onClick sends it as
     * a decimal string, so -65536 becomes "-65536".
     */
    private int mSelectedColor = 0;
    /**
     * Filled from the arguments bundle in onCreateView and left null when there are no arguments.
     */
    private String mCarName, mCarImgUrl, mCarColor, mRegNo, mlastService, mFuelType, mMakeId;
    private String mCarVariantId, mCarProfileId;
    private long mDistanceRun;
    private int mCarYom;
    private DatePickerDialog datePickerDialog;
    private SimpleDateFormat dateFormatter;
    /**
     * Records the chosen color and hands it to a new ColorPickerPreference built on the current
     * context.
     */
    ColorPickerSwatch.OnColorSelectedListener colorSwatchListener = new ColorPickerSwatch.OnColorSelectedListener() {
        @Override
        public void onColorSelected(int color) {
            mSelectedColor = color;
            ColorPickerPreference colorpick = new ColorPickerPreference(getContext());
            colorpick.setValue(color);
        }
    };
    private ProgressDialog progressBar;
    /**
     * Created on the first palette open and then reused, so later opens keep the colors and
     * initial selection of that first call.
     */
    private ColorPickerDialog colorpicker = null;
    /**
     * Stores the pick and paints the color field with it, which is the only visible sign of the
     * chosen color.
     */
    ColorPickerSwatch.OnColorSelectedListener colorPickerListener = new ColorPickerSwatch.OnColorSelectedListener() {
        @Override
        public void onColorSelected(int color) {
            mSelectedColor = color;
            edit_color.setBackgroundColor(mSelectedColor);

        }
    };
    public MyCarsAddDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_my_cars_add_details, null);
        // Binding has to come before reading the bundle, because the prefill steps below write
        // into the bound views.
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        // onClick later parses car_make and compares car_profile_id, so both need to be supplied
        // for a save to work.
        if (bundle != null) {
            mCarVariantId = bundle.getString("car_variant");
            mCarYom = bundle.getInt("car_yom");
            mDistanceRun = bundle.getLong("car_dist_run");
            // Bundle.getLong returns 0 for a missing key, so a missing or zero distance leaves the
            // field empty for the user to fill.
            if (mDistanceRun > 0)
                edDstRun.setText(Long.toString(mDistanceRun));
            mCarProfileId = bundle.getString("car_profile_id");
            mCarImgUrl = bundle.getString("car_img_url");
            mCarColor = bundle.getString("car_color");
            if (mCarColor != null) {
                // car_color holds the color int as a decimal string, the same form onClick sends;
                // text that is not an integer throws NumberFormatException here.
                mSelectedColor = Integer.parseInt(mCarColor);
                edit_color.setBackgroundColor(mSelectedColor);
            }
            mRegNo = bundle.getString("car_reg_no");
            if (mRegNo != null)
                edCarRegno.setText(mRegNo);
            mCarName = bundle.getString("car_make_name");
            if (mCarName != null) {
                // Sets the action bar title as well, which needs an AppCompatActivity host whose
                // support action bar is present.
                txtCarName.setText(mCarName);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(mCarName);
            }
            mFuelType = bundle.getString("fuel_type");
            mlastService = bundle.getString("car_last_service");
            if (mlastService != null)
                edLstSrv.setText(mlastService);
            mMakeId = bundle.getString("car_make");


            // The image is read from a local file named by the profile id.
            setCarImage(mCarProfileId, mCarImgUrl);
        }
        progressBar = new ProgressDialog(getActivity());
        progressBar.setCancelable(true);
        progressBar.setMessage(getResources().getString(R.string.please_wait));
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // TYPE_NULL keeps the soft keyboard from opening, so the color and last service fields
        // change only through the dialogs opened in onTouch.
        edit_color.setInputType(InputType.TYPE_NULL);
        edit_color.setOnTouchListener(this);
        edLstSrv.setInputType(InputType.TYPE_NULL);
        // Locale.US keeps English month abbreviations whatever the device locale, so the saved
        // text has one form.
        dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        // Has to run before the touch listener is attached, because onTouch shows
        // datePickerDialog.
        setDateField();
        edLstSrv.setOnTouchListener(this);
        btnAddDetails.setOnClickListener(this);
        frameAddCar.setOnClickListener(this);
        return view;
    }

    /**
     * Decodes in two passes to save memory: the first reads only the image size, the second
     * decodes with the sample size that AppUtil derives from that size and the screen dpi. Any
     * IOException, such as a missing file, leaves bitmap null, so the view ends up cleared.
     */
    private void setCarImage(String carProfileId, String imageUrl) {

        Bitmap bitmap = null;
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int dpi = metrics.densityDpi;
        File f = new File(PersistenceManager.getInstance().getDefaultCarImagePath(), carProfileId);
        try {
            System.gc();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeStream allocates no pixels and only fills
            // outWidth and outHeight.
            options.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = AppUtil.calculateInSampleSize(options, options.outWidth, options.outHeight, dpi);
            options.inJustDecodeBounds = false;
            // A fresh stream is opened because the first decode has already consumed the earlier
            // one.
            try (FileInputStream in = new FileInputStream(f)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Recycles the bitmap being replaced so its memory is released at once; the cast needs the
        // current drawable to be a BitmapDrawable.
        if(imgMyCar.getDrawable()!=null){
            ((BitmapDrawable)imgMyCar.getDrawable()).getBitmap().recycle();
        }
        imgMyCar.setImageBitmap(bitmap);
    }

    private void setDateField() {


        // The picker opens on today's date.
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero based like Calendar.MONTH, so it passes straight into set;
                // only the date part reaches the formatted text.
                newDate.set(year, monthOfYear, dayOfMonth);
                edLstSrv.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the finger lift opens a dialog, and returning true consumes it so the EditText does
        // not handle the touch; other actions return false.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (v.getId() == R.id.mycars_lstcar_color) {
                showColorPalette();
                return true;
            } else if (v.getId() == R.id.mycarsdetails_lstsrv) {
                datePickerDialog.show();
                return true;
            }
        } else
            return false;
        return false;
    }

    @Override
    public void onClick(View v) {
        // The button and the frame both start the same save.
        if (v.getId() == R.id.btnAddCardetails || v.getId() == R.id.fmeAddCar) {
            UserProfileController vehicleProfile = new UserProfileController();
            Vehicle data = new Vehicle();
            data.setVariantId(mCarVariantId);
            data.setYom(mCarYom);
            // The distance is parsed as an int even though the argument was a long, so text past
            // int range throws NumberFormatException; "12000" sets 12000.
            if (!TextUtils.isEmpty(edDstRun.getText()))
                data.setDistance(Integer.parseInt(edDstRun.getText().toString()));
            // The color is always sent, even when it is still 0.
            data.setColor(String.valueOf(mSelectedColor));
            if (!TextUtils.isEmpty(edCarRegno.getText()))
                data.setRegno(edCarRegno.getText().toString());
            // Empty inputs leave the matching Vehicle field unset instead of sending an empty
            // string.
            if (!TextUtils.isEmpty(edLstSrv.getText()))
                data.setLastService(edLstSrv.getText().toString());
            data.setName(mCarName);
            data.setFueltype(mFuelType);
            data.setUrl(mCarImgUrl);
            // car_make must be an integer string, or parseInt throws before any request is made.
            data.setModelId(Integer.parseInt(mMakeId));
            // The car keeps its own default flag, which the update sends with the other fields.
            data.setDefaultCar(mCarProfileId.equals(PersistenceManager.getInstance().getDefaultCarProfileId()) ? 1 : 0);
            // Stays on screen until one of the two callbacks dismisses it.
            progressBar.show();
            vehicleProfile.updateCarDetails(data, mCarProfileId, 0, new IResponseListener() {
                @Override
                public void onSuccess(Object object) {
                    progressBar.dismiss();
                    LogUtils.LOGD("Carmozo", "@@@Updated profile id :");
                    Activity activity = getActivity();
                    // The reply can arrive after the fragment has left its activity, so navigation
                    // runs only while it is still attached.
                    if (activity != null && isAdded()) {
                        // Opens HomeActivity and then finishes this activity, so the back button
                        // does not return to the edit screen.
                        Intent intent = new Intent(getActivity(), HomeActivity.class);
                        startActivity(intent);
                        Toast.makeText(getContext(), "Car profile updated successfully", Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }
                }

                @Override
                public void onFailure(int errCode, String errResponse) {
                    // A failure only closes the dialog and logs it; the user stays on the screen
                    // with the inputs kept.
                    progressBar.dismiss();
                    LogUtils.LOGD("Carmozo", "@@@Updated profile failed :");
                }
            });
        }
    }


    public void showColorPalette() {
        int[] colors = ColorUtils.Utils.colorChoice(this);

        if(colorpicker == null) {

            colorpicker = ColorPickerDialog.newInstance(R.string.color_picker_default_title,
                    colors, mSelectedColor, 5,
                    ColorPickerDialog.SIZE_LARGE);
        }
        // The listener is set again on every open, including when the cached dialog is reused.
        colorpicker.setOnColorSelectedListener(colorPickerListener);

        // Shown through the platform fragment manager of the activity, not the support manager
        // this fragment belongs to.
        colorpicker.show(getActivity().getFragmentManager(), "cal");
    }

    @Override
    public void onDestroy() {
        // Drops the image view's bitmap reference before the fragment goes away so the bitmap can
        // be reclaimed.
        imgMyCar.setImageBitmap(null);
        System.gc();
        super.onDestroy();
    }
}
