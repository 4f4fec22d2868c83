/*
 * Small stand-in for the Google Maps Android API (com.google.android.gms.maps), written for this
 * app, with only the members the app calls (CitiesMapFragment, ContactsUsFragment, MapFragment).
 * The served library only works inside Google Play services, which does not run here; this one
 * draws no tiles.
 *
 * The map of one MapView. Each added marker is a child view of the MapView: a small clickable
 * TextView with the marker's icon and title, put where its position falls around the camera
 * target. A click on it (unless the OnMarkerClickListener returns true) centres the camera on it
 * and shows its info window. The info window is another child view, made by the
 * InfoWindowAdapter (getInfoWindow, else getInfoContents in a white box, else the title and
 * snippet); a click on it calls the OnInfoWindowClickListener. One info window shows at a time.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        /** The whole window, or null to use getInfoContents. */
        View getInfoWindow(Marker marker);

        /** The inside of the default window, or null for the title and snippet. */
        View getInfoContents(Marker marker);
    }

    private final MapView mapView;
    private final List<MapMarker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(2).build();
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private MapMarker shownMarker;
    private View infoWindow;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        MapMarker marker = new MapMarker(options);
        markers.add(marker);
        mapView.addView(marker.view, wrapContent());
        return marker;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        mapView.requestLayout();
    }

    /** Moves at once: there is nothing drawn to animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Puts each marker view where its position falls, and the info window above its marker. */
    void layoutMarkers(int width, int height) {
        // Web Mercator: the whole world is a square of 256dp at zoom 0, doubling with each level.
        double world = 256 * mapView.getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom);
        double[] center = project(camera.target, world);
        for (MapMarker marker : markers) {
            View view = marker.view;
            double[] point = project(marker.getPosition(), world);
            int left = (int) Math.round(width / 2.0 + point[0] - center[0] - marker.options.getAnchorU() * view.getMeasuredWidth());
            int top = (int) Math.round(height / 2.0 + point[1] - center[1] - marker.options.getAnchorV() * view.getMeasuredHeight());
            view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
        }
        if (infoWindow != null) {
            View anchor = shownMarker.view;
            int left = (anchor.getLeft() + anchor.getRight()) / 2 - infoWindow.getMeasuredWidth() / 2;
            int top = anchor.getTop() - infoWindow.getMeasuredHeight();
            infoWindow.layout(left, top, left + infoWindow.getMeasuredWidth(), top + infoWindow.getMeasuredHeight());
        }
    }

    private static FrameLayout.LayoutParams wrapContent() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static double[] project(LatLng position, double world) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(position.latitude))));
        return new double[]{
                (position.longitude + 180) / 360 * world,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world};
    }

    private void showInfoWindow(final MapMarker marker) {
        hideInfoWindow();
        View window = makeInfoWindow(marker);
        if (window == null) {
            return;
        }
        if (window.getParent() != null) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onInfoWindowClickListener != null) {
                    onInfoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        shownMarker = marker;
        infoWindow = window;
        mapView.addView(window, wrapContent());
    }

    private void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeView(infoWindow);
        }
        infoWindow = null;
        shownMarker = null;
    }

    private View makeInfoWindow(Marker marker) {
        if (infoWindowAdapter != null) {
            View window = infoWindowAdapter.getInfoWindow(marker);
            if (window != null) {
                return window;
            }
            View contents = infoWindowAdapter.getInfoContents(marker);
            if (contents != null) {
                return box(contents);
            }
        }
        if (marker.getTitle() == null) {
            // Like the served library: a marker without a title has no default window.
            return null;
        }
        Context context = mapView.getContext();
        LinearLayout contents = new LinearLayout(context);
        contents.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(marker.getTitle());
        title.setTextColor(Color.BLACK);
        title.setTypeface(null, Typeface.BOLD);
        contents.addView(title);
        if (marker.getSnippet() != null) {
            TextView snippet = new TextView(context);
            snippet.setText(marker.getSnippet());
            snippet.setTextColor(Color.DKGRAY);
            contents.addView(snippet);
        }
        return box(contents);
    }

    /** The default window: the contents in a white box with a grey border. */
    private View box(View contents) {
        LinearLayout box = new LinearLayout(mapView.getContext());
        int padding = (int) (8 * mapView.getResources().getDisplayMetrics().density);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setStroke(1, Color.GRAY);
        box.setBackgroundDrawable(background);
        if (contents.getParent() != null) {
            ((ViewGroup) contents.getParent()).removeView(contents);
        }
        box.addView(contents);
        return box;
    }

    /** A marker and the view that shows it. */
    private final class MapMarker extends Marker {

        final MarkerOptions options;
        final TextView view;

        MapMarker(MarkerOptions options) {
            super(options);
            this.options = options;
            Context context = mapView.getContext();
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.BLACK);
            if (options.getIcon() != null && options.getIcon().getBitmap() != null) {
                view.setCompoundDrawablesWithIntrinsicBounds(null,
                        new BitmapDrawable(context.getResources(), options.getIcon().getBitmap()), null, null);
                view.setText(options.getTitle() == null ? "" : options.getTitle());
            } else {
                view.setText(options.getTitle() == null ? "●" : "● " + options.getTitle());
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(MapMarker.this)) {
                        return;
                    }
                    camera = new CameraPosition.Builder().target(getPosition()).zoom(camera.zoom).build();
                    mapView.requestLayout();
                    showInfoWindow();
                }
            });
        }

        @Override
        public void showInfoWindow() {
            GoogleMap.this.showInfoWindow(this);
        }

        @Override
        public void hideInfoWindow() {
            if (isInfoWindowShown()) {
                GoogleMap.this.hideInfoWindow();
            }
        }

        @Override
        public boolean isInfoWindowShown() {
            return shownMarker == this;
        }
    }
}
