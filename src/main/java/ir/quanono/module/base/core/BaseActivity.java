/*
 * Keeps the application's current Context pointed at this activity while it is resumed, and wraps
 * runtime permission requests behind a PermissionCallback. Each request method stores the callback
 * and the permissions it asked for, then sends them with request code 10.
 * onRequestPermissionsResult uses those stored values to decide which callback method to call.
 */
package ir.quanono.module.base.core;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    public static final int REQUEST_CODE_PERMISSION = 10;

    /**
     * Read when the activity object is built, which on Android happens after Application.onCreate,
     * so the singleton is already set.
     */
    protected Application app = Application.getInstance();
    private PermissionCallback permissionCallback;
    private String[] currentPermissionsRequested;

    @Override
    protected void onResume() {
        super.onResume();
        // Makes Application.getContext() return this activity until another one resumes; the
        // reference is not cleared when this activity pauses.
        app.setContext(this);
    }

    /**
     * Only one request is tracked: a second call before the first one is answered replaces both
     * the callback and the permission list.
     */
    public void requestLocation(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
        currentPermissionsRequested = new String[1];
        currentPermissionsRequested[0] = Manifest.permission.ACCESS_FINE_LOCATION;
        ActivityCompat.requestPermissions(this, currentPermissionsRequested, REQUEST_CODE_PERMISSION);
    }

    public void requestPhoneState(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
        currentPermissionsRequested = new String[1];
        currentPermissionsRequested[0] = Manifest.permission.READ_PHONE_STATE;
        ActivityCompat.requestPermissions(this, currentPermissionsRequested, REQUEST_CODE_PERMISSION);
    }

    public void requestReadSms(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
        currentPermissionsRequested = new String[2];
        currentPermissionsRequested[0] = Manifest.permission.RECEIVE_SMS;
        currentPermissionsRequested[1] = Manifest.permission.READ_SMS;
        ActivityCompat.requestPermissions(this, currentPermissionsRequested, REQUEST_CODE_PERMISSION);
    }

    /**
     * Ignores grantResults and re-checks each stored permission, so the answer reflects the
     * current state. Results with other request codes, such as the 2 used by Application's
     * helpers, pass through untouched. Example: after requestReadSms, RECEIVE_SMS granted and
     * READ_SMS denied leaves isGranted false, so onDenied is called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE_PERMISSION) {
            // Nothing was requested through this activity
            if (currentPermissionsRequested == null)
                return;

            boolean isGranted = true;

            // Checking the current state of each requested permission
            for (int i = 0; i < currentPermissionsRequested.length; i++) {
                if (ContextCompat.checkSelfPermission(this, currentPermissionsRequested[i]) != PackageManager.PERMISSION_GRANTED)
                    isGranted = false;
            }

            if (isGranted) {
                permissionCallback.onAllowed();
            } else {
                permissionCallback.onDenied();
            }
        }
    }
}
