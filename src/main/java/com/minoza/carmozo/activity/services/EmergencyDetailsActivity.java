/*
 * Offers emergency actions from a fixed layout: one handler opens the location picker unless an
 * emergency order is already in progress, and three handlers each open the phone dialer with their
 * own fixed number. On Android M and later the dial handlers first ask for the outgoing-calls
 * permission when it is not granted, then open the dialer regardless of the answer.
 */
package com.minoza.carmozo.activity.services;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.minoza.carmozo.R;
import com.minoza.carmozo.activity.PickMyLocationActivity;
import com.minoza.carmozo.db.PersistenceManager;

public class EmergencyDetailsActivity extends AppCompatActivity {

    /**
     * Single-permission array, used with request code 1 by requestOutgoingCallPermission.
     */
    private static String[] PERMISSIONS_OUTGOING_CALLS = {Manifest.permission.PROCESS_OUTGOING_CALLS};
    private static int REQUEST_PROCESS_OUTGOING_CALLS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_details);
    }

    /**
     * Blocks a second booking: when the persisted service type is "car_emergency" and a current
     * order id is stored, only a toast is shown; a null type or a null order id lets the picker
     * open.
     */
    public void onHospitals(View v) {
        String serviceType = PersistenceManager.getInstance().getCurrentServiceType();
        if (serviceType != null && serviceType.equals("car_emergency") && PersistenceManager.getInstance().getCurrentOrderId() != null) {
            Toast.makeText(getApplicationContext(), R.string.current_order_progress, Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(this, PickMyLocationActivity.class);
            startActivity(intent);
        }
    }

    /**
     * When a rationale is due, only a toast is shown and no request is made. The tap that led here
     * opens the dialer either way.
     */
    void requestOutgoingCallPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.PROCESS_OUTGOING_CALLS)) {
            Toast.makeText(getApplicationContext(), "Permission needed to make outgoing calls", Toast.LENGTH_SHORT).show();

        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS_OUTGOING_CALLS,
                    REQUEST_PROCESS_OUTGOING_CALLS);


        }
    }

    public void onPolice(View v) {
        // Below M, permissions are granted at install, so the dialer opens straight away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "100", null));
            startActivity(phoneIntent);
        } else {
            //For Android versions ie23 and higher
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.PROCESS_OUTGOING_CALLS) != PackageManager.PERMISSION_GRANTED) {
                // The permission is asked for; the dialer needs none and opens all the same.
                requestOutgoingCallPermission();
            }
            // startActivity throws when no app handles the dial intent; the error is logged and
            // nothing else happens.
            try {
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "100", null));
                startActivity(phoneIntent);
            } catch (Exception e) {
                Log.d("Carmozo", "failed to call " + e.getCause());
            }
        }
    }

    /**
     * Same flow as onPolice, with a different fixed number.
     */
    public void onAmbulance(View v) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "108", null));
            startActivity(phoneIntent);
        } else {
            //For Android versions ie23 and higher
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.PROCESS_OUTGOING_CALLS) != PackageManager.PERMISSION_GRANTED) {
                // The permission is asked for only when not yet granted; a denied or pending
                // request does not stop the dial below.
                requestOutgoingCallPermission();
            }
            try {
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "108", null));
                startActivity(phoneIntent);
            } catch (Exception e) {
                Log.d("Carmozo", "failed to call " + e.getCause());
            }
        }
    }

    /**
     * Same flow again, with its own fixed number.
     */
    public void onFireService(View v) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "101", null));
            startActivity(phoneIntent);
        } else {
            //For Android versions ie23 and higher
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.PROCESS_OUTGOING_CALLS) != PackageManager.PERMISSION_GRANTED) {
                requestOutgoingCallPermission();
            }
            try {
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "101", null));
                startActivity(phoneIntent);
            } catch (Exception e) {
                Log.d("Carmozo", "failed to call " + e.getCause());
            }
        }
    }

}
