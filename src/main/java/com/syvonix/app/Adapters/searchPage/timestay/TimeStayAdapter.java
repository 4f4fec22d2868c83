/*
 * Lists stay-length options in a RecyclerView using TimeStayViewHolder rows and reports a click to
 * the subclass by the row's zero-based position. Unlike the city adapter, it has no hooks for an
 * empty or non-empty list.
 */
package com.syvonix.app.Adapters.searchPage.timestay;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvonix.app.DataModels.TimeStayModel;
import com.syvonix.app.R;

import java.util.List;

import org.json.JSONException;

public abstract class TimeStayAdapter extends RecyclerView.Adapter<TimeStayViewHolder> {

    private List<TimeStayModel> mTimes;
    private Context mContext;

    public TimeStayAdapter(List<TimeStayModel> time) {
        mTimes = time;
    }

    @Override
    public TimeStayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_times_search, parent, false);
        return new TimeStayViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TimeStayViewHolder holder, final int position) {
        try {
            holder.bind(mTimes.get(position), position, mContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If bind throws, the exception is only printed and the click listener is still attached,
        // so the row stays clickable.
        holder.onItemSelectedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound.
                onItemSelected(position);
            }
        }, position + 1);
    }

    @Override
    public int getItemCount() {
        return mTimes.size();
    }

    public abstract void onItemSelected(int position);
}
