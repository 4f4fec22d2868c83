/*
 * Shows the signed-in user's reservations and opens the tracking screen that matches a chosen
 * reservation's status. init wires the toolbar and the show-hotels button, then requests the list
 * for the user code held by Application. onSuccess turns each JSON element into a MyReservesModel
 * in allData and only then calls setReserveList, which attaches an adapter over that list.
 * Selecting an item calls trackingProcess, which requests that reservation's details and starts
 * one activity chosen by reservationStatus.status. Navigation casts the host to MainActivity, so
 * this fragment must run inside it.
 */
package com.syvonix.app.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syvonix.app.Activities.AccountingReservationActivity;
import com.syvonix.app.Activities.CompletedReservation;
import com.syvonix.app.Activities.MainActivity;
import com.syvonix.app.Activities.PendingPayment;
import com.syvonix.app.Activities.PendingReservation;
import com.syvonix.app.Activities.RejectedReservation;
import com.syvonix.app.Activities.WaitingReservation;
import com.syvonix.app.Adapters.myReserve.MyReservesAdapter;
import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.Core.Application;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.Core.CoreFragment;
import com.syvonix.app.DataModels.MyReservesModel;
import com.syvonix.app.Network.OkHttp;
import com.syvonix.app.Network.RequestCallback;
import com.syvonix.app.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReservesFragment extends CoreFragment implements View.OnClickListener {
    private View rootView;
    private RecyclerView vRcMyReserves;
    private RelativeLayout vRlNothingShow;
    private ImageView vImgTracking;
    private CircularProgressView vPbLoading;
    private CustomTextView vTvToolbarTitle;
    private FrameLayout vBtnShowHotels;
    /**
     * Filled by onSuccess, and this same list instance is handed to the adapter in setReserveList.
     */
    private List<MyReservesModel> allData = new ArrayList<>();
    /**
     * Scratch value reused while parsing: set to "" before each reservation's room loop and read
     * when that reservation's model is built.
     */
    private String roomName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be assigned before init runs, because every lookup in init goes through
        // it.
        rootView = inflater.inflate(R.layout.frg_my_reserve, null);
        init();

        return rootView;
    }

    /**
     * Looks up the views, sets click listeners and starts the network request; the RecyclerView is
     * looked up later in setReserveList.
     */
    public void init() {
        rootView.findViewById(R.id.search_toolbar_img_back).setOnClickListener(this);
        vImgTracking = rootView.findViewById(R.id.search_toolbar_search);
        vRlNothingShow = rootView.findViewById(R.id.frg_my_reserve_layout_nothing_show);
        // The toolbar's search icon is replaced with a bill icon, but its id is unchanged, so
        // clicks on it reach the search_toolbar_search case in onClick.
        vImgTracking.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_bill));
        vImgTracking.setOnClickListener(this);
        rootView.findViewById(R.id.search_toolbar_img_back).setOnClickListener(this);
        vTvToolbarTitle = rootView.findViewById(R.id.toolbar_title);
        vTvToolbarTitle.setText(R.string.my_reserves);
        vPbLoading = rootView.findViewById(R.id.prg_loading);
        vBtnShowHotels = rootView.findViewById(R.id.my_reserve_btn_show_cities_hotel);
        vBtnShowHotels.setOnClickListener(this);
        // The request starts as soon as the view is built; the progress view stays visible until
        // one of the callbacks hides it.
        getUserReserveList(Application.getInstance().getUserCode());
    }

    /**
     * Creates a new adapter over allData on each call; it runs after parsing has finished.
     */
    public void setReserveList() {
        vRcMyReserves = rootView.findViewById(R.id.my_reserve_recycler);
        vRcMyReserves.setLayoutManager(new LinearLayoutManager(getContext()));
        vRcMyReserves.setAdapter(new MyReservesAdapter(allData) {
            @Override
            public void onEmpty() {
                // Shows the nothing-to-show layout when the adapter reports an empty list;
                // onNotEmpty does nothing, so this layout is never hidden again from here.
                vRlNothingShow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNotEmpty() {

            }

            @Override
            public void onItemSelected(String reserveCode) {
                // The selected reservation's code goes straight into the tracking request.
                trackingProcess(reserveCode);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; both fragment cases cast getActivity() to MainActivity, which
        // throws ClassCastException under any other host.
        switch (v.getId()) {
            case R.id.my_reserve_btn_show_cities_hotel:
                ((MainActivity) getActivity()).addFragment(new AllCityFragment(), R.id.dashboard_frame, true);
                break;
            case R.id.search_toolbar_img_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.search_toolbar_search:
                ((MainActivity) getActivity()).addFragment(new TrackingProcessFragment(), R.id.dashboard_frame, true);
                break;
        }
    }

    /**
     * The URL is Constant.MY_RESERVE_LIST with the user code appended as is, with no encoding.
     */
    private void getUserReserveList(String userCode) {
        OkHttp.get(Constant.MY_RESERVE_LIST + userCode).setCallbacks(new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JSONArray response) throws JSONException {
                // The progress view is hidden here, and by the error and no-connection callbacks
                // below, which also show their message.
                vPbLoading.setVisibility(View.GONE);

                // Each element must hold "roomsList" and every string field read below. A missing
                // key throws JSONException, which stops the loop. Entries added before that point
                // stay in allData, but setReserveList is then never reached.
                for (int i = 0; i < response.length(); i++) {
                    JSONObject obj = response.getJSONObject(i);
                    JSONArray jsonArray = obj.getJSONArray("roomsList");
                    // only the last room's name of each reservation is kept
                    roomName = "";
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        if (jsonObject.has("room_name"))
                            roomName = jsonObject.getString("room_name");
                        else
                            roomName = "";
                    }
                    // Every value is read with getString, so numeric JSON values such as night or
                    // totalPrice reach the model as their string form.
                    MyReservesModel myReserves = new MyReservesModel(
                            obj.getString("trackingCode"),
                            obj.getString("images"),
                            obj.getString("date"),
                            obj.getString("hotelName"),
                            roomName,
                            obj.getString("night"),
                            obj.getString("totalPrice"),
                            obj.getString("reservationStatus")
                    );
                    allData.add(myReserves);
                }
                // Runs once, after the whole array has been parsed; an empty array still reaches
                // it, so the adapter gets an empty list.
                setReserveList();
            }

            @Override
            public void onSuccessString(JSONObject response) throws JSONException {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onInternetNotConnected(String message) {
                // Both failure callbacks hide the progress view and show the message as a short
                // toast, leaving the list unset.
                vPbLoading.setVisibility(View.GONE);
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String message) {
                vPbLoading.setVisibility(View.GONE);
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        }).send();
    }

    private void trackingProcess(String code) {
        // The code is appended to the query string unencoded; the response is handled as a JSON
        // object in onSuccessString.
        OkHttp.get(Constant.MAIN_LINK + Constant.TOKEN + Constant.TYPE_REQUEST + "/trackingProcess?code=" + code).setCallbacks(new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccessString(JSONObject response) throws JSONException {
                // Each check reads reservationStatus.status again; since the checks compare one
                // value to six different strings, at most one activity starts, none for any other
                // status, and a missing reservationStatus or status throws JSONException.
                if (response.getJSONObject("reservationStatus").getString("status").equals("pendingReservation")) {
                    Intent intent = new Intent(getContext(), PendingReservation.class);
                    // Each target activity receives the whole response as a JSON string under the
                    // "object" extra.
                    intent.putExtra("object", response.toString());
                    startActivity(intent);
                }
                if (response.getJSONObject("reservationStatus").getString("status").equals("pendingPayment")) {
                    Intent intent = new Intent(getContext(), PendingPayment.class);
                    intent.putExtra("object", response.toString());
                    startActivity(intent);
                }
                if (response.getJSONObject("reservationStatus").getString("status").equals("completedReservation")) {
                    Intent intent = new Intent(getContext(), CompletedReservation.class);
                    intent.putExtra("object", response.toString());
                    startActivity(intent);
                }
                if (response.getJSONObject("reservationStatus").getString("status").equals("rejectedReservation")) {
                    Intent intent = new Intent(getContext(), RejectedReservation.class);
                    intent.putExtra("object", response.toString());
                    startActivity(intent);
                }
                if (response.getJSONObject("reservationStatus").getString("status").equals("accountingReservation")) {
                    Intent intent = new Intent(getContext(), AccountingReservationActivity.class);
                    intent.putExtra("object", response.toString());
                    startActivity(intent);
                }
                if (response.getJSONObject("reservationStatus").getString("status").equals("waitingReservation")) {
                    Intent intent = new Intent(getContext(), WaitingReservation.class);
                    intent.putExtra("object", response.toString());
                    startActivity(intent);
                }
            }

            @Override
            public void onSuccess(JSONArray response) throws JSONException {

            }

            @Override
            public void onComplete() {

            }

            // Unlike the list request, a missing connection here produces no message.
            @Override
            public void onInternetNotConnected(String message) {

            }

            @Override
            public void onError(String message) {
                // Server errors are shown as a short toast; no screen is opened.
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        }).hasLoading(getContext(), "در حال دریافت اطلاعات ...").send();
    }
}
