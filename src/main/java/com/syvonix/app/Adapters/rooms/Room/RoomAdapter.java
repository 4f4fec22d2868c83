/*
 * Drives the room list with one item_rooms row per RoomsModel, each bound by RoomViewHolder. It
 * has two tap routes: the row container reports id, name and the online-reservation flag, and the
 * image reports the picture URL. At construction it calls onEmpty or onNotEmpty once, depending on
 * whether the initial list had rooms.
 */
package com.syvonix.app.Adapters.rooms.Room;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvonix.app.DataModels.RoomsModel;
import com.syvonix.app.R;

import java.util.List;

import org.json.JSONException;

public abstract class RoomAdapter extends RecyclerView.Adapter<RoomViewHolder> {

    private List<RoomsModel> mRooms;
    private Context mContext;

    public RoomAdapter(List<RoomsModel> rooms) {
        mRooms = rooms;
        if (mRooms.size() == 0)
            onEmpty();
        else
            onNotEmpty();
    }

    @Override
    public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved for bind, which needs a context for Picasso.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rooms, parent, false);
        return new RoomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RoomViewHolder holder, final int position) {
        try {
            holder.bind(mRooms.get(position), mContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each bind attaches new listeners in place of the ones a recycled holder carried, so taps
        // use the position from the latest bind.
        holder.onItemSelectedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemSelected(mRooms.get(position).getRoomId() , mRooms.get(position).getName()
                , mRooms.get(position).isOnline_reserve());
            }
        });
        // The image has its own listener, so it consumes its clicks and image taps stay separate
        // from row taps.
        holder.onImageSelectedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onImageSelected(mRooms.get(position).getPicture());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRooms.size();
    }

    public abstract void onItemSelected(int roomId , String roomName , boolean isOnline_reserve);

    public abstract void onImageSelected(String pictureUrl);

    public abstract void onEmpty();

    public abstract void onNotEmpty();
}
