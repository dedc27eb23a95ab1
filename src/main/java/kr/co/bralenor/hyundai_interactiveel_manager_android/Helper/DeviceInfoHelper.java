package kr.co.bralenor.hyundai_interactiveel_manager_android.Helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import github.nisrulz.easydeviceinfo.base.EasyDeviceMod;
import github.nisrulz.easydeviceinfo.base.EasyIdMod;
import github.nisrulz.easydeviceinfo.base.EasySimMod;
import github.nisrulz.easydeviceinfo.common.EasyDeviceInfo;

/**
 * 기기 정보 도움 클래스
 */
public class DeviceInfoHelper {
    /**
     * 인식되지 않는 값에 대한 처리
     *
     * @param message 사용자가 지정한 메시지
     */
    public static void setNotFoundVal(String message) {
        // EasyDeviceInfo holds this placeholder in one static setting, so it applies to every
        // later lookup made through this helper.
        EasyDeviceInfo.setNotFoundVal(message);
    }

    /**
     * 전화번호 가져오기
     * (국가 번호 변환)
     *
     * @param mContext
     * @return
     */
    public static String getPhoneNumber(Context mContext) {
        EasyDeviceMod easyDeviceMod = new EasyDeviceMod(mContext);
        // Hyphens are removed before the prefix check, so a number written as "+82-10-..." still
        // matches.
        String number = easyDeviceMod.getPhoneNo().replace("-", "");

        if (number.startsWith("+82")) {
            // The Korean country code becomes the domestic leading 0. For example, "+821012345678"
            // becomes "01012345678".
            number = number.replace("+82", "0");
        }

        return number;
    }

    /**
     * 이메일 주소 가져오기
     *
     * @param mContext
     * @return
     */
    public static String getEmail(Context mContext) {
        EasyIdMod easyIdMod = new EasyIdMod(mContext);
        String[] emailIds = easyIdMod.getAccounts();

        // Only the first account is returned. An empty string stands for a null or empty account
        // list.
        return (emailIds != null && emailIds.length > 0) ? emailIds[0] : "";
    }

    /**
     * 유심 번호 가져오기
     *
     * @param mContext
     * @return
     */
    public static String getIMSI(Context mContext) {
        EasySimMod easySimMod = new EasySimMod(mContext);

        return easySimMod.getIMSI();
    }

    /**
     * sim code 가져오기
     *
     * @param mContext
     * @return
     */
    public static String getSIMSerial(Context mContext) {
        EasySimMod easySimMod = new EasySimMod(mContext);

        return easySimMod.getSIMSerial();
    }

    /**
     * IMEI number 가져오기
     *
     * @param mContext
     * @return
     */
    public static String getIMEINumber(Context mContext) {
        TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        String imei = "";
        try {
            // Reading the device ID needs the phone-state permission. Without it a
            // SecurityException is caught and "" is returned.
            imei = (telManager.getDeviceId() != null) ? telManager.getDeviceId() : "";
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        return imei;
    }

    /**
     * 어플리케이션 버전 명 가져오기
     *
     * @param mContext
     * @return
     */
    public static String getApplicationVersionName(Context mContext) {
        String version = "";

        try {
            // Flag 0 asks for no extra package details, since only versionName is needed.
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            version = pi.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Stays "" when this app's own package cannot be found.
        return version;
    }
}
