/*
 * Lists hotel cards in a RecyclerView and passes taps back to a subclass. The constructor reports
 * once, through onEmpty or onNotEmpty, whether the list is empty. Each holder is inflated from one
 * layout and filled by BetterHotelViewHolder.bind. A tap on a card sends the hotel's id and
 * English city name to onItemSelected.
 */
package com.syvonix.app.Adapters.mainPage.betterHotel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvonix.app.DataModels.HotelModel;
import com.syvonix.app.R;

import java.util.List;

import org.json.JSONException;

public abstract class BetterHotelAdapter extends RecyclerView.Adapter<BetterHotelViewHolder> {

    private List<HotelModel> mHotels;
    private Context mContext;

    /**
     * The list is kept by reference and its size is checked only here, so later changes to it do
     * not call onEmpty or onNotEmpty again.
     */
    public BetterHotelAdapter(List<HotelModel> hotels) {
        this.mHotels = hotels;

        if (mHotels.size() == 0) {
            onEmpty();
        } else {
            onNotEmpty();
        }
    }

    public abstract void onEmpty();

    public abstract void onNotEmpty();

    @Override
    public BetterHotelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This context is the one later passed to bind, which uses it for a string resource and
        // for Picasso.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_best_hotels, parent, false);
        return new BetterHotelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BetterHotelViewHolder holder, final int position) {
        try {
            holder.bind(mHotels.get(position), mContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        holder.onItemSelectedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hotel id is held as a string and parsed on each tap, so an id that is not a
                // whole number throws NumberFormatException here.
                onItemSelected(Integer.parseInt(mHotels.get(position).getHotelId()), mHotels.get(position).getCityNameEnglish());
            }
        });

    }

    public abstract void onItemSelected(int hotelId, String cityNameEnglish);

    @Override
    public int getItemCount() {
        return mHotels.size();
    }

}
