/*
 * Collects app-wide constants: BLE scan timing and filters, the module's service and
 * characteristic UUIDs, the two-byte maker and command codes used in packet headers, module field
 * values, HTTP status codes, intent actions, notification identifiers and error code strings.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Common;

public class Const {

    public static final int DEFAULT_RSSI = -90;
    /**
     * 7 * 1000 = 7000 ms between scan restarts.
     */
    public static final int BLE_RE_SCAN_DELAY_MS = 7 * 1000;

    public static final String H_ELV_MODULE_ADV_UUID_LAYOUT = "s:0-1=0001";
    /**
     * These three UUIDs share every part except the second hex group of the first block, and
     * NormalBleManager requires all of them.
     */
    public static final String H_ELV_MODULE_SERVICE_UUID = "6E400001-B5A3-F393-E0A9-E50E24DCCA9E";
    public static final String H_ELV_MODULE_WRITE_CHAR_UUID = "6E400002-B5A3-F393-E0A9-E50E24DCCA9E";
    public static final String H_ELV_MODULE_NOTIFY_CHAR_UUID ="6E400003-B5A3-F393-E0A9-E50E24DCCA9E";
    public static final String H_ELV_MODULE_ADV_FIRST_NAME = "H_Elv_";

    public static final String IBEACON_LAYOUT = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24";

    /**
     * Each code is two ASCII characters packed big-endian, matching bytes 0 to 3 of a packet; for
     * example, 'G' (0x47) and 'I' (0x49) give 0x4749.
     */
    public static final int MAKER_CODE_H_ELV = 0x4845;  // HE
    public static final int CMD_READ_INFO = 0x4749;     // GI
    public static final int CMD_WRITE_INFO = 0x5349;    // SI
    public static final int CMD_RESULT = 0x5265;        // Re (result)
    public static final int CMD_TEST_INFO = 0x544D;     // TM (test mode)
    public static final int CMD_ELV_ID = 0x4549;        // EI

    /**
     * The type constants are declared as byte, to match one-byte fields in the module data.
     */
    public static final byte FLOOR_TYPE_NOT_ACCESS = 0;
    public static final byte FLOOR_TYPE_ACCESS = 1;

    public static final byte CONTROL_TYPE_CONTROL_PANEL = 0;
    public static final byte CONTROL_TYPE_GROUP_CONTROL = 1;

    public static final int HTTP_STATUS_CODE_REQ_DATA_ERROR = 400;
    public static final int HTTP_STATUS_CODE_AUTH_TOKEN_ERROR = 401;
    public static final int HTTP_STATUS_CODE_SERVER_ERROR = 500;

    public static final byte CALL_TYPE_RELAY = 0;
    public static final byte CALL_TYPE_CAN = 1;

    public static final int MAX_ABSOLUTE_FLOOR = 62;

    public static final String GATE_MANAGER = "관리자";

    public static final String ACTION_BLE_PASS_RESTART_BY_CRASH = "kr.co.bralenor.action.restart_by_crash";

    // Notification Channels
    public static final String NOTI_CHANNEL_ID_ELEVATOR_SETTING = "elevator_setting";

    public static final int NOTI_ID_ELEVATOR_CALL = 18;

    public static final String ACTION_RUN_MANAGER_APP = "kr.co.bralenor.hyundai_interactiveel.action.run.manager.app";
    public static final String ACTION_STOP_MANAGER_APP = "kr.co.bralenor.hyundai_interactiveel.action.stop.manager.app";

    public static final String E00 = "E00";
    public static final String E01 = "E01";
    public static final String E02 = "E02";
    public static final String E03 = "E03";
    public static final String E04 = "E04";
}
