/*
 * A button built as a CardView holding a padded, centered, clickable LinearLayout with one text
 * view inside. Card colour, corner radius, elevation, text, text colour, text size and font weight
 * come from the RitaButton styleable attributes. The font is loaded from assets as fonts/<app font
 * name>.ttf, with a "_bold" or "_light" suffix for those weights.
 */
package ir.quanono.module.base.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import ir.quanono.module.base.R;
import ir.quanono.module.base.core.Application;

public class RitaButton extends CardView {
    /**
     * Taken once at construction; supplies the font family name used to build the asset paths.
     */
    private Application app = Application.getInstance();
    public static final float DEFAULT_VALUE_RADIUS = 8f;
    public static final float DEFAULT_VALUE_ELEVATION = 4f;
    public static final float DEFAULT_VALUE_TEXT_SIZE = 15f;
    /**
     * Used as raw pixels on all four sides of the inner layout.
     */
    public static final int DEFAULT_VALUE_PADDING = 25;

    public RitaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        LinearLayout vLayout = new LinearLayout(getContext());

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        vLayout.setLayoutParams(layoutParams);

        vLayout.setPadding(DEFAULT_VALUE_PADDING, DEFAULT_VALUE_PADDING, DEFAULT_VALUE_PADDING, DEFAULT_VALUE_PADDING);
        vLayout.setGravity(Gravity.CENTER);

        TypedValue outValue = new TypedValue();
        // Resolves the theme's borderless selectable background so the inner layout shows touch
        // feedback; it is made clickable so that feedback appears.
        getContext().getTheme().resolveAttribute(R.attr.selectableItemBackgroundBorderless, outValue, true);
        vLayout.setClickable(true);
        vLayout.setBackgroundResource(outValue.resourceId);
        AppCompatTextView vTextView = new AppCompatTextView(getContext());

        vLayout.addView(vTextView);
        addView(vLayout);

        // Without attributes the card keeps the CardView defaults, and the text view stays empty
        // with default styling.
        if (attrs != null) {

            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RitaButton);

            // A missing colour defaults to 0, which is fully transparent.
            setCardBackgroundColor(a.getColor(R.styleable.RitaButton_background_color, 0));
            // getDimension returns pixels; the default of 8 is also taken as pixels, not scaled by
            // density.
            setRadius(a.getDimension(R.styleable.RitaButton_radius, DEFAULT_VALUE_RADIUS));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setElevation(a.getDimension(R.styleable.RitaButton_elevation, DEFAULT_VALUE_ELEVATION));
            }

            vTextView.setText(a.getString(R.styleable.RitaButton_text));
            // A missing text colour defaults to transparent, so the text is not visible unless
            // text_color is set.
            vTextView.setTextColor(a.getColor(R.styleable.RitaButton_text_color, Color.TRANSPARENT));
            // setTextSize(float) reads its value as sp, so the pixel size is divided by
            // scaledDensity. The 15sp default is multiplied by the same factor first, so the
            // division gives back 15.
            vTextView.setTextSize(a.getDimension(R.styleable.RitaButton_text_size, DEFAULT_VALUE_TEXT_SIZE * getResources().getDisplayMetrics().scaledDensity) / getResources().getDisplayMetrics().scaledDensity);

            Typeface typeface;

            String type = a.getString(R.styleable.RitaButton_font_type);
            // Both a missing value and an unknown value load the regular face.
            if (type == null) type = "normal";
            switch (type) {
                case "bold":
                    typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + app.getFontName() + "_bold" + ".ttf");
                    break;
                case "light":
                    typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + app.getFontName() + "_light" + ".ttf");
                    break;
                case "normal":
                    typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + app.getFontName() + ".ttf");
                    break;
                default:
                    typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + app.getFontName() + ".ttf");
            }
            vTextView.setTypeface(typeface);
            // Returns the TypedArray to the system pool; it must not be read after this.
            a.recycle();
        }
    }
}
