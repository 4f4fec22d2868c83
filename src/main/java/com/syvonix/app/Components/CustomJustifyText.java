/*
 * A justified text view from the com.uncopt justify library. It applies an asset font named in XML
 * through the same CustomTextView attribute that the other custom widgets read.
 */
package com.syvonix.app.Components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.syvonix.app.R;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

public class CustomJustifyText extends JustifiedTextView {


    public CustomJustifyText(Context context, AttributeSet atr) {
        super(context, atr);
        init(atr);
    }


    private void init(AttributeSet attrs) {

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomTextView);
            // Index 0 holds the asset path of the font; without it, the view keeps its default
            // typeface.
            String font_name = a.getString(0);

            if (font_name != null) {
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), font_name);
                if (typeface != null) {
                    setTypeface(typeface);
                }
            }

            a.recycle();
        }


    }
}
