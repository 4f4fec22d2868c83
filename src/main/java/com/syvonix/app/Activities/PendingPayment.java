/*
 * Shows a hotel reservation that is waiting for payment, built from a JSON string passed in the
 * launching intent under "object". onCreate sets window flags and a bottom margin, then init binds
 * the views and fills the invoice from that JSON. It then starts a countdown from the
 * reservation's remaining payment time, which closes the screen at zero, sets up the two payment
 * choices and posts a notification. The user either opens an online payment URL made from a
 * constant plus the tracking code, or posts card-to-card details, and the server reply is handed
 * to AccountingReservationActivity. A confirmation-code request stores a login session in the
 * Application singleton, and the click handlers share trackingCode and objData, both set during
 * init.
 */
package com.syvonix.app.Activities;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.syvonix.app.Components.CodePicker;
import com.syvonix.app.Components.CustomEditText;
import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.Components.dialog.DialogCheckCity;
import com.syvonix.app.Core.Activity;
import com.syvonix.app.Core.Application;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.CustomClasses.Util;
import com.syvonix.app.Network.OkHttp;
import com.syvonix.app.Network.RequestCallback;
import com.syvonix.app.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingPayment extends Activity implements View.OnClickListener {
    private ImageView toolbar_back;
    private CustomTextView vTvHotelLawText, vTvHotelLaw, vTvToolbarTitle, vTvOwnerData,
            vTvPayPrice, vTvPayPriceFactor, vTvExtraPersonPrice, vTvVoucherPrice, vTvOffPrice, vTvSumPayPrice, vTvCard_Detail,
            vTvBtnSendConfirmCode, vTvShowFactor, vTvCopyClipBoard, vTvRemainingTime,
            vBtnPayOnline, vBtnSendCardToCard;
    private CardView vLlFactor, cardViewCode;
    private String trackingCode;
    private LinearLayout vLlPayCardContainer, vLlPayInternetContainer;
    /**
     * True while the invoice details card is shown; onClick flips it on each tap of the
     * show-invoice text.
     */
    private boolean isFactorShowClicked = false;
    /**
     * Parsed form of intentData, kept so the online-payment click can read the reservation's
     * cityName and description later.
     */
    private JSONObject objData;
    /**
     * Id of the last entry in the cardInfo array, sent as "cardSelect" with a card-to-card
     * payment; stays null when that array is empty or parsing fails first.
     */
    private String cardSelected;
    /**
     * Remaining payment time in milliseconds, the server's value times 1000; stays 0 if parsing
     * stops before it is set.
     */
    private int remainPayment;
    String intentData;
    private RadioButton vRbInternet, vRbCard;
    private CustomEditText vEdtCardToCardCardNumber, vEdtCardToCardSendCode, vEdtCardToCardPrice, vEdtCardToCardSendDetail;
    private CodePicker vEdtConfirmCode;
    /**
     * Created by countDown during init and cancelled in onDestroy, so onDestroy relies on init
     * having run.
     */
    private CountDownTimer countDownTimer;

    /**
     * Compares the full screen size with the size left to the app, and any difference in width or
     * height counts as a navigation bar. For example, a real height of 1920 against a usable 1794
     * gives 126 > 0, so the result is true.
     */
    public static boolean navigationBarExist(Activity activity) {

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // Real metrics exist only from API 17 up. Below that they stay zero, both differences are
        // negative, and the method returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(realDisplayMetrics);
        }
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;

    }

    /**
     * Lets the window draw under the system bars with a translucent navigation bar;
     * setMarginForSoftwareNavigationBar then pushes the content up so the bar does not cover it.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setStatusBarGradient() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * The layout must be set before init looks up views, and the window flags are applied before
     * the bottom margin is measured against them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_payment);
        setStatusBarGradient();
        setMarginForSoftwareNavigationBar();
        init();
    }

    @Override
    protected void onDestroy() {
        // the payment window is no longer counted once this screen is gone
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Binds every view and its click listener, then fills the views from the intent JSON before
     * starting the timer, because countDown reads remainPayment, which setDataToViews sets.
     */
    public void init() {
        toolbar_back = findViewById(R.id.search_toolbar_img_back);
        vTvShowFactor = findViewById(R.id.tv_show_factor);
        vLlFactor = findViewById(R.id.ll_factor);
        vTvPayPrice = findViewById(R.id.pending_payment_tv_pay_price);
        vTvVoucherPrice = findViewById(R.id.pending_payment_tv_send_voucher);
        vTvExtraPersonPrice = findViewById(R.id.pending_payment_tv_extra_person_factor);
        vTvOffPrice = findViewById(R.id.pending_payment_tv_off_price);
        vTvToolbarTitle = findViewById(R.id.toolbar_title);
        vTvPayPriceFactor = findViewById(R.id.pending_payment_tv_pay_price_factor);
        vTvSumPayPrice = findViewById(R.id.pending_payment_tv_sum_pay_price);
        vTvHotelLaw = findViewById(R.id.pending_payment_tv_law_hotel);
        vTvHotelLawText = findViewById(R.id.pending_payment_tv_law_hotel_text);
        vLlPayInternetContainer = findViewById(R.id.pay_internet_container);
        vLlPayCardContainer = findViewById(R.id.pay_card_container);
        vBtnPayOnline = findViewById(R.id.pending_payment_btn_pay_online);
        vTvCard_Detail = findViewById(R.id.card_number_detail);

        // card to card
        vEdtCardToCardCardNumber = findViewById(R.id.card_to_card_cardNumber);
        vEdtCardToCardSendCode = findViewById(R.id.card_to_card_sendCode);
        vEdtCardToCardPrice = findViewById(R.id.card_to_card_price);
        vEdtCardToCardSendDetail = findViewById(R.id.card_to_card_sendDetails);
        vBtnSendCardToCard = findViewById(R.id.card_to_card_button);
        cardViewCode = findViewById(R.id.card_code_reserve);
        vEdtConfirmCode = findViewById(R.id.edt_confirm_code);
        vTvBtnSendConfirmCode = findViewById(R.id.tv_btn_send_code);
        vTvBtnSendConfirmCode.setOnClickListener(this);

        toolbar_back.setOnClickListener(this);
        vTvShowFactor.setOnClickListener(this);
        vBtnPayOnline.setOnClickListener(this);
        vBtnSendCardToCard.setOnClickListener(this);

        vTvCopyClipBoard = findViewById(R.id.toolbar_copy_code);
        vTvCopyClipBoard.setOnClickListener(this);

        vTvRemainingTime = findViewById(R.id.pending_payment_tv_time_remaining);
        setDataToViews();
        countDown();

        setPayLayout();

        // Posted on every init, and because it uses a fixed id it replaces any earlier copy rather
        // than stacking.
        sendNotification();
        // A logged-in user has no need to enter the reservation confirmation code, so that card is
        // hidden; sendConfirmCode hides it the same way after a successful login.
        if (Application.getInstance().isLogin()) {
            cardViewCode.setVisibility(View.GONE);
        }

    }

    /**
     * The two RadioButtons are kept exclusive by hand: checking one unchecks the other and swaps
     * which container is visible.
     */
    private void setPayLayout() {
        vRbInternet = findViewById(R.id.radio_internet);
        vRbCard = findViewById(R.id.radio_card);
        // Checked before the listeners are attached, so this call does not toggle the containers;
        // their first visibility comes from the layout.
        vRbInternet.setChecked(true);
        vRbInternet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    vRbCard.setChecked(false);
                    vLlPayCardContainer.setVisibility(View.GONE);
                    vLlPayInternetContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        vRbCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    vRbInternet.setChecked(false);
                    vLlPayCardContainer.setVisibility(View.VISIBLE);
                    vLlPayInternetContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setDataToViews() {

        // Expects the reservation JSON as a string extra; a missing extra makes the JSONObject
        // constructor fail, and the catch below leaves the fields unset.
        intentData = getIntent().getStringExtra("object");
        try {
            objData = new JSONObject(intentData);


            trackingCode = objData.getString("trackingCode");
            Application.getInstance().setTrackingCode(trackingCode);
            // The server gives remainPayment in seconds as a string. For example, "600" becomes
            // 600000 ms for the CountDownTimer.
            remainPayment = Integer.parseInt(objData.getJSONObject("reservationInfo").getString("remainPayment")) * 1000;
            vTvOwnerData = findViewById(R.id.tv_factor_owner_data);
            // Builds a Persian sentence from the hotel and room names, check-in date (dashes
            // turned into slashes), number of nights, and the passenger's name and mobile number.
            vTvOwnerData.setText("این فاکتور برای رزرو هتل " + objData.getJSONObject("reservationInfo").getString("hotelNameFa") + " ( "
                    + objData.getJSONObject("reservationInfo").getString("roomNameFa") + " ) از تاریخ "
                    + objData.getJSONObject("reservationInfo").getString("inDate").replace("-", "/") + " به مدت " + objData.getJSONObject("reservationInfo").getString("numberOfNights")
                    + " شب به نام " + objData.getJSONObject("passengerInfo").getString("passengerName") + " و به شماره " + objData.getJSONObject("passengerInfo").getString("passengerMobile")
                    + " صادر شده است .");
            // Each amount arrives as a numeric string, is parsed to long, passed through
            // Util.moneyFormat and given a currency suffix. The pay price here and the sum below
            // both come from sumPrice.
            vTvPayPrice.setText(Util.moneyFormat(Long.parseLong(objData.getJSONObject("reservationInfo").getString("sumPrice"))) + " تومان ");
            vTvPayPriceFactor.setText(Util.moneyFormat(Long.parseLong(objData.getJSONObject("reservationInfo").getString("reservePrice"))) + " تومان ");
            vTvExtraPersonPrice.setText(Util.moneyFormat(Long.parseLong(objData.getJSONObject("reservationInfo").getString("extraPersonPrice"))) + " تومان ");
            vTvVoucherPrice.setText(Util.moneyFormat(Long.parseLong(objData.getJSONObject("reservationInfo").getString("postPrice"))) + " تومان ");
            vTvOffPrice.setText(Util.moneyFormat(Long.parseLong(objData.getJSONObject("reservationInfo").getString("discountPrice"))) + " تومان ");
            vTvSumPayPrice.setText(Util.moneyFormat(Long.parseLong(objData.getJSONObject("reservationInfo").getString("sumPrice"))) + " تومان ");
            vTvHotelLaw.setText("قوانین خاص هتل " + objData.getJSONObject("reservationInfo").getString("hotelNameFa"));
            // Only a rule whose key is "cancellationRules" fills the rules text, with escaped
            // break tags removed; if several match, the last one wins.
            for (int i = 0; i < objData.getJSONObject("reservationInfo").getJSONArray("rules").length(); i++) {
                JSONObject jsonObject = objData.getJSONObject("reservationInfo").getJSONArray("rules").getJSONObject(i);
                if (jsonObject.getString("key").equals("cancellationRules")) {
                    vTvHotelLawText.setText(jsonObject.getString("description").replace("&lt;br&gt;", ""));

                }
                if (jsonObject.getString("key").equals("childrenInhabitancyCost")) {

                }
            }
            // Each pass overwrites both the card text and cardSelected, so only the last card in
            // the array is shown and sent.
            for (int i = 0; i < objData.getJSONArray("cardInfo").length(); i++) {
                JSONObject jsonObject = objData.getJSONArray("cardInfo").getJSONObject(i);

                vTvCard_Detail.setText(jsonObject.getString("text"));
                cardSelected = jsonObject.getString("id");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs outside the try, so the title is set even when parsing stops early.
        vTvToolbarTitle.setText("کد پیگیری :" + trackingCode);
    }

    /**
     * Adds a bottom margin the height of the navigation bar to the root frame, since the
     * translucent-navigation flag lets content extend under the bar.
     */
    private void setMarginForSoftwareNavigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && MainActivity.navigationBarExist2(this)) {
            FrameLayout.LayoutParams p =
                    (FrameLayout.LayoutParams) findViewById(R.id.dashboard_frame).getLayoutParams();
            p.setMargins(0, 0, 0, heightNavBar());
            findViewById(R.id.dashboard_frame).setLayoutParams(p);
        }
    }

    private int heightNavBar() {
        Resources resources = getResources();
        // Reads the platform's own navigation_bar_height dimension; getIdentifier returns 0 when
        // it is absent, and the margin is then 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Ticks once a second and shows minutes and seconds without zero padding; 125000 ms left gives
     * 125 s, so m=2 and s=5 and the text reads "2:5". With remainPayment at 0 the timer finishes
     * at once and the screen closes.
     */
    public void countDown() {
        countDownTimer = new CountDownTimer(remainPayment, 1000) {
            @Override
            public void onTick(long l) {
                long seconds = l / 1000;

                int s = (int) (seconds % 60);
                // Minutes are taken modulo 60, so 3700 s shows as 1 minute.
                int m = (int) ((seconds / 60) % 60);
                vTvRemainingTime.setText("" + m + ":" + s);
            }

            @Override
            public void onFinish() {
                // When the time runs out the user is told and the screen closes, so payment must
                // start before then.
                vTvRemainingTime.setText("00:00");
                Toast.makeText(mContext, "زمان شما برای پرداخت به پایان رسید.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_toolbar_img_back:
                finish();
                break;
            case R.id.tv_show_factor:
                // Both branches set the same arrow drawable; only the visibility, label and flag
                // differ.
                if (isFactorShowClicked) {
                    Drawable upIndicator = getResources().getDrawable(R.drawable.ic_drop_up_arrow);
                    vLlFactor.setVisibility(View.GONE);
                    vTvShowFactor.setText("مشاهده جزییات فاکتور");
                    vTvShowFactor.setCompoundDrawablesWithIntrinsicBounds(upIndicator, null, null, null);
                    isFactorShowClicked = false;
                } else {
                    Drawable upIndicator = getResources().getDrawable(R.drawable.ic_drop_up_arrow);
                    vLlFactor.setVisibility(View.VISIBLE);
                    vTvShowFactor.setText("بستن");
                    vTvShowFactor.setCompoundDrawablesWithIntrinsicBounds(upIndicator, null, null, null);
                    isFactorShowClicked = true;
                }
                break;
            case R.id.pending_payment_btn_pay_online:
                try {
                    // Reservations whose cityName is "Kish" first show DialogCheckCity with the
                    // payment link, tracking code and the reservation description. Any other city
                    // opens the payment URL straight in a browser and closes this screen. A
                    // missing key lands in the catch and nothing opens.
                    if (objData.getJSONObject("reservationInfo").getString("cityName").equals("Kish")) {
                        DialogCheckCity dialogCheckCity = new DialogCheckCity(PendingPayment.this, Constant.PAYMENT_LINK, trackingCode, objData.getJSONObject("reservationInfo").getString("description"));
                        dialogCheckCity.setDataDialog();
                        dialogCheckCity.show();
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.PAYMENT_LINK + trackingCode)));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.toolbar_copy_code:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the tracking code as plain text under a Persian label, so the user can
                // paste it elsewhere.
                ClipData clip = ClipData.newPlainText("کد پیگیری",
                        trackingCode);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(mContext, "کد پیگیری با موفقیت کپی شد", Toast.LENGTH_SHORT).show();
                break;
            case R.id.card_to_card_button:
                payByCard();
                break;
            case R.id.tv_btn_send_code:
                sendConfirmCode();
                break;
        }
    }

    /**
     * Posts the code typed into the CodePicker together with trackingCode. On a true status it
     * saves the returned mobile, email, token, user code and full name as the Application session
     * and hides the code card; otherwise it shows the server's message.
     */
    private void sendConfirmCode() {

        OkHttp.post(Constant.MAIN_LINK + Constant.TOKEN + Constant.TYPE_REQUEST + "/appReserveVerify").setCallbacks(new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JSONArray response) throws JSONException {

            }

            @Override
            public void onSuccessString(JSONObject response) throws JSONException {
                if (response.getBoolean("status")) {
                    Toast.makeText(mContext, response.getString("message"), Toast.LENGTH_SHORT).show();
                    Application.getInstance().setIsLogin(true);
                    Application.getInstance().setUserNumber(response.getString("mobile"));
                    Application.getInstance().setUserEmail(response.getString("email"));
                    Application.getInstance().setUserToken(response.getString("token"));
                    Application.getInstance().setUserCode(response.getString("userCode"));
                    Application.getInstance().setUserName(response.getString("fullName"));
                    cardViewCode.setVisibility(View.GONE);
                } else {
                    Toast.makeText(mContext, response.getString("message"), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onInternetNotConnected(String message) {

            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onComplete() {

            }
        }).addParam("verifyCode", vEdtConfirmCode.getCode()).addParam("trackingCode", trackingCode).hasLoading(this, "درحال ارسال اطلاعات ...").send();
    }

    /**
     * Builds a simple notification telling the user the reservation is pending payment; with
     * auto-cancel it is dismissed when tapped.
     */
    public void sendNotification() {

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this);

        mBuilder.setSmallIcon(R.drawable.tick);
        mBuilder.setContentTitle("رزرو شما پذیرفته شد");
        mBuilder.setContentText("رزرو شما در انتظار پرداخت می باشد ، لطفا نسبت به پرداخت اقدام فرمایید.");
        mBuilder.setAutoCancel(true);
// Pushes the notification. Later uses will update the notification
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotifyMgr.notify(1, mBuilder.build());

    }

    /**
     * Posts the tracking code, the card-to-card form fields, the stored user code and
     * cardSelected. Any successful JSON reply is passed whole under the same "object" key to
     * AccountingReservationActivity, and this screen closes so Back does not return to it.
     */
    private void payByCard() {
        OkHttp.post(Constant.MAIN_LINK + Constant.TOKEN + Constant.TYPE_REQUEST + "/apppaymentByCard").setCallbacks(new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JSONArray response) throws JSONException {

            }

            @Override
            public void onSuccessString(JSONObject response) throws JSONException {
                Intent i = new Intent(PendingPayment.this, AccountingReservationActivity.class);
                i.putExtra("object",response.toString());
                startActivity(i);
                finish();
            }

            @Override
            public void onInternetNotConnected(String message) {

            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onComplete() {

            }
        }).addParam("trackingCode", trackingCode).addParam("price", vEdtCardToCardPrice.getText().toString()).addParam("userCode", Application.getInstance().getUserCode())
                .addParam("sendDetails", vEdtCardToCardSendDetail.getText().toString()).addParam("cardNumber", vEdtCardToCardCardNumber.getText().toString())
                .addParam("cardSelect", cardSelected).addParam("sendCode", vEdtCardToCardSendCode.getText().toString()).hasLoading(PendingPayment.this, "در حال ارسال ...").send();
    }
}
