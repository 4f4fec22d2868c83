/*
 * Shows one city's hotels as markers on a Google map and opens DetailActivity when a marker's info
 * window is tapped. The arguments carry the hotel list as JSON text plus the city's English name;
 * initMap wires the toolbar, starts the MapView and requests the map, and markers are placed only
 * once the map is ready in the anonymous callback. The info-window listener parses the same text
 * again to find the hotel whose Persian name is the marker title. The lifecycle overrides forward
 * each event to the MapView, which must receive them to run.
 */
package com.syvonix.app.Fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvonix.app.Activities.DetailActivity;
import com.syvonix.app.Components.CustomInfoWindowAdapter;
import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.Core.CoreFragment;
import com.syvonix.app.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CitiesMapFragment extends CoreFragment implements OnMapReadyCallback, View.OnClickListener, GoogleMap.OnMarkerClickListener {

    private GoogleMap googleMap;
    private View rootView;
    private CustomTextView vTvToolbarTitle;
    MapView mMapView;
    String arrLocation, cityNameEn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_map_cities, container, false);

        Bundle dataBundle = this.getArguments();
        if (dataBundle != null) {
            // Absent keys give empty strings; an empty location text then fails JSON parsing,
            // which is caught and leaves the map without markers.
            arrLocation = dataBundle.getString(Constant.KEY_SEND_LOCATIONS, "");
            cityNameEn = dataBundle.getString(Constant.KEY_CITY_NAME, "");
        }

        initMap(savedInstanceState);
        return rootView;
    }

    public void initMap(Bundle savedInstanceState) {

        vTvToolbarTitle = rootView.findViewById(R.id.toolbar_title);
        rootView.findViewById(R.id.search_toolbar_img_back).setOnClickListener(this);
        mMapView = rootView.findViewById(R.id.frg_maps_map);
        // The MapView needs onCreate with the saved state before use; onResume is called right
        // away so the map starts drawing, and the fragment's own onResume calls it again later.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();

        try {
            // Prepares the Maps classes such as the camera and bitmap factories; a failure is only
            // logged and setup continues.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        initMarkers();
    }

    private void initMarkers() {

        // Marker placement happens here, so the toolbar title and markers appear only after the
        // map has loaded.
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                googleMap = mMap;

                googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        try {
                            JSONArray jsonArray = new JSONArray(arrLocation);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Matching is by the Persian name shown as the marker title, so
                                // every entry with that name starts a detail screen.
                                if (jsonObject.getString("nameFa").equals(marker.getTitle())) {
                                    Intent detail = new Intent(getContext(), DetailActivity.class);
                                    // The id arrives as text and is sent to DetailActivity as an
                                    // Integer extra.
                                    detail.putExtra(Constant.KEY_SEND_DATA_HOTEL_ID, Integer.valueOf(jsonObject.getString("id")));
                                    detail.putExtra(Constant.KEY_CITY_NAME, cityNameEn);
                                    startActivity(detail);
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                try {

                    JSONArray jsonArray = new JSONArray(arrLocation);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Set on every entry, so the title ends up using the last entry's city
                        // name.
                        vTvToolbarTitle.setText("هتل های " + jsonObject.getString("cityNameFa") + " روی نقشه");
                        // An entry gets a marker only when its sort value is not "0" and both
                        // coordinates are non-empty; for example sort "3" with latitude "" is
                        // skipped.
                        if (!jsonObject.getString("sort").equals("0") && !jsonObject.getString("latitude").equals("") && !jsonObject.getString("longitude").equals("")) {

                            double latitude = Double.parseDouble(jsonObject.getString("latitude"));
                            double longitude = Double.parseDouble(jsonObject.getString("longitude"));
                            // Anchoring at (0.5, 0.5) centres the icon on the hotel's position
                            // rather than placing its bottom edge there.
                            MarkerOptions marker = new MarkerOptions()
                                    .anchor(0.5f, 0.5f)
                                    .title(jsonObject.getString("nameFa"))
                                    .snippet("برای رفتن به صفحه هتل کلیک کنید")
                                    .position(new LatLng(latitude, longitude))
                                    .icon(bitmapDescriptorFromVector(getContext(), R.drawable.ic_map_marker));

                            googleMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(getActivity()));
                            // A map shows one info window at a time, so after the loop the last
                            // placed marker's window is the one left open.
                            googleMap.addMarker(marker).showInfoWindow();

                            // Each placed marker animates the camera to itself at zoom 12, so the
                            // view settles on the last marker added.
                            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(latitude, longitude)).zoom(12).build();
                            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * Each lifecycle callback here is passed on to the MapView so it pauses, resumes, frees memory
     * and is destroyed along with the fragment.
     */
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
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_toolbar_img_back) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Renders a drawable, such as a vector icon, into a bitmap of its intrinsic size, since marker
     * icons are built from bitmaps.
     */
    private BitmapDescriptor bitmapDescriptorFromVector(Context context, int vectorDrawableResourceId) {
        Drawable vectorDrawable = ContextCompat.getDrawable(context, vectorDrawableResourceId);

        // Bounds must be set before draw; without them the drawable has empty bounds and the
        // bitmap stays blank.
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        vectorDrawable.draw(new Canvas(bitmap));

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

}
