/*
 * Reports whether fine location is currently granted, checked against the Application singleton,
 * so it depends on Application.onCreate having run.
 */
package ir.quanono.module.base.core;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public abstract class Permission {

    public static boolean locationGranted() {
        return (ContextCompat.checkSelfPermission(Application.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }
}
