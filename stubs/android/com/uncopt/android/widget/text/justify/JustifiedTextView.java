/*
 * Small stand-in for the justified text view library (com.uncopt.android.widget.text.justify),
 * written for this app, with only the members the app calls (CustomJustifyText extends it,
 * AboutHotelFragment sets its text): a TextView that justifies its lines where Android can
 * (API 26 and up); elsewhere it is a plain TextView.
 */
package com.uncopt.android.widget.text.justify;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifiedTextView extends TextView {

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
