/*
 * A dialog that shows a prefilled description field. On confirm it sends the description with a
 * tracking code to the server, then opens a payment address in whatever app handles it. Callers
 * chain setDataDialog, which inflates the layout and wires the button, before onCreateDialog,
 * which shows it. The inflated view appears only if setView runs before the dialog is first shown.
 * The url, code and description given to the constructor stay fixed for the dialog's life.
 */
package com.syvonix.app.Components.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.syvonix.app.Core.Constant;
import com.syvonix.app.Components.CustomEditText;
import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.Network.OkHttp;
import com.syvonix.app.Network.RequestCallback;
import com.syvonix.app.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogCheckCity extends AlertDialog {

    private View dialogView;
    private String url;
    private String code;
    private String description;
    private CustomTextView btn_continue;
    private CustomEditText vEdtDescription;
    private Context mContext;

    public DialogCheckCity(Context context, String url, String code, String description) {
        super(context);
        this.url = url;
        this.code = code;
        this.description = description;

        mContext = context;
        // The transparent window background lets only the inflated layout's own background show,
        // instead of the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    public DialogCheckCity setDataDialog() {
        initVariableForDialog();
        return this;
    }

    public DialogCheckCity onCreateDialog() {
        this.show();
        return this;
    }

    /**
     * The cancelable flag controls whether Back cancels the dialog and fires the listener;
     * onBackPressed explains why Back still closes it.
     */
    public DialogCheckCity setCancelableDialog(boolean cancelable, DialogInterface.OnCancelListener eventCancelDialog) {
        this.setCancelable(cancelable);
        this.setOnCancelListener(eventCancelDialog);

        return this;
    }

    public DialogCheckCity setCanceledOnTouchOutsideDialog(boolean canceledOnTouchOutside) {
        this.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    private void initVariableForDialog() {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialogView = inflater.inflate(R.layout.dialog_check_city, null);

        btn_continue = dialogView.findViewById(R.id.btn_continue);
        vEdtDescription=dialogView.findViewById(R.id.edt_description);
        vEdtDescription.setText(description);


        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only text counts as empty and puts an error on the field instead of
                // sending a request. The request itself sends the untrimmed text.
                if(vEdtDescription.getText().toString().trim().isEmpty()){

                   vEdtDescription.setError("لطفا اطلاعات را وارد نمایید");

                }else{
                    goPayment(code);
                }
            }
        });


        this.setView(dialogView);
    }

    @Override
    public void onBackPressed() {
        // The default handling cancels only when the dialog is cancelable. The dismiss that
        // follows closes it on Back even after setCancelableDialog(false), though no cancel
        // listener runs in that case.
        super.onBackPressed();
        destroyDialog();
    }

    private void destroyDialog() {
        this.dismiss();
    }

    private void goPayment(final String trackingCode) {
        // The endpoint is joined from three constants and a fixed suffix. The description is read
        // from the field when this request is built, at the click.
        OkHttp.post(Constant.MAIN_LINK + Constant.TOKEN + Constant.TYPE_REQUEST + "/appSetReserveDescription")
                .setCallbacks(new RequestCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onInternetNotConnected(String internetNotConnectedMessage) {

                    }

                    @Override
                    public void onSuccessString(JSONObject result) throws JSONException {
                        // A true status shows the server's message, then opens url with the
                        // tracking code appended directly and no separator added. For example, a
                        // url ending in "id=" with code "77" opens an address ending in "id=77".
                        if (result.getBoolean("status")) {

                            Toast.makeText(mContext, result.getString("message"), Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url + trackingCode));
                            mContext.startActivity(intent);

                        } else {
                            // A false status only shows the message, and the dialog stays open for
                            // another try.
                            Toast.makeText(mContext, result.getString("message"), Toast.LENGTH_SHORT).show();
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
                        // Request errors appear as a toast of the error text, and the dialog stays
                        // as it was.
                        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                    }
                })
                .addParam("trackingCode", trackingCode)
                .addParam("description",vEdtDescription.getText().toString())
                .hasLoading(mContext, "درحال ارسال اطلاعات و رفتن به درگاه پرداخت ...")
                .send();
    }

}
