/*
 * A button that loads its typeface from an asset file named by the first CustomTextView attribute
 * in its XML.
 */
package com.syvonix.app.Components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.syvonix.app.R;

public class CustomButton extends AppCompatButton {

    /**
     * No attribute set is given here, so the button keeps the theme's typeface.
     */
    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet atr) {
        super(context, atr);
        init(atr);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        if (attrs != null) {

            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomTextView);
            // When the attribute is missing, getString gives null and the font step is skipped.
            String font_name = a.getString(0);
            if (font_name != null) {
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), font_name);
                if (typeface != null) {
                    setTypeface(typeface);
                }
            }
            // Recycled only after reading, since the array goes back to a shared pool.
            a.recycle();
        }
    }
}
