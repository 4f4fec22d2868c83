/*
 * Shows a full-screen slider of remote images, built from a JSON array string passed in the
 * fragment arguments, with a toolbar title and a total-image counter. onCreateView reads the
 * arguments and then calls init. init wires the two back controls and calls initImageSlider.
 * initImageSlider parses the array, builds the banners, jumps to the requested slide and fills the
 * counter through setImagePosition. Either back control pops the fragment back stack.
 */
package com.syvonix.app.Fragments.detail.images;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.Core.CoreFragment;
import com.syvonix.app.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.banners.RemoteBanner;
import ss.com.bannerslider.events.OnBannerClickListener;
import ss.com.bannerslider.views.BannerSlider;

public class ImagesFragment extends CoreFragment implements View.OnClickListener {
    private View rootView;
    private BannerSlider imageSlider;
    private int numberImage;
    private LinearLayout vLlCloseImageSlider;
    /**
     * JSON array text of image paths; each entry is appended to Constant.CORE_LINK_IMAGES to form
     * one banner URL.
     */
    private String arrayImages;
    private CustomTextView vTvCounter;
    private CustomTextView vTvToolbarTitle;
    /**
     * Number of banners actually built; it stays 0 when the array is empty or fails to parse.
     */
    private int allImages;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.frg_images,null);
        Bundle data  = getArguments();
        if (data!=null){
            arrayImages = data.getString(Constant.KEY_SEND_IMAGE_DATA,"");
            vTvToolbarTitle = rootView.findViewById(R.id.toolbar_title);
            vTvToolbarTitle.setText( data.getString(Constant.KEY_SEND_HOTEL_NAME,""));
        }
        // Index of the slide to open first; Bundle.getInt returns 0 when the key is absent.
        numberImage = getArguments().getInt(Constant.KEY_SEND_DATA_FRAGMENT);
        init();
        return rootView;
    }

    public void init() {
        rootView.findViewById(R.id.search_toolbar_img_back).setOnClickListener(this);
        vTvCounter = rootView.findViewById(R.id.frg_images_tv_counter);
        vLlCloseImageSlider = rootView.findViewById(R.id.close_image_slider_back);
        vLlCloseImageSlider.setOnClickListener(this);
        initImageSlider();

    }

    public void initImageSlider() {
        List<Banner> SliderImages =new ArrayList<>();

        imageSlider = rootView.findViewById(R.id.frg_images_slider);
        // With the default empty string the JSONArray constructor throws, the exception is only
        // printed, and the slider receives an empty list. Example: ["a.jpg","b.jpg"] yields two
        // RemoteBanners.
        try {
            JSONArray jsonArray = new JSONArray(arrayImages);
            for (int i = 0; i <jsonArray.length(); i++) {
                SliderImages.add(new RemoteBanner(Constant.CORE_LINK_IMAGES+jsonArray.getString(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each pass stores c+1, so after the loop allImages equals the list size, for example 2
        // for two banners.
        for (int c = 0;c<SliderImages.size();c++){
            SliderImages.get(c).setScaleType(ImageView.ScaleType.FIT_XY);
            allImages = c+1;
        }
        imageSlider.setBanners(SliderImages);
        // Runs after setBanners so the requested index refers to slides that are already loaded.
        imageSlider.setCurrentSlide(numberImage);
        setImagePosition();
        imageSlider.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onClick(int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close_image_slider_back:{
                getFragmentManager().popBackStack();
                break;
            }
            case R.id.search_toolbar_img_back:{
                getFragmentManager().popBackStack();
                break;

            }

        }
    }
    private void setImagePosition(){
        imageSlider.getCurrentSlidePosition();
        vTvCounter.setText("تعداد کل تصاویر " + String.valueOf(allImages) + " عدد");
    }
}
