/*
 * Collects the user's profile after the password step and sends it in one GET request to
 * REGISTER_STATE_FOUR, with the id from the arguments. Each field is URL-encoded into the query
 * string. On status true, the entered name, mobile and email are stored with the returned token
 * and user code in the Application singleton as a logged-in user, and the screen pops. The mobile
 * field is prefilled with the phone number from the arguments.
 */
package com.syvonix.app.Fragments.register;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.syvonix.app.Components.CustomEditText;
import com.syvonix.app.Core.Application;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.Core.CoreFragment;
import com.syvonix.app.Network.OkHttp;
import com.syvonix.app.Network.RequestCallback;
import com.syvonix.app.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UserInfoFragment extends CoreFragment implements View.OnClickListener {

    private View rootView;
    private CustomEditText vEdtNameAndFamily, vEdtMobileNumber, vEdtEmail
            , vEdtCityName, vEdtAddress, vEdtPhoneHome;
    private LinearLayout vBtnCompleteLater;
    private FrameLayout vFlSendData;
    /**
     * Read from the arguments: phoneNumber prefills the mobile field and id starts the request
     * URL.
     */
    private String phoneNumber, id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.frg_register_user_info, null);

        Bundle bundle = getArguments();
        if (bundle != null) {
            phoneNumber = bundle.getString(Constant.KEY_PHONE_NUMBER, "");
            id = bundle.getString(Constant.KEY_CODE_NUMBER, "");

        }

        init();
        return rootView;
    }

    public void init() {
        rootView.findViewById(R.id.search_toolbar_img_back).setOnClickListener(this);
        // Changes the soft-input mode of the whole activity window. It stays in effect after this
        // fragment is gone.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        vEdtNameAndFamily = rootView.findViewById(R.id.frg_register_user_name);
        vEdtMobileNumber = rootView.findViewById(R.id.frg_register_edt_user_mobile_number);
        vEdtPhoneHome = rootView.findViewById(R.id.frg_register_edt_user_phone_home);
        vEdtEmail = rootView.findViewById(R.id.frg_register_edt_user_email);
        vEdtCityName = rootView.findViewById(R.id.frg_register_edt_city);
        vEdtAddress = rootView.findViewById(R.id.frg_register_address);
        vFlSendData = rootView.findViewById(R.id.frg_register_btn_next);
        vBtnCompleteLater = rootView.findViewById(R.id.frg_user_info_complete_later);

        vFlSendData.setOnClickListener(this);
        vBtnCompleteLater.setOnClickListener(this);

        // Prefills the field, but the user may edit it. The value sent and stored later is what
        // the field holds at that time.
        vEdtMobileNumber.setText(phoneNumber);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frg_register_btn_next:
                RegisterMissionFour();
                break;
            case R.id.frg_user_info_complete_later:
                // "Complete later" pops only when mobile, name and email are all non-empty;
                // otherwise the tap does nothing and shows no message.
                if (!vEdtMobileNumber.getText().toString().equals("") && !vEdtNameAndFamily.getText().toString().equals("") && !vEdtEmail.getText().toString().equals("")) {
                    getFragmentManager().popBackStack();
                }
                break;
            case R.id.search_toolbar_img_back:
                getFragmentManager().popBackStack();
                hideSoftKeyboard();
                break;
        }
    }

    @Override
    public void hideSoftKeyboard() {
        super.hideSoftKeyboard();
    }

    /**
     * URL-encodes user text as UTF-8 so it cannot break the query string. For example, "a&b c"
     * becomes "a%26b+c". UTF-8 is always available on Java platforms, so the checked exception is
     * wrapped as an unchecked one.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void RegisterMissionFour() {

        // The id is appended unencoded right after the constant, and each field follows as
        // &key=value. Empty fields are still sent with empty values.
        OkHttp.get(Constant.REGISTER_STATE_FOUR + id
                + "&name=" + encodeParam(vEdtNameAndFamily.getText().toString())
                + "&mobile=" + encodeParam(vEdtMobileNumber.getText().toString())
                + "&email=" + encodeParam(vEdtEmail.getText().toString())
                + "&address=" + encodeParam(vEdtAddress.getText().toString())
                + "&city=" + encodeParam(vEdtCityName.getText().toString())
                + "&phone=" + encodeParam(vEdtPhoneHome.getText().toString())
        ).setCallbacks(new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccessString(JSONObject jsonObject) throws JSONException {

                // The stored values come from the server response ("token", "userCode") and from
                // the current field text. A missing key throws JSONException before popBackStack
                // runs.
                if (jsonObject.getBoolean("status")) {
                    Application.getInstance().setIsLogin(true);
                    Application.getInstance().setUserNumber(vEdtMobileNumber.getText().toString());
                    Application.getInstance().setUserToken(jsonObject.getString("token"));
                    Application.getInstance().setUserEmail(vEdtEmail.getText().toString());
                    Application.getInstance().setUserCode(jsonObject.getString("userCode"));
                    Application.getInstance().setUserName(vEdtNameAndFamily.getText().toString());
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
