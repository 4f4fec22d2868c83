/*
 * Lists the labels of the sort_types array in a RecyclerView. A tap stores the row's position in
 * the shared preferences, hands that position to the registered listener and pops the back stack.
 * Either cancel button pops it without changing anything. The listener is kept in a static field,
 * so the last setISortType call from any instance wins.
 */
package com.syvonix.app.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.syvonix.app.Adapters.sort.SortAdapter;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.DataModels.SortModel;
import com.syvonix.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The sort choices of a hotel list. The tapped row's position is saved, goes to the listener as
 * the server's sort type, then the fragment closes.
 */
public class SortFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

    /**
     * Static, as the list screens set it on another instance than the one they show.
     */
    private static ISetSort interfaceSetSort;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_sort, null);
        rootView.findViewById(R.id.cancel_action).setOnClickListener(this);
        View vImgBackTop = rootView.findViewById(R.id.cancel_action_top);
        vImgBackTop.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
        vImgBackTop.setOnClickListener(this);

        List<SortModel> allData = new ArrayList<>();
        // Rows follow the array's order, so the position that is saved and sent is the label's
        // index in sort_types.
        for (String sortType : getResources().getStringArray(R.array.sort_types)) {
            allData.add(new SortModel(sortType));
        }
        RecyclerView vRcSort = rootView.findViewById(R.id.frg_sort_rc);
        vRcSort.setLayoutManager(new LinearLayoutManager(getContext()));
        vRcSort.setAdapter(new SortAdapter(allData) {
            @Override
            public void onItemSelected(int position) {
                // commit() writes synchronously, so the position is saved before the listener
                // runs.
                getContext().getSharedPreferences(Constant.SHARED_PREF_KEY, Context.MODE_PRIVATE).edit()
                        .putInt(Constant.SAVE_SELECTED_ITEM_SORT_TYPE, position).commit();
                interfaceSetSort.setSortType(position);
                getFragmentManager().popBackStack();
            }
        });
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Only the two cancel buttons use this listener.
        getFragmentManager().popBackStack();
    }

    public void setISortType(ISetSort interfaceSetSort) {
        SortFragment.interfaceSetSort = interfaceSetSort;
    }

    public interface ISetSort {
        void setSortType(int sortType);
    }
}
