/*
 * A dialog that shows a banner image fetched from a url. setDataDialog inflates the layout and
 * starts the image load; it must come before onCreateDialog shows the dialog. The Back key
 * dismisses it whatever the cancelable setting.
 */
package com.syvonix.app.Components.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.syvonix.app.R;
import com.squareup.picasso.Picasso;

public class DialogOffCode extends AlertDialog {

    private View dialogView;
    private ImageView imageViewBanner;
    private String url;
    private Context mContext;

    public DialogOffCode(Context context, String url) {
        super(context);
        this.url = url;
        mContext = context;
        // A transparent window leaves only the layout's own background visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    public DialogOffCode setDataDialog() {
        initVariableForDialog();
        return this;
    }

    public DialogOffCode onCreateDialog() {
        this.show();
        return this;
    }

    public DialogOffCode setCancelableDialog(boolean cancelable, DialogInterface.OnCancelListener eventCancelDialog) {
        this.setCancelable(cancelable);
        this.setOnCancelListener(eventCancelDialog);

        return this;
    }

    public DialogOffCode setCanceledOnTouchOutsideDialog(boolean canceledOnTouchOutside) {
        this.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    private void initVariableForDialog() {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialogView = inflater.inflate(R.layout.dialog_off, null);

        imageViewBanner = dialogView.findViewById(R.id.imageViewBanner);
        // Picasso loads the image in the background and fills the view when done, so the dialog
        // may first appear with an empty banner.
        Picasso.with(mContext).load(url).into(imageViewBanner);


        this.setView(dialogView);
    }

    @Override
    public void onBackPressed() {
        // Dismisses after the default handling, so Back closes the dialog even when it was made
        // non-cancelable.
        super.onBackPressed();
        destroyDialog();
    }

    private void destroyDialog() {
        this.dismiss();
    }

}
