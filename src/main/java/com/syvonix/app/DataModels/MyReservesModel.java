/*
 * Represents one reservation entry: tracking code, date, hotel, room, stay length, price, status
 * and image URL, all as Strings stored unchanged. Nothing is parsed or checked, so dates, prices
 * and statuses arrive in whatever form the caller supplies.
 */
package com.syvonix.app.DataModels;

public class MyReservesModel {
    private String trackingCode, dateReserve, hotelName, roomName, timeStay, priceReserve, statusReserve, imageUrl;

    /**
     * Every field starts null until its setter runs.
     */
    public MyReservesModel() {
    }

    /**
     * imageUrl is the second parameter although it is declared last among the fields; with eight
     * Strings in a row the compiler cannot catch a swapped argument.
     */
    public MyReservesModel(String trackingCode, String imageUrl, String dateReserve, String hotelName, String roomName, String
            timeStay, String priceReserve, String statusReserve) {
        this.trackingCode = trackingCode;
        this.imageUrl = imageUrl;
        this.dateReserve = dateReserve;
        this.hotelName = hotelName;
        this.roomName = roomName;
        this.timeStay = timeStay;
        this.priceReserve = priceReserve;
        this.statusReserve = statusReserve;
    }

    public String getTrackingCode() {
        return trackingCode;
    }

    public void setTrackingCode(String trackingCode) {
        this.trackingCode = trackingCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDateReserve() {
        return dateReserve;
    }

    public void setDateReserve(String dateReserve) {
        this.dateReserve = dateReserve;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getTimeStay() {
        return timeStay;
    }

    public void setTimeStay(String timeStay) {
        this.timeStay = timeStay;
    }

    public String getPriceReserve() {
        return priceReserve;
    }

    public void setPriceReserve(String priceReserve) {
        this.priceReserve = priceReserve;
    }

    /**
     * Status is free text; no set of allowed values is enforced here.
     */
    public String getStatusReserve() {
        return statusReserve;
    }

    public void setStatusReserve(String statusReserve) {
        this.statusReserve = statusReserve;
    }
}
