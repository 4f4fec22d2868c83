/*
 * Drives the code-entry step that follows submitting a mobile number. It reads the phone number, a
 * request id and a mode string from the fragment arguments, then starts a countdown that keeps the
 * resend link hidden until it ends. On Next, the id and the typed code go to the second
 * registration endpoint. The mode picks the toolbar title and which of four near-identical check
 * methods runs. It also decides whether the next RegisterPasswordFragment is added through
 * MainActivity (modes 0 and 21) or DetailActivity (modes 1 and 31). Resending can replace the id,
 * so later checks send the id from the most recent resend that returned a true status.
 */
package com.syvonix.app.Fragments.register;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syvonix.app.Activities.DetailActivity;
import com.syvonix.app.Activities.MainActivity;
import com.syvonix.app.Components.CodePicker;
import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.Core.CoreFragment;
import com.syvonix.app.Network.OkHttp;
import com.syvonix.app.Network.RequestCallback;
import com.syvonix.app.R;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValidationCodeFragment extends CoreFragment implements View.OnClickListener {
    /**
     * The resend link and the timer container are swapped against each other: onFinish shows the
     * link and hides the timer, and the resend click does the reverse.
     */
    private LinearLayout vLlResendCode, vLlContainerTimer;
    CustomTextView vTvTimer;
    private CustomTextView vTvToolbarTitle;
    private CodePicker vCpCode;
    private View rootView;
    /**
     * Both fields are filled from the arguments, with an empty-string default when a key is
     * absent. They stay null if there are no arguments at all. resendCode overwrites id after a
     * successful resend.
     */
    private String phoneNumber, id;
    /**
     * Created and started in timer(), which init() calls. The cancel() calls in onClick therefore
     * depend on init having already run.
     */
    private CountDownTimer countDownTimer;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_register_validation_code, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString with a default returns "" only when the key is missing, so a stored null
            // would still come through as null.
            phoneNumber = bundle.getString(Constant.KEY_PHONE_NUMBER, "");
            id = bundle.getString(Constant.KEY_CODE_NUMBER, "");
        }
        init();
        return rootView;
    }

    public void init() {
        rootView.findViewById(R.id.search_toolbar_img_back).setOnClickListener(this);
        rootView.findViewById(R.id.frg_register_btn_next).setOnClickListener(this);
        vTvToolbarTitle = rootView.findViewById(R.id.toolbar_title);
        vLlContainerTimer = rootView.findViewById(R.id.frg_validation_code_timer_container);
        vLlResendCode = rootView.findViewById(R.id.frg_validation_code_resend);
        vCpCode = rootView.findViewById(R.id.frg_validation_code_picker);
        // The two recovery modes, 31 and 21, get the hard-coded title. Every other mode, including
        // 0 and 1, shows the register string resource.
        if (getArguments().getString(Constant.KEY_IS_IN_DETAIL_LOGIN).equals("31") || getArguments().getString(Constant.KEY_IS_IN_DETAIL_LOGIN).equals("21")) {
            vTvToolbarTitle.setText("فراموشی رمز عبور");

        } else {
            vTvToolbarTitle.setText(R.string.register);
        }
        // The countdown starts as soon as the screen is built, so the resend link stays hidden
        // from the first display until the timer finishes.
        timer();
        vLlResendCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_toolbar_img_back:
                // The timer is stopped before popping so its onTick and onFinish no longer touch
                // the views of a fragment that is leaving.
                countDownTimer.cancel();
                getFragmentManager().popBackStack();
                hideSoftKeyboard();
                break;
            case R.id.frg_register_btn_next:
                // The four ifs are checked independently, but the mode equals at most one of them.
                // A mode outside 0, 1, 21 and 31 sends no request at all.
                if (getArguments().getString(Constant.KEY_IS_IN_DETAIL_LOGIN).equals("1")) {
                    RegisterMissionTwo_LoginInDetail();
                }
                if (getArguments().getString(Constant.KEY_IS_IN_DETAIL_LOGIN).equals("0")) {
                    RegisterMissionTwo();
                }
                if (getArguments().getString(Constant.KEY_IS_IN_DETAIL_LOGIN).equals("31")) {
                    ForgetPassWordDetail();
                }
                if (getArguments().getString(Constant.KEY_IS_IN_DETAIL_LOGIN).equals("21")) {
                    ForgetPassWord();
                }
                break;
            case R.id.frg_validation_code_resend:
                // Cancelling and then starting the same timer restarts it from the full duration.
                // The views are swapped back to the countdown before the request goes out, so the
                // link cannot be tapped again until the timer ends.
                countDownTimer.cancel();
                countDownTimer.start();
                vLlContainerTimer.setVisibility(View.VISIBLE);
                vLlResendCode.setVisibility(View.GONE);
                resendCode();
                break;
            default:
                break;
        }
    }

    @Override
    public void hideSoftKeyboard() {
        super.hideSoftKeyboard();
    }

    public void timer() {
        vTvTimer = rootView.findViewById(R.id.frg_validation_code_timer);
        // Ticks once every 1000 ms over Constant.TIME_RESEND_CODE milliseconds, starting right
        // away.
        countDownTimer = new CountDownTimer(Constant.TIME_RESEND_CODE, 1000L) {
            public void onTick(long millisUntilFinished) {
                // Shows only the seconds part within the current minute. For example, with 75000
                // ms left, toSeconds gives 75 and toMinutes gives 1, which is 60 seconds. The
                // label therefore reads 15, not 75.
                vTvTimer.setText(String.format("%d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            public void onFinish() {
                // When the countdown ends, the timer is hidden and the resend link is shown again.
                vLlContainerTimer.setVisibility(View.GONE);
                vLlResendCode.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * Asks the server again for a code to the same mobile (sign-up or recovery); the code typed
     * next is checked against the id of this new request.
     */
    public void resendCode() {
        String mode = getArguments().getString(Constant.KEY_IS_IN_DETAIL_LOGIN);
        // Modes 21 and 31 post to the forget-password path built from MAIN_LINK, TOKEN and
        // TYPE_REQUEST. All other modes post to REGISTER_STATE_ONE. Both requests send the stored
        // phoneNumber as "mobile".
        OkHttp.post(mode.equals("21") || mode.equals("31") ? Constant.MAIN_LINK + Constant.TOKEN + Constant.TYPE_REQUEST + "/appforgetPassword"
                : Constant.REGISTER_STATE_ONE).addParam("mobile", phoneNumber).setCallbacks(new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JSONArray response) throws JSONException {

            }

            @Override
            public void onSuccessString(JSONObject response) throws JSONException {
                // The id is replaced only when status is true. On a false status the previous id
                // is kept and nothing is shown to the user.
                if (response.getBoolean("status")) id = response.getString("id");
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onInternetNotConnected(String message) {

            }

            @Override
            public void onComplete() {

            }
        }).hasLoading(getContext(), "درحال ارسال اطلاعات").send();
    }

    public void RegisterMissionTwo() {
        // The query is built by appending the current id and the picker's code to
        // REGISTER_STATE_TWO. The id therefore has to be set, from the arguments or a resend,
        // before Next is tapped.
        OkHttp.get(Constant.REGISTER_STATE_TWO + id + "&code=" + vCpCode.getCode()).setCallbacks(new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JSONArray response) throws JSONException {

            }

            @Override
            public void onSuccessString(JSONObject response) throws JSONException {
                if (response.getBoolean("status")) {
                    // This fragment is popped before the password fragment is added. Going back
                    // from the password screen then skips the code-entry step.
                    getFragmentManager().popBackStack();
                    RegisterPasswordFragment registerPasswordFragment = new RegisterPasswordFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(Constant.KEY_PHONE_NUMBER, phoneNumber);
                    // The id handed forward comes from this check's response, not from the id
                    // field used to make the request.
                    bundle.putString(Constant.KEY_CODE_NUMBER, response.getString("id"));
                    bundle.putString(Constant.KEY_IS_IN_DETAIL_LOGIN, "0");
                    registerPasswordFragment.setArguments(bundle);
                    ((MainActivity) getActivity()).addFragment(registerPasswordFragment, R.id.dashboard_frame, true);

                } else {
                    // A false status leaves the user on this screen with a toast, and the timer
                    // keeps running.
                    Toast.makeText(getContext(), "کد ارسالی صحیح نمی باشد .", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onInternetNotConnected(String message) {

            }

            @Override
            public void onComplete() {

            }
        }).hasLoading(getContext(), "درحال ارسال اطلاعات").send();
    }

    /**
     * Same request and handling as RegisterMissionTwo, except the password fragment gets mode "1"
     * and is added through DetailActivity.
     */
    public void RegisterMissionTwo_LoginInDetail() {
        OkHttp.get(Constant.REGISTER_STATE_TWO + id + "&code=" + vCpCode.getCode()).setCallbacks(new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JSONArray response) throws JSONException {

            }

            @Override
            public void onSuccessString(JSONObject response) throws JSONException {
                if (response.getBoolean("status")) {
                    getFragmentManager().popBackStack();
                    RegisterPasswordFragment registerPasswordFragment = new RegisterPasswordFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(Constant.KEY_PHONE_NUMBER, phoneNumber);
                    bundle.putString(Constant.KEY_CODE_NUMBER, response.getString("id"));
                    // Mode "1" is forwarded unchanged so the password step knows which flow it
                    // belongs to.
                    bundle.putString(Constant.KEY_IS_IN_DETAIL_LOGIN, "1");
                    registerPasswordFragment.setArguments(bundle);
                    ((DetailActivity) getActivity()).addFragment(registerPasswordFragment, R.id.dashboard_frame, true);

                } else {
                    Toast.makeText(getContext(), "کد ارسالی صحیح نمی باشد .", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onInternetNotConnected(String message) {

            }

            @Override
            public void onComplete() {

            }
        }).hasLoading(getContext(), "درحال ارسال اطلاعات").send();
    }

    /**
     * Recovery from the detail screen still checks the code against REGISTER_STATE_TWO. On success
     * it forwards mode "31" and adds the password fragment through DetailActivity.
     */
    public void ForgetPassWordDetail() {
        OkHttp.get(Constant.REGISTER_STATE_TWO + id + "&code=" + vCpCode.getCode()).setCallbacks(new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JSONArray response) throws JSONException {

            }

            @Override
            public void onSuccessString(JSONObject response) throws JSONException {
                if (response.getBoolean("status")) {
                    getFragmentManager().popBackStack();
                    RegisterPasswordFragment registerPasswordFragment = new RegisterPasswordFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(Constant.KEY_PHONE_NUMBER, phoneNumber);
                    bundle.putString(Constant.KEY_CODE_NUMBER, response.getString("id"));
                    // Forwarding "31" keeps the recovery mode for the password fragment that comes
                    // next.
                    bundle.putString(Constant.KEY_IS_IN_DETAIL_LOGIN, "31");
                    registerPasswordFragment.setArguments(bundle);
                    ((DetailActivity) getActivity()).addFragment(registerPasswordFragment, R.id.dashboard_frame, true);

                } else {
                    Toast.makeText(getContext(), "کد ارسالی صحیح نمی باشد .", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onInternetNotConnected(String message) {

            }

            @Override
            public void onComplete() {

            }
        }).hasLoading(getContext(), "درحال ارسال اطلاعات").send();
    }

    /**
     * Recovery from the main screen uses the same check endpoint. On success it forwards mode "21"
     * and adds the password fragment through MainActivity.
     */
    public void ForgetPassWord() {
        OkHttp.get(Constant.REGISTER_STATE_TWO + id + "&code=" + vCpCode.getCode()).setCallbacks(new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JSONArray response) throws JSONException {

            }

            @Override
            public void onSuccessString(JSONObject response) throws JSONException {
                if (response.getBoolean("status")) {
                    getFragmentManager().popBackStack();
                    RegisterPasswordFragment registerPasswordFragment = new RegisterPasswordFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(Constant.KEY_PHONE_NUMBER, phoneNumber);
                    bundle.putString(Constant.KEY_CODE_NUMBER, response.getString("id"));
                    // Forwarding "21" keeps the recovery mode for the password fragment that comes
                    // next.
                    bundle.putString(Constant.KEY_IS_IN_DETAIL_LOGIN, "21");
                    registerPasswordFragment.setArguments(bundle);
                    ((MainActivity) getActivity()).addFragment(registerPasswordFragment, R.id.dashboard_frame, true);

                } else {
                    Toast.makeText(getContext(), "کد ارسالی صحیح نمی باشد .", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onInternetNotConnected(String message) {

            }

            @Override
            public void onComplete() {

            }
        }).hasLoading(getContext(), "درحال ارسال اطلاعات").send();
    }

}
