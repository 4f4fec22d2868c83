/*
 * Binds one sort-option row: it shows the option text and colors it when the row's zero-based
 * position equals the sort index saved in shared preferences. bind stores the context before it
 * calls the lookup, which needs that context.
 */
package com.syvonix.app.Adapters.sort;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.DataModels.SortModel;
import com.syvonix.app.R;

import org.json.JSONException;

public class SortViewHolder extends RecyclerView.ViewHolder {

    private CustomTextView vTvSortType;
    private LinearLayout vLlContainer;
    private int row_id_clicked=0;
    private Context mContext;

    public SortViewHolder(View itemView) {
        super(itemView);

        // The sort rows reuse the stay-length row layout, so the text view is found by that
        // layout's id.
        vTvSortType = itemView.findViewById(R.id.item_time_tv_number_nights);
        vLlContainer = itemView.findViewById(R.id.item_time_ll_container);
    }

    public void bind(final SortModel sortType, final int position, Context context) throws JSONException {
        mContext = context;
        // The comparison is zero-based with a default of 0, so the first option stays highlighted
        // until another index is saved; a saved 2 colors the third row.
        if (position == getSelectedItemSortType()) {
            vTvSortType.setTextColor(ContextCompat.getColor(context, R.color.red_eghamat));
        } else {
            vTvSortType.setTextColor(ContextCompat.getColor(context, R.color.bold_text_color));
        }
        vTvSortType.setText(sortType.getSortType());
    }

    public void onItemSelectedListener(View.OnClickListener onClickListener, int position) {
        vLlContainer.setOnClickListener(onClickListener);
        row_id_clicked = position;
    }

    public int getSelectedItemSortType() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(Constant.SHARED_PREF_KEY, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(Constant.SAVE_SELECTED_ITEM_SORT_TYPE, 0);
    }
}
