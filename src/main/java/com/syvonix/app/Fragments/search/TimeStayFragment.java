/*
 * Shows a list of stay lengths and hands back the one the user taps. initialize fades in the top
 * cancel image, wires both cancel views, then setList fills allData and binds it to a RecyclerView
 * through an anonymous TimeStayAdapter. A tap turns the zero-based position into a one-based
 * count, passes it to the static interfaceSetTimeStay callback, saves it in shared preferences and
 * pops the page off the back stack.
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

import com.syvonix.app.Adapters.searchPage.timestay.TimeStayAdapter;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.DataModels.TimeStayModel;
import com.syvonix.app.R;

import java.util.ArrayList;
import java.util.List;

public class TimeStayFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    /**
     * Private static, so it is shared by all instances and can be set only through
     * setITimeStayFragment; it stays null until then.
     */
    private static ISetTimeStay interfaceSetTimeStay;

    private ImageView vImgBack;
    private ImageView vImgBackTop;

    private RecyclerView vRcTimeStay;

    /**
     * Handed to the adapter; its order defines which count each position stands for.
     */
    private List<TimeStayModel> allData = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_time_stay, null);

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
        // Filled before the adapter is built, so the adapter sees all 11 entries.
        setAllData();

        vRcTimeStay = rootView.findViewById(R.id.recyclerView_time_stay);
        vRcTimeStay.setLayoutManager(new LinearLayoutManager(getContext()));
        // 16 pixels above and below each row, giving 32 pixels between neighbours.
        vRcTimeStay.addItemDecoration(new SpacesItemDecoration(16));

        vRcTimeStay.setAdapter(new TimeStayAdapter(allData) {
            @Override
            public void onItemSelected(int position) {
                // Adds 1 to the zero-based position: position 0 reports 1 and position 9 reports
                // 10, while the "space" row at position 10 would report 11 if the adapter passes
                // it on.
                interfaceSetTimeStay.setTimeStay(position + 1);
                // Saves the same one-based count, not the raw position, unlike the city picker,
                // which stores the position.
                saveSelectedItemTimeStay(position + 1);
                getFragmentManager().popBackStack();
            }
        });

    }

    public void setAllData() {
        // Cleared first so a recreated view does not double the list; ten numeric labels and one
        // final entry make 11 rows.
        allData.clear();
        allData.add(new TimeStayModel("1"));
        allData.add(new TimeStayModel("2"));
        allData.add(new TimeStayModel("3"));
        allData.add(new TimeStayModel("4"));
        allData.add(new TimeStayModel("5"));
        allData.add(new TimeStayModel("6"));
        allData.add(new TimeStayModel("7"));
        allData.add(new TimeStayModel("8"));
        allData.add(new TimeStayModel("9"));
        allData.add(new TimeStayModel("10"));
        // The last entry carries the text "space" instead of a number.
        allData.add(new TimeStayModel("space"));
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

    public void setITimeStayFragment(ISetTimeStay interfaceSetTimeStay) {
        TimeStayFragment.interfaceSetTimeStay = interfaceSetTimeStay;
    }

    public interface ISetTimeStay {
        void setTimeStay(int stay);
    }

    public void saveSelectedItemTimeStay(int selectedItemTimeStay) {
        SharedPreferences.Editor editor = getContext().getSharedPreferences(Constant.SHARED_PREF_KEY, Context.MODE_PRIVATE).edit();
        editor.putInt(Constant.SAVE_SELECTED_ITEM_TIME_STAY, selectedItemTimeStay);
        // commit writes synchronously, so the saved count is in place before the page pops.
        editor.commit();
    }

    /**
     * Applies the same top and bottom offset to every row, with no special case for the first or
     * last.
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

}
