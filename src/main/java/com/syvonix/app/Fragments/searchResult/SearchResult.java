/*
 * Shows the hotels of one city in a RecyclerView and lets the user re-sort, filter, switch between
 * grid and list layouts, open a map or open a hotel's details. init reads the fragment arguments
 * and picks one of two loading paths: a plain city list, or a date-based booking search that
 * arrives in pages. Every network callback turns its JSON array into HotelModel entries in the
 * shared allDataHotels list, then rebuilds the recycler through setListHotelCities. Sort and
 * filter results replace the list, while the list and booking loads append to it, and load-more
 * pages skip ids already present. A per-city banner dialog is shown a limited number of times,
 * counted through values kept in Application.
 */
package com.syvonix.app.Fragments.searchResult;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.syvonix.app.Activities.DetailActivity;
import com.syvonix.app.Activities.MainActivity;
import com.syvonix.app.Adapters.hotelCities.HotelCitiesAdapter;
import com.syvonix.app.Components.CustomButton;
import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.Components.RTLGridLayoutManager;
import com.syvonix.app.Components.dialog.DialogOffCode;
import com.syvonix.app.Core.Application;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.Core.CoreFragment;
import com.syvonix.app.DataModels.HotelModel;
import com.syvonix.app.Fragments.CitiesMapFragment;
import com.syvonix.app.Fragments.FilterFragment;
import com.syvonix.app.Fragments.SearchInnerFragment;
import com.syvonix.app.Fragments.SortFragment;
import com.syvonix.app.Network.OkHttp;
import com.syvonix.app.Network.RequestCallback;
import com.syvonix.app.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the sort and the filter callback interfaces so that choices made in those
 * screens come back here. All list state lives in the fields below and is redrawn by
 * setListHotelCities after each load.
 */
public class SearchResult extends CoreFragment implements View.OnClickListener,
        SortFragment.ISetSort, FilterFragment.ISetFilter {

    /**
     * Every view lookup goes through this root, so onCreateView must assign it before init runs.
     */
    private View rootView;
    /**
     * Assigned only in setListHotelCities, so it stays null until the first successful load. The
     * layout toggle touches it only when allDataHotels is non-empty, which happens only after that
     * method has run.
     */
    private RecyclerView vRcHotelCities;
    private HotelCitiesAdapter hotelCitiesAdapter;
    private String cityNameLocal;
    private SortFragment sortFragment;
    private ProgressBar vPbLoading;
    private FloatingActionButton vFbMap;
    private FilterFragment filterFragment;
    /**
     * Holds the raw hotels array from whichever request succeeded last. The map button sends it
     * on, so after a load-more it holds only the newest page, not every hotel shown.
     */
    private JSONArray jArrayData;
    /**
     * Five selection flags where index i stands for i+1 stars and the value 1 means selected.
     * setSortFilter sets it, and starStringMaker reads it when it builds the filter request.
     */
    private int[] starHotel;
    private int[] bedHotel;
    /**
     * The single list given to every adapter built here. setSortType and a non-empty filter result
     * clear it first, while the city-list and booking loads add to it.
     */
    private List<HotelModel> allDataHotels = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private ImageView vImgChangeViewIcon;
    /**
     * true selects a one-column LinearLayoutManager and false a two-column RTLGridLayoutManager.
     * It starts false, so results first appear as a grid.
     */
    private boolean isViewWithCatalog = false;
    private CustomTextView vTvToolbarTitle;
    /**
     * The literal string "null" selects the plain city list. Any other value selects the booking
     * search.
     */
    private String key;
    /**
     * Set only on the booking path. In plain-list mode it stays null, and the detail intent
     * carries null under KEY_SEARCH.
     */
    private String key_search;
    private String numberNights;
    private FrameLayout vFlLoadingLoadMore;
    private CustomButton vBtnLoadMore;
    /**
     * Paging offset returned by the booking endpoint and sent back as limitStart. The value "0"
     * means the server has no further page.
     */
    private String nextLimitStart;
    /**
     * Check-in date reused by each load-more request so that later pages match the first booking
     * query.
     */
    private String date;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view is attached later by the fragment
        // machinery rather than here.
        rootView = inflater.inflate(R.layout.frg_search_result, null);
        // init must run before showDialogBanner, because banner matching compares against
        // cityNameLocal, which init reads from the arguments.
        init();
        showDialogBanner();
        return rootView;
    }

    /**
     * Shows the city's banner dialog a limited number of times. Example: the banner id was never
     * stored (it reads "null") and the entry's repeat is "3", so the id is recorded and the count
     * set to 3. The dialog then shows and the count drops to 2. The next two visits match the
     * stored id, skip the reset and count down to 0. After that the dialog no longer shows, and a
     * count of "0" also blocks any reset.
     */
    private void showDialogBanner() {
        try {
            JSONObject jObjBanners = new JSONObject(Application.getInstance().getJsonBanners());
            if (jObjBanners.has("city")) {
                JSONArray jsonArray = jObjBanners.getJSONArray("city");
                for (int a = 0; a < jsonArray.length(); a++) {
                    JSONObject json = jsonArray.getJSONObject(a);
                    // Matches the banner's value against the city name case-insensitively, so
                    // "Tehran" and "TEHRAN" select the same entry.
                    if (json.getString("value").toUpperCase().equals(cityNameLocal.toUpperCase())) {
                        // The count is reset only when this banner is not the one already recorded
                        // and its stored count is missing or non-zero. This keeps an exhausted
                        // banner at zero even after another city's banner was recorded in between.
                        if (Application.getInstance().getBannerIdCity().equals("null") || !Application.getInstance().getBannerIdCity().equals(json.getString("id"))) {
                            if (Application.getInstance().getRepeatBannerCity(json.getString("id")) == null || !Application.getInstance().getRepeatBannerCity(json.getString("id")).equals("0")) {
                                Application.getInstance().setBannerIdCity(json.getString("id"));
                                Application.getInstance().setRepeatBannerCity(json.getString("id"), json.getString("repeat"));
                            }
                        }

                        // Shows the dialog with the entry's url, then stores the count minus one
                        // as a string.
                        if (Integer.valueOf(Application.getInstance().getRepeatBannerCity(json.getString("id"))) != 0) {
                            DialogOffCode dialogOffCode = new DialogOffCode(getContext(), json.getString("url"));
                            dialogOffCode.setDataDialog();
                            dialogOffCode.show();
                            Application.getInstance().setRepeatBannerCity(json.getString("id"), String.valueOf(Integer.valueOf(Application.getInstance().getRepeatBannerCity(json.getString("id"))) - 1));
                        }
                    }

                }
            }
        } catch (JSONException e) {
            // A malformed banner JSON only prints the stack trace. No dialog appears and the
            // fragment still opens.
            e.printStackTrace();
        }
    }

    /**
     * Reads the city name, search key, night count and date from the arguments, starts the
     * matching load, then wires the toolbar and button listeners. getArguments must be non-null
     * and must contain KEY_SEARCH, because key.equals is called on its value.
     */
    public void init() {
        vTvToolbarTitle = rootView.findViewById(R.id.toolbar_title);
        vPbLoading = rootView.findViewById(R.id.frg_hotel_cities_loading);
        cityNameLocal = getArguments().getString(Constant.KEY_CITY_NAME);
        key = getArguments().getString(Constant.KEY_SEARCH);
        // Compares against the string "null", not a null reference, so the caller must pass that
        // exact text to get the plain list.
        if (key.equals("null")) {
            getCitiesHotelList();
        } else {
            key_search = getArguments().getString(Constant.KEY_SEARCH);
            numberNights = getArguments().getString(Constant.KEY_NUMBER_NIGHTS);
            // Starts the first booking page with the selected date. The same value is stored in
            // date so that load-more requests repeat it.
            getCitiesHotelFromBooking(getArguments().getString(Constant.KEY_SEND_DATE_SELECTED));
            date = getArguments().getString(Constant.KEY_SEND_DATE_SELECTED);
        }
        // Toolbar title is the localized "hotels" string, a space, then the KEY_SEND_DATA_FRAGMENT
        // argument.
        vTvToolbarTitle.setText(getString(R.string.hotels) + " " + getArguments().getString(Constant.KEY_SEND_DATA_FRAGMENT));
        rootView.findViewById(R.id.frg_hotel_cities_filter_container).setOnClickListener(this);
        rootView.findViewById(R.id.frg_hotel_cities_sort_container).setOnClickListener(this);
        rootView.findViewById(R.id.frg_hotel_cities_change_view_container).setOnClickListener(this);
        rootView.findViewById(R.id.search_toolbar_search).setOnClickListener(this);
        rootView.findViewById(R.id.search_toolbar_img_back).setOnClickListener(this);
        vImgChangeViewIcon = rootView.findViewById(R.id.frg_hotel_cities_change_view_icon);
        // Sets the initial icon to ic_list while the grid is showing. The layout toggle swaps
        // between ic_list and ic_grid.
        vImgChangeViewIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_list));
        vFbMap = rootView.findViewById(R.id.frg_hotel_fab_map);
        vBtnLoadMore = rootView.findViewById(R.id.btn_load_more);
        vFlLoadingLoadMore = rootView.findViewById(R.id.fl_loading);
        vFbMap.setOnClickListener(this);
        vBtnLoadMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Requests the next page at nextLimitStart and swaps the button for a spinner. The
            // paging callback reverses that swap when the response arrives.
            case R.id.btn_load_more:
                getCitiesHotelFromBookingLimit(date, nextLimitStart);
                vBtnLoadMore.setVisibility(View.GONE);
                vFlLoadingLoadMore.setVisibility(View.VISIBLE);

                break;
            case R.id.frg_hotel_cities_change_view_container:
                // The flag flips even while the list is empty, so a later load uses the new
                // layout. The icon, however, changes only inside the non-empty branch below.
                isViewWithCatalog = !isViewWithCatalog;
                if (!allDataHotels.isEmpty()) {
                    vRcHotelCities.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));

                    vImgChangeViewIcon.setImageDrawable(isViewWithCatalog ? ContextCompat.getDrawable(getContext(), R.drawable.ic_grid) : ContextCompat.getDrawable(getContext(), R.drawable.ic_list));
                    // The 200 ms delay lets the fade_out animation play before the layout manager
                    // and adapter are swapped and fade_in_list_hotels starts. The adapter built
                    // here is not stored in hotelCitiesAdapter.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            vRcHotelCities.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_list_hotels));
                            // Catalog mode gives one column per row, and the other mode gives a
                            // two-column RTL grid, which matches setListHotelCities.
                            vRcHotelCities.setLayoutManager(isViewWithCatalog ? new LinearLayoutManager(getContext()) : new RTLGridLayoutManager(getContext(), 2));
                            vRcHotelCities.setAdapter(new HotelCitiesAdapter(allDataHotels, isViewWithCatalog) {
                                @Override
                                public void onItemSelected(int id, String name) {
                                    // Opens the detail screen with the hotel id, city, search key
                                    // and night count, the same extras the adapter in
                                    // setListHotelCities sends.
                                    Intent intent = new Intent(getContext(), DetailActivity.class);
                                    intent.putExtra(Constant.KEY_SEND_DATA_HOTEL_ID, id);
                                    intent.putExtra(Constant.KEY_CITY_NAME, cityNameLocal);
                                    intent.putExtra(Constant.KEY_SEARCH, key_search);
                                    intent.putExtra(Constant.KEY_NUMBER_NIGHTS, numberNights);
                                    startActivity(intent);
                                }

                                @Override
                                public void onEmpty() {

                                }

                                @Override
                                public void onNotEmpty() {

                                }
                            });
                        }
                    }, 200);
                }
                break;
            case R.id.frg_hotel_cities_filter_container:
                filterFragment = new FilterFragment();
                filterFragment.setISetFilter(this);
                ((MainActivity) getActivity()).addFragment_in_fragment(new FilterFragment(), R.id.dashboard_frame, true);
                break;
            case R.id.frg_hotel_cities_sort_container:
                ((MainActivity) getActivity()).addFragment_in_fragment(new SortFragment(), R.id.dashboard_frame, true);
                sortFragment = new SortFragment();
                sortFragment.setISortType(this);

                break;
            case R.id.frg_hotel_fab_map:
                // Hands the map fragment the latest raw hotels array as a JSON string, together
                // with the city name, and pushes it onto dashboard_frame.
                CitiesMapFragment fragment = new CitiesMapFragment();
                Bundle bundle = new Bundle();
                bundle.putString(Constant.KEY_SEND_LOCATIONS, jArrayData.toString());
                bundle.putString(Constant.KEY_CITY_NAME, cityNameLocal);
                fragment.setArguments(bundle);
                ((MainActivity) getActivity()).addFragment(fragment, R.id.dashboard_frame, true);
                break;

            case R.id.search_toolbar_img_back:
                // Pops this fragment off the back stack.
                getFragmentManager().popBackStack();
                break;
            case R.id.search_toolbar_search:
                ((MainActivity) getActivity()).addFragment(new SearchInnerFragment(), R.id.dashboard_frame, true);
                break;
        }
    }

    /**
     * Always called with the allDataHotels field itself. It finds the recycler, attaches a scroll
     * listener, picks the layout from isViewWithCatalog and installs a fresh adapter over the
     * list.
     */
    private void setListHotelCities(List<HotelModel> allDataHotels) {
        vRcHotelCities = rootView.findViewById(R.id.frg_hotel_cities_recycler);
        vRcHotelCities.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A positive dy means scrolling down, which slides the map button 250 px down. Any
                // other dy, including 0, moves it back to its resting position.
                if (dy > 0)//check for scroll down
                {
                    vFbMap.animate().translationY(250);
                } else {
                    vFbMap.animate().translationY(0);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        if (isViewWithCatalog) {
            layoutManager = new LinearLayoutManager(getContext());
            vRcHotelCities.setLayoutManager(layoutManager);
        } else {
            vRcHotelCities.setLayoutManager(new RTLGridLayoutManager(getContext(), 2));
        }

        // Item clicks start DetailActivity with the hotel id and the current city, search key and
        // night count. onEmpty and onNotEmpty do nothing here.
        hotelCitiesAdapter = new HotelCitiesAdapter(allDataHotels, isViewWithCatalog) {
            @Override
            public void onItemSelected(int id, String name) {
                Intent intent = new Intent(getContext(), DetailActivity.class);
                intent.putExtra(Constant.KEY_SEND_DATA_HOTEL_ID, id);
                intent.putExtra(Constant.KEY_CITY_NAME, cityNameLocal);
                intent.putExtra(Constant.KEY_SEARCH, key_search);
                intent.putExtra(Constant.KEY_NUMBER_NIGHTS, numberNights);
                startActivity(intent);
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onNotEmpty() {

            }
        };
        vRcHotelCities.setAdapter(hotelCitiesAdapter);
        // Jumps to the last index, so a list of 20 hotels lands on position 19. After a load-more
        // page is appended, this shows the newest entries.
        vRcHotelCities.scrollToPosition(this.allDataHotels.size() - 1);
    }

    /**
     * Called by SortFragment with the chosen order. It posts the city and indexType as the "type"
     * parameter to the sort endpoint while a loading dialog is shown.
     */
    @Override
    public void setSortType(int indexType) {
        OkHttp.post(Constant.MAIN_LINK + Constant.TOKEN + Constant.TYPE_REQUEST + "/appcityHotelsSort")
                .setCallbacks(new RequestCallback() {
                    @Override
                    public void onError(String message) {
                    }

                    @Override
                    public void onInternetNotConnected(String message) {

                    }

                    @Override
                    public void onSuccess(JSONArray jsonArray) throws JSONException {
                        // Hides the progress bar and the map button and keeps the raw array for
                        // the map screen.
                        jArrayData = jsonArray;
                        vPbLoading.setVisibility(View.GONE);
                        vFbMap.setVisibility(View.GONE);
                        // Clears the list before rebuilding it, so the server's sorted order
                        // replaces the current entries instead of being appended to them.
                        allDataHotels.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject jsonChild = jsonArray.getJSONObject(i);
                                // Entries whose "sort" field is "0" are skipped. Entries without
                                // that field are kept.
                                if (jsonChild.has("sort")) {
                                    if (jsonChild.getString("sort").equals("0")) {
                                        continue;
                                    }
                                }

                                HotelModel model = new HotelModel();
                                // The display name joins category and nameFa with one space. For
                                // example, category "Hotel" and nameFa "Azadi" give "Hotel Azadi".
                                model.setHotelName(jsonChild.getString("category") + " " + jsonChild.getString("nameFa"));
                                model.setHotelId(jsonChild.getString("id"));
                                // This endpoint and filterHotels read the picture from "image".
                                // The city-list and booking responses use "images".
                                model.setHotelPicture(jsonChild.getString("image"));
                                model.setHotelStar((jsonChild.getString("star")));
                                model.setHotelAddress(jsonChild.getString("address"));
                                // A present discount that is neither "0" after trimming nor empty
                                // marks the hotel as discounted, with the "%" removed, so "15%"
                                // becomes "15". When the key is absent, setOff is not called and
                                // the model keeps its default.
                                if (jsonChild.has("discount"))
                                    if (!jsonChild.getString("discount").trim().equals("0") && !jsonChild.getString("discount").equals("")) {
                                        model.setOff(true);
                                        model.setOffPercent(jsonChild.getString("discount").replace("%", ""));
                                    } else {
                                        model.setOff(false);
                                    }

                                // A missing price becomes an empty start price instead of
                                // throwing.
                                if (jsonChild.has("price")) {
                                    model.setStartPrice(jsonChild.getString("price"));
                                } else {
                                    model.setStartPrice("");
                                }
                                allDataHotels.add(model);
                            } catch (Exception e) {

                                // A failure on one entry shows its message in a toast and moves on
                                // to the next entry, so the other hotels still load.
                                Toast.makeText(getContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        setListHotelCities(allDataHotels);
                    }


                    @Override
                    public void onSuccessString(JSONObject jsonObject) throws JSONException {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete() {

                    }
                }).hasLoading(getContext(), "درحال جستجو کردن ...")
                .addParam("city", cityNameLocal)
                .addParam("type", String.valueOf(indexType))
                .send();
    }

    /**
     * Loads the city's hotels with no date by appending the city name to the HOTEL_LOAD path. It
     * appends to allDataHotels without clearing it first.
     */
    private void getCitiesHotelList() {

        OkHttp.get(Constant.MAIN_LINK
                + Constant.TOKEN
                + Constant.TYPE_REQUEST
                + Constant.HOTEL_LOAD
                + cityNameLocal)
                .setCallbacks(new RequestCallback() {
                    @Override
                    public void onError(String message) {
                        // On a request error, shows the message and leaves the screen by popping
                        // the back stack.
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        getFragmentManager().popBackStack();
                    }

                    @Override
                    public void onInternetNotConnected(String message) {

                    }

                    @Override
                    public void onSuccess(JSONArray jsonArray) throws JSONException {
                        jArrayData = jsonArray;
                        vPbLoading.setVisibility(View.GONE);
                        vFbMap.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject jsonChild = jsonArray.getJSONObject(i);
                                if (jsonChild.has("sort")) {
                                    if (jsonChild.getString("sort").equals("0")) {
                                        continue;
                                    }
                                }

                                HotelModel model = new HotelModel();
                                model.setHotelName(jsonChild.getString("category") + " " + jsonChild.getString("nameFa"));
                                model.setHotelId(jsonChild.getString("id"));
                                model.setHotelPicture(jsonChild.getString("images"));
                                model.setHotelStar((jsonChild.getString("star")));
                                model.setHotelAddress(jsonChild.getString("address"));

                                if (jsonChild.has("discount"))
                                    if (!jsonChild.getString("discount").trim().equals("0") && !jsonChild.getString("discount").equals("")) {
                                        model.setOff(true);
                                        // Unlike the sort and booking paths, the discount is
                                        // stored as received, so a "%" sign stays in the percent
                                        // text.
                                        model.setOffPercent(jsonChild.getString("discount"));

                                    } else {
                                        model.setOff(false);
                                    }

                                if (jsonChild.has("price")) {
                                    model.setStartPrice(jsonChild.getString("price"));
                                } else {
                                    model.setStartPrice("");
                                }

                                allDataHotels.add(model);
                            } catch (Exception e) {

                                Toast.makeText(getContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        setListHotelCities(allDataHotels);
                    }

                    @Override
                    public void onSuccessString(JSONObject jsonObject) throws JSONException {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete() {

                    }
                })
                .send();
    }

    /**
     * Fetches a further booking page from limitStart. The response is an object whose "hotels"
     * array and "nextLimitStart" are read in onSuccessString; onSuccess is left empty.
     */
    private void getCitiesHotelFromBookingLimit(String date, String limitStart) {
        OkHttp.get(Constant.MAIN_LINK
                + Constant.TOKEN
                + Constant.TYPE_REQUEST
                + "/appbookingProcess?city="
                + cityNameLocal
                + "&inDate="
                + date
                + "&limitStart="
                + limitStart)
                .setCallbacks(new RequestCallback() {
                    @Override
                    public void onError(String message) {
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        getFragmentManager().popBackStack();
                    }

                    @Override
                    public void onInternetNotConnected(String message) {

                    }

                    @Override
                    public void onSuccess(JSONArray jsonArray) throws JSONException {

                    }

                    @Override
                    public void onSuccessString(JSONObject jsonObject) throws JSONException {
                        // Restores the load-more button and hides the spinner that onClick showed.
                        vBtnLoadMore.setVisibility(View.VISIBLE);
                        vFlLoadingLoadMore.setVisibility(View.GONE);
                        JSONArray jsonArray = jsonObject.getJSONArray("hotels");
                        jArrayData = jsonArray;
                        nextLimitStart = jsonObject.getString("nextLimitStart");
                        // "0" means this was the final page, so the button is hidden again and a
                        // toast says there are no more hotels to add.
                        if (jsonObject.getString("nextLimitStart").equals("0")) {
                            vBtnLoadMore.setVisibility(View.GONE);
                            Toast.makeText(getContext(), "هتلی برای اضافه کردن وجود ندارد", Toast.LENGTH_SHORT).show();
                        }
                        // An empty page shows a toast and pops the fragment. The code after this
                        // still runs, with zero items to add.
                        if (jsonArray.length() == 0) {
                            Toast.makeText(getContext(), "لطفا مقادیر ورودی را بررسی نمایید.", Toast.LENGTH_SHORT).show();
                            getFragmentManager().popBackStack();
                        }
                        vPbLoading.setVisibility(View.GONE);
                        vFbMap.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject jsonChild = jsonArray.getJSONObject(i);
                                if (jsonChild.has("sort")) {
                                    if (jsonChild.getString("sort").equals("0")) {
                                        continue;
                                    }
                                }
                                // Scans the whole current list for a matching id; |= keeps the
                                // result true once any id matches. Example: ids 7 and 9 are shown
                                // and the page holds 9 and 12, so only 12 is added.
                                boolean isAdded = false;
                                for (HotelModel hotel : allDataHotels)
                                    isAdded |= hotel.getHotelId().equals(jsonChild.getString("id"));
                                if (!isAdded) {
                                    HotelModel model = new HotelModel();
                                    model.setHotelName(jsonChild.getString("category") + " " + jsonChild.getString("nameFa"));
                                    model.setHotelId(jsonChild.getString("id"));
                                    model.setHotelPicture(jsonChild.getString("images"));
                                    model.setHotelStar((jsonChild.getString("star")));
                                    model.setHotelAddress(jsonChild.getString("address"));

                                    if (jsonChild.has("discount"))
                                        if (!jsonChild.getString("discount").trim().equals("0") && !jsonChild.getString("discount").equals("")) {
                                            model.setOff(true);
                                            model.setOffPercent(jsonChild.getString("discount").replace("%", ""));
                                        } else {
                                            model.setOff(false);
                                        }

                                    if (jsonChild.has("price")) {
                                        model.setStartPrice(jsonChild.getString("price"));
                                    } else {
                                        model.setStartPrice("");
                                    }
                                    allDataHotels.add(model);
                                }
                            } catch (Exception e) {

                                Toast.makeText(getContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Rebuilds the adapter over the combined list. The scroll in
                        // setListHotelCities then moves to the end, where the new hotels are.
                        setListHotelCities(allDataHotels);
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete() {

                    }
                })
                .send();
    }

    /**
     * Loads the first booking page for the city and date. The response object carries the "hotels"
     * array and the offset for the next page.
     */
    private void getCitiesHotelFromBooking(String date) {
        OkHttp.get(Constant.MAIN_LINK
                + Constant.TOKEN
                + Constant.TYPE_REQUEST
                + "/appbookingProcess?city="
                + cityNameLocal
                + "&inDate="
                + date)
                .setCallbacks(new RequestCallback() {
                    @Override
                    public void onError(String message) {
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        getFragmentManager().popBackStack();
                    }

                    @Override
                    public void onInternetNotConnected(String message) {

                    }

                    @Override
                    public void onSuccess(JSONArray jsonArray) throws JSONException {

                    }

                    @Override
                    public void onSuccessString(JSONObject jsonObject) throws JSONException {
                        // The load-more button is shown on every first page. The "0" end marker is
                        // only checked by the paging callback.
                        vBtnLoadMore.setVisibility(View.VISIBLE);
                        JSONArray jsonArray = jsonObject.getJSONArray("hotels");
                        jArrayData = jsonArray;
                        nextLimitStart = jsonObject.getString("nextLimitStart");
                        // No hotels for this city and date shows a toast asking the user to check
                        // the inputs, then pops the fragment.
                        if (jsonArray.length() == 0) {
                            Toast.makeText(getContext(), "لطفا مقادیر ورودی را بررسی نمایید.", Toast.LENGTH_SHORT).show();
                            getFragmentManager().popBackStack();
                        }
                        vPbLoading.setVisibility(View.GONE);
                        vFbMap.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject jsonChild = jsonArray.getJSONObject(i);
                                if (jsonChild.has("sort")) {
                                    if (jsonChild.getString("sort").equals("0")) {
                                        continue;
                                    }
                                }

                                HotelModel model = new HotelModel();
                                model.setHotelName(jsonChild.getString("category") + " " + jsonChild.getString("nameFa"));
                                model.setHotelId(jsonChild.getString("id"));
                                model.setHotelPicture(jsonChild.getString("images"));
                                model.setHotelStar((jsonChild.getString("star")));
                                model.setHotelAddress(jsonChild.getString("address"));

                                if (jsonChild.has("discount"))
                                    if (!jsonChild.getString("discount").trim().equals("0") && !jsonChild.getString("discount").equals("")) {
                                        model.setOff(true);
                                        model.setOffPercent(jsonChild.getString("discount").replace("%", ""));
                                    } else {
                                        model.setOff(false);
                                    }

                                if (jsonChild.has("price")) {
                                    model.setStartPrice(jsonChild.getString("price"));
                                } else {
                                    model.setStartPrice("");
                                }

                                allDataHotels.add(model);
                            } catch (Exception e) {

                                Toast.makeText(getContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        setListHotelCities(allDataHotels);
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete() {

                    }
                })
                .send();
    }

    /**
     * Called by FilterFragment. It stores the star and bed flag arrays for the string builders,
     * then passes maxPrice first, matching filterHotels' parameter order.
     */
    @Override
    public void setSortFilter(int[] starCount, int[] bedCount, int minPrice, int maxPrice) {
        starHotel = starCount;
        bedHotel = bedCount;
        filterHotels(maxPrice, minPrice);
    }

    /**
     * Posts the city, the price range and the comma-joined star and bed choices to FILTER_HOTELS.
     * starHotel and bedHotel must already be set, since both builders index them.
     */
    public void filterHotels(int maxPrice, int minPrice) {

        OkHttp.post(Constant.FILTER_HOTELS)
                .setCallbacks(new RequestCallback() {
                    @Override
                    public void onError(String message) {

                    }

                    @Override
                    public void onInternetNotConnected(String message) {

                    }

                    @Override
                    public void onSuccess(JSONArray jsonArray) throws JSONException {
                        // With no match, a toast explains that nothing was found and the current
                        // list stays on screen unchanged.
                        if (jsonArray.length() == 0) {
                            Toast.makeText(getContext(), "متاسفانه هتلی با این شاخص ها پیدا نشد  ", Toast.LENGTH_SHORT).show();
                        } else {
                            allDataHotels.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Fetched outside the try, so an entry that is not a JSON object
                                // escapes onSuccess as a JSONException instead of showing the
                                // per-item toast.
                                JSONObject jsonChild = jsonArray.getJSONObject(i);
                                try {
                                    if (jsonChild.has("sort")) {
                                        if (jsonChild.getString("sort").equals("0")) {
                                            continue;
                                        }
                                    }
                                    HotelModel model = new HotelModel();
                                    model.setHotelName(jsonChild.getString("category") + " " + jsonChild.getString("nameFa"));
                                    model.setHotelId(jsonChild.getString("id"));
                                    model.setHotelPicture(jsonChild.getString("image"));
                                    model.setHotelStar((jsonChild.getString("star")));
                                    model.setHotelAddress(jsonChild.getString("address"));
                                    if (jsonChild.has("discount"))
                                        if (!jsonChild.getString("discount").trim().equals("0") && !jsonChild.getString("discount").equals("")) {
                                            model.setOff(true);
                                            model.setOffPercent(jsonChild.getString("discount"));
                                        } else {
                                            model.setOff(false);
                                        }
                                    // Unlike the other loaders, price is read without a has check.
                                    // An entry missing it throws, is caught below, and is dropped
                                    // with a toast.
                                    model.setStartPrice(jsonChild.getString("price"));
                                    allDataHotels.add(model);
                                } catch (Exception e) {

                                    Toast.makeText(getContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                            setListHotelCities(allDataHotels);
                        }

                    }


                    @Override
                    public void onSuccessString(JSONObject jsonObject) throws JSONException {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete() {

                    }
                }).hasLoading(getContext(), "درحال جستجو کردن ...")
                .addParam("city", cityNameLocal)
                .addParam("minPrice", String.valueOf(minPrice))
                .addParam("star", starStringMaker())
                .addParam("bed", bedStringMaker())
                .addParam("maxPrice", String.valueOf(maxPrice))
                .send();

    }

    /**
     * Builds the star list from the five flags, each followed by a comma except 5. Example:
     * {0,1,0,1,0} gives "2,4," and {0,0,0,0,1} gives "5". When no flag is set, all five values
     * "1,2,3,4,5" are sent.
     */
    private String starStringMaker() {
        String stars = "";
        if (starHotel[0] == 1) {
            stars = "1,";
        }
        if (starHotel[1] == 1) {
            stars += "2,";
        }
        if (starHotel[2] == 1) {
            stars += "3,";
        }
        if (starHotel[3] == 1) {
            stars += "4,";
        }
        if (starHotel[4] == 1) {
            stars += "5";
        }
        if (stars.equals("")) {
            return "1,2,3,4,5";
        } else {
            return stars;
        }
    }

    /**
     * Same scheme as starStringMaker for the bed counts. Example: {1,0,1,0,0} gives "1,3,", and an
     * all-zero array gives "1,2,3,4,5".
     */
    private String bedStringMaker() {
        String beds = "";
        if (bedHotel[0] == 1) {
            beds = "1,";
        }
        if (bedHotel[1] == 1) {
            beds += "2,";
        }
        if (bedHotel[2] == 1) {
            beds += "3,";
        }
        if (bedHotel[3] == 1) {
            beds += "4,";
        }
        if (bedHotel[4] == 1) {
            beds += "5";
        }
        if (beds.equals("")) {
            return "1,2,3,4,5";
        } else {
            return beds;
        }
    }

    /**
     * Item decoration that pads every side of each item by the same number of pixels, so two
     * neighbouring items end up 2×space apart.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.top = space;
            outRect.bottom = space;
        }
    }
}
