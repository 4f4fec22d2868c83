/*
 * Small stand-in for the Google Maps Android API (com.google.android.gms.maps), written for this
 * app, with only the members the app calls (CitiesMapFragment, ContactsUsFragment, MapFragment).
 * The served library only works inside Google Play services, which does not run here; this one
 * draws no tiles: MapView shows each marker as a small clickable view and its info window as
 * another, see MapView and GoogleMap.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
