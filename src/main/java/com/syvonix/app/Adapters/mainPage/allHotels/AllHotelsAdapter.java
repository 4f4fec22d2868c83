/*
 * Lists cities from AllHotelsModel entries in a RecyclerView and appends one footer row after
 * them. getItemViewType marks the position equal to the list size as the footer and every other
 * position as a city row, and onCreateViewHolder inflates the matching layout and inner holder.
 * onBindViewHolder fills city rows with picture, name and discount text, and wires taps to
 * onItemSelected or onFooterSelected, which subclasses implement.
 */
package com.syvonix.app.Adapters.mainPage.allHotels;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.DataModels.AllHotelsModel;
import com.syvonix.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

abstract public class AllHotelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    List<AllHotelsModel> allData;

    public AllHotelsAdapter(Context context, List<AllHotelsModel> allData) {
        this.context = context;
        this.allData = allData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only the two codes from getItemViewType reach here, so the final null branch is not
        // taken by this adapter.
        if (viewType == TYPE_FOOTER) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_all_cities_footer, parent, false);
            return new FooterViewHolder(itemView);
        } else if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_all_cities, parent, false);
            return new AllHotelsViewHolder(itemView);
        } else return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).vLlContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The footer's position equals allData.size() at the time it was bound.
                    onFooterSelected(position);
                }
            });
        } else if (holder instanceof AllHotelsViewHolder) {

            AllHotelsViewHolder cityHolder = (AllHotelsViewHolder) holder;

            // getCityPicture is used as a drawable resource id.
            cityHolder.vImgCity.setImageResource(allData.get(position).getCityPicture());

            cityHolder.vTvCityName.setText("رزرو هتل های " + allData.get(position).getCityName());
            cityHolder.vTvOffPercent.setText("تخفیف رزرو هتل تا " +allData.get(position).getCityOffPercent() + "%");

            cityHolder.vLlContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the position captured when the row was bound, with the city's English
                    // name and its display name.
                    onItemSelected(position, allData.get(position).getCityEnglishName(), allData.get(position).getCityName());
                }
            });

        }

    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index allData.size(); with three cities, positions 0 to 2 are city
        // rows and position 3 is the footer.
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    private boolean isPositionFooter(int position) {
        return position == allData.size();
    }

    @Override
    public int getItemCount() {
        // One more than the list so the footer is always present; an empty list gives a single
        // footer row at position 0.
        return allData.size() + 1;
    }

    public abstract void onItemSelected(int position, String engName, String persianName);

    public abstract void onFooterSelected(int position);

    class AllHotelsViewHolder extends RecyclerView.ViewHolder {

        CircleImageView vImgCity;
        CustomTextView vTvCityName, vTvOffPercent;
        LinearLayout vLlContainer;

        public AllHotelsViewHolder(View itemView) {
            super(itemView);

            vImgCity = itemView.findViewById(R.id.item_all_hotels_image);
            vTvCityName = itemView.findViewById(R.id.item_all_hotels_city_name);
            vTvOffPercent = itemView.findViewById(R.id.item_all_hotels_off_percent);
            vLlContainer = itemView.findViewById(R.id.item_all_hotels_container);

        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        LinearLayout vLlContainer;

        public FooterViewHolder(View itemView) {
            super(itemView);
            vLlContainer = itemView.findViewById(R.id.item_all_hotels_footer_container);
        }
    }
}
