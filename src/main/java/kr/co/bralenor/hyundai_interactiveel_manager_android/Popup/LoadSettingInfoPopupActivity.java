/*
 * Shows the saved setting entries from preferences in a transparent popup list, and either hands
 * one back to the caller or deletes it. initActivity loads the list from prefManager into
 * mSettingInfoList. The inner adapter reads that field for both the row count and the row
 * contents, so whatever the list holds is what the rows show after a refresh. Tapping a row
 * returns that entry as the "settingInfo" extra with RESULT_OK and closes the popup. Tapping a
 * row's delete icon removes the entry, writes the shortened list back to preferences and redraws.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;

import kr.co.bralenor.hyundai_interactiveel_manager_android.Base.BaseActivity;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Model.SettingInfo;
import kr.co.bralenor.hyundai_interactiveel_manager_android.R;

public class LoadSettingInfoPopupActivity extends BaseActivity {

    @BindView(R.id.recyclerViwSettingInfo)
    RecyclerView mRecyclerViewSettingInfo;

    // Adapter
    private RecyclerSettingInfoListAdapter mRecyclerSettingInfoListAdapter;

    // Data
    private ArrayList<SettingInfo> mSettingInfoList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_load_setting_info_popup;
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Clearing the window background means only the layout's own content draws, so the screen
        // beneath stays visible around the popup.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mSettingInfoList = prefManager.getSettingInfoList();

        mRecyclerViewSettingInfo.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
        mRecyclerViewSettingInfo.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The adapter is created after mSettingInfoList is loaded, and it keeps no list of its
        // own: every call reads the field.
        mRecyclerSettingInfoListAdapter = new RecyclerSettingInfoListAdapter();
        mRecyclerViewSettingInfo.setAdapter(mRecyclerSettingInfoListAdapter);
    }

    @OnClick(R.id.textViewCancel)
    void onClickCancel() {
        finish();
    }

    private class RecyclerSettingInfoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself; parent is passed
            // only so the row's layout params resolve.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_info_list_item, parent, false);
            return new SettingInfoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final SettingInfo settingInfo = mSettingInfoList.get(position);
            // A null entry returns before any text or listener is set on the row.
            if (settingInfo == null) {
                return;
            }

            // The cast holds because onCreateViewHolder creates only SettingInfoViewHolder, as the
            // adapter has a single view type.
            SettingInfoViewHolder settingInfoViewHolder = (SettingInfoViewHolder) holder;

            // The listener captures this row's entry, not its position, so it still returns the
            // right entry after deletions shift the positions.
            settingInfoViewHolder.linearLayoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // The entry travels as a Serializable extra, the same key and form in which
                    // SaveSettingInfoPopupActivity reads it.
                    intent.putExtra("settingInfo", settingInfo);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });

            settingInfoViewHolder.textViewSettingInfoName.setText(settingInfo.getSettingName());

            settingInfoViewHolder.imageViewDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 데이터 삭제 및 뷰 리로드
                    mSettingInfoList.remove(settingInfo);
                    // remove(Object) drops the first element equal to this entry under
                    // SettingInfo.equals. The whole remaining list is then saved, so deleting the
                    // last entry stores an empty list.
                    prefManager.setSettingInfoList(mSettingInfoList);
                    // A full refresh rebinds every row, so the text and click targets match the
                    // shortened list.
                    mRecyclerSettingInfoListAdapter.notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            // Reads the live list, so the count drops as soon as an entry is removed.
            return mSettingInfoList.size();
        }
    }

    /**
     * Holds one row's three views, looked up once when the row is created so binding does not
     * search for them again.
     */
    private class SettingInfoViewHolder extends RecyclerView.ViewHolder {

        LinearLayout linearLayoutItem;
        ImageView imageViewDelete;
        TextView textViewSettingInfoName;

        public SettingInfoViewHolder(View itemView) {
            super(itemView);

            linearLayoutItem = itemView.findViewById(R.id.linearLayoutItem);
            textViewSettingInfoName = itemView.findViewById(R.id.textViewSettingInfoName);
            imageViewDelete = itemView.findViewById(R.id.imageViewDelete);
        }
    }
}
