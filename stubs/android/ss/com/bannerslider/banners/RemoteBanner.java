/*
 * Small stand-in for the BannerSlider library (ss.com.bannerslider), written for this app, with
 * only the members the app calls (MainFragment, ImagesFragment): a slide showing an image from a
 * URL, loaded with Picasso.
 */
package ss.com.bannerslider.banners;

public class RemoteBanner extends Banner {

    private final String url;

    public RemoteBanner(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
