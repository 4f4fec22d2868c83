/*
 * Fills one favorite-hotel card from a HotelModel and exposes two click targets: the cancel frame
 * for removal and the container for opening the hotel. bind sets the discount text and hides it
 * when the hotel has no discount. It prefixes the name with fixed text, formats the start price,
 * sets the star rating with a fallback of zero stars, loads the picture with Picasso and fades it
 * in.
 */
package com.syvonix.app.Adapters.myFavorites;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.CustomClasses.Util;
import com.syvonix.app.DataModels.HotelModel;
import com.syvonix.app.R;
import com.squareup.picasso.Picasso;

import io.techery.properratingbar.ProperRatingBar;

import org.json.JSONException;

public class MyFavoritesViewHolder extends RecyclerView.ViewHolder {

    private ImageView vImgHotel;
    private CustomTextView vTvHotelName;
    private CustomTextView vTvHotelOffPercent;
    private CustomTextView vTvStartPrice;
    private ProperRatingBar vRtHotel;
    private FrameLayout vFlCancel;
    private LinearLayout vLlContainer;

    /**
     * Most of these ids match the ones the better-hotel card uses, so the favorites item layout
     * must define its picture, name, discount and price views under those same ids.
     */
    public MyFavoritesViewHolder(View itemView) {
        super(itemView);
        vImgHotel = itemView.findViewById(R.id.item_better_hotel_img_hotel);
        vTvHotelName = itemView.findViewById(R.id.item_better_hotel_tv_hotel_name);
        vTvHotelOffPercent = itemView.findViewById(R.id.item_better_hotel_tv_off_percent);
        vTvStartPrice = itemView.findViewById(R.id.item_better_hotel_tv_start_price);
        vRtHotel = itemView.findViewById(R.id.item_better_hotel_rt_hotel);
        vFlCancel = itemView.findViewById(R.id.item_my_favorite_cancel);
        vLlContainer = itemView.findViewById(R.id.item_hotel_container);
    }

    public void bind(HotelModel model, Context context) throws JSONException {
        vTvHotelOffPercent.setText("تا " + model.getOffPercent() + "% تخفیف");
        // Visibility is set on every bind, so a recycled card that showed a discount is hidden
        // again when the new hotel has none.
        vTvHotelOffPercent.setVisibility(model.isOff() ? View.VISIBLE : View.GONE);
        vTvHotelName.setText("هتل " + model.getHotelName());
        // Long.parseLong throws NumberFormatException on a non-numeric start price, and the
        // adapter's JSONException catch does not cover it.
        vTvStartPrice.setText("شروع قیمت از " + Util.moneyFormat(Long.parseLong(model.getStartPrice())) + " " + "تومان");

        // The rating is set only when the star text is not empty and not a single space. Otherwise
        // no stars are shown. Other text, e.g. two spaces, still reaches parseInt and throws.
        if(!model.getHotelStar().isEmpty() && !model.getHotelStar().equals(" ") && !model.getHotelStar().equals("") ) {
            vRtHotel.setRating(Integer.parseInt(model.getHotelStar()));
        } else {
            vRtHotel.setRating(0);
        }

        // No placeholder is given here, unlike the better-hotel card.
        Picasso.with(context).load(model.getHotelPicture()).into(vImgHotel);

        // This is the same 800 ms decelerating fade-in as the better-hotel card. It is attached
        // rather than started, so it plays when the view is next drawn.
        Animation imgFadeAnim = new AlphaAnimation(0.0f, 1.0f);
        imgFadeAnim.setInterpolator(new DecelerateInterpolator());
        imgFadeAnim.setDuration(800);
        AnimationSet imgFadeInAnim = new AnimationSet(false);
        imgFadeInAnim.addAnimation(imgFadeAnim);
        vImgHotel.setAnimation(imgFadeInAnim);

    }

    public void onItemDeleteListener(View.OnClickListener listener) {
        vFlCancel.setOnClickListener(listener);
    }

    public void onItemClickListener(View.OnClickListener listener) {
        vLlContainer.setOnClickListener(listener);
    }
}
