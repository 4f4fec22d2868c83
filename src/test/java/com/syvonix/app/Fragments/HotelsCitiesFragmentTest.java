/*
 * Robolectric tests drive a city's hotel list through real activities, reaching it either from the
 * first city circle on MainActivity or from a view-intent link handed to UrlDetectorActivity. Each
 * test then reads hotel names back from the recycler rows. The sort sheet, the filter and the map
 * each put another fragment into dashboard_frame, and top is how every step finds the screen now
 * showing there. The helpers top, names and expect are static so MainFragmentTest can reuse them.
 */
package com.syvonix.app.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.syvonix.app.Activities.DetailActivity;
import com.syvonix.app.Activities.MainActivity;
import com.syvonix.app.Activities.UrlDetectorActivity;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.R;
import com.syvonix.app.TestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.syvonix.app.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A city's hotels: the list from a city circle, grid/list, sort, filter and the map.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelsCitiesFragmentTest {

    /**
     * Short names for the five Mashhad hotels, written in the order the list first shows them.
     */
    static final String F = "هتل فیروزه", G = "هتل گلبانگ", S = "هتل سپیده", N = "هتل آپارتمان نسیم", M = "هتل مهتاب";

    @BeforeClass
    public static void startServer() {
        TestSupport.startServer();
    }

    /** Frames only as the clock moves: the lists' endless spinner would otherwise keep the looper busy for ever. */
    @Before
    public void pauseFrames() {
        // Runs before each test, so time moves only inside idleFor calls such as the 20 ms in top
        // and the 300 ms after the layout switch.
        ShadowChoreographer.setPaused(true);
    }

    /** The screen on top of the activity's dashboard_frame. */
    public static View top(FragmentActivity a) {
        // Idling the main looper lets posted work, such as a pending fragment transaction, run
        // first; without it findFragmentById could still return the previous screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // This needs a fragment already in dashboard_frame; if there is none, getView is called on
        // null and throws.
        return a.getSupportFragmentManager().findFragmentById(R.id.dashboard_frame).getView();
    }

    /**
     * Reads the hotel-name TextView of each adapter position from 0 up, and returns an empty list
     * while the recycler has no adapter, which is what open polls on.
     */
    public static List<String> names(View screen) {
        RecyclerView list = screen.findViewById(R.id.frg_hotel_cities_recycler);
        List<String> names = new ArrayList<>();
        // The adapter null check runs on every pass, so a list whose adapter is not set yet ends
        // the loop instead of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++)
            names.add(((TextView) row(list, i).findViewById(R.id.item_better_hotel_tv_hotel_name)).getText().toString());
        return names;
    }

    /** Waits for the list to show these hotels in this order. */
    public static void expect(View screen, String... hotels) {
        List<String> want = Arrays.asList(hotels);
        try {
            // Matching is on the whole list in order, so a list with one row more or two rows
            // swapped keeps the wait going.
            TestSupport.waitFor(() -> names(screen).equals(want));
        } catch (AssertionError e) {
            // When the wait gives up with an AssertionError, comparing again through assertEquals
            // makes the failure show both the wanted and the actual names.
            assertEquals(want, names(screen));
        }
    }

    public static View open(String city) {
        // The link path is the city followed by Hotels.html, so open("Kish") gives a path ending
        // in KishHotels.html, the same ending MainFragmentTest expects from the banner link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://booking.example/" + city + "Hotels.html"));
        View screen = top(Robolectric.buildActivity(UrlDetectorActivity.class, link).setup().get());
        // Returns only once at least one row shows, so callers can read rows at once.
        TestSupport.waitFor(() -> !names(screen).isEmpty());
        return screen;
    }

    @Test
    public void cityCircleShowsTheCitysHotelsAsGridOrList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicks the circle at position 0, which leads to the Mashhad list checked below.
        row(main.findViewById(R.id.main_recycler_circle_city), 0).findViewById(R.id.item_circle_city_container).performClick();
        View screen = top(main);
        expect(screen, F, G, S, N, M);
        assertEquals("هتل های مشهد", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.frg_hotel_cities_recycler);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        screen.findViewById(R.id.frg_hotel_cities_change_view_container).performClick();
        // The layout switch is given 300 ms of looper time before the manager is checked, rather
        // than the 20 ms that top allows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        // Row 2 is S in the order F, G, S, N, M, so the intent must carry hotel id 103 and the
        // English city name.
        row(list, 2).findViewById(R.id.item_hotel_container).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(103, detail.getIntExtra(Constant.KEY_SEND_DATA_HOTEL_ID, 0));
        assertEquals("Mashhad", detail.getStringExtra(Constant.KEY_CITY_NAME));
    }

    @Test
    public void aReusedRowShowsItsNewHotelsDiscount() {
        RecyclerView list = open("Mashhad").findViewById(R.id.frg_hotel_cities_recycler);
        // Position 1 is G, whose discount badge starts hidden; the same holder is then bound to
        // position 0's data, so the bind has to make the badge visible again as well as hide it.
        RecyclerView.ViewHolder golbang = list.findContainingViewHolder(row(list, 1));
        View badge = golbang.itemView.findViewById(R.id.item_better_hotel_tv_off_percent);
        assertEquals(View.GONE, badge.getVisibility());
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(golbang, 0); // Firouzeh, 15% off
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    static void sort(View screen, int choice) {
        screen.findViewById(R.id.frg_hotel_cities_sort_container).performClick();
        RecyclerView rows = top((FragmentActivity) screen.getContext()).findViewById(R.id.frg_sort_rc);
        // Six rows, one for each order in the test below.
        assertEquals(6, rows.getAdapter().getItemCount());
        row(rows, choice).findViewById(R.id.item_time_ll_container).performClick();
    }

    @Test
    public void eachSortRowOrdersTheCityOnTheServer() {
        View mashhad = open("Mashhad");
        // orders[choice] is the order expected after clicking sort row choice; rows 0 and 3 give
        // the same Mashhad order, and so do rows 1 and 4.
        String[][] orders = {{N, S, G, M, F}, {F, M, G, S, N}, {F, G, M, S, N}, {N, S, G, M, F}, {F, M, G, S, N}, {M, F, S, N, G}};
        // One screen is reused throughout, and each sort call opens a fresh sheet over it before
        // expect waits for the new order.
        for (int choice = 0; choice < 6; choice++) {
            sort(mashhad, choice);
            expect(mashhad, orders[choice]);
        }
        // Where Mashhad's orders coincide: cheapest against fewest stars, dearest against best rated.
        View kish = open("Kish");
        sort(kish, 3);
        expect(kish, "هتل آپارتمان دریا", "هتل ساحل", "هتل صدف", "هتل مرجان");
        View esfahan = open("Esfahan");
        sort(esfahan, 4);
        expect(esfahan, "هتل آینه", "بوتیک هتل کاشی", "هتل زاینده");
    }

    /** Drags the thumb nearest the from fraction of the bar to the to fraction. */
    static void drag(View bar, float from, float to) {
        // r is 10 dp in pixels, used as the inset at each end, and w is the track between the
        // insets; at density 1 with the 1000 px layout, r is 10, w is 980, and 0.32 presses at x
        // 323.6.
        float r = 10 * bar.getResources().getDisplayMetrics().density, w = bar.getWidth() - 2 * r;
        // Only a DOWN and an UP are sent, both at y 20, the middle of the 40 px-high layout given
        // to the bar in the filter test.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r + from * w, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, r + to * w, 20, 0));
    }

    @Test
    public void filterSendsThePriceRangeStarsAndBeds() {
        View screen = open("Mashhad");
        RecyclerView list = screen.findViewById(R.id.frg_hotel_cities_recycler);
        long[] prices = new long[5];
        for (int i = 0; i < 5; i++)
            prices[i] = Long.parseLong(((TextView) row(list, i).findViewById(R.id.item_better_hotel_tv_start_price)).getText().toString().replaceAll("[^0-9]", ""));
        screen.findViewById(R.id.frg_hotel_cities_filter_container).performClick();
        View filter = top((FragmentActivity) screen.getContext());
        CrystalRangeSeekbar bar = filter.findViewById(R.id.range_bar_filter);
        // Gives the bar a known size by hand, so the positions drag computes land on its track.
        bar.layout(0, 0, 1000, 40);
        // The low thumb moves from the left end to about a third, and the high thumb from the
        // right end to about two thirds.
        drag(bar, 0, 0.32f);
        drag(bar, 1, 0.66f);
        long min = bar.getSelectedMinValue().longValue(), max = bar.getSelectedMaxValue().longValue();
        List<String> inRange = new ArrayList<>();
        // The expected names come from the bar's actual selected values rather than fixed prices,
        // and the assertion after this requires the range to drop some hotels but not all.
        for (int i = 0; i < 5; i++) if (prices[i] >= min && prices[i] <= max) inRange.add(new String[]{F, G, S, N, M}[i]);
        assertTrue(min + ".." + max + " " + inRange, min < max && !inRange.isEmpty() && inRange.size() < 5);
        filter.findViewById(R.id.filter_frg_btn_apply_filter).performClick();
        expect(screen, inRange.toArray(new String[0]));

        screen.findViewById(R.id.frg_hotel_cities_filter_container).performClick();
        filter = top((FragmentActivity) screen.getContext());
        // Four stars together with four beds leaves only M.
        filter.findViewById(R.id.v_fl_star_four).performClick();
        filter.findViewById(R.id.v_fl_bed_four).performClick();
        filter.findViewById(R.id.filter_frg_btn_apply_filter).performClick();
        expect(screen, M);

        // The choice comes back on the next open; Clear drops it and resets the whole price range.
        screen.findViewById(R.id.frg_hotel_cities_filter_container).performClick();
        filter = top((FragmentActivity) screen.getContext());
        // Clear followed by Apply must bring back all five hotels in their first order.
        filter.findViewById(R.id.filter_frg_btn_clear_filters).performClick();
        filter.findViewById(R.id.filter_frg_btn_apply_filter).performClick();
        expect(screen, F, G, S, N, M);
    }

    @Test
    public void mapMarkerInfoWindowOpensItsHotel() {
        View screen = open("Mashhad");
        screen.findViewById(R.id.frg_hotel_fab_map).performClick();
        ViewGroup map = top((FragmentActivity) screen.getContext()).findViewById(R.id.frg_maps_map);
        // Six children: the first five are read as marker labels, and the sixth is clicked
        // afterwards.
        assertEquals(6, map.getChildCount());
        for (int i = 0; i < 5; i++)
            if (((TextView) map.getChildAt(i)).getText().toString().equals("سپیده")) map.getChildAt(i).performClick();
        map.getChildAt(5).performClick();
        Intent detail = shadowOf((FragmentActivity) screen.getContext()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(103, detail.getIntExtra(Constant.KEY_SEND_DATA_HOTEL_ID, 0));
    }
}
