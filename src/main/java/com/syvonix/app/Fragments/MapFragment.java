/*
 * Reads a hotel's coordinates and name from its arguments, shows the name in the toolbar, and runs
 * an embedded MapView whose lifecycle it forwards itself. When the map is ready, it adds one
 * marker with the custom info window already open and moves the camera onto it. The back button
 * pops the back stack.
 */
package com.syvonix.app.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.syvonix.app.Components.CustomInfoWindowAdapter;
import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.Core.CoreFragment;
import com.syvonix.app.R;

/**
 * A hotel's location: one marker with its name at the coordinates it is given.
 */
public class MapFragment extends CoreFragment implements OnMapReadyCallback, View.OnClickListener {

    private View rootView;
    private MapView mMapView;
    private double latitude, longitude;
    private String hotelName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_map_cities, container, false);
        Bundle dataBundle = getArguments();
        // Without arguments, the coordinates stay at 0,0 and hotelName stays null.
        if (dataBundle != null) {
            latitude = dataBundle.getDouble(Constant.KEY_SEND_LAT);
            longitude = dataBundle.getDouble(Constant.KEY_SEND_LON);
            hotelName = dataBundle.getString(Constant.KEY_SEND_HOTEL_NAME, "");
        }
        ((CustomTextView) rootView.findViewById(R.id.toolbar_title)).setText(hotelName);
        rootView.findViewById(R.id.search_toolbar_img_back).setOnClickListener(this);
        mMapView = rootView.findViewById(R.id.frg_maps_map);
        // A MapView must receive its host's lifecycle calls; onResume is called right away here as
        // well as in onResume below, so the map starts while the view is being built.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();
        mMapView.getMapAsync(this);
        return rootView;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        LatLng position = new LatLng(latitude, longitude);
        // The adapter is set before addMarker, so the info window shown right after uses
        // custom_info_window with the hotel name as its title.
        googleMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(getActivity()));
        googleMap.addMarker(new MarkerOptions().position(position).title(hotelName)).showInfoWindow();
        // Moves the camera onto the marker without animation.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_toolbar_img_back) {
            // Pops the top back-stack entry, which goes back to the screen this fragment was added
            // over.
            getFragmentManager().popBackStack();
        }
    }
}
