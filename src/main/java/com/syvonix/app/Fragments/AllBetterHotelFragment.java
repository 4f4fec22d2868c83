/*
 * Loads the best-hotels list from the admin-config request, shows it in a two-column grid and
 * opens DetailActivity for a tapped hotel. onCreateView inflates the layout, wires the toolbar in
 * init, then starts the request. The grid and its adapter are built only inside the success
 * callback, after betterHotelData has been filled from hotels.bestHotels, so the adapter receives
 * the complete list. On success the progress bar is hidden; on an error the message is shown as a
 * toast.
 */
package com.syvonix.app.Fragments;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.syvonix.app.Activities.DetailActivity;
import com.syvonix.app.Adapters.mainPage.betterHotel.BetterHotelAdapter;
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

public class AllBetterHotelFragment extends CoreFragment implements View.OnClickListener {

    private View rootView;
    private ImageView toolbar_back;
    private RecyclerView vRcBetterHotels;
    private ProgressBar vPbLoading;
    private CustomTextView vTvToolbarTitle;
    /**
     * Holds the raw bestHotels array from the last successful reply; only the success callback
     * reads or writes it.
     */
    private JSONArray arrHotels;
    /**
     * Filled by the success callback before the adapter is created; the adapter is handed this
     * same list.
     */
    private List<HotelModel> betterHotelData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_all_better_hotel, null);
        init();
        getDataMainPage();
        return rootView;
    }

    public void init() {
        vTvToolbarTitle = rootView.findViewById(R.id.toolbar_title);
        vRcBetterHotels = rootView.findViewById(R.id.recycleAllBetterHotel);
        vPbLoading = rootView.findViewById(R.id.pb_loading);
        toolbar_back = rootView.findViewById(R.id.search_toolbar_img_back);
        toolbar_back.setOnClickListener(this);
        vTvToolbarTitle.setText("هتل های برتر و پر بازدید");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.search_toolbar_img_back:
                getFragmentManager().popBackStack();
                break;

            default:
                break;
        }

    }

    private void setBetterHotelList() {

        RTLGridLayoutManager layoutManager = new RTLGridLayoutManager(getContext(), 2);
        vRcBetterHotels.setLayoutManager(layoutManager);
        // Each item gets 8 px on all four sides, so two neighbouring cards sit 16 px apart while
        // the outer edges get 8 px.
        vRcBetterHotels.addItemDecoration(new SpacesItemDecoration(8));
        // A tap forwards the hotel id and its English city name to DetailActivity; the empty and
        // not-empty hooks do nothing.
        vRcBetterHotels.setAdapter(new BetterHotelAdapter(betterHotelData) {
            @Override
            public void onItemSelected(int itemId, String cityName) {
                Intent detail = new Intent(getContext(), DetailActivity.class);
                detail.putExtra(Constant.KEY_SEND_DATA_HOTEL_ID, itemId);
                detail.putExtra(Constant.KEY_CITY_NAME, cityName);
                startActivity(detail);
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onNotEmpty() {

            }
        });
    }

    private void getDataMainPage() {

        // The URL is plain concatenation with a slash only before ADMIN_CONFIG, so any separators
        // among the first three constants must be inside the constants themselves.
        OkHttp.get(Constant.MAIN_LINK + Constant.TOKEN + Constant.TYPE_REQUEST + "/" + Constant.ADMIN_CONFIG)
                .setCallbacks(new RequestCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(JSONArray json) throws JSONException {

                    }

                    @Override
                    public void onSuccessString(JSONObject json) throws JSONException {
                        // The loader is hidden before parsing starts, so it is already gone if a
                        // missing key below throws JSONException out of this callback.
                        vPbLoading.setVisibility(View.GONE);

                        arrHotels = new JSONArray();
                        // Expects a reply shaped like {"hotels":{"bestHotels":[...]}};
                        // getJSONObject and getJSONArray throw JSONException when either key is
                        // absent, and no grid is built.
                        arrHotels = json.getJSONObject("hotels").getJSONArray("bestHotels");
                        for (int i = 0; i < arrHotels.length(); i++) {
                            JSONObject objData = arrHotels.getJSONObject(i);
                            HotelModel hotelModel = new HotelModel();
                            hotelModel.setHotelName(objData.getString("nameFa"));
                            hotelModel.setHotelStar(objData.getString("star"));
                            // A discount of "0" (also " 0 " after trim) or exactly "" marks the
                            // hotel as having no offer; any other text such as "15" sets the offer
                            // flag and keeps "15" as the percent.
                            if (objData.getString("discount").trim().equals("0") || objData.getString("discount").equals("")) {
                                hotelModel.setOff(false);
                            } else {
                                hotelModel.setOff(true);
                                hotelModel.setOffPercent(objData.getString("discount"));
                            }
                            hotelModel.setStartPrice(objData.getString("minPrice"));
                            hotelModel.setHotelPicture(objData.getString("images"));
                            hotelModel.setHotelId(objData.getString("id"));
                            hotelModel.setCityNameEnglish(objData.getString("cityName"));
                            betterHotelData.add(hotelModel);
                        }
                        // Built after the loop so the grid is created once, with every parsed
                        // hotel already in the list.
                        setBetterHotelList();
                    }

                    @Override
                    public void onInternetNotConnected(String err) {

                    }

                    @Override
                    public void onError(String err) {

                        Toast.makeText(getContext(), err, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onComplete() {

                    }
                }).send();

    }

    /**
     * Applies the same pixel inset to every side of every item, with no special case for the first
     * row or column.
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
