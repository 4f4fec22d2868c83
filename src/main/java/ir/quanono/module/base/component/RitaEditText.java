/*
 * An AppCompatEditText that takes its typeface from the fontName attribute and loads fonts/<app
 * font name>.ttf from assets. The values "bold" and "light" add the "_bold" or "_light" suffix; a
 * missing or unknown value gives the regular face. Nothing is styled when no attributes are
 * passed.
 */
package ir.quanono.module.base.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import ir.quanono.module.base.R;
import ir.quanono.module.base.core.Application;

public class RitaEditText extends AppCompatEditText {
    private Application app = Application.getInstance();

    public RitaEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        if (attrs != null) {

            // Reads the RitaTextView styleable, so the XML attribute name is the same as on
            // RitaTextView.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RitaTextView);

            Typeface typeface;

            String type = a.getString(R.styleable.RitaTextView_fontName);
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
            setTypeface(typeface);
            // Recycled only after the typeface is set; the array must not be read after this.
            a.recycle();
        }
    }
}
