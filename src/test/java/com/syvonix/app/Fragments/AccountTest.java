/*
 * Tests of the account flows reached from MainActivity's drawer, run against the stub server.
 * openMainPage builds a fresh MainActivity before every test, and the helpers act on whichever
 * fragment is in dashboard_frame. click idles the main Looper after each tap, while waitFor and
 * waitForToast poll for answers from the server. Users, favourites and reservations are often
 * created straight over HTTP through api, newUser and reserve, so each UI check starts from known
 * server data. Random mobiles keep users apart on the shared server. lastAddress reads OkHttp's
 * static url to check that passwords stay out of request addresses.
 */
package com.syvonix.app.Fragments;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.syvonix.app.Activities.DetailActivity;
import com.syvonix.app.Activities.MainActivity;
import com.syvonix.app.Activities.PendingPayment;
import com.syvonix.app.Activities.PendingReservation;
import com.syvonix.app.Components.dialog.Loading;
import com.syvonix.app.Core.Application;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.Fragments.register.RegisterPasswordFragment;
import com.syvonix.app.Fragments.register.UserInfoFragment;
import com.syvonix.app.Fragments.register.ValidationCodeFragment;
import com.syvonix.app.Fragments.register.login.LoginFragment;
import com.syvonix.app.Network.OkHttp;
import com.syvonix.app.Network.OkHttpHandler;
import com.syvonix.app.R;
import com.syvonix.app.TestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs from the main page's drawer against the stub server: sign-up, login, logout,
 * password recovery, profile, favourites, my reservations, contact us and about us.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * One generator shared by all tests; it is used only for random mobile numbers.
     */
    private static final Random RANDOM = new Random();
    /**
     * Replaced before every test, so every helper acts on the current test's main page.
     */
    private MainActivity main;

    @BeforeClass
    public static void startServer() {
        TestSupport.startServer();
    }

    @Before
    public void openMainPage() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted during startup, so the drawer and MainFragment are ready before the
        // first tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewUserSignsUpAfterAWrongCodeAndAResend() throws Exception {
        String mobile = newMobile();
        click(R.id.drawer_btn_register);
        click(R.id.frg_login_btn_register);
        type(R.id.frg_register_edt_phone_number, mobile);
        click(R.id.frg_register_btn_next);
        TestSupport.waitFor(() -> top() instanceof ValidationCodeFragment);
        // The first code is kept to show later that a resend issues a different one.
        String first = sms(mobile);

        enterCode("000000");
        click(R.id.frg_register_btn_next);
        waitForToast("کد ارسالی صحیح نمی باشد .");
        // Idling for TIME_RESEND_CODE milliseconds of virtual time is what makes the resend button
        // appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constant.TIME_RESEND_CODE));
        assertEquals(View.VISIBLE, view(R.id.frg_validation_code_resend).getVisibility());
        click(R.id.frg_validation_code_resend);
        // The resend shows a loading dialog; once it closes, the server's SMS record holds the new
        // code.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNotEquals(first, sms(mobile));
        enterCode(sms(mobile));
        click(R.id.frg_register_btn_next);
        TestSupport.waitFor(() -> top() instanceof RegisterPasswordFragment);

        type(R.id.frg_register_edt_password, "secret1");
        type(R.id.frg_register_edt_repeat_password, "secret2");
        click(R.id.frg_register_btn_next);
        // The mismatch is caught before any request is sent, so the toast can be read at once
        // without polling.
        assertEquals("عدم هم خوانی رمز عبور و تکرار رمز عبور", ShadowToast.getTextOfLatestToast());
        type(R.id.frg_register_edt_repeat_password, "secret1");
        // Tapped without click's idle, so lastAddress is read straight after this tap's request;
        // the password must not appear in that address.
        view(R.id.frg_register_btn_next).performClick();
        assertFalse(lastAddress(), lastAddress().contains("password"));
        TestSupport.waitFor(() -> top() instanceof UserInfoFragment);

        // The mobile typed in the first step is carried into the user-info form.
        assertEquals(mobile, text(R.id.frg_register_edt_user_mobile_number));
        type(R.id.frg_register_user_name, "مریم نو");
        type(R.id.frg_register_edt_user_email, "maryam@mail.example");
        click(R.id.frg_register_btn_next);
        TestSupport.waitFor(() -> top() instanceof MainFragment);
        main.findViewById(R.id.toolbar_img_menu).performClick();
        assertEquals("مریم نو", ((TextView) main.findViewById(R.id.drawer_btn_register)).getText().toString());
        assertEquals(mobile, Application.getInstance().getUserNumber());
        // Logging in over the API with the new password returns the typed name, which proves the
        // sign-up was stored on the server.
        assertEquals("مریم نو", api("applogin?username=" + mobile + "&password=secret1").getString("fullName"));
    }

    @Test
    public void registerRefusesAShortAndATakenMobile() {
        click(R.id.drawer_btn_register);
        click(R.id.frg_login_btn_register);
        type(R.id.frg_register_edt_phone_number, "0912000");
        click(R.id.frg_register_btn_next);
        // A short number is refused on the device with the app's own string, before any request.
        assertEquals(main.getString(R.string.please_enter_correct_number), ShadowToast.getTextOfLatestToast());
        type(R.id.frg_register_edt_phone_number, "09120000000");
        click(R.id.frg_register_btn_next);
        // A mobile the server already holds is refused by the server, and the flow does not move
        // on to the code step.
        waitForToast("شماره همراه تکراری می باشد .");
        assertFalse(top() instanceof ValidationCodeFragment);
    }

    @Test
    public void loginWithAWrongThenTheRightPasswordAndLogout() {
        click(R.id.drawer_btn_register);
        type(R.id.frg_login_edt_user_name, "09120000000");
        type(R.id.frg_login_edt_password, "654321");
        click(R.id.frg_login_btn_login);
        waitForToast("نام کاربری یا رمز عبور صحیح نمی باشد.");
        assertFalse(Application.getInstance().isLogin());

        type(R.id.frg_login_edt_password, "123456");
        view(R.id.frg_login_btn_login).performClick();
        // The login request's address must not carry the password.
        assertFalse(lastAddress(), lastAddress().contains("password"));
        TestSupport.waitFor(() -> top() instanceof MainFragment);
        TextView drawerName = main.findViewById(R.id.drawer_btn_register);
        assertEquals("کاربر نمونه", drawerName.getText().toString());
        assertEquals("09120000000", Application.getInstance().getUserNumber());
        assertFalse(Application.getInstance().getUserCode().isEmpty());

        main.findViewById(R.id.drawer_btn_logout).performClick();
        // Logging out puts the drawer's register label back, clears the login flag and user code,
        // and hides the favourites row.
        assertEquals(main.getString(R.string.enter_user_register), drawerName.getText().toString());
        assertFalse(Application.getInstance().isLogin());
        assertEquals("", Application.getInstance().getUserCode());
        assertEquals(View.GONE, main.findViewById(R.id.drawer_btn_my_favorite).getVisibility());
    }

    @Test
    public void recoveryChangesThePassword() throws Exception {
        JSONObject user = newUser("old-pass");
        String mobile = user.getString("mobile");
        click(R.id.drawer_btn_register);
        click(R.id.frg_login_tv_forget_password);
        // The forgotten-password path reuses the register fragments under its own toolbar title.
        assertEquals("فراموشی رمز عبور", text(R.id.toolbar_title));
        type(R.id.frg_register_edt_phone_number, mobile);
        click(R.id.frg_register_btn_next);
        TestSupport.waitFor(() -> top() instanceof ValidationCodeFragment);
        enterCode(sms(mobile));
        click(R.id.frg_register_btn_next);
        TestSupport.waitFor(() -> top() instanceof RegisterPasswordFragment);
        type(R.id.frg_register_edt_password, "new-pass");
        type(R.id.frg_register_edt_repeat_password, "new-pass");
        view(R.id.frg_register_btn_next).performClick();
        assertFalse(lastAddress(), lastAddress().contains("password"));
        waitForToast("تغییر رمز عبور با موفقیت انجام شد");
        TestSupport.waitFor(() -> top() instanceof LoginFragment);

        type(R.id.frg_login_edt_user_name, mobile);
        type(R.id.frg_login_edt_password, "old-pass");
        click(R.id.frg_login_btn_login);
        // After recovery the old password is refused and the new one logs in.
        waitForToast("نام کاربری یا رمز عبور صحیح نمی باشد.");
        type(R.id.frg_login_edt_password, "new-pass");
        click(R.id.frg_login_btn_login);
        TestSupport.waitFor(() -> top() instanceof MainFragment && Application.getInstance().isLogin());
    }

    @Test
    public void theGuestCodeLogsInWithTheMobile() throws Exception {
        String mobile = newMobile();
        // A guest reservation: the user code is empty, so only the mobile ties the booking to a
        // person.
        String tracking = reserve("1011", mobile, "");
        JSONObject object = api("trackingProcess?code=" + tracking);
        // PendingPayment is built straight from the server's tracking answer, passed in the same
        // object extra the tracking screen uses.
        PendingPayment payment = Robolectric.buildActivity(PendingPayment.class,
                new Intent().putExtra("object", object.toString())).setup().get();
        ViewGroup picker = payment.findViewById(R.id.edt_confirm_code);
        String code = TestSupport.operator("operator/reserve-code?code=" + tracking);
        for (int i = 0; i < code.length(); i++) ((EditText) picker.getChildAt(i)).setText(code.substring(i, i + 1));
        payment.findViewById(R.id.tv_btn_send_code).performClick();
        // The reservation code from the server logs the app in, and the number stored is the
        // reservation's mobile.
        TestSupport.waitFor(() -> Application.getInstance().isLogin());
        assertEquals(mobile, Application.getInstance().getUserNumber());
    }

    @Test
    public void theProfileEditIsWhatTheServerThenReturns() throws Exception {
        JSONObject user = newUser("pw");
        logIn(user.getString("mobile"), "pw");
        main.findViewById(R.id.drawer_btn_account).performClick();
        // The profile fields fill from the server, so the test polls until the home phone given at
        // sign-up appears.
        TestSupport.waitFor(() -> "0511234567".equals(text(R.id.frg_register_edt_user_phone_home)));
        assertEquals(user.getString("mobile"), text(R.id.frg_register_edt_user_mobile_number));
        type(R.id.frg_register_user_name, "نام تازه");
        type(R.id.frg_register_edt_city, "شیراز");
        click(R.id.frg_register_btn_next);
        waitForToast("اطلاعات با موفقیت ذخیره شد.");
        TestSupport.waitFor(() -> top() instanceof MainFragment);
        main.findViewById(R.id.toolbar_img_menu).performClick();
        assertEquals("نام تازه", ((TextView) main.findViewById(R.id.drawer_btn_register)).getText().toString());
        JSONObject info = api("appuserInfo?userCode=" + user.getString("userCode"));
        assertEquals("نام تازه", info.getString("fullName"));
        assertEquals("شیراز", info.getString("city"));
        // The edited name and city are saved, and the untouched home phone keeps its value.
        assertEquals("0511234567", info.getString("phone"));
    }

    @Test
    public void eachUserSeesTheirOwnFavouritesAndRemovesOne() throws Exception {
        // Two users with different favourites, so each list can be checked for the other user's
        // hotels.
        JSONObject a = newUser("pw"), b = newUser("pw");
        api("appaddFavorite?userCode=" + a.getString("userCode") + "&hotelKey=102");
        api("appaddFavorite?userCode=" + a.getString("userCode") + "&hotelKey=201");
        api("appaddFavorite?userCode=" + b.getString("userCode") + "&hotelKey=301");

        logIn(a.getString("mobile"), "pw");
        RecyclerView list = openList(R.id.drawer_btn_my_favorite, R.id.my_favorites_recycler);
        List<String> texts = TestSupport.texts(list);
        assertTrue(texts.toString(), texts.contains("هتل گلبانگ") && texts.contains("هتل ستاره") && !texts.contains("هتل گلستان"));
        assertFalse(texts.toString(), texts.toString().contains("null"));
        list.getChildAt(0).findViewById(R.id.item_hotel_container).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first favourite opens DetailActivity with hotel id 102 and its city name passed as
        // extras.
        assertEquals(102, detail.getIntExtra(Constant.KEY_SEND_DATA_HOTEL_ID, 0));
        assertEquals("mashhad", detail.getStringExtra(Constant.KEY_CITY_NAME));

        list.getChildAt(0).findViewById(R.id.item_my_favorite_cancel).performClick();
        waitForToast("با موفقیت از لیست علاقه مندی ها حذف شد");
        TestSupport.waitFor(() -> top() instanceof MainFragment);
        JSONArray left = apiArray("appuserFavoriteHotels?userCode=" + a.getString("userCode"));
        assertEquals(1, left.length());
        // After the first row is removed, the server keeps only hotel 201 for this user.
        assertEquals("201", left.getJSONObject(0).getString("id"));

        main.findViewById(R.id.drawer_btn_logout).performClick();
        logIn(b.getString("mobile"), "pw");
        texts = TestSupport.texts(openList(R.id.drawer_btn_my_favorite, R.id.my_favorites_recycler));
        assertTrue(texts.toString(), texts.contains("هتل گلستان") && !texts.contains("هتل ستاره"));
    }

    @Test
    public void eachUserSeesTheirOwnReservationsAndOpensTheStatus() throws Exception {
        JSONObject a = newUser("pw"), b = newUser("pw");
        String mine = reserve("1013", a.getString("mobile"), a.getString("userCode"));
        String theirs = reserve("2013", b.getString("mobile"), b.getString("userCode"));

        logIn(a.getString("mobile"), "pw");
        RecyclerView list = openList(R.id.drawer_btn_my_reserves, R.id.my_reserve_recycler);
        assertEquals(1, list.getAdapter().getItemCount());
        List<String> texts = TestSupport.texts(list);
        assertTrue(texts.toString(), texts.contains(mine) && !texts.contains(theirs));
        // The row shows the stay length and the pending-confirmation status.
        assertTrue(texts.toString(), texts.contains("مدت اقامت 2 شب ") && texts.toString().contains("( در انتظار تأیید )"));

        list.getChildAt(0).findViewById(R.id.item_my_reserve_btn_show_detail).performClick();
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent status = shadowOf(main).getNextStartedActivity();
        assertEquals(PendingReservation.class.getName(), status.getComponent().getClassName());
        // Show detail sends the reservation JSON to the pending screen; the test polls because
        // that JSON is fetched first.
        assertEquals(mine, new JSONObject(status.getStringExtra("object")).getString("trackingCode"));
    }

    @Test
    public void emptyListsOfferTheCities() throws Exception {
        logIn(newUser("pw").getString("mobile"), "pw");
        // Each pair is a drawer row and the button its empty list shows for browsing cities.
        for (int[] ids : new int[][]{{R.id.drawer_btn_my_favorite, R.id.my_favorites_btn_show_cities_hotel},
                {R.id.drawer_btn_my_reserves, R.id.my_reserve_btn_show_cities_hotel}}) {
            main.findViewById(ids[0]).performClick();
            TestSupport.waitFor(() -> top().getView() != null
                    && view(R.id.frg_my_reserve_layout_nothing_show).getVisibility() == View.VISIBLE);
            click(ids[1]);
            assertTrue(top() instanceof AllCityFragment);
            // Two pops: one leaves the city list and one leaves the empty list, back to
            // MainFragment.
            main.getSupportFragmentManager().popBackStack();
            main.getSupportFragmentManager().popBackStack();
            TestSupport.waitFor(() -> top() instanceof MainFragment);
        }
    }

    @Test
    public void listsThatCannotLoadStopTheSpinnerAndSayWhy() throws Exception {
        logIn(newUser("pw").getString("mobile"), "pw");
        int[] rows = {R.id.drawer_btn_my_favorite, R.id.drawer_btn_my_reserves};
        String[] endpoints = {"appuserFavoriteHotels", "appmyReserves"};
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Rounds 0 and 1 make the favourites and reservations endpoints fail. Rounds 2 and 3 clear
        // both the Wi-Fi and mobile network info, so the app sees no connection. rows[i % 2] gives
        // the order favourites, reservations, favourites, reservations.
        for (int i = 0; i < 4; i++) {
            if (i < 2) TestSupport.operator("operator/fail?endpoint=" + endpoints[i]);
            else for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) shadowOf(cm).setNetworkInfo(type, null);
            main.findViewById(rows[i % 2]).performClick();
            waitForToast(i < 2 ? OkHttpHandler.MESSAGE_SERVER_ERROR : "ارتباط با اینترنت برقرار نیست");
            // In every round the list's spinner must be hidden once the error toast is shown.
            assertEquals(View.GONE, view(R.id.prg_loading).getVisibility());
            main.getSupportFragmentManager().popBackStack();
            TestSupport.waitFor(() -> top() instanceof MainFragment);
        }
    }

    @Test
    public void contactUsSendsAFilledFormAndRefusesAnEmptyOneAndAboutUsOpens() {
        main.findViewById(R.id.drawer_btn_contact_us).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((MapView) view(R.id.frg_maps_map)).getMapAsync(map -> {
            assertEquals(36.308521, map.getCameraPosition().target.latitude, 1e-6);
            assertEquals(59.559910, map.getCameraPosition().target.longitude, 1e-6);
        });
        // The contact map must hold exactly one child view.
        assertEquals(1, ((ViewGroup) view(R.id.frg_maps_map)).getChildCount());
        click(R.id.call_intent);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:05100000000", call.getDataString());
        click(R.id.email_intent);
        // The email tap starts a chooser, and the mail Intent is inside its EXTRA_INTENT.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("info@app.example", mail.getData().getSchemeSpecificPart());

        click(R.id.btn_contact_send);
        assertNotNull(((EditText) view(R.id.contact_edt_full_name)).getError());
        assertNotNull(((EditText) view(R.id.contact_edt_descreption)).getError());
        // An empty form only marks its fields; no Loading dialog is shown, so no request is sent.
        assertFalse(ShadowDialog.getLatestDialog() instanceof Loading);
        type(R.id.contact_edt_full_name, "سارا");
        type(R.id.contact_edt_mobile_number, "09351234567");
        type(R.id.contact_edt_email, "sara@mail.example");
        type(R.id.contact_edt_descreption, "سلام");
        click(R.id.btn_contact_send);
        waitForToast("پیام شما با موفقیت ارسال شد. با تشکر");
        TestSupport.waitFor(() -> top() instanceof MainFragment);

        main.findViewById(R.id.drawer_btn_about_us).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() instanceof AboutUsFragment);
        click(R.id.search_toolbar_img_back);
        assertTrue(top() instanceof MainFragment);
    }

    // ---------- helpers ----------

    private Fragment top() {
        // The fragment shown in dashboard_frame, or null when nothing has been placed there.
        return main.getSupportFragmentManager().findFragmentById(R.id.dashboard_frame);
    }

    private View view(int id) {
        // Finds ids only inside the top fragment's view, so a test must wait until that view
        // exists.
        return top().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /** Taps a view of the screen on top (the drawer's rows live in the main page). */
    private void click(int id) {
        (top() instanceof MainFragment ? main.findViewById(id) : view(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The address of the app's latest request, which OkHttp keeps in a static field. */
    private static String lastAddress() {
        // Reads the static field called url by reflection, so it holds whatever address the app
        // set there last.
        return ReflectionHelpers.getStaticField(OkHttp.class, "url");
    }

    private void enterCode(String code) {
        ViewGroup picker = (ViewGroup) view(R.id.frg_validation_code_picker);
        // Puts one digit in each picker field; a code longer than the number of fields would fail
        // on getChildAt.
        for (int i = 0; i < code.length(); i++) ((EditText) picker.getChildAt(i)).setText(code.substring(i, i + 1));
    }

    private static void waitForToast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Resetting after a match keeps the next wait from matching this same toast.
        ShadowToast.reset();
    }

    private void logIn(String mobile, String password) {
        click(R.id.drawer_btn_register);
        type(R.id.frg_login_edt_user_name, mobile);
        type(R.id.frg_login_edt_password, password);
        click(R.id.frg_login_btn_login);
        // Returns only after the app is back on MainFragment and marked logged in.
        TestSupport.waitFor(() -> top() instanceof MainFragment && Application.getInstance().isLogin());
    }

    private RecyclerView openList(int drawerRow, int listId) {
        main.findViewById(drawerRow).performClick();
        // Polls until the list fragment's view exists and its adapter is set, which happens only
        // after the server answers.
        TestSupport.waitFor(() -> top().getView() != null && ((RecyclerView) view(listId)).getAdapter() != null);
        RecyclerView list = (RecyclerView) view(listId);
        list.measure(0, 0);
        // Measures and lays the list out at 1000×3000, so every row has a child view to read or
        // click.
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    private static String newMobile() {
        // 1000000 plus nextInt(9000000) gives 1000000 to 9999999, so every number is 0936 followed
        // by seven digits: eleven digits in all.
        return "0936" + (1000000 + RANDOM.nextInt(9000000));
    }

    private static String sms(String mobile) {
        return TestSupport.operator("operator/sms?mobile=" + mobile);
    }

    private static JSONObject api(String call) throws Exception {
        // Returns the result object of an API answer; apiArray is used for endpoints whose result
        // is an array.
        return new JSONObject(TestSupport.operator("api-v2/key/json/" + call)).getJSONObject("result");
    }

    private static JSONArray apiArray(String call) throws Exception {
        return new JSONObject(TestSupport.operator("api-v2/key/json/" + call)).getJSONArray("result");
    }

    /** Signs a new mobile up over HTTP (the four states) and returns the login it answers. */
    private static JSONObject newUser(String password) throws Exception {
        String mobile = newMobile();
        String id = api("appRegister?state=1&mobile=" + mobile).getString("id");
        // State 2 answers with the id, and that returned id is the one used for the following
        // steps.
        id = api("appRegister?state=2&id=" + id + "&code=" + sms(mobile)).getString("id");
        api("appRegister?state=3&id=" + id + "&password=" + password);
        // The name has non-ASCII text, so it is URL-encoded. The email is built from the mobile,
        // so it is unique like the mobile.
        return api("appRegister?state=4&id=" + id + "&name=" + URLEncoder.encode("کاربر " + mobile, "UTF-8")
                + "&email=u" + mobile + "@mail.example&phone=0511234567");
    }

    /** Reserves two nights of the room far ahead for the mobile (and the user, if a code is given). */
    private static String reserve(String room, String mobile, String userCode) throws Exception {
        // Books two nights starting far ahead. An empty userCode makes it a guest booking tied
        // only to the mobile.
        return api("reservationProcess?room=" + room + "&inDate=1450-06-10&numberOfNights=2&passengerName=guest"
                + "&passengerEmail=g@mail.example&passengerPhone=0511111111&passengerMobile=" + mobile
                + "&userCode=" + userCode).getString("trackingCode");
    }
}
