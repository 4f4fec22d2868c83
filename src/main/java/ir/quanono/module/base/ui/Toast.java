/*
 * Shows short custom-styled toasts at the top of the screen in three kinds: info, success and
 * warning. Each entry point stores the message text and type in static fields and then calls show.
 * show inflates R.layout.toast, colours the line and icon for the type and displays the result.
 * The static fields are shared by all calls, so each show uses whatever the last setter wrote, and
 * a custom icon set through icon() stays in effect until it is reset to 0.
 */
package ir.quanono.module.base.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ir.quanono.module.base.R;
import ir.quanono.module.base.core.Application;

public class Toast {

    /**
     * Created lazily by buildInstance with double-checked locking; volatile means a thread that
     * sees it non-null also sees it fully built.
     */
    private static volatile Toast singleton;
    private Application app = Application.getInstance();

    /**
     * Shared between calls and read by show, so setting them and calling show belong together.
     */
    static String message;
    static int type;
    static int icon;

    public static final int TYPE_INFO = 1;
    public static final int TYPE_WARNING = 2;
    public static final int TYPE_SUCCESS = 3;

    private static Toast buildInstance() {
        if (singleton == null) {
            synchronized (Toast.class) {
                if (singleton == null) {
                    singleton = new Toast();
                }
            }
        }
        return singleton;
    }

    /**
     * The int overloads treat the argument as a string resource id and resolve it through the
     * application.
     */
    public static void info(int message) {
        buildInstance();
        type = TYPE_INFO;
        Toast.message = Application.getInstance().getString(message);
        show();
    }

    public static void success(int message) {
        buildInstance();
        type = TYPE_SUCCESS;
        Toast.message = Application.getInstance().getString(message);
        show();
    }

    public static void warning(int message) {
        buildInstance();
        type = TYPE_WARNING;
        Toast.message = Application.getInstance().getString(message);
        show();
    }

    public static void info(String message) {
        buildInstance();
        type = TYPE_INFO;
        Toast.message = message;
        show();
    }

    public static void success(String message) {
        buildInstance();
        type = TYPE_SUCCESS;
        Toast.message = message;
        show();
    }

    public static void warning(String message) {
        buildInstance();
        type = TYPE_WARNING;
        Toast.message = message;
        show();
    }

    /**
     * Stored statically, so it applies to all later toasts. Any nonzero value takes the place of
     * the per-type image in show(); 0 goes back to it.
     */
    public Toast icon(int iconResId) {
        icon = iconResId;
        // Returns singleton, which is still null if none of info, success or warning has run yet.
        return singleton;
    }

    /**
     * Public and static, so it can be called directly; before any setter has run, type is 0, no
     * case matches and message is null.
     */
    public static void show() {
        android.widget.Toast toast = android.widget.Toast.makeText(Application.getInstance(), message, android.widget.Toast.LENGTH_SHORT);
        // Pinned to the top with a 100-pixel vertical offset; the duration is LENGTH_SHORT.
        toast.setGravity(Gravity.TOP, 0, 100);

        LayoutInflater inflater = (LayoutInflater) Application.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflate the Layout
        View layout = inflater.inflate(R.layout.toast, null);

        TextView tvMessage = layout.findViewById(R.id.tv_message);
        ImageView ivIcon = layout.findViewById(R.id.iv_icon);
        View vLine = layout.findViewById(R.id.v_line);

        // The type colours the line and the icon; a custom icon set through icon() replaces the
        // type's image.
        switch (type) {
            case TYPE_INFO:
                // Colours are resolved through getContext(): the last resumed BaseActivity or,
                // before any resumed, the application context.
                vLine.setBackgroundColor(ContextCompat.getColor(Application.getInstance().getContext(), R.color.blue_light));

                ivIcon.setImageResource(R.drawable.ic_information);
                ivIcon.setColorFilter(ContextCompat.getColor(Application.getInstance().getContext(), R.color.blue));
                break;

            case TYPE_WARNING:
                vLine.setBackgroundColor(ContextCompat.getColor(Application.getInstance().getContext(), R.color.red_light));

                ivIcon.setImageResource(R.drawable.ic_warning);
                ivIcon.setColorFilter(ContextCompat.getColor(Application.getInstance().getContext(), R.color.red_light));
                break;

            case TYPE_SUCCESS:
                vLine.setBackgroundColor(ContextCompat.getColor(Application.getInstance().getContext(), R.color.green));

                ivIcon.setImageResource(R.drawable.ic_tick);
                ivIcon.setColorFilter(ContextCompat.getColor(Application.getInstance().getContext(), R.color.green));
                break;
        }
        if (icon != 0) {
            // The type's colour filter set above stays on, so the custom icon is tinted too.
            ivIcon.setImageResource(icon);
        }

        tvMessage.setText(message);
        toast.setView(layout);

        toast.show();
    }
}
