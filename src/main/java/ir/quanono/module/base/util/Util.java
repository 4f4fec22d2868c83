package ir.quanono.module.base.util;

import android.content.Context;

public class Util {

    /**
     * The status bar's height in pixels, or 0 when the platform defines no status_bar_height.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
