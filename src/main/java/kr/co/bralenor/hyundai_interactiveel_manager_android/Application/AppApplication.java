/*
 * After the BLE base class's onCreate, passes an empty string to DeviceInfoHelper.setNotFoundVal
 * and keeps the PrefManager instance obtained from the application context.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Application;

import kr.co.bralenor.hyundai_interactiveel_manager_android.Ble.BleApplication;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Helper.DeviceInfoHelper;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Preferences.PrefManager;

public class AppApplication extends BleApplication {
    private PrefManager prefManager;

    @Override
    public void onCreate() {
        super.onCreate();
        DeviceInfoHelper.setNotFoundVal("");
        prefManager = PrefManager.getInstance(getApplicationContext());
    }
}
