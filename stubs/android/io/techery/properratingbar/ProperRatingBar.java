/*
 * Small stand-in for the ProperRatingBar library (io.techery.properratingbar), written for this
 * app, with only the members the app calls (DetailActivity and the hotel list holders): shows a
 * rating as N of 5 stars, a row of "★" TextViews, the first N coloured and the rest grey.
 */
package io.techery.properratingbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ProperRatingBar extends LinearLayout {

    private static final int STARS = 5;
    private static final int FILLED = Color.rgb(0xFF, 0xB3, 0x00);
    private static final int EMPTY = Color.LTGRAY;

    private int rating;

    public ProperRatingBar(Context context) {
        this(context, null);
    }

    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STARS; i++) {
            TextView star = new TextView(context);
            star.setText("★");
            addView(star);
        }
        setRating(0);
    }

    /** Colours the first rating stars; values outside 0..5 are kept within it. */
    public void setRating(int rating) {
        this.rating = Math.max(0, Math.min(rating, STARS));
        for (int i = 0; i < STARS; i++) {
            ((TextView) getChildAt(i)).setTextColor(i < this.rating ? FILLED : EMPTY);
        }
    }

    public int getRating() {
        return rating;
    }
}
