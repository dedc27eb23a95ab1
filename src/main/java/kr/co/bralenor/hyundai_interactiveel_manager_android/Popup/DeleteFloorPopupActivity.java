/*
 * Confirmation popup for deleting a floor entry. It receives an index in the "idx" extra and, on
 * delete, returns RESULT_OK with that same idx. It reads and returns no floor name.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Popup;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import butterknife.OnClick;

import kr.co.bralenor.hyundai_interactiveel_manager_android.Base.BaseActivity;
import kr.co.bralenor.hyundai_interactiveel_manager_android.R;

/**
 * 층 정보 삭제 팝업
 */
public class DeleteFloorPopupActivity extends BaseActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_delete_floor_popup;
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {

        // Set window background transparent
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Get extras
        if (getIntent() != null && getIntent().getExtras() != null) {
            // A missing idx falls back to 0, which the delete result then carries.
            mIdx = getIntent().getExtras().getInt("idx",0);
        }
    }

    @OnClick(R.id.textViewDelete)
    void onClickDelete() {
        // 데이터 전달
        Intent intent = new Intent();
        // The returned idx is exactly the received one, so it only identifies an item if the
        // caller sent a valid idx.
        intent.putExtra("idx", mIdx);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.textViewCancel)
    void onClickCancel() {
        // Finishing without setResult gives the caller RESULT_CANCELED and no idx.
        finish();
    }

    private int mIdx = 0;
}
