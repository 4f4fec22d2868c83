/*
 * Tests for the tracking link. TrackingProcessActivity looks up a reservation code and starts the
 * screen for that reservation's status. Each test makes a reservation with TestSupport.reserve and
 * moves its status through the operator status endpoint. The open helper then builds the tracking
 * activity, polls until it starts another activity, checks that screen's class and that tracking
 * is finishing, and builds the new screen. Countdowns are tested by idling the main Looper for
 * virtual time, and ShadowToast's latest toast is reset before checks that need a fresh one.
 */
package com.syvonix.app.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvonix.app.Components.CodePicker;
import com.syvonix.app.Core.Application;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.R;
import com.syvonix.app.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tracking link and the status screens it opens: the waiting screen's countdown and re-check,
 * the payment screen's invoice, deadline and its three ways to pay.
 */
@RunWith(RobolectricTestRunner.class)
public class ReservationStatusTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.startServer();
    }

    private static ShadowApplication app() {
        // The application's shadow records activities started from any context, including the
        // tracking activity and dialogs.
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    private static Intent link(String code) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://track.booking.example/" + code));
    }

    private static Intent next() {
        // The tracking lookup goes to the server, so the test polls until an activity has been
        // started before taking it.
        TestSupport.waitFor(() -> app().peekNextStartedActivity() != null);
        return app().getNextStartedActivity();
    }

    /** Opens the tracking link and then the screen it starts. */
    private static <T extends android.app.Activity> ActivityController<T> open(String code, Class<T> screen) {
        TrackingProcessActivity tracking = Robolectric.buildActivity(TrackingProcessActivity.class, link(code)).setup().get();
        Intent next = next();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertTrue(tracking.isFinishing());
        // Returns the controller rather than the activity so tests can later pause, stop or
        // destroy the screen.
        return Robolectric.buildActivity(screen, next).setup();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static long amount(android.app.Activity a, int id) {
        // Removes everything but digits before parsing; for example, a price shown as 12,000 with
        // the currency word becomes 12000.
        return Long.parseLong(text(a, id).replaceAll("[^0-9]", ""));
    }

    @Test
    public void theTrackingLinkOpensTheScreenOfItsCode() {
        String code = TestSupport.reserve(2022);
        TestSupport.operator("operator/status?code=" + code + "&to=reject");
        assertEquals(TrackingProcessActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link(code), 0).activityInfo.name);
        // The status screen's toolbar repeats the tracking code taken from the link.
        assertEquals("کد پیگیری :" + code, text(open(code, RejectedReservation.class).get(), R.id.toolbar_title));

        // A code the server does not know leads to the wrong-code toast, and no status screen is
        // started.
        Robolectric.buildActivity(TrackingProcessActivity.class, link("0000000000")).setup();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("کد پیگیری وارد شده اشتباه می باشد", ShadowToast.getTextOfLatestToast());
        assertNull(app().getNextStartedActivity());
    }

    @Test
    public void aTrackingLinkWithoutACodeIsAWrongCode() {
        for (Intent intent : new Intent[]{link(""), new Intent(RuntimeEnvironment.getApplication(), TrackingProcessActivity.class)}) {
            // The toast is reset each round so the wait sees this round's toast, not the previous
            // one.
            ShadowToast.reset();
            Robolectric.buildActivity(TrackingProcessActivity.class, intent).setup();
            TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("کد پیگیری وارد شده اشتباه می باشد", ShadowToast.getTextOfLatestToast());
        }
        // Neither an empty path nor an Intent with no data starts any screen.
        assertNull(app().getNextStartedActivity());
    }

    @Test
    public void theWaitingScreenCountsDownAndMovesOnWhenTheHotelConfirms() {
        String code = TestSupport.reserve(2022);
        TestSupport.operator("operator/status?code=" + code + "&to=pending");
        ActivityController<PendingReservation> first = open(code, PendingReservation.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The wait is a ten-minute countdown; one second after opening it shows 9:59, and the
        // pattern allows 9:50 to 9:59 for timing slack.
        assertTrue(text(first.get(), R.id.waiting_accept_tv_time_remaining).matches("9:5[0-9]"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(599));
        // Another 599 seconds brings the total to ten minutes, when the waiting screen closes
        // itself.
        assertTrue(first.get().isFinishing());
        first.destroy();

        PendingReservation waiting = open(code, PendingReservation.class).get();
        TestSupport.operator("operator/status?code=" + code + "&to=confirm");
        // A time-tick broadcast makes the waiting screen check the status again; with the status
        // now confirm, it must move on to payment.
        waiting.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        Intent next = next();
        assertEquals(PendingPayment.class.getName(), next.getComponent().getClassName());
        // The payment screen gets the reservation JSON in the object extra, including the
        // remaining payment.
        assertTrue(next.getStringExtra("object").contains("\"remainPayment\""));
        assertTrue(waiting.isFinishing());
    }

    @Test
    public void thePaymentScreenShowsTheInvoiceAndClosesAtTheDeadline() {
        String code = TestSupport.reserve(2022);
        TestSupport.operator("operator/status?code=" + code + "&to=confirm");
        PendingPayment payment = open(code, PendingPayment.class).get();
        String owner = text(payment, R.id.tv_factor_owner_data);
        // The owner line must name the hotel, the two nights, and the guest's name and mobile from
        // the reservation.
        assertTrue(owner, owner.contains("ارغوان") && owner.contains("به مدت 2 شب به نام سارا احمدی و به شماره 09350000009"));
        // The voucher fee is shown as 12,000 with a trailing space, and the total must be the
        // invoice plus 12000.
        assertEquals("12,000 تومان ", text(payment, R.id.pending_payment_tv_send_voucher));
        assertEquals(amount(payment, R.id.pending_payment_tv_pay_price_factor) + 12000, amount(payment, R.id.pending_payment_tv_sum_pay_price));
        assertTrue(text(payment, R.id.pending_payment_tv_law_hotel_text).length() > 0);
        // Payment has a twenty-minute deadline, so the first reading falls between 19:50 and
        // 19:59.
        assertTrue(text(payment, R.id.pending_payment_tv_time_remaining).matches("19:5[0-9]"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        assertTrue(payment.isFinishing());
        // At the deadline the screen closes and says that the payment time is over.
        assertEquals("زمان شما برای پرداخت به پایان رسید.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePaymentScreenLeftByBackNoLongerCountsDown() {
        String code = TestSupport.reserve(2022);
        TestSupport.operator("operator/status?code=" + code + "&to=confirm");
        ActivityController<PendingPayment> payment = open(code, PendingPayment.class);
        payment.get().findViewById(R.id.search_toolbar_img_back).performClick();
        // After back is pressed, the screen goes through pause, stop and destroy.
        payment.pause().stop().destroy();
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        // No toast after twenty more minutes means the closed screen's countdown no longer fires.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlinePaymentOpensTheServersPaymentPageAndKishAsksTheDescriptionFirst() {
        String code = TestSupport.reserve(2022);
        TestSupport.operator("operator/status?code=" + code + "&to=confirm");
        PendingPayment payment = open(code, PendingPayment.class).get();
        payment.findViewById(R.id.pending_payment_btn_pay_online).performClick();
        Intent browser = next();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Online payment opens the server's payment page for this tracking code in a VIEW Intent
        // and closes the payment screen.
        assertEquals(Constant.PAYMENT_LINK + code, browser.getDataString());
        assertTrue(payment.isFinishing());

        String kish = TestSupport.reserve(4011);
        TestSupport.operator("operator/status?code=" + kish + "&to=confirm");
        payment = open(kish, PendingPayment.class).get();
        payment.findViewById(R.id.pending_payment_btn_pay_online).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText description = dialog.findViewById(R.id.edt_description);
        // For this second reservation the online button first opens a dialog, prefilled with the
        // description stored on the reservation.
        assertEquals("طبقه بالا", description.getText().toString());
        description.setText(" ");
        dialog.findViewById(R.id.btn_continue).performClick();
        // A description made only of a space is refused with an error on the field, and nothing
        // else happens.
        assertNotNull(description.getError());
        description.setText("ورود ساعت 23");
        dialog.findViewById(R.id.btn_continue).performClick();
        browser = next();
        assertEquals(Constant.PAYMENT_LINK + kish, browser.getDataString());
        // The accepted description is stored on the server's reservation before the payment page
        // opens.
        assertTrue(TestSupport.operator("operator/reservations").contains("ورود ساعت 23"));
    }

    @Test
    public void cardToCardWaitsForAccountingUntilTheOperatorAccepts() {
        String code = TestSupport.reserve(2022);
        TestSupport.operator("operator/status?code=" + code + "&to=confirm");
        PendingPayment payment = open(code, PendingPayment.class).get();
        payment.findViewById(R.id.radio_card).performClick();
        // Choosing card-to-card reveals the form for the card number, amount, code and details.
        assertEquals(View.VISIBLE, payment.findViewById(R.id.pay_card_container).getVisibility());
        ((EditText) payment.findViewById(R.id.card_to_card_cardNumber)).setText("6037991234567890");
        ((EditText) payment.findViewById(R.id.card_to_card_price)).setText("3412000");
        ((EditText) payment.findViewById(R.id.card_to_card_sendCode)).setText("445566");
        ((EditText) payment.findViewById(R.id.card_to_card_sendDetails)).setText("ساعت 10");
        payment.findViewById(R.id.card_to_card_button).performClick();
        Intent next = next();
        assertEquals(AccountingReservationActivity.class.getName(), next.getComponent().getClassName());
        AccountingReservationActivity accounting = Robolectric.buildActivity(AccountingReservationActivity.class, next).setup().get();
        assertEquals("کد پیگیری :" + code, text(accounting, R.id.toolbar_title));
        // Submitting the card form opens the accounting screen for the same code and closes the
        // payment screen.
        assertTrue(payment.isFinishing());

        // The operator answer names the status change, from accounting to completed.
        assertTrue(TestSupport.operator("operator/status?code=" + code + "&to=complete").endsWith("accountingReservation -> completedReservation"));
        // Once completed, the same link leads to the completed screen.
        assertEquals("کد پیگیری :" + code, text(open(code, CompletedReservation.class).get(), R.id.toolbar_title));
    }

    /** Types the digits into the guest code picker, sends them and returns the toast shown. */
    private static String sendCode(PendingPayment payment, String digits) {
        CodePicker picker = payment.findViewById(R.id.edt_confirm_code);
        // Fills one digit into each of the picker's six fields, so digits must have at least six
        // characters or substring throws.
        for (int i = 0; i < 6; i++) ((EditText) picker.getChildAt(i)).setText(digits.substring(i, i + 1));
        ShadowToast.reset();
        payment.findViewById(R.id.tv_btn_send_code).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theGuestsVerifyCodeLogsTheGuestIn() {
        String code = TestSupport.reserve(2022);
        TestSupport.operator("operator/status?code=" + code + "&to=confirm");
        PendingPayment payment = open(code, PendingPayment.class).get();
        View card = payment.findViewById(R.id.card_code_reserve);
        // A wrong code shows the error toast, leaves the app logged out and keeps the code card
        // visible.
        assertEquals("کد وارد شده صحیح نمی باشد.", sendCode(payment, "000000"));
        assertFalse(Application.getInstance().isLogin());
        assertEquals(View.VISIBLE, card.getVisibility());
        // The right code comes from the server's record for this reservation. It logs the guest
        // in, hides the card and stores the name and mobile given in the reservation.
        assertEquals("ورود با موفقیت انجام شد.", sendCode(payment, TestSupport.operator("operator/reserve-code?code=" + code)));
        assertTrue(Application.getInstance().isLogin());
        assertEquals(View.GONE, card.getVisibility());
        assertEquals("سارا احمدی", Application.getInstance().getUserName());
        assertEquals("09350000009", Application.getInstance().getUserNumber());
        assertFalse(Application.getInstance().getUserCode().isEmpty());
    }
}
