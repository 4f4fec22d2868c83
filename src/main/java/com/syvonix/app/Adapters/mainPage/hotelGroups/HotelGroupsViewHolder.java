/*
 * Holds the name text and the clickable container of one hotel group row. bind writes the group
 * name, and onItemSelectedListener attaches the adapter's click handler to the container, so the
 * whole row responds to taps, not just the text.
 */
package com.syvonix.app.Adapters.mainPage.hotelGroups;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.DataModels.HotelGroupsModel;
import com.syvonix.app.R;

import org.json.JSONException;

public class HotelGroupsViewHolder extends RecyclerView.ViewHolder {

    private CustomTextView vTvGroupName;
    private LinearLayout vLlContainer;

    public HotelGroupsViewHolder(View itemView) {
        super(itemView);
        vTvGroupName = itemView.findViewById(R.id.item_hotel_group_name);
        vLlContainer = itemView.findViewById(R.id.item_hotel_group_container);
    }

    public void bind(HotelGroupsModel model) throws JSONException {
        vTvGroupName.setText(model.getHotelGroupName());
    }

    public void onItemSelectedListener(View.OnClickListener listener) {
        vLlContainer.setOnClickListener(listener);
    }
}
