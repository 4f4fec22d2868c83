/*
 * Shows the signed-in user's profile in editable fields and sends the edits back to the server.
 * onCreateView reads two values from the fragment arguments, then init binds the views and starts
 * a GET for the profile. While that request runs, init fills name, mobile and email from values
 * cached in the Application singleton, and the server response later overwrites all six fields.
 * The save button calls editUserData, which posts the field values; when the server returns a true
 * status, the name and email are cached back in Application and the fragment is popped.
 */
package com.syvonix.app.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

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

//user edit information
public class UserInfoEditFragment extends CoreFragment implements View.OnClickListener {

    private CustomEditText vEdtNameAndFamily;
    private CustomEditText vEdtMobileNumber;
    private CustomEditText vEdtPhoneHome;
    private CustomEditText vEdtEmail;
    private CustomEditText vEdtCityName;
    private CustomEditText vEdtAddress;
    private FrameLayout vFlSendData;
    private LinearLayout vBtnCompleteLater;
    private View rootView;
    /**
     * Set from the fragment arguments, or to "" when the key is absent. Stays null if the fragment
     * has no arguments at all.
     */
    private String phoneNumber;
    private String id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_register_user_info, null);

        Bundle bundle = this.getArguments();
        // getArguments returns null when no bundle was supplied, so this check keeps the lookups
        // from running on null.
        if (bundle != null) {
            phoneNumber = bundle.getString(Constant.KEY_PHONE_NUMBER, "");
            id = bundle.getString(Constant.KEY_CODE_NUMBER, "");
        }
        init();
        return rootView;
    }

    //Initialize Views
    public void init() {

        rootView.findViewById(R.id.search_toolbar_img_back).setOnClickListener(this);

        //Pan the window when the soft keyboard opens
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //Load Views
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

        // The GET is asynchronous, so the cached values set below appear first. They are replaced
        // once the response arrives, which means the server data wins.
        getUserDataFromServer();

        // Fills the form from locally cached values so it is not empty while the request is
        // loading.
        vEdtNameAndFamily.setText(Application.getInstance().getUserName());
        vEdtMobileNumber.setText(Application.getInstance().getUserNumber());
        vEdtEmail.setText(Application.getInstance().getUserEmail());
        vEdtEmail.setText(Application.getInstance().getUserEmail());


    }
    /**
     * Requests the profile for the user code stored in Application, passed as the userCode query
     * parameter.
     */
    private void getUserDataFromServer() {
        //api url
        String url = Constant.MAIN_LINK + Constant.TOKEN + Constant.TYPE_REQUEST + "/appuserInfo?userCode=" + Application.getInstance().getUserCode();

        //GET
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

                        // The fields are filled in order, and getString throws JSONException on
                        // the first missing key. For example, a response without "phone" fills
                        // name and mobile but leaves phone, email, city and address unchanged. The
                        // server's "username" value goes into the mobile field.
                        vEdtNameAndFamily.setText(joData.getString("fullName"));
                        vEdtMobileNumber.setText(joData.getString("username"));
                        vEdtPhoneHome.setText(joData.getString("phone"));
                        vEdtEmail.setText(joData.getString("email"));
                        vEdtCityName.setText(joData.getString("city"));
                        vEdtAddress.setText(joData.getString("address"));

                    }

                    @Override
                    public void onError(String msg) {
                    }

                    @Override
                    public void onInternetNotConnected(String msg) {

                    }
                })
                .hasLoading(getContext(), "درحال دریافت اطلاعات ...")
                .send();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frg_register_btn_next:
                editUserData();
                break;
            case R.id.frg_user_info_complete_later:
                // Leaves the screen only when mobile, name and email are all non-empty. If any of
                // them is empty, the click does nothing and the user stays on the form.
                if(vEdtMobileNumber.getText().toString().equals("") || vEdtNameAndFamily.getText().toString().equals("") || vEdtEmail.getText().toString().equals("")){

                }else{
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

    //save data in server
    public void editUserData() {
        // Field values are read when editUserData runs, that is, at the moment of the click. The
        // chained params send fullName, userCode, email, address, city and phone; the mobile field
        // is not among them.
        OkHttp.post(Constant.MAIN_LINK + Constant.TOKEN + Constant.TYPE_REQUEST + "/appeditUserInfo").setCallbacks(new RequestCallback() {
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
            public void onSuccessString(JSONObject data) throws JSONException {

                // getBoolean throws if "status" is missing. A false status shows no toast and
                // keeps the screen open.
                if (data.getBoolean("status")) {
                    // Only email and name are cached back, so the values init pre-fills from
                    // Application match what was just saved. The user number is not updated here.
                    Application.getInstance().setUserEmail(vEdtEmail.getText().toString());
                    Application.getInstance().setUserName(vEdtNameAndFamily.getText().toString());
                    Toast.makeText(getContext(), "اطلاعات با موفقیت ذخیره شد.", Toast.LENGTH_SHORT).show();
                    // Closes the form only after the server confirms the save and the cache is
                    // updated.
                    getFragmentManager().popBackStack();
                }
            }

            @Override
            public void onError(String msg) {
                // The screen stays open with the edits, so saving can be tried again.
                Toast.makeText(getContext(), "در عملیات خطایی رخ داده است لطفا مجددا تلاش فرمایید.", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onInternetNotConnected(String msg) {

            }
        }).hasLoading(getContext(), "در حال ارسال اطلاعات . . .").addParam("fullName", vEdtNameAndFamily.getText().toString()).addParam("userCode", Application.getInstance().getUserCode()).addParam("email", vEdtEmail.getText().toString()).addParam("address", vEdtAddress.getText().toString()).addParam("city", vEdtCityName.getText().toString()).addParam("phone", vEdtPhoneHome.getText().toString()).send();
    }
}
