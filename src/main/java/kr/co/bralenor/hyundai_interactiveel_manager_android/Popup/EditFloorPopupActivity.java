/*
 * Popup for renaming a floor. The caller supplies "idx" and the current "floorName", which fills
 * the input. When the edited name is not empty, it is returned with the same idx under RESULT_OK.
 * Cancel finishes with no result data.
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
 * 층 정보 수정 팝업
 */
public class EditFloorPopupActivity extends BaseActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_floor_popup;
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {

        // Set window background transparent
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Get extras
        if (getIntent() != null && getIntent().getExtras() != null) {
            mIdx = getIntent().getExtras().getInt("idx",0);
            // A missing floorName extra leaves the field empty, and the user must then type a name
            // before Edit is accepted.
            String floorName = getIntent().getExtras().getString("floorName", "");

            mEditTextFloorName.setText(floorName);
        }
    }

    @OnClick(R.id.textViewEdit)
    void onClickEdit() {
        // Text is used as typed, so leading or trailing spaces are kept and a name of only spaces
        // is accepted.
        String floorName = mEditTextFloorName.getText().toString();

        // 입력값 확인
        if (floorName.isEmpty()) {
            Toast.makeText(
                    EditFloorPopupActivity.this,
                    getString(R.string.edit_floor_popup_text_enter_floor_information),
                    Toast.LENGTH_SHORT
            ).show();
            mEditTextFloorName.requestFocus();
            return;
        }

        // 데이터 전달
        Intent intent = new Intent();
        // The name is returned even if the user left the prefill unchanged, so RESULT_OK alone
        // does not mean the name changed.
        intent.putExtra("idx", mIdx);
        intent.putExtra("floorName", floorName);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.textViewCancel)
    void onClickCancel() {
        // No setResult is called, so the caller gets RESULT_CANCELED and the original name stays
        // as it was.
        finish();
    }

    @BindView(R.id.editTextFloorName) EditText mEditTextFloorName;
    private int mIdx = 0;
}
