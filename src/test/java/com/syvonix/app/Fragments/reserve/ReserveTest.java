/*
 * Reserves rooms through DetailActivity's reserve button under Robolectric against the stub
 * server, comparing each screen with what the server's operator and API endpoints report. rooms()
 * builds the hotel page from an intent, with or without a search date and nights, and opens its
 * rooms list. room() taps a row and waits for the form, passenger() fills the guest fields, and
 * submit() ticks the rules box, submits and returns the started status intent. The field a holds
 * the current test's activity; top(), v() and list() read the last fragment in its manager, so
 * they follow whichever screen is in front.
 */
package com.syvonix.app.Fragments.reserve;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mfathi91.time.PersianDate;
import com.syvonix.app.Activities.DetailActivity;
import com.syvonix.app.Activities.PendingPayment;
import com.syvonix.app.Activities.PendingReservation;
import com.syvonix.app.Activities.WaitingReservation;
import com.syvonix.app.Core.Application;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.Fragments.ReserveFragment;
import com.syvonix.app.Fragments.RulesFragment;
import com.syvonix.app.Fragments.detail.images.RoomImageFragment;
import com.syvonix.app.Fragments.rooms.RoomsFragment;
import com.syvonix.app.Network.OkHttpHandler;
import com.syvonix.app.R;
import com.syvonix.app.TestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reserving from the hotel page's reserve button against the stub server: rooms, date and nights,
 * the form and its totals, submit to the status screen, sign-up while reserving.
 */
@RunWith(RobolectricTestRunner.class)
public class ReserveTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.startServer();
    }

    /**
     * Set by rooms(); every view helper reads through it, so each test calls rooms() first.
     */
    private DetailActivity a;

    /** Opens the hotel page (with a search date and nights when date is given) and its rooms. */
    private RecyclerView rooms(int hotel, String city, String date, String nights) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra(Constant.KEY_SEND_DATA_HOTEL_ID, hotel).putExtra(Constant.KEY_CITY_NAME, city);
        // Date and nights are sent together; without them the tapped room first opens
        // ReserveFragment to choose them.
        if (date != null) i.putExtra(Constant.KEY_SEARCH, date).putExtra(Constant.KEY_NUMBER_NIGHTS, nights);
        a = Robolectric.buildActivity(DetailActivity.class, i).setup().get();
        // The reserve button is clicked only after it has a listener.
        TestSupport.waitFor(() -> a.findViewById(R.id.detail_btn_reserve).hasOnClickListeners());
        a.findViewById(R.id.detail_btn_reserve).performClick();
        TestSupport.waitFor(() -> list(R.id.frg_room_recycler) != null);
        return list(R.id.frg_room_recycler);
    }

    private Fragment top() {
        List<Fragment> fs = a.getSupportFragmentManager().getFragments();
        // The most recently added fragment, or null if none exists yet.
        return fs.isEmpty() ? null : fs.get(fs.size() - 1);
    }

    private View v(int id) {
        // Null when there is no fragment or its view isn't created yet, so waitFor conditions can
        // poll without throwing.
        return top() == null || top().getView() == null ? null : top().getView().findViewById(id);
    }

    /** The top screen's list, laid out, once it has an adapter. */
    private RecyclerView list(int id) {
        RecyclerView rv = (RecyclerView) v(id);
        // Null until the adapter is set, which callers use as a wait condition.
        if (rv == null || rv.getAdapter() == null) return null;
        rv.measure(0, 0);
        // A 20000 px tall layout makes every row a child, so getChildAt(row) picks rows by their
        // position.
        rv.layout(0, 0, 1000, 20000);
        return rv;
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private static long money(String s) {
        // Keeps only ASCII digits; e.g. "1,250,000" with a unit after it gives 1250000.
        return Long.parseLong(s.replaceAll("[^0-9]", ""));
    }

    /** Taps the room at that row of the list and waits for the form to show its prices. */
    private void room(RecyclerView rooms, int row) {
        // Picks the row by child index, which matches the position because list() lays out every
        // row.
        rooms.getChildAt(row).findViewById(R.id.item_room_container).performClick();
        // Ends on either ReserveFragment's reserve button, shown when a date is still needed, or a
        // loaded MainReserveFragment.
        TestSupport.waitFor(() -> v(R.id.frg_reserve_btn_reserve) != null || formReady());
    }

    private boolean formReady() {
        // The form counts as ready once its loading overlay is hidden.
        return top() instanceof MainReserveFragment && v(R.id.reserve_fl_loading_contents).getVisibility() == View.GONE;
    }

    private void passenger(String name, String mobile) {
        ((EditText) v(R.id.reserve_fragment_passenger_name)).setText(name);
        ((EditText) v(R.id.reserve_fragment_passenger_email)).setText("guest@mail.ir");
        ((EditText) v(R.id.reserve_fragment_passenger_mobile_number)).setText(mobile);
        ((EditText) v(R.id.reserve_fragment_passenger_phone_number)).setText("02188776655");
    }

    /** Ticks the rules box, submits, and returns the status screen started with its "object". */
    private Intent submit() {
        // Ticks the rules box first, since the form refuses to submit without it.
        v(R.id.frg_reserve_main_ch_accept_rules).performClick();
        v(R.id.frg_reserve_main_btn_accept_reserve).performClick();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it popped.
        TestSupport.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    private static JSONObject reservation(String tracking) throws Exception {
        // Lists every reservation through the operator endpoint and returns the one with this
        // tracking code, or fails the test.
        JSONArray all = new JSONArray(TestSupport.operator("operator/reservations"));
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getString("trackingCode").equals(tracking)) return all.getJSONObject(i);
        throw new AssertionError("no reservation " + tracking);
    }

    /** The server's price entry of a room for those nights. */
    private static JSONObject price(int hotel, int room, String inDate, int nights) throws Exception {
        // Asks the same price endpoint the app uses; inDate may be empty, as in the no-date test.
        JSONArray a = new JSONObject(TestSupport.operator("api-v2/k/json/hotelPrice?hotel=" + hotel + "&inDate=" + inDate
                + "&numberOfNights=" + nights)).getJSONArray("result");
        // Returns the entry whose id is the room id.
        for (int i = 0; ; i++) if (a.getJSONObject(i).getInt("id") == room) return a.getJSONObject(i);
    }

    /** A Wednesday some weeks ahead, "Y-M-D": its second night is a (dearer) Thursday. */
    private static String wednesday(int weeks) {
        // Starts weeks*7 days ahead and steps forward to a Wednesday.
        PersianDate d = PersianDate.now().plusDays(7L * weeks);
        while (d.getDayOfWeek() != DayOfWeek.WEDNESDAY) d = d.plusDays(1);
        // Year, month and day without padding; e.g. "1403-2-5".
        return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
    }

    @Test
    public void roomsShowTheirPricesAndPhoto() throws Exception {
        // No search date, so the rooms list shows without a stay.
        RecyclerView rooms = rooms(104, "Mashhad", null, null);
        assertEquals(2, rooms.getAdapter().getItemCount()); // the closed suite is left out
        List<String> row = TestSupport.texts(rooms.getChildAt(1));
        // The expected prices are the server's first night for a one-night stay with no date.
        JSONObject night = price(104, 1042, "", 1).getJSONArray("priceList").getJSONObject(0);
        // Both prices are written with "%,d" in the default locale, so the row must show the same
        // grouping.
        assertTrue(row.toString(), row.containsAll(java.util.Arrays.asList("سوئیت خانواده پنج نفره", "6 نفر", "1 نفر",
                "رزرو آنلاین", String.format("%,d تومان", night.getLong("boardPrice")), String.format("%,d تومان", night.getLong("salesPrice")))));
        // Tapping the photo opens RoomImageFragment with the image URL in its arguments.
        rooms.getChildAt(1).findViewById(R.id.item_room_image).performClick();
        TestSupport.waitFor(() -> top() instanceof RoomImageFragment);
        assertTrue(top().getArguments().getString(Constant.IMAGE_URL).endsWith("270x150/rooms/family.jpg"));
        // The offline room's row, reused for the online room, shows its badge again.
        RecyclerView.ViewHolder offline = rooms.getChildViewHolder(rooms.getChildAt(0));
        // Row 0 is the offline room, without the online badge; rebinding it to position 1 must
        // show the badge.
        assertFalse(TestSupport.texts(offline.itemView).contains("رزرو آنلاین"));
        ((RecyclerView.Adapter) rooms.getAdapter()).onBindViewHolder(offline, 1);
        assertTrue(TestSupport.texts(offline.itemView).contains("رزرو آنلاین"));
    }

    @Test
    public void pickedDateAndTenNightsAreReservedAndWaitForTheHotel() throws Exception {
        // With no search date, row 2 opens ReserveFragment to choose the date and nights.
        room(rooms(102, "Mashhad", null, null), 2);
        assertTrue(top() instanceof ReserveFragment);
        v(R.id.frg_reserve_tv_date).performClick();
        TestSupport.waitFor(() -> v(R.id.persian_calendar) != null);
        // One next-month tap, then day 10 in Persian digits.
        v(R.id.calendar_fragment_img_next_month).performClick();
        PersianDate month = PersianDate.now().plusMonths(1);
        click((ViewGroup) v(R.id.persian_calendar), "۱۰");
        TestSupport.waitFor(() -> top() instanceof ReserveFragment);
        v(R.id.frg_reserve_tv_number_of_nights).performClick();
        TestSupport.waitFor(() -> list(R.id.recyclerView_time_stay) != null);
        // Child index 9 is the tenth row, ten nights.
        list(R.id.recyclerView_time_stay).getChildAt(9).findViewById(R.id.item_time_ll_container).performClick();
        TestSupport.waitFor(() -> top() instanceof ReserveFragment);
        assertEquals("10 شب", text(R.id.frg_reserve_tv_number_of_nights));
        v(R.id.frg_reserve_btn_reserve).performClick();
        TestSupport.waitFor(this::formReady);

        // The same unpadded date the calendar choice maps to, used to ask the server for the
        // expected prices.
        String inDate = month.getYear() + "-" + month.getMonthValue() + "-10";
        JSONObject server = price(102, 1023, inDate, 10);
        RecyclerView nights = list(R.id.recyclerView_days);
        // The form lists one row per night.
        assertEquals(10, nights.getAdapter().getItemCount());
        // The first night's date must match the server's, with dashes shown as slashes.
        assertEquals(server.getJSONArray("priceList").getJSONObject(0).getString("persianDate").replace("-", "/"),
                ((TextView) nights.getChildAt(0).findViewById(R.id.item_stay_nights_date)).getText().toString());
        // The shown total must equal the server's sales total for the ten nights.
        long total = server.getJSONObject("totalPrice").getLong("sales");
        assertEquals(total, money(text(R.id.main_reserve_factor_sum_all)));

        passenger("سارا احمدی", "09381080001");
        Intent status = submit();
        assertEquals(PendingReservation.class.getName(), status.getComponent().getClassName());
        // The "object" extra is a JSON string that carries the new tracking code.
        JSONObject r = reservation(new JSONObject(status.getStringExtra("object")).getString("trackingCode"));
        assertEquals("10", r.getJSONObject("reservationInfo").getString("numberOfNights"));
        assertEquals("" + total, r.getJSONObject("reservationInfo").getString("sumPrice"));
        // After submitting, the form leaves the front of the stack.
        TestSupport.waitFor(() -> !(top() instanceof MainReserveFragment));
    }

    private static void click(ViewGroup g, String label) {
        // Searches depth-first and clicks a TextView whose text equals the label; a match at this
        // level returns at once.
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c instanceof TextView && ((TextView) c).getText().toString().equals(label)) {
                c.performClick();
                return;
            }
            if (c instanceof ViewGroup) click((ViewGroup) c, label);
        }
    }

    @Test
    public void voucherDiscountAndExtraPersonsTotalAsTheServerCharges() throws Exception {
        String inDate = wednesday(3);
        RecyclerView rooms = rooms(201, "Tehran", inDate, "2");
        // Row 1 of this hotel opens MainReserveFragment directly.
        room(rooms, 1); // with a search date the form opens at once
        // Asks for a posted invoice and gives its address.
        v(R.id.main_reserve_ch_send_factor).performClick();
        ((EditText) v(R.id.edt_post_address)).setText("تهران، خیابان ولیعصر، پلاک 12");
        v(R.id.sw_enter_off_code).performClick();
        ((EditText) v(R.id.reserve_edt_code_off)).setText("NOWRUZ");
        passenger("رضا کریمی", "09381080002");
        // One extra person is added before the code is checked, so the discount is applied with
        // them.
        v(R.id.btn_extra_person_add).performClick();
        v(R.id.btn_check_off_code).performClick();
        TestSupport.waitFor(() -> "کد تخفیف با موفقیت اعمال شد.".equals(ShadowToast.getTextOfLatestToast()));
        // Reduce then add twice: a second add must not pass one extra person.
        v(R.id.btn_extra_person_reduce).performClick();
        v(R.id.btn_extra_person_add).performClick();
        v(R.id.btn_extra_person_add).performClick(); // one extra person at most
        assertEquals("1", text(R.id.tv_extra_person));
        v(R.id.frg_reserve_main_txt_rules).performClick();
        // The rules screen is opened and popped; the form must keep what was entered.
        TestSupport.waitFor(() -> top() instanceof RulesFragment);
        a.getSupportFragmentManager().popBackStack();
        TestSupport.waitFor(() -> top() instanceof MainReserveFragment);
        // Totals are read from the form before submitting so the server's stored values can be
        // compared with them.
        long shown = money(text(R.id.main_reserve_factor_sum_all)), off = money(text(R.id.main_reserve_factor_off_price));

        Intent status = submit();
        assertEquals(PendingPayment.class.getName(), status.getComponent().getClassName());
        JSONObject r = reservation(new JSONObject(status.getStringExtra("object")).getString("trackingCode"));
        JSONObject info = r.getJSONObject("reservationInfo");
        assertEquals("NOWRUZ", r.getString("discountCode"));
        assertEquals("تهران، خیابان ولیعصر، پلاک 12", r.getString("postAddress"));
        // The server must store the discount and total that were shown, plus a postage fee of
        // 12000.
        assertEquals(off, info.getLong("discountPrice"));
        assertEquals(12000, info.getLong("postPrice"));
        assertEquals(info.toString(), info.getLong("sumPrice"), shown);
    }

    @Test
    public void aFullNightTurnsTheReservationIntoTheWaitingList() throws Exception {
        String inDate = wednesday(5);
        // Books room 6013 for the first night through the API itself, so that night is full when
        // the form loads.
        TestSupport.operator("api-v2/k/json/reservationProcess?room=6013&inDate=" + inDate + "&numberOfNights=1"
                + "&passengerName=x&passengerEmail=x@y.z&passengerPhone=021&passengerMobile=09381080003");
        room(rooms(601, "Tabriz", inDate, "2"), 2);
        // A full night switches the button to the waiting list and hides the invoice.
        assertEquals("ثبت در لیست انتظار", text(R.id.txt_btn_accept_reserve));
        assertEquals(View.GONE, v(R.id.factor_container).getVisibility());
        RecyclerView nights = list(R.id.recyclerView_days);
        TextView price = nights.getChildAt(0).findViewById(R.id.item_stay_nights_price);
        assertEquals("لیست انتظار", price.getText().toString());
        // Its row, reused for the bookable second night, shows the price in the usual colour.
        ((RecyclerView.Adapter) nights.getAdapter()).onBindViewHolder(nights.getChildViewHolder(nights.getChildAt(0)), 1);
        assertEquals(a.getResources().getColor(R.color.bold_text_color), price.getCurrentTextColor());
        passenger("مینا رستمی", "09381080004");
        assertEquals(WaitingReservation.class.getName(), submit().getComponent().getClassName());
    }

    @Test
    public void badInputStopsTheFormWithItsMessage() throws Exception {
        room(rooms(302, "Shiraz", wednesday(4), "1"), 0);
        // The total before any code is tried.
        long total = money(text(R.id.main_reserve_factor_sum_all));
        v(R.id.sw_enter_off_code).performClick();
        ((EditText) v(R.id.reserve_edt_code_off)).setText("OLD100");
        v(R.id.btn_check_off_code).performClick();
        TestSupport.waitFor(() -> "مهلت استفاده از این کد تخفیف به پایان رسیده است.".equals(ShadowToast.getTextOfLatestToast()));
        // An expired code is reported and leaves the total unchanged.
        assertEquals(total, money(text(R.id.main_reserve_factor_sum_all)));

        v(R.id.frg_reserve_main_btn_accept_reserve).performClick();
        // Without the rules tick the form stops with a toast before checking any field.
        assertEquals("لطفا تیک مطالعه قوانین را بزنید", ShadowToast.getTextOfLatestToast());
        passenger("", "09381080005");
        v(R.id.frg_reserve_main_ch_accept_rules).performClick();
        v(R.id.main_reserve_ch_send_factor).performClick();
        ((EditText) v(R.id.edt_post_address)).setText("شیراز");
        // A one-word address is rejected with an error on the address field, even though the name
        // is empty.
        v(R.id.frg_reserve_main_btn_accept_reserve).performClick();
        assertEquals("لطفا آدرس را به درستی وارد نمایید.", ((EditText) v(R.id.edt_post_address)).getError().toString());
        ((EditText) v(R.id.edt_post_address)).setText("شیراز، خیابان زند، پلاک 4");
        // Once the address passes, the empty name gets its error.
        v(R.id.frg_reserve_main_btn_accept_reserve).performClick();
        assertEquals("لطفا اطلاعات لازمه را وارد نمایید.", ((EditText) v(R.id.reserve_fragment_passenger_name)).getError().toString());
    }

    @Test
    public void aFailedPriceListSaysSoAndGoesBackToTheRooms() throws Exception {
        RecyclerView rooms = rooms(302, "Shiraz", wednesday(4), "1");
        // Makes the server fail the price endpoint before the room is tapped.
        TestSupport.operator("operator/fail?endpoint=hotelPrice");
        rooms.getChildAt(0).findViewById(R.id.item_room_container).performClick();
        // The failure is toasted with OkHttpHandler's server error message, and the app returns to
        // the rooms list.
        TestSupport.waitFor(() -> OkHttpHandler.MESSAGE_SERVER_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.waitFor(() -> top() instanceof RoomsFragment);
    }

    @Test
    public void signingUpWhileReservingLogsTheGuestIn() throws Exception {
        room(rooms(303, "Shiraz", wednesday(4), "1"), 1);
        passenger("نادر صالحی", "09381080006");
        ((EditText) v(R.id.reserve_fragment_passenger_email)).setText("nader+trip@mail.ir");
        ((MainReserveFragment) top()).loginMissionOne("09381080006");
        // Waits for the dialog that holds the code picker.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.frg_validation_code_picker) != null);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // The operator endpoint returns the code sent by SMS to that mobile.
        String code = TestSupport.operator("operator/sms?mobile=09381080006");
        ViewGroup picker = d.findViewById(R.id.frg_validation_code_picker);
        // Types one digit into each of the picker's child fields.
        for (int i = 0; i < code.length(); i++) ((EditText) picker.getChildAt(i)).setText(code.substring(i, i + 1));
        d.findViewById(R.id.frg_register_btn_next).performClick();
        // A closed dialog means the code was accepted.
        TestSupport.waitFor(() -> !d.isShowing());
        assertTrue(Application.getInstance().isLogin());
        assertEquals("09381080006", Application.getInstance().getUserNumber());
        // The account's email must be the one typed into the form, including the plus sign.
        String info = TestSupport.operator("api-v2/k/json/appuserInfo?userCode=" + Application.getInstance().getUserCode());
        assertEquals("nader+trip@mail.ir", new JSONObject(info).getJSONObject("result").getString("email"));
        // the password is not the mobile number; the guest sets one through password recovery
        String login = TestSupport.operator("api-v2/k/json/applogin?username=09381080006&password=09381080006");
        assertFalse(new JSONObject(login).getJSONObject("result").getBoolean("status"));
    }
}
