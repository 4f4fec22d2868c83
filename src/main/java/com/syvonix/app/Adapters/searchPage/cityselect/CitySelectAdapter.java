/*
 * Shows a list of cities in a RecyclerView, one inflated row per CitySelectModel, and hands each
 * row's binding to CityViewHolder. The constructor reports at once whether the list is empty
 * through abstract hooks. A click on a row reaches the subclass with the row's position and the
 * city's English name.
 */
package com.syvonix.app.Adapters.searchPage.cityselect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvonix.app.DataModels.CitySelectModel;
import com.syvonix.app.R;

import java.util.List;

import org.json.JSONException;

public abstract class CitySelectAdapter extends RecyclerView.Adapter<CityViewHolder> {

    private List<CitySelectModel> mCities;
    private Context mContext;

    public CitySelectAdapter(List<CitySelectModel> cities) {
        mCities = cities;
        // The emptiness check runs once, at construction; later changes to the list do not call
        // onEmpty or onNotEmpty again.
        if(mCities.size()==0)
        {
            onEmpty();
        }else{
            onNotEmpty();
        }
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Caches the parent's context so onBindViewHolder can pass it to the holder; a holder is
        // always created before it is bound, so the field is set by then.
        mContext = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_select_search, parent, false);
        return new CityViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, final int position) {
        try {
            holder.bind(mCities.get(position), position, mContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        holder.onItemSelectedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemSelected(position, mCities.get(position).getCityNameEnglish());
            }
        }, position);
    }

    @Override
    public int getItemCount() {
        return mCities.size();
    }

    public abstract void onItemSelected(int position, String cityNameEnglish);

    public abstract void onEmpty();

    public abstract void onNotEmpty();
}
