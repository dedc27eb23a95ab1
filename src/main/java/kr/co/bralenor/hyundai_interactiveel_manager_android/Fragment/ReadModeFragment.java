/*
 * Shows the settings read from a device and lets the user store them as a saved entry. Pressing
 * Read shows the progress bar, starts the read on the application object and registers a listener.
 * When the listener fires, it fills the project ID, check boxes, install floor and version labels,
 * rebuilds the floor list and brings the Read button back. Save packs the shown values and the
 * floor list into a SettingInfo and opens a popup for it. On an OK result, the returned info is
 * appended to the list kept in preferences. The floor list is shared by the listener, the save
 * path and the adapter, and it is held top floor first.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.Collections;

import kr.co.bralenor.hyundai_interactiveel_manager_android.Application.AppApplication;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Common.Const;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Model.Floor;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Model.SettingInfo;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Popup.SaveSettingInfoPopupActivity;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Preferences.PrefManager;
import kr.co.bralenor.hyundai_interactiveel_manager_android.R;

public class ReadModeFragment extends Fragment {
    @BindView(R.id.textViewProjectID)
    TextView mTextViewProjectID;
    @BindView(R.id.checkBoxControl)
    CheckBox mCheckBoxControl;
    @BindView(R.id.checkBoxGroupControl)
    CheckBox mCheckBoxGroupControl;
    @BindView(R.id.checkBoxContact)
    CheckBox mCheckBoxContact;
    @BindView(R.id.checkBoxCAN)
    CheckBox mCheckBoxCAN;
    @BindView(R.id.checkBoxInElevator)
    CheckBox mCheckBoxInElevator;
    @BindView(R.id.checkBoxAccessFloor)
    CheckBox mCheckBoxAccessFloor;
    @BindView(R.id.textViewSelectFloor)
    TextView mTextViewSelectFloor;
    @BindView(R.id.textViewLowestFloor)
    TextView mTextViewLowestFloor;
    @BindView(R.id.textViewTopFloor)
    TextView mTextViewTopFloor;
    @BindView(R.id.recyclerViwFloorMap)
    RecyclerView mRecyclerViewFloorMap;
    @BindView(R.id.textViewStmVersion)
    TextView mTextViewStmVersion;
    @BindView(R.id.textViewMasterVersion)
    TextView mTextViewMasterVersion;
    @BindView(R.id.textViewSlaveVersion)
    TextView mTextViewSlaveVersion;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.textViewRead)
    TextView mTextViewRead;
    @BindView(R.id.textViewReadStop)
    TextView mTextViewReadStop;

    /**
     * Request code that onActivityResult matches to tell the save popup's result from any other
     * activity result.
     */
    private static final int SAVE_SETTING_INFO_REQUEST_CODE = 4;

    private PrefManager mPrefManager;
    private Unbinder mUnbinder;
    /**
     * Replaced by a new adapter on every read result; it holds no data of its own and reads
     * mFloorList directly.
     */
    private RecyclerFloorListAdapter mRecyclerFloorListAdapter;
    /**
     * Floors from the last read, held top floor first after the reversal in the read listener. The
     * adapter shows it and onClickSave passes it into SettingInfo. It stays empty until a read
     * result arrives.
     */
    private ArrayList<Floor> mFloorList = new ArrayList<Floor>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /***
         * 설정 사전 객체 생성
         */
        mPrefManager = PrefManager.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_read_mode, container, false);
        // The Unbinder is kept so onDestroyView can clear these bindings; the bound fields are
        // valid only between here and there.
        mUnbinder = ButterKnife.bind(this, view);

        /***
         * 구분선 추가
         */
        mRecyclerViewFloorMap.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));

        /***
         * 상하방향 정렬 지정
         */
        mRecyclerViewFloorMap.setLayoutManager(new LinearLayoutManager(getContext()));

        return view;
    }

    /**
     * Drops the read callback and the view bindings with the view, so a result that comes later
     * reaches no old view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((AppApplication) getActivity().getApplication()).setReadModeListener(null);
        mUnbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result is handled, so a cancelled popup leaves the stored list unchanged. A
        // result with no extras bundle also ends here.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null || data.getExtras() == null) {
                return;
            }

            if (requestCode == SAVE_SETTING_INFO_REQUEST_CODE) {
                // The extra is checked before the cast, so a popup that returns OK without the
                // info stores nothing.
                if (data.getSerializableExtra("settingInfo") == null) {
                    return;
                }

                SettingInfo settingInfo = (SettingInfo) data.getSerializableExtra("settingInfo");

                // The stored list is read at each save, so entries saved from the setting tab stay.
                // There is no duplicate check, so saving the same info twice stores two entries.
                ArrayList<SettingInfo> settingInfoList = mPrefManager.getSettingInfoList();
                settingInfoList.add(settingInfo);
                mPrefManager.setSettingInfoList(settingInfoList);
                Toast.makeText(getContext(), getString(R.string.setting_mode_text_setting_info_save), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 저장 버튼 선택 콜백
     */
    @OnClick(R.id.textViewSave)
    void onClickSave() {
        // Only a read result fills the project ID label, so an empty label means nothing has been
        // read yet, and the save is refused with an error toast.
        String projectID = mTextViewProjectID.getText().toString();
        if (projectID.isEmpty()) {
            Toast.makeText(getContext(), getString(R.string.read_mode_text_error), Toast.LENGTH_SHORT).show();
            return;
        }
        String lowestFloor = mTextViewLowestFloor.getText().toString();
        String topFloor = mTextViewTopFloor.getText().toString();
        boolean isControlTypeControlPanel = mCheckBoxControl.isChecked();
        boolean isCallTypeRelay = mCheckBoxContact.isChecked();
        boolean isInstallInElevator = mCheckBoxInElevator.isChecked();
        String installFloor = mTextViewSelectFloor.getText().toString();
        boolean isAccessFloor = mCheckBoxAccessFloor.isChecked();

        // Only the Control and Contact boxes are read here; a read result always sets their
        // partner boxes to the opposite value. The first argument is an empty string, and
        // mFloorList is passed in the top-floor-first order the last read left it in.
        SettingInfo settingInfo = new SettingInfo(
                "",
                projectID,
                isControlTypeControlPanel,
                isCallTypeRelay,
                lowestFloor,
                topFloor,
                mFloorList,
                isInstallInElevator,
                isAccessFloor,
                installFloor
        );

        // The popup receives the info as a serializable extra. It must return it under the same
        // "settingInfo" key for onActivityResult to store it.
        Intent intent = new Intent(getContext(), SaveSettingInfoPopupActivity.class);
        intent.putExtra("settingInfo", settingInfo);
        startActivityForResult(intent, SAVE_SETTING_INFO_REQUEST_CODE);
    }

    /**
     * 읽기 버튼 선택 콜백
     */
    @OnClick(R.id.textViewRead)
    void onClickRead() {
        // Read is swapped for Stop and the progress bar shown, until the listener below or
        // onClickReadStop swaps them back.
        mProgressBar.setVisibility(View.VISIBLE);
        mTextViewRead.setVisibility(View.GONE);
        mTextViewReadStop.setVisibility(View.VISIBLE);
        ((AppApplication) getActivity().getApplication()).readModeStart();
        ((AppApplication) getActivity().getApplication()).setReadModeListener((projectNo,controlType,callType,floorType,installFloor, floorList, stmVersionMajor, stmVersionMinor, masterVersionMajor, masterVersionMinor, slaveVersionMajor, slaveVersionMinor) -> {

            // The listener fills every view from one read result and ends by restoring the Read
            // button.
            mTextViewProjectID.setText(projectNo);
            // A control panel checks Control and any other value checks Group Control. Likewise,
            // a relay call checks Contact and any other value checks CAN.
            if(controlType == Const.CONTROL_TYPE_CONTROL_PANEL){
                mCheckBoxControl.setChecked(true);
                mCheckBoxGroupControl.setChecked(false);
            }
            else {
                mCheckBoxControl.setChecked(false);
                mCheckBoxGroupControl.setChecked(true);
            }
            if(callType == Const.CALL_TYPE_RELAY){
                mCheckBoxContact.setChecked(true);
                mCheckBoxCAN.setChecked(false);
            }
            else {
                mCheckBoxContact.setChecked(false);
                mCheckBoxCAN.setChecked(true);
            }
            // Only FLOOR_TYPE_ACCESS marks an access floor. Every other value clears it.
            if(floorType == Const.FLOOR_TYPE_ACCESS){
                mCheckBoxAccessFloor.setChecked(true);
            }
            else {
                mCheckBoxAccessFloor.setChecked(false);
            }
            // An install floor of 0 means the unit is in the car. Any other value is a 1-based
            // position in floorList, so 3 picks floorList.get(2).
            if(installFloor == 0){
                mCheckBoxInElevator.setChecked(true);
                mTextViewSelectFloor.setText(getString(R.string.setting_mode_text_install_elevator));
            }
            else {
                mCheckBoxInElevator.setChecked(false);
                String strInstallFloor = floorList.get(installFloor-1);
                mTextViewSelectFloor.setText(strInstallFloor);
            }
            // Each version is shown as major.minor, so a major of 2 and a minor of 5 give "2.5".
            String stmVersion = stmVersionMajor + "." + stmVersionMinor;
            String masterVersion = masterVersionMajor + "." + masterVersionMinor;
            String slaveVersion = slaveVersionMajor + "." + slaveVersionMinor;
            mTextViewStmVersion.setText(stmVersion);
            mTextViewMasterVersion.setText(masterVersion);
            mTextViewSlaveVersion.setText(slaveVersion);

            /***
             * 층수 리스트 처리
             */
            if (mFloorList.size() > 0) {
                // Cleared so a second read replaces the floors instead of appending to them.
                mFloorList.clear();
            }

            // Absolute floors are numbered from 1 in floorList order, the same 1-based scale that
            // installFloor uses, so the matching floor is marked as selected.
            int absoluteFloor = 1;

            for (String floor : floorList) {
                Floor item = new Floor(absoluteFloor, floor);
                if (absoluteFloor == installFloor) {
                    item.setSelectFloor(true);
                }
                mFloorList.add(item);
                absoluteFloor++;
            }

            if (mFloorList.size() > 0) {
                // Lowest and top are taken before the reverse. With names B1, 1F, 2F, B1 goes to
                // the lowest label and 2F to the top label, and the list then becomes 2F, 1F, B1
                // so the top floor is drawn first.
                mTextViewLowestFloor.setText(mFloorList.get(0).getFloorName());
                mTextViewTopFloor.setText(mFloorList.get(mFloorList.size() - 1).getFloorName());
                Collections.reverse(mFloorList);
            }

            // A fresh adapter is set after the list is rebuilt, so the RecyclerView redraws from
            // the new contents without a change notification.
            mRecyclerFloorListAdapter = new RecyclerFloorListAdapter();
            mRecyclerViewFloorMap.setAdapter(mRecyclerFloorListAdapter);

            mProgressBar.setVisibility(View.GONE);
            mTextViewRead.setVisibility(View.VISIBLE);
            mTextViewReadStop.setVisibility(View.GONE);
        });
    }

    /**
     * 읽기 중단 버튼 선택 콜백
     */
    @OnClick(R.id.textViewReadStop)
    void onClickReadStop() {
        // Stop hides the progress bar, brings Read back and asks the application to stop its BLE
        // call.
        mProgressBar.setVisibility(View.GONE);
        mTextViewRead.setVisibility(View.VISIBLE);
        mTextViewReadStop.setVisibility(View.GONE);
        ((AppApplication) getActivity().getApplication()).disableBleCall();
    }

    /**
     * 층수 RecyclerView Adapter
     */
    private class RecyclerFloorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.floor_list_item, parent, false);
            return new FloorViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Positions index mFloorList directly, so position 0 is the top floor after the
            // reversal in the read listener.
            Floor floor = mFloorList.get(position);
            if (floor == null) {
                return;
            }

            final FloorViewHolder floorViewHolder = (FloorViewHolder) holder;

            /***
             * 층수 선택 여부 설정
             */
            if (floor.isSelectFloor()) {
                // The install floor row is shaded grey and every other row white. Both branches
                // set a colour, so a recycled row never keeps the shade of an earlier floor.
                floorViewHolder.linearLayoutItem.setBackgroundColor(Color.parseColor("#CCCCCC"));
            } else {
                floorViewHolder.linearLayoutItem.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            /***
             * 층수 편집, 삭제, 추가 버튼 설정
             */
            floorViewHolder.imageViewEdit.setVisibility(View.GONE);
            // The edit, delete and add icons from the shared row layout are hidden, so the list
            // can only be viewed here.
            floorViewHolder.imageViewDelete.setVisibility(View.GONE);
            floorViewHolder.imageViewAdd.setVisibility(View.GONE);

            // The left column shows the 1-based absolute floor and the right column the floor name
            // from the read.
            floorViewHolder.textViewAbsoluteFloor.setText(String.valueOf(floor.getAbsoluteFloor()));
            floorViewHolder.textViewFloor.setText(floor.getFloorName());
        }

        @Override
        public int getItemCount() {
            return mFloorList.size();
        }
    }

    /**
     * 층수 정보 리스트 Holder
     */
    private class FloorViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewAbsoluteFloor;
        private TextView textViewFloor;
        private ImageView imageViewEdit;
        private ImageView imageViewDelete;
        private ImageView imageViewAdd;
        private LinearLayout linearLayoutItem;

        /**
         * Row views are looked up once per holder, so binding a recycled row does not search its
         * layout again.
         */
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
}
