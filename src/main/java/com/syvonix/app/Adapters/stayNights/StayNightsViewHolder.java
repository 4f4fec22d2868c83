/*
 * Fills one night row with its date and either its price or, for a night that cannot be reserved,
 * a fixed label in the highlight color.
 */
package com.syvonix.app.Adapters.stayNights;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.CustomClasses.Util;
import com.syvonix.app.DataModels.StayNightsModel;
import com.syvonix.app.R;

import org.json.JSONException;

public class StayNightsViewHolder extends RecyclerView.ViewHolder {
    private CustomTextView vTvDate, vTvPrice;
    private Context mContext;

    public StayNightsViewHolder(View itemView) {
        super(itemView);

        vTvDate = itemView.findViewById(R.id.item_stay_nights_date);
        vTvPrice = itemView.findViewById(R.id.item_stay_nights_price);
    }

    public void bind(final StayNightsModel stay, Context context) throws JSONException {
        mContext = context;
        // Every hyphen in the date becomes a slash, so a-b-c is shown as a/b/c.
        vTvDate.setText(stay.getDate().replace("-", "/"));
        if (!stay.isReserveStatus()) {
            vTvPrice.setText("لیست انتظار");
            vTvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.red_eghamat));
        } else {
            // The price string must parse as a long; a non-numeric value throws
            // NumberFormatException, which the adapter's JSONException catch does not handle.
            vTvPrice.setText(Util.moneyFormat(Long.parseLong(stay.getPrice())) + " تومان");
            vTvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.bold_text_color));
        }
    }
}
