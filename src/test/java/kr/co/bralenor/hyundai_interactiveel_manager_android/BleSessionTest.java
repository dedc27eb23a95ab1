package kr.co.bralenor.hyundai_interactiveel_manager_android;

import static kr.co.bralenor.hyundai_interactiveel_manager_android.AppTestSupport.answerPermissions;
import static kr.co.bralenor.hyundai_interactiveel_manager_android.AppTestSupport.app;
import static kr.co.bralenor.hyundai_interactiveel_manager_android.AppTestSupport.bluetoothOn;
import static kr.co.bralenor.hyundai_interactiveel_manager_android.AppTestSupport.click;
import static kr.co.bralenor.hyundai_interactiveel_manager_android.AppTestSupport.page;
import static kr.co.bralenor.hyundai_interactiveel_manager_android.AppTestSupport.saveAs;
import static kr.co.bralenor.hyundai_interactiveel_manager_android.AppTestSupport.startMain;
import static kr.co.bralenor.hyundai_interactiveel_manager_android.AppTestSupport.startedActivity;
import static kr.co.bralenor.hyundai_interactiveel_manager_android.AppTestSupport.text;
import static kr.co.bralenor.hyundai_interactiveel_manager_android.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.DexterActivity;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Region;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import kr.co.bralenor.hyundai_interactiveel_manager_android.Activity.MainActivity;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Application.AppApplication;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Common.Const;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Model.SettingInfo;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Popup.SettingFinishPopupActivity;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Preferences.PrefManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class BleSessionTest {
    private ElevatorModule module;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private AppApplication application;

    @Before
    public void setUp() {
        bluetoothOn();
        module = new ElevatorModule("H_Elv_0001", "AA:BB:CC:DD:EE:01");
        controller = startMain(true);
        activity = controller.get();
        application = (AppApplication) app();
    }

    /** Setting mode filled in: project AB12, floors B1..3, install floor "1"; then Send. */
    private View send() {
        View setting = page(activity, 0);
        type(setting, R.id.editTextProjectID, "AB12");
        type(setting, R.id.editTextLowestFloor, "B1");
        type(setting, R.id.editTextTopFloor, "3");
        click(setting, R.id.buttonOK);
        RecyclerView map = setting.findViewById(R.id.recyclerViwFloorMap);
        map.findViewHolderForAdapterPosition(2).itemView.performClick();
        click(setting, R.id.textViewSend);
        return setting;
    }

    private static String frame(byte[] bytes) {
        return new String(bytes, StandardCharsets.US_ASCII);
    }

    @Test
    public void sendWritesTheSettingAndOpensTheFinishPopup() {
        View setting = send();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.textViewStop).getVisibility());
        module.advertise(-60, "H_Elv_0001");

        assertTrue(module.answer());
        assertEquals("HESI\u0016\u0004AB12\u0000\u0000\u0000\u0002\u0004 B1  1  2  3", frame(module.received));
        assertEquals(View.VISIBLE, setting.findViewById(R.id.textViewSend).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.textViewStop).getVisibility());
        assertEquals(100, shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        SettingFinishPopupActivity popup = startedActivity(SettingFinishPopupActivity.class);
        click(popup.getWindow().getDecorView(), R.id.textViewOK);
        assertTrue(popup.isFinishing());
    }

    @Test
    public void stopCancelsTheSend() {
        View setting = send();
        assertTrue(application.isEnabledBleCall());
        click(setting, R.id.textViewStop);
        assertFalse(application.isEnabledBleCall());
        assertEquals(View.VISIBLE, setting.findViewById(R.id.textViewSend).getVisibility());
    }

    @Test
    public void readShowsWhatTheModuleHolds() {
        send();
        module.advertise(-60, "H_Elv_0001");
        module.answer();
        module.versions = new byte[]{1, 5, 2, 0, 3, 1};

        View read = page(activity, 1);
        click(read, R.id.textViewRead);
        module.advertise(-60, "H_Elv_0001");
        assertTrue(module.answer());
        assertEquals("HEGI", frame(module.received));

        assertEquals("AB12", text(read, R.id.textViewProjectID));
        assertTrue(((CheckBox) read.findViewById(R.id.checkBoxControl)).isChecked());
        assertTrue(((CheckBox) read.findViewById(R.id.checkBoxContact)).isChecked());
        assertFalse(((CheckBox) read.findViewById(R.id.checkBoxAccessFloor)).isChecked());
        assertEquals("1", text(read, R.id.textViewSelectFloor));
        assertEquals("B1", text(read, R.id.textViewLowestFloor));
        assertEquals("3", text(read, R.id.textViewTopFloor));
        assertEquals("1.5", text(read, R.id.textViewStmVersion));
        assertEquals("2.0", text(read, R.id.textViewMasterVersion));
        assertEquals("3.1", text(read, R.id.textViewSlaveVersion));
        RecyclerView map = read.findViewById(R.id.recyclerViwFloorMap);
        assertEquals(4, map.getAdapter().getItemCount());
        assertEquals("3", text(map.findViewHolderForAdapterPosition(0).itemView, R.id.textViewFloor));
        assertEquals(View.VISIBLE, read.findViewById(R.id.textViewRead).getVisibility());
    }

    @Test
    public void readSaveRefusesBeforeAReadThenKeepsEntriesSavedFromBothTabs() {
        View read = page(activity, 1);
        click(read, R.id.textViewSave);
        assertEquals("Read the module first.", ShadowToast.getTextOfLatestToast());

        View setting = send();
        module.advertise(-60, "H_Elv_0001");
        module.answer();
        saveAs(activity, setting, "Site A");

        read = page(activity, 1);
        click(read, R.id.textViewRead);
        module.advertise(-60, "H_Elv_0001");
        module.answer();
        saveAs(activity, read, "Read A");
        saveAs(activity, page(activity, 0), "Site B");

        List<SettingInfo> stored = PrefManager.getInstance(app()).getSettingInfoList();
        assertEquals(3, stored.size());
        assertEquals("Site A", stored.get(0).getSettingName());
        assertEquals("Read A", stored.get(1).getSettingName());
        assertEquals("AB12", stored.get(1).getProjectID());
        assertEquals("Site B", stored.get(2).getSettingName());
    }

    @Test
    public void readStopCancels() {
        View read = page(activity, 1);
        click(read, R.id.textViewRead);
        assertTrue(application.isEnabledBleCall());
        click(read, R.id.textViewReadStop);
        assertFalse(application.isEnabledBleCall());
        assertEquals(View.VISIBLE, read.findViewById(R.id.textViewRead).getVisibility());
    }

    @Test
    public void readElvInfoStartsARead() {
        application.moduleTestStart();
        application.disableBleCall();
        application.readElvInfo();
        assertTrue(application.isEnabledBleCall());
        module.advertise(-60, "H_Elv_0001");
        assertTrue(module.answer());
        assertEquals("HEGI", frame(module.received));
    }

    private static int drawable(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void testModeShowsRelayResultsAndTheBeacon() {
        View test = page(activity, 2);
        click(test, R.id.textViewStart);
        ElevatorModule.rangeBeacon(Const.CMD_ELV_ID);
        module.testResult = new byte[]{0, 0, 1, 0};
        module.advertise(-60, "H_Elv_0001");
        assertTrue(module.answer());
        assertEquals("HETM", frame(module.received));

        assertEquals(R.drawable.check_o, drawable(test, R.id.imageViewBluetoothConnectionCheck));
        assertEquals(R.drawable.check_o, drawable(test, R.id.imageViewBeaconCheck));
        assertEquals("Relay", text(test, R.id.textViewCallType));
        assertEquals("N/A", text(test, R.id.textViewCanCheck));
        assertEquals("OK", text(test, R.id.textViewUpButtonCheck));
        assertEquals("NG", text(test, R.id.textViewDownButtonCheck));

        click(test, R.id.textViewReset);
        assertEquals(R.drawable.test_x_icon, drawable(test, R.id.imageViewBluetoothConnectionCheck));
        assertEquals(R.drawable.test_x_icon, drawable(test, R.id.imageViewBeaconCheck));
        for (int id : new int[]{R.id.textViewCallType, R.id.textViewCanCheck, R.id.textViewUpButtonCheck, R.id.textViewDownButtonCheck}) {
            assertEquals("-", text(test, id));
        }
    }

    @Test
    public void testModeShowsCanResultsWithoutBeacon() {
        View test = page(activity, 2);
        click(test, R.id.textViewStart);
        ElevatorModule.rangeBeacon(1);
        module.testResult = new byte[]{1, 1, 0, 0};
        module.advertise(-60, "H_Elv_0001");
        assertTrue(module.answer());

        assertEquals(R.drawable.test_x_icon, drawable(test, R.id.imageViewBeaconCheck));
        assertEquals("CAN", text(test, R.id.textViewCallType));
        assertEquals("OK", text(test, R.id.textViewCanCheck));
        assertEquals("N/A", text(test, R.id.textViewUpButtonCheck));
        assertEquals("N/A", text(test, R.id.textViewDownButtonCheck));
        assertEquals(View.VISIBLE, test.findViewById(R.id.textViewStart).getVisibility());
    }

    @Test
    public void testModeStopCancels() {
        View test = page(activity, 2);
        click(test, R.id.textViewStart);
        click(test, R.id.textViewStop);
        assertFalse(application.isEnabledBleCall());
        assertEquals(View.VISIBLE, test.findViewById(R.id.textViewStart).getVisibility());
    }

    /** Results that come after their tab or the app was left reach no old page. */
    @Test
    public void resultsAfterLeavingTheirTabAreDropped() {
        View setting = send();
        module.advertise(-60, "H_Elv_0001");
        module.answer();
        ((CheckBox) setting.findViewById(R.id.checkBoxInElevator)).setChecked(true);
        click(setting, R.id.textViewSend);
        module.advertise(-60, "H_Elv_0001");
        assertTrue(module.answer());

        click(page(activity, 2), R.id.textViewStart);
        page(activity, 0);
        module.advertise(-60, "H_Elv_0001");
        assertTrue(module.answer());

        click(page(activity, 1), R.id.textViewRead);
        controller.pause().stop().destroy();
        module.advertise(-60, "H_Elv_0001");
        assertTrue(module.answer());
    }

    /** Location denied before: the app asks again past the rationale, and scans only once it is granted. */
    @Test
    public void scanningWaitsForLocationAskedAgainPastTheRationale() {
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};
        shadowOf(app()).denyPermissions(location);
        for (String permission : location) {
            shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        for (boolean grant : new boolean[]{false, true}) {
            application.readModeStart();
            answerPermissions(startedActivity(DexterActivity.class), grant);
            ShadowLooper.idleMainLooper();
            assertEquals(grant, application.isEnabledBleCall());
        }
    }

    @Test
    public void scanConnectsOnlyToModulesWithinTheRssiCriterion() {
        application.readModeStart();
        module.advertise(-95, "H_Elv_0001");
        assertFalse(module.isConnected());
        module.advertise(-60, "H_Elv_0001");
        assertTrue(module.isConnected());
    }

    @Test
    public void raisedCriterionRefusesWeakerModules() {
        PrefManager.getInstance(app()).setCriteriaRssi(20);
        application.readModeStart();
        module.advertise(-80, "H_Elv_0001");
        assertFalse(module.isConnected());
    }

    @Test
    public void scanIgnoresOtherNamesAndReadsTheNameFromTheAdvertisement() {
        application.readModeStart();
        ElevatorModule other = new ElevatorModule("Speaker", "AA:BB:CC:DD:EE:02");
        other.advertise(-50, "Speaker");
        assertFalse(other.isConnected());

        ElevatorModule unnamed = new ElevatorModule(null, "AA:BB:CC:DD:EE:03");
        unnamed.advertise(-60, "H_Elv_0003");
        assertTrue(unnamed.isConnected());
    }

    @Test
    public void scanConnectsOneModuleAtATime() {
        application.readModeStart();
        module.advertise(-60, "H_Elv_0001");
        ElevatorModule second = new ElevatorModule("H_Elv_0002", "AA:BB:CC:DD:EE:02");
        second.advertise(-50, "H_Elv_0002");
        assertTrue(module.isConnected());
        assertFalse(second.isConnected());
    }

    @Test
    public void failedConnectionTurnsScanningBackOn() {
        application.readModeStart();
        module.refuses = true;
        module.advertise(-60, "H_Elv_0001");
        assertTrue(application.isEnabledBleCall());

        module.refuses = false;
        module.advertise(-60, "H_Elv_0001");
        assertTrue(module.isConnected());
    }

    @Test
    public void bluetoothStateTurnsScanningOnAndOff() {
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        ShadowLooper.idleMainLooper();
        assertTrue(application.isEnabledBleCall());
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        ShadowLooper.idleMainLooper();
        assertFalse(application.isEnabledBleCall());
    }

    @Test
    public void beaconRegionInsideStartsRangingOutsideStops() {
        Region region = new Region("h_elv_region", null, null, null);
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(app());
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        application.didDetermineStateForRegion(1, region);
        assertTrue(beaconManager.getRangedRegions().contains(region));
        application.didDetermineStateForRegion(0, region);
        assertFalse(beaconManager.getRangedRegions().contains(region));
    }
}
