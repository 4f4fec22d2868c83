/*
 * Shows the signed-in user's favourite hotels in a two-column grid and lets the user remove one.
 * init requests the favourites for the user code held by Application. The success callback turns
 * each JSON object into a HotelModel, appends it to allData and builds the grid through
 * setFavoriteList. The adapter reports three things: item taps, which open DetailActivity; delete
 * requests, which call deleteFavorite; and an empty list, which reveals the nothing-to-show
 * layout. A successful delete pops the back stack rather than reloading the list.
 */
package com.syvonix.app.Fragments;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syvonix.app.Activities.DetailActivity;
import com.syvonix.app.Activities.MainActivity;
import com.syvonix.app.Adapters.myFavorites.MyFavoritesAdapter;
import com.syvonix.app.Components.CustomTextView;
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

public class MyFavoritesFragment extends CoreFragment implements View.OnClickListener {

    private View rootView;
    private CustomTextView vTvToolbarTitle;
    private RecyclerView vRcMyFavorites;
    private CircularProgressView vPbLoading;
    /**
     * Filled by the favourites request, and setFavoriteList hands this same list to the adapter.
     */
    private List<HotelModel> allData = new ArrayList<>();
    private RelativeLayout vRlShowNothing;
    private FrameLayout vBtnShowHotels;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_my_favorites, null);
        init();
        return rootView;
    }

    public void init() {
        vRlShowNothing = rootView.findViewById(R.id.frg_my_reserve_layout_nothing_show);
        vTvToolbarTitle = rootView.findViewById(R.id.toolbar_title);
        vTvToolbarTitle.setText(getString(R.string.my_favorites));
        // This screen hides the toolbar's search action, so only the back button gets a listener.
        rootView.findViewById(R.id.search_toolbar_search).setVisibility(View.GONE);
        rootView.findViewById(R.id.search_toolbar_img_back).setOnClickListener(this);
        vPbLoading = rootView.findViewById(R.id.prg_loading);
        // The request starts before the show-hotels button is looked up, and its answer arrives
        // later through the callback.
        getUserFavoriteList(Application.getInstance().getUserCode());

        vBtnShowHotels = rootView.findViewById(R.id.my_favorites_btn_show_cities_hotel);
        vBtnShowHotels.setOnClickListener(this);
    }


    private void setFavoriteList() {
        vRcMyFavorites = rootView.findViewById(R.id.my_favorites_recycler);
        // Each item gets an 8 px inset on every side, which gives 16 px between neighbouring
        // cards.
        vRcMyFavorites.addItemDecoration(new SpacesItemDecoration(8));
        vRcMyFavorites.setAdapter(new MyFavoritesAdapter(allData) {
            @Override
            public void onEmpty() {
                // The empty-state layout is only made visible here, and onNotEmpty leaves it as it
                // is.
                vRlShowNothing.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDeleteListener(int hotelKey) {
                // The integer key is turned into text for the delete request's query.
                deleteFavorite(Application.getInstance().getUserCode(), String.valueOf(hotelKey));

            }

            @Override
            public void onItemSelected(String cityName, int hotelID) {
                Intent intent = new Intent(getContext(), DetailActivity.class);
                intent.putExtra(Constant.KEY_SEND_DATA_HOTEL_ID, hotelID);
                intent.putExtra(Constant.KEY_CITY_NAME, cityName.toLowerCase());
                startActivity(intent);
            }

            @Override
            public void onNotEmpty() {

            }
        });
        // The two-column grid is set after the adapter, and RecyclerView lays out the items once
        // both are present.
        vRcMyFavorites.setLayoutManager(new GridLayoutManager(getContext(), 2));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_toolbar_img_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.my_favorites_btn_show_cities_hotel:
                ((MainActivity) getActivity()).addFragment(new AllCityFragment(), R.id.dashboard_frame, true);
                break;
        }
    }

    public void getUserFavoriteList(String userCode) {
        // The address is MAIN_LINK, TOKEN and TYPE_REQUEST joined with the favourites endpoint,
        // with the user code added as the userCode query parameter.
        OkHttp.get(Constant.MAIN_LINK + Constant.TOKEN + Constant.TYPE_REQUEST + "/appuserFavoriteHotels?userCode=" + userCode)
                .setCallbacks(new RequestCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(JSONArray response) throws JSONException {
                        // The loading indicator is hidden on any answer, and an empty array still
                        // builds an empty grid.
                        vPbLoading.setVisibility(View.GONE);
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject object = response.getJSONObject(i);

                            HotelModel hotel = new HotelModel();
                            hotel.setHotelName(object.getString("nameFa"));
                            hotel.setHotelId(object.getString("id"));
                            hotel.setCityNameEnglish(object.getString("cityName"));
                            hotel.setHotelPicture(object.getString("images"));
                            hotel.setHotelStar(object.getString("star"));
                            hotel.setHotelAddress(object.getString("address"));

                            // The discount rule matches the hotel list: "0" after trimming or an
                            // empty string means no discount, and any other value is kept as the
                            // percentage text.
                            if (object.has("discount")) {
                                if (object.getString("discount").trim().equals("0") || object.getString("discount").equals(""))
                                    hotel.setOff(false);
                                else {
                                    hotel.setOff(true);
                                    hotel.setOffPercent(object.getString("discount"));
                                }
                            }
                            // Each object must hold every key read here, because getString throws
                            // JSONException for a missing one.
                            hotel.setStartPrice(object.getString("minPrice"));
                            allData.add(hotel);
                        }
                        // The grid is built only after every object has been parsed.
                        setFavoriteList();
                    }

                    @Override
                    public void onSuccessString(JSONObject response) throws JSONException {

                    }

                    @Override
                    public void onError(String error) {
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

    public void deleteFavorite(String userCode, String hotelKey) {
        // The user code is appended straight after REMOVE_FAVORITE, and the hotel key follows as
        // the hotelKey query parameter.
        OkHttp.get(Constant.REMOVE_FAVORITE + userCode + "&hotelKey=" + hotelKey)
                .setCallbacks(new RequestCallback() {
                    @Override
                    public void onSuccess(JSONArray response) throws JSONException {

                    }

                    @Override
                    public void onSuccessString(JSONObject response) throws JSONException {
                        // The delete answer arrives as a JSON object through onSuccessString. A
                        // true status pops the back stack, leaving this screen, and shows a toast;
                        // a false status gives no feedback here.
                        if (response.getBoolean("status")) {
                            getFragmentManager().popBackStack();
                            Toast.makeText(getContext(), "با موفقیت از لیست علاقه مندی ها حذف شد", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String error) {

                    }

                    @Override
                    public void onInternetNotConnected(String error) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onStart() {

                    }
                }).hasLoading(getContext(), "درحال حذف کردن ...")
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
