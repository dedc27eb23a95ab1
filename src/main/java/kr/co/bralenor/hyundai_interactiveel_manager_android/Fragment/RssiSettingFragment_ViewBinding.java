/*
 * Binds RssiSettingFragment's dial, RSSI label and version label to views in its layout and fails
 * at bind time if one is missing or of another type. unbind clears the three fields, and a second
 * unbind throws because target is already null.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sdsmdg.harjot.crollerTest.Croller;

import kr.co.bralenor.hyundai_interactiveel_manager_android.R;

public class RssiSettingFragment_ViewBinding implements Unbinder {
  private RssiSettingFragment target;

  public RssiSettingFragment_ViewBinding(RssiSettingFragment target, View source) {
    this.target = target;

    target.mCrollerRssi = Utils.findRequiredViewAsType(source, R.id.croller, "field 'mCrollerRssi'", Croller.class);
    target.mTextViewRssi = Utils.findRequiredViewAsType(source, R.id.textViewRssi, "field 'mTextViewRssi'", TextView.class);
    target.mTextViewAppVersion = Utils.findRequiredViewAsType(source, R.id.textViewAppVersion, "field 'mTextViewAppVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    // Nulling target before clearing the fields makes a repeated unbind fail at the check instead
    // of clearing twice.
    RssiSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCrollerRssi = null;
    target.mTextViewRssi = null;
    target.mTextViewAppVersion = null;
  }
}
