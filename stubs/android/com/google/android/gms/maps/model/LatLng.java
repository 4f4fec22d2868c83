/*
 * Small stand-in for the Google Maps Android API (com.google.android.gms.maps), written for this
 * app, with only the members the app calls (CitiesMapFragment, ContactsUsFragment, MapFragment).
 * The served library only works inside Google Play services, which does not run here; this one
 * draws no tiles: MapView shows each marker as a small clickable view and its info window as
 * another, see MapView and GoogleMap.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LatLng && ((LatLng) other).latitude == latitude
                && ((LatLng) other).longitude == longitude;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
