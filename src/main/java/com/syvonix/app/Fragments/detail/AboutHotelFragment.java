/*
 * Shows a hotel's detail page from a JSON string passed in the fragment arguments. onCreateView
 * inflates the layout and stores the string, then init binds every text view and calls
 * setDataForDetailPage, which parses the JSON once and fills each view in turn. The text comes
 * from helpers that scan keyed arrays: entries under "moreInfo" and "rules" are matched by their
 * "key", and so are items in the nested "value" arrays under "options" and "rules". getDataObjects
 * yields an empty string when nothing matches, while the other helpers yield null. The views and
 * the JSON string are fields shared by these methods, so the string must be set before init runs.
 */
package com.syvonix.app.Fragments.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.Core.CoreFragment;
import com.syvonix.app.R;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutHotelFragment extends CoreFragment {

    private JustifiedTextView vTvAboutHotel;
    private CustomTextView vTvNumberOfRooms;
    private CustomTextView vTvNumberOfFloors;
    private CustomTextView vTvDeliveryTime;
    private CustomTextView vTvDischargeRoom;
    private CustomTextView vTvDateOpening;
    private CustomTextView vTvViewHotel;
    private CustomTextView vTvNumberOfBed;
    private CustomTextView vTvLobbyCapacity;
    private CustomTextView vTvTrafficArea;

    private CustomTextView vTvRestaurant;
    private CustomTextView vTvParking;
    private CustomTextView vTvInternetInLobby;
    private CustomTextView vTvPool;

    private CustomTextView vTvForeignGuestNoneArab;
    private CustomTextView vTvForeignGuestArab;
    private CustomTextView vTvFreeAgeRate;
    private CustomTextView vTvHalfPrice;

    /**
     * Assigned in onCreateView; init looks up every view inside it, so it must be set first.
     */
    private View rootView;
    /**
     * Raw hotel JSON from the arguments; it stays null when the fragment has no arguments and is
     * an empty string when the key is absent.
     */
    private String json;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the container is not used to resolve the root's layout
        // parameters and the view is not attached here; the returned view is attached by the
        // fragment framework.
        rootView = inflater.inflate(R.layout.frg_detail_hotel, null);

        Bundle bundle = getArguments();
        if (bundle != null)
            json = bundle.getString(Constant.KEY_SEND_JSON_HOTEL_DATA, "");

        // Runs after json is read, because init ends by parsing it.
        init();
        return rootView;
    }

    /**
     * Binds each field to its view in rootView, then fills them; calling it before onCreateView
     * has set rootView would throw.
     */
    public void init() {

        vTvAboutHotel = rootView.findViewById(R.id.frg_detail_hotel_about_hotel);
        vTvNumberOfRooms = rootView.findViewById(R.id.frg_detail_hotel_number_of_room);
        vTvNumberOfFloors = rootView.findViewById(R.id.frg_detail_hotel_number_of_floor);
        vTvDeliveryTime = rootView.findViewById(R.id.frg_detail_hotel_time_delivery);
        vTvDischargeRoom = rootView.findViewById(R.id.frg_detail_hotel_time_discharge_room);
        vTvDateOpening = rootView.findViewById(R.id.frg_detail_hotel_date_opening);
        vTvViewHotel = rootView.findViewById(R.id.frg_detail_hotel_view_hotel);
        vTvNumberOfBed = rootView.findViewById(R.id.frg_detail_hotel_number_of_beds);
        vTvLobbyCapacity = rootView.findViewById(R.id.frg_detail_hotel_lobby_capacity);
        vTvTrafficArea = rootView.findViewById(R.id.frg_detail_hotel_traffic_area);

        vTvRestaurant = rootView.findViewById(R.id.frg_detail_hotel_restaurant);
        vTvParking = rootView.findViewById(R.id.frg_detail_hotel_parking);
        vTvInternetInLobby = rootView.findViewById(R.id.frg_detail_hotel_internet_in_lobby);
        vTvPool = rootView.findViewById(R.id.frg_detail_hotel_pool);

        vTvForeignGuestNoneArab = rootView.findViewById(R.id.frg_detail_hotel_rate_foreign_guest_none_arabs);
        vTvForeignGuestArab = rootView.findViewById(R.id.frg_detail_hotel_rate_foreign_guest_arabs);
        vTvFreeAgeRate = rootView.findViewById(R.id.frg_detail_hotel_free_age_rate);
        vTvHalfPrice = rootView.findViewById(R.id.frg_detail_hotel_half_price_age_rate);

        // Must follow the lookups above, since it writes into those fields.
        setDataForDetailPage();
    }

    /**
     * Parses json and writes the views in order. Any exception, from parsing or from a missing
     * key, is logged and ends the run, so the views after the failing one keep the text they
     * already had.
     */
    public void setDataForDetailPage() {


        try {
            JSONObject dataObject = new JSONObject(json);

            // getString throws when "description" is missing, which skips every view below.
            String description = dataObject.getString("description");

            // An empty description is replaced by fixed placeholder text.
            vTvAboutHotel.setText(description.isEmpty() ? "توضیحی درباره این هتل وجود ندارد" : dataObject.getString("description"));
            // The room count is read directly and throws if it is absent, unlike the moreInfo
            // values below.
            vTvNumberOfRooms.setText(dataObject.getString("numberOfRooms") + " " + getString(R.string.room));
            // getDataObjects returns an empty string when the key is absent, so only the unit
            // shows.
            vTvNumberOfFloors.setText(getDataObjects(dataObject, "moreInfo", "floor") + " " + getString(R.string.floors));
            // The check-in and check-out times come from the "rules" array, each after a fixed
            // prefix word.
            vTvDeliveryTime.setText("تحویل " + getDataObjects(dataObject, "rules", "roomDeliveryTime"));
            vTvDischargeRoom.setText("تخلیه " + getDataObjects(dataObject, "rules", "dischargeRoomTime"));
            vTvDateOpening.setText(getDataObjects(dataObject, "moreInfo", "opening"));
            vTvViewHotel.setText(getDataObjects(dataObject, "moreInfo", "view"));
            vTvNumberOfBed.setText(getDataObjects(dataObject, "moreInfo", "bed") + " تخت");
            // The key "labby" is matched exactly as it is spelled in the data.
            vTvLobbyCapacity.setText(getDataObjects(dataObject, "moreInfo", "labby"));
            vTvTrafficArea.setText(getDataObjects(dataObject, "moreInfo", "traffic"));

            // These four return null when their option is missing.
            vTvRestaurant.setText(getDataRestaurant(dataObject));
            vTvParking.setText(getDataParking(dataObject));
            vTvInternetInLobby.setText(getDataInternetInLobby(dataObject));
            vTvPool.setText(getDataPool(dataObject));

            vTvForeignGuestNoneArab.setText(getDataRatePriceNoneArab(dataObject));
            vTvForeignGuestArab.setText(getDataRatePriceArab(dataObject));
            // A fixed parenthetical phrase is stripped from the text. If the helper returns null,
            // replace throws and the catch below logs it; this is the last view, so nothing else
            // is skipped.
            vTvFreeAgeRate.setText(getDataChildrenInhabitancyCost(dataObject).replace("(درصورت عدم استفاده از سرویس)", ""));

        } catch (Exception e) {
            // The exception's text is used as the log tag and a fixed message as the body.
            Log.e(String.valueOf(e), "setDataForDetailPage: ");
        }

    }

    /**
     * Finds the entry in the array named by the second argument whose "key" equals expected. The
     * array can be "moreInfo" or "rules". If the entry has a "value" array, each item supplies its
     * "value", else its "description", else its "name", and the last item wins. Without "value",
     * the entry's own "description" is used. A later entry with the same key overrides an earlier
     * one. Returns an empty string if nothing matches. On a JSONException it returns whatever was
     * found before the failure.
     */
    private String getDataObjects(JSONObject dataObject, String moreInfo, String expected) {

        String desc = "";
        try {
            JSONArray moreInfoObject = dataObject.getJSONArray(moreInfo);
            for (int i = 0; i < moreInfoObject.length(); i++) {
                JSONObject object = moreInfoObject.getJSONObject(i);
                if (object.getString("key").equals(expected)) {

                    if (object.has("value")) {
                        JSONArray value = object.getJSONArray("value");
                        // Example: a value array [{"name":"A"},{"value":"5"}] sets desc to "A" and
                        // then to "5", so "5" is returned.
                        for (int j = 0; j < value.length(); j++) {
                            JSONObject item = value.getJSONObject(j);
                            if (item.has("value"))
                                desc = item.getString("value");
                            else if (item.has("description"))
                                desc = item.getString("description");
                            else if (item.has("name"))
                                desc = item.getString("name");

                        }
                    } else {
                        desc = object.getString("description");

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } return desc;
    }

    /**
     * Returns the "value" of the last "capacity" item of the first restaurant entry, or null on
     * JSON errors or when there is no match.
     */
    public String getDataRestaurant(JSONObject dataObject) {
        JSONObject restaurantData = null;
        JSONObject groupValue = null;
        String capacity = null;
        try {
            JSONObject options = dataObject.getJSONObject("options");
            JSONObject extraOptions =  options.getJSONObject("extraOptions");

            // Reads "extraOptions"."restaurant", unlike the other option helpers, which read
            // "hotelOptions".
            JSONArray groupObject = extraOptions.getJSONArray("restaurant");
            for (int i = 0; i < groupObject.length(); i++) {
                // The loop stops at the first entry with the "restaurant" key; an empty array
                // leaves restaurantData null.
                restaurantData = groupObject.getJSONObject(i);
                if (restaurantData.getString("key").equals("restaurant")) break;
            }
            // Checked again because, when no entry matches, the loop leaves restaurantData on the
            // last entry.
            if (restaurantData != null && restaurantData.getString("key").equals("restaurant")) {
                JSONArray main_value = restaurantData.getJSONArray("value");
                for (int i = 0; i < main_value.length(); i++) {
                    groupValue = main_value.getJSONObject(i);
                    // There is no break, so a later "capacity" item overrides an earlier one.
                    if (groupValue.getString("key").equals("capacity")) {
                       capacity = groupValue.getString("value");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return capacity;
    }

    /**
     * Scans options.hotelOptions for entries keyed "parking" and returns the "value" of the last
     * "capacity" item among them, so a later match overrides an earlier one. Returns null when
     * none is found. A JSONException, such as an entry lacking "key", ends the scan and returns
     * what was found so far.
     */
    public String getDataParking(JSONObject dataObject) {
        String capacity = null;
        try {
            JSONObject options = dataObject.getJSONObject("options");
            JSONArray hotelOptions =  options.getJSONArray("hotelOptions");
            for (int i = 0; i < hotelOptions.length(); i++) {
                JSONObject hotelOptionsObject = hotelOptions.getJSONObject(i);
                if (hotelOptionsObject.getString("key").equals("parking")) {

                    JSONArray mainValue = hotelOptionsObject.getJSONArray("value");
                    for (int j = 0; j < mainValue.length(); j++) {
                        JSONObject value = mainValue.getJSONObject(j);
                        if (value.getString("key").equals("capacity")) {
                            capacity = value.getString("value");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return capacity;
    }

    /**
     * Same scan as getDataParking, for the "internetInLobby" entry, but it returns the "name" of
     * the "free" item rather than a "value".
     */
    public String getDataInternetInLobby(JSONObject dataObject) {
        String capacity = null;
        try {
            JSONObject options = dataObject.getJSONObject("options");
            JSONArray hotelOptions =  options.getJSONArray("hotelOptions");
            for (int i = 0; i < hotelOptions.length(); i++) {
                JSONObject hotelOptionsObject = hotelOptions.getJSONObject(i);
                if (hotelOptionsObject.getString("key").equals("internetInLobby")) {

                    JSONArray mainValue = hotelOptionsObject.getJSONArray("value");
                    for (int j = 0; j < mainValue.length(); j++) {
                        JSONObject value = mainValue.getJSONObject(j);
                        if (value.getString("key").equals("free")) {
                            capacity = value.getString("name");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return capacity;
    }

    /**
     * Same scan, for the "pool" entry, returning the "value" of its last "amount" item, or null.
     */
    public String getDataPool(JSONObject dataObject) {
        String amount = null;
        try {
            JSONObject options = dataObject.getJSONObject("options");
            JSONArray hotelOptions =  options.getJSONArray("hotelOptions");
            for (int i = 0; i < hotelOptions.length(); i++) {
                JSONObject hotelOptionsObject = hotelOptions.getJSONObject(i);
                if (hotelOptionsObject.getString("key").equals("pool")) {

                    JSONArray mainValue = hotelOptionsObject.getJSONArray("value");
                    for (int j = 0; j < mainValue.length(); j++) {
                        JSONObject value = mainValue.getJSONObject(j);
                        if (value.getString("key").equals("amount")) {
                            amount = value.getString("value");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return amount;
    }

    /**
     * Scans the top-level "rules" array for "guestRate" entries and returns the "value" of the
     * last "foreign" item, or null. It reads the same entry as getDataRatePriceArab, which picks
     * "arab" instead.
     */
    public String getDataRatePriceNoneArab(JSONObject dataObject) {
        String amount = null;
        try {
            JSONArray rules =  dataObject.getJSONArray("rules");
            for (int i = 0; i < rules.length(); i++) {
                JSONObject rulesObject = rules.getJSONObject(i);
                if (rulesObject.getString("key").equals("guestRate")) {

                    JSONArray mainValue = rulesObject.getJSONArray("value");
                    for (int j = 0; j < mainValue.length(); j++) {
                        JSONObject value = mainValue.getJSONObject(j);
                        if (value.getString("key").equals("foreign")) {
                            amount = value.getString("value");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return amount;
    }

    /**
     * Reads the same "guestRate" rule and returns the "value" of the last "arab" item, or null.
     */
    public String getDataRatePriceArab(JSONObject dataObject) {
        String amount = null;
        try {
            JSONArray rules =  dataObject.getJSONArray("rules");
            for (int i = 0; i < rules.length(); i++) {
                JSONObject rulesObject = rules.getJSONObject(i);
                if (rulesObject.getString("key").equals("guestRate")) {

                    JSONArray mainValue = rulesObject.getJSONArray("value");
                    for (int j = 0; j < mainValue.length(); j++) {
                        JSONObject value = mainValue.getJSONObject(j);
                        if (value.getString("key").equals("arab")) {
                            amount = value.getString("value");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return amount;
    }

    /**
     * Reads the "childrenInhabitancyCost" rule and returns the "value" of the last "free" item, or
     * null; setDataForDetailPage then calls replace on the result.
     */
    public String getDataChildrenInhabitancyCost(JSONObject dataObject) {
        String amount = null;
        try {
            JSONArray rules =  dataObject.getJSONArray("rules");
            for (int i = 0; i < rules.length(); i++) {
                JSONObject rulesObject = rules.getJSONObject(i);
                if (rulesObject.getString("key").equals("childrenInhabitancyCost")) {

                    JSONArray mainValue = rulesObject.getJSONArray("value");
                    for (int j = 0; j < mainValue.length(); j++) {
                        JSONObject value = mainValue.getJSONObject(j);
                        if (value.getString("key").equals("free")) {
                            amount = value.getString("value");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return amount;
    }

}
