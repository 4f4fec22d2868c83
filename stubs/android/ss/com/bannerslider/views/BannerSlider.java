/*
 * Small stand-in for the BannerSlider library (ss.com.bannerslider), written for this app, with
 * only the members the app calls (MainFragment, ImagesFragment): a horizontal slider that shows
 * one banner at a time, each an ImageView filled by Picasso from the banner's URL. A horizontal
 * swipe goes to the next (finger to the left) or previous slide; a tap on the image calls the
 * OnBannerClickListener with the slide's position.
 */
package ss.com.bannerslider.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.banners.RemoteBanner;
import ss.com.bannerslider.events.OnBannerClickListener;

public class BannerSlider extends FrameLayout {

    private final int touchSlop;
    private OnBannerClickListener onBannerClickListener;
    private int currentSlide;
    private float downX;

    public BannerSlider(Context context) {
        this(context, null);
    }

    public BannerSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Replaces the slides with one image per banner and shows the first. */
    public void setBanners(List<Banner> banners) {
        removeAllViews();
        for (int i = 0; i < banners.size(); i++) {
            Banner banner = banners.get(i);
            ImageView image = new ImageView(getContext());
            image.setScaleType(banner.getScaleType());
            final int position = i;
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerClickListener != null) {
                        onBannerClickListener.onClick(position);
                    }
                }
            });
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (banner instanceof RemoteBanner) {
                String url = ((RemoteBanner) banner).getUrl();
                if (url != null && !url.trim().isEmpty()) {
                    Picasso.with(getContext()).load(url).into(image);
                }
            }
        }
        setCurrentSlide(0);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        onBannerClickListener = listener;
    }

    /** Shows the slide at position, kept within the slides there are. */
    public void setCurrentSlide(int position) {
        currentSlide = Math.max(0, Math.min(position, getChildCount() - 1));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == currentSlide ? VISIBLE : GONE);
        }
    }

    public int getCurrentSlidePosition() {
        return currentSlide;
    }

    /** Takes the touch from the image once the finger has moved sideways past the touch slop. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (dx < -touchSlop) {
                    setCurrentSlide(currentSlide + 1);
                } else if (dx > touchSlop) {
                    setCurrentSlide(currentSlide - 1);
                }
                return true;
            default:
                return true;
        }
    }
}
