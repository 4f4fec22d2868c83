/*
 * Static helpers for device location: one reports whether location services are switched on, the
 * other asks the platform for a single fix. Both go through the Application singleton for the
 * content resolver, the permission checks and the LocationManager. getLocation requests no
 * permissions and does nothing when neither location permission is held, so permissions must be
 * obtained beforehand, for example through BaseActivity.requestLocation.
 */
package ir.quanono.module.base.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import ir.quanono.module.base.core.Application;

public class Location {

    public static boolean isLocationEnabled() {
        // KitKat and later expose a single LOCATION_MODE setting; earlier versions list the
        // allowed providers as a string that is empty when location is off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                locationMode = Settings.Secure.getInt(Application.getInstance().getContentResolver(), Settings.Secure.LOCATION_MODE);
                return (locationMode != Settings.Secure.LOCATION_MODE_OFF);
            } catch (Settings.SettingNotFoundException e) {
                // A missing setting is logged and treated as disabled by the final return false.
                e.printStackTrace();
            }
        } else {
            String locationProviders = Settings.Secure.getString(Application.getInstance().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
        return false;
    }

    @SuppressWarnings({"MissingPermission"})
    public static void getLocation(LocationListener locationListener) {
        LocationManager locationManager = (LocationManager) Application.getInstance().getSystemService(Context.LOCATION_SERVICE);

        // With neither fine nor coarse permission granted, it returns without calling the
        // listener, so the caller gets no signal at all.
        if (ActivityCompat.checkSelfPermission(Application.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(Application.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // One fix, delivered on the main thread: from the GPS provider, which needs fine location,
        // or from the network provider when only coarse location is granted.
        String provider = ActivityCompat.checkSelfPermission(Application.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        // The listener's callbacks run on the main looper, so they must not block;
        // requestSingleUpdate stops after one location.
        locationManager.requestSingleUpdate(provider, locationListener, Looper.getMainLooper());
    }
}
