/*
 * Shows a hotel's offered options and its missing facilities as two wrapping flow lists, built
 * from a JSON string passed in the fragment's arguments. onCreateView reads the string.
 * setListHotelOption then parses it through setHotelOptions into both list fields before wiring
 * the first list. setListDisableOptions wires the second list from the field that parse already
 * filled, so it must run after setListHotelOption. The "more" label hands the offered list to the
 * first list's adapter.
 */
package com.syvonix.app.Fragments.detail;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvonix.app.Adapters.hotelOption.HotelOptionAdapter;
import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.Core.CoreFragment;
import com.syvonix.app.DataModels.HotelOptionModel;
import com.syvonix.app.R;
import com.xiaofeng.flowlayoutmanager.Alignment;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OptionHotelFragment extends CoreFragment implements View.OnClickListener {

    private View rootView;
    /**
     * JSON text from the arguments; stays null when the fragment has no arguments bundle.
     */
    private String json;

    private RecyclerView vRcHotelOption;
    private RecyclerView vRcHotelDisableOption;
    private FlowLayoutManager flowLayoutManager;

    private CustomTextView vTvMore;

    /**
     * Offered options, each built with flag 1 and passed to the first list's adapter.
     */
    private List<HotelOptionModel> allDataOptions = new ArrayList<>();
    /**
     * Missing facilities, each built with flag 0 and shown in the second list.
     */
    private List<HotelOptionModel> allDataDisableOptions = new ArrayList<>();
    /**
     * Kept so the "more" click can reach the first list's adapter; the second list's adapter is
     * not stored anywhere.
     */
    private HotelOptionAdapter hotelOptionAdapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_detail_options_hotel, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key yields an empty string instead of null.
            json = bundle.getString(Constant.KEY_SEND_JSON_HOTEL_DATA, "");
        }
        init();
        // Must run before setListDisableOptions, since this is the step that fills
        // allDataDisableOptions.
        setListHotelOption();
        setListDisableOptions();
        return rootView;
    }

    public void init() {
        vTvMore = rootView.findViewById(R.id.frg_hotel_option_tv_more);
        vTvMore.setOnClickListener(this);
    }

    /**
     * Parses the JSON first, so the adapter is created over an already filled list, then sets up a
     * left-aligned flow layout that wraps items onto new rows.
     */
    public void setListHotelOption() {
        setHotelOptions();
         vRcHotelOption = rootView.findViewById(R.id.frg_hotel_option_recycler);
            flowLayoutManager = new FlowLayoutManager();
            flowLayoutManager.setAutoMeasureEnabled(true);
            flowLayoutManager.setAlignment(Alignment.LEFT);
            flowLayoutManager.setMeasurementCacheEnabled(false);
            // With 8 on every side, two neighbouring items end up 16 pixels apart (8 + 8), while
            // the list edge keeps 8.
            vRcHotelOption.addItemDecoration(new SpacesItemDecoration(8));
            vRcHotelOption.setLayoutManager(flowLayoutManager);
            hotelOptionAdapter = new HotelOptionAdapter(allDataOptions) {
            };
            vRcHotelOption.setAdapter(hotelOptionAdapter);

    }

    public void setListDisableOptions() {
        vRcHotelDisableOption = rootView.findViewById(R.id.frg_hotel_option_disable_recycler);
        vRcHotelDisableOption.addItemDecoration(new SpacesItemDecoration(8));
        // Reassigns the shared field; the first list keeps the manager it was given, and the field
        // then refers only to this second manager.
        flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);
        // Right-aligned, unlike the left-aligned first list.
        flowLayoutManager.setAlignment(Alignment.RIGHT);
        flowLayoutManager.setMeasurementCacheEnabled(false);
        vRcHotelDisableOption.setLayoutManager(flowLayoutManager);
        vRcHotelDisableOption.setAdapter(new HotelOptionAdapter(allDataDisableOptions){});
    }

    /**
     * Both lists are fields, emptied first so a view created again lists each item once. A
     * missing key or a non-string "name" stops parsing there. If "options" fails, "noFacility" is
     * never read.
     */
    public void setHotelOptions() {
        allDataOptions.clear();
        allDataDisableOptions.clear();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject obj = jsonObject.getJSONObject("options");
            JSONArray hotelOptions = obj.getJSONArray("hotelOptions");
            for (int i = 0; i < hotelOptions.length(); i++) {
                JSONObject hotelOptionObj = hotelOptions.getJSONObject(i);
                // 1 marks an offered option; the missing-facility loop below uses 0.
                allDataOptions.add(new HotelOptionModel(hotelOptionObj.getString("name"), 1));
            }
            JSONArray noFacility = jsonObject.getJSONObject("noFacility").getJSONArray("hotel");
            for (int i = 0; i < noFacility.length(); i++) {
                JSONObject hotelOptionObj = noFacility.getJSONObject(i);
                allDataDisableOptions.add(new HotelOptionModel(hotelOptionObj.getString("name"), 0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frg_hotel_option_tv_more:
                // Passes the full offered list; what is shown after the click depends on the
                // adapter's reduceData.
                hotelOptionAdapter.reduceData(allDataOptions);
                break;
        }
    }

    /**
     * Adds the same inset, in pixels, on all four sides of every item.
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
            outRect.bottom = space;
            outRect.top = space;
        }
    }

}
