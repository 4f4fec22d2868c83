/*
 * Shows the hotels of one hotel group in a RecyclerView that switches between a two-column
 * right-to-left grid and a single-column list. When the view is created, init reads the group id
 * and name from the arguments and requests the group's hotels. showHotels turns each JSON object
 * in the answer into a HotelModel in allDataHotels and keeps the raw array in jArrayData for the
 * map screen. It then rebuilds the list through setListHotelCities. Filter results come back
 * through setSortFilter and take the same showHotels path, and the isViewWithCatalog flag is
 * shared by the toggle click and the list builder.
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
import android.widget.ProgressBar;
import android.widget.Toast;

import com.syvonix.app.Activities.DetailActivity;
import com.syvonix.app.Activities.MainActivity;
import com.syvonix.app.Adapters.hotelCities.HotelCitiesAdapter;
import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.Components.RTLGridLayoutManager;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.Core.CoreFragment;
import com.syvonix.app.DataModels.HotelModel;
import com.syvonix.app.Network.OkHttp;
import com.syvonix.app.Network.RequestCallback;
import com.syvonix.app.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelGroupFragment extends CoreFragment implements View.OnClickListener, SortFragment.ISetSort, FilterFragment.ISetFilter {

    private View rootView;
    private CustomTextView vTvToolbarTitle;
    private ImageView vImgChangeViewIcon;
    private RecyclerView vRcHotelCities;
    /**
     * Holds only the object currently being parsed in showHotels; each loop iteration overwrites
     * it.
     */
    JSONObject objData;
    private FloatingActionButton vFbMap;
    private ProgressBar vPbLoading;
    private String groupId, cityNameWebService;
    private List<HotelModel> allDataHotels = new ArrayList<>();
    private HotelCitiesAdapter hotelCitiesAdapter;
    private SortFragment sortFragment;
    /**
     * False means the two-column grid with the grid icon; true means a vertical
     * LinearLayoutManager with the list icon.
     */
    private boolean isViewWithCatalog = false;
    /**
     * Null until the first successful answer, and onSuccess checks that null to tell the first
     * load apart from later filter requests.
     */
    private JSONArray jArrayData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_hotel_groups, null);
        // Must run after inflation, because every lookup in init goes through rootView.
        init();
        return rootView;
    }

    public void init() {
        vTvToolbarTitle = rootView.findViewById(R.id.toolbar_title);
        vPbLoading = rootView.findViewById(R.id.frg_hotel_cities_loading);
        // The map screen receives the group id under KEY_CITY_NAME.
        groupId = getArguments().getString(Constant.HOTEL_GROUP_ID);
        // The argument must hold a numeric string, since Integer.valueOf throws
        // NumberFormatException otherwise.
        getHotelsGroupChild(Integer.valueOf(groupId));
        vTvToolbarTitle.setText(getString(R.string.hotels) + " " + getArguments().getString(Constant.HOTEL_GROUP_NAME));

        rootView.findViewById(R.id.frg_hotel_cities_filter_container).setOnClickListener(this);
        rootView.findViewById(R.id.frg_hotel_cities_sort_container).setOnClickListener(this);
        rootView.findViewById(R.id.frg_hotel_cities_change_view_container).setOnClickListener(this);
        rootView.findViewById(R.id.search_toolbar_search).setOnClickListener(this);
        rootView.findViewById(R.id.search_toolbar_img_back).setOnClickListener(this);
        vImgChangeViewIcon = rootView.findViewById(R.id.frg_hotel_cities_change_view_icon);
        // The grid icon matches the initial isViewWithCatalog value of false.
        vImgChangeViewIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_grid));

        vFbMap = rootView.findViewById(R.id.frg_hotel_fab_map);
        vFbMap.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frg_hotel_cities_filter_container:
                FilterFragment filterFragment = new FilterFragment();
                // Registering this fragment makes FilterFragment report its choice back through
                // setSortFilter.
                filterFragment.setISetFilter(this);
                ((MainActivity) getActivity()).addFragment_in_fragment(filterFragment, R.id.dashboard_frame, true);
                break;
            case R.id.frg_hotel_cities_sort_container:
                sortFragment = new SortFragment();
                sortFragment.setISortType(this);
                ((MainActivity) getActivity()).addFragment_in_fragment(sortFragment, R.id.dashboard_frame, true);
                break;
            case R.id.frg_hotel_cities_change_view_container:
                // The flag flips even while the list is empty. In that case only the flag changes,
                // and setListHotelCities sets the icon and layout from it once the hotels arrive.
                isViewWithCatalog = !isViewWithCatalog;
                // vRcHotelCities is assigned only in setListHotelCities, and a non-empty list
                // means that method has already run, so the recycler exists here.
                if (!allDataHotels.isEmpty()) {
                    vRcHotelCities.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
                    vImgChangeViewIcon.setImageDrawable(isViewWithCatalog ? ContextCompat.getDrawable(getContext(), R.drawable.ic_list) : ContextCompat.getDrawable(getContext(), R.drawable.ic_grid));
                    // The 200 ms delay lets the fade-out play before the layout manager and
                    // adapter are swapped, and the swap is followed by a fade-in.
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            vRcHotelCities.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_list_hotels));
                            vRcHotelCities.setLayoutManager(isViewWithCatalog ? new LinearLayoutManager(getContext()) : new RTLGridLayoutManager(getContext(), 2));
                            // A new adapter is built because the list-or-grid mode is passed to
                            // the constructor. This one sends the city name to DetailActivity
                            // without lowercasing it.
                            vRcHotelCities.setAdapter(new HotelCitiesAdapter(allDataHotels, isViewWithCatalog) {
                                @Override
                                public void onItemSelected(int hotelID, String cityName) {
                                    Intent intent = new Intent(getContext(), DetailActivity.class);
                                    intent.putExtra(Constant.KEY_SEND_DATA_HOTEL_ID, hotelID);
                                    intent.putExtra(Constant.KEY_CITY_NAME, cityName);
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

            case R.id.frg_hotel_fab_map:
                CitiesMapFragment citiesMapFragment = new CitiesMapFragment();
                Bundle citiesMapFragmentBundle = new Bundle();
                // The map screen gets the last accepted hotel array as JSON text, so it shows the
                // same hotels as the list.
                citiesMapFragmentBundle.putString(Constant.KEY_SEND_LOCATIONS, jArrayData.toString());
                citiesMapFragmentBundle.putString(Constant.KEY_CITY_NAME, groupId);
                citiesMapFragment.setArguments(citiesMapFragmentBundle);
                ((MainActivity) getActivity()).addFragment(citiesMapFragment, R.id.dashboard_frame, true);
                break;
            case R.id.search_toolbar_img_back:
                getFragmentManager().popBackStack();
                break;

            case R.id.search_toolbar_search:
                ((MainActivity) getActivity()).addFragment(new SearchInnerFragment(), R.id.dashboard_frame, true);
                break;
        }
    }

    private void setListHotelCities(List<HotelModel> allDataHotels) {
        // Each call registers one more scroll listener on the same RecyclerView and sets a fresh
        // layout manager and adapter.
        vRcHotelCities = rootView.findViewById(R.id.frg_hotel_cities_recycler);
        vRcHotelCities.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A positive dy (scrolling down) slides the map button 250 px down out of the way;
                // zero or negative dy brings it back to its place.
                if (dy > 0)
                    vFbMap.animate().translationY(250);
                else
                    vFbMap.animate().translationY(0);
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        RTLGridLayoutManager gridRtl = new RTLGridLayoutManager(getContext(), 2);
        vRcHotelCities.setLayoutManager(isViewWithCatalog ? new LinearLayoutManager(getContext()) : gridRtl);
        vImgChangeViewIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), isViewWithCatalog ? R.drawable.ic_list : R.drawable.ic_grid));
        // Checking the count keeps repeated loads from stacking spacing. The 8 px inset on each
        // item gives 16 px between neighbouring items.
        if (vRcHotelCities.getItemDecorationCount() == 0) vRcHotelCities.addItemDecoration(new SpacesItemDecoration(8));
        hotelCitiesAdapter = new HotelCitiesAdapter(allDataHotels, isViewWithCatalog) {
            @Override
            public void onItemSelected(int hotelID, String cityName) {
                Intent intent = new Intent(getContext(), DetailActivity.class);
                intent.putExtra(Constant.KEY_SEND_DATA_HOTEL_ID, hotelID);
                // The city name is lowercased before it goes to DetailActivity.
                intent.putExtra(Constant.KEY_CITY_NAME, cityName.toLowerCase());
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
    }

    @Override
    public void setSortType(int sortType) {
        Toast.makeText(getContext(), String.valueOf(sortType), Toast.LENGTH_SHORT).show();
    }


    @Override
    public void setSortFilter(int[] starFilter, int[] bedFilter, int minPrice, int maxPrice) {
        // Same request as the city list's filter, for this group's hotels: "1,3," style lists.
        String stars = "", beds = "";
        // Indices 0 to 4 are read, so both arrays need at least five entries, and entry i equal to
        // 1 selects value i + 1. For example, bedFilter {1,0,0,0,1} gives "1,5,", and no selection
        // sends an empty string.
        for (int i = 0; i < 5; i++) {
            if (starFilter[i] == 1) stars += (i + 1) + ",";
            if (bedFilter[i] == 1) beds += (i + 1) + ",";
        }
        // hasLoading shows the given message while the request runs, and the group parameter
        // limits the filter to this fragment's group.
        showHotels(OkHttp.post(Constant.FILTER_HOTELS).hasLoading(getContext(), "درحال جستجو کردن ...")
                .addParam("group", groupId).addParam("minPrice", String.valueOf(minPrice)).addParam("star", stars)
                .addParam("bed", beds).addParam("maxPrice", String.valueOf(maxPrice)));
    }

    public void getHotelsGroupChild(int groupId) {
        // The numeric group id is appended directly to the GET_HOTEL_GROUP address.
        showHotels(OkHttp.get(Constant.GET_HOTEL_GROUP + groupId));
    }

    /** Sends the request and shows the hotels it answers in place of the list; a filter that finds none keeps the list. */
    private void showHotels(OkHttp request) {
        request.setCallbacks(new RequestCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(JSONArray response) throws JSONException {
                        // The loading bar is hidden on any answer, whether or not it is used.
                        vPbLoading.setVisibility(View.GONE);
                        // On the first load jArrayData is still null, so an empty array goes
                        // through and builds an empty list with the map button shown.
                        if (response.length() == 0 && jArrayData != null) {
                            Toast.makeText(getContext(), "متاسفانه هتلی با این شاخص ها پیدا نشد", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        jArrayData = response;
                        vFbMap.setVisibility(View.VISIBLE);
                        // Clearing before refilling makes a filter result replace the old hotels
                        // instead of adding to them.
                        allDataHotels.clear();
                        for (int i = 0; i < response.length(); i++) {
                            objData = response.getJSONObject(i);

                            HotelModel hotelModel = new HotelModel();
                            // Every object must carry nameFa, id, cityName, images, star, address
                            // and minPrice, because getString throws JSONException for a missing
                            // key.
                            hotelModel.setHotelName(objData.getString("nameFa"));
                            hotelModel.setHotelId(objData.getString("id"));
                            hotelModel.setCityNameEnglish(objData.getString("cityName"));
                            hotelModel.setHotelPicture(objData.getString("images"));
                            hotelModel.setHotelStar(objData.getString("star"));
                            hotelModel.setHotelAddress(objData.getString("address"));

                            // Without a discount key the model keeps its default off flag. A value
                            // of "0" (after trimming) or an empty string means no discount, and
                            // any other value is stored as the percentage text.
                            if (objData.has("discount")) {
                                if (objData.getString("discount").trim().equals("0") || objData.getString("discount").equals(""))
                                    hotelModel.setOff(false);
                                else {
                                    hotelModel.setOff(true);
                                    hotelModel.setOffPercent(objData.getString("discount"));
                                }
                            }
                            hotelModel.setStartPrice(objData.getString("minPrice"));
                            allDataHotels.add(hotelModel);
                        }
                        // The adapter is rebuilt over the same allDataHotels list, using the
                        // current isViewWithCatalog mode.
                        setListHotelCities(allDataHotels);
                    }

                    @Override
                    public void onSuccessString(JSONObject response) throws JSONException {

                    }

                    @Override
                    public void onError(String error) {
                        // On failure the list that was already shown stays in place, and only the
                        // message is toasted.
                        vPbLoading.setVisibility(View.GONE);
                        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onInternetNotConnected(String error) {
                        vPbLoading.setVisibility(View.GONE);
                        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }

                })
                .send();
    }

    /**
     * Applies the same inset to all four sides of every item.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.top = space;
            outRect.bottom = space;
        }
    }
}
