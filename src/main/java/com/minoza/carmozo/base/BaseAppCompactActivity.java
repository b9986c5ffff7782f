package com.minoza.carmozo.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Common base of the app's screens; the theme supplies their action bar.
 */
public class BaseAppCompactActivity extends AppCompatActivity {
}
