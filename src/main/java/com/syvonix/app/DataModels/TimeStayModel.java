/*
 * Holds a night count as a String; only the constructor can set it.
 */
package com.syvonix.app.DataModels;

public class TimeStayModel {
    private String numNights;

    public TimeStayModel() {
    }

    public TimeStayModel(String numNights) {
        this.numNights = numNights;
    }

    public String getNumNights() {
        return numNights;
    }

}
