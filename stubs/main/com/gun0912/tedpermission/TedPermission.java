package com.gun0912.tedpermission;

import android.content.Context;

import com.gun0912.tedpermission.provider.TedPermissionProvider;

/**
 * Stand-in (stubs/): the TedPermission.with(Context)...check() entry point in the form the app calls
 * it. No registry serves that form; the served io.github.ParkSangGwon:tedpermission 3.3.0 does the
 * work: its PermissionBuilder checks, its TedPermissionActivity asks for what is missing and reports
 * to the PermissionListener, showing the denied message on a refusal.
 */
public class TedPermission extends PermissionBuilder<TedPermission> {

    /**
     * The served builder takes its context from its content provider's static field; the given
     * context's application is put there, also where the provider has not started.
     */
    public static TedPermission with(Context context) {
        TedPermissionProvider.context = context.getApplicationContext();
        return new TedPermission();
    }

    public void check() {
        checkPermissions();
    }
}
