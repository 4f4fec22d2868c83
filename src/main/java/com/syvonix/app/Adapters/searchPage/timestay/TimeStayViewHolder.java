/*
 * Binds one stay-length row. The row is highlighted when its one-based index matches the value
 * saved in shared preferences, and the night count is written with a suffix. bind stores the
 * context that getSelectedItemTimeStay reads, so it sets the field before that lookup runs.
 */
package com.syvonix.app.Adapters.searchPage.timestay;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.DataModels.TimeStayModel;
import com.syvonix.app.R;

import org.json.JSONException;

public class TimeStayViewHolder extends RecyclerView.ViewHolder {

    private CustomTextView vTvNumberOfNights;
    private LinearLayout vLlContainer;
    private static int row_id_clicked = 3;
    private Context mContext;

    public TimeStayViewHolder(View itemView) {
        super(itemView);

        vTvNumberOfNights = itemView.findViewById(R.id.item_time_tv_number_nights);
        vLlContainer = itemView.findViewById(R.id.item_time_ll_container);
    }

    public void bind(final TimeStayModel time, final int position, Context context) throws JSONException {
        mContext = context;
        // The selection is stored one-based: with a saved value of 3, the row at position 2 is
        // colored, and with nothing saved the default of 1 highlights the first row.
        if (position + 1 == getSelectedItemTimeStay()) {
            vTvNumberOfNights.setTextColor(ContextCompat.getColor(context, R.color.red_eghamat));
        } else {
            vTvNumberOfNights.setTextColor(ContextCompat.getColor(context, R.color.bold_text_color));
        }
        // "space" marks a placeholder row that shows no text
        if(!"space".equals(time.getNumNights())) {
            vTvNumberOfNights.setText(time.getNumNights() + " شب");
        }
        else {
            // The text must be cleared because holders are reused; otherwise a recycled row would
            // keep the previous row's night count.
            vTvNumberOfNights.setText("");
        }
    }

    public void onItemSelectedListener(View.OnClickListener onClickListener, int position) {
        vLlContainer.setOnClickListener(onClickListener);
        row_id_clicked = position + 1;
    }

    public int getSelectedItemTimeStay() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(Constant.SHARED_PREF_KEY, Context.MODE_PRIVATE);
        // Returns 1 when no value is saved, which matches the one-based comparison in bind.
        return sharedPreferences.getInt(Constant.SAVE_SELECTED_ITEM_TIME_STAY, 1);
    }
}
