/*
 * Drives the base activity's location permission request through MainActivity using Robolectric's
 * permission and location shadows. Permission answers and delivered fixes are recorded in one list
 * so their order can be checked. The first test denies, then grants, and expects a fix only once
 * permission is granted and location is enabled. The second test grants coarse location alone and
 * expects a network-provider fix to arrive.
 */
package ir.quanono.module.base.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.syvonix.app.Activities.MainActivity;
import com.syvonix.app.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

import ir.quanono.module.base.location.Location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Asking for the location permission through an activity of the app, and reading the location.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.startServer();
    }

    @Test
    public void theAnswerToARequestAndTheLocationReachTheCaller() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final List<String> events = new ArrayList<>();
        PermissionCallback callback = new PermissionCallback() {
            public void onAllowed() { events.add("allowed"); }
            public void onDenied() { events.add("denied"); }
        };
        // Records a fix as "latitude,longitude", so 26.53 and 53.98 appear as 26.53,53.98 in the
        // event list.
        LocationListener listener = location -> events.add(location.getLatitude() + "," + location.getLongitude());
        String[] fine = {Manifest.permission.ACCESS_FINE_LOCATION};
        ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.53);
        fix.setLongitude(53.98);

        activity.requestLocation(callback);
        // The shadow records the request without showing any dialog, so the system's answer is fed
        // back by hand on the next line.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Answers with the base activity's own request code, as the system would for the request
        // just made, and with a denial, which must reach onDenied.
        activity.onRequestPermissionsResult(BaseActivity.REQUEST_CODE_PERMISSION, fine, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(Permission.locationGranted());
        // This listener is registered while permission is denied and location has not been
        // enabled, and the final list holds only one coordinate pair, so this first fix must not
        // reach it.
        Location.getLocation(listener);
        locations.simulateLocation(fix);

        // Granting at the application level is expected to make the next request answer onAllowed
        // straight away, with no permission result fed back.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.requestLocation(callback); // already granted: answered at once
        assertTrue(Permission.locationGranted());
        locations.setLocationEnabled(true);
        assertTrue(Location.isLocationEnabled());
        Location.getLocation(listener);
        locations.simulateLocation(fix);
        // Idling the main looper lets the simulated fix reach the listener before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[denied, allowed, 26.53,53.98]", events.toString());
        locations.setLocationEnabled(false);
        assertFalse(Location.isLocationEnabled());
    }

    @Test
    public void withCoarseLocationAloneTheLocationStillReachesTheCaller() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only coarse permission is granted, and the fix comes from the network provider, which
        // coarse location permission covers.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        locations.setLocationEnabled(true);
        List<String> events = new ArrayList<>();
        Location.getLocation(location -> events.add(location.getLatitude() + "," + location.getLongitude()));
        android.location.Location fix = new android.location.Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(29.61);
        fix.setLongitude(52.53);
        locations.simulateLocation(fix);
        // Without this idle, the fix could still be queued on the main looper when the list is
        // compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[29.61,52.53]", events.toString());
    }
}
