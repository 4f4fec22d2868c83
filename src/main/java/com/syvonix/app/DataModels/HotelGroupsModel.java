/*
 * Wraps a single hotel group name and implements Parcelable so it can travel in an Android Parcel;
 * writeToParcel writes the one String that the Parcel constructor reads back.
 */
package com.syvonix.app.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

public class HotelGroupsModel implements Parcelable {

    public static final Parcelable.Creator<HotelGroupsModel> CREATOR
            = new Parcelable.Creator<HotelGroupsModel>() {
        public HotelGroupsModel createFromParcel(Parcel in) {
            return new HotelGroupsModel(in);
        }

        public HotelGroupsModel[] newArray(int size) {
            return new HotelGroupsModel[size];
        }
    };
    private String hotelGroupName;

    public HotelGroupsModel() {
    }

    public HotelGroupsModel(String hotelGroupName) {
        this.hotelGroupName = hotelGroupName;
    }

    /**
     * Protected and reached through CREATOR, which Android calls to rebuild instances from a
     * Parcel.
     */
    protected HotelGroupsModel(Parcel in) {
        hotelGroupName = in.readString();
    }

    public String getHotelGroupName() {
        return hotelGroupName;
    }

    public void setHotelGroupName(String hotelGroupName) {
        this.hotelGroupName = hotelGroupName;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hotelGroupName);
    }
}
