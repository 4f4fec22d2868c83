/*
 * Robolectric tests start MainActivity, wait for its best-hotels list to fill, and then tap
 * banners, list rows and the drawer. Each tap is checked either through the intent started for
 * DetailActivity or through the fragment that top finds in dashboard_frame. Screens are read with
 * HotelsCitiesFragmentTest's top and expect, so a lookup after a tap goes through top. Banner
 * dialogs are counted from Robolectric's record of shown dialogs and compared across visits.
 */
package com.syvonix.app.Fragments;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvonix.app.Activities.DetailActivity;
import com.syvonix.app.Activities.MainActivity;
import com.syvonix.app.Adapters.mainPage.city.CityAdapter;
import com.syvonix.app.Components.dialog.DialogOffCode;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static com.syvonix.app.Fragments.HotelsCitiesFragmentTest.expect;
import static com.syvonix.app.Fragments.HotelsCitiesFragmentTest.top;
import static com.syvonix.app.TestSupport.waitFor;
import static com.syvonix.app.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main page and what it opens: banners, best hotels, cities, hotel groups, the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.startServer();
    }

    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    static MainActivity start() {
        // Three of the tests begin with start; the retry test builds the activity itself, because
        // the page load is set to fail.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView best = main.findViewById(R.id.main_recycler_better_hotel);
        // Returns only once the best-hotels list has rows, so taps land on a loaded page.
        waitFor(() -> best.getAdapter() != null && best.getAdapter().getItemCount() > 0);
        return main;
    }

    static void assertOpensDetail(MainActivity main, int hotelId) {
        // Throws on null if no activity was started.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(hotelId, detail.getIntExtra(Constant.KEY_SEND_DATA_HOTEL_ID, 0));
    }

    static int banners() {
        int n = 0;
        // Counts DialogOffCode instances among the dialogs Robolectric recorded as shown,
        // including those already dismissed.
        for (Object d : ShadowDialog.getShownDialogs()) if (d instanceof DialogOffCode) n++;
        return n;
    }

    static void tap(View main, int list, int position, int container) {
        // list and container are resource ids; the row at position inside list is found, then its
        // container is clicked.
        row(main.findViewById(list), position).findViewById(container).performClick();
    }

    @Test
    public void mainPageOpensEachOfItsParts() {
        MainActivity main = start();
        assertEquals(1, banners());
        ((ViewGroup) main.findViewById(R.id.banner_slider1)).getChildAt(0).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString(), link.getDataString().endsWith("/KishHotels.html"));
        tap(top(main), R.id.main_recycler_better_hotel, 0, R.id.item_better_hotel_container);
        assertOpensDetail(main, 501);

        // The circle at position 3 shows the same four hotels as the Kish link in
        // HotelsCitiesFragmentTest.
        tap(top(main), R.id.main_recycler_circle_city, 3, R.id.item_circle_city_container);
        expect(top(main), "هتل مرجان", "هتل ساحل", "هتل آپارتمان دریا", "هتل صدف");
        // Going back returns to the main page, so the next top finds the hotel-groups list.
        main.onBackPressed();
        tap(top(main), R.id.main_recycler_hotel_groups, 2, R.id.item_hotel_group_container);
        expect(top(main), "ساحل", "صدف");
        assertEquals("هتل های گروه هتلهای هما", ((TextView) top(main).findViewById(R.id.toolbar_title)).getText().toString());
        main.onBackPressed();

        top(main).findViewById(R.id.toolbar_img_menu).performClick();
        main.findViewById(R.id.drawer_btn_about_us).performClick();
        // Called only for its 20 ms idle, so the about-us transaction commits before the check.
        top(main);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.dashboard_frame) instanceof AboutUsFragment);
    }

    @Test
    public void theCityFooterAloneStillOpens() {
        MainActivity main = start();
        // A one-element array lets the anonymous adapter write a value the test can read
        // afterwards.
        String[] footer = {null};
        ((RecyclerView) main.findViewById(R.id.main_recycler_circle_city)).setAdapter(new CityAdapter(main, new ArrayList<>()) {
            @Override
            public void onFooterSelected(int position, String cityEnglishName) {
                footer[0] = cityEnglishName;
            }

            @Override
            public void onItemSelected(int position, String cityEnglishName, String cityName) {
            }
        });
        tap(top(main), R.id.main_recycler_circle_city, 0, R.id.item_circle_city_container);
        assertEquals("", footer[0]);
    }

    @Test
    public void aFailedMainPageOffersTheRetryThatLoadsIt() {
        // Set before the activity is built, so the first request for the admin config fails and
        // the no-internet frame shows.
        TestSupport.operator("operator/fail?endpoint=" + Constant.ADMIN_CONFIG);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View retry = main.findViewById(R.id.frame_no_internet);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.btn_try_again).performClick();
        // After the retry, the loading frame must go away and the no-internet frame must be hidden
        // again.
        waitFor(() -> main.findViewById(R.id.frame_loading).getVisibility() == View.GONE);
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void bannersShowAsOftenAsTheirRepeatSays() {
        // A first activity is started before the one under test; after both starts the count is 1,
        // and three visits to the circle at position 3, each followed by going back, raise it to
        // 3.
        start();
        MainActivity main = start();
        assertEquals(1, banners());
        for (int visit = 0; visit < 3; visit++) {
            tap(top(main), R.id.main_recycler_circle_city, 3, R.id.item_circle_city_container);
            // Waits for the city list to fill, so each visit completes before going back.
            waitFor(() -> !HotelsCitiesFragmentTest.names(top(main)).isEmpty());
            main.onBackPressed();
        }
        assertEquals(3, banners());
    }

    @Test
    public void allCitiesAndAllBestHotelsOpenTheirHotels() {
        MainActivity main = start();
        // Circle position 6 opens the all-cities list; row 5 there carries the 13% discount text
        // and leads to a two-hotel list.
        tap(top(main), R.id.main_recycler_circle_city, 6, R.id.item_circle_city_container);
        View tabriz = row(top(main).findViewById(R.id.all_hotel_recycler), 5);
        assertEquals("تخفیف رزرو هتل تا 13%", ((TextView) tabriz.findViewById(R.id.item_all_hotels_off_percent)).getText().toString());
        tap(top(main), R.id.all_hotel_recycler, 5, R.id.item_all_hotels_container);
        expect(top(main), "هتل آذر", "هتل سهند");
        main.onBackPressed();
        // Two back presses: from the city's hotels to all cities, then to the main page.
        main.onBackPressed();
        top(main).findViewById(R.id.main_btn_all_better_hotels).performClick();
        RecyclerView all = top(main).findViewById(R.id.recycleAllBetterHotel);
        // Waits for all eight best hotels before tapping row 1, which must open hotel 101.
        waitFor(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 8);
        tap(top(main), R.id.recycleAllBetterHotel, 1, R.id.item_better_hotel_container);
        assertOpensDetail(main, 101);
    }

    @Test
    public void hotelGroupFiltersAndMapsItsHotels() {
        MainActivity main = start();
        tap(top(main), R.id.main_recycler_hotel_groups, 0, R.id.item_hotel_group_container);
        View group = top(main);
        expect(group, "فیروزه", "ارغوان", "گلستان", "آینه");
        group.findViewById(R.id.frg_hotel_cities_filter_container).performClick();
        top(main).findViewById(R.id.v_fl_star_five).performClick();
        top(main).findViewById(R.id.filter_frg_btn_apply_filter).performClick();
        // The five-star filter keeps three of the group's four hotels, dropping the second.
        expect(group, "فیروزه", "گلستان", "آینه");
        group.findViewById(R.id.frg_hotel_fab_map).performClick();
        ViewGroup map = top(main).findViewById(R.id.frg_maps_map);
        // Four map children once the filter has applied, and clicking the last must open hotel
        // 501.
        assertEquals(4, map.getChildCount());
        map.getChildAt(3).performClick();
        assertOpensDetail(main, 501);
    }
}
