/*
 * Describes one hotel listing: names, picture, starting price, discount, id, star rating and
 * address, all held as Strings, plus a boolean discount flag. It is a mutable bean with no
 * validation, so numeric-looking values are not parsed here and any conversion happens in the
 * caller.
 */
package com.syvonix.app.DataModels;

public class HotelModel {
    private String cityNameEnglish, hotelName;
    private String hotelPicture, startPrice, offPercent;
    private String hotelId, hotelStar, hotelAddress;
    /**
     * Named isOff, so the accessor pair is isOff() and setOff(boolean); the flag is independent of
     * offPercent and nothing here keeps the two consistent.
     */
    private boolean isOff;

    public HotelModel() {
    }

    /**
     * The first two parameters are hotelName then cityNameEnglish, the reverse of the field
     * declaration; eight of the nine parameters are Strings, so a misordered call still compiles.
     */
    public HotelModel(String hotelName, String cityNameEnglish, String hotelPicture, String startPrice, String offPercent, String hotelId, String hotelStar, String hotelAddress, boolean isOff) {
        this.hotelName = hotelName;
        this.cityNameEnglish = cityNameEnglish;
        this.hotelPicture = hotelPicture;
        this.startPrice = startPrice;
        this.offPercent = offPercent;
        this.hotelId = hotelId;
        this.hotelStar = hotelStar;
        this.hotelAddress = hotelAddress;
        this.isOff = isOff;
    }

    public String getCityNameEnglish() {
        return cityNameEnglish;
    }

    public void setCityNameEnglish(String cityNameEnglish) {
        this.cityNameEnglish = cityNameEnglish;
    }

    public String getHotelAddress() {
        return hotelAddress;
    }

    public void setHotelAddress(String hotelAddress) {
        this.hotelAddress = hotelAddress;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getHotelPicture() {
        return hotelPicture;
    }

    public void setHotelPicture(String hotelPicture) {
        this.hotelPicture = hotelPicture;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    public String getOffPercent() {
        return offPercent;
    }

    public void setOffPercent(String offPercent) {
        this.offPercent = offPercent;
    }

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getHotelStar() {
        return hotelStar;
    }

    public void setHotelStar(String hotelStar) {
        this.hotelStar = hotelStar;
    }

    public boolean isOff() {
        return isOff;
    }

    public void setOff(boolean off) {
        isOff = off;
    }
}
