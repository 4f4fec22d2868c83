/*
 * Drives the main activity's search screen under Robolectric against the stub server that
 * TestSupport starts once for the class. Each test opens the search form from the main page and
 * fills it through the city, calendar and nights pickers. It then checks the form, the results
 * list, the detail intent or the toast that follows. Taps go through tap and tapText, which click
 * and then idle the main looper, and screens are read back through top(), the fragment in the
 * dashboard frame. Results arrive from the server asynchronously, so they are awaited with
 * TestSupport.waitFor rather than a single idle.
 */
package com.syvonix.app.Fragments;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mfathi91.time.PersianDate;
import com.syvonix.app.Activities.DetailActivity;
import com.syvonix.app.Activities.MainActivity;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.Fragments.search.CalendarFragment;
import com.syvonix.app.Fragments.search.TimeStayCalendarFragment;
import com.syvonix.app.Fragments.searchResult.SearchResult;
import com.syvonix.app.R;
import com.syvonix.app.TestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search: the form filled through its pickers, the results page by page, a result opening its
 * hotel with the date and nights, and the server's refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /**
     * The toast the results screen shows when a load-more request brings nothing new; both paging
     * tests compare the latest toast with it.
     */
    private static final String NO_MORE = "هتلی برای اضافه کردن وجود ندارد";

    @BeforeClass
    public static void startServer() {
        // Runs once before any test in the class, so every test here talks to the same server.
        TestSupport.startServer();
    }

    private MainActivity main;

    @Before
    public void openMainPage() {
        // A fresh, fully set-up MainActivity per test, so no test starts with another test's
        // fragments on the back stack.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void pickersFillTheFormAndAreRemembered() {
        openSearch();
        // With no city chosen, the search is refused with a toast and the form stays open.
        tap(R.id.frg_search_btn_search);
        assertEquals("لطفا شهر را انتخاب کنید", ShadowToast.getTextOfLatestToast());
        // Matches the single next-month tap that fill makes below for months = 1.
        PersianDate day = PersianDate.now().plusMonths(1);
        fill("تهران", 1, "۱۰", 3);
        assertTrue(top() instanceof SearchFragment);
        List<String> form = TestSupport.texts(top().getView());
        assertTrue(form.toString(), form.contains("تهران"));
        // The label is the day in Latin digits, the PersianDate month name, a fixed word, two
        // spaces and the year, so a wrong month tap or day cell fails here.
        assertTrue(form.toString(), form.contains("10 " + day.getMonth().getPersianName() + " ماه  " + day.getYear()));
        assertTrue(form.toString(), form.contains("3 شب"));

        // Cancelling and reopening the search must still show the nights picked before.
        tap(R.id.cancel_action);
        openSearch();
        assertTrue(TestSupport.texts(top().getView()).contains("3 شب"));
        tap(R.id.frg_search_tv_city);
        // The reopened city picker marks the remembered city's row in the red colour.
        assertEquals(main.getResources().getColor(R.color.red_eghamat), ((TextView) withText(top().getView(), "تهران")).getCurrentTextColor());
    }

    @Test
    public void reusedPickerRowsAreRedOnlyForTheSavedChoice() {
        openSearch();
        tap(R.id.frg_search_tv_city);
        tapText("تهران");
        tap(R.id.frg_search_tv_city);
        // Rebinding the red city row to position 0 must reset it to the normal colour, so a
        // recycled holder doesn't keep the highlight of the row it showed before.
        assertEquals(main.getResources().getColor(R.color.bold_text_color), rebound(R.id.recyclerView_select_city, "تهران", 0));
        tap(R.id.cancel_action);
        tap(R.id.frg_search_tv_number_of_nights);
        // The default one-night row starts red; rebinding it to position 1 must drop the red in
        // the same way.
        assertEquals(main.getResources().getColor(R.color.bold_text_color), rebound(R.id.recyclerView_time_stay, "1 شب", 1));
    }

    /** Binds the picker's red row showing the text to the row at position, as scrolling reuses it; returns its colour. */
    private int rebound(int list, String text, int position) {
        // The whole screen is laid out first so the RecyclerView has created child rows that
        // withText can find.
        RecyclerView rows = laidOut().findViewById(list);
        TextView shown = (TextView) withText(rows, text);
        assertEquals(main.getResources().getColor(R.color.red_eghamat), shown.getCurrentTextColor());
        ((RecyclerView.Adapter) rows.getAdapter()).onBindViewHolder(rows.findContainingViewHolder(shown), position);
        return shown.getCurrentTextColor();
    }

    @Test
    public void resultsPageOnAndOpenTheHotelWithDateAndNights() {
        openSearch();
        PersianDate today = PersianDate.now();
        // Zero month taps and today's day in Persian digits from fa, which is how the calendar
        // cells label days.
        fill("مشهد", 0, fa(today.getDayOfMonth()), 2);
        tap(R.id.frg_search_btn_search);
        // The first page holds three hotels.
        assertEquals(3, results());
        // Captured before the click because the same button must be hidden once the last page
        // arrives.
        View more = top().getView().findViewById(R.id.btn_load_more);
        tap(R.id.btn_load_more);
        // The second page brings the count to five, after which the button is gone and the no-more
        // toast is shown.
        TestSupport.waitFor(() -> results() == 5);
        assertEquals(View.GONE, more.getVisibility());
        assertEquals(NO_MORE, ShadowToast.getTextOfLatestToast());

        // The expected KEY_SEARCH extra is a two-digit year, month and day; e.g. year 1403, month
        // 2, day 5 gives "03-02-05". Locale.US keeps the digits ASCII.
        String date = String.format(Locale.US, "%02d-%02d-%02d", today.getYear() % 100, today.getMonthValue(), today.getDayOfMonth());
        tapText("هتل مهتاب");
        assertOpensHotel105(date);
        // The list view's rows carry them too.
        tap(R.id.frg_hotel_cities_change_view_container);
        // Advances the looper clock by 200 ms so delayed work from switching views runs before its
        // rows are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        tapText("هتل مهتاب");
        assertOpensHotel105(date);

        // A second search from the results' own search icon: another city and date.
        tap(R.id.search_toolbar_search);
        // The results toolbar's search icon opens SearchInnerFragment, not the main page's
        // SearchFragment.
        assertTrue(top() instanceof SearchInnerFragment);
        // Next month, day 1, one night.
        fill("تهران", 1, "۱", 1);
        tap(R.id.frg_search_btn_search);
        assertEquals(3, results());
        List<String> hotels = TestSupport.texts(laidOut());
        // The new city's hotel is listed and the previous city's hotel is not.
        assertTrue(hotels.toString(), hotels.contains("هتل ستاره") && !hotels.contains("هتل فیروزه"));
        assertEquals("هتل های تهران", ((TextView) top().getView().findViewById(R.id.toolbar_title)).getText().toString());
        // Sorting lists all the city's hotels in the server's order, most stars first.
        tap(R.id.frg_hotel_cities_sort_container);
        // Picks the third entry of the sort_types array; the list is fetched again and holds four
        // hotels, one more than the first page.
        tapText(main.getResources().getStringArray(R.array.sort_types)[2]);
        TestSupport.waitFor(() -> results() == 4);
        hotels = TestSupport.texts(laidOut());
        // Checks relative order through indexOf over the laid-out texts.
        assertTrue(hotels.toString(), hotels.indexOf("هتل ستاره") < hotels.indexOf("بوتیک هتل کوشک") && hotels.indexOf("بوتیک هتل کوشک") < hotels.indexOf("هتل بهار"));
    }

    @Test
    public void lastPageAddsNoHotelTwice() {
        openSearch();
        // A city whose first page holds its only two hotels.
        fill("تبریز", 1, "۵", 1);
        tap(R.id.frg_search_btn_search);
        assertEquals(2, results());
        tap(R.id.btn_load_more);
        // Waits on the toast rather than the count, since the count is not expected to change.
        TestSupport.waitFor(() -> NO_MORE.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, results());
        assertEquals(View.GONE, top().getView().findViewById(R.id.btn_load_more).getVisibility());
    }

    @Test
    public void noFreeHotelOrPastDateShowsTheMessageAndCloses() {
        openSearch();
        // The server refuses this city's search; its message is toasted and no results fragment is
        // pushed.
        fill("قشم", 1, "۱", 1);
        tap(R.id.frg_search_btn_search);
        TestSupport.waitFor(() -> "لطفا مقادیر ورودی را بررسی نمایید.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(top() instanceof SearchResult);

        openSearch();
        // One month back gives a check-in date in the past, refused with its own toast.
        fill("کیش", -1, "۱", 1);
        tap(R.id.frg_search_btn_search);
        TestSupport.waitFor(() -> "تاریخ ورود گذشته است".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(top() instanceof SearchResult);
    }

    @Test
    public void monthArrowsGoTheWayTheirNamesSay() {
        // Both calendar fragments use the same arrow and title ids, so the same checks run on
        // each.
        for (Fragment calendar : new Fragment[]{new CalendarFragment(), new TimeStayCalendarFragment()}) {
            // Added straight into the dashboard frame so top() returns it.
            main.getSupportFragmentManager().beginTransaction().add(R.id.dashboard_frame, calendar).addToBackStack(null).commit();
            tap(R.id.calendar_fragment_img_next_month);
            // The trailing space makes the month name match as a whole word. One next tap, then
            // two previous taps, should land one month before now.
            assertTrue(shownMonth().startsWith(PersianDate.now().plusMonths(1).getMonth().getPersianName() + " "));
            tap(R.id.calendar_fragment_img_previous_month);
            tap(R.id.calendar_fragment_img_previous_month);
            assertTrue(shownMonth().startsWith(PersianDate.now().plusMonths(-1).getMonth().getPersianName() + " "));
        }
    }

    private String shownMonth() {
        return ((TextView) top().getView().findViewById(R.id.calendar_fragment_tv_date_name)).getText().toString();
    }

    private void assertOpensHotel105(String date) {
        // Pops the next started intent, so a second call checks a later start rather than the same
        // one.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(105, detail.getIntExtra(Constant.KEY_SEND_DATA_HOTEL_ID, 0));
        assertEquals(date, detail.getStringExtra(Constant.KEY_SEARCH));
        // Nights travel as the string "2", matching the two nights that fill picked.
        assertEquals("2", detail.getStringExtra(Constant.KEY_NUMBER_NIGHTS));
    }

    private void openSearch() {
        // The main page's search button pushes the form; idling commits the transaction before the
        // type check.
        main.findViewById(R.id.main_btn_search).performClick();
        idle();
        assertTrue(top() instanceof SearchFragment);
    }

    /** Picks the city, a day "months" months from today's (by the month arrows) and the nights. */
    private void fill(String city, int months, String day, int nights) {
        tap(R.id.frg_search_tv_city);
        tapText(city);
        tap(R.id.frg_search_tv_date);
        // The sign of months picks the arrow and its absolute value the count; e.g. -1 taps
        // previous once and 0 taps nothing.
        for (int i = 0; i < Math.abs(months); i++) {
            tap(months > 0 ? R.id.calendar_fragment_img_next_month : R.id.calendar_fragment_img_previous_month);
        }
        tapText(day);
        tap(R.id.frg_search_tv_number_of_nights);
        // Nights rows are labelled with the number followed by a word, matched by withText's
        // prefix rule.
        tapText(nights + " شب");
        assertTrue(top() instanceof SearchFragment);
    }

    /** Waits for the results and returns how many rows the list shows. */
    private int results() {
        // Waits until the results fragment is on top and its list has an adapter. getItemCount
        // counts every row, not only the laid-out ones.
        TestSupport.waitFor(() -> top() instanceof SearchResult && top().getView().findViewById(R.id.frg_hotel_cities_recycler) != null
                && ((RecyclerView) top().getView().findViewById(R.id.frg_hotel_cities_recycler)).getAdapter() != null);
        return ((RecyclerView) top().getView().findViewById(R.id.frg_hotel_cities_recycler)).getAdapter().getItemCount();
    }

    private Fragment top() {
        // Idles first so pending fragment transactions are committed before the frame is read.
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.dashboard_frame);
    }

    private void tap(int id) {
        top().getView().findViewById(id).performClick();
        idle();
    }

    /** Taps the row or cell that shows the text (or the text and more after a space), scrolling the city list to it. */
    private void tapText(String text) {
        // Lays out the screen so RecyclerView rows exist before searching them.
        View root = laidOut();
        View view = withText(root, text);
        // Makes up to ten 300 px scrolls of the city list, laying out again after each, for cities
        // beyond the first screen.
        for (int i = 0; view == null && i < 10; i++) {
            ((RecyclerView) root.findViewById(R.id.recyclerView_select_city)).scrollBy(0, 300);
            view = withText(laidOut(), text);
        }
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    private View laidOut() {
        View root = top().getView();
        // An exact 1080x4000 px size lets lists create their rows without a real window.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return root;
    }

    private static View withText(View view, String text) {
        // Hidden views and everything under them are skipped.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            // An exact match, or a prefix followed by a space; e.g. "1" matches "1 ..." but not
            // "10".
            if (shown.equals(text) || shown.startsWith(text + " ")) return view;
        }
        // Searches depth-first and returns the first match in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static String fa(int number) {
        StringBuilder digits = new StringBuilder();
        // Shifts each ASCII digit into the Extended Arabic-Indic digits starting at '۰'; e.g. 12
        // becomes "۱۲".
        for (char c : String.valueOf(number).toCharArray()) digits.append((char) (c - '0' + '۰'));
        return digits.toString();
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
