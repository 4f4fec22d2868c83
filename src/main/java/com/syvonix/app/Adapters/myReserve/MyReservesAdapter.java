/*
 * Feeds a RecyclerView one row per reservation from a list it keeps by reference. Each row is
 * inflated from item_my_reserves and filled by MyReservesViewHolder. When a row's show-detail view
 * is tapped, the row's tracking code goes to the abstract onItemSelected.
 */
package com.syvonix.app.Adapters.myReserve;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvonix.app.DataModels.MyReservesModel;
import com.syvonix.app.R;

import java.util.List;

import org.json.JSONException;

public abstract class MyReservesAdapter extends RecyclerView.Adapter<MyReservesViewHolder> {

    private List<MyReservesModel> mReserves;
    private Context mContext;

    /**
     * onEmpty or onNotEmpty is called once, here in the constructor, based on the list size at
     * that moment; in the shown code, later changes to the list never call them again.
     */
    public MyReservesAdapter(List<MyReservesModel> myReserves) {
        mReserves = myReserves;
        if (mReserves.size() == 0)
            onEmpty();
        else
            onNotEmpty();
    }

    @Override
    public MyReservesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is kept because onBindViewHolder passes it to bind, which needs it
        // for colours and image loading.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_reserves, parent, false);
        return new MyReservesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyReservesViewHolder holder, final int position) {
        try {
            // A JSONException from bind is only printed, and the click listener below is still
            // attached.
            holder.bind(mReserves.get(position), mContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        holder.onItemSelectedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemSelected(mReserves.get(position).getTrackingCode());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mReserves.size();
    }

    public abstract void onItemSelected(String code);

    public abstract void onEmpty();

    public abstract void onNotEmpty();
}
