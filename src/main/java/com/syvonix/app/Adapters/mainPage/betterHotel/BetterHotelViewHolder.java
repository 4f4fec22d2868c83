/*
 * Fills one hotel card from a HotelModel and fades its picture in. The card shows discount text,
 * the name prefixed with a string resource, a star rating, a formatted start price, and a picture
 * loaded by Picasso with a placeholder. The adapter calls bind for each position and attaches the
 * card's click handler through onItemSelectedListener.
 */
package com.syvonix.app.Adapters.mainPage.betterHotel;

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

public class BetterHotelViewHolder extends RecyclerView.ViewHolder {

    private ImageView vImgHotel;
    private CustomTextView vTvHotelName;
    private CustomTextView vTvHotelOffPercent;
    private CustomTextView vTvStartPrice;
    private LinearLayout vLlContainer;
    private ProperRatingBar vRatingHotel;

    /**
     * Views are looked up once per holder, so rebinding a recycled holder only replaces content.
     */
    public BetterHotelViewHolder(View itemView) {
        super(itemView);
        vImgHotel = itemView.findViewById(R.id.item_better_hotel_img_hotel);
        vTvHotelName = itemView.findViewById(R.id.item_better_hotel_tv_hotel_name);
        vTvHotelOffPercent = itemView.findViewById(R.id.item_better_hotel_tv_off_percent);
        vTvStartPrice = itemView.findViewById(R.id.item_better_hotel_tv_start_price);
        vLlContainer = itemView.findViewById(R.id.item_better_hotel_container);
        vRatingHotel = itemView.findViewById(R.id.item_better_hotel_rating);
    }

    public void bind(HotelModel model, Context context) throws JSONException {
        vTvHotelOffPercent.setText("تا " + model.getOffPercent() + "% تخفیف");
        vTvHotelName.setText(context.getString(R.string.hotel) + " " + model.getHotelName());
        // Integer.valueOf throws NumberFormatException for star text that is not a whole number.
        // bind declares only JSONException, so the adapter's catch does not cover this.
        vRatingHotel.setRating(Integer.valueOf(model.getHotelStar()));
        // The price string is parsed to a long before Util.moneyFormat, so a non-numeric price
        // also throws NumberFormatException.
        vTvStartPrice.setText("شروع قیمت از" + Util.moneyFormat(Long.parseLong(model.getStartPrice())) + "  تومان");
        Picasso.with(context).load(model.getHotelPicture()).placeholder(R.drawable.shadow_image_loader).into(vImgHotel);

        // The alpha animation runs from 0 to 1 over 800 ms with a decelerating curve. It is
        // attached with setAnimation rather than started, so the picture fades in when the item is
        // next drawn.
        Animation imgFadeAnim = new AlphaAnimation(0.0f, 1.0f);
        imgFadeAnim.setInterpolator(new DecelerateInterpolator());
        imgFadeAnim.setDuration(800);
        AnimationSet imgFadeInAnim = new AnimationSet(false);
        imgFadeInAnim.addAnimation(imgFadeAnim);
        vImgHotel.setAnimation(imgFadeInAnim);

    }


    public void onItemSelectedListener(View.OnClickListener listener) {
        vLlContainer.setOnClickListener(listener);
    }
}
