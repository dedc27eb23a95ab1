/*
 * Checks MainActivity's start-up outcomes under Robolectric. A normal start builds four tabs over
 * a ViewPager and performs the application-level setup. A refusal closes the activity, and an
 * installed root package blocks the tabs behind a non-cancelable dialog. The tests also cover tab
 * and pager staying in step, and the run and stop broadcasts sent on resume and pause. Each test
 * builds its own activity through startMain and reads results from Robolectric shadows.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android;

import static kr.co.bralenor.hyundai_interactiveel_manager_android.AppTestSupport.app;
import static kr.co.bralenor.hyundai_interactiveel_manager_android.AppTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.altbeacon.beacon.BeaconManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import kr.co.bralenor.hyundai_interactiveel_manager_android.Activity.MainActivity;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Fragment.SettingModeFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void grantedOnPlainPhoneShowsFourTabsAndSettingPage() {
        MainActivity activity = startMain(true).get();

        TabLayout tabs = activity.findViewById(R.id.tabLayoutMain);
        ViewPager pager = activity.findViewById(R.id.viewPagerMain);
        // The tab count and title order below are fixed; adding or reordering a page breaks both
        // checks.
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"Setting mode", "Read mode", "Test mode", "Setting"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        assertEquals(0, pager.getCurrentItem());
        // Page 0 is the setting page, so its fragment is the first one the fragment manager holds.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof SettingModeFragment);
        assertFalse(activity.isFinishing());

        // What AppApplication.onCreate set up.
        assertNotNull(((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("elevator_setting"));
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(app());
        // The counts are exact: a second registration of a parser or ranging notifier would fail
        // them.
        assertEquals(2, beaconManager.getBeaconParsers().size());
        assertEquals(1, beaconManager.getRangingNotifiers().size());
        assertNotNull(beaconManager.getNonBeaconLeScanCallback());
    }

    @Test
    public void deniedFinishes() {
        MainActivity activity = startMain(false).get();
        // The permission screen tells why; closing its dialog reports the refusal.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the result posted by the dialog click before isFinishing is read.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rootedPhoneShowsDialogWhoseOkFinishes() {
        PackageInfo rootApp = new PackageInfo();
        rootApp.packageName = "eu.chainfire.supersu";
        // Registers a package with this name with the shadow package manager, which is enough to
        // trigger the rooted-phone path.
        shadowOf(app().getPackageManager()).installPackage(rootApp);

        MainActivity activity = startMain(true).get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog cannot be dismissed with Back, so OK is the only way out.
        assertFalse(shadowOf(dialog).isCancelable());
        // No tabs were built, so the normal page setup does not run while the dialog is up.
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.tabLayoutMain)).getTabCount());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingTabOrSwipingMovesBetweenPages() {
        MainActivity activity = startMain(true).get();
        TabLayout tabs = activity.findViewById(R.id.tabLayoutMain);
        ViewPager pager = activity.findViewById(R.id.viewPagerMain);

        tabs.getTabAt(2).select();
        // Selecting a tab moves the pager at once.
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3);
        // The pager-to-tab update needs the main looper idled before the selected tab changes.
        ShadowLooper.idleMainLooper();
        assertEquals(3, tabs.getSelectedTabPosition());
    }

    @Test
    public void resumeAndPauseBroadcastRunAndStopToCompanionReceiver() {
        ActivityController<MainActivity> controller = startMain(true);
        // Pausing the already started activity adds the stop broadcast after the run broadcast
        // sent when it started.
        controller.pause();

        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        Intent run = sent.get(sent.size() - 2);
        Intent stop = sent.get(sent.size() - 1);
        assertEquals("kr.co.bralenor.hyundai_interactiveel.action.run.manager.app", run.getAction());
        assertEquals("kr.co.bralenor.hyundai_interactiveel.action.stop.manager.app", stop.getAction());
        // Both intents carry an explicit component in another package, so they reach only that
        // receiver.
        assertEquals("kr.co.bralenor.hyundai_interactiveel.Receiver.RunManagerAppBroadcastReceiver", stop.getComponent().getClassName());
        assertEquals("kr.co.bralenor.hyundai_interactiveel", run.getComponent().getPackageName());
    }
}
