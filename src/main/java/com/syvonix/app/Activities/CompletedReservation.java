/*
 * Reads a reservation as JSON from the "object" intent extra, shows its trackingCode in the
 * toolbar title, and answers the toolbar's back and copy buttons. Subclasses reuse this whole flow
 * by overriding getLayout, but their layout must still contain the back, copy and title views
 * looked up in onCreate.
 */
package com.syvonix.app.Activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.Core.Activity;
import com.syvonix.app.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for a completed reservation: the tracking code in the toolbar, which the user can copy.
 */
public class CompletedReservation extends Activity implements View.OnClickListener {

    private String trackingCode;

    protected int getLayout() {
        return R.layout.activity_completed_reserve;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        findViewById(R.id.search_toolbar_img_back).setOnClickListener(this);
        findViewById(R.id.toolbar_copy_code).setOnClickListener(this);
        // When the JSON has no trackingCode, the exception is only logged, the title keeps its
        // layout text and trackingCode stays unset.
        try {
            trackingCode = new JSONObject(getIntent().getStringExtra("object")).getString("trackingCode");
            ((CustomTextView) findViewById(R.id.toolbar_title)).setText("کد پیگیری :" + trackingCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_toolbar_img_back:
                finish();
                break;
            case R.id.toolbar_copy_code:
                // The copied text is the trackingCode read in onCreate; the first argument is only
                // the clip's label.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("کد پیگیری", trackingCode));
                Toast.makeText(mContext, "کد پیگیری با موفقیت کپی شد", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
