/*
 * Lets the user type a reservation tracking code, looks it up on the server and opens the screen
 * that matches the reservation's current status. onCreateView inflates the layout and calls init,
 * which binds the views and routes both buttons to onClick. onClick checks the code's length and
 * passes it to trackingProcess, which sends a GET request behind a loading dialog. On success the
 * reservationStatus.status value in the response picks one of six activities, and the whole
 * response travels to it as a string extra under "object".
 */
package com.syvonix.app.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.syvonix.app.Core.Constant;
import com.syvonix.app.Activities.AccountingReservationActivity;
import com.syvonix.app.Activities.CompletedReservation;
import com.syvonix.app.Activities.PendingPayment;
import com.syvonix.app.Activities.PendingReservation;
import com.syvonix.app.Activities.RejectedReservation;
import com.syvonix.app.Activities.WaitingReservation;
import com.syvonix.app.Components.CustomEditText;
import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.Core.CoreFragment;
import com.syvonix.app.Network.OkHttp;
import com.syvonix.app.Network.RequestCallback;
import com.syvonix.app.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//Tracking process fragment for finding reservation process
public class TrackingProcessFragment extends CoreFragment implements View.OnClickListener {
    /**
     * Assigned in onCreateView before init runs; init and every view lookup read from it.
     */
    private View rootView;
    private CustomTextView vTvToolbarTitle;
    private FrameLayout vFlTrackingCode;
    private CustomEditText vEdtTrackingCode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so it is not attached here; the fragment
        // framework attaches the returned view to its container.
        rootView = inflater.inflate(R.layout.frg_tracking_process, null);
        init();
        return rootView;
    }

    /**
     * Depends on rootView already being inflated; vEdtTrackingCode, found here, is what onClick
     * reads later.
     */
    public void init() {
        vTvToolbarTitle = rootView.findViewById(R.id.toolbar_title);
        vTvToolbarTitle.setText(R.string.code_tracking);
        rootView.findViewById(R.id.search_toolbar_img_back).setOnClickListener(this);
        vFlTrackingCode = rootView.findViewById(R.id.btn_tracking_process);
        vFlTrackingCode.setOnClickListener(this);
        vEdtTrackingCode = rootView.findViewById(R.id.edit_tracking_code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_toolbar_img_back:
                // Back removes this fragment from the back stack and then hides the soft keyboard.
                getFragmentManager().popBackStack();
                hideSoftKeyboard();
                break;
            case R.id.btn_tracking_process:
                // Only codes longer than eight characters are sent: an eight-character code sets
                // an error on the field, while a nine-character one starts the request. The length
                // counts every typed character, spaces included.
                if (vEdtTrackingCode.getText().length() > 8) {
                trackingProcess(vEdtTrackingCode.getText().toString());
                } else {
                    vEdtTrackingCode.setError("کد پیگیری را به درستی وارد نمایید");
                }
                break;
        }
    }

    @Override
    public void hideSoftKeyboard() {
        super.hideSoftKeyboard();
    }

    //get data form  api
    private void trackingProcess(String code) {
        // Uri.encode percent-escapes the code, so spaces or '&' cannot break the query string; for
        // example "12 34" is sent as "12%2034".
        String url = Constant.MAIN_LINK + Constant.TOKEN + Constant.TYPE_REQUEST + "/trackingProcess?code=" + Uri.encode(code);
        OkHttp
                .get(url)
                .setCallbacks(new RequestCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(JSONArray joData) throws JSONException {

                    }

                    @Override
                    public void onSuccessString(JSONObject joData) throws JSONException {

                        // Each status is tested separately, and reservationStatus is read again
                        // for every test. A status that matches none of the six strings opens
                        // nothing. A missing reservationStatus or status key makes getJSONObject
                        // or getString throw JSONException, which this callback declares.
                        if (joData.getJSONObject("reservationStatus").getString("status").equals("pendingReservation")) {
                            Intent intent = new Intent(getContext(), PendingReservation.class);
                            // The target activity receives the full response serialized as a
                            // string and must parse it back from the "object" extra.
                            intent.putExtra("object", joData.toString());
                            startActivity(intent);

                        }
                        if (joData.getJSONObject("reservationStatus").getString("status").equals("pendingPayment")) {
                            Intent intent = new Intent(getContext(), PendingPayment.class);
                            intent.putExtra("object", joData.toString());
                            startActivity(intent);
                        }
                        if (joData.getJSONObject("reservationStatus").getString("status").equals("completedReservation")) {
                            Intent intent = new Intent(getContext(), CompletedReservation.class);
                            intent.putExtra("object", joData.toString());
                            startActivity(intent);
                        }
                        if (joData.getJSONObject("reservationStatus").getString("status").equals("rejectedReservation")) {
                            Intent intent = new Intent(getContext(), RejectedReservation.class);
                            intent.putExtra("object", joData.toString());
                            startActivity(intent);
                        }
                        if (joData.getJSONObject("reservationStatus").getString("status").equals("accountingReservation")) {
                            Intent intent = new Intent(getContext(), AccountingReservationActivity.class);
                            intent.putExtra("object", joData.toString());
                            startActivity(intent);
                        }
                        if (joData.getJSONObject("reservationStatus").getString("status").equals("waitingReservation")) {
                            Intent intent = new Intent(getContext(), WaitingReservation.class);
                            intent.putExtra("object", joData.toString());
                            startActivity(intent);

                        }


                    }

                    @Override
                    public void onError(String msg) {
                        // Any failure reported by the request layer shows the same short toast;
                        // msg itself is not displayed.
                        Toast.makeText(getContext(), "کد پیگیری وارد شده اشتباه می باشد", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onInternetNotConnected(String msg) {

                    }
                })
                .hasLoading(getContext(), "در حال دریافت اطلاعات ...")
                .send();

    }
}
