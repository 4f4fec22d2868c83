/*
 * Small stand-in for the BannerSlider library (ss.com.bannerslider), written for this app, with
 * only the members the app calls (MainFragment, ImagesFragment): one slide of a BannerSlider.
 */
package ss.com.bannerslider.banners;

import android.widget.ImageView;

public abstract class Banner {

    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }
}
