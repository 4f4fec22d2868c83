/*
 * Shows one extra-room row: the room name, plus one description line that joins capacity, extra
 * persons and the free-text description. The whole row container is the tap target.
 */
package com.syvonix.app.Adapters.rooms.ExtraRoom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.DataModels.ExtraRoomModel;
import com.syvonix.app.R;

import org.json.JSONException;

public class ExtraRoomViewHolder extends RecyclerView.ViewHolder {


    private CustomTextView vTvRoomName;
    private CustomTextView vTvRoomDescription;
    private LinearLayout vLlContainer;

    private Context mContext;

    public ExtraRoomViewHolder(View itemView) {
        super(itemView);
        vTvRoomName = itemView.findViewById(R.id.item_extra_room_name);
        vTvRoomDescription = itemView.findViewById(R.id.item_extra_room_description);
        vLlContainer = itemView.findViewById(R.id.item_time_ll_container);
    }

    /**
     * For capacity 2, extra person 1 and description D, the text is 2 and its fixed suffix, then "
     * | ", then 1 and its fixed suffix, then " | ", then D; each suffix follows its number with no
     * space.
     */
    public void bind(ExtraRoomModel extraRoomModel , Context context) throws JSONException {
        mContext = context;

        vTvRoomName.setText(extraRoomModel.getRoomName());
        vTvRoomDescription.setText(
                extraRoomModel.getRoomCapacity()+"نفره" + " | " +
                extraRoomModel.getRoomExtraPerson() + "نفر اضافه" +
                        " | " + extraRoomModel.getRoomDescription());

    }

    public void onItemSelectedListener(View.OnClickListener onClickListener) {
        vLlContainer.setOnClickListener(onClickListener);
    }

}
