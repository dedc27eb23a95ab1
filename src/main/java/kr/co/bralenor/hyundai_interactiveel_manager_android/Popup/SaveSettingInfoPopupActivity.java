/*
 * Asks for a name for a SettingInfo received from the caller and returns the renamed entry.
 * initActivity takes the entry from the "settingInfo" extra; if the intent or the extra is
 * missing, it returns early and mSettingInfo stays null. onClickSave checks the typed name, sets
 * it on that object and hands the object back with RESULT_OK. Cancel closes the popup without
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
import kr.co.bralenor.hyundai_interactiveel_manager_android.Model.SettingInfo;
import kr.co.bralenor.hyundai_interactiveel_manager_android.R;

public class SaveSettingInfoPopupActivity extends BaseActivity {

    @BindView(R.id.editTextSettingInfoName)
    EditText mEditTextSettingInfoName;

    // Data
    private SettingInfo mSettingInfo;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_save_setting_info_popup;
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (getIntent() == null || getIntent().getSerializableExtra("settingInfo") == null) {
            return;
        }

        mSettingInfo = (SettingInfo) getIntent().getSerializableExtra("settingInfo");
    }

    @OnClick(R.id.textViewSave)
    void onClickSave() {

        String settingInfoName = mEditTextSettingInfoName.getText().toString();
        // Only a zero-length name is refused; the text is not trimmed, so a name made only of
        // spaces passes.
        if (settingInfoName.isEmpty()) {

            Toast.makeText(getApplicationContext(), getString(R.string.save_setting_info_popup_text_enter_name), Toast.LENGTH_SHORT).show();
            // Focus returns to the field so the missing name can be typed right away.
            mEditTextSettingInfoName.requestFocus();
            return;
        }

        // The name is set on the received entry, and the entry goes back under the same
        // "settingInfo" key it arrived with.
        mSettingInfo.setSettingName(settingInfoName);

        Intent intent = new Intent();
        intent.putExtra("settingInfo", mSettingInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.textViewCancel)
    void onClickCancel() {
        finish();
    }
}
