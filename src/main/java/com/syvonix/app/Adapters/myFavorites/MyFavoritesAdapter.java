/*
 * Lists favorite hotels, with two tap targets on each card. The constructor reports once, through
 * onEmpty or onNotEmpty, whether the list is empty. MyFavoritesViewHolder.bind fills each card. A
 * tap on the cancel area sends the hotel id to onDeleteListener. A tap on the card sends the
 * English city name and hotel id to onItemSelected.
 */
package com.syvonix.app.Adapters.myFavorites;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvonix.app.DataModels.HotelModel;
import com.syvonix.app.R;

import java.util.List;

import org.json.JSONException;

public abstract class MyFavoritesAdapter extends RecyclerView.Adapter<MyFavoritesViewHolder> {
    private List<HotelModel> mFavorites;
    private boolean viewStyle;
    private Context mContext;

    /**
     * The list is kept by reference and its size is checked only here, so later removals do not
     * call onEmpty again.
     */
    public MyFavoritesAdapter(List<HotelModel> mFavorites) {
        this.mFavorites = mFavorites;

        if (mFavorites.size() == 0) {
            onEmpty();
        } else {
            onNotEmpty();
        }
    }

    public abstract void onEmpty();

    public abstract void onNotEmpty();

    @Override
    public MyFavoritesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_favorites, parent, false);
        return new MyFavoritesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyFavoritesViewHolder holder, final int position) {
        try {
            holder.bind(mFavorites.get(position), mContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both listeners are set again on each bind, replacing those attached for the holder's
        // previous position.
        holder.onItemDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hotel ids are strings in the model and are parsed on tap, so an id that is not a
                // whole number throws NumberFormatException.
                onDeleteListener(Integer.parseInt(mFavorites.get(position).getHotelId()));

            }
        });

        holder.onItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemSelected(mFavorites.get(position).getCityNameEnglish(), Integer.parseInt(mFavorites.get(position).getHotelId()));

            }
        });
    }

    @Override
    public int getItemCount() {
        return mFavorites.size();
    }

    public abstract void onDeleteListener(int hotelId);

    public abstract void onItemSelected(String cityName, int hotelId);
}
