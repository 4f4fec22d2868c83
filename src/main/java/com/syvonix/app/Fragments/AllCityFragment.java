/*
 * Lists six fixed cities with discount figures and opens a city's hotel list, the search screen or
 * the inner search from this page. init reads the optional city JSON from the arguments, wires the
 * toolbar, and initList fills cityData through setDataForCity before creating the adapter over it,
 * so the adapter sees the merged discounts. A city tap builds HotelsCitiesFragment arguments from
 * that city's names and adds it to the dashboard frame; the footer tap pops this screen's entry
 * and then adds SearchFragment.
 */
package com.syvonix.app.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvonix.app.Activities.MainActivity;
import com.syvonix.app.Adapters.mainPage.allHotels.AllHotelsAdapter;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.Core.CoreFragment;
import com.syvonix.app.DataModels.AllHotelsModel;
import com.syvonix.app.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AllCityFragment extends CoreFragment implements View.OnClickListener {

    private View rootView;
    private RecyclerView vRcAllHotels;
    private String arrCityOff;
    private HotelsCitiesFragment _hotelCitiesFragment;
    /**
     * Shared with the adapter; setDataForCity must run before the adapter is made so the list is
     * complete when first shown.
     */
    private List<AllHotelsModel> cityData = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_all_cities, null);
        init();
        return rootView;
    }

    public void init() {
        // MainFragment hands on its "city" list as text; the other callers hand on nothing.
        arrCityOff = getArguments() == null ? null : getArguments().getString(Constant.KEY_SEND_DATA_FRAGMENT);
        rootView.findViewById(R.id.search_toolbar_search).setOnClickListener(this);
        rootView.findViewById(R.id.search_toolbar_img_back).setOnClickListener(this);
        initList();
    }

    public void initList() {

        setDataForCity();

        vRcAllHotels = rootView.findViewById(R.id.all_hotel_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        vRcAllHotels.setLayoutManager(linearLayoutManager);
        // Positions are handed in by the adapter, but only the city names are used to build the
        // next screen.
        AllHotelsAdapter hotelsAdapter = new AllHotelsAdapter(getContext(), cityData) {
            @Override
            public void onItemSelected(int positionCurrent, String cityName, String cityNameEnglish) {
                Bundle data = new Bundle();
                _hotelCitiesFragment = new HotelsCitiesFragment();
                // The English name goes under KEY_SEND_DATA_FRAGMENT and the display name under
                // KEY_CITY_NAME; search and date get the literal text "null", and the activity key
                // an empty string.
                data.putString(Constant.KEY_SEND_DATA_FRAGMENT, cityNameEnglish);
                data.putString(Constant.KEY_CITY_NAME, cityName);
                data.putString(Constant.KEY_SEARCH, "null");
                data.putString(Constant.KEY_SEND_DATE_SELECTED, "null");
                data.putString(Constant.KEY_SEND_ACTIVITY, "");
                _hotelCitiesFragment.setArguments(data);
                ((MainActivity) getActivity()).addFragment(_hotelCitiesFragment, R.id.dashboard_frame, true);
            }

            @Override
            public void onFooterSelected(int positionCurrent) {
                // Unlike the city path, which stacks HotelsCitiesFragment above this list, this
                // path pops the back stack before SearchFragment is added.
                getFragmentManager().popBackStack();
                ((MainActivity) getActivity()).addFragment(new SearchFragment(), R.id.dashboard_frame, true);
            }
        };
        vRcAllHotels.setAdapter(hotelsAdapter);

    }

    /**
     * The order here is the display order. Each call appends all six entries again. A city takes
     * the discount of the entry in arrCityOff with its English name, and keeps its figure here
     * where there is no such entry or no list ("null" before MainFragment's reply).
     */
    private void setDataForCity() {
        cityData.add(new AllHotelsModel("مشهد", R.drawable.mashhad, 42, "mashhad"));
        cityData.add(new AllHotelsModel("تهران", R.drawable.tehran, 32, "tehran"));
        cityData.add(new AllHotelsModel("شیراز", R.drawable.shiraz, 12, "shiraz"));
        cityData.add(new AllHotelsModel("کیش", R.drawable.kish, 25, "kish"));
        cityData.add(new AllHotelsModel("اصفهان", R.drawable.esfehan, 63, "esfahan"));
        cityData.add(new AllHotelsModel("تبریز", R.drawable.tabriz, 24, "tabriz"));
        try {
            // String.valueOf turns a missing list into the text "null", which JSONArray rejects
            // with JSONException, so no separate null check is needed.
            JSONArray cities = new JSONArray(String.valueOf(arrCityOff));
            for (AllHotelsModel city : cityData) {
                for (int i = 0; i < cities.length(); i++) {
                    JSONObject entry = cities.getJSONObject(i);
                    // Names are compared ignoring case, so an entry named "Tehran" matches the
                    // city stored as "tehran".
                    if (entry.optString("name").equalsIgnoreCase(city.getCityEnglishName())) {
                        // Example: with [{"name":"shiraz","discount":30}] Shiraz becomes 30 and
                        // the rest keep their figures; an entry without a numeric discount falls
                        // back to the current value, and a later duplicate entry overwrites an
                        // earlier one.
                        city.setCityOffPercent(entry.optInt("discount", city.getCityOffPercent()));
                    }
                }
            }
        } catch (JSONException e) {
            // no list: the figures above stay
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.search_toolbar_img_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.search_toolbar_search:
                ((MainActivity) getActivity()).addFragment(new SearchInnerFragment(), R.id.dashboard_frame, true);
                break;
            default:
                break;
        }

    }
}
