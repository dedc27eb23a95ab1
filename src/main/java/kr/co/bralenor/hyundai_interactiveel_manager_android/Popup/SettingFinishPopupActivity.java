/*
 * Shows a popup over a transparent window whose OK button only closes it.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import butterknife.OnClick;

import kr.co.bralenor.hyundai_interactiveel_manager_android.Base.BaseActivity;
import kr.co.bralenor.hyundai_interactiveel_manager_android.R;

public class SettingFinishPopupActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting_finish_popup;
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // With a transparent window background, only the popup's layout draws over the previous
        // screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @OnClick(R.id.textViewOK)
    void onClickOK() {
        finish();
    }
}
