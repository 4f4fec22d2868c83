/*
 * Collects a mobile number and starts either registration or password recovery, chosen by the
 * string stored under Constant.KEY_IS_IN_DETAIL_LOGIN in the arguments. init sets the toolbar
 * title from that mode, and onClick validates the number and calls one of four request methods.
 * Each method posts the number with OkHttp. When the JSON response has status true, it pops this
 * fragment and opens ValidationCodeFragment with the number, the response id and the mode carried
 * forward. The mode also fixes which activity class the next screen is added through, so the
 * fragment must be hosted by the matching activity.
 */
package com.syvonix.app.Fragments.register;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.syvonix.app.Activities.DetailActivity;
import com.syvonix.app.Activities.MainActivity;
import com.syvonix.app.Components.CustomEditText;
import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.Core.CoreFragment;
import com.syvonix.app.Network.OkHttp;
import com.syvonix.app.Network.RequestCallback;
import com.syvonix.app.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends CoreFragment implements View.OnClickListener {

    private View rootView;
    private FrameLayout vFlBtnNext;
    private CustomEditText vEdtPhoneNumber;
    private ValidationCodeFragment _validationCodeFragment;
    private CustomTextView vTvToolbarTitle;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.frg_register, null);
        init();
        return rootView;
    }

    /**
     * Must run after rootView is inflated, since every lookup goes through it. Modes "31" and "21"
     * show a fixed recovery title, and every other mode shows R.string.register. getArguments()
     * and the mode string must be non-null, because equals is called on the result directly.
     */
    public void init() {
        rootView.findViewById(R.id.search_toolbar_img_back).setOnClickListener(this);
        rootView.findViewById(R.id.frg_register_btn_next).setOnClickListener(this);
        vTvToolbarTitle = rootView.findViewById(R.id.toolbar_title);
        if (getArguments().getString(Constant.KEY_IS_IN_DETAIL_LOGIN).equals("31")||getArguments().getString(Constant.KEY_IS_IN_DETAIL_LOGIN).equals("21"))
        vTvToolbarTitle.setText("فراموشی رمز عبور");
        else
        vTvToolbarTitle.setText(R.string.register);
        vEdtPhoneNumber = rootView.findViewById(R.id.frg_register_edt_phone_number);
        vFlBtnNext = rootView.findViewById(R.id.frg_register_btn_next);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frg_register_btn_next: {
                // Nothing is sent unless validation passes. The four mode checks are exclusive
                // because one string equals at most one of them, so at most one request is posted
                // per tap. A mode other than "31", "21", "1" or "0" sends nothing.
                if (validationPhoneNumber()) {
                    if (getArguments().getString(Constant.KEY_IS_IN_DETAIL_LOGIN).equals("31")) {
                        ForgetPassword_LoginInDetail();
                        hideSoftKeyboard();
                    }
                    if (getArguments().getString(Constant.KEY_IS_IN_DETAIL_LOGIN).equals("21")) {
                        ForgetPassword();
                        hideSoftKeyboard();
                    }
                    if (getArguments().getString(Constant.KEY_IS_IN_DETAIL_LOGIN).equals("1")) {

                        RegisterMissionOne_LoginInDetail();
                        hideSoftKeyboard();
                        break;
                    }
                    if (getArguments().getString(Constant.KEY_IS_IN_DETAIL_LOGIN).equals("0")) {
                        RegisterMissionOne();
                        hideSoftKeyboard();
                        break;
                    }
                }

                break;
            }
            case R.id.search_toolbar_img_back: {
                getFragmentManager().popBackStack();
                break;

            }
        }
    }


    /**
     * Shows a toast and returns false when the raw text is shorter than 11 characters or is blank
     * after trimming. Example: "0912345678" has 10 characters and fails on length. Eleven spaces
     * pass the length test but trim to "" and fail. Any longer non-blank text passes, as the
     * characters themselves are not checked.
     */
    public boolean validationPhoneNumber() {
        if (
                vEdtPhoneNumber.getText().toString().length() < 11 || vEdtPhoneNumber.getText().toString().trim().equals("")) {
            Toast.makeText(getContext(), R.string.please_enter_correct_number, Toast.LENGTH_SHORT).show();
            return false;

        }
        return true;
    }

    @Override
    public void hideSoftKeyboard() {
        super.hideSoftKeyboard();
    }

    /**
     * Mode "0" registration: posts the number to Constant.REGISTER_STATE_ONE. On status true the
     * next screen gets mode "0" and is added through MainActivity. On status false a fixed toast
     * is shown.
     */
    public void RegisterMissionOne() {
        OkHttp.post(Constant.REGISTER_STATE_ONE).addParam("mobile", vEdtPhoneNumber.getText().toString())
                .setCallbacks(new RequestCallback() {
                    @Override
                    public void onSuccessString(JSONObject response) throws JSONException {
                        // A response without a boolean "status" makes getBoolean throw
                        // JSONException, which the callback declares rather than handles.
                        if (response.getBoolean("status")) {
                            // This form is popped before the code screen is added, so the two are
                            // not both left on the stack.
                            getFragmentManager().popBackStack();
                            ValidationCodeFragment fragment = new ValidationCodeFragment();
                            Bundle data = new Bundle();
                            // The number is read from the field again when the response arrives,
                            // so it is whatever the field holds at that moment.
                            data.putString(Constant.KEY_PHONE_NUMBER, vEdtPhoneNumber.getText().toString());
                            data.putString(Constant.KEY_CODE_NUMBER, response.getString("id"));
                            data.putString(Constant.KEY_IS_IN_DETAIL_LOGIN, "0");
                            // The MainActivity cast below requires that exact host; any other
                            // activity throws ClassCastException.
                            fragment.setArguments(data);
                            ((MainActivity) getActivity()).addFragment(fragment, R.id.dashboard_frame, true);
                        } else Toast.makeText(getContext(), "شماره همراه تکراری می باشد .", Toast.LENGTH_SHORT).show();

                    }


                    // Only onSuccessString acts. Array responses, errors, completion, start and
                    // lost connectivity are each ignored.
                    @Override
                    public void onSuccess(JSONArray jsonArray) throws JSONException {
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(String error) {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onInternetNotConnected(String message) {

                    }
                }).hasLoading(getContext(), "درحال ارسال اطلاعات . . .").send();
    }

    /**
     * Same flow as RegisterMissionOne, but the next screen receives mode "1" and is added through
     * DetailActivity. The host must therefore be a DetailActivity, or the cast throws.
     */
    public void RegisterMissionOne_LoginInDetail() {
        OkHttp.post(Constant.REGISTER_STATE_ONE).addParam("mobile", vEdtPhoneNumber.getText().toString())
                .setCallbacks(new RequestCallback() {
                    @Override
                    public void onSuccessString(JSONObject response) throws JSONException {
                        if (response.getBoolean("status")) {
                            getFragmentManager().popBackStack();
                            ValidationCodeFragment fragment = new ValidationCodeFragment();
                            Bundle data = new Bundle();
                            data.putString(Constant.KEY_PHONE_NUMBER, vEdtPhoneNumber.getText().toString());
                            data.putString(Constant.KEY_CODE_NUMBER, response.getString("id"));
                            data.putString(Constant.KEY_IS_IN_DETAIL_LOGIN, "1");
                            fragment.setArguments(data);
                            ((DetailActivity) getActivity()).addFragment(fragment, R.id.dashboard_frame, true);
                        } else Toast.makeText(getContext(), "شماره همراه تکراری می باشد .", Toast.LENGTH_SHORT).show();

                    }


                    @Override
                    public void onSuccess(JSONArray jsonArray) throws JSONException {
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(String error) {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onInternetNotConnected(String message) {

                    }
                }).hasLoading(getContext(), "درحال ارسال اطلاعات . . .").send();
    }

    /**
     * Mode "31" recovery: posts the number to the path built from MAIN_LINK, TOKEN and
     * TYPE_REQUEST plus "/appforgetPassword". On status true it continues like the registration
     * methods, passing mode "31" and adding the next screen through DetailActivity. On status
     * false nothing is shown.
     */
    public void ForgetPassword_LoginInDetail() {
        OkHttp.post(Constant.MAIN_LINK + Constant.TOKEN + Constant.TYPE_REQUEST + "/appforgetPassword").addParam("mobile", vEdtPhoneNumber.getText().toString())
                .setCallbacks(new RequestCallback() {
                    @Override
                    public void onSuccessString(JSONObject response) throws JSONException {
                        if (response.getBoolean("status")) {
                            getFragmentManager().popBackStack();
                            ValidationCodeFragment fragment = new ValidationCodeFragment();
                            Bundle data = new Bundle();
                            data.putString(Constant.KEY_PHONE_NUMBER, vEdtPhoneNumber.getText().toString());
                            data.putString(Constant.KEY_CODE_NUMBER, response.getString("id"));
                            data.putString(Constant.KEY_IS_IN_DETAIL_LOGIN, "31");
                            fragment.setArguments(data);
                            ((DetailActivity) getActivity()).addFragment(fragment, R.id.dashboard_frame, true);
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

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onInternetNotConnected(String message) {

                    }
                }).hasLoading(getContext(), "درحال ارسال اطلاعات . . .").send();
    }

    /**
     * Mode "21" counterpart of ForgetPassword_LoginInDetail. It uses the same endpoint and stays
     * silent on status false, but it forwards mode "21" and adds the next screen through
     * MainActivity.
     */
    public void ForgetPassword() {
        OkHttp.post(Constant.MAIN_LINK + Constant.TOKEN + Constant.TYPE_REQUEST + "/appforgetPassword").addParam("mobile", vEdtPhoneNumber.getText().toString())
                .setCallbacks(new RequestCallback() {
                    @Override
                    public void onSuccessString(JSONObject response) throws JSONException {
                        if (response.getBoolean("status")) {
                            getFragmentManager().popBackStack();
                            ValidationCodeFragment fragment = new ValidationCodeFragment();
                            Bundle data = new Bundle();
                            data.putString(Constant.KEY_PHONE_NUMBER, vEdtPhoneNumber.getText().toString());
                            data.putString(Constant.KEY_CODE_NUMBER, response.getString("id"));
                            data.putString(Constant.KEY_IS_IN_DETAIL_LOGIN, "21");
                            fragment.setArguments(data);
                            ((MainActivity) getActivity()).addFragment(fragment, R.id.dashboard_frame, true);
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

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onInternetNotConnected(String message) {

                    }
                }).hasLoading(getContext(), "درحال ارسال اطلاعات . . .").send();
    }

}
