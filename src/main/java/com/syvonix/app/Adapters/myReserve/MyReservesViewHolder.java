/*
 * Fills one reservation row. It copies the tracking code, reservation date, hotel name and room
 * name into text views and builds the stay-length line. It formats and colours the price according
 * to the reservation status, then loads the hotel image with a fade-in. The adapter builds it from
 * an inflated item_my_reserves view, then for each position calls bind and then
 * onItemSelectedListener.
 */
package com.syvonix.app.Adapters.myReserve;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;

import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.CustomClasses.Util;
import com.syvonix.app.DataModels.MyReservesModel;
import com.syvonix.app.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;

public class MyReservesViewHolder extends RecyclerView.ViewHolder {

    private CustomTextView vTvTrackingCode;
    private CustomTextView vTvDateReserve;
    private CustomTextView vTvHotelName;
    private CustomTextView vTvRoomName;
    private CustomTextView vTvStayTime;
    private CircleImageView vImgHotel;
    private CustomTextView vTvShowDetail;
    private CustomTextView vTvPrice;


    /**
     * Each child view is looked up once so that bind only sets values; an id missing from the
     * inflated layout leaves its field null, and bind then fails on it.
     */
    public MyReservesViewHolder(View itemView) {
        super(itemView);
        vTvTrackingCode = itemView.findViewById(R.id.item_my_reserve_tv_tracking_code);
        vTvDateReserve = itemView.findViewById(R.id.item_my_reserve_tv_date_reserve);
        vTvHotelName = itemView.findViewById(R.id.item_my_reserve_tv_hotel_name);
        vTvRoomName = itemView.findViewById(R.id.item_my_reserve_tv_room_name);
        vTvStayTime = itemView.findViewById(R.id.item_my_reserve_tv_time_stay);
        vTvPrice = itemView.findViewById(R.id.item_my_reserve_tv_price_reserve);
        vTvShowDetail = itemView.findViewById(R.id.item_my_reserve_btn_show_detail);
        vImgHotel = itemView.findViewById(R.id.item_my_reserve_img_hotel);

    }

    public void bind(MyReservesModel myReservesModel, Context context) throws JSONException {

        vTvTrackingCode.setText(myReservesModel.getTrackingCode());
        vTvDateReserve.setText(myReservesModel.getDateReserve());
        vTvHotelName.setText(myReservesModel.getHotelName());
        vTvRoomName.setText(myReservesModel.getRoomName());
        // The night count sits between a fixed prefix and a fixed suffix, so a stay of 3 gives the
        // prefix, 3 and the suffix, each joined with the spaces in the literals.
        vTvStayTime.setText("مدت اقامت " + myReservesModel.getTimeStay() + " شب ");

        //reject_reserve
        if (myReservesModel.getStatusReserve().equals("رد شده")) {
            // The six status checks are independent ifs on exact string equality, so at most one
            // matches; when none matches, the price text and colour are left as they were.
            // getStatusReserve must not be null. The price must be a plain decimal integer,
            // because otherwise Long.parseLong throws NumberFormatException, which the adapter's
            // JSONException catch does not handle. Util.moneyFormat turns the number into display
            // text, and the currency word and status label are appended after it.
            vTvPrice.setText(Util.moneyFormat(Long.parseLong(myReservesModel.getPriceReserve())) + " تومان" + " (رد شده) ");
            vTvPrice.setTextColor(ContextCompat.getColor(context, R.color.red));
        }
        //paid_reserve
        if (myReservesModel.getStatusReserve().equals("پرداخت شده")) {
            vTvPrice.setText(Util.moneyFormat(Long.parseLong(myReservesModel.getPriceReserve())) + " تومان" + " ( پرداخت شده ) ");
            vTvPrice.setTextColor(ContextCompat.getColor(context, R.color.green));
        }
        //agree_reserve
        if (myReservesModel.getStatusReserve().equals("تأیید شده")) {
            vTvPrice.setText(Util.moneyFormat(Long.parseLong(myReservesModel.getPriceReserve())) + " تومان" + " ( تأیید شده ) ");
            vTvPrice.setTextColor(ContextCompat.getColor(context, R.color.green));
        }

        //waiting_reserve
        if (myReservesModel.getStatusReserve().equals("لیست انتظار")) {
            vTvPrice.setText(Util.moneyFormat(Long.parseLong(myReservesModel.getPriceReserve())) + " تومان" + " ( لیست انتظار ) ");
            vTvPrice.setTextColor(ContextCompat.getColor(context, R.color.yellow));
        }
        //not_yet_agreed_reserve
        if (myReservesModel.getStatusReserve().equals("در انتظار تأیید")) {
            vTvPrice.setText(Util.moneyFormat(Long.parseLong(myReservesModel.getPriceReserve())) + " تومان" + " ( در انتظار تأیید ) ");
            vTvPrice.setTextColor(ContextCompat.getColor(context, R.color.yellow));
        }
        //accounting_reserve
        if (myReservesModel.getStatusReserve().equals("حسابداری")) {
            vTvPrice.setText(Util.moneyFormat(Long.parseLong(myReservesModel.getPriceReserve())) + " تومان" + " ( در انتظار تأیید حسابداری) ");
            vTvPrice.setTextColor(ContextCompat.getColor(context, R.color.pink));
        }


        // Picasso loads the image asynchronously into the circular view, so it can appear after
        // bind has returned.
        Picasso.with(context).load(myReservesModel.getImageUrl()).into(vImgHotel);

        // Fade the hotel image in
        Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(800);
        // An AnimationSet built with false does not share an interpolator, so the fade keeps its
        // DecelerateInterpolator while it runs for 800 ms from transparent to opaque.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(fadeIn);
        vImgHotel.setAnimation(animationSet);

    }

    /**
     * Only the show-detail view is the tap target, not the whole row.
     */
    public void onItemSelectedListener(View.OnClickListener onClickListener) {
        vTvShowDetail.setOnClickListener(onClickListener);
    }

}
