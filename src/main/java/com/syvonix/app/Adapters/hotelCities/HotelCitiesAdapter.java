/*
 * Feeds a list of hotels to a RecyclerView, inflating one of two row layouts by a flag and handing
 * each row's drawing to HotelCitiesViewHolder. Subclasses supply three callbacks: one for a tapped
 * row, and onEmpty or onNotEmpty, one of which fires once from the constructor based on the list's
 * size at that moment.
 */
package com.syvonix.app.Adapters.hotelCities;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvonix.app.DataModels.HotelModel;
import com.syvonix.app.R;

import java.util.List;

import org.json.JSONException;

abstract public class HotelCitiesAdapter extends RecyclerView.Adapter<HotelCitiesViewHolder>  {

    private List<HotelModel> mHotels;
    private Context mContext;
    /**
     * True picks the item_list_hotel_cities layout, false the item_hotel_cities one.
     */
    private boolean viewStyle;


    public HotelCitiesAdapter(List<HotelModel> hotels, boolean viewStyle) {
        this.mHotels = hotels;
        this.viewStyle = viewStyle;
        if(mHotels.size()==0){
            onEmpty();
        }else{
            onNotEmpty();
        }

    }

    @Override
    public HotelCitiesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Cached here because onBindViewHolder needs a context, and RecyclerView creates a holder
        // before binding it.
        mContext = parent.getContext();

        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewStyle ? R.layout.item_list_hotel_cities : R.layout.item_hotel_cities, parent, false);
        return new HotelCitiesViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HotelCitiesViewHolder holder, final int position) {

        try {
            holder.bind(mHotels.get(position), mContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        holder.onItemSelectedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is fixed when the row is bound, and the hotel id string must parse
                // as an int or the tap throws NumberFormatException.
                onItemSelected(Integer.parseInt(mHotels.get(position).getHotelId()), mHotels.get(position).getCityNameEnglish());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mHotels.size();
    }

    public abstract void onItemSelected(int hotelId, String cityNameEnglish);

    abstract public void onNotEmpty();

    abstract public void onEmpty();
}
