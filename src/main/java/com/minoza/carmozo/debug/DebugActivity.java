/*
 * Debug screen that fires backend and storage requests from buttons and logs what comes back. Each
 * button posts an empty message carrying a request id to a RequestHandler, delayed by one second.
 * handleMessage picks the request by msg.what, builds fixed inputs, and calls a controller with an
 * IResponseListener whose onSuccess logs the result or shows an image. The handler holds the
 * activity through a WeakReference and drops messages once the activity is gone. Five ids are
 * posted by buttons; the other ids are reached only by sending them to the handler directly.
 */
package com.minoza.carmozo.debug;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.minoza.carmozo.R;
import com.minoza.carmozo.core.controller.IResponseListener;
import com.minoza.carmozo.core.controller.service.ServiceController;
import com.minoza.carmozo.core.controller.service.VendorDetails;
import com.minoza.carmozo.core.controller.user.UserProfileController;
import com.minoza.carmozo.core.controller.user.UserVerificationController;
import com.minoza.carmozo.db.PersistenceManager;
import com.minoza.carmozo.model.GeoAddress;
import com.minoza.carmozo.model.ServicePartnerDetails;
import com.minoza.carmozo.model.Vehicle;
import com.minoza.carmozo.model.response.DistanceDurationResponse;
import com.minoza.carmozo.model.response.RegisteredCitiesResponse;
import com.minoza.carmozo.model.service.VendorProductDetails;
import com.minoza.carmozo.model.service.VendorProductsInfo;
import com.minoza.carmozo.model.user.UserProfile;
import com.minoza.carmozo.model.vehicle.VehicleModelInfo;
import com.minoza.carmozo.model.vehicle.VehicleVariantInfo;
import com.minoza.carmozo.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DebugActivity extends AppCompatActivity{

    /**
     * Tag passed to every LogUtils call, so log lines from this screen share one filter.
     */
    public final String TAG = DebugActivity.class.getSimpleName();

    /**
     * Request ids carried in msg.what. They run from 1000 to 1012 and must stay distinct, because
     * handleMessage takes the first branch whose id equals msg.what.
     */
    private static final int GOOGLE_API_REQUEST = 1000;
    private static final int   ADD_CAR_PROFILE= 1001;
    private static final int   UPDATE_CAR_PROFILE= 1002;
    private static final int   DELETE_CAR_PROFILE= 1003;
    private static final int SEARCH_PARTNER_LIST=1004;
    private static final int GET_PARTNER_INFO=1005;
    private static final int GET_PARTNER_PRODUCTS=1006;
    private static final int GET_PARTNER_BOOSTER_PRODUCTS=1007;
    private static final int GET_REGISTERED_CITIES=1008;
    private static final int GET_CAR_MODELS=1009;
    private static final int GET_CAR_VARIANT=1010;
    private static final int GET_DEFAULT_CAR=1011;
    private static final int GET_DEFAULT_CAR_IMAGE=1012;

    /**
     * Each button is bound in onCreate to one request id; the bindings do not follow the button
     * names.
     */
    Button request;
    Button delete;
    Button search;
    Button products;
    Button booster;

    /**
     * Created in onCreate before any listener is set, so every click finds it non-null.
     */
    RequestHandler mRequestHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null and
        // setOnClickListener throws.
        setContentView(R.layout.activity_debug);


        // A Handler built with no Looper argument uses the looper of the creating thread, here the
        // main thread, so handleMessage runs on the UI thread.
        mRequestHandler = new RequestHandler(this);

        request = (Button)findViewById(R.id.request_button);
        delete = (Button)findViewById(R.id.delete_button);
        search = (Button)findViewById(R.id.search_button);
        products = (Button)findViewById(R.id.products_button);
        booster = (Button)findViewById(R.id.booster_button);


        request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts GET_DEFAULT_CAR_IMAGE after 1000 ms; each click queues another message, so
                // three quick clicks give three downloads.
                mRequestHandler.sendEmptyMessageDelayed(GET_DEFAULT_CAR_IMAGE, 1000);

            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete button sends ADD_CAR_PROFILE, which adds a car; DELETE_CAR_PROFILE
                // has no button.
                mRequestHandler.sendEmptyMessageDelayed(ADD_CAR_PROFILE, 1000);

            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search button sends GOOGLE_API_REQUEST, the distance and duration lookup,
                // not SEARCH_PARTNER_LIST.
                mRequestHandler.sendEmptyMessageDelayed(GOOGLE_API_REQUEST, 1000);

            }
        });


        products.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain product list; shares a branch in handleMessage with the booster request
                // below.
                mRequestHandler.sendEmptyMessageDelayed(GET_PARTNER_PRODUCTS, 1000);

            }
        });

        booster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same branch as the products button; only the msg.what value changes the category
                // that is asked for.
                mRequestHandler.sendEmptyMessageDelayed(GET_PARTNER_BOOSTER_PRODUCTS, 1000);

            }
        });


    }

    /**
     * Receives the delayed request messages and runs one request per message.
     */
    class RequestHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while messages are still queued.
         */
        WeakReference<DebugActivity> mInstance = null;

        public RequestHandler(DebugActivity instance) {
            mInstance = new WeakReference<DebugActivity>(instance);
        }

        @Override
        public void handleMessage(Message msg) {
            // Handler's own handleMessage does nothing, so calling it first changes no result.
            super.handleMessage(msg);

            // Null once the activity has been collected; the whole message is then skipped without
            // any log.
            DebugActivity instance = mInstance.get();
            if (instance != null) {

                // Asks for distance and duration from one origin to each of the destinations
                // below.
                if (msg.what == GOOGLE_API_REQUEST) {
                    ServiceController serviceController = new ServiceController();

                    // Fixed coordinates; latitude and longitude are set separately on a new
                    // GeoAddress.
                    GeoAddress originLocation = new GeoAddress();
                    originLocation.setLat(12.969072);
                    originLocation.setLon(77.636383);

                    // Holds two destinations; the response lists are read by index, so the first
                    // entry belongs to firstDestination.
                    List<GeoAddress> destLocation = new ArrayList<GeoAddress>();

                    GeoAddress firstDestination = new GeoAddress();
                    firstDestination.setLat(12.968121);
                    firstDestination.setLon(77.716395);

                    GeoAddress secondDestination = new GeoAddress();
                    secondDestination.setLat(12.955744);
                    secondDestination.setLon(77.653398);

                    // The add order fixes the index of each destination in the results.
                    destLocation.add(firstDestination);
                    destLocation.add(secondDestination);

                    serviceController.getDistanceDuration(originLocation,destLocation , new IResponseListener() {
                        @Override
                        public void onSuccess(Object response) {
                            // The cast expects a DistanceDurationResponse; any other type throws
                            // ClassCastException inside the callback.
                            DistanceDurationResponse distanceResponse = (DistanceDurationResponse)response;
                            List<String> distanceList = distanceResponse.getDistance();
                            List<String> durationList = distanceResponse.getDuration();

                            // Loops over the distance list and reads the duration at the same
                            // index, so the duration list must be at least as long; with two
                            // distances and one duration, get(1) throws.
                            for(int i=0 ; i<distanceList.size(); i++){
                                LogUtils.LOGD(TAG, "Distance :" + distanceList.get(i));
                                LogUtils.LOGD(TAG, "Duration :" + durationList.get(i));

                            }

                        }

                        // Failures produce no log or message on this screen.
                        @Override
                        public void onFailure(int code, String error) {

                        }
                    });


                }
                else if (msg.what == DELETE_CAR_PROFILE) {

                    // A new controller for each request; nothing is kept between messages.
                    UserProfileController profileController = new UserProfileController();
                    // Deletes the car profile with this fixed id; the success object is logged as
                    // a String.
                    profileController.deleteCarDetails("564a239d6caa0dc16467a656", new IResponseListener() {
                        @Override
                        public void onSuccess(Object object) {
                            // The cast expects a String; another type throws ClassCastException.
                            LogUtils.LOGD(TAG, "Delete profile id :"+(String)object);
                        }

                        @Override
                        public void onFailure(int errCode, String msg) {

                        }
                    });

                }


                else if (msg.what == ADD_CAR_PROFILE) {

                    // Add-car request built from fixed vehicle fields.
                    UserProfileController profileController = new UserProfileController();


                    Vehicle vehicle= new Vehicle();
                    vehicle.setVariantId("560180ca2467dc805eee63f9");
                    // Distance takes a long, hence the L suffix.
                    vehicle.setDistance(20000L);
                    vehicle.setRegno("KA 54 1111");
                    vehicle.setFueltype("petrol");
                    vehicle.setYom(2010);



                    // On success the object is logged as a String, the id of the added profile.
                    profileController.addCarDetails(vehicle, new IResponseListener() {
                        @Override
                        public void onSuccess(Object object) {
                            LogUtils.LOGD(TAG, "Add profile id :"+(String)object);
                        }

                        @Override
                        public void onFailure(int errCode, String msg) {

                        }
                    });

                }


                else if (msg.what == UPDATE_CAR_PROFILE) {

                    // Update request; the vehicle carries a name as well as the add-request
                    // fields.
                    UserProfileController profileController = new UserProfileController();


                    Vehicle vehicle= new Vehicle();

                    vehicle.setVariantId("562f2087e03275f44b2c74b0");
                    vehicle.setName("Honda");
                    vehicle.setDistance(20000L);
                    vehicle.setRegno("KA 54 1111");
                    vehicle.setFueltype("petrol");
                    vehicle.setYom(2010);


                    // Sends the vehicle, a fixed profile id and a third argument of 0 to
                    // updateCarDetails.
                    profileController.updateCarDetails(vehicle,"560180ca2467dc805eee63b8",0, new IResponseListener() {
                        @Override
                        public void onSuccess(Object object) {
                            // The update delivers the answer's code.
                            LogUtils.LOGD(TAG, "Update profile code :" + object);
                        }

                        @Override
                        public void onFailure(int errCode, String msg) {

                        }
                    });

                }

                else if (msg.what == SEARCH_PARTNER_LIST) {
                    // Partner search near fixed coordinates for one city id and one service type.
                    ServiceController serviceController = new ServiceController();

                    // Boxed Double values, as searchServicePartners takes them here.
                    Double lat = 12.967692;
                    Double lon = 77.641359;

                    // The city is passed as the string "1", not as a number.
                    String city  = "1";
                    String serviceType = "general_servicing";

                    // The typed listener hands over a List of VendorDetails, so onSuccess needs no
                    // cast.
                    serviceController.searchServicePartners(lat, lon,city ,serviceType , new IResponseListener<List<VendorDetails>>() {
                        @Override
                        public void onSuccess(List<VendorDetails> response) {
                            // The size is read once; a null response throws NullPointerException
                            // here.
                            int listLength = response.size();
                            for(int i=0 ; i<listLength; i++)
                            {
                                LogUtils.LOGD(TAG, "==========================================");
                                LogUtils.LOGD(TAG, "Partner Id :"+response.get(i).getVendorId());
                                LogUtils.LOGD(TAG, "Partner Name :"+response.get(i).getName());
                                LogUtils.LOGD(TAG, "Partner Landmark :"+response.get(i).getLandmark());
                                LogUtils.LOGD(TAG, "Partner Location :"+response.get(i).getLatLon());
                                LogUtils.LOGD(TAG, "Partner Contact Number :"+response.get(i).getContactNo());
                                LogUtils.LOGD(TAG, "==========================================");
                            }
                        }

                        @Override
                        public void onFailure(int code, String error) {
                            // Logs only the error code; the error text is dropped.
                            LogUtils.LOGE(TAG, "searchServicePartners failed with error code:" + code);
                        }
                    });
                }

                else if (msg.what == GET_PARTNER_INFO) {
                    ServiceController serviceController = new ServiceController();

                    // Fetches the details of one partner by a fixed id.
                    serviceController.getServicePartnerDetails("5602360a35a040ed6cf48bc3", new IResponseListener() {
                        @Override
                        public void onSuccess(Object response) {
                            // The cast expects ServicePartnerDetails; another type throws
                            // ClassCastException.
                            ServicePartnerDetails servicePartnerDetails = ( ServicePartnerDetails)response;
                            LogUtils.LOGD(TAG, "==========================================");
                            LogUtils.LOGD(TAG, "Partner Id :"+servicePartnerDetails.getPartnerId());
                            LogUtils.LOGD(TAG, "Partner Logo :"+servicePartnerDetails.getPartnerLogo());
                            LogUtils.LOGD(TAG, "Partner Name :"+servicePartnerDetails.getPartnerName());
                            LogUtils.LOGD(TAG, "Partner Rating :"+servicePartnerDetails.getPartnerRating());
                            LogUtils.LOGD(TAG, "Partner contact Name :"+servicePartnerDetails.getPartnerContactName());
                            LogUtils.LOGD(TAG, "Partner contact Number :"+servicePartnerDetails.getPartnerContactNumber());
                            LogUtils.LOGD(TAG, "==========================================");

                        }

                        @Override
                        public void onFailure(int code, String error) {

                        }
                    });


                }
                else if (msg.what == GET_PARTNER_PRODUCTS || msg.what == GET_PARTNER_BOOSTER_PRODUCTS) {
                    // Serves both product ids. msg.what picks the category: 1006 asks for
                    // "general_servicing" and 1007 for "car_repair", both for the same fixed
                    // partner id, with both coordinates passed as 0.0.
                    ServiceController serviceController = new ServiceController();

                    // The booster (add-on) products of general servicing are its car repair items.
                    serviceController.getPartnerProducts(msg.what == GET_PARTNER_BOOSTER_PRODUCTS ? "car_repair" : "general_servicing", "560235fb35a040ed6cf48ba3", 0.0, 0.0, new IResponseListener() {
                        @Override
                        public void onSuccess(Object response) {
                            // The controller delivers the products with their partner's name.
                            List<VendorProductDetails> vendorPackages = ((VendorProductsInfo) response).getVendorProductList();
                            // A null product list throws NullPointerException here; an empty one
                            // logs nothing.
                            int listLength = vendorPackages.size();
                            for(int i=0 ; i<listLength; i++)
                            {
                                LogUtils.LOGD(TAG, "===================================");
                                LogUtils.LOGD(TAG, "Product Name :" + vendorPackages.get(i).getTitle());
                                LogUtils.LOGD(TAG, "Product Description :" + vendorPackages.get(i).getDescription());
                                LogUtils.LOGD(TAG, "===================================");
                            }
                        }

                        @Override
                        public void onFailure(int code, String error) {

                        }
                    });
                }
                else if (msg.what == GET_REGISTERED_CITIES) {
                    UserVerificationController veriController = new UserVerificationController();

                    // Fetches the registered cities with no arguments.
                    veriController.getAvailableCities(new IResponseListener() {
                        @Override
                        public void onSuccess(Object response) {
                            // Unchecked cast: the response must be an ArrayList, since another
                            // List type throws; wrong element types only fail later at each get(i)
                            // call.
                            ArrayList<RegisteredCitiesResponse> cityList = (ArrayList<RegisteredCitiesResponse>)response;
                            int length = cityList.size();
                            for(int i = 0 ; i < length; i++)
                            {
                                LogUtils.LOGD(TAG, "ID :" + cityList.get(i).getId());
                                LogUtils.LOGD(TAG, "name :" + cityList.get(i).getName());
                                LogUtils.LOGD(TAG, "code :" + cityList.get(i).getCode());
                            }
                        }

                        @Override
                        public void onFailure(int code, String error) {

                        }
                    });

                }

                else if (msg.what == GET_CAR_MODELS) {
                    // Fetches the car models list with no arguments.
                    UserProfileController userController = new UserProfileController();

                    userController.getCarModels(new IResponseListener() {
                        @Override
                        public void onSuccess(Object response) {
                            // Unchecked cast; generics are erased at run time, so a wrong element
                            // type throws ClassCastException at get(i), not here.
                            List<VehicleModelInfo> modelList = (List<VehicleModelInfo>)response;

                            for(int i = 0; i < modelList.size(); i++) {
                                LogUtils.LOGD(TAG, "Car ID :" + modelList.get(i).getVehicleId());
                                LogUtils.LOGD(TAG, "Car name :" + modelList.get(i).getVehicleName());
                                LogUtils.LOGD(TAG, "Car Logo Url :" + modelList.get(i).getVehicleLogoUrl());
                            }
                        }

                        @Override
                        public void onFailure(int code, String error) {

                        }
                    });
                }

                else if (msg.what == GET_CAR_VARIANT) {
                    UserProfileController userController = new UserProfileController();

                    // Asks for the variants of a fixed model id given as the string "12".
                    userController.getCarVariant("12", new IResponseListener() {
                        @Override
                        public void onSuccess(Object response) {
                            List<VehicleVariantInfo> modelList = (List<VehicleVariantInfo>)response;

                            for(int i = 0; i < modelList.size(); i++) {
                                // The logs reuse the model labels, but the values are the variant
                                // id, name and image URL.
                                LogUtils.LOGD(TAG, "Car ID :" + modelList.get(i).getVariantId());
                                LogUtils.LOGD(TAG, "Car name :" + modelList.get(i).getVariantName());
                                LogUtils.LOGD(TAG, "Car Logo Url :" + modelList.get(i).getVariantImageUrl());
                            }
                        }

                        @Override
                        public void onFailure(int code, String error) {

                        }
                    });
                }

                else if (msg.what == GET_DEFAULT_CAR) {

                    // Null when no default id was stored, and then the branch does nothing.
                    String defaultProfile = PersistenceManager.getInstance().getDefaultCarProfileId();
                    if (defaultProfile != null)
                    {
                        // getUserProfile returns null when no profile is stored, so a stored
                        // default id without a stored profile throws NullPointerException on the
                        // next line.
                        UserProfile userProfile = PersistenceManager.getInstance().getUserProfile();
                        Map<String,Vehicle> vehicleList = userProfile.getVehicles();
                        // Looks the vehicle up by the stored default id; Map.get returns null when
                        // no vehicle has that key.
                        Vehicle vehicle = vehicleList.get(defaultProfile);

                    }

                }

                else if (msg.what == GET_DEFAULT_CAR_IMAGE) {

                    // Downloads a car image under the name "12345", then reads that file back from
                    // the stored default image folder and shows it.
                    UserProfileController userController = new UserProfileController();

                    // The first argument is also the file name read back in onSuccess, so the two
                    // literals must match. The system property carmozo.debugImageUrl points the
                    // download at another picture.
                    userController.getDefaultCarImage("12345" , System.getProperty("carmozo.debugImageUrl", "http://weknowyourdreams.com/images/car/car-09.jpg"), new IResponseListener() {
                        @Override
                        public void onSuccess(Object response) {
                            // The catch covers FileNotFoundException as well as read errors,
                            // because both are IOExceptions.
                            try {

                                // With a null stored path, File(String, String) acts like
                                // File(child), so "12345" is read relative to the working
                                // directory.
                                File f=new File(PersistenceManager.getInstance().getDefaultCarImagePath(), "12345");
                                Bitmap bitmap;
                                // Try-with-resources closes the stream even when decoding throws.
                                try (FileInputStream in = new FileInputStream(f)) {
                                    // decodeStream returns null for data it cannot decode, and
                                    // setImageBitmap(null) then clears the view.
                                    bitmap = BitmapFactory.decodeStream(in);
                                }
                                // findViewById here runs on the outer activity, not on the weakly
                                // held instance.
                                ImageView img=(ImageView)findViewById(R.id.carImage);
                                img.setImageBitmap(bitmap);

                            } catch (IOException e) {
                                // Errors only reach the stack trace; the screen keeps its previous
                                // image.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int code, String error) {

                        }
                    });
                }

            }
        }
    }
}
