/*
 * Lists hotel group names in a RecyclerView and passes taps to a subclass. The constructor reports
 * once, through onEmpty or onNotEmpty, whether the list is empty. Each holder shows the group name
 * through HotelGroupsViewHolder.bind. A tap sends the group name and a one-based position to
 * onItemSelected.
 */
package com.syvonix.app.Adapters.mainPage.hotelGroups;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvonix.app.DataModels.HotelGroupsModel;
import com.syvonix.app.R;

import java.util.List;

import org.json.JSONException;

public abstract class HotelGroupsAdapter extends RecyclerView.Adapter<HotelGroupsViewHolder> {

    private List<HotelGroupsModel> mHotelGroups;
    private Context mContext;

    /**
     * The list is kept by reference and its size is checked only here, so later changes to it call
     * neither hook again.
     */
    public HotelGroupsAdapter(List<HotelGroupsModel> hotelGroups) {
        this.mHotelGroups = hotelGroups;

        if (mHotelGroups.size() == 0) {
            onEmpty();
        } else {
            onNotEmpty();
        }
    }

    public abstract void onEmpty();

    public abstract void onNotEmpty();

    @Override
    public HotelGroupsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hotel_groups, parent, false);
        return new HotelGroupsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HotelGroupsViewHolder holder, final int position) {
        try {
            holder.bind(mHotelGroups.get(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        holder.onItemSelectedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is shifted by one before it is reported, so the first group is
                // reported as 1 and the third as 3.
                onItemSelected(mHotelGroups.get(position).getHotelGroupName(), position+1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mHotelGroups.size();
    }

    public abstract void onItemSelected(String hotelGroupName, int position);
}
