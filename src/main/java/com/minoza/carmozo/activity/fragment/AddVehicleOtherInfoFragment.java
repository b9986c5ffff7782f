/*
 * Collects the final vehicle details and submits them. These are fuel type, year of manufacture,
 * last-service date, distance and registration, sent together with the make and variant from the
 * arguments as a Vehicle. onCreateView fills the year spinner, reads the arguments and sets up the
 * date picker and the progress dialog. The add button and any options-menu item both call
 * registerCar. The fragment itself is the response listener, so onSuccess and onFailure dismiss
 * the dialog. On success it requests the default car image, starts HomeActivity with the collected
 * identifiers and finishes the current activity.
 */
package com.minoza.carmozo.activity.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.minoza.carmozo.R;
import com.minoza.carmozo.activity.HomeActivity;
import com.minoza.carmozo.core.controller.IResponseListener;
import com.minoza.carmozo.core.controller.user.UserProfileController;
import com.minoza.carmozo.model.Vehicle;
import com.minoza.carmozo.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AddVehicleOtherInfoFragment extends Fragment implements View.OnClickListener,
        IResponseListener, View.OnTouchListener {
    @Bind(R.id.add_car_other_spFuel)
    RadioGroup rgFuelType;
    @Bind(R.id.add_car_other_spYOM)
    Spinner spYom;
    @Bind(R.id.add_vehicle_other_last_service_date)
    EditText mLastServiceDate;
    @Bind(R.id.add_vehicle_distance)
    EditText mDistance;
    @Bind(R.id.add_vehicle_reg_no)
    EditText mRegNo;
    @Bind(R.id.bn_add_car)
    Button mBnAddCar;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Two-digit day, English short month name, four-digit year; Locale.US keeps the month names
     * fixed whatever the device language.
     */
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog datePickerDialog;
    private String mMakeId;
    private String mVariantId;
    private String mMakeName;
    private String mVariantName;
    private String mVariantUrl;
    private ProgressDialog progressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_add_vehicle_other_info, null);
        ButterKnife.bind(this, view);

        // The first entry, and so the default selection, is the current year.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, getYomData());
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spYom.setAdapter(dataAdapter);


        // These are the keys the model list fragment puts; without arguments the fields stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mMakeId = bundle.getString("car_make");
            mVariantId = bundle.getString("car_variant");
            mVariantName = bundle.getString("car_variant_name");
            mVariantUrl = bundle.getString("car_variant_url");
            mMakeName = bundle.getString("car_make_name");
        }

        // TYPE_NULL suppresses the soft keyboard, so the date is entered only through the picker.
        mLastServiceDate.setInputType(InputType.TYPE_NULL);
        dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        // The picker must exist before the touch listener is attached, because onTouch calls
        // show() on it.
        setDateField();
        mLastServiceDate.setOnTouchListener(this);

        mBnAddCar.setOnClickListener(this);
        progressBar = new ProgressDialog(getActivity());
        progressBar.setCancelable(true);
        progressBar.setMessage(getResources().getString(R.string.please_wait));
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return view;

    }

    /**
     * Builds a picker preset to today's date. On selection it writes the chosen date into
     * mLastServiceDate using dateFormatter. The picker's month is zero-based like Calendar.MONTH,
     * so it is passed through unchanged.
     */
    private void setDateField() {
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Only year, month and day are set; the time of day stays at now, which the format
                // pattern ignores.
                newDate.set(year, monthOfYear, dayOfMonth);
                mLastServiceDate.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

    }

    /**
     * Returns 20 year strings, newest first. With current year Y, year is Y+1; i = 1 gives Y and i
     * = 20 gives Y-19.
     */
    private String[] getYomData() {
        String[] yom = new String[20];
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        int year = cal.get(Calendar.YEAR) + 1;
        for (int i = 1; i <= 20; i++) {
            yom[i - 1] = String.valueOf(year - i);
        }

        return yom;
    }


    /**
     * Every menu item triggers registration, whichever was chosen, and returning true marks the
     * event consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        registerCar();
        return true;
    }

    /**
     * Shows the dialog, copies the form and argument values into a Vehicle and sends it with this
     * fragment as listener. Optional text fields are set only when non-empty. Integer.parseInt
     * throws NumberFormatException for text that is not a plain int.
     */
    private void registerCar() {
        progressBar.show();

        UserProfileController vehicleProfile = new UserProfileController();
        Vehicle data = new Vehicle();

        data.setVariantId(mVariantId);
        if (!TextUtils.isEmpty(mDistance.getText())) {
            data.setDistance(Integer.parseInt(mDistance.getText().toString()));
        }

        if (!TextUtils.isEmpty(mLastServiceDate.getText())) {
            data.setLastService(mLastServiceDate.getText().toString());
        }

        // Spinner entries come from getYomData, so they are always numeric year strings.
        data.setYom(Integer.parseInt(spYom.getSelectedItem().toString()));

        if (!TextUtils.isEmpty(mRegNo.getText())) {
            data.setRegno(mRegNo.getText().toString());
        }

        // The checked button's label, lowercased in the default locale, becomes the fuel type.
        int radioButtonID = rgFuelType.getCheckedRadioButtonId();
        RadioButton radioButton = (RadioButton) rgFuelType.findViewById(radioButtonID);
        data.setFueltype(radioButton.getText().toString().toLowerCase());

        data.setMake(mMakeName);
        // The make id from the arguments is parsed to int and sent as the model id.
        data.setModelId(Integer.parseInt(mMakeId));
        data.setName(mVariantName);
        data.setUrl(mVariantUrl);
        vehicleProfile.addCarDetails(data, this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            datePickerDialog.show();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        registerCar();
    }

    /**
     * Requests the default image for a new car profile from the variant image URL. Both callbacks
     * are empty, so the result is ignored.
     */
    public void setCarImage(String carProfileId, String imageUrl) {

        UserProfileController userController = new UserProfileController();
        userController.getDefaultCarImage(carProfileId, imageUrl, new IResponseListener() {
            @Override
            public void onSuccess(Object response) {

            }

            @Override
            public void onFailure(int errCode, String errResponse) {

            }
        });

    }


    @Override
    public void onSuccess(Object response) {
        progressBar.dismiss();
        LogUtils.LOGD("Carmozo", "@@@Added profile id :");
        Activity activity = getActivity();
        // Guards against using a context after the fragment is detached from its activity.
        if (activity != null && isAdded()) {
            Toast.makeText(getContext(), "Car profile added successfully", Toast.LENGTH_SHORT).show();
            String profileId = (String)response;
            //Trigger get car image
            setCarImage(profileId, mVariantUrl);

            // HomeActivity receives the make, variant and profile id; reg_no is added only when
            // one was entered.
            Intent intent = new Intent(getActivity(), HomeActivity.class);
            intent.putExtra("car_make_id", mMakeId);
            intent.putExtra("car_make_name", mMakeName);
            intent.putExtra("car_variant_id", mVariantId);
            intent.putExtra("car_variant_name", mVariantName);
            intent.putExtra("car_variant_url", mVariantUrl);
            intent.putExtra("car_profile_id", profileId);
            if (!TextUtils.isEmpty(mRegNo.getText())) {
                intent.putExtra("reg_no", mRegNo.getText().toString());
            }
            startActivity(intent);
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String errResponse) {

        progressBar.dismiss();
        LogUtils.LOGD("Carmozo", "@@@Add profile failed :" + errorCode);
        Activity activity = getActivity();
        if (activity != null && isAdded()) {
            Toast.makeText(getContext(), "Add car profile failed, retry again",
                    Toast.LENGTH_SHORT).show();
        }

    }
}
