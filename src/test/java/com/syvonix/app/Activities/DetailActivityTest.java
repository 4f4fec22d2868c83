/*
 * Robolectric tests that drive DetailActivity against the stub server, which TestSupport starts
 * once for the class. Each test gets an Intent in one of two ways: tapBestHotel taps a row in
 * MainActivity's best-hotels list, and link resolves a VIEW link through UrlDetectorActivity. The
 * open helper then builds DetailActivity from that Intent and polls until its loading frame is
 * hidden. After each UI change, layout measures the whole window at a fixed 1080×1920 so the new
 * views are in the tree before they are read or clicked. Login state is written straight into the
 * Application singleton. Favourites and other server data are read or seeded through
 * TestSupport.operator calls on the same API paths the app uses.
 */
package com.syvonix.app.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.syvonix.app.Core.Application;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.Fragments.detail.AboutHotelFragment;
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

import java.util.Collections;
import java.util.List;

import io.techery.properratingbar.ProperRatingBar;
import ss.com.bannerslider.views.BannerSlider;

import static com.syvonix.app.TestSupport.operator;
import static com.syvonix.app.TestSupport.texts;
import static com.syvonix.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A hotel's page against the stub server: opened from the main page's best hotels or by a hotel
 * link, its header, tabs, gallery, room photo, map and favourite.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * Path prefix of the stub server's JSON API. Operator calls built on it reach the app's own
     * endpoints, so a test can read or change what the app will later see.
     */
    private static final String API = "api-v2/KEY/json/";

    @BeforeClass
    public static void startServer() {
        // Every test here depends on this server answering the app's requests.
        TestSupport.startServer();
    }

    @Test
    public void aBestHotelOpensWithItsDataTabsBannerAndCollapsingHeader() {
        // The header texts can be asserted right away because open has already waited for the
        // loading cover to go.
        DetailActivity d = open(tapBestHotel("هتل فیروزه"));
        List<String> header = texts(d.findViewById(R.id.appBar));
        assertTrue(header.toString(), header.containsAll(java.util.Arrays.asList("هتل فیروزه",
                "مشهد، خیابان امام رضا، نبش امام رضا 12", "تا 15% تخفیف", "+3 تصویر دیگر")));
        assertEquals(5, ((ProperRatingBar) d.findViewById(R.id.detail_rt_hotel_rate)).getRating());
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // banners.hotel value "101"

        ViewPager pager = d.findViewById(R.id.viewpager);
        // The pager opens on index 2, the about page whose description is checked next; index 1
        // holds the facilities and index 0 holds the comments.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(texts(pager).contains("هتلی پنج ستاره در فاصله پیاده تا حرم با رستوران گردان و اتاق های بزرگ."));
        pager.setCurrentItem(1);
        // Each page change is followed by layout so that the newly current page has views in the
        // tree before texts reads them.
        layout(d);
        assertTrue(texts(pager).containsAll(java.util.Arrays.asList("سونا", "ترانسفر فرودگاهی")));
        pager.setCurrentItem(0); // the comments page is made again when its tab comes back
        layout(d);
        List<String> comments = texts(pager);
        assertTrue(comments.toString(), comments.containsAll(java.util.Arrays.asList("3 نظر", "4.7 از 5", "14/08/1403")));
        // The reviewer's name must appear exactly once, so a comments page that added its rows
        // again on rebuild would fail here.
        assertEquals(1, Collections.frequency(comments, "مریم احمدی"));

        AppBarLayout appBar = d.findViewById(R.id.appBar);
        // Collapsing without animation takes effect at once, and the layout that follows applies
        // it before the gradient's visibility is read.
        appBar.setExpanded(false, false);
        layout(d);
        assertEquals(View.VISIBLE, d.findViewById(R.id.bottom_gradient_images).getVisibility());
    }

    @Test
    public void theGalleryStartsAtTheTappedPhotoAndARoomPhotoOpens() {
        DetailActivity d = open(tapBestHotel("هتل فیروزه"));
        // Tapping the third photo slot must open the slider on position 3, with all 8 slides
        // present and the total-count caption shown.
        d.findViewById(R.id.detail_image_three).performClick();
        layout(d);
        BannerSlider slider = d.findViewById(R.id.frg_images_slider);
        assertEquals(3, slider.getCurrentSlidePosition());
        assertEquals(8, slider.getChildCount());
        assertTrue(texts(d.findViewById(R.id.dashboard_frame)).contains("تعداد کل تصاویر 8 عدد"));
        // The slider's back control must remove the gallery, so the slider id can no longer be
        // found.
        d.findViewById(R.id.close_image_slider_back).performClick();
        layout(d);
        assertNull(d.findViewById(R.id.frg_images_slider));

        d.findViewById(R.id.detail_btn_reserve).performClick();
        // Rooms arrive from a request, so the test polls until the room list exists and has an
        // adapter before laying it out and tapping a row.
        waitFor(() -> d.findViewById(R.id.frg_room_recycler) != null
                && ((RecyclerView) d.findViewById(R.id.frg_room_recycler)).getAdapter() != null);
        layout(d);
        ((RecyclerView) d.findViewById(R.id.frg_room_recycler)).getChildAt(0).findViewById(R.id.item_room_image).performClick();
        // The room photo loads asynchronously, so the test passes only once the image view has a
        // drawable.
        waitFor(() -> d.findViewById(R.id.imageViewRoom) != null
                && ((ImageView) d.findViewById(R.id.imageViewRoom)).getDrawable() != null);
    }

    @Test
    public void aPhotoSlotClickedWhileTheHotelFailsToLoadOpensNothing() {
        Intent intent = tapBestHotel("هتل آینه");
        // The failure is set after the main page has produced its Intent and before DetailActivity
        // is built, so the detail screen's hotel request is the one that fails.
        operator("operator/fail?endpoint=appcityHotels");
        // open is not used here because it waits for the loading frame to hide.
        DetailActivity d = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // a screen reader's double tap reaches the slot under the loading cover
        d.findViewById(R.id.detail_image_three).performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, null);
        layout(d);
        assertNull(d.findViewById(R.id.frg_images_slider));
    }

    @Test
    public void aGreyMissingOptionsChipBoundToAnOptionTheHotelHasLooksActive() {
        DetailActivity d = open(tapBestHotel("هتل آینه")); // no sauna, no airport transfer
        ((ViewPager) d.findViewById(R.id.viewpager)).setCurrentItem(1);
        layout(d);
        // has lists the facilities the hotel offers and lacks lists those it does not; lacks'
        // chips start grey.
        RecyclerView has = d.findViewById(R.id.frg_hotel_option_recycler), lacks = d.findViewById(R.id.frg_hotel_option_disable_recycler);
        TextView chip = lacks.getChildAt(0).findViewById(R.id.item_hotel_option);
        assertEquals(d.getResources().getColor(R.color.text_grey), chip.getCurrentTextColor());
        ((RecyclerView.Adapter) has.getAdapter()).onBindViewHolder(lacks.getChildViewHolder(lacks.getChildAt(0)), 0);
        assertEquals(d.getResources().getColor(R.color.text_dark), chip.getCurrentTextColor());
    }

    @Test
    public void theMapShowsOneMarkerAtTheHotel() {
        DetailActivity d = open(tapBestHotel("هتل آینه"));
        d.findViewById(R.id.detail_btn_map).performClick();
        layout(d);
        MapView map = d.findViewById(R.id.frg_maps_map);
        // The marker appears as text made of a bullet and the hotel name; counting it exactly once
        // fails on a second marker as well as a missing one.
        assertEquals(1, Collections.frequency(texts(map), "● هتل آینه"));
        // The camera checks run only if the map invokes this callback.
        map.getMapAsync(m -> {
            LatLng at = m.getCameraPosition().target;
            assertEquals(32.657, at.latitude, 1e-9);
            assertEquals(51.668, at.longitude, 1e-9);
        });
    }

    @Test
    public void favouriteOnOffOnIsWhatTheServerKeeps() {
        DetailActivity d = open(tapBestHotel("هتل آینه"));
        d.findViewById(R.id.toolbar_img_favorite).performClick();
        // While logged out, tapping the heart only shows this toast.
        assertEquals("لطفا وارد حساب کاربری خود شوید!", ShadowToast.getTextOfLatestToast());

        String user = logIn(newUser());
        // A new screen is opened after logging in, and for a user with no favourites its heart
        // must start empty.
        d = open(tapBestHotel("هتل آینه"));
        assertFalse(heartFilled(d));
        // Each tap must flip the heart at once. The test then polls the server until hotel 501's
        // presence in the user's list matches the expected state: on, off, then on.
        for (boolean on : new boolean[]{true, false, true}) {
            d.findViewById(R.id.toolbar_img_favorite).performClick();
            assertEquals(on, heartFilled(d));
            waitFor(() -> favourites(user).contains("\"id\":\"501\"") == on); // the request is not awaited by the app
        }
        // A reopened screen takes its state from the server, so after on-off-on the heart is
        // filled.
        assertTrue(heartFilled(open(tapBestHotel("هتل آینه"))));

        logIn(newUser()); // another user's favourites are their own
        assertFalse(heartFilled(open(tapBestHotel("هتل آینه"))));
    }

    @Test
    public void aHotelLinkOpensThatHotel() {
        // The link's path names a city and a hotel page, and the screen it leads to must show that
        // hotel's name and address.
        DetailActivity d = open(link("https://booking.example/ShirazHotels/NarenjHotel.html"));
        assertTrue(texts(d.findViewById(R.id.appBar)).containsAll(java.util.Arrays.asList("هتل نارنج",
                "شیراز، خیابان زند، کوچه نارنج")));
    }

    @Test
    public void aHotelOpenedByItsLinkUsesItsOwnIdForBannerAndFavourite() throws Exception {
        // Opening by link skips the main page, so the banners are put in place here; without them
        // the banner dialog asserted below would have nothing to show.
        Application.getInstance().setJsonBanners(new JSONObject(operator(API + "appadminConfig"))
                .getJSONObject("result").getJSONObject("banners").toString()); // as MainFragment stores them
        String user = logIn(newUser());
        // Marks hotel 101 as a favourite on the server before the screen opens.
        operator(API + "appaddFavorite?userCode=" + user + "&hotelKey=101");
        DetailActivity d = open(link("https://booking.example/MashhadHotels/FirouzehHotel.html"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The heart fills only after the user's favourites arrive, so it is polled rather than
        // read once.
        waitFor(() -> heartFilled(d));
        d.findViewById(R.id.toolbar_img_favorite).performClick();
        // Removing the favourite must send this hotel's own id, 101, so the server's list stops
        // containing it.
        waitFor(() -> !favourites(user).contains("\"id\":\"101\""));
    }

    @Test
    public void theOptionsTabListsEachFacilityOnceWhenItsViewIsMadeAgain() {
        DetailActivity d = open(tapBestHotel("هتل آینه"));
        Fragment options = ((FragmentPagerAdapter) ((ViewPager) d.findViewById(R.id.viewpager)).getAdapter()).getItem(1);
        // Detaching and attaching destroy and rebuild the fragment's view while the same fragment
        // instance is kept. The counts 10 and 2 must match a first build, so lists that are
        // appended to on each rebuild would fail.
        d.getSupportFragmentManager().beginTransaction().detach(options).commitNow();
        d.getSupportFragmentManager().beginTransaction().attach(options).commitNow();
        assertEquals(10, ((RecyclerView) options.getView().findViewById(R.id.frg_hotel_option_recycler)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) options.getView().findViewById(R.id.frg_hotel_option_disable_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void anEmptyRestaurantListLeavesTheOtherFactsOfTheAboutTab() throws Exception {
        // Takes the hotel JSON from the server and empties only its restaurant list, leaving the
        // other extra options as they are.
        JSONObject hotel = new JSONObject(operator(API + "appcityHotels?city=mashhad&id=101")).getJSONObject("result");
        hotel.getJSONObject("options").getJSONObject("extraOptions").put("restaurant", new JSONArray());
        DetailActivity d = open(tapBestHotel("هتل فیروزه"));
        AboutHotelFragment about = new AboutHotelFragment();
        Bundle args = new Bundle();
        args.putString(Constant.KEY_SEND_JSON_HOTEL_DATA, hotel.toString());
        about.setArguments(args);
        // The about fragment is fed this edited JSON through its arguments, as it would be from
        // the real hotel data.
        d.addFragment(about, R.id.dashboard_frame, true);
        layout(d);
        List<String> facts = texts(about.getView());
        // Other facts from the same section, such as parking and the pool sessions, must still be
        // shown when the restaurant list is empty.
        assertTrue(facts.toString(), facts.containsAll(java.util.Arrays.asList("30 خودرو", "سانس بانوان و آقایان")));
    }

    @Test
    public void aFailedRoomPriceRequestStopsTheLoadingAndSaysSo() {
        DetailActivity d = open(tapBestHotel("هتل آینه"));
        // Only the room-price endpoint is made to fail, after the hotel itself has loaded.
        operator("operator/fail?endpoint=hotelPrice");
        d.findViewById(R.id.detail_btn_reserve).performClick();
        waitFor(() -> OkHttpHandler.MESSAGE_SERVER_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        // Once the server-error toast has appeared, the rooms spinner must be gone rather than
        // left spinning.
        assertEquals(View.GONE, d.findViewById(R.id.loading_rooms).getVisibility());
    }

    // ---------- helpers ----------

    private static Intent tapBestHotel(String name) {
        // Builds a fresh main page and polls until its best-hotels list has at least one item.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView best = main.findViewById(R.id.main_recycler_better_hotel);
        waitFor(() -> best.getAdapter() != null && best.getAdapter().getItemCount() > 0);
        // A RecyclerView creates no child views before it is laid out; a wide 5000×1000 box makes
        // room for every best-hotel row.
        best.measure(0, 0);
        best.layout(0, 0, 5000, 1000);
        // Clicks every row whose texts contain the name. If none matches, no activity is started
        // and the method returns null.
        for (int i = 0; i < best.getChildCount(); i++)
            if (texts(best.getChildAt(i)).contains(name))
                best.getChildAt(i).findViewById(R.id.item_better_hotel_container).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static Intent link(String url) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Checks that the manifest routes this VIEW Intent to UrlDetectorActivity before returning
        // whatever that activity starts.
        assertEquals(UrlDetectorActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);
        UrlDetectorActivity detector = Robolectric.buildActivity(UrlDetectorActivity.class, view).setup().get();
        return shadowOf(detector).getNextStartedActivity();
    }

    private static DetailActivity open(Intent intent) {
        // Polls until frame_loading is GONE, which marks the end of the hotel's loading, and then
        // lays the screen out.
        final DetailActivity d = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        waitFor(() -> d.findViewById(R.id.frame_loading).getVisibility() == View.GONE);
        layout(d);
        return d;
    }

    private static void layout(DetailActivity d) {
        waitFor(() -> true);
        View root = d.getWindow().getDecorView();
        // Exact specs force the decor view to 1080×1920 whatever the views ask for, so the sizes
        // stay the same from run to run.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static boolean heartFilled(DetailActivity d) {
        // Compares the resource id the heart's background was created from, so only
        // ic_heart_filled counts as on.
        return shadowOf(d.findViewById(R.id.toolbar_img_favorite).getBackground()).getCreatedFromResId() == R.drawable.ic_heart_filled;
    }

    private static String favourites(String userCode) {
        return operator(API + "appuserFavoriteHotels?userCode=" + userCode);
    }

    /** Signs a new mobile up through the server's four steps and returns its userCode. */
    private static String newUser() {
        // The mobile is 0935 plus 1000000 + (int)(random × 8999999). That value runs from 1000000
        // to 9999998, so every mobile has 11 digits and is unlikely to repeat on the shared
        // server.
        String mobile = "0935" + (1000000 + (int) (Math.random() * 8999999)), step = API + "appRegister?state=";
        try {
            String id = new JSONObject(operator(step + "1&mobile=" + mobile)).getJSONObject("result").getString("id");
            // The verification code for step 2 is read from the server's SMS record for this
            // mobile.
            operator(step + "2&id=" + id + "&code=" + operator("operator/sms?mobile=" + mobile));
            operator(step + "3&id=" + id + "&password=secret");
            return new JSONObject(operator(step + "4&id=" + id + "&name=Guest")).getJSONObject("result").getString("userCode");
        } catch (Exception e) {
            // Rethrowing as AssertionError makes any sign-up failure fail the test.
            throw new AssertionError(e);
        }
    }

    /** Stores the login the way LoginFragment does after its call. */
    private static String logIn(String userCode) {
        // No request is sent here; the test only relies on screens opened afterwards reading these
        // values.
        Application.getInstance().setIsLogin(true);
        Application.getInstance().setUserCode(userCode);
        return userCode;
    }
}
