/*
 * Shows a list of hotel options in a RecyclerView with the item_option layout, handing each option
 * and a cached context to HotelOptionViewHolder. The context is taken from the parent in
 * onCreateViewHolder, which runs before any bind.
 */
package com.syvonix.app.Adapters.hotelOption;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvonix.app.DataModels.HotelOptionModel;
import com.syvonix.app.R;

import java.util.List;

import org.json.JSONException;

abstract public class HotelOptionAdapter extends RecyclerView.Adapter<HotelOptionViewHolder> {

    private List<HotelOptionModel> mOptions;
    private Context mContext;

    public HotelOptionAdapter(List<HotelOptionModel> options) {
        this.mOptions = options;
    }

    @Override
    public HotelOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        mContext = parent.getContext();

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false);
        return new HotelOptionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final HotelOptionViewHolder holder, final int position) {

        try {
            holder.bind(mOptions.get(position), mContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps in the given list only when it has at least two items, since size / 2 is 0 for sizes 0
     * and 1; for size 4 the loop runs twice, storing the same list reference each time.
     */
    public void reduceData(List<HotelOptionModel> option) {
        for (int i = 0; i < option.size() / 2; i++) {
            mOptions = option;
        }
    }

    @Override
    public int getItemCount() {
        return mOptions.size();
    }
}
