/*
 * Handles login and branches to registration or password recovery. The login button posts the
 * username and password fields to Constant.LOGIN_URL. When the JSON status is true, it stores the
 * typed username plus the returned token, email, user code and full name in the Application
 * singleton, pops itself, and passes the full name to the listener set with setISetLogin. The
 * register and forgot-password links open a RegisterFragment whose mode depends on whether this
 * fragment's own mode argument is "1". That path uses DetailActivity with modes 1 or 31; otherwise
 * MainActivity is used with modes 0 or 21. The mode argument must exist before either link is
 * tapped.
 */
package com.syvonix.app.Fragments.register.login;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syvonix.app.Activities.DetailActivity;
import com.syvonix.app.Activities.MainActivity;
import com.syvonix.app.Components.CustomEditText;
import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.Core.Application;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.Core.CoreFragment;
import com.syvonix.app.Fragments.register.RegisterFragment;
import com.syvonix.app.Network.OkHttp;
import com.syvonix.app.Network.RequestCallback;
import com.syvonix.app.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends CoreFragment implements View.OnClickListener {
    /**
     * The listener is static, so it is shared by every LoginFragment instance. Each call to
     * setISetLogin replaces it for all of them.
     */
    private static ISetLogin interfaceLogin;
    private View rootView;
    private CustomTextView vTvForgetPassword;
    private CustomEditText vEdtUsername, vEdtPassword;
    private FrameLayout vFlLogin;
    private LinearLayout vLlRegister;
    private ImageView vImgShowPassword;
    /**
     * Loaded once in init and reapplied after every change of the password field's input type.
     */
    private Typeface tp;
    private RegisterFragment _registerFragment;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_login, null);
        init();
        return rootView;
    }

    public void init() {
        // Reads the font file from the app's assets on each init call.
        tp = Typeface.createFromAsset(getContext().getAssets(), "iran.ttf");
        vTvForgetPassword = rootView.findViewById(R.id.frg_login_tv_forget_password);
        // The underline flag is ORed in so the paint flags already on the view are kept.
        vTvForgetPassword.setPaintFlags(vTvForgetPassword.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        vEdtUsername = rootView.findViewById(R.id.frg_login_edt_user_name);
        vEdtPassword = rootView.findViewById(R.id.frg_login_edt_password);
        vFlLogin = rootView.findViewById(R.id.frg_login_btn_login);
        vImgShowPassword = rootView.findViewById(R.id.frg_login_img_show_pass);
        vFlLogin.setOnClickListener(this);
        vImgShowPassword.setOnClickListener(this);
        vTvForgetPassword.setOnClickListener(this);
        rootView.findViewById(R.id.frg_login_btn_register).setOnClickListener(this);
        rootView.findViewById(R.id.search_toolbar_img_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frg_login_btn_login:
                loginMethod();
                break;
            case R.id.frg_login_btn_register:
                // Registration pops the login fragment first, so the register screen takes its
                // place rather than stacking on top of it.
                if (getArguments().getString(Constant.KEY_IS_IN_DETAIL_LOGIN).equals("1")) {
                    getFragmentManager().popBackStack();
                    Bundle bundle = new Bundle();
                    _registerFragment = new RegisterFragment();
                    bundle.putString(Constant.KEY_IS_IN_DETAIL_LOGIN, "1");
                    _registerFragment.setArguments(bundle);
                    ((DetailActivity)getActivity()).addFragment(_registerFragment, R.id.dashboard_frame, true);
                } else {
                    getFragmentManager().popBackStack();
                    Bundle bundle = new Bundle();
                    _registerFragment = new RegisterFragment();
                    bundle.putString(Constant.KEY_IS_IN_DETAIL_LOGIN, "0");
                    _registerFragment.setArguments(bundle);
                    ((MainActivity) getActivity()).addFragment(_registerFragment, R.id.dashboard_frame, true);
                }
                break;
            case R.id.frg_login_img_show_pass:
                // This is only true after a previous tap set the exact visible-password type. Any
                // other current type, including the layout's starting type, switches the field to
                // visible.
                if (vEdtPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    vEdtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // setInputType can swap the field's typeface, which is why the loaded font is
                    // set again after each change.
                    vEdtPassword.setTypeface(tp);
                    vImgShowPassword.setImageResource(R.drawable.ic_invisible_symbol);

                } else {
                    vEdtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                    vEdtPassword.setTypeface(tp);
                    vImgShowPassword.setImageResource(R.drawable.ic_visible_symbol);

                }
                // Moves the cursor back to the end of the text after the input-type change.
                vEdtPassword.setSelection(vEdtPassword.getText().length());
                break;
            case R.id.frg_login_tv_forget_password:
                // Unlike registration, recovery does not pop the login fragment, so going back
                // from recovery returns here.
                if (getArguments().getString(Constant.KEY_IS_IN_DETAIL_LOGIN).equals("1")) {
                    Bundle bundle = new Bundle();
                    _registerFragment = new RegisterFragment();
                    bundle.putString(Constant.KEY_IS_IN_DETAIL_LOGIN, "31");
                    _registerFragment.setArguments(bundle);
                    ((DetailActivity)getActivity()).addFragment(_registerFragment, R.id.dashboard_frame, true);
                } else {

                    Bundle bundle = new Bundle();
                    _registerFragment = new RegisterFragment();
                    bundle.putString(Constant.KEY_IS_IN_DETAIL_LOGIN, "21");
                    _registerFragment.setArguments(bundle);
                    ((MainActivity) getActivity()).addFragment(_registerFragment, R.id.dashboard_frame, true);


                }
                break;
            case R.id.search_toolbar_img_back:
                getFragmentManager().popBackStack();
                break;
        }
    }

    private void loginMethod() {
        OkHttp.post(Constant.LOGIN_URL).addParam("username", vEdtUsername.getText().toString()).addParam("password", vEdtPassword.getText().toString()).setCallbacks(new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JSONArray response) throws JSONException {

            }

            @Override
            public void onSuccessString(JSONObject response) throws JSONException {
                // The keyboard is hidden on any parsed reply, before the status is checked.
                hideSoftKeyboard();
                if (response.getBoolean("status")) {
                    Application.getInstance().setIsLogin(true);
                    // The stored user number is the typed username, not a value from the response.
                    Application.getInstance().setUserNumber(vEdtUsername.getText().toString());
                    Application.getInstance().setUserToken(response.getString("token"));
                    Application.getInstance().setUserEmail(response.getString("email"));
                    Application.getInstance().setUserCode(response.getString("userCode"));
                    Application.getInstance().setUserName(response.getString("fullName"));
                    getFragmentManager().popBackStack();
                    Toast.makeText(getContext(), "ورود با موفقیت انجام شد.", Toast.LENGTH_SHORT).show();
                    // The listener is told after the pop and the toast, and it receives the full
                    // name from the response.
                    interfaceLogin.setLogin(response.getString("fullName"));
                } else {
                    Toast.makeText(getContext(), "نام کاربری یا رمز عبور صحیح نمی باشد.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                // The network layer's error text is shown to the user exactly as received.
                Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onInternetNotConnected(String message) {

            }

            @Override
            public void onComplete() {

            }
        }).hasLoading(getContext(), "در حال ورود ...").send();
    }


    /**
     * Writes the static field, so the listener set here serves all instances.
     */
    public void setISetLogin(ISetLogin interfaceLogin) {
        LoginFragment.interfaceLogin = interfaceLogin;
    }

    /**
     * Callback through which a successful login hands the user's full name to whoever set the
     * listener.
     */
    public interface ISetLogin {
        void setLogin(String userName);
    }
}
