package com.syvonix.app.Activities;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;

import com.syvonix.app.Fragments.MainFragment;
import com.syvonix.app.R;

/**
 * The main screen: it hosts the main page and every screen opened from it in dashboard_frame.
 */
public class MainActivity extends com.syvonix.app.Core.Activity {

    /**
     * True when the real display exceeds the usable area, as a software navigation bar causes.
     */
    public static boolean navigationBarExist2(Activity activity) {
        Display d = activity.getWindowManager().getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            d.getRealMetrics(realDisplayMetrics);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        return (realDisplayMetrics.widthPixels - displayMetrics.widthPixels) > 0 || (realDisplayMetrics.heightPixels - displayMetrics.heightPixels) > 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            addFragment(new MainFragment(), R.id.dashboard_frame, false);
        }
    }
}
