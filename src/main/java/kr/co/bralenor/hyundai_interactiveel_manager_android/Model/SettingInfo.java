/*
 * Models one saved setup: a name, a project ID, control-type and call-type flags, the lowest and
 * top floor strings, a list of Floor entries, install flags and an install floor string. It
 * converts to and from a flat JSONObject in which floorList is stored as a string that holds a
 * JSON array, not as a nested array. setFloorListToString and getFloorListToArrayList do that
 * encoding and decoding through Floor's own JSON methods. toJSONObject and the JSON constructor
 * use the same ten keys.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingInfo implements Serializable {
    public SettingInfo() {
    }

    /**
     * floorList is kept as the same reference that was passed in, so later changes to the caller's
     * list show up here too.
     */
    public SettingInfo(String settingName, String projectID, boolean isControlTypeControlPanel, boolean isCallTypeRelay, String lowestFloor, String topFloor, ArrayList<Floor> floorList, boolean isInstallInElevator, boolean isAccessFloor, String installFloor) {
        this.settingName = settingName;
        this.projectID = projectID;
        this.isControlTypeControlPanel = isControlTypeControlPanel;
        this.isCallTypeRelay = isCallTypeRelay;
        this.lowestFloor = lowestFloor;
        this.topFloor = topFloor;
        this.floorList = floorList;
        this.isInstallInElevator = isInstallInElevator;
        this.isAccessFloor = isAccessFloor;
        this.installFloor = installFloor;
    }

    /**
     * Keys are read in this order, and the first missing or mistyped key ends parsing. That field
     * and every later one keep their defaults. For example, if only installFloor is absent, all
     * other fields are set; if projectID is absent, only settingName is set.
     */
    public SettingInfo(JSONObject json) {
        try {
            settingName = json.getString("settingName");
            projectID = json.getString("projectID");
            isControlTypeControlPanel = json.getBoolean("isControlTypeControlPanel");
            isCallTypeRelay = json.getBoolean("isCallTypeRelay");
            lowestFloor = json.getString("lowestFloor");
            topFloor = json.getString("topFloor");
            // toJSONObject writes the list as a string, so it is read back with getString and
            // parsed a second time.
            floorList = getFloorListToArrayList(json.getString("floorList"));
            isInstallInElevator = json.getBoolean("isInstallInElevator");
            isAccessFloor = json.getBoolean("isAccessFloor");
            installFloor = json.getString("installFloor");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if any put throws, so callers must check the result before using it.
     */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();

        try {
            json.put("settingName", getSettingName());
            json.put("projectID", getProjectID());
            json.put("isControlTypeControlPanel", isControlTypeControlPanel());
            json.put("isCallTypeRelay", isCallTypeRelay());
            json.put("lowestFloor", getLowestFloor());
            json.put("topFloor", getTopFloor());
            // floorList must not be null here, because setFloorListToString calls size() on it;
            // floors whose own conversion returned null are dropped.
            json.put("floorList", setFloorListToString(getFloorList()));
            json.put("isInstallInElevator", isInstallInElevator());
            json.put("isAccessFloor", isAccessFloor());
            json.put("installFloor", getInstallFloor());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return json;
    }

    /**
     * Serializes each floor in list order; an empty list yields the string "[]".
     */
    private String setFloorListToString(ArrayList<Floor> value) {
        JSONArray jsonArrFloorList = new JSONArray();

        for (int i = 0; i < value.size(); i++) {
            Floor itemFloor = value.get(i);
            JSONObject jsonObjFloorList = itemFloor.toJSONObject();

            if (jsonObjFloorList != null) {
                jsonArrFloorList.put(jsonObjFloorList);
            }
        }

        return jsonArrFloorList.toString();
    }

    /**
     * Never returns null. If the string does not parse, the list is empty. If an element is not an
     * object, the loop stops there and the floors read up to that point are returned.
     */
    private ArrayList<Floor> getFloorListToArrayList(String strJsonArrayFloorList) {
        ArrayList<Floor> floorList = new ArrayList<>();

        try {
            JSONArray jsonArrFloorList = new JSONArray(strJsonArrayFloorList);

            for (int i = 0; i < jsonArrFloorList.length(); i++) {
                JSONObject jsonObj = jsonArrFloorList.getJSONObject(i);
                Floor itemFloor = new Floor(jsonObj);
                floorList.add(itemFloor);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return floorList;
    }


    // 설정 명칭
    private String settingName = "";
    // Project ID
    private String projectID = "";
    // 제어 타입 선택 [true : Control panel, false : Floor board]
    private boolean isControlTypeControlPanel = true;
    // 호출 타입 선택 [true : Relay, false : Button]
    private boolean isCallTypeRelay = true;
    // 최하 층
    private String lowestFloor = "";
    // 최상 층
    private String topFloor = "";
    // Project Floor 설정 목록
    private ArrayList<Floor> floorList = new ArrayList<Floor>();
    // 엘리베이터에 설치 여부
    private boolean isInstallInElevator = false;
    // 출입 가능 층 [true : 특정 층만 설정, false : 모든 층 가능]
    private boolean isAccessFloor = false;
    // 출입 가능 층들 [ex) "1,2,3, -1(B1), -2(B2)" 층 간 쉼표 추가 필요 ]
    private String installFloor = "";


    public String getSettingName() {
        return settingName;
    }

    public void setSettingName(String settingName) {
        this.settingName = settingName;
    }

    public String getProjectID() {
        return projectID;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public boolean isControlTypeControlPanel() {
        return isControlTypeControlPanel;
    }

    public void setControlTypeControlPanel(boolean controlTypeControlPanel) {
        isControlTypeControlPanel = controlTypeControlPanel;
    }

    public boolean isCallTypeRelay() {
        return isCallTypeRelay;
    }

    public void setCallTypeRelay(boolean callTypeRelay) {
        isCallTypeRelay = callTypeRelay;
    }

    public String getLowestFloor() {
        return lowestFloor;
    }

    public void setLowestFloor(String lowestFloor) {
        this.lowestFloor = lowestFloor;
    }

    public String getTopFloor() {
        return topFloor;
    }

    public void setTopFloor(String topFloor) {
        this.topFloor = topFloor;
    }

    /**
     * Returns the internal list itself, so adding or removing floors through it changes this
     * object directly.
     */
    public ArrayList<Floor> getFloorList() {
        return floorList;
    }

    /**
     * Passing null here makes a later toJSONObject fail when it serializes the floor list.
     */
    public void setFloorList(ArrayList<Floor> floorList) {
        this.floorList = floorList;
    }

    public boolean isInstallInElevator() {
        return isInstallInElevator;
    }

    public void setInstallInElevator(boolean installInElevator) {
        isInstallInElevator = installInElevator;
    }

    public boolean isAccessFloor() {
        return isAccessFloor;
    }

    public void setAccessFloor(boolean accessFloor) {
        isAccessFloor = accessFloor;
    }

    public String getInstallFloor() {
        return installFloor;
    }

    public void setInstallFloor(String installFloor) {
        this.installFloor = installFloor;
    }
}
