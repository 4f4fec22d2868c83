/*
 * Shows a scrolling list of cities and hands back the one the user taps. initialize fades in the
 * top cancel image and wires both cancel views, then setList fills allData and binds it to a
 * RecyclerView through an anonymous CitySelectAdapter. On a tap, the Persian and English names at
 * that position go to the static interfaceSetCity callback, the position is saved to shared
 * preferences, and the page pops itself off the back stack.
 */
package com.syvonix.app.Fragments.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.syvonix.app.Adapters.searchPage.cityselect.CitySelectAdapter;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.DataModels.CitySelectModel;
import com.syvonix.app.R;

import java.util.ArrayList;
import java.util.List;

public class CityPickFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    /**
     * Static and shared by all instances; it must be set through setICityPickFragment before a row
     * is tapped.
     */
    public static ISetCity interfaceSetCity;

    private ImageView vImgBack;
    private ImageView vImgBackTop;

    private RecyclerView vRcCityPick;

    /**
     * Handed to the adapter, and positions reported back by the adapter are read from this same
     * list.
     */
    private List<CitySelectModel> allData = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_city_pick, null);
        initialize();

        return rootView;
    }

    public void initialize() {
        setAnimationLoadPage();
        setList();

    }

    public void setAnimationLoadPage() {
        vImgBack = rootView.findViewById(R.id.cancel_action);
        vImgBackTop = rootView.findViewById(R.id.cancel_action_top);

        vImgBackTop.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));

        vImgBack.setOnClickListener(this);
        vImgBackTop.setOnClickListener(this);
    }

    public void setList() {
        // The list is filled before the adapter is built, so the adapter starts with all rows.
        setListItems();

        vRcCityPick = rootView.findViewById(R.id.recyclerView_select_city);
        vRcCityPick.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds 16 pixels above and below each row, so two neighbouring rows end up 32 pixels
        // apart.
        vRcCityPick.addItemDecoration(new SpacesItemDecoration(16));

        vRcCityPick.setAdapter(new CitySelectAdapter(allData) {
            @Override
            public void onItemSelected(int position, String item) {
                // Reads both names from allData at the tapped position rather than from the item
                // string passed in.
                interfaceSetCity.setCity(allData.get(position).getCityName(), allData.get(position).getCityNameEnglish());
                // Stores the list position, not the name; with the repeated list, position 9 is
                // the second Kish row.
                saveSelectedItemCityPick(position);
                getFragmentManager().popBackStack();
            }

            // Empty and non-empty notifications from the adapter are left without action here.
            @Override
            public void onEmpty() {

            }

            @Override
            public void onNotEmpty() {

            }
        });

    }

    private void setListItems() {
        // Cleared first, so running again when the view is recreated does not append another copy.
        allData.clear();
        // Two passes add the same seven cities, giving 14 rows in a fixed order.
        for (int i = 0; i < 2; i++) {
            allData.add(new CitySelectModel("اصفهان", "Esfahan", 42));
            allData.add(new CitySelectModel("شیراز", "Shiraz", 12));
            allData.add(new CitySelectModel("کیش", "Kish", 10));
            allData.add(new CitySelectModel("تهران", "Tehran", 42));
            allData.add(new CitySelectModel("مشهد", "Mashhad", 57));
            allData.add(new CitySelectModel("قشم", "Qeshm", 37));
            allData.add(new CitySelectModel("تبریز", "Tabriz", 42));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_action:
                getFragmentManager().popBackStack();
                break;
            case R.id.cancel_action_top:
                getFragmentManager().popBackStack();
                break;
        }
    }

    public void setICityPickFragment(ISetCity interfaceSetCity) {
        CityPickFragment.interfaceSetCity = interfaceSetCity;
    }

    public interface ISetCity {
        void setCity(String cityName, String cityNameEnglish);
    }

    /**
     * Gives every row the same top and bottom offset, in pixels, regardless of its position.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            outRect.bottom = space;
            outRect.top = space;
        }
    }

    public void saveSelectedItemCityPick(int selectedItemCityPick) {
        // commit writes synchronously on the calling thread, so the value is stored before the
        // back stack pops.
        SharedPreferences.Editor editor = getContext().getSharedPreferences(Constant.SHARED_PREF_KEY, Context.MODE_PRIVATE).edit();
        editor.putInt(Constant.SAVE_SELECTED_ITEM_CITY_PICK, selectedItemCityPick);
        editor.commit();
    }

}
