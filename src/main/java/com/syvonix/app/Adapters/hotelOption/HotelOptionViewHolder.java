/*
 * Binds one hotel option to a row, showing its text and styling the container and text colour by
 * the option's active flag.
 */
package com.syvonix.app.Adapters.hotelOption;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.DataModels.HotelOptionModel;
import com.syvonix.app.R;

import org.json.JSONException;

public class HotelOptionViewHolder extends RecyclerView.ViewHolder {
    private CustomTextView vTvOption;
    private LinearLayout vLlContainer;

    /**
     * Looks up the option text and its container once, for reuse on every bind.
     */
    public HotelOptionViewHolder(View itemView) {
        super(itemView);

        vTvOption = itemView.findViewById(R.id.item_hotel_option);
        vLlContainer = itemView.findViewById(R.id.item_option_container);
    }

    /**
     * Both branches set the background and the text colour, so a recycled row never keeps the
     * styling of the option it showed before.
     */
    public void bind(HotelOptionModel option, Context context) throws JSONException {

        vTvOption.setText(option.getHotelOption());

        // Only isActive == 0 applies the filled background and grey text. Any other value gets
        // the layout's active styling back.
        if (option.getIsActive() == 0) {
            vLlContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.back_border_radius_filled));
            vTvOption.setTextColor(ContextCompat.getColor(context, R.color.text_grey));
        } else {
            vLlContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_option_active));
            vTvOption.setTextColor(ContextCompat.getColor(context, R.color.text_dark));
        }
    }
}
