/*
 * Wires a SaveSettingInfoPopupActivity to its layout. The name field goes into the activity's
 * field, and taps on the save and cancel views call its onClickSave and onClickCancel. The two
 * clicked views are kept here so unbind can detach their listeners as well as clear the field.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Popup;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.co.bralenor.hyundai_interactiveel_manager_android.R;

/**
 * Binds the name field and the save and cancel handlers to a SaveSettingInfoPopupActivity.
 */
public class SaveSettingInfoPopupActivity_ViewBinding implements Unbinder {
  private SaveSettingInfoPopupActivity target;

  private View viewSave;
  private View viewCancel;

  @UiThread
  public SaveSettingInfoPopupActivity_ViewBinding(SaveSettingInfoPopupActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaveSettingInfoPopupActivity_ViewBinding(final SaveSettingInfoPopupActivity target, View source) {
    this.target = target;

    target.mEditTextSettingInfoName = Utils.findRequiredViewAsType(source, R.id.editTextSettingInfoName, "field 'mEditTextSettingInfoName'", EditText.class);
    viewSave = Utils.findRequiredView(source, R.id.textViewSave, "method 'onClickSave'");
    // DebouncingOnClickListener drops taps that arrive before the main thread has handled the
    // first one, so a quick double tap triggers onClickSave once.
    viewSave.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
    viewCancel = Utils.findRequiredView(source, R.id.textViewCancel, "method 'onClickCancel'");
    viewCancel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SaveSettingInfoPopupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTextSettingInfoName = null;

    viewSave.setOnClickListener(null);
    viewSave = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
