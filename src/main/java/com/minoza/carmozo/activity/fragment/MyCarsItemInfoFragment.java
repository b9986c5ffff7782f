/*
 * Shows one car taken from the fragment arguments, works out how complete its profile is and loads
 * the car's picture from local storage at a reduced size. Three kinds of tap are handled. Edit
 * passes the same argument keys on to MyCarsAddDetailsFragment. Make-default asks
 * UserProfileController to update the car and, on success, stores the new default and rebuilds
 * HomeVehicleFragment. Delete is confirmed in a CustomDialog before deleteCarDetails runs and the
 * home screen is rebuilt. The m-fields are read from the arguments once in onCreateView and reused
 * by every click handler, so onCreateView must run first.
 */
package com.minoza.carmozo.activity.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.minoza.carmozo.ui.CustomDialog;
import com.minoza.carmozo.util.AppUtil;
import com.minoza.carmozo.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MyCarsItemInfoFragment extends Fragment implements View.OnClickListener{

	/**
	 * These views are filled by the generated ViewBinder, which is why they are package-private.
	 */
	@Bind(R.id.img_edit_car_info)	ImageView imgEditCarInfo;
	@Bind(R.id.mycars_name)	TextView txtCarName;
	@Bind(R.id.mycars_regno) TextView txtCarRegNo;
	@Bind(R.id.mycars_lstsrv_val) 	TextView txtLstSrv;
	@Bind(R.id.mycars_dstval)	TextView txtDstVal;
	@Bind(R.id.btnAddCarDetails) Button btnAddCarDetails;
	@Bind(R.id.fmeAddCar1)	FrameLayout fmeAddCar;
	@Bind(R.id.txt_profile_update)	TextView txtProfileUpdate;
	@Bind(R.id.btnMakeDeflt) Button btnMakeDeflt;
	@Bind(R.id.fmeMakeDeflt)	FrameLayout fmeMakeDeflt;
	@Bind(R.id.mycars_image)	ImageView imgMyCar;
	@Bind(R.id.img_delete_car_info) ImageView imgDelCarInfo;

	/**
	 * Completion percent shown in the profile text: 25, and 25 more for each of distance, reg no
	 * and last service that the car has. For example, a reg no with no distance or last service
	 * gives 50.
	 */
	private int mPercentFill = 25;
	/**
	 * These hold copies of the arguments. When no arguments are set, they stay null or 0 and are
	 * passed on as such.
	 */
	private String mCarVariantId;
	private int mCarYom;
	private long mDistanceRun;
	private String mRegNo;
	private String mCarColor;
	private String mFuelType;
	private String mlastService;
	private String mCarProfileId;
	private String mCarImgUrl;
	private String mCarName;
	private String mMakeId;
	/**
	 * Kept as a field so the button listeners and the delete callbacks can dismiss the same
	 * dialog.
	 */
	private CustomDialog mCustomDialog;
    /**
     * Kept as a field so both response callbacks of the make-default request can dismiss it.
     */
    private ProgressDialog progressBar;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The layout is inflated with no parent, and the views are bound before any of them are
		// used below.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_my_cars_item_info, null);
		ButterKnife.bind(this, view);


		Bundle bundle = getArguments();
		// With no arguments, nothing is filled in, the percent stays at 25 and no image is loaded.
		if (bundle != null) {

			mCarVariantId = bundle.getString("car_variant");
			// Bundle.getInt returns 0 when the key is missing.
			mCarYom = bundle.getInt("car_yom");
			mCarProfileId = bundle.getString("car_profile_id");
			mCarImgUrl = bundle.getString("car_img_url");
			mCarName = bundle.getString("car_make_name");

			if (mCarName!=null){
				// The action bar title is set only when a name is present. The cast needs the host
				// to be an AppCompatActivity that has a support action bar.
				txtCarName.setText(mCarName);
				((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(mCarName);
			}
			mFuelType = bundle.getString("fuel_type");
			mCarColor = bundle.getString("car_color");
			mDistanceRun = bundle.getLong("car_dist_run");
			// Bundle.getLong returns 0 for a missing key, so 0 counts as no distance.
			if(mDistanceRun > 0){
				mPercentFill += 25;
				txtDstVal.setText(Long.toString(mDistanceRun));
			}
			mRegNo = bundle.getString("car_reg_no");
			// Only null counts as missing here, so an empty reg no still adds 25.
			if(mRegNo != null ){
				mPercentFill += 25;
				txtCarRegNo.setText(mRegNo);
			}
			mlastService = bundle.getString("car_last_service");
			if(mlastService != null){
				mPercentFill += 25;
				txtLstSrv.setText(mlastService);
			}
			mMakeId = bundle.getString("car_make");
			// The picture is read from local storage, using the profile id as the file name.
			setCarImage(mCarProfileId, mCarImgUrl);

		}

		// The percent is put in front of the string resource. For example, distance 1200 with a
		// reg no but no last service gives 25+25+25 = 75.
		txtProfileUpdate.setText(String.valueOf(mPercentFill) + getString(R.string.add_car_profile_status_update));

		fmeAddCar.setOnClickListener(this);
		btnAddCarDetails.setOnClickListener(this);
		imgEditCarInfo.setOnClickListener(this);
		btnMakeDeflt.setOnClickListener(this);
		fmeMakeDeflt.setOnClickListener(this);
		imgDelCarInfo.setOnClickListener(this);
		return view;
	}

	/**
	 * Decodes the stored image in two passes: the first reads only its size, and the second
	 * decodes it at the sample size chosen from that size and the screen density.
	 */
	private void setCarImage(String carProfileId, String imageUrl) {
        File f;
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The screen density is handed to AppUtil.calculateInSampleSize along with the image size.
        int dpi = metrics.densityDpi;

		// The file sits under the default car image folder and is named after the profile id.
		f = new File(PersistenceManager.getInstance().getDefaultCarImagePath(), carProfileId);

        Bitmap bitmap = null;

        try {
			System.gc();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are kept.
            options.inJustDecodeBounds = true;

            // A new stream is opened for each pass because the first decode has already consumed
            // its stream.
            try (FileInputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in, null, options);
            }

			options.inSampleSize = AppUtil.calculateInSampleSize(options, options.outWidth, options.outHeight, dpi);

			// This must be reset, or the second pass would again return no bitmap.
			options.inJustDecodeBounds = false;
			try (FileInputStream in = new FileInputStream(f)) {
			    bitmap = BitmapFactory.decodeStream(in, null, options);
			}
        } catch (IOException e) {
            // A missing or unreadable file leaves bitmap null, so the ImageView below is cleared
            // instead of showing a picture.
            e.printStackTrace();
        }

		// The previous bitmap is recycled before it is replaced. This assumes the current drawable
		// is a BitmapDrawable.
		if(imgMyCar.getDrawable() != null)
			((BitmapDrawable)imgMyCar.getDrawable()).getBitmap().recycle();

        imgMyCar.setImageBitmap(bitmap);
	}


	@Override
	public void onClick(View v) {

		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		int nId = v.getId();

		// All three views open the same editor.
		if ( (nId == R.id.btnAddCarDetails) || (nId == R.id.fmeAddCar1) || (nId == R.id.img_edit_car_info) ) {

			// The feed container is emptied before the replace below.
			FrameLayout layout = (FrameLayout)getActivity().findViewById(R.id.ly_feed_list_main);
			layout.removeAllViewsInLayout();
			MyCarsAddDetailsFragment detailsFragment = new MyCarsAddDetailsFragment();
			// The keys are the same ones onCreateView reads, so the editor gets the same car data.
			// It can pass them back in the same form.
			Bundle bundle = new Bundle();
			bundle.putString("car_variant", mCarVariantId);
			bundle.putInt("car_yom", mCarYom);
			bundle.putLong("car_dist_run", mDistanceRun);
			bundle.putString("car_profile_id", mCarProfileId);
			bundle.putString("car_color", mCarColor);
			bundle.putString("car_reg_no", mRegNo);
			bundle.putString("car_make_name", mCarName);
			bundle.putString("fuel_type", mFuelType);
			bundle.putString("car_last_service", mlastService);
			bundle.putString("car_img_url", mCarImgUrl);
			bundle.putString("car_make", mMakeId);
			detailsFragment.setArguments(bundle);
			ft.replace(R.id.ly_feed_list_main, detailsFragment);
			// Putting this on the back stack lets Back return to this screen.
			ft.addToBackStack("");
			// The commit still goes through if the activity has already saved its state, and in
			// that case the change can be lost on restore.
			ft.commitAllowingStateLoss();
			Log.d("Carmozo","ADD Details Clicked");
		} else if (  (nId == R.id.btnMakeDeflt) || (nId == R.id.fmeMakeDeflt) ) {

			// The default is switched only when no order is in progress, so the server is not
			// asked to switch it either.
			if(!PersistenceManager.getInstance().getDefaultCarProfileId().equals(mCarProfileId)
					&& PersistenceManager.getInstance().getCurrentOrderId() != null) {
				// Reached only when this car is not the default and an order id is stored. If this
				// car is already the default, the request goes ahead whatever the order state.
				Toast.makeText(getContext(), "Default Car profile not updated, currrent order is in progress", Toast.LENGTH_SHORT).show();
				return;
			}

			 // The dialog can be cancelled by the user, and both callbacks dismiss it.
			 progressBar = new ProgressDialog(getActivity());
			progressBar.setCancelable(true);
			progressBar.setMessage(getResources().getString(R.string.please_wait));
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.show();

			UserProfileController vehicleProfile = new UserProfileController();
			// Only the default flag, year of make and distance are set on the Vehicle sent for the
			// update.
			Vehicle data = new Vehicle();
			data.setDefaultCar(1);
			data.setYom(mCarYom);
			data.setDistance(mDistanceRun);

			vehicleProfile.updateCarDetails(data, mCarProfileId , 1,new IResponseListener() {
				@Override
				public void onSuccess(Object object) {
                    // The dialog is dismissed before the attachment check, so it closes even when
                    // the fragment has gone.
                    progressBar.dismiss();
					Activity activity = getActivity();
					// The response may arrive after the fragment is detached. In that case
					// getActivity is null, so nothing further is done.
					if (activity != null && isAdded()) {

						FragmentManager fm = getActivity().getSupportFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();

						// This is compared before setDefaultCarProfileId runs. A car that was
						// already the default only gets the toast.
						if(!PersistenceManager.getInstance().getDefaultCarProfileId().equals(mCarProfileId)) {

							// The local default id changes only in this branch.
							( (HomeActivity) getActivity()).setHomeActionBar();
							Toast.makeText(getContext(), "Default Car profile updated successfully", Toast.LENGTH_SHORT).show();
							// The back stack is popped before the default is stored and home is
							// replaced.
							clearBackStack();
							PersistenceManager.getInstance().setDefaultCarProfileId(mCarProfileId);

							HomeVehicleFragment homeFragment = new HomeVehicleFragment();
							// This transaction cannot be added to the back stack, so Back does not
							// undo the switch to home.
							ft.disallowAddToBackStack();
							// The home screen goes into ly_home_main, not the ly_feed_list_main
							// container used for the editor.
							ft.replace(R.id.ly_home_main, homeFragment);
							ft.commitAllowingStateLoss();

						} else
							Toast.makeText(getContext(), "Default Car profile updated successfully", Toast.LENGTH_SHORT).show();

					}
				}

				@Override
				public void onFailure(int errCode, String errResponse) {
					// On failure, the request is only logged. The stored default is unchanged and
					// the user sees no message.
					progressBar.dismiss();
					LogUtils.LOGD("Carmozo", "@@@Updated profile failed :");
				}
			});


		} else if (nId == R.id.img_delete_car_info)	{
			String dfltCarProfileId =  PersistenceManager.getInstance().getDefaultCarProfileId();
			// The current default car cannot be deleted, so only a toast is shown.
			if(dfltCarProfileId.equals(mCarProfileId)) {
				Toast.makeText(getContext(), "Default Car profile cannot be deleted", Toast.LENGTH_SHORT).show();
			} else {
				mCustomDialog = new CustomDialog(getActivity(), getResources().getString(R.string.popup_delete_car_title),
						getResources().getString(R.string.popup_delete_car_msg),
						getResources().getString(R.string.popup_button_cancel),
						getResources().getString(R.string.popup_button_delete));

				mCustomDialog.show();

				// The dialog's buttons are looked up only after show(), with btn_right as delete
				// and btn_left as cancel.
				Button btnDelete = (Button) mCustomDialog.findViewById(R.id.btn_right);

				btnDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						UserProfileController vehicleProfile = new UserProfileController();
						// The dialog stays open until the server answers.
						vehicleProfile.deleteCarDetails(mCarProfileId, new IResponseListener() {
							@Override
							public void onSuccess(Object object) {

								Activity activity = getActivity();
                                // The dialog is dismissed only if the fragment is still attached
                                // when the answer comes.
                                if (activity != null && isAdded()) {
                                    mCustomDialog.dismiss();
									( (HomeActivity) getActivity()).setHomeActionBar();

									FragmentManager fm = getActivity().getSupportFragmentManager();
									FragmentTransaction ft = fm.beginTransaction();
									Toast.makeText(getContext(), "Car profile deleted successfully", Toast.LENGTH_SHORT).show();
									// This follows the same sequence as the default switch: pop
									// the back stack, then replace home without adding to the back
									// stack.
									clearBackStack();
                                    HomeVehicleFragment homeFragment = new HomeVehicleFragment();
                                    ft.disallowAddToBackStack();
                                    ft.replace(R.id.ly_home_main, homeFragment);
                                    ft.commitAllowingStateLoss();
                                }
							}

							@Override
							public void onFailure(int errCode, String errResponse) {
								// On failure, the dialog closes without any message.
								mCustomDialog.dismiss();
							}
						});


					}
				});

				Button btnCancel = (Button) mCustomDialog.findViewById(R.id.btn_left);

				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Cancel only closes the dialog, and no request is sent.
						mCustomDialog.dismiss();
					}
				});

			}
		}

	}

	@Override
	public void onDestroy(){

		// Drops the ImageView's reference to the decoded bitmap.
		imgMyCar.setImageBitmap(null);

		System.gc();
		super.onDestroy();
	}

	/**
	 * Reads the entry count once and pops that many times. Each pop is synchronous, so two entries
	 * give two pops, and an empty stack gives none.
	 */
	private void clearBackStack(){
		FragmentManager fragmentManager =  getActivity().getSupportFragmentManager();
		int count = fragmentManager.getBackStackEntryCount();
		for(int index = 0; index < count;index++)
		{
			fragmentManager.popBackStackImmediate();
		}

	}

}
