/*
 * Collects a city and a mobile number before registration. Cities come from the application's
 * registered list and fill the spinner in list order. Only some device country codes may continue,
 * and the number field is prefilled from the device. A Done action with exactly ten characters
 * starts RegistrationProcessActivity and closes this screen.
 */
package com.minoza.carmozo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.minoza.carmozo.CarmozoApplication;
import com.minoza.carmozo.R;
import com.minoza.carmozo.base.BaseAppCompactActivity;
import com.minoza.carmozo.model.response.RegisteredCitiesResponse;
import com.minoza.carmozo.util.AppUtil;

import java.util.List;

public class RegistrationActivity extends BaseAppCompactActivity {

    @Bind(R.id.reg_sit_cityChoice)
    Spinner spnCity;
    @Bind(R.id.reg_ed_mobilenumber)
    EditText edMobileNumber;
    /**
     * Starts as the first city's code; onVerify replaces it with the code of the selected city.
     */
    String mCityCode = null;
    List<RegisteredCitiesResponse> mCityList;
    String countryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        ButterKnife.bind(this);

        setTitle(R.string.registration_title);

        CarmozoApplication app = (CarmozoApplication)getApplication();

        mCityList = app.getRegisteredCities();
        // If the application has no city list, nothing else is set up: the spinner stays empty and
        // Done does nothing.
        if(mCityList != null) {
            final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                    R.layout.view_spinner_text, getCitiesData(mCityList.size()));
            dataAdapter.setDropDownViewResource(R.layout.view_spinner_text);
            spnCity.setAdapter(dataAdapter);
            mCityCode = mCityList.get(0).getCode();

            countryCode = AppUtil.getDevicePhoneCountryCode(this);
            // Continues only for an empty country code, "IN" or "US"; any other code shows a
            // message and closes the screen.
            if(countryCode.isEmpty() || countryCode.equals("IN") || countryCode.equals("US")) {
                String phoneNumber = AppUtil.getDevicePhoneNumber(this);
                // Drops a leading "+91", so a 13-character number like that leaves 10 digits.
                // Other numbers are shown unchanged, and a null number leaves the field empty.
                if(phoneNumber != null && phoneNumber.startsWith("+91")) {
                    edMobileNumber.setText(phoneNumber.substring(3));
                }else{
                    edMobileNumber.setText(phoneNumber);
                }

                edMobileNumber.requestFocus();

                edMobileNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean didConsume = false;
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            // Exactly 10 characters are needed. Otherwise the action is not
                            // consumed and a message is shown.
                            if(edMobileNumber.getText().length() == 10) {
                                didConsume = true;
                                onVerify();
                            }else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.invalid_number), Toast.LENGTH_SHORT).show();
                            }
                        }
                        return didConsume;

                    }
                });
            }
            else
            {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.country_not_avl), Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    private String[] getCitiesData( int size)
    {
        String[] cityNames = new String[size];
        for( int j = 0; j< size; j++){
            cityNames[j] = mCityList.get(j).getName();
        }
        return cityNames;
    }

    /**
     * Sends "+91" plus the typed digits (10 digits give 13 characters), the selected city code and
     * fixed coordinates that do not depend on the city. Finishing means Back does not return here.
     */
    private void onVerify(){
        double lat = 12.971599;
        double lon = 77.594563;
        mCityCode = mCityList.get(spnCity.getSelectedItemPosition()).getCode();
        Intent intent = new Intent(this, RegistrationProcessActivity.class);
        String mobileNumber = "+91" + edMobileNumber.getText();
        intent.putExtra("mobile_number", mobileNumber);
        intent.putExtra("city_name", mCityCode);
        intent.putExtra("lat", lat);
        intent.putExtra("lon", lon);
        startActivity(intent);
        finish();
    }
}
