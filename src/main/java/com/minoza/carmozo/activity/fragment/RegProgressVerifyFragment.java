/*
 * Lets the user type a confirmation code for the mobile number given in the arguments and checks
 * it with UserVerificationController. Pressing the keyboard's done action with a non-empty code
 * shows a spinner, hides the keyboard and sends the request. Success swaps the main layout for an
 * animated success view and reports to the host activity; failure shows a toast and leaves the
 * screen as it is. The host activity must implement IActionCompletelistener, which onAttach
 * enforces, and the retry button asks that activity for a new code.
 */
package com.minoza.carmozo.activity.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.minoza.carmozo.R;
import com.minoza.carmozo.core.controller.IResponseListener;
import com.minoza.carmozo.core.controller.user.UserVerificationController;
import com.minoza.carmozo.util.AppUtil;

public class RegProgressVerifyFragment extends Fragment implements View.OnClickListener {
    @Bind(R.id.edConfirmationCode)
    EditText edConfirmationCode;
    @Bind(R.id.reg_process_bnRetryRequest)
    Button bnRetry;
    @Bind(R.id.ly_success_symbol)
    FrameLayout lySuccess;
    @Bind(R.id.ly_process_main)
    FrameLayout lyMain;

    /**
     * Set in onAttach to the host activity itself.
     */
    private IActionCompletelistener mActionListener;
    /**
     * Spinner shown while a code is being checked; onSuccess sets this to null after dismissing
     * it.
     */
    private ProgressDialog progressBar;
    private String mMobileNumber,mCityName;
    private double mLat,mLon;

    /**
     * Hides the soft keyboard attached to the given window token. A flags value of 0 means no
     * extra hide conditions.
     */
    public void closeKeyboard(Context c, IBinder windowToken) {
        InputMethodManager mgr = (InputMethodManager) c
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(windowToken, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are required and are filled by RegProgressFragment.moveToRetry. The city and
        // coordinates are stored, but only the number is sent along with the code.
        Bundle bundle = getArguments();
        mLat = bundle.getDouble("lat");
        mLon = bundle.getDouble("lon");
        mMobileNumber = bundle.getString("mobile_number");
        mCityName = bundle.getString("city_name");

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_retry_process, null);
        ButterKnife.bind(this, view);
        bnRetry.setOnClickListener(this);
        // Makes the keyboard offer a done action, which the listener below waits for before
        // sending the code.
        edConfirmationCode.setImeOptions(EditorInfo.IME_ACTION_DONE);
        progressBar = new ProgressDialog(getActivity());
        // The user can dismiss the spinner with back while a request is still running, so the
        // response callbacks dismiss it only if it is still showing.
        progressBar.setCancelable(true);
        progressBar.setMessage(getResources().getString(R.string.please_wait));
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        edConfirmationCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String code = edConfirmationCode.getText().toString();
                    // An empty code returns false, which leaves the done action to default
                    // handling and sends nothing. For example, pressing done on a blank field
                    // shows no spinner.
                    if (!code.isEmpty()) {
                        progressBar.show();
                        closeKeyboard(getActivity(), edConfirmationCode.getWindowToken());
                        verifyMobileNumberVerificationRequest(mMobileNumber, code);
                        return true; // consume.
                    }
                }
                return false; // pass on to other listeners.
            }
        });

        return view;
    }

    /**
     * Callers must first check that the fragment is attached, as onSuccess does, because this
     * method uses getActivity and the bound views without checking them.
     */
    private void launchHome()
    {
        Animation animEntry = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_top);
        lySuccess.startAnimation(animEntry);
        lyMain.setVisibility(View.GONE);
        lySuccess.setVisibility(View.VISIBLE);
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

    void verifyMobileNumberVerificationRequest(String mobile, String code) {
        // A new controller is made for each attempt, and the listener below handles its response.
        UserVerificationController verController = new UserVerificationController();
        verController.validateUser(mobile, code, new IResponseListener() {

            @Override
            public void onSuccess(Object object) {
                // Dismissing can throw if the dialog's window is already gone, for example after
                // the activity was destroyed. Such errors are ignored so that the result is still
                // processed.
                try {
                    if (progressBar != null && progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                } catch (final IllegalArgumentException e) {
                } catch (final Exception e) {
                } finally {
                    progressBar = null;
                }
                Activity activity = getActivity();
                // The response can arrive after the fragment has been removed; this check keeps
                // launchHome from running without an activity or views.
                if (activity != null && isAdded()) {
                    launchHome();
                    if(null!=mActionListener) {
                        mActionListener.actionCompleted(true);
                    }
                }

            }

            @Override
            public void onFailure(int errCode, String errResponse) {
                // the dialog is kept so that a retried code can show it again
                try {
                    if (progressBar != null && progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                } catch (final IllegalArgumentException e) {
                } catch (final Exception e) {
                }

                // On failure the user stays on this screen and can type another code.
                Activity activity = getActivity();
                if (activity != null && isAdded())
                {
                    Toast.makeText(getContext(), "Invalid OTP, Please try again", Toast.LENGTH_SHORT).show();
                }

                Log.d("RegProgressVerifyFrgmt", "verifyMobileNumberVerificationRequest failed : " + errCode);

            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host activity that does not implement the interface fails here at attach time,
            // with a message naming the interface, rather than failing later.
            mActionListener = (IActionCompletelistener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement IActionCompletelistener");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the retry button is handled here; the host activity carries out the new code
        // request.
        if (v.getId() == R.id.reg_process_bnRetryRequest && null!=mActionListener) {
            mActionListener.onRegenerateCodeRequested();
        }
    }
}
