/*
 * Collects a booking date and time through picker dialogs, stores them as one Date on the shared
 * service details, and moves on to the next booking step. onCreateView binds the views, blocks
 * keyboard entry and builds both dialogs before attaching the touch listeners that show them. The
 * dialogs write formatted text back into the fields. onClick rebuilds a Date from the two texts
 * using a pattern that joins the date and time formats, then picks the next fragment by the stored
 * service type.
 */
package com.minoza.carmozo.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.minoza.carmozo.R;
import com.minoza.carmozo.activity.fragment.BookingDetailsFragment;
import com.minoza.carmozo.activity.fragment.RABookingDetailsFragment;
import com.minoza.carmozo.core.service.GeneralServiceBookingManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BookingDateTimeFragment extends Fragment implements View.OnClickListener,View.OnTouchListener{
	 @Bind(R.id.ed_book_date)
	 EditText edBookDate;
	 @Bind(R.id.ed_book_time)
	 EditText edBookTime;
	 @Bind(R.id.bn_continue) Button btnContinue;

	 /**
	  * Used both to preset the date dialog and to format its result, so the text it writes matches
	  * the first half of the pattern parsed in onClick.
	  */
	 private SimpleDateFormat dateFormatter;
	 private DatePickerDialog datePickerDialog;
	 private TimePickerDialog timePickerDialog;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.frag_bookingdatetime, null);

		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_booking);
		
		// Binding has to come before the lines below, which all use the bound fields.
		ButterKnife.bind(this, rootView);

		// Fields are filled only through the picker dialogs
		edBookDate.setInputType(InputType.TYPE_NULL);
		edBookTime.setInputType(InputType.TYPE_NULL);
		
		btnContinue.setOnClickListener(this);
		
		// Both dialogs are built here, before the touch listeners are attached, because onTouch
		// shows them without checking for null.
		setDateField();
		setTimeField();
		
		edBookTime.setOnTouchListener(this);
		edBookDate.setOnTouchListener(this);
		return rootView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.ed_book_date){
			datePickerDialog.show();
		}
		else if (v.getId() == R.id.ed_book_time){
			timePickerDialog.show();
		}
		// Returning false leaves the touch to the EditText's own handling after the dialog is
		// shown.
		return false;
	}

	@Override
	public void onClick(View v) {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();

		if (v.getId() == R.id.bn_continue) {
			// Both fields must hold text; otherwise a toast is shown and the transaction begun
			// above is never committed.
			if (!TextUtils.isEmpty(edBookDate.getText()) && !TextUtils.isEmpty(edBookTime.getText())) {
				
				// The pattern is the date pattern, a space, then the time pattern, matching the
				// concatenation below; for example, date text plus "02:05 PM" parses into a single
				// Date. Locale.US keeps month abbreviations and AM/PM markers the same as the
				// dialogs wrote them.
				SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.US);
				Date bookdate = null;

				try {
					bookdate = df.parse(edBookDate.getText().toString()+" "+edBookTime.getText().toString());
				} catch (ParseException ex) {
					// On a parse failure the trace is printed and bookdate stays null, and that
					// null is what gets stored next.
					ex.printStackTrace();
				}
				GeneralServiceBookingManager.getServiceDetails().setBookingDate(bookdate);
				
				// "car_emergency" leads to RABookingDetailsFragment and any other type to
				// BookingDetailsFragment. Both replace the ly_pick_service_main container and join
				// the back stack, so Back returns here.
				if(GeneralServiceBookingManager.getServiceDetails().getServiceType().equals("car_emergency")) {
					RABookingDetailsFragment fg = new RABookingDetailsFragment();
					ft.replace(R.id.ly_pick_service_main, fg);
					ft.addToBackStack("");
					ft.commit();
				} else {
					BookingDetailsFragment fg = new BookingDetailsFragment();
					
					ft.replace(R.id.ly_pick_service_main, fg);

					ft.addToBackStack("");
					ft.commit();
				}



			} else {
				Toast.makeText(getContext(), "Booking Details Incomplete", Toast.LENGTH_SHORT).show();
			}
		}
	}
	private void setDateField() {
		// The dialog opens on today unless the field already holds dd-MMM-yyyy text; unparsable
		// text also leaves today.
		Calendar newCalendar = Calendar.getInstance();

		dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

        if(!TextUtils.isEmpty(edBookDate.getText())) {
            String newdate = edBookDate.getText().toString();
            try {
                newCalendar.setTime(dateFormatter.parse(newdate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				// DatePicker and Calendar both count months from zero, so monthOfYear passes
				// straight through; 2 becomes "Mar".
				newDate.set(year, monthOfYear, dayOfMonth);
				edBookDate.setText(dateFormatter.format(newDate.getTime()));
			}

		}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

	}
	
	private void setTimeField() {
		Calendar newCalendar = Calendar.getInstance();

		// Declared final so the listener below can capture it for formatting.
		final SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.US);

        if(!TextUtils.isEmpty(edBookTime.getText())) {
            String newtime = edBookTime.getText().toString();
            try {
                newCalendar.setTime(format.parse(newtime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
				Calendar newTime = Calendar.getInstance();
				// Only hour and minute replace today's values; the date part is dropped by the
				// pattern. selectedHour 14 with selectedMinute 5 gives "02:05 PM".
				newTime.set(Calendar.HOUR_OF_DAY, selectedHour);
				newTime.set(Calendar.MINUTE, selectedMinute);
				edBookTime.setText(format.format(newTime.getTime()));
			}
		}, newCalendar.get(Calendar.HOUR_OF_DAY), newCalendar.get(Calendar.MINUTE), false);

	}
}
