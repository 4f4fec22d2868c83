/*
 * A modal progress dialog showing a text message. Neither Back nor an outside tap can close it;
 * only a dismiss call from code removes it.
 */
package com.syvonix.app.Components.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.syvonix.app.R;

public class Loading extends AlertDialog {

    private String description;

    public Loading(Context context) {
        super(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);

        this.setCanceledOnTouchOutside(false);

        TextView tvDescription = findViewById(R.id.tv_description);
        tvDescription.setText(description);

    }

    /**
     * Must be called before the dialog is first shown, because onCreate copies the text into the
     * view once. A null value shows empty text.
     */
    public Loading setDescription(String description) {
        this.description = description;
        return this;
    }

    @Override
    public void onBackPressed() {

    }

}
