/*
 * Shows a contact screen made of a map with one fixed marker, two shortcuts that open the dialer
 * or an email app, and a four-field form that is posted to the server. onCreateView inflates the
 * layout and calls initMap, which also wires the back button and starts the map. It then binds the
 * form fields and listeners. The fragment itself handles the call, email and back clicks. The
 * MapView only works because each fragment lifecycle callback below is forwarded to it. The send
 * button validates the fields locally, and sendUserComment then reads the same fields again to
 * build the request.
 */
package com.syvonix.app.Fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syvonix.app.Core.Constant;
import com.syvonix.app.Components.CustomEditText;
import com.syvonix.app.Core.CoreFragment;
import com.syvonix.app.Network.OkHttp;
import com.syvonix.app.Network.RequestCallback;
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
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * OnMapReadyCallback is declared here, but the map is set up by a separate anonymous callback in
 * initMap.
 */
public class ContactsUsFragment extends CoreFragment implements OnMapReadyCallback, View.OnClickListener {

    private View rootView;

    /**
     * Must be assigned by initMap before any of the lifecycle overrides run, since each of them
     * dereferences it.
     */
    MapView mMapView;
    private GoogleMap googleMap;
    private CustomEditText vEdtFullName, vEdtMobileNumber, vEdtEmail, vEdtDescreption;
    private LinearLayout vLlCall, vLlEmail;
    private FrameLayout vFlSend;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_contact_us, container, false);
        // Has to follow the inflate, because initMap looks up views through rootView.
        initMap(savedInstanceState);

        vEdtFullName = rootView.findViewById(R.id.contact_edt_full_name);
        vEdtMobileNumber = rootView.findViewById(R.id.contact_edt_mobile_number);
        vEdtEmail = rootView.findViewById(R.id.contact_edt_email);
        vEdtDescreption = rootView.findViewById(R.id.contact_edt_descreption);
        vLlCall = rootView.findViewById(R.id.call_intent);
        vLlEmail = rootView.findViewById(R.id.email_intent);

        vLlCall.setOnClickListener(this);
        vLlEmail.setOnClickListener(this);

        vFlSend = rootView.findViewById(R.id.btn_contact_send);
        vFlSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each empty field gets its own error, so the user sees every missing field at
                // once rather than only the first; whether to send is decided separately below.
                if (vEdtEmail.getText().toString().equals("")) {
                    vEdtEmail.setError("اطلاعات را به درستی وارد نمایید");
                }
                if (vEdtMobileNumber.getText().toString().equals("")) {
                    vEdtMobileNumber.setError("اطلاعات را به درستی وارد نمایید");
                }
                if (vEdtFullName.getText().toString().equals("")) {
                    vEdtFullName.setError("اطلاعات را به درستی وارد نمایید");
                }
                if (vEdtDescreption.getText().toString().equals("")) {
                    vEdtDescreption.setError("اطلاعات را به درستی وارد نمایید");
                }
                // equals("") and isEmpty() agree here. A field holding only spaces passes this
                // check, yet it reaches the server as an empty string after the trim in
                // sendUserComment.
                if (!vEdtDescreption.getText().toString().isEmpty() &&
                        !vEdtMobileNumber.getText().toString().isEmpty() &&
                        !vEdtFullName.getText().toString().isEmpty() &&
                        !vEdtEmail.getText().toString().isEmpty()) {
                    sendUserComment();
                }

            }
        });

        return rootView;
    }


    public void initMap(Bundle savedInstanceState) {
        // The back button lives in this layout's toolbar and is routed to onClick like the other
        // shortcuts.
        rootView.findViewById(R.id.search_toolbar_img_back).setOnClickListener(this);

        mMapView = rootView.findViewById(R.id.frg_maps_map);
        // Passing the saved state lets the map restore itself. The onResume call right after
        // starts it at once instead of waiting for the fragment's own onResume, which calls it
        // again.
        mMapView.onCreate(savedInstanceState);

        mMapView.onResume();

        try {
            // A failure here is only printed, and getMapAsync below still runs.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                // googleMap is set only here, asynchronously, so it stays null until the map is
                // ready.
                googleMap = mMap;

                // For dropping a marker at a point on the Map
                LatLng officeLocation = new LatLng(36.308521, 59.559910);
                // The vector icon is rasterised by bitmapDescriptorFromVector before it can be
                // used as a marker icon.
                googleMap.addMarker(new MarkerOptions().position(officeLocation).icon(bitmapDescriptorFromVector(getContext(), R.drawable.ic_map_marker)));

                // For zooming automatically to the location of the marker
                CameraPosition cameraPosition = new CameraPosition.Builder().target(officeLocation).zoom(12).build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView needs every fragment lifecycle event forwarded to it, or the map will not
        // render or release its resources.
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
    public void onMapReady(GoogleMap googleMap) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_intent: {

                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // has to press call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:05100000000"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
            break;
            case R.id.email_intent: {

                // ACTION_SENDTO with a mailto URI limits the targets to email apps. The subject
                // and body are prefilled, and the chooser lets the user pick an app each time.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "info@app.example", null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "نظرات و انتقادات");
                intent.putExtra(Intent.EXTRA_TEXT, "ارسال شده از برنامه موبایل ExampleApp");
                startActivity(Intent.createChooser(intent, "ارسال ایمیل..."));

            }
            break;
            case R.id.search_toolbar_img_back: {
                // Closes this screen by popping the fragment back stack.
                getFragmentManager().popBackStack();
            }
            break;
        }
    }

    private void sendUserComment() {

        // The endpoint URL is built by concatenating the shared constants with the contact-us
        // path.
        OkHttp.post(Constant.MAIN_LINK + Constant.TOKEN + Constant.TYPE_REQUEST + "/appcontactUs")
                .setCallbacks(new RequestCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(JSONArray response) throws JSONException {

                    }

                    @Override
                    public void onSuccessString(JSONObject object) throws JSONException {
                        // Only a true status shows the server message and closes the screen. A
                        // false status does nothing visible, and a missing status or message key
                        // makes getBoolean or getString throw JSONException.
                        if (object.getBoolean("status")) {
                            Toast.makeText(getContext(), object.getString("message"), Toast.LENGTH_SHORT).show();
                            getFragmentManager().popBackStack();
                        }
                    }

                    @Override
                    public void onInternetNotConnected(String message) {

                    }

                    @Override
                    public void onError(String message) {
                        // Network or server failures are shown as a short toast, and the form
                        // stays filled so the user can retry.
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                })
                .hasLoading(getContext(), "در حال ارسال . . .")
                .addParam("fullName", vEdtFullName.getText().toString().trim())
                .addParam("mobile", vEdtMobileNumber.getText().toString().trim())
                .addParam("email", vEdtEmail.getText().toString().trim())
                .addParam("relation", "1")
                .addParam("description", vEdtDescreption.getText().toString().trim())
                .send();


    }

    private BitmapDescriptor bitmapDescriptorFromVector(Context context, int vectorResId) {
        Drawable vectorDrawable = ContextCompat.getDrawable(context, vectorResId);
        // A drawable draws into its bounds, so without setBounds nothing would be drawn. The
        // bitmap matches the intrinsic size, and ARGB_8888 keeps the icon's transparency.
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
