/*
 * Serves as the process-wide base application: onCreate publishes the instance through
 * getInstance, then creates the shared Pref store and applies the subclass's font to each default
 * typeface family. Other classes in the module reach resources, services and preferences through
 * that static instance, so they rely on onCreate having run. A current Context is kept separately;
 * it starts as the application context and BaseActivity replaces it with each activity as it
 * resumes. The three permission helpers share one pattern: on Android 6.0 and later they collect
 * the permissions not yet granted, optionally request them, and report whether all were already
 * held.
 */
package ir.quanono.module.base.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public abstract class Application extends android.app.Application {

    /**
     * Starts as the application context and is overwritten by setContext; Toast reads it to
     * resolve colours.
     */
    private volatile Context mContext;

    /**
     * Set only in onCreate, so getInstance returns null if called before then.
     */
    private static volatile Application mInstance;
    public volatile Pref pref;

    public abstract String getFontName();
    public abstract void install();

    public static synchronized Application getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before new Pref(): the Pref constructor reads getInstance() to open its
        // preferences file and would get null otherwise.
        mInstance = this;
        mContext = getApplicationContext();
        pref = new Pref();
        // Uses the subclass's font name, so for "iran" "iran.ttf" is applied to every family.
        overrideFont(getFontName());
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Each family is given the same asset file name, so bold and monospace get no separate files.
     */
    protected void overrideFont(String fontName) {
        FontsOverride.setDefaultFont(this, "DEFAULT", fontName + ".ttf");
        FontsOverride.setDefaultFont(this, "DEFAULT_BOLD", fontName + ".ttf");
        FontsOverride.setDefaultFont(this, "MONOSPACE", fontName + ".ttf");
        FontsOverride.setDefaultFont(this, "SERIF", fontName + ".ttf");
        FontsOverride.setDefaultFont(this, "SANS_SERIF", fontName + ".ttf");
    }

    /**
     * Returns true when both storage permissions are held, and always on versions before Android
     * 6.0, where they are granted at install. With cancel false, the missing ones are requested
     * and the result is still false; the user's choice arrives later in the activity's
     * onRequestPermissionsResult. Example: read granted and write not, so the list holds only
     * WRITE_EXTERNAL_STORAGE, one permission is requested, and false is returned.
     */
    public boolean permissionAccessExternalStorage(Activity activity, boolean cancel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            List<String> listPermissionsNeeded = new ArrayList<>();
            if (readPermission != PackageManager.PERMISSION_GRANTED)
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);

            if (writePermission != PackageManager.PERMISSION_GRANTED)
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (!listPermissionsNeeded.isEmpty()) {
                if (!cancel) {
                    // Request code 2 is not BaseActivity.REQUEST_CODE_PERMISSION (10), so
                    // BaseActivity's handler calls no PermissionCallback for this request.
                    ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 2);
                }
                return false;
            } else {
                return true;
            }
        } else return true;
    }

    /**
     * Same flow as the storage check, for reading and writing contacts.
     */
    public boolean permissionAccessReadAndWriteContacts(Activity activity, boolean cancel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS);
            int writePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CONTACTS);
            List<String> listPermissionsNeeded = new ArrayList<>();
            if (readPermission != PackageManager.PERMISSION_GRANTED)
                listPermissionsNeeded.add(Manifest.permission.READ_CONTACTS);

            if (writePermission != PackageManager.PERMISSION_GRANTED)
                listPermissionsNeeded.add(Manifest.permission.WRITE_CONTACTS);

            if (!listPermissionsNeeded.isEmpty()) {
                if (!cancel) {
                    ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 2);
                }
                return false;
            } else {
                return true;
            }
        } else return true;
    }

    /**
     * Same flow for the single CALL_PHONE permission, so the list holds at most one entry.
     */
    public boolean permissionAccessCallPhone(Activity activity, boolean cancel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int callPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
            List<String> listPermissionsNeeded = new ArrayList<>();
            if (callPermission != PackageManager.PERMISSION_GRANTED)
                listPermissionsNeeded.add(Manifest.permission.CALL_PHONE);

            if (!listPermissionsNeeded.isEmpty()) {
                if (!cancel) {
                    ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 2);
                }
                return false;
            } else {
                return true;
            }
        } else return true;
    }
}
