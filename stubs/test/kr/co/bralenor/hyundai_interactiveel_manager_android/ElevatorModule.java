package kr.co.bralenor.hyundai_interactiveel_manager_android;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Region;
import org.robolectric.shadows.ShadowLooper;

import kr.co.bralenor.hyundai_interactiveel_manager_android.Common.Const;

/**
 * Stand-in (stubs/) for the elevator-call BLE module, played through Robolectric's Bluetooth shadows.
 * It advertises to the scan callback the app registered with AltBeacon, serves the module's GATT
 * service, and answers the frames the app writes from its own state: 'HESI' keeps the payload as its
 * configuration and answers 'HERe'; 'HEGI' answers its configuration and versions; 'HETM' answers
 * its four test bytes. It also advertises the iBeacon that test mode checks.
 */
public class ElevatorModule {
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final BluetoothDevice device;
    /** Kept from the last 'HESI' frame. */
    public byte[] configuration = new byte[0];
    public byte[] versions = {1, 2, 3, 4, 5, 6};
    /** Call type, CAN check, up relay, down relay. */
    public byte[] testResult = {0, 0, 1, 1};
    /** The last frame the app wrote, or null. */
    public byte[] received;
    /** A module out of order: it refuses connections. */
    public boolean refuses;

    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notify;

    public ElevatorModule(String name, String address) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        // A null name: the phone has not learned it, the advertisement carries it.
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        if (refuses) {
            shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, 133, BluetoothGatt.STATE_DISCONNECTED);
            return;
        }
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString(Const.H_ELV_MODULE_SERVICE_UUID), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(
                UUID.fromString(Const.H_ELV_MODULE_WRITE_CHAR_UUID), BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify = new BluetoothGattCharacteristic(
                UUID.fromString(Const.H_ELV_MODULE_NOTIFY_CHAR_UUID), BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        shadowOf(gatt).notifyConnection(device.getAddress());
    }

    /** The raw advertisement: flags and the complete local name. */
    public static byte[] advertisement(String name) {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] record = new byte[3 + 2 + nameBytes.length + 2];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (nameBytes.length + 1);
        record[4] = 0x09;
        System.arraycopy(nameBytes, 0, record, 5, nameBytes.length);
        return record;
    }

    /** Hands this module to the app's scan callback as AltBeacon's scanner would, then lets the app run. */
    public void advertise(int rssi, String advertisedName) {
        BeaconManager.getInstanceForApplication(AppTestSupport.app()).getNonBeaconLeScanCallback()
                .onNonBeaconLeScan(device, rssi, advertisement(advertisedName));
        settle();
    }

    /** Answers the frame the app wrote last; false when there is none to answer. */
    public boolean answer() {
        if (gatt == null || shadowOf(gatt).getLatestWrittenBytes() == null) {
            return false;
        }
        byte[] frame = shadowOf(gatt).getLatestWrittenBytes();
        if (frame == received || frame.length < 4 || frame[0] != 'H' || frame[1] != 'E') {
            return false;
        }
        received = frame;
        String command = new String(frame, 2, 2, StandardCharsets.US_ASCII);
        byte[] reply;
        switch (command) {
            case "SI":
                configuration = Arrays.copyOfRange(frame, 5, 5 + (frame[4] & 0xFF));
                reply = new byte[]{'H', 'E', 'R', 'e'};
                break;
            case "GI":
                reply = new byte[5 + configuration.length + versions.length];
                System.arraycopy(new byte[]{'H', 'E', 'G', 'I', (byte) (configuration.length + versions.length)}, 0, reply, 0, 5);
                System.arraycopy(configuration, 0, reply, 5, configuration.length);
                System.arraycopy(versions, 0, reply, 5 + configuration.length, versions.length);
                break;
            case "TM":
                reply = new byte[]{'H', 'E', 'T', 'M', testResult[0], testResult[1], testResult[2], testResult[3]};
                break;
            default:
                return false;
        }
        notify.setValue(reply);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify, reply);
        settle();
        return true;
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    /** Hands the module's iBeacon (major = id2) to the range notifiers the app added. */
    public static void rangeBeacon(int id2) {
        Beacon beacon = new Beacon.Builder().setId1("e2c56db5-dffb-48d2-b060-d0f5a71096e0")
                .setId2(String.valueOf(id2)).setId3("1").setRssi(-60).setTxPower(-59).build();
        for (org.altbeacon.beacon.RangeNotifier notifier
                : BeaconManager.getInstanceForApplication(AppTestSupport.app()).getRangingNotifiers()) {
            notifier.didRangeBeaconsInRegion(Collections.singletonList(beacon), new Region("h_elv_region", null, null, null));
        }
    }

    /** Runs the main looper past the library's connection delays. */
    public static void settle() {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(400));
        }
    }
}
