/*
 * Small stand-in for the BannerSlider library (ss.com.bannerslider), written for this app, with
 * only the members the app calls: told the position of the banner tapped.
 */
package ss.com.bannerslider.events;

public interface OnBannerClickListener {
    void onClick(int position);
}
