package kr.co.bralenor.hyundai_interactiveel_manager_android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import kr.co.bralenor.hyundai_interactiveel_manager_android.Activity.MainActivity;

/**
 * Starts the app as its user does: MainActivity from the manifest, the permission question
 * answered on the permission screen the app opens.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates the activity the app started last from its Intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startedActivity(Class<T> cls) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Answers the permission request that the given activity made, as the user would. */
    public static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            shadowOf(app()).grantPermissions(request.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** MainActivity started and its location question answered. */
    public static ActivityController<MainActivity> startMain(boolean grant) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        answerPermissions(startedActivity(com.gun0912.tedpermission.TedPermissionActivity.class), grant);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return controller;
    }
}
