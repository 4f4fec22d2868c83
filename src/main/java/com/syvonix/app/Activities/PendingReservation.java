/*
 * Shows a reservation that is still pending, built from the JSON text passed in the "object"
 * extra: the toolbar shows its tracking code, and a ten-minute countdown closes the screen at
 * zero. While the screen is open, each system minute tick sends a status request for that code. If
 * the returned status names another stage, the matching screen opens with the whole response as
 * its "object" extra and this one finishes. onCreate must call init before checkEveryMinute: init
 * sets trackingCode and creates countDownTimer, and onDestroy cancels that timer. The back and
 * copy buttons are handled through onClick.
 */
package com.syvonix.app.Activities;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.syvonix.app.Core.Constant;
import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.Core.Activity;
import com.syvonix.app.Network.OkHttp;
import com.syvonix.app.Network.RequestCallback;
import com.syvonix.app.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingReservation extends Activity implements View.OnClickListener {

    /**
     * Read from the "trackingCode" key in init; stays null if the extra fails to parse or lacks
     * that key.
     */
    private String trackingCode;
    private CustomTextView vTvToolbarTitle;
    private CustomTextView vTvCopyClipBoard;
    private CustomTextView vTvRemainingTime;
    private JSONObject objData;
    /**
     * Registered in checkEveryMinute and unregistered in onDestroy, which also nulls it so it is
     * never unregistered twice.
     */
    private BroadcastReceiver receiver;
    /**
     * Created by countDown, which init calls; onDestroy cancels it without a null check, so it
     * relies on init having run.
     */
    private CountDownTimer countDownTimer;

    /**
     * Compares the full screen size with the size given to the app; a positive gap in either
     * dimension means system UI takes space. Example: real 1080x2280, app 1080x2148 gives a height
     * gap of 132, so true. Below API 17 the real metrics stay 0, so both gaps are negative and the
     * result is false.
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
        // The layout must be set first, because every later step looks up views in it.
        setContentView(R.layout.activity_pending_reservation);
        setStatusBarGradient();
        setMarginForSoftwareNavigationBar();
        init();
        setDataToViews();
        checkEveryMinute();
    }

    @Override
    protected void onDestroy() {
        // stop polling the reservation status once this screen is gone
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        // and stop the countdown with it
        countDownTimer.cancel();
        super.onDestroy();
    }

    /*poll the reservation status on every minute tick*/
    private void checkEveryMinute() {
        IntentFilter intentFilter = new IntentFilter();
        // The system sends ACTION_TIME_TICK once a minute, and only to receivers registered in
        // code, so the first poll comes at the next minute boundary, up to 60 s after the screen
        // opens.
        intentFilter.addAction(Intent.ACTION_TIME_TICK);

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every tick sends a new request, even if an earlier one has not answered yet.
                trackingProcess(trackingCode);
            }
        };
        registerReceiver(receiver, intentFilter);
    }

    public void init() {
        ImageView vImgBack = findViewById(R.id.search_toolbar_img_back);
        vTvCopyClipBoard = findViewById(R.id.toolbar_copy_code);
        vTvCopyClipBoard.setOnClickListener(this);
        vImgBack.setOnClickListener(this);
        vTvToolbarTitle = findViewById(R.id.toolbar_title);

        // This is the JSON text sent by the screen that opened this one, which parses into the
        // same shape as the status response.
        String stringExtra = getIntent().getStringExtra("object");

        try {
            objData = new JSONObject(stringExtra);
            // The title is set before trackingCode is assigned, so if the key is missing getString
            // throws and both keep their old values.
            vTvToolbarTitle.setText("کد پیگیری رزرو :" + objData.getString("trackingCode"));
            trackingCode = objData.getString("trackingCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This view must be found before countDown starts, because onTick writes to it.
        vTvRemainingTime = findViewById(R.id.waiting_accept_tv_time_remaining);
        countDown();
    }

    private void setMarginForSoftwareNavigationBar() {
        // Applies only where setStatusBarGradient made the navigation bar translucent, adding a
        // bottom margin equal to the bar's height so content stays above it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && MainActivity.navigationBarExist2(this)) {
            FrameLayout frameLayout = findViewById(R.id.dashboard_frame);
            // The cast to FrameLayout.LayoutParams requires the parent of dashboard_frame to be a
            // FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
            params.setMargins(0, 0, 0, heightNavBar());
            frameLayout.setLayoutParams(params);
        }
    }

    private int heightNavBar() {
        Resources resources = this.getResources();
        // Looks up the platform's own dimension by name; getIdentifier returns 0 when there is
        // none, so the margin becomes 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    private void setDataToViews() {

    }

    public void countDown() {

        // 600000 ms is ten minutes. Ticks come every 1000 ms, and when time runs
        // out the screen closes.
        long future = 600000;
        long interval = 1000;


        countDownTimer = new CountDownTimer(future, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 543210 ms left is 543 s, so seconds = 3 and minutes = 9, and the text
                // reads "9:3" with no zero padding.
                int seconds = (int) (millisUntilFinished / 1000) % 60;
                int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);

                vTvRemainingTime.setText(minutes + ":" + seconds);
            }

            @Override
            public void onFinish() {
                vTvRemainingTime.setText("00:00");
                // Closes the screen after ten minutes, whatever the polls have returned so far.
                finish();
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
                // Copies trackingCode as plain text to the system clipboard and confirms with a
                // toast.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("کد پیگیری", trackingCode);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(mContext, "کد پیگیری با موفقیت کپی شد", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void trackingProcess(final String code) {
        // Uri.encode escapes characters such as spaces or '&' so the code cannot change the query;
        // for example, "A B" is sent as "A%20B".
        OkHttp.get(Constant.MAIN_LINK + Constant.TOKEN + Constant.TYPE_REQUEST + "/trackingProcess?code=" + Uri.encode(code)).setCallbacks(new RequestCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccessString(JSONObject response) throws JSONException {
                // An answer that arrives after this screen was closed, or after an earlier tick's
                // answer already moved on, opens nothing.
                if (isFinishing()) return;

                // Each status is tested in its own if. A status not listed here, such as
                // "pendingReservation", matches none of them, so the screen stays open until the
                // next tick.
                if (response.getJSONObject("reservationStatus").getString("status").equals("pendingPayment")) {

                    Intent intentPayedReserve = new Intent(PendingReservation.this, PendingPayment.class);
                    // The whole response goes to the next screen as text, to be parsed the same
                    // way init parses its extra.
                    intentPayedReserve.putExtra("object", response.toString());
                    startActivity(intentPayedReserve);
                    finish();

                }

                if (response.getJSONObject("reservationStatus").getString("status").equals("completedReservation")) {

                    Intent objIntent = new Intent(PendingReservation.this, CompletedReservation.class);
                    objIntent.putExtra("object", response.toString());
                    startActivity(objIntent);
                    finish();

                }

                if (response.getJSONObject("reservationStatus").getString("status").equals("rejectedReservation")) {

                    Intent objIntent = new Intent(PendingReservation.this, RejectedReservation.class);
                    objIntent.putExtra("object", response.toString());
                    startActivity(objIntent);
                    finish();

                }

                if (response.getJSONObject("reservationStatus").getString("status").equals("accountingReservation")) {

                    Intent objIntent = new Intent(PendingReservation.this, AccountingReservationActivity.class);
                    objIntent.putExtra("object", response.toString());
                    startActivity(objIntent);
                    finish();

                }

                if (response.getJSONObject("reservationStatus").getString("status").equals("waitingReservation")) {

                    Intent objIntent = new Intent(PendingReservation.this, WaitingReservation.class);
                    objIntent.putExtra("object", response.toString());
                    startActivity(objIntent);
                    finish();

                }

            }

            @Override
            public void onSuccess(JSONArray response) throws JSONException {

            }

            // Errors and lost connections are ignored; the next minute tick simply sends another
            // request.
            @Override
            public void onError(String error) {

            }

            @Override
            public void onInternetNotConnected(String error) {

            }

        }).send();
    }

    /*send notification when reserve accepted*/
    public void sendNotification() {

        NotificationCompat.Builder builderNotify = new NotificationCompat.Builder(this);
        builderNotify.setSmallIcon(R.mipmap.ic_launcher);
        builderNotify.setContentTitle("رزرو  شما تایید شد !");
        builderNotify.setContentText("رزرو شما با کد پیگیری " + trackingCode + " تایید شد");

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Both notification methods use id 1, so a later one replaces the earlier one in the tray.
        notificationManager.notify(1, builderNotify.build());

    }


    /*send notification when reserve rejected*/
    public void sendNotification_Rejected() {

        NotificationCompat.Builder builderNotify = new NotificationCompat.Builder(this);
        builderNotify.setSmallIcon(R.mipmap.ic_launcher);
        builderNotify.setContentTitle("رزرو  شما رد شد :(");
        builderNotify.setContentText("رزرو شما با کد پیگیری " + trackingCode + " رد شد");

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1, builderNotify.build());

    }

}
