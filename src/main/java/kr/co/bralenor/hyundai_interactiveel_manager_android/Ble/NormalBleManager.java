/*
 * Connects to a BLE module that offers one service with a write and a notify characteristic. It
 * sends one command chosen by the mode given at construction, decodes the module's notified reply
 * and then disconnects. After the service check passes, initialize registers the notification
 * handler, then queues an MTU request and the enabling of notifications as one atomic queue. Only
 * once notifications are enabled does onReady write the four-byte command, followed by a payload
 * in write mode. Each reply starts with a two-byte maker code and a two-byte command. A matching
 * reply goes to the listener once, after which the listener is cleared and a disconnect is queued.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kr.co.bralenor.hyundai_interactiveel_manager_android.Common.Const;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Helper.LogHelper;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.RequestQueue;
import no.nordicsemi.android.ble.data.Data;

/**
 * The mode is fixed per instance because no setter is shown, so sending a different command needs
 * a new manager.
 */
public class NormalBleManager extends BleManager {
    /**
     * These values select the command that onReady sends; any other value makes onReady disconnect
     * without writing anything.
     */
    public static final int MODE_READ_INFO = 0;
    public static final int MODE_WRITE_INFO = 1;
    public static final int MODE_TEST_HW = 2;

    private int mode;

    /**
     * Payload for MODE_WRITE_INFO, read only when the connection becomes ready, so setData must be
     * called before that point to take effect.
     */
    private byte[] data;

    /**
     * At most one of these callbacks fires per listener assignment, because the notification
     * handler sets the listener to null right after calling it.
     */
    public interface NormalBleManagerListener {
        void onReceived(Context context);

        /**
         * Type, floor and version arguments are sign-extended bytes, so a byte above 127 arrives
         * negative; the floor list and barcode label are already decoded strings.
         */
        void onReadModeReceived(String pcbBarcodeLabel, int controlType, int callType, int floorType, int installFloor, List<String> floors,
                                int icuIntVer, int icuFloatVer, int hMomIntVer, int hMomFloatVer, int hMicomIntVer, int hMicomFloatVer);

        void onTestModeReceived(int callType, int canCheck, int upHallCallRelayCheck, int downHallCallRelayCheck);
    }

    public NormalBleManager(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    /**
     * Every library log line still goes through the default handling and is also echoed to
     * LogHelper.
     */
    @Override
    public void log(int priority, @NonNull String message) {
        super.log(priority, message);
        LogHelper.showLogMessage("Nordic Ble Manager Message : " + message);
    }

    private NormalBleManagerGattCallback normalBleManagerGattCallback;
    @NonNull
    @Override
    protected BleManagerGattCallback getGattCallback() {
        // One callback instance is created lazily and reused, so its characteristic fields carry
        // over between connections until onDeviceDisconnected clears them.
        if (normalBleManagerGattCallback == null) {
            normalBleManagerGattCallback = new NormalBleManagerGattCallback();
        }
        return normalBleManagerGattCallback;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    private class NormalBleManagerGattCallback extends BleManagerGattCallback {
        /**
         * All three UUIDs must resolve on the device, or isRequiredServiceSupported returns false
         * and the connection is rejected.
         */
        private final UUID SERVICE_UUID = UUID.fromString(Const.H_ELV_MODULE_SERVICE_UUID);
        private final UUID WRITE_CHAR_UUID = UUID.fromString(Const.H_ELV_MODULE_WRITE_CHAR_UUID);
        private final UUID NOTIFY_CHAR_UUID = UUID.fromString(Const.H_ELV_MODULE_NOTIFY_CHAR_UUID);

        private BluetoothGattCharacteristic writeCharacteristic;
        private BluetoothGattCharacteristic notifyCharacteristic;

        @Override
        protected boolean isRequiredServiceSupported(@NonNull BluetoothGatt gatt) {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            if (service != null) {
                writeCharacteristic = service.getCharacteristic(WRITE_CHAR_UUID);
                notifyCharacteristic = service.getCharacteristic(NOTIFY_CHAR_UUID);
            }

            boolean writeRequest = false;
            if (writeCharacteristic != null) {
                final int rxProperties = writeCharacteristic.getProperties();
                writeRequest = (rxProperties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0;
                // Write-with-response, matching the PROPERTY_WRITE bit checked just above.
                writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            }

            boolean notification = false;
            if (notifyCharacteristic != null) {
                final int rxProperties = notifyCharacteristic.getProperties();
                notification = (rxProperties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
            }

            return writeCharacteristic != null
                    && notifyCharacteristic != null
                    && writeRequest && notification;
        }

        @Override
        protected void initialize() {
            if (notifyCharacteristic != null) {
                setNotificationCallback(notifyCharacteristic)
                        .with(this::onDataReceived);
                RequestQueue requestQueue = beginAtomicRequestQueue();
                // An MTU of 247 allows 244-byte writes; both the success and failure handlers are
                // empty, so the negotiated value is never used.
                requestQueue.add(requestMtu(247).with((device, mtu) -> {

                })
                .fail((device, status) -> {

                }));
                // onReady is chained to the completion of notification enabling, so the command is
                // only sent once replies can be received.
                requestQueue.add(enableNotifications(this.notifyCharacteristic))
                        .done(device -> {
                            onReady();
                        })
                        .enqueue();
            }
        }

        @Override
        protected void onDeviceDisconnected() {
            writeCharacteristic = null;
            notifyCharacteristic = null;
        }

        private void onReady() {
            // Each command begins with four ASCII bytes: the first two equal MAKER_CODE_H_ELV and
            // the last two match a command code in Const.
            switch (mode) {
                case MODE_READ_INFO:
                    byte[] data = new byte[] {'H', 'E', 'G', 'I'};
                    sendData(data);
                    break;

                case MODE_WRITE_INFO:
                    // With no payload nothing is written and the link is closed, so no listener
                    // callback fires.
                    if (NormalBleManager.this.data == null || NormalBleManager.this.data.length == 0) {
                        disconnect().enqueue();
                        return;
                    }
                    // The frame is a 4-byte header, one length byte, then the payload; for
                    // example, a 3-byte payload gives an 8-byte frame with byte 4 equal to 3.
                    byte[] writeData = new byte[4 + 1 + NormalBleManager.this.data.length];
                    writeData[0] = 'H';
                    writeData[1] = 'E';
                    writeData[2] = 'S';
                    writeData[3] = 'I';
                    writeData[4] = (byte)(NormalBleManager.this.data.length & 0xFF);
                    System.arraycopy(NormalBleManager.this.data, 0, writeData, 5, NormalBleManager.this.data.length);
                    sendData(writeData);
                    break;

                case MODE_TEST_HW:
                    byte[] testHwData = new byte[] {'H', 'E', 'T', 'M'};
                    sendData(testHwData);
                    break;

                default:
                    disconnect().enqueue();
                    break;
            }
        }

        /**
         * Completion is not reported, because the done handler is empty; success is only seen
         * through the reply notification.
         */
        private void sendData(byte[] data) {
            if (writeCharacteristic != null) {
                writeCharacteristic(this.writeCharacteristic, data)
                        .done(device -> {

                        })
                        .enqueue();
            }
        }

        /**
         * Packets shorter than 4 bytes, with another maker code, or with an unknown command are
         * dropped without disconnecting, and the link stays open for a later packet.
         */
        private void onDataReceived(BluetoothDevice device, Data data) {
            byte[] receivedData = data.getValue();
            if (receivedData == null || receivedData.length < 4) {
                return;
            }
            // Both fields are big-endian; for example, the bytes 'H','E' give 0x48 << 8 | 0x45 =
            // 0x4845.
            int makerCode = (receivedData[0] & 0xFF) << 8 | receivedData[1] & 0xFF;
            int cmd = (receivedData[2] & 0xFF) << 8 | receivedData[3] & 0xFF;
            if (makerCode != Const.MAKER_CODE_H_ELV) {
                return;
            }
            
            if (cmd == Const.CMD_RESULT) {
                if (listener != null) {
                    listener.onReceived(getContext());
                    listener = null;
                }
                disconnect().enqueue();
            } else if (cmd == Const.CMD_TEST_INFO) {
                // The test reply carries four unsigned status bytes at indexes 4 to 7, so it needs
                // at least 8 bytes.
                if (receivedData.length < 8) {
                    return;
                }
                int callType = receivedData[4] & 0xFF;
                int canCheck = receivedData[5] & 0xFF;
                int upHallCallRelayCheck = receivedData[6] & 0xFF;
                int downHallCallRelayCheck = receivedData[7] & 0xFF;
                if (listener != null) {
                    listener.onTestModeReceived(callType, canCheck, upHallCallRelayCheck, downHallCallRelayCheck);
                    listener = null;
                }
                disconnect().enqueue();
            } else if (cmd == Const.CMD_READ_INFO) {
                // A read reply has the header, a count byte at index 4, then that many info bytes.
                if (receivedData.length < 5) {
                    return;
                }
                int infoByteCount = receivedData[4] & 0xFF;
                // The count must be at least 1 and fit in the packet; for example, a 20-byte
                // packet allows a count of up to 15.
                if (infoByteCount < 1 || infoByteCount > receivedData.length - 5) {
                    return;
                }
                byte[] infoByteArray = new byte[infoByteCount];
                System.arraycopy(receivedData, 5, infoByteArray, 0, infoByteCount);

                // 0번째 byte는 바코드 문자열 길이.
                int pcbBarcodeLabelLen = infoByteArray[0] & 0xFF;
                // The minimum size is the length byte, the label, four type bytes and the
                // floor-count byte.
                if (infoByteArray.length < 1 + pcbBarcodeLabelLen + 4 + 1) {
                    return;
                }
                byte[] pcbBarcodeLabelBytes = new byte[pcbBarcodeLabelLen];
                System.arraycopy(infoByteArray, 1, pcbBarcodeLabelBytes, 0, pcbBarcodeLabelLen);
                // The label uses the platform default charset, whereas floor names below are
                // decoded as US-ASCII.
                String pcbBarcodeLabel = new String(pcbBarcodeLabelBytes);

                int controlType = infoByteArray[1 + pcbBarcodeLabelLen + 0];
                int callType = infoByteArray[1 + pcbBarcodeLabelLen + 1];
                int floorType = infoByteArray[1 + pcbBarcodeLabelLen + 2];
                int installFloor = infoByteArray[1 + pcbBarcodeLabelLen + 3];
                int floorNumCount = infoByteArray[1 + pcbBarcodeLabelLen + 4] & 0xFF;
                // Each floor takes exactly three bytes, so the size check grows by three times the
                // floor count.
                if (infoByteArray.length < 1 + pcbBarcodeLabelLen + 4 + 1 + (floorNumCount * 3)) {
                    return;
                }
                byte[] floorNumBytes = new byte[floorNumCount * 3];
                System.arraycopy(infoByteArray, 1 + pcbBarcodeLabelLen + 4 + 1, floorNumBytes, 0, floorNumCount * 3);
                List<String> floors = new ArrayList<>();
                for (int i = 0; i < floorNumCount; i++) {
                    byte[] floorNumByte = new byte[3];
                    System.arraycopy(floorNumBytes, i * 3, floorNumByte, 0, 3);
                    // Spaces are removed, so a padded name such as " B1" becomes "B1".
                    String floorNum = new String(floorNumByte, StandardCharsets.US_ASCII).replace(" ", "");
                    floors.add(floorNum);
                }

                // 펌웨어 버전 정보가 없으면 종료.
                int offset = 1 + pcbBarcodeLabelLen + 4 + 1 + (floorNumCount * 3);
                // For example, a 5-byte label and 2 floors give offset 1+5+4+1+6 = 17, so at least
                // 23 info bytes are required.
                if (infoByteArray.length < offset + 6) {
                    return;
                }
                int icuIntVer = infoByteArray[offset];
                int icuFloatVer = infoByteArray[offset + 1];

                int hMomIntVer = infoByteArray[offset + 2];
                int hMomFloatVer = infoByteArray[offset + 3];

                int hMicomIntVer = infoByteArray[offset + 4];
                int hMicomFloatVer = infoByteArray[offset + 5];

                if (listener != null) {
                    listener.onReadModeReceived(pcbBarcodeLabel, controlType, callType, floorType, installFloor,
                            floors, icuIntVer, icuFloatVer, hMomIntVer, hMomFloatVer, hMicomIntVer, hMicomFloatVer);
                    listener = null;
                }
                disconnect().enqueue();
            }
        }
    }

    /**
     * This listener is shared with the inner callback and cleared after each delivery, so it must
     * be set again before the next connection.
     */
    private NormalBleManagerListener listener;
    public void setListener(NormalBleManagerListener listener) {
        this.listener = listener;
    }
}
