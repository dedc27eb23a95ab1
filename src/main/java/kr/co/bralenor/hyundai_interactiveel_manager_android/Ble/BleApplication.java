/*
 * Runs as the Android Application that finds elevator modules over BLE and runs one read, write or
 * hardware-test exchange with the first module close enough. A start method (readModeStart,
 * moduleTestStart or writeElvInfo) records operationMode, plus the payload for writes, then calls
 * enableBleCall. That asks for location permission and creates a RegionBootstrap, whose region
 * callbacks start AltBeacon ranging. Advertisements that match no beacon layout go to
 * nonBeaconLeScanCallback, which filters them by name and RSSI and then calls connect. connect
 * stops scanning and hands the stored mode and data to a new NormalBleManager, whose results are
 * passed on to whichever listener is set; Bluetooth on/off broadcasts switch scanning on and off.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Ble;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.RemoteException;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import kr.co.bralenor.hyundai_interactiveel_manager_android.Common.Const;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Helper.DeviceHelper;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Helper.LogHelper;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Popup.SettingFinishPopupActivity;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Preferences.PrefManager;
import kr.co.bralenor.hyundai_interactiveel_manager_android.R;

import no.nordicsemi.android.ble.observer.ConnectionObserver;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.startup.BootstrapNotifier;
import org.altbeacon.beacon.startup.RegionBootstrap;

/**
 * Implements BootstrapNotifier so that the RegionBootstrap built with this object sends its
 * region-state callbacks here.
 */
public class BleApplication extends Application implements BootstrapNotifier {

    /**
     * Supplies the saved criteria RSSI used when deciding whether a scanned module is close enough
     * to connect.
     */
    private PrefManager prefManager;

    // BLE---------------------------------------------------------------------------------------
    // Broadcast BLE state.
    private final BroadcastReceiver bleStateReceiver = new BroadcastReceiver() {
        // Reacts only to adapter state broadcasts. If the state extra is missing, the default
        // ERROR value makes it log the ERROR case.
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action != null) {
                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    onReceiveBleStateChanged(state);
                }
            }
        }
    };

    private BeaconManager beaconManager;
    private RegionBootstrap regionBootstrap;
    /**
     * Only one manager exists at a time: disableBleCall disconnects it and drops it, and connect
     * then builds a new one.
     */
    private NormalBleManager normalBleManager;

    /**
     * Set only by writeElvInfo and never cleared, so once set it is passed to every later
     * NormalBleManager in connect, whatever the mode.
     */
    private byte[] operationData;
    /**
     * Keeps repeated scan hits from starting a second connection. connect sets it, and it is
     * cleared when a connection fails or the device disconnects.
     */
    private boolean isRunningValidDevice = false;
    /**
     * Read only when connect builds a NormalBleManager, so changing it affects the next
     * connection, not one already in progress.
     */
    private int operationMode = NormalBleManager.MODE_READ_INFO;

    /**
     * Becomes true when ranging sees a beacon whose second identifier equals CMD_ELV_ID. It is
     * reset at each permission check in enableBleCall and reported through onTestResult.
     */
    private boolean isBeaconCheck = false;

    public interface SettingModeListener {
        void onSettingModeResult();
    }

    /**
     * These listener fields may be null, in which case the matching result is dropped, though the
     * phone still vibrates.
     */
    public SettingModeListener settingModeListener;

    public void setSettingModeListener(SettingModeListener settingModeListener) {
        this.settingModeListener = settingModeListener;
    }

    public interface TestModeListener {
        void onTestResult(boolean isBeaconCheck, int callType, int canCheck, int upHallCallRelayCheck, int downHallCallRelayCheck);
    }

    public TestModeListener testModeListener;

    public void setTestModeListener(TestModeListener testModeListener) {
        this.testModeListener = testModeListener;
    }

    public interface ReadModeListener {
        void onReadResult(String projectNo, int controlType, int callType, int floorType,
                          int installFloor, List<String> floorArray,
                          int stmMajor, int stmMinor, int masterMajor, int masterMinor, int slaveMajor, int slaveMinor);
    }

    public ReadModeListener readModeListener;

    public void setReadModeListener(ReadModeListener readModeListener) {
        this.readModeListener = readModeListener;
    }

    // Application---------------------------------------------------------------------------------
    @Override
    public void onCreate() {
        // prefManager has to exist before any scan callback reads the criteria RSSI, and the
        // channel has to exist before initBeaconManager builds a notification that posts to it.
        super.onCreate();
        // SharedPreferences
        prefManager = PrefManager.getInstance(getApplicationContext());

        // Notification Channel
        createNotificationChannel();

        // Beacon Manager
        initBeaconManager();
    }

    // Region----------------------------------------------------------------------------------------
    @Override
    public void didEnterRegion(Region region) {

    }

    /**
     * Entry and exit need no handling, because ranging is started and stopped from
     * didDetermineStateForRegion.
     */
    @Override
    public void didExitRegion(Region region) {

    }

    @Override
    public void didDetermineStateForRegion(int state, Region region) {
        LogHelper.showLogMessage("Current region state is: " + (state == MonitorNotifier.INSIDE ? "INSIDE" : "OUTSIDE (" + state + ")"));
        // Ranging runs only while inside. Other values are logged only.
        switch (state) {
            case MonitorNotifier.OUTSIDE:
                try {
                    beaconManager.stopRangingBeaconsInRegion(region);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case MonitorNotifier.INSIDE:
                try {
                    beaconManager.startRangingBeaconsInRegion(region);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    // Notification Channel--------------------------------------------------------------------------
    private void createNotificationChannel() {
        // Notification channels exist only from API 26. At minimum importance with no badge, the
        // foreground-scanning notification stays unobtrusive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(Const.NOTI_CHANNEL_ID_ELEVATOR_SETTING,
                "Foreground Service", NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setShowBadge(false);
            NotificationManagerCompat.from(getApplicationContext()).createNotificationChannel(notificationChannel);
        }
    }

    // Notification----------------------------------------------------------------------------------
    protected Notification getBlePassNotification() {
        // Builds the notification that the foreground scanning service shows. On API 26 and above
        // the channel's importance governs how it appears, not the builder's priority.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), Const.NOTI_CHANNEL_ID_ELEVATOR_SETTING);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setShowWhen(false);
        builder.setNumber(0);
        return builder.build();
    }

    // BLE-------------------------------------------------------------------------------------------
    public void registerBleStateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Callers must pair this with unregisterBleStateReceiver. Unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        registerReceiver(bleStateReceiver, intentFilter);
    }

    public void unregisterBleStateReceiver() {
        unregisterReceiver(bleStateReceiver);
    }

    private void onReceiveBleStateChanged(int state) {
        switch (state) {
            case BluetoothAdapter.STATE_ON:
                LogHelper.showLogMessage("Bluetooth state is ON");
                // Turning Bluetooth back on restarts scanning, because enableBleCall returns early
                // while the adapter is off.
                enableBleCall();
                break;
            case BluetoothAdapter.STATE_OFF:
                LogHelper.showLogMessage("Bluetooth state is OFF");
                // Turning Bluetooth off drops any connection and the region bootstrap, so the next
                // STATE_ON starts over.
                disableBleCall();
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                LogHelper.showLogMessage("Bluetooth state is TURNING_ON");
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                LogHelper.showLogMessage("Bluetooth state is TURNING_OFF");
                break;
            case BluetoothAdapter.ERROR:
                LogHelper.showLogMessage("Bluetooth state is ERROR");
                break;
        }
    }

    // Beacon----------------------------------------------------------------------------------------
    private void initBeaconManager() {
        beaconManager = BeaconManager.getInstanceForApplication(this);
        // Clearing the parsers removes the library's default layout, so only the two configured
        // layouts count as beacons and every other advertisement reaches the non-beacon callback.
        beaconManager.getBeaconParsers().clear();
        beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout(Const.IBEACON_LAYOUT));
        beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout(Const.H_ELV_MODULE_ADV_UUID_LAYOUT));

        // Must run before any RegionBootstrap binds the beacon manager.
        beaconManager.enableForegroundServiceScanning(getBlePassNotification(), Const.NOTI_ID_ELEVATOR_CALL);
        // With scheduled scan jobs off, scanning runs in the foreground service. A 0 ms gap and a
        // 100 ms background period keep it scanning almost all the time.
        beaconManager.setEnableScheduledScanJobs(false);
        beaconManager.setBackgroundBetweenScanPeriod(0L);
        beaconManager.setBackgroundScanPeriod(100L);

        // Clearing the notifiers first means a repeated setup does not report each ranging result
        // twice.
        beaconManager.removeAllRangeNotifiers();
        beaconManager.addRangeNotifier((Collection<Beacon> beacons, Region region) -> didRangeBeacons(beacons));
        beaconManager.setNonBeaconLeScanCallback((BluetoothDevice device, int rssi, byte[] scanRecord) -> nonBeaconLeScanCallback(device, rssi, scanRecord));
    }

    private void didRangeBeacons(Collection<Beacon> beacons) {
        LogHelper.showLogMessage("----Did Range Beacons----");
        for (Beacon beacon : beacons) {
            LogHelper.showLogMessage("Did Range Beacon : " + beacon.toString() + ", RSSI : " + beacon.getRssi() + ", Distance : " + beacon.getDistance());

            // Only sets the flag and never clears it, so a single matching beacon during a scan
            // session is enough.
            if (beacon.getId2().toInt() == Const.CMD_ELV_ID) {
                isBeaconCheck = true;
            }
        }
    }
    // BLE-------------------------------------------------------------------------------------------
    public boolean isOnBluetooth() {
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    // Beacon----------------------------------------------------------------------------------------
    public boolean isEnabledBleCall() {
        // A non-null regionBootstrap is what marks scanning as enabled. disableBleCall nulls it so
        // that enableBleCall can start again.
        return regionBootstrap != null;
    }

    public void enableBleCall() {
        // Returns quietly while Bluetooth is off. The STATE_ON broadcast calls this method again
        // later.
        if(!isOnBluetooth()) return;

        if(isEnabledBleCall()) return;

        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};
        } else {
            permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION} ;
        }
        Dexter.withContext(this).withPermissions(permissions).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                // Resets the beacon flag so that each scan session starts unchecked. This callback
                // runs regardless of which permissions were granted, so scanning starts only with
                // fine location granted.
                isBeaconCheck = false;
                // The null check also covers two permission checks that overlap: only the first to
                // finish creates the bootstrap.
                if (regionBootstrap == null
                        && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // A region whose identifiers are all null matches every beacon, so monitoring
                    // reports INSIDE as soon as any parsed beacon is seen.
                    Region region = new Region("h_elv_region", null, null, null);
                    regionBootstrap = new RegionBootstrap(BleApplication.this, region);
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                // Continues straight to the system prompt without showing a rationale.
                permissionToken.continuePermissionRequest();
            }
        }).check();
        
    }

    public void disableBleCall() {
        // Disconnecting is queued on the old manager before the reference is dropped, so an open
        // link is not left behind.
        if(normalBleManager != null) {
            if(normalBleManager.isConnected()) {
                normalBleManager.disconnect().enqueue();
            }
            normalBleManager = null;
        }

        if(isEnabledBleCall()) {
            // Stops monitoring, which also stops the non-beacon scan callbacks until enableBleCall
            // runs again.
            regionBootstrap.disable();
            regionBootstrap = null;
        }

    }

    private void nonBeaconLeScanCallback(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // getName returns null when the system has no cached name, so the name is then read from
        // the raw advertisement.
        String deviceName = device.getName();
        if (deviceName == null) {
            deviceName = getDeviceNameFromRawBytes(scanRecord);
        }

        // A device with no name cannot match the module prefix, so it is ignored.
        if (deviceName == null) return;

        if(deviceName.startsWith(Const.H_ELV_MODULE_ADV_FIRST_NAME)){
            int baseRssi = prefManager.getCriteriaRssi();
            // Connects only when rssi >= baseRssi + DEFAULT_RSSI (-90). For example, with a
            // criteria value of 20 the limit is -70: an rssi of -60 connects and -80 is rejected.
            if (rssi < baseRssi + Const.DEFAULT_RSSI) {
                LogHelper.showLogMessage("Connection RSSI Condition Not Met");
                return;
            }
            // connect ignores this call if a connection is already running, so scan results that
            // keep arriving do not stack.
            connect(device);
        }
    }

    private void connect(BluetoothDevice device) {
        // Checked and set before anything else, so later scan hits during the test-mode wait or
        // the connection return here.
        if (isRunningValidDevice) return;

        isRunningValidDevice = true;

        // Test mode waits a second before connecting.
        if (operationMode == NormalBleManager.MODE_TEST_HW) {
            // Waits in 100 ms sleeps on the thread that delivered the scan result until one second
            // has passed. An interrupt is only logged and the wait continues.
            long criteriaTime = System.currentTimeMillis();
            while (System.currentTimeMillis() - criteriaTime < 1000L) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Scanning stops before the new manager is built, so no more advertisements arrive during
        // the exchange. isRunningValidDevice stays true across this call.
        disableBleCall();

        normalBleManager = new NormalBleManager(this, operationMode);
        normalBleManager.setListener(new NormalBleManager.NormalBleManagerListener() {
            @Override
            public void onReceived(Context context) {
                // Callback.
                if(settingModeListener != null) {
                    settingModeListener.onSettingModeResult();
                }

                // Vibrate.
                DeviceHelper.actionVibrate(getApplicationContext());

                // Start Activity
                Intent finishIntent = new Intent(context, SettingFinishPopupActivity.class);
                finishIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // startActivity on the Application context needs FLAG_ACTIVITY_NEW_TASK, because
                // there is no activity task to join.
                startActivity(finishIntent);
            }

            @Override
            public void onTestModeReceived(int callType, int canCheck, int upHallCallRelayCheck, int downHallCallRelayCheck) {
                // Callback.
                if(testModeListener != null) {
                    testModeListener.onTestResult(isBeaconCheck, callType, canCheck, upHallCallRelayCheck, downHallCallRelayCheck);
                }

                // Vibrate.
                DeviceHelper.actionVibrate(getApplicationContext());
            }

            @Override
            public void onReadModeReceived(String projectNo, int controlType, int callType, int floorType,
                                           int installFloor, List<String> floorArray,
                                           int stmMajor, int stmMinor, int masterMajor, int masterMinor, int slaveMajor, int slaveMinor) {
                // Callback.
                if(readModeListener != null) {
                    readModeListener.onReadResult(projectNo, controlType, callType, floorType,
                            installFloor, floorArray,
                            stmMajor, stmMinor, masterMajor, masterMinor, slaveMajor, slaveMinor);
                }

                // Vibrate.
                DeviceHelper.actionVibrate(getApplicationContext());
            }
        });

        normalBleManager.setConnectionObserver(new ConnectionObserver() {
            @Override
            public void onDeviceConnecting(BluetoothDevice device) {

            }

            @Override
            public void onDeviceConnected(BluetoothDevice device) {

            }

            @Override
            public void onDeviceFailedToConnect(BluetoothDevice device, int reason) {
                // A failed attempt clears the guard and restarts scanning, so the same or another
                // module can be tried again.
                isRunningValidDevice = false;
                enableBleCall();
            }

            @Override
            public void onDeviceReady(BluetoothDevice device) {

            }

            @Override
            public void onDeviceDisconnecting(BluetoothDevice device) {

            }

            @Override
            public void onDeviceDisconnected(BluetoothDevice device, int reason) {
                // A disconnect only clears the guard. Scanning is not restarted, so another
                // exchange needs a new start call.
                isRunningValidDevice = false;
            }
        });

        if(operationData != null) {
            // Must be set before connect is queued so that the manager has the write payload when
            // the link comes up.
            normalBleManager.setData(operationData);
        }
        normalBleManager.connect(device).enqueue();
    }

    private String getDeviceNameFromRawBytes(byte[] bytes) {
        String deviceName = null;
        try {
            // Little-endian order has no effect, because only single bytes and byte arrays are
            // read.
            ByteBuffer byteBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            byte length, type;
            byte[] nameBytes;

            // Walk the advertising structures: length byte, type byte, payload.
            while (byteBuffer.remaining() > 2) {
                length = byteBuffer.get();
                // A zero length marks padding at the end of the record, so parsing stops.
                if (length == 0x00) break;
                type = byteBuffer.get();
                switch (type) {
                    // Type 0x09 is the BLE Complete Local Name. The length counts the type byte,
                    // so the payload is length - 1. For example, 05 09 'A' 'B' 'C' 'D' yields
                    // "ABCD". A later 0x09 structure would replace an earlier name.
                    case 0x09:
                        nameBytes = new byte[length - 1];
                        byteBuffer.get(nameBytes);
                        deviceName = new String(nameBytes, StandardCharsets.UTF_8);
                        break;
                    default:
                        // Skips the payload of every other structure. The type byte has already
                        // been consumed, hence length - 1.
                        byteBuffer.position(byteBuffer.position() + length - 1);
                        break;
                }
            }
        } catch (Exception e) {
            LogHelper.showLogMessage("Exception : " + e);
            // A truncated structure makes the reads throw. Returning null here makes the caller
            // ignore the device.
            return null;
        }
        return deviceName;
    }

    // Operation -------------------------------------------------------------------------------------
    public void readElvInfo() {
        readModeStart();
    }

    /**
     * Payload layout: [projectNo length][projectNo
     * ASCII][controlType][callType][floorType][installFloor][floor count][3 bytes per floor]. For
     * example, "AB12" with floors "1" and "B1" gives 1 + 4 + 5 + 1 + 6 = 16 bytes.
     */
    public void writeElvInfo(String projectNo, byte controlType, byte callType, byte floorType, byte installFloor, List<String> floorArray) {
        // The mode is captured when NormalBleManager is created in connect.
        operationMode = NormalBleManager.MODE_WRITE_INFO;

        byte[] prefixBytes = new byte[1];
        // The prefix is the character count masked to one byte, so a 300-character projectNo would
        // be written as 44.
        prefixBytes[0] = (byte) (projectNo.length() & 0xFF);

        byte[] projectBytes = projectNo.getBytes(StandardCharsets.US_ASCII);

        byte[] floorBytes = new byte[floorArray.size() * 3];
        for (int i = 0; i < floorArray.size(); i++) {
            String floorStr = floorArray.get(i);
            // Right-aligns each floor to three characters, so "1" becomes "  1" and "B1" becomes "
            // B1". A longer name is not cut by the format, and only its first three bytes are
            // copied below.
            floorStr = String.format(Locale.getDefault(), "%3s", floorStr);
            byte[] floorTemp = floorStr.getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(floorTemp, 0, floorBytes, i * 3, 3);
        }

        // Integration.
        operationData = new byte[prefixBytes.length + projectBytes.length + 1 + 1 + 1 + 1 + 1 + floorBytes.length];
        operationData[0] = prefixBytes[0];
        System.arraycopy(projectBytes, 0, operationData, 1, projectBytes.length);
        operationData[projectBytes.length + 1] = controlType;
        operationData[projectBytes.length + 2] = callType;
        operationData[projectBytes.length + 3] = floorType;
        operationData[projectBytes.length + 4] = installFloor;
        // The floor count is masked to one byte, so more than 255 floors would wrap, while
        // floorBytes still holds every floor.
        operationData[projectBytes.length + 5] = (byte) (floorArray.size() & 0xFF);
        System.arraycopy(floorBytes, 0, operationData, projectBytes.length + 6, floorBytes.length);

        // Write.
        enableBleCall();
    }

    public void moduleTestStart() {
        // If scanning is already enabled, enableBleCall returns at once, and the new mode applies
        // at the next connect.
        operationMode = NormalBleManager.MODE_TEST_HW;
        enableBleCall();
    }

    /**
     * readElvInfo and the default value of operationMode both lead to this same read mode.
     */
    public void readModeStart() {
        operationMode = NormalBleManager.MODE_READ_INFO;
        enableBleCall();
    }
}
