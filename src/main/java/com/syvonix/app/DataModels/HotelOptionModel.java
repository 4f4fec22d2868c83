/*
 * Pairs an option label with an active marker kept as an int rather than a boolean, so any int
 * value is accepted and stored unchanged.
 */
package com.syvonix.app.DataModels;

public class HotelOptionModel {
    private String hotelOption;
    private int isActive;

    public HotelOptionModel() {
    }

    public HotelOptionModel(String hotelOption, int isActive) {
        this.hotelOption = hotelOption;
        this.isActive = isActive;
    }

    public String getHotelOption() {
        return hotelOption;
    }

    public void setHotelOption(String hotelOption) {
        this.hotelOption = hotelOption;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }
}
