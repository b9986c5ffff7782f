/*
 * Shows a 60-second countdown while a mobile number is being confirmed, then moves either to an
 * animated success view or to a screen for typing the code by hand. onCreateView reads the number,
 * city and coordinates from the arguments, binds the views and starts the timer, and each tick
 * advances the progress bar and the seconds label. A result passed to setVerificationStatus
 * cancels the timer and acts at once; otherwise the timer's onFinish acts when the time runs out.
 * Both the retry path and the manual-entry link hand the same four argument values to
 * RegProgressVerifyFragment.
 */
package com.minoza.carmozo.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.minoza.carmozo.R;
import com.minoza.carmozo.activity.HomeActivity;
import com.minoza.carmozo.activity.RegistrationActivity;
import com.minoza.carmozo.util.AppUtil;

import java.lang.ref.WeakReference;

public class RegProgressFragment extends Fragment implements View.OnClickListener {
    @Bind(R.id.pbConfirmation) ProgressBar mProgress;
    @Bind(R.id.reg_process_bnCancelRequest) Button bnCancelRequest;
    @Bind(R.id.reg_process_tvCounter)       TextView tvCounter;
    @Bind(R.id.reg_process_number)          TextView tvNumber;
    @Bind(R.id.ly_success_symbol) FrameLayout lySuccess;
    @Bind(R.id.ly_process_main) FrameLayout lyMain;
    @Bind(R.id.txt_otp_manual) TextView txtOtpManual;

    private CountDownTimer mCountDownTimer;
    private boolean isVerificationSuccess;
    private String mMobileNumber,mCityName;
    private double mLat,mLon;

    /**
     * Counts the ticks seen so far and drives both the progress value and the label. The label
     * shows 60 minus this count, for example 57 after three ticks.
     */
    private int mCount;
    /**
     * Optional: every call on it is null-checked, and the no-argument constructor leaves it null.
     */
    private IActionCompletelistener mActionListener;

    public RegProgressFragment() {}

    @SuppressLint("ValidFragment")
    public RegProgressFragment(IActionCompletelistener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    public void onDetach() {
        // Cancelling here stops onTick and onFinish from touching views or the fragment manager
        // once the fragment leaves its activity, which also happens when moveToRetry replaces it.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        Log.d("RAMES", "onDetach(): Cancelled timer");
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are required. A missing number or city reads as null and missing coordinates
        // read as 0.0, and moveToRetry passes these values on unchanged.
        Bundle bundle = getArguments();
        mLat = bundle.getDouble("lat");
        mLon = bundle.getDouble("lon");
        mMobileNumber = bundle.getString("mobile_number");
        mCityName = bundle.getString("city_name");

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_reg_process, null);
        ButterKnife.bind(this, view);
        tvNumber.setText(mMobileNumber);
        bnCancelRequest.setOnClickListener(this);
        txtOtpManual.setOnClickListener(this);
        //render progress view
        startCounter();
        return view;
    }

    private void startCounter() {
        // Runs 60000 ms in total with 1000 ms ticks. The label's 60 matches this total, so
        // changing one length means changing the other.
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mCount++;
                mProgress.setProgress(mCount);
                tvCounter.setText(String.valueOf(60 - mCount));
                Log.d("RAMES", "counter---" + mCount);
            }

            @Override
            public void onFinish() {
                // setVerificationStatus cancels this timer, so this code runs only when the timer
                // was left to expire.
                mProgress.setProgress(mCount);
                tvCounter.setText(String.valueOf(60 - mCount));
                if (isVerificationSuccess) {
                    //goto home
                    launchHome();
                } else {
                    //launch retry
                    moveToRetry();
                }
                // Unlike setVerificationStatus, which notifies the listener only on success, this
                // reports the outcome in both cases.
                if(null!=mActionListener) {
                    mActionListener.actionCompleted(isVerificationSuccess);
                }
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Records the result and cancels the countdown so that onFinish cannot act on it a second
     * time. Success shows the success view and notifies the listener; failure goes straight to
     * manual code entry without notifying the listener.
     */
    public void setVerificationStatus(boolean status) {
        isVerificationSuccess = status;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (status) {
            launchHome();
            if(null!=mActionListener) {
                mActionListener.actionCompleted(isVerificationSuccess);
            }
        }
        else
        {
            moveToRetry();
        }
    }

    private void launchHome()
    {
        Activity activity = getActivity();
        // A late result or timer event can arrive after the fragment is detached; without this
        // check the animation load and view changes would run with no activity.
        if (null!=activity && isAdded())
        {
            Animation animEntry = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_top);
            lySuccess.startAnimation(animEntry);
            lyMain.setVisibility(View.GONE);
            lySuccess.setVisibility(View.VISIBLE);
            // The animation starts on the next drawn frame, so a listener attached after
            // startAnimation still receives onAnimationStart, which is where the car profiles call
            // is made.
            animEntry.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    AppUtil.deleteCarProfilesInServer();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    private void moveToRetry() {
        // Uses the same four keys that onCreateView reads, so the next screen gets the number,
        // city and coordinates that this one was given.
        Bundle bundle=new Bundle();
        bundle.putString("mobile_number",mMobileNumber);
        bundle.putString("city_name",mCityName);
        bundle.putDouble("lat", mLat);
        bundle.putDouble("lon", mLon);
        Activity activity = getActivity();
        if(null!=activity)
        {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.enter, R.anim.exit);
            RegProgressVerifyFragment frag = new RegProgressVerifyFragment();
            frag.setArguments(bundle);
            ft.replace(R.id.ly_main, frag);
            // Allowing state loss lets the switch happen even when the timer finishes after the
            // activity has saved its state. No back-stack entry is added, so this fragment is
            // removed and its onDetach cancels the timer.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Opens HomeActivity and finishes the activity for any message it receives. The activity is
     * held weakly, so a pending message does not keep it alive, and the message is ignored once
     * the activity has been collected.
     */
    class ScreenLauncherHandler extends Handler {

        WeakReference<AppCompatActivity> mInstance = null;

        public ScreenLauncherHandler(AppCompatActivity activity) {
            mInstance = new WeakReference<AppCompatActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AppCompatActivity activity = mInstance.get();
            if (null != activity) {
                Intent i = new Intent(activity, HomeActivity.class);
                activity.startActivity(i);
                activity.finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel returns to RegistrationActivity and finishes the current host. The manual OTP
        // link skips the wait and opens code entry at once.
        if (v.getId() == R.id.reg_process_bnCancelRequest) {
            startActivity(new Intent(getActivity(), RegistrationActivity.class));
            getActivity().finish();
        }
        else if(v.getId()==R.id.txt_otp_manual)
        {
            moveToRetry();
        }
    }
}
