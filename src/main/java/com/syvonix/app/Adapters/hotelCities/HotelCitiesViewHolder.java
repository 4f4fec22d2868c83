/*
 * Fills one hotel row from a HotelModel: discount badge, name, start price, star rating, address
 * and a picture that fades in. The row's views are looked up once in the constructor and reused on
 * every bind, so bind sets or resets each of them rather than only some. The adapter hands in the
 * click listener through onItemSelectedListener, which attaches it to the row container.
 */
package com.syvonix.app.Adapters.hotelCities;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.CustomClasses.Util;
import com.syvonix.app.DataModels.HotelModel;
import com.syvonix.app.R;
import com.squareup.picasso.Picasso;

import io.techery.properratingbar.ProperRatingBar;

import org.json.JSONException;

public class HotelCitiesViewHolder extends RecyclerView.ViewHolder {

    private CustomTextView vTvHotelName, vTvHotelOffPercent, vTvStartPrice, vTvHotelAddress;
    private ImageView vImgHotel;
    private LinearLayout vLlContainer;
    private ProperRatingBar vRtHotel;

    public HotelCitiesViewHolder(View itemView) {
        super(itemView);

        vImgHotel = itemView.findViewById(R.id.item_better_hotel_img_hotel);
        vTvHotelName = itemView.findViewById(R.id.item_better_hotel_tv_hotel_name);
        vTvHotelOffPercent = itemView.findViewById(R.id.item_better_hotel_tv_off_percent);
        vTvStartPrice = itemView.findViewById(R.id.item_better_hotel_tv_start_price);
        vRtHotel = itemView.findViewById(R.id.item_better_hotel_rt_hotel);
        vLlContainer = itemView.findViewById(R.id.item_hotel_container);
        vTvHotelAddress = itemView.findViewById(R.id.item_list_hotel_cities_tv_address);
    }

    public void bind(HotelModel hotel, Context context) throws JSONException {

        // Visibility is first set from isOff, then the zero check below may hide the badge again;
        // for example, isOff true with a percent of "0" ends GONE.
        if(!hotel.isOff()){
            vTvHotelOffPercent.setVisibility(View.GONE);
        } else {
            vTvHotelOffPercent.setVisibility(View.VISIBLE);
        }

        try {
            // Only the exact strings "0%" and "0" hide the badge. Any exception here, such as a
            // null percent, is swallowed and leaves the visibility set just above.
            if(hotel.getOffPercent().equals("0%") || hotel.getOffPercent().equals("0")) {
                vTvHotelOffPercent.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {}

        // The text is set even when the badge is hidden, wrapping the raw percent in a Persian
        // prefix and suffix.
        vTvHotelOffPercent.setText("تا " + hotel.getOffPercent() + "% تخفیف");
        vTvHotelName.setText(String.valueOf(hotel.getHotelName()));

        // An empty price shows no text. A non-empty price must parse as a long, or
        // NumberFormatException escapes bind.
        if (!hotel.getStartPrice().isEmpty()) {
            vTvStartPrice.setText("شروع قیمت از " + Util.moneyFormat(Long.parseLong(hotel.getStartPrice())) + " تومان");
        } else {
            vTvStartPrice.setText("");
        }

        // An empty star value or a single space shows no stars. Any other value must parse as an int.
        if (!hotel.getHotelStar().isEmpty() && !hotel.getHotelStar().equals(" ") && !hotel.getHotelStar().equals("")) {
            vRtHotel.setRating(Integer.parseInt(hotel.getHotelStar()));
        } else {
            vRtHotel.setRating(0);
        }

        vTvHotelAddress.setText(hotel.getHotelAddress());

        // Picasso fetches the picture asynchronously and sets it on the image view once it is
        // ready.
        Picasso.with(context).load(hotel.getHotelPicture()).into(vImgHotel);

        // An 800 ms fade from transparent to opaque that slows as it ends; setAnimation runs it
        // when the view is next drawn rather than starting it at once.
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(800);
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeIn);
        vImgHotel.setAnimation(animation);
    }

    /**
     * Replaces any listener set by an earlier bind, since the container is reused across rows.
     */
    public void onItemSelectedListener(View.OnClickListener onItemSelectedListener) {
        vLlContainer.setOnClickListener(onItemSelectedListener);
    }

}
