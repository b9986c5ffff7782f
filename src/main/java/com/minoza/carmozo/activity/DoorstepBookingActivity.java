/*
 * Fills in a doorstep booking's pickup date, time and address, which may be prefilled from the
 * launching intent together with coordinates. onCreate binds the views, reads the optional
 * "pickup_selected" list, then builds the date and time dialogs so they open on any prefilled
 * values; touching a field shows its dialog. The book button writes logistics value 2, the parsed
 * date and an Address to the shared service details, then starts BookingDetailsActivity. A
 * RESULT_OK result for request code 1 merges the returned drop-off extras with this screen's
 * pickup values, hands them to this activity's caller, and finishes.
 */
package com.minoza.carmozo.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.minoza.carmozo.R;
import com.minoza.carmozo.base.BaseAppCompactActivity;
import com.minoza.carmozo.core.service.GeneralServiceBookingManager;
import com.minoza.carmozo.model.Address;
import com.minoza.carmozo.model.GeoAddress;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DoorstepBookingActivity extends BaseAppCompactActivity implements View.OnTouchListener,View.OnClickListener {
    @Bind(R.id.ed_book_date)
    EditText edBookingDate;
    @Bind(R.id.ed_book_time)
    EditText edBookingTime;
    @Bind(R.id.ed_book_addr)
    EditText edBookingAddr;
    @Bind(R.id.bn_add_booking)
    Button btnBook;

    /**
     * Read by position: date, time, address, latitude, longitude, all as strings.
     */
    private ArrayList<String> mBookingDetails;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog;
    private String mLatStr;
    private String mLongStr;

    /**
     * Stay 0.0 when no extras arrive. onClick then skips the GeoAddress, and onActivityResult
     * reports them as "0.0".
     */
    private Double mLat = 0.0;
    private Double mLong = 0.0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorstep_booking);

        ButterKnife.bind(this);

        // Fields are filled only through pickers or the passed booking details
        edBookingDate.setInputType(InputType.TYPE_NULL);
        edBookingTime.setInputType(InputType.TYPE_NULL);
        edBookingAddr.setInputType(InputType.TYPE_NULL);

        Bundle bundle = getIntent().getExtras();
        // When extras exist, the list needs at least five entries whose last two parse as doubles;
        // Double.parseDouble throws NumberFormatException otherwise.
        if (bundle != null) {
            mBookingDetails = bundle.getStringArrayList("pickup_selected");
            edBookingDate.setText(mBookingDetails.get(0));
            edBookingTime.setText(mBookingDetails.get(1));
            edBookingAddr.setText(mBookingDetails.get(2));

            mLatStr = mBookingDetails.get(3);
            mLongStr = mBookingDetails.get(4);

            mLat = Double.parseDouble(mLatStr);
            mLong = Double.parseDouble(mLongStr);
        }

        btnBook.setOnClickListener(this);

        // Runs after the prefill so each dialog opens on the passed date and time, not on now.
        setDateField();
        setTimeField();

        edBookingTime.setOnTouchListener(this);
        edBookingDate.setOnTouchListener(this);

        // Without extras the strings fall back to the default coordinates, giving "0.0".
        if (mLatStr == null) {
            mLatStr = mLat.toString();
        }

        if (mLongStr == null) {
            mLongStr = mLong.toString();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.ed_book_date) {
            datePickerDialog.show();
        } else if (v.getId() == R.id.ed_book_time) {
            timePickerDialog.show();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bn_add_booking) {
            // All three fields must hold text; otherwise only a toast is shown and nothing is
            // written to the service details.
            if (!TextUtils.isEmpty(edBookingDate.getText()) && !TextUtils.isEmpty(edBookingTime.getText()) && !TextUtils.isEmpty(edBookingAddr.getText())) {
                GeneralServiceBookingManager.getServiceDetails().setLogistics(2);

                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.US);
                Date doorstepBookDate = null;
                try {
                    // The date text, a space and the time text match df's combined pattern; on
                    // failure the trace prints and null is stored as the booking date.
                    doorstepBookDate = df.parse(edBookingDate.getText().toString()+" "+edBookingTime.getText().toString());
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }

                Address doorstepAddress = new Address();
                doorstepAddress.setLine1(edBookingAddr.getText().toString());

                // With both coordinates still 0.0 the address line is stored without a
                // GeoAddress.
                if (mLat != 0 || mLong != 0) {
                    doorstepAddress.setGeoAddress(new GeoAddress(mLat, mLong));
                }

                GeneralServiceBookingManager.getServiceDetails().setDoorstepAddress(doorstepAddress);

                GeneralServiceBookingManager.getServiceDetails().setBookingDate(doorstepBookDate);

                Intent intent = new Intent(this, BookingDetailsActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), "Booking Details Incomplete", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setDateField() {
        Calendar newCalendar = Calendar.getInstance();
        dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        // With no prefilled date the text is empty, parse throws, and the calendar keeps today.
        String newdate = edBookingDate.getText().toString();
        try {
            newCalendar.setTime(dateFormatter.parse(newdate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Both APIs count months from zero, so monthOfYear is used unchanged.
                newDate.set(year, monthOfYear, dayOfMonth);
                edBookingDate.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    private void setTimeField() {
        Calendar newCalendar = Calendar.getInstance();
        final SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.US);
        String newtime = edBookingTime.getText().toString();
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
                // An hour of 14 and a minute of 5 become "02:05 PM" through the hh:mm a format.
                newTime.set(Calendar.MINUTE, selectedMinute);

                edBookingTime.setText(format.format(newTime.getTime()));
            }
        }, newCalendar.get(Calendar.HOUR_OF_DAY), newCalendar.get(Calendar.MINUTE), false);
    }

    @Override
    public void onBackPressed() {
        // Only delegates, so Back behaves as the base activity defines.
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code, or without RESULT_OK, are ignored and the activity
        // stays open.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Bundle dropBundle = data.getExtras();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                // drop_* values are copied only when the returned intent carried extras; pickup_*
                // values are added either way.
                if (dropBundle != null) {
                    bundle.putString("drop_date", dropBundle.getString("drop_date"));
                    bundle.putString("drop_time", dropBundle.getString("drop_time"));
                    bundle.putString("drop_addr", dropBundle.getString("drop_addr"));
                    bundle.putString("drop_gps_lat", dropBundle.getString("drop_gps_lat"));
                    bundle.putString("drop_gps_long", dropBundle.getString("drop_gps_long"));
                }

                bundle.putString("pickup_date",edBookingDate.getText().toString());
                bundle.putString("pickup_time",edBookingTime.getText().toString());
                bundle.putString("pickup_addr", edBookingAddr.getText().toString());
                // Coordinates go out as Double strings, so 0.0 becomes "0.0".
                bundle.putString("pickup_gps_lat", mLat.toString());
                bundle.putString("pickup_gps_long", mLong.toString());
                intent.putExtras(bundle);
                // The result must be set before finish so the caller receives the merged bundle.
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
