/*
 * Lists the nights of a stay in a RecyclerView, one StayNightsViewHolder row per StayNightsModel,
 * with no click handling. The constructor calls onEmpty or onNotEmpty once, based on the list
 * size, so the subclass can react to it.
 */
package com.syvonix.app.Adapters.stayNights;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvonix.app.DataModels.StayNightsModel;
import com.syvonix.app.R;

import java.util.List;

import org.json.JSONException;

public abstract class StayNightsAdapter extends RecyclerView.Adapter<StayNightsViewHolder> {


    private Context mContext;
    private List<StayNightsModel> mNights;

    public StayNightsAdapter(List<StayNightsModel> nights) {
        mNights = nights;
        // This runs inside the constructor, so the hook fires before the adapter is attached to
        // any RecyclerView.
        if (mNights.size() == 0) {
            onEmpty();
        } else {
            onNotEmpty();
        }
    }

    @Override
    public StayNightsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Caches the context for bind; a holder is always created before it is bound.
        mContext = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stay_nights, parent, false);
        return new StayNightsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(StayNightsViewHolder holder, int position) {
        try {
            holder.bind(mNights.get(position), mContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mNights.size();
    }

    public abstract void onEmpty();

    public abstract void onNotEmpty();
}
