/*
 * Shows a hotel's rooms with their prices and sends a chosen room into one of two reservation
 * flows. The arguments carry the hotel JSON, a search date and a night count. initialize parses
 * the hotel JSON, sets the toolbar title and asks the price endpoint about that hotel's id. On
 * success, each room in the hotel's "rooms" array is paired by index with the price response.
 * Rooms that have a price become RoomsModel entries, and initRoomsList hides the spinner and binds
 * them. Picking a room opens MainReserveFragment when a search date was given and ReserveFragment
 * otherwise. Picking an image opens RoomImageFragment.
 */
package com.syvonix.app.Fragments.rooms;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.syvonix.app.Activities.DetailActivity;
import com.syvonix.app.Adapters.rooms.Room.RoomAdapter;
import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.Core.CoreFragment;
import com.syvonix.app.DataModels.RoomsModel;
import com.syvonix.app.Fragments.ReserveFragment;
import com.syvonix.app.Fragments.detail.images.RoomImageFragment;
import com.syvonix.app.Fragments.register.login.LoginFragment;
import com.syvonix.app.Fragments.reserve.MainReserveFragment;
import com.syvonix.app.Network.OkHttp;
import com.syvonix.app.Network.RequestCallback;
import com.syvonix.app.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomsFragment extends CoreFragment implements View.OnClickListener {

  private View rootView;

  private ImageView vImgBack;
  private ArrayList<RoomsModel> allDataRooms = new ArrayList<>();
  private RecyclerView vRcRooms;
  private CustomTextView vTvToolbarTitle;
  /**
   * Set from the arguments in onCreateView. A missing key gives an empty string, but with no
   * arguments at all these stay null.
   */
  private String json, key_search, numberNights;
  private LoginFragment _loginFragment;
  private JSONObject objectRoomData;
  private ProgressBar vPbLoadingRooms;
  /**
   * JSON text of the hotel's rooms array, filled in the success callback and passed on to both
   * reservation screens.
   */
  private String StringArrayRooms;
  private static LoginFragment.ISetLogin iSetLogin;

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.frg_rooms, null);
    Bundle arguments = getArguments();
    if (arguments != null) {
      // getString with a default returns "" for an absent or null value, so a missing search date
      // leads to the ReserveFragment path in onItemSelected.
      json = arguments.getString(Constant.KEY_SEND_JSON_HOTEL_DATA, "");
      key_search = arguments.getString(Constant.KEY_SEARCH, "");
      numberNights = arguments.getString(Constant.KEY_NUMBER_NIGHTS, "");
    }
    initialize();
    return rootView;
  }

  public void initialize() {
    vPbLoadingRooms = rootView.findViewById(R.id.loading_rooms);

    // A malformed hotel JSON or a missing "nameFa" or "id" ends up in the catch. The error is
    // printed, no request is sent, and the spinner keeps showing because nothing hides it.
    try {
      objectRoomData = new JSONObject(json);
      vTvToolbarTitle = rootView.findViewById(R.id.toolbar_title);
      String nameHotel = objectRoomData.getString("nameFa");
      int id = objectRoomData.getInt("id");
      getRoomsDetail(id);
      // The title is a fixed prefix followed by the hotel's name.
      vTvToolbarTitle.setText("رزرو اتاق های هتل " + nameHotel);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // Wired after the try block, so back navigation works even when parsing failed.
    vImgBack = rootView.findViewById(R.id.search_toolbar_img_back);
    vImgBack.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.search_toolbar_img_back:
        getFragmentManager().popBackStack();
        break;
    }
  }

  /**
   * Called only from the success callback, after allDataRooms is filled. The spinner is hidden
   * before the list is bound.
   */
  public void initRoomsList() {
    vPbLoadingRooms.setVisibility(View.GONE);

    setDataForRooms();

    vRcRooms = rootView.findViewById(R.id.frg_room_recycler);
    vRcRooms.setLayoutManager(new LinearLayoutManager(getContext()));
    vRcRooms.setAdapter(new RoomAdapter(allDataRooms) {
      // Passes the image URL under Constant.IMAGE_URL and adds the image screen to the back stack
      // over the dashboard frame.
      @Override public void onImageSelected(String image) {
        RoomImageFragment _roomImageFragment = new RoomImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constant.IMAGE_URL, image);
        _roomImageFragment.setArguments(bundle);
        ((DetailActivity) getActivity()).addFragment_in_fragment(_roomImageFragment,
            R.id.dashboard_frame, true);
      }

      @Override public void onEmpty() {

      }

      @Override public void onNotEmpty() {

      }

      @Override
      public void onItemSelected(int _roomId, String _roomName, boolean _isOnline) {
        // with a search date the reservation goes on from it, otherwise the date is picked first
        if (!key_search.isEmpty()) {

          // This path passes the search date and night count as well as the fields both paths
          // share.
          MainReserveFragment reserveFragment = new MainReserveFragment();
          Bundle bundle = new Bundle();
          bundle.putString(Constant.KEY_SEND_JSON_HOTEL_DATA, json);
          bundle.putString(Constant.KEY_RESERVE_DATE, key_search);
          bundle.putString(Constant.KEY_NUMBER_OF_NIGHTS, numberNights);
          bundle.putString(Constant.KEY_SEND_JSON_ARRAY_ROOM_DATA, StringArrayRooms);
          bundle.putString(Constant.KEY_SEND_ROOM_NAME, _roomName);
          bundle.putBoolean(Constant.KEY_IS_ONLINE, _isOnline);
          bundle.putInt(Constant.KEY_ROOM_ID, _roomId);
          reserveFragment.setArguments(bundle);
          ((DetailActivity) getActivity()).addFragment_in_fragment(reserveFragment,
              R.id.dashboard_frame, true);
        } else {

          // Gets the same hotel JSON, rooms array, room name, online flag and room id, but no date
          // and no night count.
          ReserveFragment reserveFragment = new ReserveFragment();
          Bundle bundle = new Bundle();
          bundle.putString(Constant.KEY_SEND_JSON_HOTEL_DATA, json);
          bundle.putString(Constant.KEY_SEND_JSON_ARRAY_ROOM_DATA, StringArrayRooms);
          bundle.putString(Constant.KEY_SEND_ROOM_NAME, _roomName);
          bundle.putBoolean(Constant.KEY_IS_ONLINE, _isOnline);
          bundle.putInt(Constant.KEY_ROOM_ID, _roomId);
          reserveFragment.setArguments(bundle);
          ((DetailActivity) getActivity()).addFragment_in_fragment(reserveFragment,
              R.id.dashboard_frame, true);
        }
      }
    });
  }

  /**
   * The URL is plain concatenation of the base link, token, request type, price path and hotel id.
   * Success builds the list, while a connection failure or a server error hides the spinner and
   * shows a toast.
   */
  private void getRoomsDetail(int hotelId) {
    OkHttp.get(Constant.MAIN_LINK
        + Constant.TOKEN
        + Constant.TYPE_REQUEST
        + Constant.HOTEL_PRICE
        + hotelId).setCallbacks(new RequestCallback() {
      @Override public void onStart() {

      }

      // Any missing key in either array throws out of this method before initRoomsList runs.
      @Override public void onSuccess(JSONArray responseItems) throws JSONException {
        // Room details come from the hotel JSON held since initialize, and the response supplies
        // only prices. The arrays are matched by position, so response entry i must describe room
        // i and must exist. Example: with three rooms and entry 1 having totalPrice "false", the
        // list gets rooms 0 and 2 in that order.
        JSONArray rooms = objectRoomData.getJSONArray("rooms");
        StringArrayRooms = objectRoomData.getJSONArray("rooms").toString();
        // Cleared so a repeated response does not duplicate entries.
        allDataRooms.clear();
        for (int i = 0; i < rooms.length(); i++) {
          // getString turns a JSON boolean false into "false", so the check below catches both a
          // boolean and a string false.
          JSONObject objectRooms = rooms.getJSONObject(i);
          // rooms without a price are left out
          if (!responseItems.getJSONObject(i).getString("totalPrice").equals("false") &&
              !responseItems.getJSONObject(i).getString("priceList").equals("false")) {
            // Entries are appended to allDataRooms, emptied above. Only the first priceList entry
            // is kept. persons and extraPersons arrive as strings and must be numeric. breakfast
            // comes from the hotel object, while fullBoard and onlineReservation come from the
            // price entry. Image names are prefixed with the fixed 270x150 image path.
            allDataRooms.add(
                new RoomsModel(objectRooms.getInt("id"),
                    objectRooms.getString("nameFa"),
                    objectRooms.getString("description"),
                    (Constant.ROOM_LINK_IMAGES
                        + objectRooms.getString("image")),
                    responseItems.getJSONObject(i)
                        .getJSONArray("priceList")
                        .getJSONObject(0), Integer.valueOf(
                    objectRooms.getString("persons")),
                    Integer.valueOf(objectRooms.getString("extraPersons")),
                    objectRoomData.getBoolean("breakfast"),
                    responseItems.getJSONObject(i).getBoolean("fullBoard"),
                    responseItems.getJSONObject(i)
                        .getBoolean("onlineReservation")));
          }
        }

        // Runs even when no room has a price, which hides the spinner and shows an empty list.
        initRoomsList();
      }

      @Override public void onSuccessString(JSONObject responseItems) throws JSONException {

      }

      // In both failure callbacks the spinner is hidden and the list is never built.
      @Override public void onInternetNotConnected(String message) {
        vPbLoadingRooms.setVisibility(View.GONE);
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
      }

      @Override public void onComplete() {

      }

      @Override public void onError(String error) {
        vPbLoadingRooms.setVisibility(View.GONE);
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
      }
    }).send();
  }

  public void setDataForRooms() {
  }

}
