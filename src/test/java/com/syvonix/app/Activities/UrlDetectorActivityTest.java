/*
 * A single test of UrlDetectorActivity's routing. A city link shows that city's hotel list, and
 * the list's search button opens SearchInnerFragment in the same activity. A link with no path
 * starts MainActivity instead. The opening and checking of the city list use static helpers from
 * HotelsCitiesFragmentTest.
 */
package com.syvonix.app.Activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.syvonix.app.Fragments.SearchInnerFragment;
import com.syvonix.app.R;
import com.syvonix.app.TestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import static com.syvonix.app.Fragments.HotelsCitiesFragmentTest.expect;
import static com.syvonix.app.Fragments.HotelsCitiesFragmentTest.open;
import static com.syvonix.app.Fragments.HotelsCitiesFragmentTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The city link: /<City>Hotels.html opens that city's hotels; a link without a path opens the main page.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlDetectorActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.startServer();
    }

    @Before
    public void pauseFrames() {
        // Choreographer frames are paused before each test, so frame callbacks do not run unless a
        // test lets them.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void cityLinkOpensTheCitysHotels() {
        // Opens the city link for Shiraz and returns the root view of the hotel list it shows;
        // expect then checks which hotels that list shows.
        View shiraz = open("Shiraz");
        expect(shiraz, "هتل گلستان", "هتل نارنج", "هتل سرو");
        assertEquals("هتل های شیراز", ((TextView) shiraz.findViewById(R.id.toolbar_title)).getText().toString());
        // The list's view context is the UrlDetectorActivity that opened it, and search must stay
        // inside that activity.
        UrlDetectorActivity host = (UrlDetectorActivity) shiraz.getContext();
        shiraz.findViewById(R.id.search_toolbar_search).performClick();
        top(host);
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.dashboard_frame) instanceof SearchInnerFragment);

        UrlDetectorActivity bare = Robolectric.buildActivity(UrlDetectorActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://booking.example/"))).setup().get();
        // With no path to match, the detector hands off to the main page.
        assertEquals(MainActivity.class.getName(), shadowOf(bare).getNextStartedActivity().getComponent().getClassName());
    }
}
