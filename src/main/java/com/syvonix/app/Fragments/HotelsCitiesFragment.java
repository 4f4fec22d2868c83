/*
 * Shows a city's hotels as a two-column grid or a one-column list, and lets the user sort, filter,
 * open a map, search, or open a hotel's detail screen. onCreateView inflates the layout and then
 * init reads the arguments and starts one of two loaders: the plain city list or the date-based
 * booking request. The two loaders, the sort request and the filter request all turn returned JSON
 * objects into HotelModel entries in the shared allDataHotels list and pass that list to
 * setListHotelCities, which sets up the RecyclerView and its adapter. The loaders and the sort
 * request also keep the raw array in jArrayData for the map screen; filter results do not replace
 * it. The sort and filter screens report their choices back through the ISetSort and ISetFilter
 * callbacks this fragment implements.
 */
package com.syvonix.app.Fragments;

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
import android.widget.ImageView;
import android.widget.Toast;

import com.syvonix.app.Activities.DetailActivity;
import com.syvonix.app.Activities.MainActivity;
import com.syvonix.app.Activities.UrlDetectorActivity;
import com.syvonix.app.Adapters.hotelCities.HotelCitiesAdapter;
import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.Components.RTLGridLayoutManager;
import com.syvonix.app.Components.dialog.DialogOffCode;
import com.syvonix.app.Core.Application;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.Core.CoreFragment;
import com.syvonix.app.DataModels.HotelModel;
import com.syvonix.app.Network.OkHttp;
import com.syvonix.app.Network.RequestCallback;
import com.syvonix.app.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on its own toolbar and control views, and receives a chosen sort type through
 * setSortType and chosen filter values through setSortFilter.
 */
public class HotelsCitiesFragment extends CoreFragment implements View.OnClickListener, SortFragment.ISetSort, FilterFragment.ISetFilter {

    /**
     * Map button; the success callbacks make it visible, and the scroll listener slides it down or
     * back.
     */
    private FloatingActionButton vFbMap;
    /**
     * Assigned only in setListHotelCities, so it is null until a load has succeeded; the layout
     * toggle checks that allDataHotels is not empty before touching it.
     */
    private RecyclerView vRcHotelCities;
    private View rootView;
    private CustomTextView vTvToolbarTitle;
    private CircularProgressView vPbLoading;
    private SortFragment sortFragment;
    private String cityNameLocal;
    /**
     * Raw JSON of the last successful list, booking or sort response; the map button passes it to
     * the map screen as a string.
     */
    private JSONArray jArrayData;
    /**
     * The one list every adapter here is built over; the loaders, sort and filter change it in
     * place rather than replacing it.
     */
    private List<HotelModel> allDataHotels = new ArrayList<>();
    private HotelCitiesAdapter hotelCitiesAdapter;
    /**
     * True selects the one-column LinearLayoutManager with the ic_grid icon; false selects the
     * two-column RTLGridLayoutManager with ic_list.
     */
    private boolean isViewWithCatalog = false;
    private FilterFragment filterFragment;
    /**
     * Five-slot flag arrays from the filter screen: index i holds 1 when rating or bed count i+1
     * is chosen. setSortFilter sets them before filterHotels reads them through the string makers.
     */
    private int[] starHotel,bedHotel;
    private ImageView vImgChangeViewIcon;
    /**
     * key decides which loader init starts; key_search and numberNights are filled only on the
     * booking path.
     */
    private String key,numberNights,key_search;
    /**
     * The value "url" means the host is UrlDetectorActivity; any other value means MainActivity,
     * which decides the cast used when opening sort and filter.
     */
    private String comeFromWhere;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_hotels_cities, null);
        // init must run before showDialogBanner, because the banner lookup compares against
        // cityNameLocal, which init reads from the arguments.
        init();
        showDialogBanner();
        return rootView;
    }

    public void init() {
        vTvToolbarTitle = rootView.findViewById(R.id.toolbar_title);
        vPbLoading = rootView.findViewById(R.id.frg_hotel_cities_loading);

        // The arguments bundle is required; key is compared with equals just below, so KEY_SEARCH
        // must also be present.
        cityNameLocal = getArguments().getString(Constant.KEY_CITY_NAME);
        comeFromWhere = getArguments().getString(Constant.KEY_SEND_ACTIVITY);
        key = getArguments().getString(Constant.KEY_SEARCH);

        // This checks for the literal text "null", not a null reference. That text selects the
        // plain city list; any other value selects the booking request for the date in
        // KEY_SEND_DATE_SELECTED.
        if (key.equals("null")){
            getCitiesHotelList();
        }else {
            // These two values are forwarded to the detail screen by the adapters built in
            // setListHotelCities and on a layout toggle. On the plain city-list path they stay null.
            key_search = getArguments().getString(Constant.KEY_SEARCH);
            numberNights = getArguments().getString(Constant.KEY_NUMBER_NIGHTS);
            getCitiesHotelFromBooking(getArguments().getString(Constant.KEY_SEND_DATE_SELECTED));
        }

        // A first title from KEY_SEND_DATA_FRAGMENT; on the plain-list path getCitiesHotelList
        // later replaces it with the first hotel's cityNameFa.
        vTvToolbarTitle.setText(getString(R.string.hotels) + " " + getArguments().getString(Constant.KEY_SEND_DATA_FRAGMENT));
        rootView.findViewById(R.id.frg_hotel_cities_filter_container).setOnClickListener(this);
        rootView.findViewById(R.id.frg_hotel_cities_sort_container).setOnClickListener(this);
        rootView.findViewById(R.id.frg_hotel_cities_change_view_container).setOnClickListener(this);
        rootView.findViewById(R.id.search_toolbar_search).setOnClickListener(this);
        rootView.findViewById(R.id.search_toolbar_img_back).setOnClickListener(this);
        vImgChangeViewIcon = rootView.findViewById(R.id.frg_hotel_cities_change_view_icon);
        // The starting icon matches the default grid mode, where isViewWithCatalog is false.
        vImgChangeViewIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_list));

        vFbMap = rootView.findViewById(R.id.frg_hotel_fab_map);
        vFbMap.setOnClickListener(this);
    }

    // Shows the city's banner dialog while its remaining repeat count is above zero
    private void showDialogBanner() {
        try {
            // The banners JSON is an object whose optional "city" array holds entries with value,
            // id, url and repeat fields.
            JSONObject jObject = new JSONObject(Application.getInstance().getJsonBanners());
            if (jObject.has("city")) {
                JSONArray jsonArray = jObject.getJSONArray("city");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject ob = jsonArray.getJSONObject(i);
                    // Matching ignores case, so a banner value of "Paris" matches a cityNameLocal
                    // of "PARIS".
                    if (ob.getString("value").toUpperCase().equals(cityNameLocal.toUpperCase())) {
                        // The counter is loaded from "repeat" only when the stored banner id is
                        // "null" or belongs to another banner, and only if this banner's stored
                        // counter is missing or not "0". So a banner that has used up its showings
                        // is never recharged, even after another banner took over the stored id.
                        if (Application.getInstance().getBannerIdCity().equals("null") || !Application.getInstance().getBannerIdCity().equals(ob.getString("id"))) {
                            if (Application.getInstance().getRepeatBannerCity(ob.getString("id")) == null || !Application.getInstance().getRepeatBannerCity(ob.getString("id")).equals("0")) {
                                Application.getInstance().setBannerIdCity(ob.getString("id"));
                                Application.getInstance().setRepeatBannerCity(ob.getString("id"), ob.getString("repeat"));
                            }
                        }
                        // Worked trace with repeat "3": on the first visit the stored id differs
                        // and the counter is null, so the counter becomes "3"; the dialog shows
                        // and the counter drops to "2". Later visits with the same stored id skip
                        // the reload, show the dialog, and count down to "1" and then "0". After
                        // that the banner is never shown again.
                        if (Integer.valueOf(Application.getInstance().getRepeatBannerCity(ob.getString("id"))) != 0) {
                            DialogOffCode dialogOffCode = new DialogOffCode(getContext(), ob.getString("url"));
                            dialogOffCode.setDataDialog();
                            dialogOffCode.show();
                            // The decremented counter is stored back as a string, because the
                            // Application store keeps repeat counts as strings.
                            Application.getInstance().setRepeatBannerCity(ob.getString("id"), String.valueOf(Integer.valueOf(Application.getInstance().getRepeatBannerCity(ob.getString("id"))) - 1));

                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed banners JSON is only logged; the screen loads without a banner.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frg_hotel_cities_change_view_container:

                // The flag flips even when the list is empty, so setListHotelCities applies the
                // chosen mode once data arrives.
                isViewWithCatalog = !isViewWithCatalog;

                if (!allDataHotels.isEmpty()) {
                    // The fade-out runs first, and the layout manager and adapter are swapped in
                    // the posted Runnable 200 ms later, so the change happens while the list is
                    // faded out.
                    vRcHotelCities.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
                    vImgChangeViewIcon.setImageDrawable(isViewWithCatalog ? ContextCompat.getDrawable(getContext(), R.drawable.ic_grid) : ContextCompat.getDrawable(getContext(), R.drawable.ic_list));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            vRcHotelCities.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_list_hotels));
                            // A new adapter is built as well, because HotelCitiesAdapter receives
                            // the layout mode in its constructor; it still wraps the same
                            // allDataHotels list.
                            vRcHotelCities.setLayoutManager(isViewWithCatalog ? new LinearLayoutManager(getContext()) : new RTLGridLayoutManager(getContext(), 2));
                            vRcHotelCities.setAdapter(new HotelCitiesAdapter(allDataHotels, isViewWithCatalog) {

                                @Override
                                public void onItemSelected(int hotelId, String cityNameEnglish) {
                                    // Starts the detail screen with the same extras as the adapter
                                    // in setListHotelCities; key_search and numberNights are null
                                    // on the plain city-list path.
                                    Intent detailHotelCities = new Intent(getContext(), DetailActivity.class);
                                    detailHotelCities.putExtra(Constant.KEY_SEND_DATA_HOTEL_ID, hotelId);
                                    detailHotelCities.putExtra(Constant.KEY_CITY_NAME, cityNameLocal);
                                    detailHotelCities.putExtra(Constant.KEY_SEARCH, key_search);
                                    detailHotelCities.putExtra(Constant.KEY_NUMBER_NIGHTS, numberNights);
                                    startActivity(detailHotelCities);
                                }

                                @Override
                                public void onNotEmpty() {

                                }

                                @Override
                                public void onEmpty() {

                                }
                            });

                        }
                    }, 200);
                }
                break;
            case R.id.frg_hotel_cities_filter_container:
                // comeFromWhere picks which activity class getActivity is cast to before the
                // filter screen is added to dashboard_frame.
                if (comeFromWhere.equals("url")){
                    filterFragment=new FilterFragment();
                    filterFragment.setISetFilter(this);
                    ((UrlDetectorActivity) getActivity()).addFragment_in_fragment(new FilterFragment() ,R.id.dashboard_frame,true);
                }else {
                    filterFragment=new FilterFragment();
                    filterFragment.setISetFilter(this);
                    ((MainActivity) getActivity()).addFragment_in_fragment(new FilterFragment() ,R.id.dashboard_frame,true);
                }
                break;
            case R.id.frg_hotel_cities_sort_container:
                // Same host choice as for the filter screen, here for the sort screen.
                if (comeFromWhere.equals("url")){
                    ((UrlDetectorActivity) getActivity()).addFragment_in_fragment(new SortFragment() ,R.id.dashboard_frame,true);
                    sortFragment = new SortFragment();
                    sortFragment.setISortType(this);
                }else {
                    ((MainActivity) getActivity()).addFragment_in_fragment(new SortFragment(),R.id.dashboard_frame,true);
                    sortFragment = new SortFragment();
                    sortFragment.setISortType(this);
                }
                break;

            case R.id.frg_hotel_fab_map:
                // The map screen receives every location from jArrayData as a JSON string, plus
                // the city name.
                CitiesMapFragment citiesMapFragment = new CitiesMapFragment();
                Bundle b = new Bundle();
                b.putString(Constant.KEY_SEND_LOCATIONS, jArrayData.toString());
                b.putString(Constant.KEY_CITY_NAME,cityNameLocal);
                citiesMapFragment.setArguments(b);
                ((com.syvonix.app.Core.Activity) getActivity()).addFragment(citiesMapFragment, R.id.dashboard_frame, true);
                break;

            case R.id.search_toolbar_img_back:
                // Leaves this screen by popping the fragment back stack.
                getFragmentManager().popBackStack();
                break;

            case R.id.search_toolbar_search:
                ((com.syvonix.app.Core.Activity) getActivity()).addFragment(new SearchInnerFragment(), R.id.dashboard_frame, true);
                break;
        }
    }

    /**
     * Adds the same margin on all four sides of each item. With space 8, two neighbouring items
     * end up 16 apart (8 from each) and edge items sit 8 from the border.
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

    /**
     * Every call site passes allDataHotels. The RecyclerView is looked up again on each call, and
     * a scroll listener and a new adapter are attached each time.
     */
    private void setListHotelCities(List<HotelModel> allDataHotels) {
        vRcHotelCities = rootView.findViewById(R.id.frg_hotel_cities_recycler);
        vRcHotelCities.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling down (dy > 0) slides the map button 250 pixels down; scrolling up, or
                // a call with dy of 0, brings it back to its place.
                if (dy > 0){
                    vFbMap.animate().translationY(250);
                }
                else {
                    vFbMap.animate().translationY(0);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The layout and the icon follow isViewWithCatalog at build time, so a toggle made before
        // the data arrives still takes effect here.
        if (isViewWithCatalog) {
            vRcHotelCities.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            vRcHotelCities.setLayoutManager(new RTLGridLayoutManager(getContext(), 2));
        }
        // Resets the toggle icon so that it matches the layout mode just applied.
        vImgChangeViewIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), isViewWithCatalog ? R.drawable.ic_grid : R.drawable.ic_list));
        // The adapter is kept in hotelCitiesAdapter; its empty and non-empty callbacks do nothing
        // here.
        hotelCitiesAdapter = new HotelCitiesAdapter(allDataHotels, isViewWithCatalog) {
            @Override
            public void onItemSelected(int hotelId, String cityNameEnglish) {
                Intent detailHotelCities = new Intent(getContext(), DetailActivity.class);
                detailHotelCities.putExtra(Constant.KEY_SEND_DATA_HOTEL_ID, hotelId);
                detailHotelCities.putExtra(Constant.KEY_CITY_NAME, cityNameLocal);
                detailHotelCities.putExtra(Constant.KEY_SEARCH,key_search);
                detailHotelCities.putExtra(Constant.KEY_NUMBER_NIGHTS,numberNights);
                startActivity(detailHotelCities);
            }

            @Override
            public void onNotEmpty() {

            }

            @Override
            public void onEmpty() {

            }
        };
        vRcHotelCities.setAdapter(hotelCitiesAdapter);

    }

    @Override
    public void setSortType(int sortType) {

        // Sends a POST to appcityHotelsSort with the city and the sort type as a string, and shows
        // a loading dialog while the request runs.
        OkHttp.post(Constant.MAIN_LINK + Constant.TOKEN + Constant.TYPE_REQUEST + "/appcityHotelsSort")
                .setCallbacks(new RequestCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(JSONArray jArray) throws JSONException {
                        // jArrayData is replaced, so the map then shows the sorted response.
                        jArrayData = jArray;
                        vPbLoading.setVisibility(View.GONE);
                        vFbMap.setVisibility(View.VISIBLE);
                        // Clears the list first, so the sorted results replace the list instead of
                        // being added after it.
                        allDataHotels.clear();
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObject = null;
                            try {
                                jObject = jArray.getJSONObject(i);
                                // Any entry whose "sort" is "0" is left out. Entries without a
                                // "sort" field are kept.
                                if (jObject.has("sort")){
                                    if (jObject.getString("sort").equals("0")){
                                        continue;
                                    }
                                }
                                HotelModel hotelModel = new HotelModel();
                                // The shown name is category, a space, then nameFa.
                                hotelModel.setHotelName(jObject.getString("category") + " " + jObject.getString("nameFa"));
                                hotelModel.setHotelId(jObject.getString("id"));
                                // This endpoint returns the picture under "image", while the two
                                // loaders read "images".
                                hotelModel.setHotelPicture(jObject.getString("image"));
                                hotelModel.setHotelStar(jObject.getString("star"));
                                hotelModel.setHotelAddress(jObject.getString("address"));
                                // A discount that is present, not "0" and not empty marks the
                                // hotel as on offer, and the "%" is removed, so "15%" becomes
                                // "15". If there is no discount field, the off flag is not set
                                // here.
                                if (jObject.has("discount")) {
                                    if (!jObject.getString("discount").trim().equals("0") && !jObject.getString("discount").equals("")) {
                                        hotelModel.setOff(true);
                                        hotelModel.setOffPercent(jObject.getString("discount").replace("%", ""));
                                    } else {
                                        hotelModel.setOff(false);
                                    }
                                }
                                // A missing price becomes an empty string rather than an error.
                                if (jObject.has("price")) {
                                    hotelModel.setStartPrice(jObject.getString("price"));
                                } else {
                                    hotelModel.setStartPrice("");
                                }

                                allDataHotels.add(hotelModel);
                            } catch (Exception e) {
                                // A bad entry shows its exception message and is skipped; the loop
                                // goes on with the next entry.
                                Toast.makeText(getContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        setListHotelCities(allDataHotels);
                    }

                    @Override
                    public void onSuccessString(JSONObject string) throws JSONException {

                    }

                    // Errors and a missing connection are ignored here, so the current list stays
                    // on screen.
                    @Override
                    public void onError(String error) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onInternetNotConnected(String message) {

                    }
                }).hasLoading(getContext() , "درحال جستجو کردن ...").addParam("city" , cityNameLocal).addParam("type" , String.valueOf(sortType)).send();
    }

    private void getCitiesHotelList() {
        // The city name is appended straight to the HOTEL_LOAD path.
        OkHttp.get(Constant.MAIN_LINK+Constant.TOKEN+Constant.TYPE_REQUEST+Constant.HOTEL_LOAD+cityNameLocal)
                .setCallbacks(new RequestCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(JSONArray jArray) throws JSONException {
                        jArrayData = jArray;
                        vPbLoading.setVisibility(View.GONE);
                        vFbMap.setVisibility(View.VISIBLE);
                        // The title is taken from the first element, so it reads element 0 before
                        // the loop.
                        vTvToolbarTitle.setText(getString(R.string.hotels) + " " + jArray.getJSONObject(0).getString("cityNameFa"));
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObject = null;
                            try {
                                jObject = jArray.getJSONObject(i);
                                if (jObject.has("sort")){
                                    if (jObject.getString("sort").equals("0")){
                                        continue;
                                    }
                                }
                                HotelModel hotelModel = new HotelModel();
                                hotelModel.setHotelName(jObject.getString("category") + " " + jObject.getString("nameFa"));
                                hotelModel.setHotelId(jObject.getString("id"));
                                hotelModel.setHotelPicture(jObject.getString("images"));
                                hotelModel.setHotelStar(jObject.getString("star"));
                                hotelModel.setHotelAddress(jObject.getString("address"));
                                if (jObject.has("discount")) {
                                    if (!jObject.getString("discount").trim().equals("0") && !jObject.getString("discount").equals("")) {
                                        hotelModel.setOff(true);
                                        // Unlike the sort and booking responses, this discount is
                                        // stored as received, without removing a "%".
                                        hotelModel.setOffPercent(jObject.getString("discount"));
                                    } else {
                                        hotelModel.setOff(false);
                                    }
                                }
                                if (jObject.has("price")) {
                                    hotelModel.setStartPrice(jObject.getString("price"));
                                } else {
                                    hotelModel.setStartPrice("");
                                }

                                allDataHotels.add(hotelModel);
                            } catch (Exception e) {
                                Toast.makeText(getContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        setListHotelCities(allDataHotels);
                    }

                    @Override
                    public void onSuccessString(JSONObject string) throws JSONException {

                    }

                    @Override
                    public void onError(String error) {
                        // On failure the user sees a toast and the screen is popped off the back
                        // stack.
                        Toast.makeText(getContext(), "لطفا مقادیر ورودی را بررسی نمایید.", Toast.LENGTH_SHORT).show();
                        getFragmentManager().popBackStack();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onInternetNotConnected(String message) {
                        // With no connection, the given message is shown and the screen is closed
                        // as well.
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        getFragmentManager().popBackStack();
                    }
                })
                .send();
    }

    private void getCitiesHotelFromBooking(String date) {
        // The city and the check-in date go into the query string as they are.
        OkHttp.get(Constant.MAIN_LINK+Constant.TOKEN+Constant.TYPE_REQUEST+"/appbookingProcess?city="+cityNameLocal+"&inDate="+date)
                .setCallbacks(new RequestCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(JSONArray jArray) throws JSONException {
                        // An empty result shows a toast and pops the screen off the back stack.
                        if (jArray.length() == 0){
                            Toast.makeText(getContext(), "لطفا مقادیر ورودی را بررسی نمایید.", Toast.LENGTH_SHORT).show();
                            getFragmentManager().popBackStack();
                        }

                        jArrayData = jArray;
                        vPbLoading.setVisibility(View.GONE);
                        vFbMap.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObject = null;
                            try {
                                jObject = jArray.getJSONObject(i);
                                if (jObject.has("sort")){
                                    if (jObject.getString("sort").equals("0")){
                                        continue;
                                    }
                                }
                                HotelModel hotelModel = new HotelModel();
                                hotelModel.setHotelName(jObject.getString("category") + " " + jObject.getString("nameFa"));
                                hotelModel.setHotelId(jObject.getString("id"));
                                hotelModel.setHotelPicture(jObject.getString("images"));
                                hotelModel.setHotelStar(jObject.getString("star"));
                                hotelModel.setHotelAddress(jObject.getString("address"));
                                if (jObject.has("discount")) {
                                    if (!jObject.getString("discount").trim().equals("0") && !jObject.getString("discount").equals("")) {
                                        hotelModel.setOff(true);
                                        // Removes "%" from the discount, as the sort response
                                        // does.
                                        hotelModel.setOffPercent(jObject.getString("discount").replace("%",""));
                                    } else {
                                        hotelModel.setOff(false);
                                    }
                                }
                                if (jObject.has("price")) {
                                    hotelModel.setStartPrice(jObject.getString("price"));
                                } else {
                                    hotelModel.setStartPrice("");
                                }

                                allDataHotels.add(hotelModel);
                            } catch (Exception e) {
                                Toast.makeText(getContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        setListHotelCities(allDataHotels);
                    }

                    @Override
                    public void onSuccessString(JSONObject string) throws JSONException {

                    }

                    @Override
                    public void onError(String error) {
                        // Failures close the screen, as in getCitiesHotelList.
                        Toast.makeText(getContext(), "لطفا مقادیر ورودی را بررسی نمایید.", Toast.LENGTH_SHORT).show();
                        getFragmentManager().popBackStack();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onInternetNotConnected(String message) {
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        getFragmentManager().popBackStack();
                    }
                })
                .send();
    }

    @Override
    public void setSortFilter(int[] getStarHotel, int[] getBedHotel, int minPrice, int maxPrice) {
        // The flags are stored in fields because starStringMaker and bedStringMaker read them
        // while filterHotels builds its request.
        starHotel = getStarHotel;
        bedHotel = getBedHotel;
        // filterHotels takes the maximum price first, so the arguments are passed in reverse order
        // from this method's own parameters.
        filterHotels(maxPrice,minPrice);
    }

    public void filterHotels(int maxPrice , int minPrice){
        // Sends a POST to FILTER_HOTELS with the city, the price range and the star and bed lists,
        // and shows a loading dialog while it runs.
        OkHttp.post(Constant.FILTER_HOTELS)
                .setCallbacks(new RequestCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(JSONArray jArray) throws JSONException {
                        // An empty result only shows a toast; the current list is left as it was.
                        if (jArray.length()==0){
                            Toast.makeText(getContext(), "متاسفانه هتلی با این شاخص ها پیدا نشد  " , Toast.LENGTH_SHORT).show();
                        }else {
                            allDataHotels.clear();
                            for (int i = 0; i < jArray.length(); i++) {
                                // This lookup sits outside the try block, so a malformed element
                                // leaves onSuccess instead of being skipped.
                                JSONObject jObject = jArray.getJSONObject(i);
                                try {
                                    if (jObject.has("sort")){
                                        if (jObject.getString("sort").equals("0")){
                                            continue;
                                        }
                                    }
                                    HotelModel hotelModel = new HotelModel();
                                    hotelModel.setHotelName(jObject.getString("category") + " " + jObject.getString("nameFa"));
                                    hotelModel.setHotelId(jObject.getString("id"));
                                    hotelModel.setHotelPicture(jObject.getString("image"));
                                    hotelModel.setHotelStar(jObject.getString("star"));
                                    hotelModel.setHotelAddress(jObject.getString("address"));
                                    if (jObject.has("discount")) {
                                        if (!jObject.getString("discount").trim().equals("0") && !jObject.getString("discount").equals("")) {
                                            hotelModel.setOff(true);
                                            hotelModel.setOffPercent(jObject.getString("discount"));
                                        } else {
                                            hotelModel.setOff(false);
                                        }
                                    }
                                    // Unlike the other responses, price is read without a has
                                    // check, so an entry without a price goes to the catch block
                                    // and is skipped.
                                    hotelModel.setStartPrice(jObject.getString("price"));
                                    allDataHotels.add(hotelModel);
                                } catch (Exception e) {
                                    Toast.makeText(getContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                setListHotelCities(allDataHotels);
                            }
                        }
                    }

                    @Override
                    public void onSuccessString(JSONObject string) throws JSONException {

                    }

                    @Override
                    public void onError(String error) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onInternetNotConnected(String message) {

                    }
                }).hasLoading(getContext(), "درحال جستجو کردن ...")
                .addParam("city" ,cityNameLocal)
                .addParam("minPrice" , String.valueOf(minPrice))
                .addParam("star" , starStringMaker())
                .addParam("bed" , bedStringMaker())
                .addParam("maxPrice" , String.valueOf(maxPrice))
                .send();
    }

    // Builds a comma-separated list of the selected star ratings; all ratings when none is selected
    private String starStringMaker(){
        // Needs starHotel with at least five slots, set by setSortFilter. With flags 0,1,0,1,0 the
        // result is "2,4," with its trailing comma kept; flags 0,0,0,0,1 give "5".
        String data = "";
        if (starHotel[0] == 1){ data = "1,"; }
        if (starHotel[1] == 1){ data = data + "2,"; }
        if (starHotel[2] == 1){ data = data + "3,"; }
        if (starHotel[3] == 1){ data = data + "4,"; }
        if (starHotel[4] == 1){ data = data + "5"; }

        // When no rating is selected, all five are sent, so the filter leaves star rating open.
        if (data.equals("")){
            return "1,2,3,4,5";
        }else {
            return data;
        }

    }

    // Builds a comma-separated list of the selected bed counts; all counts when none is selected
    private String bedStringMaker(){
        // Uses the same scheme as starStringMaker on bedHotel; flags 1,0,1,0,0 give "1,3,".
        String data = "";
        if (bedHotel[0] == 1){ data = "1,"; }
        if (bedHotel[1] == 1){ data = data + "2,"; }
        if (bedHotel[2] == 1){ data = data + "3,"; }
        if (bedHotel[3] == 1){ data = data + "4,"; }
        if (bedHotel[4] == 1){ data = data + "5"; }
        // When no bed count is selected, all five are sent.
        if (data.equals("")){
            return "1,2,3,4,5";
        }else {
            return data;
        }
    }
}
