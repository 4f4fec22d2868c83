/*
 * Lists sort options in a RecyclerView with SortViewHolder rows and reports a click to the
 * subclass by the row's zero-based position. It inflates the same row layout as the stay-length
 * list, which is why the holder looks up the night-count text view id.
 */
package com.syvonix.app.Adapters.sort;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvonix.app.DataModels.SortModel;
import com.syvonix.app.R;

import java.util.List;

import org.json.JSONException;

public abstract class SortAdapter extends RecyclerView.Adapter<SortViewHolder> {

    private List<SortModel> mSortTypes;
    private Context mContext;

    public SortAdapter(List<SortModel> sortTypes) {
        mSortTypes = sortTypes;
    }

    @Override
    public SortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_times_search, parent, false);
        return new SortViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SortViewHolder holder, final int position) {
        // A JSONException from bind is only printed; the click listener is attached either way.
        try {
            holder.bind(mSortTypes.get(position), position, mContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
        return mSortTypes.size();
    }

    public abstract void onItemSelected(int position);
}
