/*
 * Dialog-style screen that asks for a floor name and hands it back to the screen that started it.
 * The caller passes an index in the "idx" extra. When the entered name is not empty, the activity
 * returns RESULT_OK with that same idx and the name under "floorName". Cancel finishes without
 * setting a result.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Popup;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import kr.co.bralenor.hyundai_interactiveel_manager_android.Base.BaseActivity;
import kr.co.bralenor.hyundai_interactiveel_manager_android.R;

/**
 * 층 정보 추가 팝업
 */
public class AddFloorPopupActivity extends BaseActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_floor_popup;
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {

        // Set window background transparent
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Get extras
        if (getIntent() != null && getIntent().getExtras() != null) {
            // With no idx extra, 0 is used, and 0 is then the idx sent back.
            mIdx = getIntent().getExtras().getInt("idx", 0);
        }
    }

    @OnClick(R.id.textViewAddFloor)
    void onClickAddFloor() {
        // Text is taken as typed, so a name of only spaces passes the empty check below.
        String floorName = mEditTextFloorName.getText().toString();

        // 입력값 확인
        if (floorName.isEmpty()) {
            Toast.makeText(
                    AddFloorPopupActivity.this,
                    getString(R.string.add_floor_popup_text_enter_floor_information),
                    Toast.LENGTH_SHORT
            ).show();
            mEditTextFloorName.requestFocus();
            return;
        }

        // 데이터 전달
        Intent intent = new Intent();
        intent.putExtra("idx", mIdx);
        intent.putExtra("floorName", floorName);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.textViewCancel)
    void onClickCancel() {
        // No setResult is called, so the caller gets RESULT_CANCELED and no data.
        finish();
    }

    @BindView(R.id.editTextFloorName) EditText mEditTextFloorName;
    private int mIdx = 0;
}
