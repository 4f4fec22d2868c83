/*
 * Renders one room row: name, optional description, the board price struck through beside the
 * sales price, capacity, extra-person allowance and a meals line. It also shows the room picture
 * with a placeholder and fade-in, and two reservation badges switched together by the
 * online-reservation flag. RoomAdapter builds it from an inflated item_rooms view and calls bind
 * for each position. It then registers separate click listeners for the row container and for the
 * picture.
 */
package com.syvonix.app.Adapters.rooms.Room;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.CustomClasses.Util;
import com.syvonix.app.DataModels.RoomsModel;
import com.syvonix.app.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import org.json.JSONException;

public class RoomViewHolder extends RecyclerView.ViewHolder {


    private CustomTextView vTvName;
    private CustomTextView vTvDescription;
    private CustomTextView vTvRealPrice;
    private CustomTextView vTvOffPrice;
    private CustomTextView vTvCapacity;
    private CustomTextView vTvExtraPerson;
    private CustomTextView vTvBreakFast;
    private CustomTextView vTvLunchDinner;
    private RoundedImageView vImgPicture;
    private FrameLayout vFlIsOnlineReserve;
    private FrameLayout vFlOffLineReserve;
    private LinearLayout vLlContainer;

    private Context mContext;

    /**
     * Child views are resolved once, so their ids must match those in item_rooms.
     */
    public RoomViewHolder(View itemView) {
        super(itemView);
        vLlContainer = itemView.findViewById(R.id.item_room_container);
        vTvName = itemView.findViewById(R.id.item_room_name);
        vTvDescription = itemView.findViewById(R.id.item_room_description);
        vTvRealPrice = itemView.findViewById(R.id.item_room_real_price);
        vTvOffPrice = itemView.findViewById(R.id.item_room_off_price);
        vTvCapacity = itemView.findViewById(R.id.item_room_capacity);
        vTvExtraPerson = itemView.findViewById(R.id.item_room_extra_person);
        vTvLunchDinner = itemView.findViewById(R.id.item_room_lunch_dinner);
        vImgPicture = itemView.findViewById(R.id.item_room_image);
        vFlIsOnlineReserve = itemView.findViewById(R.id.item_room_is_online_reserve);
        vFlOffLineReserve = itemView.findViewById(R.id.item_room_is_offline_reserve);
    }

    public void bind(RoomsModel roomsModel , Context context) throws JSONException {

        mContext = context;
        // OR-ing the strike-through flag into the current flags keeps it set on every bind instead
        // of toggling it, so recycled holders stay struck through.
        vTvRealPrice.setPaintFlags(vTvRealPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        vTvName.setText(roomsModel.getName());

        // A description equal to the literal text null is shown as empty; an actual null reference
        // would throw here.
        if(roomsModel.getDescription().equals("null"))
            vTvDescription.setText("");
        else
            vTvDescription.setText(roomsModel.getDescription());

        // getPrice returns a JSON object whose boardPrice and salesPrice strings must be plain
        // decimal integers. A missing key makes getString throw a JSONException, which RoomAdapter
        // catches; a non-numeric value throws NumberFormatException from Long.parseLong.
        vTvRealPrice.setText(Util.moneyFormat(Long.parseLong(roomsModel.getPrice().getString("boardPrice"))) + " تومان");
        vTvOffPrice.setText(Util.moneyFormat(Long.parseLong(roomsModel.getPrice().getString("salesPrice"))) + " تومان");
        vTvCapacity.setText(roomsModel.getCapacity() + " نفر");

        // Zero extra persons shows fixed text instead of a count; a value of 2 shows 2 followed by
        // a fixed suffix.
        if (roomsModel.getExtraPerson() == 0)
            vTvExtraPerson.setText("ندارد");
        else
            vTvExtraPerson.setText(roomsModel.getExtraPerson() + " نفر");

        // The four ifs cover every combination of the breakfast and lunch/dinner flags, so exactly
        // one sets the meals line. For example, breakfast true with lunch/dinner false runs only
        // the third branch.
        if (roomsModel.isBreakfast() && roomsModel.isLunch_dinner()) {
            vTvLunchDinner.setText("صبحانه دارد | نهار،شام دارد");
        }
        if (!roomsModel.isBreakfast() && !roomsModel.isLunch_dinner()) {
            vTvLunchDinner.setText("صبحانه ندارد | نهار،شام ندارد");
        }
        if (roomsModel.isBreakfast() && !roomsModel.isLunch_dinner()) {
            vTvLunchDinner.setText("صبحانه دارد | نهار،شام ندارد");
        }
        if (!roomsModel.isBreakfast() && roomsModel.isLunch_dinner()) {
            vTvLunchDinner.setText("صبحانه ندارد | نهار،شام دارد");
        }

        // The placeholder drawable stays visible until Picasso finishes loading the picture
        // asynchronously.
        Picasso.with(context).load(roomsModel.getPicture()).placeholder(R.drawable.ic_blank_logo).into(vImgPicture);

        // Fade the room image in
        Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        // The decelerating fade runs for 800 ms from transparent to opaque, and because the set
        // does not share an interpolator the fade keeps its own.
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(800);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(fadeIn);
        vImgPicture.setAnimation(animationSet);

        // Both badges are hidden for offline rooms and shown, as in the layout, for online ones.
        if (roomsModel.isOnline_reserve() == false) {
            // Visibility is set in both branches, so a recycled holder never keeps the previous
            // row's badge state.
            vFlIsOnlineReserve.setVisibility(View.GONE);
            vFlOffLineReserve.setVisibility(View.GONE);
        } else {
            vFlIsOnlineReserve.setVisibility(View.VISIBLE);
            vFlOffLineReserve.setVisibility(View.VISIBLE);
        }
    }

    public void onItemSelectedListener(View.OnClickListener onClickListener) {
        vLlContainer.setOnClickListener(onClickListener);
    }

    public void onImageSelectedListener(View.OnClickListener onClickListener) {
        vImgPicture.setOnClickListener(onClickListener);
    }

}
