/*
 * Opens a deep-link URL and routes it by its path segments. A city-and-hotel path starts
 * DetailActivity, a city-only path shows HotelsCitiesFragment inside dashboard_frame, and an empty
 * path returns to MainActivity. onCreate sets the layout before init, because init looks up
 * dashboard_frame to adjust its margins before it parses the URL. On Lollipop and later the window
 * may draw under the system bars. The frame therefore gets a bottom margin equal to the navigation
 * bar height whenever a bar takes screen space.
 */
package com.syvonix.app.Activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.syvonix.app.Core.Activity;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.Fragments.HotelsCitiesFragment;
import com.syvonix.app.R;

import ir.quanono.module.base.util.Util;

import java.util.List;

public class UrlDetectorActivity extends Activity  {
    /**
     * Intent URI that started the activity; its path segments decide the route.
     */
    private Uri data;
    private HotelsCitiesFragment _hotelCitiesFragment;
    private  String cityName;
    private String hotelName;

    /**
     * Reports whether the usable display area is smaller than the full physical display, which
     * happens when a navigation bar takes space. For example, real 1080x1920 against usable
     * 1080x1794 gives a height difference of 126, so the result is true. Below API 17 the real
     * metrics keep their zero defaults, so both differences are negative and the result is false.
     */
    public static boolean navigationBarExist(Activity activity) {
        Display d = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            d.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    @SuppressLint("NewApi")
    public static boolean navigationBarExist2(Activity activity) {
        Display d = activity.getWindowManager().getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            d.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    /**
     * Gives dashboard_frame a bottom margin of the navigation bar height and sets its other
     * margins to zero.
     */
    private void setMarginForSoftwareNavigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (navigationBarExist(UrlDetectorActivity.this)) {
                FrameLayout mf = findViewById(R.id.dashboard_frame);
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mf.getLayoutParams();
                param.setMargins(0, 0, 0, heightNavBar());
                mf.setLayoutParams(param);
            }
        }

    }

    /**
     * Resolves the platform dimension by resource name at runtime and returns 0 when no such
     * resource exists, so callers then set a zero margin.
     */
    private int heightNavBar() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setStatusBarGradient() {
        // FLAG_LAYOUT_NO_LIMITS lets content extend under the status and navigation bars, which is
        // why init adjusts the frame margins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracking_process);
        init();
    }

    public void init() {

        setStatusBarGradient();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (navigationBarExist2(UrlDetectorActivity.this)) {
                FrameLayout mf = findViewById(R.id.dashboard_frame);
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mf.getLayoutParams();
                param.setMargins(0, 0, 0, heightNavBar());
                mf.setLayoutParams(param);
            }

        }

        // Applies to API 15 up to and including 21. The frame is pulled up by the status bar
        // height, keeping the bottom margin set above for the navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            FrameLayout mf = findViewById(R.id.dashboard_frame);
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mf.getLayoutParams();
            param.setMargins(0, -Util.getStatusBarHeight(this), 0, param.bottomMargin);
            mf.setLayoutParams(param);
        }

        // Path /RashtHotels.html gives the segment "RashtHotels.html", so cityName becomes "Rasht"
        // and there is no hotel. Path /RashtHotels/ParkHotel.html gives cityName "Rasht" and
        // hotelName "Park".
        data = getIntent().getData();
        List<String> segments = data.getPathSegments();
        cityName = "";
        hotelName = "";
        // Exceptions are swallowed, keeping whatever was already assigned. With one segment that
        // lacks "Hotels.html", cityName is set before segments.get(1) throws, so the city list is
        // shown.
        try{
            if (segments.size() == 0){
                Intent intentMainActivity = new Intent(this, MainActivity.class);
                startActivity(intentMainActivity);
                // finish does not end init; both names are still empty, so neither branch below
                // runs.
                finish();

            }else if(segments.get(0).contains("Hotels.html")){

                cityName = segments.get(0).replace("Hotels.html","");
                hotelName = "";

            }else {

                cityName = segments.get(0).replace("Hotels", "");
                hotelName = segments.get(1).replace("Hotel.html", "");

            }
        }catch (Exception e){

        }

        // The two checks exclude each other because the second needs an empty hotelName; when both
        // names are empty nothing is opened.
        if(!cityName.isEmpty() && !hotelName.isEmpty()) {
            final Intent intent = new Intent(UrlDetectorActivity.this, DetailActivity.class);
            intent.putExtra(Constant.KEY_SEND_DATA_HOTEL_NAME, hotelName);
            intent.putExtra(Constant.KEY_CITY_NAME, cityName);
            startActivity(intent);
            finish();

        }if (!cityName.isEmpty() && hotelName.isEmpty()){

            Bundle args = new Bundle();
            _hotelCitiesFragment = new HotelsCitiesFragment();
            // Search and selected date are passed as the literal string "null", not a null value,
            // and the source is marked "url".
            args.putString(Constant.KEY_SEND_DATA_FRAGMENT, "");
            args.putString(Constant.KEY_CITY_NAME, cityName);
            args.putString(Constant.KEY_SEARCH, "null");
            args.putString(Constant.KEY_SEND_DATE_SELECTED, "null");
            args.putString(Constant.KEY_SEND_ACTIVITY, "url");
            _hotelCitiesFragment.setArguments(args);
            addFragment(_hotelCitiesFragment, R.id.dashboard_frame, false);


        }
    }

}
