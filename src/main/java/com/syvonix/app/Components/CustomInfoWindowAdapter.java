/*
 * Builds the inside of a map marker's info window from the marker's title and snippet, inflating
 * custom_info_window through the given activity each time a window is shown.
 */
package com.syvonix.app.Components;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.syvonix.app.R;

/**
 * The info window of a hotel's marker: its name and the hint to open its page.
 */
public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private final Activity activity;

    public CustomInfoWindowAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the map's default window frame, so the map then asks
        // getInfoContents for what goes inside it.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View view = activity.getLayoutInflater().inflate(R.layout.custom_info_window, null);
        ((TextView) view.findViewById(R.id.info_window_title)).setText(marker.getTitle());
        ((TextView) view.findViewById(R.id.info_window_snippet)).setText(marker.getSnippet());
        return view;
    }
}
