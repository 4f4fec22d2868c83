/*
 * Final step of a phone-based sign-up and of password reset: the user enters a password twice and
 * it is posted to the server. The arguments bundle supplies the phone number, an id and a mode
 * flag. The flag picks the title, the button text and which request method the next button runs.
 * After a successful response, the registration paths hand a new id to UserInfoFragment through
 * the host activity, and the reset path only shows a toast and pops. The two eye icons switch each
 * field between hidden and visible text.
 */
package com.syvonix.app.Fragments.register;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class RegisterPasswordFragment extends CoreFragment implements View.OnClickListener {

    /**
     * Inflated layout; init() finds every view through it.
     */
    private View rootView;
    /**
     * The two password entries, which must hold the same text before any request is sent.
     */
    private CustomEditText vEdtPassword, vEdtRepeatPassword;
    private ImageView vImgShowPass, vImgShowRepeatPass;
    private CustomTextView vTvToolbarTitle, vTvBtn;
    /**
     * Font loaded from assets in init() and reapplied after each input-type change.
     */
    private Typeface tp;
    /**
     * Both are read from the arguments. They default to "" when the key is missing and stay null
     * when there is no bundle; id is appended to the request URL.
     */
    private String phoneNumber, id;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params from XML are not applied
        // against the container.
        rootView = inflater.inflate(R.layout.frg_register_password, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Forwarded unchanged to UserInfoFragment on success.
            phoneNumber = bundle.getString(Constant.KEY_PHONE_NUMBER, "");
            id = bundle.getString(Constant.KEY_CODE_NUMBER, "");
        }

        init();
        return rootView;
    }

    /**
     * Must run after rootView is inflated, because every lookup goes through it.
     */
    public void init() {
        tp = Typeface.createFromAsset(getContext().getAssets(), "iran.ttf");
        // The back arrow is hidden here, so this screen offers no toolbar exit of its own.
        rootView.findViewById(R.id.search_toolbar_img_back).setVisibility(View.GONE);
        rootView.findViewById(R.id.frg_register_btn_next).setOnClickListener(this);
        vTvToolbarTitle = rootView.findViewById(R.id.toolbar_title);
        vTvBtn = rootView.findViewById(R.id.tv_btn);
        // The arguments must contain KEY_IS_IN_DETAIL_LOGIN; a missing key makes getString return
        // null and equals throws. "31" and "21" both select the forgot-password title and
        // change-password button text.
        if (getArguments().getString(Constant.KEY_IS_IN_DETAIL_LOGIN).equals("31") || getArguments().getString(Constant.KEY_IS_IN_DETAIL_LOGIN).equals("21")) {
            vTvToolbarTitle.setText("فراموشی رمز عبور");
            vTvBtn.setText("تغییر رمز عبور");

        } else {
            vTvToolbarTitle.setText(R.string.register);
        }
        vImgShowPass = rootView.findViewById(R.id.frg_register_img_show_pass);
        vImgShowRepeatPass = rootView.findViewById(R.id.frg_register_img_show_repeat_pass);
        vImgShowPass.setOnClickListener(this);
        vImgShowRepeatPass.setOnClickListener(this);
        vEdtPassword = rootView.findViewById(R.id.frg_register_edt_password);
        vEdtRepeatPassword = rootView.findViewById(R.id.frg_register_edt_repeat_password);
    }

    /**
     * Routes taps from the next button and the two eye icons; the eye cases reuse one pattern per
     * field.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frg_register_btn_next:
                // Only equality is checked here, so two empty fields pass. The request methods
                // then re-check and skip empty input, so no request and no toast follow.
                if (vEdtPassword.getText().toString().equals(vEdtRepeatPassword.getText().toString())) {
                    // The flag values are compared separately. At most one branch matches, and an
                    // unknown value does nothing. "1" needs a DetailActivity host and "0" a
                    // MainActivity host, because the success callbacks cast to those classes.
                    if (getArguments().getString(Constant.KEY_IS_IN_DETAIL_LOGIN).equals("1")) {
                        RegisterMissionThreeLoginInDetail();
                        hideSoftKeyboard();

                    }
                    if (getArguments().getString(Constant.KEY_IS_IN_DETAIL_LOGIN).equals("0")) {
                        RegisterMissionThree();
                        hideSoftKeyboard();

                    }
                    // "31" and "21" run the same code: they reset the button text and call
                    // ForgetPassword.
                    if (getArguments().getString(Constant.KEY_IS_IN_DETAIL_LOGIN).equals("31")) {
                        vTvBtn.setText("تغییر رمز عبور");
                        ForgetPassword();
                        hideSoftKeyboard();
                    }
                    if (getArguments().getString(Constant.KEY_IS_IN_DETAIL_LOGIN).equals("21")) {
                        vTvBtn.setText("تغییر رمز عبور");
                        ForgetPassword();
                        hideSoftKeyboard();
                    }
                } else {
                    Toast.makeText(getContext(), "عدم هم خوانی رمز عبور و تکرار رمز عبور", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.frg_register_img_show_pass:
                // Requires an exact input-type match. The first tap goes to the else branch unless
                // the layout already sets this exact value, and that branch makes the text
                // visible.
                if (vEdtPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    vEdtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // setInputType can replace the field's typeface, so the asset font is set
                    // again after each switch.
                    vEdtPassword.setTypeface(tp);
                    vImgShowPass.setImageResource(R.drawable.ic_invisible_symbol);
                } else {
                    vEdtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    vEdtPassword.setTypeface(tp);
                    vImgShowPass.setImageResource(R.drawable.ic_visible_symbol);
                }


                // Moves the cursor to the end, since changing the input type can reset the
                // selection.
                vEdtPassword.setSelection(vEdtPassword.getText().length());
                break;

            case R.id.frg_register_img_show_repeat_pass:

                if (vEdtRepeatPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    vEdtRepeatPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    vEdtRepeatPassword.setTypeface(tp);
                    vImgShowRepeatPass.setImageResource(R.drawable.ic_invisible_symbol);
                } else {
                    vEdtRepeatPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    vEdtRepeatPassword.setTypeface(tp);
                    vImgShowRepeatPass.setImageResource(R.drawable.ic_visible_symbol);
                }

                vEdtRepeatPassword.setSelection(vEdtRepeatPassword.getText().length());
                break;


        }
    }

    @Override
    public void hideSoftKeyboard() {
        super.hideSoftKeyboard();
    }

    /**
     * Posts the password to REGISTER_STATE_THREE followed by the id from the arguments. On status
     * true, it opens UserInfoFragment in MainActivity with flag "0".
     */
    public void RegisterMissionThree() {

        // Repeats the match check and also rejects an empty password. For example, "" and "" fail
        // here even though onClick let them through.
        if (vEdtPassword.getText().toString().equals(vEdtRepeatPassword.getText().toString()) && !vEdtPassword.getText().toString().equals("")) {

            OkHttp.post(Constant.REGISTER_STATE_THREE + id).addParam("password", vEdtPassword.getText().toString())
                    .setCallbacks(new RequestCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccessString(JSONObject jsonObject) throws JSONException {
                            // A false status, a failed request or no connection leaves the screen
                            // as it is, because every other callback is empty.
                            if (jsonObject.getBoolean("status")) {
                                UserInfoFragment userInfoFragment = new UserInfoFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString(Constant.KEY_PHONE_NUMBER, phoneNumber);
                                // The next step uses the id returned by this response, not the one
                                // this fragment received.
                                bundle.putString(Constant.KEY_CODE_NUMBER, jsonObject.getString("id"));
                                bundle.putString(Constant.KEY_IS_IN_DETAIL_LOGIN, "0");
                                userInfoFragment.setArguments(bundle);
                                // Pops the current back-stack entry before adding the next screen
                                // into R.id.dashboard_frame.
                                getFragmentManager().popBackStack();
                                ((MainActivity)getActivity()).addFragment(userInfoFragment, R.id.dashboard_frame, true);
                            }

                        }

                        @Override
                        public void onSuccess(JSONArray response) {

                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(String error) {

                        }

                        @Override
                        public void onInternetNotConnected(String text) {

                        }
                    }).hasLoading(getContext(), "درحال ارسال اطلاعات . . .").send();

        }
    }

    /**
     * Posts to the same endpoint and with the same parameter as RegisterMissionThree. On status
     * true, it only shows a success toast and pops back.
     */
    public void ForgetPassword() {

        if (vEdtPassword.getText().toString().equals(vEdtRepeatPassword.getText().toString()) && !vEdtPassword.getText().toString().equals("")) {

            OkHttp.post(Constant.REGISTER_STATE_THREE + id).addParam("password", vEdtPassword.getText().toString())
                    .setCallbacks(new RequestCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccessString(JSONObject jsonObject) throws JSONException {
                            if (jsonObject.getBoolean("status")) {
                                Toast.makeText(getContext(), "تغییر رمز عبور با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                                getFragmentManager().popBackStack();
                            }
                        }

                        @Override
                        public void onSuccess(JSONArray response) throws JSONException {

                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(String error) {

                        }

                        @Override
                        public void onInternetNotConnected(String text) {

                        }
                    }).hasLoading(getContext(), "درحال ارسال اطلاعات . . .").send();

        }
    }

    /**
     * Same request as RegisterMissionThree, but the success path passes flag "1" and adds the next
     * screen through DetailActivity, so the host must be that activity.
     */
    public void RegisterMissionThreeLoginInDetail() {

        if (vEdtPassword.getText().toString().equals(vEdtRepeatPassword.getText().toString()) && !vEdtPassword.getText().toString().equals("")) {

            OkHttp.post(Constant.REGISTER_STATE_THREE + id).addParam("password", vEdtPassword.getText().toString())
                    .setCallbacks(new RequestCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccessString(JSONObject jsonObject) throws JSONException {
                            if (jsonObject.getBoolean("status")) {
                                UserInfoFragment userInfoFragment = new UserInfoFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString(Constant.KEY_PHONE_NUMBER, phoneNumber);
                                bundle.putString(Constant.KEY_CODE_NUMBER, jsonObject.getString("id"));
                                bundle.putString(Constant.KEY_IS_IN_DETAIL_LOGIN, "1");
                                userInfoFragment.setArguments(bundle);
                                getFragmentManager().popBackStack();
                                ((DetailActivity)getActivity()).addFragment(userInfoFragment, R.id.dashboard_frame, true);
                            }

                        }

                        @Override
                        public void onSuccess(JSONArray response) throws JSONException {

                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(String error) {

                        }

                        @Override
                        public void onInternetNotConnected(String text) {

                        }
                    }).hasLoading(getContext(), "درحال ارسال اطلاعات . . .").send();

        }
    }
}
