/*
 * Shows one room image enlarged. It reads an image URL from the arguments, loads it with Picasso
 * into a single ImageView, and pops the back stack when the close control is tapped.
 */
package com.syvonix.app.Fragments.detail.images;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvonix.app.Core.Constant;
import com.syvonix.app.Core.CoreFragment;
import com.syvonix.app.R;
import com.squareup.picasso.Picasso;

public class RoomImageFragment extends CoreFragment implements View.OnClickListener {
    private View rootView;
    private LinearLayout vLlCloseImage;
    private ImageView vImgRoom;
    private String imageUrl;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.frg_image_room,null);
        init();
        return rootView;
    }

    private void init() {
        vImgRoom = rootView.findViewById(R.id.imageViewRoom);
        vLlCloseImage = rootView.findViewById(R.id.close_image_slider_back);
        vLlCloseImage.setOnClickListener(this);
        Bundle data  = getArguments();
        // Without arguments nothing is loaded and the image view stays empty.
        if (data!=null){
            imageUrl = data.getString(Constant.IMAGE_URL,"");
            // Every "270x150" substring is replaced, so a URL such as .../270x150/r.jpg is
            // requested as .../600x460/r.jpg. URLs without that substring load unchanged.
            Picasso.with(getContext())
                    .load(imageUrl.replace("270x150","600x460"))
                    .into(vImgRoom);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close_image_slider_back:{
                getFragmentManager().popBackStack();
                break;
            }
        }
    }
}
