/*
 * Lists extra-room choices in a RecyclerView, using item_extra_room rows filled by
 * ExtraRoomViewHolder. The tapped room's id goes to the abstract onItemSelected. Unlike the other
 * adapters, it has no empty or non-empty callbacks.
 */
package com.syvonix.app.Adapters.rooms.ExtraRoom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvonix.app.DataModels.ExtraRoomModel;
import com.syvonix.app.R;

import java.util.List;

import org.json.JSONException;

public abstract class ExtraRoomAdapter extends RecyclerView.Adapter<ExtraRoomViewHolder> {


    private List<ExtraRoomModel> mExtraRoom;
    private Context mContext;

    public ExtraRoomAdapter(List<ExtraRoomModel> extraRoom) {
        mExtraRoom = extraRoom;
    }

    @Override
    public ExtraRoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept so that onBindViewHolder can hand it to bind.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_extra_room, parent, false);
        return new ExtraRoomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExtraRoomViewHolder holder, final int position) {
        try {
            holder.bind(mExtraRoom.get(position), mContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener captures the position at bind time and reads the room id from the list only
        // when tapped, so the list must still have that index then.
        holder.onItemSelectedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemSelected(mExtraRoom.get(position).getRoomId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mExtraRoom.size();
    }

    public abstract void onItemSelected(int roomId);
}
