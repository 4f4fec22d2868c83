/*
 * Small stand-in for the Google Maps Android API (com.google.android.gms.maps), written for this
 * app, with only the members the app calls (CitiesMapFragment, ContactsUsFragment, MapFragment).
 * The served library only works inside Google Play services, which does not run here; this one
 * draws no tiles: MapView shows each marker as a small clickable view and its info window as
 * another, see MapView and GoogleMap.
 */
package com.google.android.gms.maps.model;

/** Where the camera looks (target) and how close (zoom: 0 shows the whole world, 21 streets). */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    private CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static final class Builder {

        private LatLng target = new LatLng(0, 0);
        private float zoom;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom);
        }
    }
}
