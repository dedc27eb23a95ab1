package kr.co.bralenor.hyundai_interactiveel_manager_android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gun0912.tedpermission.TedPermissionActivity;

import java.util.Arrays;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import kr.co.bralenor.hyundai_interactiveel_manager_android.Activity.MainActivity;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Fragment.ReadModeFragment;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Fragment.RssiSettingFragment;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Fragment.SettingModeFragment;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Fragment.TestModeFragment;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Popup.SaveSettingInfoPopupActivity;

/**
 * Uses the app as its user does: MainActivity from the manifest, the permission questions answered
 * on the screens the app opens, taps on the views.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates the activity the app started next from its Intent, past the system's permission screen. */
    public static <T extends Activity> T startedActivity(Class<T> cls) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        while (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(app()).getNextStartedActivity();
        }
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Opens the popup the opener started for a result, lets the user act on it, and hands its result
     * back to the opener.
     */
    public static <T extends Activity> T popup(Activity opener, Class<T> cls, Consumer<View> user) {
        ShadowActivity.IntentForResult request = shadowOf(opener).getNextStartedActivityForResult();
        assertEquals(cls.getName(), request.intent.getComponent().getClassName());
        T popup = Robolectric.buildActivity(cls, request.intent).setup().get();
        user.accept(popup.getWindow().getDecorView());
        ShadowLooper.idleMainLooper();
        if (popup.isFinishing()) {
            shadowOf(opener).receiveResult(request.intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
            ShadowLooper.idleMainLooper();
        }
        return popup;
    }

    /** Save on the screen, then the setting named in the save popup. */
    public static void saveAs(Activity activity, View screen, String name) {
        click(screen, R.id.textViewSave);
        popup(activity, SaveSettingInfoPopupActivity.class, p -> {
            type(p, R.id.editTextSettingInfoName, name);
            click(p, R.id.textViewSave);
        });
    }

    /** Answers the permission request that the given activity made, as the user would. */
    public static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return; // granted before: nothing was asked
        }
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            shadowOf(app()).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** MainActivity started and its location question answered. */
    public static ActivityController<MainActivity> startMain(boolean grant) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        answerPermissions(startedActivity(TedPermissionActivity.class), grant);
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * Bluetooth on. The app targets SDK 30, so the phone gives it the Bluetooth connect and scan
     * rights with the legacy Bluetooth permissions. The BLE feature flag stays off, so AltBeacon
     * does not bind its scanning service (it can't run here): ElevatorModule plays the scanner.
     */
    public static void bluetoothOn() {
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Moves the pager to the page and returns its fragment's view. */
    public static View page(MainActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.viewPagerMain)).setCurrentItem(position);
        ShadowLooper.idleMainLooper();
        Class<?>[] pages = {SettingModeFragment.class, ReadModeFragment.class, TestModeFragment.class, RssiSettingFragment.class};
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (pages[position].isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** Taps the view, as the user does, and lets the main looper run. */
    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }
}
