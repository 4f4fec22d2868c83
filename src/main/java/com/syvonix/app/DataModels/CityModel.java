/*
 * Carries a city's name, English name and integer picture value, and implements Parcelable so
 * instances can be written to and rebuilt from an Android Parcel. writeToParcel and the Parcel
 * constructor must stay in step: both use the order name, picture, English name.
 */
package com.syvonix.app.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

public class CityModel implements Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side without
     * the other would put values into the wrong fields.
     */
    public CityModel(Parcel in) {
        cityName = in.readString();
        cityPicture = in.readInt();
        cityEnglishName = in.readString();
    }

    public static final Creator<CityModel> CREATOR = new Creator<CityModel>() {
        @Override
        public CityModel createFromParcel(Parcel in) {
            return new CityModel(in);
        }

        @Override
        public CityModel[] newArray(int size) {
            return new CityModel[size];
        }
    };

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

    public String getCityEnglishName() {
        return cityEnglishName;
    }

    public void setCityEnglishName(String cityEnglishName) {
        this.cityEnglishName = cityEnglishName;
    }

    private String cityName, cityEnglishName;
    private int cityPicture;

    public CityModel() {
    }

    public CityModel(String cityName, int cityPicture, String cityEnglishName) {
        this.cityName = cityName;
        this.cityPicture = cityPicture;
        this.cityEnglishName = cityEnglishName;
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityName);
        dest.writeInt(cityPicture);
        dest.writeString(cityEnglishName);
    }
}
