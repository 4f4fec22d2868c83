package com.syvonix.app.DataModels;

/**
 * One night of a stay: its date, its price and whether the room is free that night.
 */
public class StayNightsModel {
    private String date;
    private String price;
    private boolean reserveStatus;

    public StayNightsModel(String date, String price, boolean reserveStatus) {
        this.date = date;
        this.price = price;
        this.reserveStatus = reserveStatus;
    }

    public String getDate() {
        return date;
    }

    public String getPrice() {
        return price;
    }

    public boolean isReserveStatus() {
        return reserveStatus;
    }
}
