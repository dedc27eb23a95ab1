/*
 * Reads and writes the app's persistent settings in one private SharedPreferences file: an int for
 * the RSSI criterion, JSON text for the saved SettingInfo list and for the last input, and a token
 * string that is only read here. Writes use apply, so they land in memory at once and reach disk
 * in the background. A get method that meets unparseable JSON prints the stack trace and falls
 * back to what was decoded so far or to null.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import kr.co.bralenor.hyundai_interactiveel_manager_android.Model.SettingInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App settings kept in SharedPreferences: the RSSI criterion, the saved setting list, the last
 * input of the setting screen and the authorization token.
 */
public class PrefManager {
    private static final String PREF_NAME = "hyundai_interactiveel_manager";
    private static final String KEY_CRITERIA_RSSI = "criteriaRssi";
    private static final String KEY_SETTING_INFO_LIST = "settingInfoList";
    private static final String KEY_LAST_INPUT_DATA = "lastInputData";
    private static final String KEY_AUTHORIZATION = "authorization";

    private static PrefManager instance;

    private final Context context;
    private final SharedPreferences preferences;

    private PrefManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application.
     */
    public static synchronized PrefManager getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        // A different application context replaces the cached instance, while the same one reuses
        // it, so callers share one SharedPreferences handle.
        if (instance == null || instance.context != applicationContext) {
            instance = new PrefManager(applicationContext);
        }
        return instance;
    }

    /**
     * 0 when nothing is stored: the dial's neutral point, which gives the scan limit
     * Const.DEFAULT_RSSI.
     */
    public int getCriteriaRssi() {
        return preferences.getInt(KEY_CRITERIA_RSSI, 0);
    }

    public void setCriteriaRssi(int criteriaRssi) {
        preferences.edit().putInt(KEY_CRITERIA_RSSI, criteriaRssi).apply();
    }

    public ArrayList<SettingInfo> getSettingInfoList() {
        ArrayList<SettingInfo> settingInfoList = new ArrayList<>();
        try {
            // A missing key reads as the empty array, giving an empty list. A bad entry midway
            // stops the loop and keeps the entries before it.
            JSONArray jsonArray = new JSONArray(preferences.getString(KEY_SETTING_INFO_LIST, "[]"));
            for (int i = 0; i < jsonArray.length(); i++) {
                settingInfoList.add(new SettingInfo(jsonArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return settingInfoList;
    }

    public void setSettingInfoList(ArrayList<SettingInfo> settingInfoList) {
        JSONArray jsonArray = new JSONArray();
        for (SettingInfo settingInfo : settingInfoList) {
            JSONObject json = settingInfo.toJSONObject();
            // Entries whose toJSONObject returns null are skipped, so the stored list can be
            // shorter than the one passed in.
            if (json != null) {
                jsonArray.put(json);
            }
        }
        preferences.edit().putString(KEY_SETTING_INFO_LIST, jsonArray.toString()).apply();
    }

    public SettingInfo getLastInputData() {
        String value = preferences.getString(KEY_LAST_INPUT_DATA, null);
        if (value == null) {
            return null;
        }
        try {
            return new SettingInfo(new JSONObject(value));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setLastInputData(SettingInfo settingInfo) {
        JSONObject json = settingInfo.toJSONObject();
        // A null JSON object stores null, and putString with null removes the key, so the next
        // getLastInputData returns null.
        preferences.edit().putString(KEY_LAST_INPUT_DATA, json == null ? null : json.toString()).apply();
    }

    public String getAuthorization() {
        return preferences.getString(KEY_AUTHORIZATION, null);
    }
}
