/*
 * Runs the settings screen where a user enters a project ID, picks control and call types, and
 * gives a lowest and top floor. Pressing OK turns that range into an editable floor list, and the
 * user picks one floor as the install floor or marks the device as installed in the elevator.
 * mFloorList is shared with the RecyclerView adapter. The text of mTextViewSelectFloor also serves
 * as the install-floor state that Save and Send check. Settings can be saved or loaded through
 * popup activities, which report back in onActivityResult and are stored through PrefManager, or
 * sent over Bluetooth through the Application object. The current inputs are written back to
 * preferences in onDestroy and restored in onCreateView.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kr.co.bralenor.hyundai_interactiveel_manager_android.Application.AppApplication;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Ble.BleApplication;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Common.Const;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Model.Floor;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Model.SettingInfo;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Popup.AddFloorPopupActivity;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Popup.DeleteFloorPopupActivity;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Popup.EditFloorPopupActivity;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Popup.LoadSettingInfoPopupActivity;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Popup.SaveSettingInfoPopupActivity;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Preferences.PrefManager;
import kr.co.bralenor.hyundai_interactiveel_manager_android.R;

public class SettingModeFragment extends Fragment {

    private static final String TAG = SettingModeFragment.class.getSimpleName();

    /**
     * Request codes for the popups started from this fragment. onActivityResult uses them to tell
     * the results apart, so each must stay distinct.
     */
    private static final int EDIT_REQUEST_CODE = 1;
    private static final int DELETE_REQUEST_CODE = 2;
    private static final int ADD_REQUEST_CODE = 3;
    private static final int SAVE_SETTING_INFO_REQUEST_CODE = 4;
    private static final int LOAD_SETTING_INFO_REQUEST_CODE = 5;

    @BindView(R.id.linearLayoutParent)
    LinearLayout mLinearLayoutParent;

    @BindView(R.id.linearLayoutUI)
    LinearLayout mLinearLayoutUI;

    @BindView(R.id.editTextProjectID)
    EditText mEditTextProjectID;

    @BindView(R.id.checkBoxControl)
    CheckBox mCheckBoxControl;

    @BindView(R.id.checkBoxGroupControl)
    CheckBox mCheckBoxGroupControl;

    @BindView(R.id.checkBoxContact)
    CheckBox mCheckBoxContact;

    @BindView(R.id.checkBoxCAN)
    CheckBox mCheckBoxCAN;

    @BindView(R.id.editTextLowestFloor)
    EditText mEditTextLowestFloor;

    @BindView(R.id.editTextTopFloor)
    EditText mEditTextTopFloor;

    @BindView(R.id.recyclerViwFloorMap)
    RecyclerView mRecyclerViewFloorMap;

    @BindView(R.id.checkBoxInElevator)
    CheckBox mCheckBoxInElevator;

    @BindView(R.id.checkBoxAccessFloor)
    CheckBox mCheckBoxAccessFloor;

    @BindView(R.id.textViewSelectFloor)
    TextView mTextViewSelectFloor;

    @BindView(R.id.buttonOK)
    Button mButtonOK;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.textViewSend)
    TextView mTextViewSend;

    @BindView(R.id.textViewStop)
    TextView mTextViewStop;

    /**
     * Set in onCreate, so it is ready before onCreateView restores the last input and before
     * onResume loads the saved list.
     */
    private PrefManager mPrefManager;

    private RecyclerFloorListAdapter mRecyclerFloorListAdapter;

    /**
     * Kept with the top floor at index 0, so index 0 has the highest absolute number and the last
     * index has 1. The adapter reads this field on every call, so restore and load can replace the
     * reference itself.
     */
    private ArrayList<Floor> mFloorList = new ArrayList<>();

    /**
     * Reloaded from preferences on each onResume. A save result appends to this copy, and then the
     * whole list is written back.
     */
    private ArrayList<SettingInfo> mSettingInfoList = new ArrayList<>();

    @OnClick(R.id.buttonOK)
    void onClickOK(){
        // Reads the floor range and rebuilds mFloorList from it. A range that is empty,
        // unparsable, not ascending or too tall is refused with a toast.
        String lowestFloorText = mEditTextLowestFloor.getText().toString();
        String topFloorText = mEditTextTopFloor.getText().toString();

        int totalFloorCount = 0;

        if(lowestFloorText.isEmpty()){
            Toast.makeText(getContext(),getString(R.string.setting_mode_text_enter_lowest_floor), Toast.LENGTH_SHORT).show();
            mEditTextLowestFloor.requestFocus();
            return;
        }

        if(topFloorText.isEmpty()){
            Toast.makeText(getContext(),getString(R.string.setting_mode_text_enter_top_floor), Toast.LENGTH_SHORT).show();
            mEditTextTopFloor.requestFocus();
            return;
        }

        // Only the lowest-floor field may use the B prefix. "B2" becomes "-2" and is written back,
        // because the loop below parses lowestFloorText again.
        if(lowestFloorText.contains("B") || lowestFloorText.contains("b")){
            lowestFloorText  = lowestFloorText.replace("B","-");
            lowestFloorText  = lowestFloorText.replace("b","-");
            try{
                int lowest = Integer.parseInt(lowestFloorText);
                int top = Integer.parseInt(topFloorText);

                if(lowest >= top) {
                    Toast.makeText(getContext(), getString(R.string.setting_mode_text_floor_error), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Here lowest is negative. For B2 to 10: 10 + 2 = 12.
                totalFloorCount = top + Math.abs(lowest);
            }catch (Exception e){
                Toast.makeText(getContext(),getString(R.string.setting_mode_text_re_enter_floor), Toast.LENGTH_SHORT).show();
                return;
            }
        }else{
            // Plain numbers, including a lowest floor typed as "-2", land here. Then the count is
            // top - lowest, so 1 to 10 gives 9 and -2 to 10 gives 12.
            try{
                int lowest = Integer.parseInt(lowestFloorText);
                int top = Integer.parseInt(topFloorText);

                if(lowest >= top) {
                    Toast.makeText(getContext(), getString(R.string.setting_mode_text_floor_error), Toast.LENGTH_SHORT).show();
                    return;
                }

                totalFloorCount = top - lowest;
            }catch (Exception e){
                Toast.makeText(getContext(),getString(R.string.setting_mode_text_re_enter_floor), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The old floors, including any selection on them, are dropped before the rebuild.
        if(mFloorList.size() > 0){
            mFloorList.clear();
        }

        // The new floors are all unselected, so a floor name in the label no longer holds.
        if(!mCheckBoxInElevator.isChecked()){
            mTextViewSelectFloor.setText("");
        }

        // Absolute numbers start at 1 for the lowest floor and rise by one for each floor actually
        // added.
        int absoluteFloor = 1;
        int floor = Integer.parseInt(lowestFloorText);

        // The loop runs totalFloorCount + 1 times. For 1 to 10 it runs 10 times and adds 1..10.
        // For B2 to 10 it runs 13 times over -2..10, and skipping 0 leaves 12 floors. So
        // totalFloorCount already equals the final floor count when the range crosses zero.
        for(int i = 0;i <= totalFloorCount; i++){
            // There is no floor 0. The value moves on without adding an entry or using up an
            // absolute number.
            if(floor == 0){
                floor++;
                continue;
            }

            // Negative floors get their B name back, so -2 is listed as "B2" with absolute floor 1
            // in the B2 to 10 case.
            mFloorList.add(new Floor(absoluteFloor, String.valueOf(floor).replace("-","B")));
            absoluteFloor++;
            floor++;
        }

        // The loop leaves absoluteFloor one past the last number used. For B2 to 10 it ends at 13,
        // and this makes it 12, the number of floors.
        absoluteFloor--;

        // More than MAX_ABSOLUTE_FLOOR (62) floors is rejected. The list has already been rebuilt,
        // so it is cleared and the view refreshed, leaving it empty.
        if(absoluteFloor > Const.MAX_ABSOLUTE_FLOOR){
            mFloorList.clear();
            mRecyclerFloorListAdapter.notifyDataSetChanged();

            Toast.makeText(getContext(), getString(R.string.setting_mode_text_error_max_absolute_floor), Toast.LENGTH_SHORT).show();
            return;
        }

        // The list is built lowest first, and the screen shows it top first. After this, index 0
        // is the top floor, the order initAbsoluteFloor and sendData expect.
        Collections.reverse(mFloorList);

        mRecyclerFloorListAdapter.notifyDataSetChanged();

        // Hiding the keyboard only after success keeps it open on the field that needs fixing.
        hideSoftKeyboard();
    }


    @OnCheckedChanged(R.id.checkBoxInElevator)
    void onCheckedChangedInElevator(){
        // "In elevator" and a floor selection exclude each other. Checking it clears every floor's
        // selection flag and puts the install-elevator text in the label, so Save still sees a
        // non-empty label.
        if(mCheckBoxInElevator.isChecked()){
            for(Floor item : mFloorList){
                item.setSelectFloor(false);
            }
            mRecyclerFloorListAdapter.notifyDataSetChanged();

            //엘리베이터 설치 중 체크 할 경우 선택한 층 초기화
            //TextView 문구 업데이트
            mTextViewSelectFloor.setText(getString(R.string.setting_mode_text_install_elevator));

            if(mCheckBoxAccessFloor.isChecked()){
                // Unchecking "access floor" here fires onCheckedChangedAccessFloor, which does
                // nothing while that box is unchecked.
                mCheckBoxAccessFloor.setChecked(false);
            }
        }else{
            // Floor selection flags were cleared when the box was checked and are not brought
            // back, so the label is emptied and a floor has to be picked again.
            mTextViewSelectFloor.setText("");
        }
    }

    @OnCheckedChanged(R.id.checkBoxAccessFloor)
    void onCheckedChangedAccessFloor(){
        if(mCheckBoxAccessFloor.isChecked()){
            //엘리베리 설치 중 체크되어 있다면 체크 해제
            if(mCheckBoxInElevator.isChecked()){
                mTextViewSelectFloor.setText("");
                mCheckBoxInElevator.setChecked(false);
            }
        }
    }


    @OnCheckedChanged(R.id.checkBoxControl)
    void onCheckedChangedControl(){
        // Control and group control behave as a radio pair: checking one unchecks the other.
        // Unchecking the only checked box checks it again, and that re-check runs this listener
        // once more in its checked branch. So exactly one of the two stays checked after any
        // click.
        if(mCheckBoxControl.isChecked()){
            mCheckBoxGroupControl.setChecked(false);
        }else{
            if(!mCheckBoxGroupControl.isChecked()){
                mCheckBoxControl.setChecked(true);
            }
        }
    }

    @OnCheckedChanged(R.id.checkBoxGroupControl)
    void onCheckedChangedGroupControl(){
        // Same rule as onCheckedChangedControl, seen from the group control box.
        if(mCheckBoxGroupControl.isChecked()){
            mCheckBoxControl.setChecked(false);
        }else{
            if(!mCheckBoxControl.isChecked()){
                mCheckBoxGroupControl.setChecked(true);
            }
        }
    }

    @OnCheckedChanged(R.id.checkBoxContact)
    void onCheckedChangedContact(){
        // Contact and CAN follow the same one-of-two rule as the control pair.
        if(mCheckBoxContact.isChecked()){
            mCheckBoxCAN.setChecked(false);
        }else{
            if(!mCheckBoxCAN.isChecked()){
                mCheckBoxContact.setChecked(true);
            }
        }
    }

    @OnCheckedChanged(R.id.checkBoxCAN)
    void onCheckedChangedCAN(){
        // Mirror of onCheckedChangedContact for the CAN box.
        if(mCheckBoxCAN.isChecked()){
            mCheckBoxContact.setChecked(false);
        }else{
            if(!mCheckBoxContact.isChecked()){
                mCheckBoxCAN.setChecked(true);
            }
        }
    }

    @OnClick(R.id.textViewSave)
    void onClickSave(){
        // Save needs every field, a built floor list and a non-empty install label. The label is
        // not checked against the "in elevator" box because that box writes its own text into the
        // label.
        String projectID = mEditTextProjectID.getText().toString();
        if(projectID.isEmpty()){
            Toast.makeText(getContext(), getString(R.string.setting_mode_text_empty_project_id), Toast.LENGTH_SHORT).show();
            mEditTextProjectID.requestFocus();
            return;
        }

        String lowestFloor = mEditTextLowestFloor.getText().toString();
        if(lowestFloor.isEmpty()){
            Toast.makeText(getContext(), getString(R.string.setting_mode_text_enter_lowest_floor), Toast.LENGTH_SHORT).show();
            mEditTextLowestFloor.requestFocus();
            return;
        }

        String topFloor = mEditTextTopFloor.getText().toString();
        if(topFloor.isEmpty()){
            Toast.makeText(getContext(), getString(R.string.setting_mode_text_enter_top_floor), Toast.LENGTH_SHORT).show();
            mEditTextTopFloor.requestFocus();
            return;
        }

        if(mFloorList.size() < 1){
            Toast.makeText(getContext(), getString(R.string.setting_mode_text_empty_floor_list), Toast.LENGTH_SHORT).show();
            return;
        }

        String selectFloor = mTextViewSelectFloor.getText().toString();
        if(selectFloor.isEmpty()){
            Toast.makeText(getContext(), getString(R.string.setting_mode_text_empty_install_floor), Toast.LENGTH_SHORT).show();
            return;
        }

        //CheckBox 선택 상태 저장
        boolean isControlTypeControlPanel = mCheckBoxControl.isChecked();

        boolean isCallTypeRelay = mCheckBoxContact.isChecked();

        boolean isInstallInElevator = mCheckBoxInElevator.isChecked();

        boolean isAccessFloor = mCheckBoxAccessFloor.isChecked();

        //설정한 정보를 객체로 생성한다.
        SettingInfo settingInfo = new SettingInfo("", projectID, isControlTypeControlPanel, isCallTypeRelay
                , lowestFloor, topFloor, mFloorList, isInstallInElevator, isAccessFloor ,selectFloor);

        Intent intent = new Intent(getContext(), SaveSettingInfoPopupActivity.class);
        intent.putExtra("settingInfo", settingInfo);
        startActivityForResult(intent, SAVE_SETTING_INFO_REQUEST_CODE);
    }

    @OnClick(R.id.textViewLoad)
    void onClickLoad(){
        // The chosen settings come back under the "settingInfo" extra and are applied in
        // onActivityResult.
        Intent intent = new Intent(getContext(), LoadSettingInfoPopupActivity.class);
        startActivityForResult(intent, LOAD_SETTING_INFO_REQUEST_CODE);
    }

    @OnClick(R.id.textViewSend)
    void onClickSend(){
        // The Application object is cast to BleApplication here and to AppApplication elsewhere,
        // so it has to be an instance of both or these casts throw ClassCastException.
        BleApplication bleApplication = (BleApplication) getActivity().getApplication();
        if(!bleApplication.isOnBluetooth()){
            Toast.makeText(getContext(),getString(R.string.common_text_turn_on_bluetooth),Toast.LENGTH_SHORT).show();
            return;
        }

        String projectID = mEditTextProjectID.getText().toString();
        String lowestFloor = mEditTextLowestFloor.getText().toString();
        String topFloor = mEditTextTopFloor.getText().toString();

        if(projectID.isEmpty()){
            Toast.makeText(getContext(), getString(R.string.setting_mode_text_empty_project_id), Toast.LENGTH_SHORT).show();
            mEditTextProjectID.requestFocus();
            return;
        }

        if(lowestFloor.isEmpty()){
            Toast.makeText(getContext(), getString(R.string.setting_mode_text_enter_lowest_floor), Toast.LENGTH_SHORT).show();
            mEditTextLowestFloor.requestFocus();
            return;
        }

        if(topFloor.isEmpty()){
            Toast.makeText(getContext(), getString(R.string.setting_mode_text_enter_top_floor), Toast.LENGTH_SHORT).show();
            mEditTextTopFloor.requestFocus();
            return;
        }

        if(mFloorList.size() < 1){
            Toast.makeText(getContext(), getString(R.string.setting_mode_text_empty_floor_list), Toast.LENGTH_SHORT).show();
            mEditTextTopFloor.requestFocus();
            return;
        }

        // When "in elevator" is checked the install floor is sent as 0, so the label does not need
        // to name a floor.
        if(!mCheckBoxInElevator.isChecked()){
            String selectFloor = mTextViewSelectFloor.getText().toString();
            if(selectFloor.isEmpty()){
                Toast.makeText(getContext(), getString(R.string.setting_mode_text_empty_install_floor), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        //모든 항목을 입력 했다면 데이터 전송
        sendData();
    }

    @OnClick(R.id.textViewStop)
    void onClickStop(){
        // Puts the send area back to its idle state by hand, the same three visibility changes the
        // settingModeListener callback set in sendData makes.
        mProgressBar.setVisibility(View.GONE);
        mTextViewSend.setVisibility(View.VISIBLE);
        mTextViewStop.setVisibility(View.GONE);

        //엘리베이터 제어 패킷 전송중단
        AppApplication appApplication = (AppApplication) getActivity().getApplication();
        appApplication.disableBleCall();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPrefManager = PrefManager.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_mode, container, false);
        // Binding comes before the restore below, so the setChecked calls there already run the
        // checkbox listeners.
        ButterKnife.bind(this ,view);

        // This lets hideSoftKeyboard move focus onto the parent layout and take it off the text
        // fields.
        mLinearLayoutParent.setFocusableInTouchMode(true);

        mRecyclerViewFloorMap.addItemDecoration(new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL));
        mRecyclerViewFloorMap.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerFloorListAdapter = new RecyclerFloorListAdapter();
        mRecyclerViewFloorMap.setAdapter(mRecyclerFloorListAdapter);

        //SharedPreferences를 통해 최근에 입력되었던 설정 정보를 불러온다.
        SettingInfo settingInfo = mPrefManager.getLastInputData();
        if(settingInfo != null){
            mEditTextProjectID.setText(settingInfo.getProjectID());

            if(settingInfo.isControlTypeControlPanel()){
                mCheckBoxControl.setChecked(true);
            }else{
                mCheckBoxGroupControl.setChecked(true);
            }

            if(settingInfo.isCallTypeRelay()){
                mCheckBoxContact.setChecked(true);
            }else{
                mCheckBoxCAN.setChecked(true);
            }

            mEditTextLowestFloor.setText(settingInfo.getLowestFloor());
            mEditTextTopFloor.setText(settingInfo.getTopFloor());

            if(settingInfo.getFloorList().size() > 0){
                mFloorList = settingInfo.getFloorList();

                mRecyclerFloorListAdapter.notifyDataSetChanged();
            }

            if(settingInfo.isInstallInElevator()){
                mCheckBoxInElevator.setChecked(true);
            }

            if(settingInfo.isAccessFloor()){
                mCheckBoxAccessFloor.setChecked(true);
            }

            mTextViewSelectFloor.setText(settingInfo.getInstallFloor());
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //저장된 설정 정보 리스트를 불러온다.
        mSettingInfoList = mPrefManager.getSettingInfoList();
    }

    /**
     * Stores the current inputs as the last input. onCreateView restores them the next time the
     * screen is created. The send callback is dropped with the screen.
     */
    @Override
    public void onDestroy() {
        // The views bound in onCreateView are still read here. Whatever they hold, checked or not,
        // becomes the last input data.
        super.onDestroy();
        ((AppApplication) getActivity().getApplication()).setSettingModeListener(null);
        //현재 설정한 정보를 SharedPreferernces에 저장한다.
        String projectID = mEditTextProjectID.getText().toString();

        boolean isControlTypeControlPanel = mCheckBoxControl.isChecked();

        boolean isCallTypeRelay = mCheckBoxContact.isChecked();

        String lowestFloor = mEditTextLowestFloor.getText().toString();
        String topFloor = mEditTextTopFloor.getText().toString();

        boolean isInstallInElevator = mCheckBoxInElevator.isChecked();

        boolean isAccessFloor = mCheckBoxAccessFloor.isChecked();

        String installFloor = mTextViewSelectFloor.getText().toString();

        //설정한 정보를 객체로 생성한다.
        SettingInfo settingInfo = new SettingInfo("", projectID, isControlTypeControlPanel, isCallTypeRelay
                , lowestFloor, topFloor, mFloorList, isInstallInElevator, isAccessFloor, installFloor);

        //설정한 정보를 SharedPreferences에 저장한다.
        mPrefManager.setLastInputData(settingInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result, including cancels, because a popup may leave the keyboard open.
        hideSoftKeyboard();

        if(resultCode == Activity.RESULT_OK){
            // Popups that close without extras are ignored even when they report RESULT_OK.
            if(data == null || data.getExtras() == null){
                return;
            }

            if(requestCode == EDIT_REQUEST_CODE){
                // idx is the adapter position sent to EditFloorPopupActivity. Only the name
                // changes, so the absolute numbers and selection flag stay as they were.
                int idx = data.getExtras().getInt("idx", 0);
                String floorName = data.getExtras().getString("floorName", "");

                //idx 번째 리스트 업데이트
                Floor item = mFloorList.get(idx);
                item.setFloorName(floorName);

                mFloorList.set(idx, item);

                //리스트 업데이트
                mRecyclerFloorListAdapter.notifyDataSetChanged();
            }else if(requestCode == DELETE_REQUEST_CODE){
                //선택한 index 번째 리스트 삭제
                int idx = data.getExtras().getInt("idx", 0);
                // Deleting the install floor leaves none selected.
                if(mFloorList.remove(idx).isSelectFloor()){
                    mTextViewSelectFloor.setText("");
                }

                //리스트 절대 층 업데이트
                initAbsoluteFloor();

                //리스트 업데이트
                mRecyclerFloorListAdapter.notifyDataSetChanged();
            }else if(requestCode == ADD_REQUEST_CODE){
                // idx is the row whose add icon was tapped.
                int idx = data.getExtras().getInt("idx", 0);
                String floorName = data.getExtras().getString("floorName", "");

                Floor item = new Floor();
                item.setFloorName(floorName);

                // Inserting at idx + 1 puts the new floor just below the tapped row in the
                // top-first list. Renumbering then shifts every row above it up by one: tapping
                // index 0 of [10, 9, 8] gives numbers 4, 3, 2, 1.
                mFloorList.add(idx + 1, item);

                //리스트 절대 층 업데이트
                initAbsoluteFloor();

                //리스트 업데이트
                mRecyclerFloorListAdapter.notifyDataSetChanged();
            }else if(requestCode == SAVE_SETTING_INFO_REQUEST_CODE){
                // A result without a SettingInfo is ignored and nothing is stored.
                if(data.getSerializableExtra("settingInfo") == null){
                    return;
                }

                SettingInfo settingInfo = (SettingInfo) data.getSerializableExtra("settingInfo");

                //설정 리스트에 객체를 추가한다.
                mSettingInfoList.add(settingInfo);
                // The whole list, with the new entry at the end, replaces the stored list.
                mPrefManager.setSettingInfoList(mSettingInfoList);

                Toast.makeText(getContext(), getString(R.string.setting_mode_text_setting_info_save), Toast.LENGTH_SHORT).show();
            }else if(requestCode == LOAD_SETTING_INFO_REQUEST_CODE){
                if(data.getSerializableExtra("settingInfo") == null){
                    return;
                }

                // Both this check and the previous one end the handler without changing any field.
                SettingInfo settingInfo = (SettingInfo) data.getSerializableExtra("settingInfo");
                if(settingInfo == null){
                    return;
                }

                mEditTextProjectID.setText(settingInfo.getProjectID());

                // Same restore as in onCreateView, except that "in elevator" and "access floor" take
                // the loaded flags either way. An empty loaded floor list keeps the current floors.
                if(settingInfo.isControlTypeControlPanel()){
                    mCheckBoxControl.setChecked(true);
                }else{
                    mCheckBoxGroupControl.setChecked(true);
                }

                if(settingInfo.isCallTypeRelay()){
                    mCheckBoxContact.setChecked(true);
                }else{
                    mCheckBoxCAN.setChecked(true);
                }

                mEditTextLowestFloor.setText(settingInfo.getLowestFloor());
                mEditTextTopFloor.setText(settingInfo.getTopFloor());

                if(settingInfo.getFloorList().size() > 0){
                    mFloorList = settingInfo.getFloorList();

                    mRecyclerFloorListAdapter.notifyDataSetChanged();
                }

                mCheckBoxInElevator.setChecked(settingInfo.isInstallInElevator());

                mCheckBoxAccessFloor.setChecked(settingInfo.isAccessFloor());

                // Set after the checkboxes, because checking or unchecking "in elevator" overwrites
                // the label.
                mTextViewSelectFloor.setText(settingInfo.getInstallFloor());
            }
        }
    }

    private void initAbsoluteFloor() {
        // Numbers the list so that index 0, the top floor, gets the list size and the last entry
        // gets 1. A list of 4 floors gets 4, 3, 2, 1. This must run after every insert or delete.
        int count = mFloorList.size();
        for(Floor item : mFloorList){
            item.setAbsoluteFloor(count);
            count--;
        }
    }

    private void hideSoftKeyboard() {
        // With no focused view there is no window token, so only the focus move below happens.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // Moves focus off the text fields. This works because the parent layout was made focusable
        // in touch mode in onCreateView.
        mLinearLayoutParent.requestFocus();
    }

    private void sendData(){
        // Characters outside stringReplace's allowed class are dropped, not rejected. onClickSend
        // checked for an empty ID before this, so an ID made only of such characters goes out as
        // an empty string.
        String projectID = mEditTextProjectID.getText().toString();
        projectID = stringReplace(projectID);

        //엘리베이터 컨트롤 버튼을 제어반으로 누르면 0, 버튼 조작반으로 누르면 1
        byte elevatorControlType = Const.CONTROL_TYPE_GROUP_CONTROL;
        if(mCheckBoxControl.isChecked()){
            elevatorControlType = Const.CONTROL_TYPE_CONTROL_PANEL;
        }

        //엘리베이터 콜 신호 종류가 접점으로 누르면 0, CAN 방식으로 요청하면 1
        byte elevatorCallType = Const.CALL_TYPE_RELAY;
        if(mCheckBoxCAN.isChecked()){
            elevatorCallType = Const.CALL_TYPE_CAN;
        }

        //엑세스 플로어를 선택한 경우 1, 아니면 0
        byte installFloorType = Const.FLOOR_TYPE_NOT_ACCESS;
        if(mCheckBoxAccessFloor.isChecked()){
            installFloorType = Const.FLOOR_TYPE_ACCESS;
        }

        // Names are collected in the list's top-first order and reversed below, so floorList goes
        // out lowest first.
        List<String> floorList = new ArrayList<>();
        for(Floor floor : mFloorList){
            floorList.add(floor.getFloorName());
        }

        //설치층 저장
        int absoluteFloor = 0;
        // The install floor is sent as the absolute number of the first selected floor. It stays 0
        // when "in elevator" is checked or no floor is selected.
        if(!mCheckBoxInElevator.isChecked()) {
            for (Floor floor : mFloorList) {
                if (floor.isSelectFloor()) {
                    absoluteFloor = floor.getAbsoluteFloor();
                    break;
                }
            }
        }

        // Absolute numbers are capped at Const.MAX_ABSOLUTE_FLOOR in onClickOK, so for a list
        // built there the mask and byte cast leave the value unchanged.
        absoluteFloor = (byte)(absoluteFloor & 0xFF);
        Collections.reverse(floorList);

        // Switches to the busy state, and the stop button is shown until the listener below or
        // onClickStop sets the idle state back.
        mProgressBar.setVisibility(View.VISIBLE);
        mTextViewSend.setVisibility(View.GONE);
        mTextViewStop.setVisibility(View.VISIBLE);

        //엘리베이터 설정 정보 전송
        AppApplication appApplication = (AppApplication) getActivity().getApplication();
        appApplication.writeElvInfo(projectID, elevatorControlType, elevatorCallType, installFloorType
                , (byte) absoluteFloor, floorList);

        // The listener puts the send area back to idle. onDestroy clears it, so it never reaches
        // views of a fragment that is gone.
        appApplication.setSettingModeListener(() -> {
            mProgressBar.setVisibility(View.GONE);
            mTextViewSend.setVisibility(View.VISIBLE);
            mTextViewStop.setVisibility(View.GONE);
        });
    }

    private String stringReplace(String str){
        // Any character that does not match the class is removed from the string.
        final String match = "[^\uAC00-\uD7A3xfe0-9a-zA-Z\\s]";  //완성형 한글, 영문, 숫자, 공백만 허용
        return str.replaceAll(match, "");
    }

    //RecyclerView Adapter
    private class RecyclerFloorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same layout, so viewType is ignored.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.floor_list_item,parent,false);
            return new FloorViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Reads mFloorList at bind time, so a list replaced by restore or load shows up after
            // notifyDataSetChanged.
            Floor floor = mFloorList.get(position);
            if(floor == null){
                return;
            }

            FloorViewHolder floorViewHolder = (FloorViewHolder) viewHolder;

            // The background marks the single selected floor.
            if(floor.isSelectFloor()){
                floorViewHolder.linearLayoutItem.setBackgroundColor(Color.parseColor("#CCCCCC"));
            }else{
                floorViewHolder.linearLayoutItem.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            floorViewHolder.linearLayoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //각 항목 모두 선택을 초기화 후 클릭한 항목의 선택 상태를 True로 바꾸어 준다.
                    for(int i = 0; i < mFloorList.size(); i++){
                        Floor item = mFloorList.get(i);
                        if(i == position){
                            item.setSelectFloor(true);
                        }else{
                            item.setSelectFloor(false);
                        }
                    }

                    //엘리베이터 설치 중 체크되어 있다면 체크 해제
                    if(mCheckBoxInElevator.isChecked()){
                        // Unchecking fires onCheckedChangedInElevator, which empties the label. So
                        // the floor name has to be set after this, as it is below.
                        mCheckBoxInElevator.setChecked(false);
                    }

                    //리스트 업데이트
                    mRecyclerFloorListAdapter.notifyDataSetChanged();

                    mTextViewSelectFloor.setText(floor.getFloorName());
                }
            });

            floorViewHolder.textViewAbsoluteFloor.setText(String.valueOf(floor.getAbsoluteFloor()));
            floorViewHolder.textViewFloor.setText(floor.getFloorName());

            floorViewHolder.imageViewEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup returns the same idx with the new name, which onActivityResult
                    // writes back under EDIT_REQUEST_CODE.
                    Intent intent = new Intent(getContext(), EditFloorPopupActivity.class);
                    intent.putExtra("idx", position);
                    intent.putExtra("floorName", floor.getFloorName());
                    startActivityForResult(intent,EDIT_REQUEST_CODE);
                }
            });

            floorViewHolder.imageViewDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // onActivityResult removes the floor at the returned idx and renumbers the
                    // rest.
                    Intent intent = new Intent(getContext(), DeleteFloorPopupActivity.class);
                    intent.putExtra("idx", position);
                    startActivityForResult(intent, DELETE_REQUEST_CODE);
                }
            });

            floorViewHolder.imageViewAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // onActivityResult inserts the new floor after the returned idx.
                    Intent intent = new Intent(getContext(), AddFloorPopupActivity.class);
                    intent.putExtra("idx", position);
                    startActivityForResult(intent, ADD_REQUEST_CODE);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Also read from the field, so it matches the list onBindViewHolder indexes.
            return mFloorList.size();
        }
    }

    //리스트 뷰 홀더
    private class FloorViewHolder extends RecyclerView.ViewHolder{
        /**
         * Views of one floor row, looked up once when the holder is created.
         */
        private LinearLayout linearLayoutItem;
        private TextView textViewAbsoluteFloor;
        private TextView textViewFloor;
        private ImageView imageViewEdit;
        private ImageView imageViewDelete;
        private ImageView imageViewAdd;

        public FloorViewHolder(View itemView) {
            super(itemView);
            linearLayoutItem = itemView.findViewById(R.id.linearLayoutItem);
            textViewAbsoluteFloor = itemView.findViewById(R.id.textViewAbsoluteFloor);
            textViewFloor = itemView.findViewById(R.id.textViewFloor);
            imageViewEdit = itemView.findViewById(R.id.imageViewEdit);
            imageViewDelete = itemView.findViewById(R.id.imageViewDelete);
            imageViewAdd = itemView.findViewById(R.id.imageViewAdd);
        }
    }


    @OnClick(R.id.imageViewClear)
    void onClickClear(){
        // Resets the screen to empty input.
        mEditTextProjectID.setText("");
        // These two setChecked calls go through the pair listeners, which uncheck group control
        // and CAN. So both radio pairs end up at their first option.
        mCheckBoxControl.setChecked(true);
        mCheckBoxContact.setChecked(true);
        mEditTextLowestFloor.setText("");
        mEditTextTopFloor.setText("");

        // Clears the list in place rather than replacing it, and the adapter keeps reading the
        // same object.
        mFloorList.clear();
        mRecyclerFloorListAdapter.notifyDataSetChanged();
        mCheckBoxInElevator.setChecked(false);
        mCheckBoxAccessFloor.setChecked(false);
        mTextViewSelectFloor.setText("");
    }

}
