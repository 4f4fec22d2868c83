/*
 * Shows the splash layout with a white-tinted loading spinner, then after two seconds opens
 * MainActivity and finishes itself. On API 21 and later the window draws under the system bars,
 * and a bottom margin keeps the content above the navigation bar. One Handler links the delayed
 * start posted in init to the cleanup in onDestroy.
 */
package com.syvonix.app.Activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.syvonix.app.R;

public class SplashActivity extends AppCompatActivity {

    private ProgressBar mProgressBar;
    /**
     * Created with the activity on the main thread, so it is bound to the main looper and its
     * runnables touch the UI safely.
     */
    private Handler mHandler = new Handler();

    /**
     * Compares the full screen size with the app's area; a positive gap in either dimension counts
     * as a navigation bar taking space.
     */
    public static boolean navigationBarExist2(SplashActivity activity) {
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

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setStatusBarGradient() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        init();
    }

    private void init() {

        setStatusBarGradient();

        // Only when the navigation bar is translucent and present; otherwise the layout is left as
        // it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && navigationBarExist2(this)) {
            FrameLayout frameLayout = findViewById(R.id.dashboard_frame);
            // The cast requires dashboard_frame's parent to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
            params.setMargins(0, 0, 0, heightNavBar());
            frameLayout.setLayoutParams(params);
        }

        mProgressBar = findViewById(R.id.prg_loading);
        // SRC_IN keeps the spinner's shape and replaces its colour with white.
        mProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN);

        // Posted on the main thread after 2000 ms. finish() removes the splash, so Back from
        // MainActivity does not return here. Leaving the splash earlier removes it (onDestroy).
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                Intent i = new Intent(SplashActivity.this, MainActivity.class);

                startActivity(i);

                finish();

            }

        }, 2000);

    }

    @Override
    protected void onDestroy() {
        // A null token matches every pending callback and message, so the delayed start of
        // MainActivity is removed as well.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private int heightNavBar() {
        Resources resources = this.getResources();
        // Returns 0 when the platform has no "navigation_bar_height" dimension.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
