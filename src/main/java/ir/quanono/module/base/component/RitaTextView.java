/*
 * An AppCompatTextView that takes its typeface from the fontName attribute and loads <app font
 * name>.ttf from the asset root, with "_bold" or "_light" added for those values. A missing or
 * unknown value loads iran.ttf instead. Nothing is styled when no attributes are passed.
 */
package ir.quanono.module.base.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import ir.quanono.module.base.R;
import ir.quanono.module.base.core.Application;

public class RitaTextView extends AppCompatTextView {
    private Application app = Application.getInstance();

    public RitaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        if (attrs != null) {

            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RitaTextView);

            Typeface typeface;

            String type = a.getString(R.styleable.RitaTextView_fontName);
            // The fallback "iran" is not one of the cases, so a missing value goes to the default
            // branch and loads iran.ttf, the same as any unknown value.
            if (type == null) type = "iran";
            switch (type) {
                case "bold":
                    // These paths have no "fonts/" prefix, unlike the ones in RitaButton and
                    // RitaEditText, so the files are looked up at the asset root.
                    typeface = Typeface.createFromAsset(getContext().getAssets(), app.getFontName() + "_bold" + ".ttf");
                    break;
                case "light":
                    typeface = Typeface.createFromAsset(getContext().getAssets(), app.getFontName() + "_light" + ".ttf");
                    break;
                case "normal":
                    typeface = Typeface.createFromAsset(getContext().getAssets(), app.getFontName() + ".ttf");
                    break;
                default:
                    typeface = Typeface.createFromAsset(getContext().getAssets(), "iran.ttf");
            }
            setTypeface(typeface);
            a.recycle();
        }
    }
}
