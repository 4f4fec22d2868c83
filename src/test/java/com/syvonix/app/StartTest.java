/*
 * Runs the splash screen under Robolectric's paused main looper and checks that it starts the main
 * page exactly at the two-second mark and finishes itself. It then builds the main page from that
 * intent and waits until its best-hotels list holds the stub server's hotels.
 */
package com.syvonix.app;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.syvonix.app.Activities.MainActivity;
import com.syvonix.app.Activities.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the splash hands over to the main page, which shows the server's best hotels.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.startServer();
    }

    @Test
    public void splashOpensTheMainPageWithTheBestHotels() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling 1900 ms and then 100 more brackets the handover: nothing has been started at 1.9
        // s, and the main page has been started by 2.0 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final RecyclerView bestHotels = main.findViewById(R.id.main_recycler_better_hotel);
        TestSupport.waitFor(() -> bestHotels.getAdapter() != null && bestHotels.getAdapter().getItemCount() > 0);
        // A fixed measure and a 2000 by 1000 layout make the RecyclerView create and bind row
        // views. texts only reads TextViews that exist under the view and are visible.
        bestHotels.measure(0, 0);
        bestHotels.layout(0, 0, 2000, 1000);
        List<String> texts = TestSupport.texts(bestHotels);
        assertTrue(texts.toString(), texts.contains("هتل آینه"));
        // The price must match exactly as rendered, including the two spaces before the currency
        // word.
        assertTrue(texts.toString(), texts.contains("شروع قیمت از2,530,000  تومان"));
    }
}
