/*
 * Builds a row of one-character number boxes for entering a code and joins their contents back
 * into one string. The constructor reads the box count from XML and creates that many EditTexts.
 * Each box's view id is its position, from 0 to count-1. The focus-moving watcher uses those ids
 * to find a box's neighbours, and getCode uses them to read the boxes in order.
 */
package com.syvonix.app.Components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syvonix.app.R;

public class CodePicker extends LinearLayout {

    /**
     * Number of boxes. It stays 0 when no attribute set is given, which leaves the row empty and
     * makes getCode return an empty string.
     */
    private int count;

    final int DEFAULT_COUNT = 6;

    public CodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CodePicker);

            // Index 0 is the first attribute of the CodePicker styleable. When it is absent, the
            // row gets 6 boxes.
            count = a.getInteger(0, DEFAULT_COUNT);

            this.setOrientation(LinearLayout.HORIZONTAL);
            this.setGravity(Gravity.CENTER);
            for (int i = 0; i < count; i++) {
                addView(generateDigitContainer(i));
            }
            a.recycle();
        }


    }


    private EditText generateDigitContainer(final int id) {

        final EditText et = new EditText(getContext());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

        // Margins are raw pixels, so the gap between boxes varies with screen density.
        params.setMargins(8, 0, 8, 0);

        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "iran.ttf");

        et.setId(id);
        et.setTextSize(20);
        et.setTextColor(ContextCompat.getColor(getContext(), R.color.bold_text_color));
        et.setGravity(Gravity.CENTER);
        et.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Each box holds one character, so any text change makes the box either full or empty.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        et.setTypeface(font);
        et.setLayoutParams(params);

        // Moves focus to the next digit once filled, back to the previous one once cleared
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the box itself rather than s. A filled box passes focus right: typing in
                // box 2 focuses box 3, and the last box keeps focus because id+1 is not found. A
                // cleared box passes focus left, and box 0 keeps focus since id -1 finds no view.
                if (et.getText().length() > 0) {
                    if (findViewById(id + 1) != null) {
                        findViewById(id + 1).requestFocus();
                    }
                } else {
                    if (findViewById(id - 1) != null) {
                        findViewById(id - 1).requestFocus();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return et;
    }


    /**
     * Joins box texts in position order. Empty boxes add nothing, so boxes "1", "" and "3" give
     * "13", which is shorter than count.
     */
    public String getCode() {
        String code = "";
        for (int i = 0; i < count; i++) {
            code += ((EditText) findViewById(i)).getText().toString();
        }
        return code;
    }

}
