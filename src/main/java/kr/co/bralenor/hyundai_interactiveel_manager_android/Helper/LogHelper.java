/*
 * Writes debug-level messages to the Android log under one fixed tag, and only in builds where
 * BuildConfig.DEBUG is true.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Helper;

import android.util.Log;

import kr.co.bralenor.hyundai_interactiveel_manager_android.BuildConfig;

/**
 * 로그 도움 클래스
 */
public class LogHelper {

    public static void showLogMessage(String message) {
        if (BuildConfig.DEBUG) {
            Log.d(LOG_TAG, message);
        }
    }

    private static final String LOG_TAG = "InteractiveEL_Manager";
}
