/*
 * Exercises MainActivity's tracking-code screen under Robolectric against the stub server. The
 * first test makes a reservation through TestSupport and moves it from status to status through an
 * operator endpoint. After each move it submits the code and expects the activity for that status,
 * with the code in its title. The second test checks that a short code gets a field error and an
 * unknown code gets the server's message. Started activities are read from the application's
 * shadow, not the activity's.
 */
package com.syvonix.app.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.syvonix.app.Activities.AccountingReservationActivity;
import com.syvonix.app.Activities.CompletedReservation;
import com.syvonix.app.Activities.MainActivity;
import com.syvonix.app.Activities.PendingPayment;
import com.syvonix.app.Activities.PendingReservation;
import com.syvonix.app.Activities.RejectedReservation;
import com.syvonix.app.Activities.WaitingReservation;
import com.syvonix.app.R;
import com.syvonix.app.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tracking by code from the main page: the code opens the screen of the status the back office
 * moved the reservation to; an unknown code shows the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingProcessFragmentTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.startServer();
    }

    private static ShadowApplication app() {
        // The application's shadow, which both tests use to peek at and pop started activities.
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Opens the tracking screen from the main page's entry (toolbar bill icon or drawer). */
    private static MainActivity openTracking(int entry) {
        // A new MainActivity per call, so the two entry points are tested on separate activities.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(entry).performClick();
        // Idling lets the tracking screen finish opening before its field and button are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void track(MainActivity main, String code) {
        ((EditText) main.findViewById(R.id.edit_tracking_code)).setText(code);
        main.findViewById(R.id.btn_tracking_process).performClick();
    }

    @Test
    public void aCodeOpensTheScreenOfEachStatusTheOperatorMovesItTo() {
        // A fresh reservation whose tracking code is reused for every status step.
        String code = TestSupport.reserve(2022);
        MainActivity main = openTracking(R.id.toolbar_img_bill);
        // Pairs of an operator status keyword and the activity expected once the reservation is in
        // that status, applied in this order.
        Object[][] steps = {{"pending", PendingReservation.class}, {"confirm", PendingPayment.class},
                {"accounting", AccountingReservationActivity.class}, {"complete", CompletedReservation.class},
                {"reject", RejectedReservation.class}, {"wait", WaitingReservation.class}};
        for (Object[] step : steps) {
            TestSupport.operator("operator/status?code=" + code + "&to=" + step[0]);
            track(main, code);
            // The peek waits without consuming; the get then pops the intent, so the next step
            // waits for a new start.
            TestSupport.waitFor(() -> app().peekNextStartedActivity() != null);
            Intent next = app().getNextStartedActivity();
            assertEquals(((Class<?>) step[1]).getName(), next.getComponent().getClassName());
            // Building the screen from the received intent checks that it renders with those
            // extras.
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) step[1], next).setup().get();
            String title = ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString();
            // The title must begin with the tracking label and end with a colon and the exact
            // code.
            assertTrue(title, title.startsWith("کد پیگیری") && title.endsWith(":" + code));
        }
    }

    @Test
    public void anUnknownCodeShowsTheMessageAndAShortOneIsNotSent() {
        MainActivity main = openTracking(R.id.drawer_btn_tracking_process);
        // An eight-digit code fails local validation and sets an error on the field.
        track(main, "12345678");
        assertNotNull(((EditText) main.findViewById(R.id.edit_tracking_code)).getError());
        // A ten-digit code reaches the server, which reports it as wrong.
        track(main, "0000000000");
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("کد پیگیری وارد شده اشتباه می باشد", ShadowToast.getTextOfLatestToast());
        // An unknown code must start no activity.
        assertNull(app().getNextStartedActivity());
    }
}
