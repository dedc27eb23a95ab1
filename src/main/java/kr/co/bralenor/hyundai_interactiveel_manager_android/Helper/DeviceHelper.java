package kr.co.bralenor.hyundai_interactiveel_manager_android.Helper;

import android.content.Context;
import android.os.Vibrator;

/**
 * 디바이스 알림 도움 클래스
 */
public class DeviceHelper {
    /**
     * 기기 진동 기능
     * @param mContext
     */
    public static void actionVibrate(Context mContext) {
        // 1. 기기 진동 서비스 가져오기
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);

        // getSystemService can return null on a device without a vibrator service, so the call is
        // skipped instead of failing.
        if (vibrator != null) {
            // 2. 진동 실행
            vibrator.vibrate(100);
        }
    }

    /**
     * 기기 패턴 진동 기능
     * @param mContext
     */
    public static void actionPatternVibrate(Context mContext) {
        // 1. 기기 진동 서비스 가져오기
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);

        // The pattern alternates wait and vibrate times in milliseconds: wait 100, vibrate 200,
        // wait 100, vibrate 300. Repeat index -1 plays it once, about 700 ms in all.
        if (vibrator != null) {
            // 2. 패턴 설정
            long[] pattern = {100, 200, 100, 300};

            // 3. 패턴 진동 실행
            vibrator.vibrate(pattern, -1);
        }
    }
}
