/*
 * Holds a city's name, English name and an integer discount value as a mutable bean; no setter
 * checks its input, so offPercent may be any int, negative included.
 */
package com.syvonix.app.DataModels;

public class CitySelectModel {
    private String cityName, cityNameEnglish;
    private int offPercent;

    /**
     * Leaves both names null and offPercent 0 until the setters run.
     */
    public CitySelectModel() {
    }

    public CitySelectModel(String cityName, String cityNameEnglish, int offPercent) {
        this.cityName = cityName;
        this.cityNameEnglish = cityNameEnglish;
        this.offPercent = offPercent;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityNameEnglish() {
        return cityNameEnglish;
    }

    public void setCityNameEnglish(String cityNameEnglish) {
        this.cityNameEnglish = cityNameEnglish;
    }

    public int getOffPercent() {
        return offPercent;
    }

    public void setOffPercent(int offPercent) {
        this.offPercent = offPercent;
    }
}
