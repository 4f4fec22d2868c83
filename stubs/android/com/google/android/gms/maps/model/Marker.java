/*
 * Small stand-in for the Google Maps Android API (com.google.android.gms.maps), written for this
 * app, with only the members the app calls (CitiesMapFragment, ContactsUsFragment, MapFragment).
 * The served library only works inside Google Play services, which does not run here; this one
 * draws no tiles: MapView shows each marker as a small clickable view and its info window as
 * another, see MapView and GoogleMap.
 */
package com.google.android.gms.maps.model;

/** A marker on a GoogleMap, returned by GoogleMap.addMarker; the map supplies the info window. */
public abstract class Marker {

    private final MarkerOptions options;

    protected Marker(MarkerOptions options) {
        this.options = options;
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    /** Shows this marker's info window, closing any other. */
    public abstract void showInfoWindow();

    public abstract void hideInfoWindow();

    public abstract boolean isInfoWindowShown();
}
