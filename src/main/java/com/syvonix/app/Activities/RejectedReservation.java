/*
 * Shows a rejected reservation from the JSON text in the "object" extra, putting its tracking code
 * in the toolbar title. The back button closes the screen, and the copy button places the code on
 * the clipboard. init also starts a ten-minute CountDownTimer, which onDestroy cancels, so init
 * must run before the screen can be destroyed.
 */
package com.syvonix.app.Activities;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.Core.Activity;
import com.syvonix.app.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RejectedReservation extends Activity implements View.OnClickListener {

    /**
     * Taken from the "trackingCode" key of the extra; stays null if parsing fails.
     */
    private String trackingCode;
    private CustomTextView vTvToolbarTitle;
    private CustomTextView vTvCopyClipBoard;
    private JSONObject objData;
    private CountDownTimer countDownTimer;

    /**
     * True when the full screen is larger than the app's area in either dimension. Below API 17
     * the real metrics stay 0, so the result is false.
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
        setContentView(R.layout.activity_rejected_reserve);
        setStatusBarGradient();
        // Needs the layout set above, because it looks up dashboard_frame.
        setMarginForSoftwareNavigationBar();

        init();
        setDataToViews();

    }

    @Override
    protected void onDestroy() {
        // the countdown ends with this screen
        countDownTimer.cancel();
        super.onDestroy();
    }

    public void init() {
        ImageView vImgBack = findViewById(R.id.search_toolbar_img_back);
        vImgBack.setOnClickListener(this);
        vTvCopyClipBoard = findViewById(R.id.toolbar_copy_code);
        vTvCopyClipBoard.setOnClickListener(this);
        vTvToolbarTitle = findViewById(R.id.toolbar_title);

        String stringExtra = getIntent().getStringExtra("object");

        try {
            objData = new JSONObject(stringExtra);
            // Here the code is assigned before the title, so a missing key leaves both the field
            // and the title unset.
            trackingCode = objData.getString("trackingCode");
            vTvToolbarTitle.setText("کد پیگیری :" + trackingCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        countDown();
    }

    /**
     * Adds a bottom margin equal to the navigation bar height. The cast requires dashboard_frame's
     * parent to be a FrameLayout.
     */
    private void setMarginForSoftwareNavigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && MainActivity.navigationBarExist2(this)) {
            FrameLayout frameLayout = findViewById(R.id.dashboard_frame);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
            params.setMargins(0, 0, 0, heightNavBar());
            frameLayout.setLayoutParams(params);
        }
    }

    private int heightNavBar() {
        Resources resources = this.getResources();
        // getIdentifier returns 0 if the platform has no such dimension, and then the margin is 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    private void setDataToViews() {

    }

    public void countDown() {

        long future = 600000;
        long interval = 1000;


        // Runs for 600000 ms (ten minutes) with a tick every 1000 ms.
        countDownTimer = new CountDownTimer(future, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 125000 ms left gives 125 s, so seconds = 5 and minutes = 2.
                int seconds = (int) (millisUntilFinished / 1000) % 60;
                long minutes = (millisUntilFinished / (1000 * 60)) % 60;

            }

            @Override
            public void onFinish() {

            }
        }.start();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_toolbar_img_back:
                finish();
                break;
            case R.id.toolbar_copy_code:
                // Puts trackingCode on the system clipboard as plain text, then confirms with a
                // toast.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("کد پیگیری", trackingCode);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(mContext, "کد پیگیری با موفقیت کپی شد", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
