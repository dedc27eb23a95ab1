/*
 * Holds one floor entry (absolute number, display name and selected flag) and converts it to and
 * from a JSONObject with the same three keys. SettingInfo builds and parses its floor list through
 * these two conversions.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Project Floor Class
 * JSON Data 변환 지원
 */
public class Floor implements Serializable {
    public Floor() {
    }

    public Floor(int absoluteFloor, String floorName) {
        this.absoluteFloor = absoluteFloor;
        this.floorName = floorName;
    }

    /**
     * Keys are read in order, and the first missing or mistyped key ends the reads. Later fields
     * keep their defaults (0, "", false), and the error is only printed, never thrown. For
     * example, JSON without isSelectFloor still sets the number and name.
     */
    public Floor(JSONObject json) {
        try {
            absoluteFloor = json.getInt("absoluteFloor");
            floorName = json.getString("floorName");
            isSelectFloor = json.getBoolean("isSelectFloor");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null rather than a partial object if any put fails; SettingInfo leaves such floors
     * out of its array.
     */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();

        try {
            json.put("absoluteFloor", getAbsoluteFloor());
            json.put("floorName", getFloorName());
            json.put("isSelectFloor", isSelectFloor());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return json;
    }

    // 절대 층수
    private int absoluteFloor = 0;
    // 층수 명칭
    private String floorName = "";
    // 해당 층 선택 여부
    private boolean isSelectFloor = false;

    public int getAbsoluteFloor() {
        return absoluteFloor;
    }

    public void setAbsoluteFloor(int absoluteFloor) {
        this.absoluteFloor = absoluteFloor;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public boolean isSelectFloor() {
        return isSelectFloor;
    }

    public void setSelectFloor(boolean selectFloor) {
        isSelectFloor = selectFloor;
    }
}
