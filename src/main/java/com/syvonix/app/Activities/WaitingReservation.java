/*
 * Shows a reservation's tracking code in the toolbar, read from the JSON string extra "object",
 * and lets the user copy it to the clipboard or close the screen. onCreate sets the layout first,
 * then the window flags and the navigation-bar margin, then init, because each later step looks up
 * views in that layout. The tracking code parsed in init is the value onClick later copies.
 */
package com.syvonix.app.Activities;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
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

public class WaitingReservation extends Activity implements View.OnClickListener {

    private CustomTextView vTvToolbarTitle;
    private CustomTextView vTvCopyClipBoard;
    private JSONObject objData;
    /**
     * Assigned only when the extra parses and has a trackingCode key; onClick copies it.
     */
    private String trackingCode;
    /**
     * Compares the full physical display size with the usable area. A positive difference in width
     * or height means system bars take space. Below API 17 the real metrics stay zero, so it
     * returns false.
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
        // On Lollipop and later the window draws under the status and navigation bars, which is
        // why dashboard_frame gets a bottom margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting_reservation);
        setStatusBarGradient();
        setMarginForSoftwareNavigationBar();
        init();
    }


    public void init(){

        ImageView imgBack = findViewById(R.id.search_toolbar_img_back);
        vTvCopyClipBoard = findViewById(R.id.toolbar_copy_code);
        vTvCopyClipBoard.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        vTvToolbarTitle = findViewById(R.id.toolbar_title);


        String data = getIntent().getStringExtra("object");
        // If the key is missing, getString throws before trackingCode is assigned, so the title
        // keeps its layout text and trackingCode stays null.
        try {
            objData = new JSONObject(data);
            vTvToolbarTitle.setText("کد پیگیری :" + objData.getString("trackingCode"));
            trackingCode = objData.getString("trackingCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }



    }

    private void setMarginForSoftwareNavigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Uses MainActivity's check rather than this class's navigationBarExist. The bottom
            // margin equals the navigation bar height, and the other margins are set to zero.
            if (MainActivity.navigationBarExist2(WaitingReservation.this)) {
                FrameLayout mf = findViewById(R.id.dashboard_frame);
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mf.getLayoutParams();
                param.setMargins(0, 0, 0, heightNavBar());
                mf.setLayoutParams(param);
            }
        }

    }
    /**
     * Resolves the platform navigation bar height by resource name, or returns 0 when that
     * resource does not exist.
     */
    private int heightNavBar() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id: the copy button puts trackingCode on the clipboard as labelled
        // plain text and shows a short toast, and the back image finishes the activity.
        switch (view.getId()) {
            case R.id.toolbar_copy_code:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("کد پیگیری", trackingCode);
                clipboard.setPrimaryClip(clip);

                Toast.makeText(mContext, "کد پیگیری با موفقیت کپی شد", Toast.LENGTH_SHORT).show();
                break;

            case R.id.search_toolbar_img_back:
                finish();
                break;

        }




    }
}
