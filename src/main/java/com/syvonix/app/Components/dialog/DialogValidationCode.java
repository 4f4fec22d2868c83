/*
 * A dialog that takes a numeric code from a CodePicker and runs a chain of three sign-up requests
 * for the user id it was built with. A tap on the next button sends the code. Each success starts
 * the next request, and the last one stores the session in the Application singleton and closes
 * the dialog. Any false status or error shows a toast and stops the chain with the dialog still
 * open; a new tap starts again from the code check. setDataDialog must run before onCreateDialog
 * so the inflated view is in place when the dialog shows.
 */
package com.syvonix.app.Components.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.syvonix.app.Components.CodePicker;
import com.syvonix.app.Core.Application;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.Network.OkHttp;
import com.syvonix.app.Network.RequestCallback;
import com.syvonix.app.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class DialogValidationCode extends AlertDialog implements View.OnClickListener {

    private View dialogView;
    /**
     * Server-side user id. Every request in the chain appends it to its url.
     */
    private String id;
    /**
     * Contact details given by the caller. Only the last request sends them, and on its success
     * the mobile, name and email are also stored locally.
     */
    private String mobileNumber;
    private String name;
    private String email;
    private String phoneNumber;

    private Context mContext;

    private FrameLayout dialogBtnPositive;
    private CodePicker vCpCode;



    /**
     * Arguments come as id, name, mobile, email, phone. Phone is kept apart from mobile and sent
     * under its own key.
     */
    public DialogValidationCode(Context context, String id, String name, String mobile, String email, String phone) {
        super(context);
        this.id = id;
        this.name = name;
        this.mobileNumber = mobile;
        this.email = email;
        this.phoneNumber = phone;

        mContext = context;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    public DialogValidationCode setDataDialog() {
        initVariableForDialog();
        return this;
    }

    public DialogValidationCode onCreateDialog() {
        this.show();
        return this;
    }

    public DialogValidationCode setCancelableDialog(boolean cancelable, DialogInterface.OnCancelListener eventCancelDialog) {
        this.setCancelable(cancelable);
        this.setOnCancelListener(eventCancelDialog);

        return this;
    }

    public DialogValidationCode setCanceledOnTouchOutsideDialog(boolean canceledOnTouchOutside) {
        this.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    private void initVariableForDialog() {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialogView = inflater.inflate(R.layout.dialog_validation_code, null);

        // The next button is a FrameLayout, so the whole frame takes the tap; onClick matches on
        // its id.
        dialogBtnPositive = dialogView.findViewById(R.id.frg_register_btn_next);
        dialogBtnPositive.setOnClickListener(this);

        vCpCode = dialogView.findViewById(R.id.frg_validation_code_picker);

        this.setView(dialogView);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        destroyDialog();
    }

    private void destroyDialog() {
        this.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Only the next button is registered with this listener; any other id falls through the
        // switch.
        switch (view.getId()) {
            case R.id.frg_register_btn_next:
                LoginMissionTwo();
                break;
        }
    }

    public void LoginMissionTwo() {
        // The url is plain concatenation. For example, id 42 with boxes 1 to 6 filled gives
        // REGISTER_STATE_TWO followed by 42&code=123456. Empty boxes shorten the code, and nothing
        // here checks its length.
        OkHttp.get(Constant.REGISTER_STATE_TWO + id + "&code=" + vCpCode.getCode())
                .setCallbacks(new RequestCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onInternetNotConnected(String internetNotConnectedMessage) {

                    }

                    @Override
                    public void onSuccessString(JSONObject result) throws JSONException {
                        // Only a true status moves on to setting the password; otherwise the
                        // server's message is shown and the chain stops.
                        if (result.getBoolean("status")) {

                            RegisterMissionThree();

                        } else {
                            Toast.makeText(getContext(), result.getString("message"), Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onSuccess(JSONArray jsonArray) throws JSONException {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(String error) {
                        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                    }
                })
                .hasLoading(getContext(), "در حال ورود اطلاعات ...")
                .send();
    }

    /**
     * Runs only after a successful code check. A fresh random value is made on each call, so
     * repeating the chain sends a different password.
     */
    public void RegisterMissionThree() {
        // The dialog asks for no password, so the account gets a random one; the user sets their
        // own through password recovery.
        OkHttp.post(Constant.REGISTER_STATE_THREE + id)
                .addParam("password", UUID.randomUUID().toString())
                .setCallbacks(new RequestCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onInternetNotConnected(String internetNotConnectedMessage) {

                    }

                    @Override
                    public void onSuccessString(JSONObject result) throws JSONException {
                        // A true status leads to the profile request; a false one stops the chain
                        // with the server's message.
                        if (result.getBoolean("status")) {
                            RegisterMissionFour();
                        } else {
                            Toast.makeText(getContext(), result.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(JSONArray jsonArray) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(String error) {
                        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                    }
                })
                .hasLoading(getContext(), "درحال ارسال اطلاعات . . .")
                .send();
    }

    public void RegisterMissionFour() {
        // Sends the caller's name, mobile, email and phone. Address and city are always empty
        // strings.
        OkHttp.post(Constant.REGISTER_STATE_FOUR + id)
                .addParam("name", name).addParam("mobile", mobileNumber).addParam("email", email)
                .addParam("address", "").addParam("city", "").addParam("phone", phoneNumber)
                .setCallbacks(new RequestCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onInternetNotConnected(String internetNotConnectedMessage) {

                    }

                    @Override
                    public void onSuccessString(JSONObject result) throws JSONException {
                        if (result.getBoolean("status")) {


                            // The session is saved only here, after all three requests succeed. It
                            // stores the login flag, mobile, the token and userCode from this
                            // response, then email and name.
                            Application.getInstance().setIsLogin(true);
                            Application.getInstance().setUserNumber(mobileNumber);
                            Application.getInstance().setUserToken(result.getString("token"));
                            Application.getInstance().setUserEmail(email);
                            Application.getInstance().setUserCode(result.getString("userCode"));
                            Application.getInstance().setUserName(name);

                            // Closing comes after the state is saved, so anything reacting to
                            // dismissal already sees the logged-in user.
                            dismiss();
                            Toast.makeText(mContext, "ورود با موفیت انجام شد.", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getContext(), result.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(JSONArray jsonArray) throws JSONException {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(String error) {
                        // An error at this step leaves the user unsaved, and a retry begins again
                        // with the code check.
                        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                    }
                })
                .hasLoading(getContext(), "درحال ارسال اطلاعات . . .")
                .send();
    }

}
