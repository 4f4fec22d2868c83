/*
 * Holds one city entry's name, English name, an integer picture value and an integer discount
 * value as a plain mutable bean; each field has a matching getter and setter, with no validation.
 */
package com.syvonix.app.DataModels;

public class AllHotelsModel {
    private String cityName, cityEnglishName;
    private int cityPicture;
    private int cityOffPercent;

    public AllHotelsModel() {

    }

    /**
     * Arguments come in a different order from the field declarations, with the English name last;
     * with Strings at either end, swapping those two compiles silently.
     */
    public AllHotelsModel(String cityName, int cityPicture, int cityOffPercent, String cityEnglishName) {
        this.cityName = cityName;
        this.cityPicture = cityPicture;
        this.cityOffPercent = cityOffPercent;
        this.cityEnglishName = cityEnglishName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getCityPicture() {
        return cityPicture;
    }

    public void setCityPicture(int cityPicture) {
        this.cityPicture = cityPicture;
    }

    public int getCityOffPercent() {
        return cityOffPercent;
    }

    public void setCityOffPercent(int cityOffPercent) {
        this.cityOffPercent = cityOffPercent;
    }

    public String getCityEnglishName() {
        return cityEnglishName;
    }

    public void setCityEnglishName(String cityEnglishName) {
        this.cityEnglishName = cityEnglishName;
    }
}
