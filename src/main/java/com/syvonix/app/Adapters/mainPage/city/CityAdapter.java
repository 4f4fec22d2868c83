/*
 * Shows a row of round city items followed by one extra footer cell. getItemCount adds one to the
 * city count, and getItemViewType marks the position equal to that count as the footer.
 * onCreateViewHolder and onBindViewHolder pick the layout and holder from that type. A tap on a
 * city sends its position, English name and display name to onItemSelected. A tap on the footer
 * goes to onFooterSelected.
 */
package com.syvonix.app.Adapters.mainPage.city;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.DataModels.CityModel;
import com.syvonix.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public abstract class CityAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType produces only these two codes, and onCreateViewHolder creates a holder only
     * for them.
     */
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_ITEM = 1;
    Context context;
    /**
     * Held by reference; its current size fixes both the item count and the footer position.
     */
    List<CityModel> allData;

    //initial constructor
    public CityAdapter(Context context, List<CityModel> data) {
        this.context = context;
        this.allData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_footer_city, parent, false);
            return new FooterViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_main_city, parent, false);
            return new CityViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Branching on the holder class matches branching on the view type, because each type code
        // creates exactly one holder class.
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;

            footerHolder.vLlContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The footer sits at allData.size(), so position - 1 is the last city. With 3
                    // cities the footer is at 3 and reports city 2. An empty list has no last
                    // city and reports an empty name.
                    onFooterSelected(position, position == 0 ? "" : allData.get(position - 1).getCityEnglishName());
                }
            });

        } else if (holder instanceof CityViewHolder) {
            CityViewHolder cityHolder = (CityViewHolder) holder;
            // getCityPicture goes to setImageResource, so it must be a drawable resource id rather
            // than an image address.
            cityHolder.vImgCity.setImageResource(allData.get(position).getCityPicture());
            cityHolder.vTvCityName.setText(allData.get(position).getCityName());

            cityHolder.vLlContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemSelected(position, allData.get(position).getCityEnglishName(), allData.get(position).getCityName());
                }
            });
        }


    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionFooter(position))
            return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    /**
     * With 4 cities, positions 0 to 3 are cities and position 4 is the footer. An empty list makes
     * position 0 the footer and the only cell.
     */
    private boolean isPositionFooter(int position) {

        return position == allData.size();
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer, so the count is at least 1 even for an empty list.
        return allData.size() + 1;
    }

    public abstract void onFooterSelected(int position, String cityEnglishName);

    public abstract void onItemSelected(int position, String cityEnglishName, String cityName);

    class CityViewHolder extends RecyclerView.ViewHolder {

        CircleImageView vImgCity;
        CustomTextView vTvCityName;
        LinearLayout vLlContainer;

        public CityViewHolder(View itemView) {
            super(itemView);
            vImgCity = itemView.findViewById(R.id.item_circle_img_city);
            vTvCityName = itemView.findViewById(R.id.item_circle_tv_city_name);
            vLlContainer = itemView.findViewById(R.id.item_circle_city_container);
        }
    }

    /**
     * The footer layout must contain a view with the city container id, or the click listener set
     * in onBindViewHolder has nothing to attach to.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout vLlContainer;

        public FooterViewHolder(View itemView) {
            super(itemView);
            vLlContainer = itemView.findViewById(R.id.item_circle_city_container);
        }
    }
}
