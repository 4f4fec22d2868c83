/*
 * Persists the login flag, the user's profile fields, the banner data and counters, and the star
 * and bed filters as entries of the inherited pref store. Each getter reads the same key its
 * setter writes, and get() turns an absent entry into a per-key default. The filters are stored as
 * comma-joined integer lists. getInstance casts the base module's singleton, so it works only when
 * this class is the application instance the app runs with.
 */
package com.syvonix.app.Core;

/**
 * The app's Application: the login of the user, the banner counters and the filter memory, kept
 * in the base module's Pref so that they survive a restart.
 */
public class Application extends ir.quanono.module.base.core.Application {

    /**
     * Default for the star and bed filters when nothing was saved: five zeros in the format that
     * join writes.
     */
    private static final String ZERO_ARRAY = "0,0,0,0,0";

    public static Application getInstance() {
        return (Application) ir.quanono.module.base.core.Application.getInstance();
    }

    @Override
    public String getFontName() {
        return "iran";
    }

    @Override
    public void install() {
    }

    /**
     * Falls back to defaultValue only when the store returns null for the key; any stored string,
     * even an empty one, is returned as is.
     */
    private String get(String key, String defaultValue) {
        String value = pref.getString(key);
        return value == null ? defaultValue : value;
    }

    public boolean isLogin() {
        return pref.getBoolean("is_login");
    }

    public void setIsLogin(boolean isLogin) {
        pref.setPref("is_login", isLogin);
    }

    public String getUserCode() {
        return get("user_code", "");
    }

    public void setUserCode(String userCode) {
        pref.setPref("user_code", userCode);
    }

    public String getUserName() {
        return get("user_name", "");
    }

    public void setUserName(String userName) {
        pref.setPref("user_name", userName);
    }

    public String getUserNumber() {
        return get("user_number", "");
    }

    public void setUserNumber(String userNumber) {
        pref.setPref("user_number", userNumber);
    }

    public String getUserEmail() {
        return get("user_email", "");
    }

    public void setUserEmail(String userEmail) {
        pref.setPref("user_email", userEmail);
    }

    public void setUserToken(String userToken) {
        pref.setPref("user_token", userToken);
    }

    public void setTrackingCode(String trackingCode) {
        pref.setPref("tracking_code", trackingCode);
    }

    public String getJsonBanners() {
        return get("json_banners", "{}");
    }

    public void setJsonBanners(String jsonBanners) {
        pref.setPref("json_banners", jsonBanners);
    }

    public String getBannerId() {
        // The default is the text "null", not a Java null reference; the city and hotel banner ids
        // use the same default.
        return get("banner_id", "null");
    }

    public void setBannerId(String bannerId) {
        pref.setPref("banner_id", bannerId);
    }

    public String getRepeatBanner() {
        return get("repeat_banner", "0");
    }

    public void setRepeatBanner(String repeat) {
        pref.setPref("repeat_banner", repeat);
    }

    public String getBannerIdCity() {
        return get("banner_id_city", "null");
    }

    public void setBannerIdCity(String bannerId) {
        pref.setPref("banner_id_city", bannerId);
    }

    /**
     * Counters are kept per banner id by appending the id to the key. Unlike the getters above,
     * this one and getRepeatBannerHotel read without a default, so an id that was never set gives
     * whatever the store returns for an absent key.
     */
    public String getRepeatBannerCity(String id) {
        return pref.getString("repeat_banner_city_" + id);
    }

    public void setRepeatBannerCity(String id, String repeat) {
        pref.setPref("repeat_banner_city_" + id, repeat);
    }

    public String getBannerIdHotel() {
        return get("banner_id_hotel", "null");
    }

    public void setBannerIdHotel(String bannerId) {
        pref.setPref("banner_id_hotel", bannerId);
    }

    public String getRepeatBannerHotel(String id) {
        return pref.getString("repeat_banner_hotel_" + id);
    }

    public void setRepeatBannerHotel(String id, String repeat) {
        pref.setPref("repeat_banner_hotel_" + id, repeat);
    }

    public String getIntArrayStar() {
        return get("int_array_star", ZERO_ARRAY);
    }

    public void setIntArrayStar(int[] stars) {
        pref.setPref("int_array_star", join(stars));
    }

    public String getIntArrayBed() {
        return get("int_array_bed", ZERO_ARRAY);
    }

    public void setIntArrayBed(int[] beds) {
        pref.setPref("int_array_bed", join(beds));
    }

    /**
     * Writes the values in order, separated by commas with none trailing, e.g. {0,3,0,1,0} gives
     * "0,3,0,1,0"; an empty array gives an empty string.
     */
    private static String join(int[] values) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) builder.append(",");
            builder.append(values[i]);
        }
        return builder.toString();
    }
}
