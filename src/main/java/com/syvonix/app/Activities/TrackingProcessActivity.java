/*
 * Opened from a link whose first path segment is a reservation tracking code. It requests that
 * reservation's status once, through a request shown with a loading message. It then opens the
 * screen for the returned status, passing the whole response as the "object" extra. An error
 * answer shows a toast saying the tracking code is wrong.
 */
package com.syvonix.app.Activities;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syvonix.app.Core.Constant;
import com.syvonix.app.Core.Activity;
import com.syvonix.app.Network.OkHttp;
import com.syvonix.app.Network.RequestCallback;
import com.syvonix.app.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackingProcessActivity extends Activity {

    /**
     * The URI that started the activity; null when it was started without one.
     */
    private Uri data;
    private String trackingCode;

    /**
     * True when the full screen exceeds the app's area in either dimension. Below API 17 the real
     * metrics stay 0, so the result is false.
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

    /**
     * Adds a bottom margin equal to the navigation bar height. The cast requires dashboard_frame's
     * parent to be a RelativeLayout.
     */
    private void setMarginForSoftwareNavigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && navigationBarExist(this)) {
            RelativeLayout relativeLayout = findViewById(R.id.dashboard_frame);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
            params.setMargins(0, 0, 0, heightNavBar());
            relativeLayout.setLayoutParams(params);
        }
    }

    private int heightNavBar() {
        Resources resources = this.getResources();
        // getIdentifier returns 0 if the dimension is absent, and then the method returns 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts as soon as the layout is set; nothing else waits for the user.
        setContentView(R.layout.activity_tracking_process);
        init();
    }

    public void init() {
        // getData() is null when the activity starts without a URI. Example: path "/ABC123" gives
        // "ABC123".
        data = getIntent().getData();
        // the tracking code is the first path segment of the opened link; without one the code is
        // empty, which the server answers as a wrong code
        trackingCode = data == null || data.getPathSegments().isEmpty() ? "" : data.getPathSegments().get(0);
        trackingProcess(trackingCode);
    }

    private void trackingProcess(final String code) {
        // Uri.encode escapes the code for the query. An empty code gives a URL ending in "code=".
        OkHttp.get(Constant.MAIN_LINK + Constant.TOKEN + Constant.TYPE_REQUEST + "/trackingProcess?code=" + Uri.encode(code)).setCallbacks(new RequestCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccessString(JSONObject response) throws JSONException {

                // Each status is tested in its own if. A status that none of them match leaves
                // this screen open with nothing opened.
                if (response.getJSONObject("reservationStatus").getString("status").equals("pendingReservation")) {

                    Intent objIntent = new Intent(TrackingProcessActivity.this, PendingReservation.class);
                    // The full response is passed on as text, so the next screen reads the same
                    // fields this one received.
                    objIntent.putExtra("object", response.toString());
                    startActivity(objIntent);
                    finish();

                }

                if (response.getJSONObject("reservationStatus").getString("status").equals("pendingPayment")) {

                    Intent intentPayedReserve = new Intent(TrackingProcessActivity.this, PendingPayment.class);
                    intentPayedReserve.putExtra("object", response.toString());
                    startActivity(intentPayedReserve);
                    finish();

                }

                if (response.getJSONObject("reservationStatus").getString("status").equals("completedReservation")) {

                    Intent objIntent = new Intent(TrackingProcessActivity.this, CompletedReservation.class);
                    objIntent.putExtra("object", response.toString());
                    startActivity(objIntent);
                    finish();

                }

                if (response.getJSONObject("reservationStatus").getString("status").equals("rejectedReservation")) {

                    Intent objIntent = new Intent(TrackingProcessActivity.this, RejectedReservation.class);
                    objIntent.putExtra("object", response.toString());
                    startActivity(objIntent);
                    finish();

                }

                if (response.getJSONObject("reservationStatus").getString("status").equals("accountingReservation")) {

                    Intent objIntent = new Intent(TrackingProcessActivity.this, AccountingReservationActivity.class);
                    objIntent.putExtra("object", response.toString());
                    startActivity(objIntent);

                }

                if (response.getJSONObject("reservationStatus").getString("status").equals("waitingReservation")) {

                    Intent objIntent = new Intent(TrackingProcessActivity.this, WaitingReservation.class);
                    objIntent.putExtra("object", response.toString());
                    startActivity(objIntent);
                    finish();

                }

            }

            @Override
            public void onSuccess(JSONArray response) {

            }

            @Override
            public void onError(String error) {
                // Shown for any error reported by the request, not only for an unknown code. A
                // lost connection goes to onInternetNotConnected instead, which does nothing.
                Toast.makeText(TrackingProcessActivity.this, "کد پیگیری وارد شده اشتباه می باشد", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onInternetNotConnected(String error) {

            }

        }).hasLoading(TrackingProcessActivity.this, "در حال دریافت اطلاعات ...").send();
    }
}
