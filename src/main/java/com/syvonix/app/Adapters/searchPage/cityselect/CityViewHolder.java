/*
 * Binds one city row: it colors the name by comparing the row position with a selection index kept
 * in shared preferences, then writes the name with its offer percent. The adapter calls bind and
 * then attaches the click listener. bind must run first because it stores the context that
 * getSelectedItemCityPick reads.
 */
package com.syvonix.app.Adapters.searchPage.cityselect;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.DataModels.CitySelectModel;
import com.syvonix.app.R;

import org.json.JSONException;

public class CityViewHolder extends RecyclerView.ViewHolder {

    private CustomTextView vTvCityName;
    private LinearLayout vLlContainer;
    private static int row_id_clicked = 1;
    private Context mContext;

    public CityViewHolder(View itemView) {
        super(itemView);

        vTvCityName = itemView.findViewById(R.id.item_time_tv_city_name);
        vLlContainer = itemView.findViewById(R.id.item_time_ll_container);
    }

    public void bind(final CitySelectModel city, final int position, Context context) throws JSONException {
        mContext = context;
        // The position is zero-based and compared as is; when nothing is saved the lookup returns
        // -1, so no row is highlighted.
        if (position == getSelectedItemCityPick()) {
            vTvCityName.setTextColor(ContextCompat.getColor(context, R.color.red_eghamat));
        } else {
            vTvCityName.setTextColor(ContextCompat.getColor(context, R.color.bold_text_color));
        }
        // The text is the city name followed by a suffix that holds the offer percent and a
        // percent sign.
        vTvCityName.setText(city.getCityName() + " (تخفیف تا " + city.getOffPercent() + "%)");
    }

    public void onItemSelectedListener(View.OnClickListener onClickListener, int position) {
        vLlContainer.setOnClickListener(onClickListener);
        row_id_clicked = position + 1;
    }

    public int getSelectedItemCityPick() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(Constant.SHARED_PREF_KEY, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(Constant.SAVE_SELECTED_ITEM_CITY_PICK, -1);
    }
}
