/*
 * Connects the setting-mode layout to SettingModeFragment. The constructor finds each required
 * view under source, stores it in the fragment's fields, and attaches check-change and click
 * listeners that forward to the fragment's handlers. unbind reverses that work and may run once
 * after the constructor; a second call throws IllegalStateException because target is already
 * null. The private View fields exist only so unbind can remove the listeners again, including
 * those on the clear, save and load views, for which the fragment has no field.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.co.bralenor.hyundai_interactiveel_manager_android.R;

public class SettingModeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the start of unbind. A null value is what marks the
   * bindings as cleared.
   */
  private SettingModeFragment target;

  /**
   * Each of these holds a view that got a listener, so unbind can detach that listener. They stay
   * set from the constructor until unbind.
   */
  private View checkBoxControlView;
  private View checkBoxGroupControlView;
  private View checkBoxContactView;
  private View checkBoxCANView;
  private View buttonOKView;
  private View checkBoxInElevatorView;
  private View checkBoxAccessFloorView;
  private View textViewSendView;
  private View textViewStopView;
  private View imageViewClearView;
  private View textViewSaveView;
  private View textViewLoadView;

  /**
   * All lookups run in a fixed order against source. A view missing from the layout makes Utils
   * throw IllegalStateException, with the description string naming the field or method. A view of
   * the wrong class fails the same way at the cast, and any fields assigned before the failure
   * stay set.
   */
  public SettingModeFragment_ViewBinding(final SettingModeFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so the found view can be cast
    // into the field and also kept for unbind.
    View view;
    target.mLinearLayoutParent = Utils.findRequiredViewAsType(source, R.id.linearLayoutParent, "field 'mLinearLayoutParent'", LinearLayout.class);
    target.mLinearLayoutUI = Utils.findRequiredViewAsType(source, R.id.linearLayoutUI, "field 'mLinearLayoutUI'", LinearLayout.class);
    target.mEditTextProjectID = Utils.findRequiredViewAsType(source, R.id.editTextProjectID, "field 'mEditTextProjectID'", EditText.class);
    // The description names both the field and the handler, so a missing view reports every
    // binding that needed it.
    view = Utils.findRequiredView(source, R.id.checkBoxControl, "field 'mCheckBoxControl' and method 'onCheckedChangedControl'");
    target.mCheckBoxControl = Utils.castView(view, R.id.checkBoxControl, "field 'mCheckBoxControl'", CheckBox.class);
    checkBoxControlView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // The listener ignores the button and the new state and only calls the handler, so
        // onCheckedChangedControl must read mCheckBoxControl itself. It also runs when code calls
        // setChecked with a changed value, not only on taps.
        target.onCheckedChangedControl();
      }
    });
    // The group-control, contact and CAN boxes below follow the same pattern: set the field, keep
    // the view, then attach a listener that forwards with no arguments.
    view = Utils.findRequiredView(source, R.id.checkBoxGroupControl, "field 'mCheckBoxGroupControl' and method 'onCheckedChangedGroupControl'");
    target.mCheckBoxGroupControl = Utils.castView(view, R.id.checkBoxGroupControl, "field 'mCheckBoxGroupControl'", CheckBox.class);
    checkBoxGroupControlView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChangedGroupControl();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkBoxContact, "field 'mCheckBoxContact' and method 'onCheckedChangedContact'");
    target.mCheckBoxContact = Utils.castView(view, R.id.checkBoxContact, "field 'mCheckBoxContact'", CheckBox.class);
    checkBoxContactView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChangedContact();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkBoxCAN, "field 'mCheckBoxCAN' and method 'onCheckedChangedCAN'");
    target.mCheckBoxCAN = Utils.castView(view, R.id.checkBoxCAN, "field 'mCheckBoxCAN'", CheckBox.class);
    checkBoxCANView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChangedCAN();
      }
    });
    // These are field-only views: they get no listener, so nothing is kept for unbind.
    target.mEditTextLowestFloor = Utils.findRequiredViewAsType(source, R.id.editTextLowestFloor, "field 'mEditTextLowestFloor'", EditText.class);
    target.mEditTextTopFloor = Utils.findRequiredViewAsType(source, R.id.editTextTopFloor, "field 'mEditTextTopFloor'", EditText.class);
    view = Utils.findRequiredView(source, R.id.buttonOK, "field 'mButtonOK' and method 'onClickOK'");
    target.mButtonOK = Utils.castView(view, R.id.buttonOK, "field 'mButtonOK'", Button.class);
    buttonOKView = view;
    // DebouncingOnClickListener drops clicks on any debounced view until the re-enable it posts
    // after the first click has run on the main thread. A quick double tap therefore calls
    // onClickOK once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOK();
      }
    });
    // The floor map list and the floor label are also field-only.
    target.mRecyclerViewFloorMap = Utils.findRequiredViewAsType(source, R.id.recyclerViwFloorMap, "field 'mRecyclerViewFloorMap'", RecyclerView.class);
    target.mTextViewSelectFloor = Utils.findRequiredViewAsType(source, R.id.textViewSelectFloor, "field 'mTextViewSelectFloor'", TextView.class);
    view = Utils.findRequiredView(source, R.id.checkBoxInElevator, "field 'mCheckBoxInElevator' and method 'onCheckedChangedInElevator'");
    target.mCheckBoxInElevator = Utils.castView(view, R.id.checkBoxInElevator, "field 'mCheckBoxInElevator'", CheckBox.class);
    checkBoxInElevatorView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChangedInElevator();
      }
    });
    view = Utils.findRequiredView(source, R.id.checkBoxAccessFloor, "field 'mCheckBoxAccessFloor' and method 'onCheckedChangedAccessFloor'");
    target.mCheckBoxAccessFloor = Utils.castView(view, R.id.checkBoxAccessFloor, "field 'mCheckBoxAccessFloor'", CheckBox.class);
    checkBoxAccessFloorView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChangedAccessFloor();
      }
    });
    // Send and stop are text views used as buttons. Each gets a field and a debounced click
    // handler.
    view = Utils.findRequiredView(source, R.id.textViewSend, "field 'mTextViewSend' and method 'onClickSend'");
    target.mTextViewSend = Utils.castView(view, R.id.textViewSend, "field 'mTextViewSend'", TextView.class);
    textViewSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSend();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewStop, "field 'mTextViewStop' and method 'onClickStop'");
    target.mTextViewStop = Utils.castView(view, R.id.textViewStop, "field 'mTextViewStop'", TextView.class);
    textViewStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStop();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    // Clear, save and load bind only a handler, because the target has no field for them. The kept
    // view is the only reference unbind can use to remove each listener.
    view = Utils.findRequiredView(source, R.id.imageViewClear, "method 'onClickClear'");
    imageViewClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewSave, "method 'onClickSave'");
    textViewSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewLoad, "method 'onClickLoad'");
    textViewLoadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoad();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target into a local before clearing it, so the field nulls below still reach the
    // fragment, while a repeated call sees null and throws.
    SettingModeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the old view tree. Fragment code that
    // touches them after this finds null.
    target.mLinearLayoutParent = null;
    target.mLinearLayoutUI = null;
    target.mEditTextProjectID = null;
    target.mCheckBoxControl = null;
    target.mCheckBoxGroupControl = null;
    target.mCheckBoxContact = null;
    target.mCheckBoxCAN = null;
    target.mEditTextLowestFloor = null;
    target.mEditTextTopFloor = null;
    target.mButtonOK = null;
    target.mRecyclerViewFloorMap = null;
    target.mTextViewSelectFloor = null;
    target.mCheckBoxInElevator = null;
    target.mCheckBoxAccessFloor = null;
    target.mTextViewSend = null;
    target.mTextViewStop = null;
    target.mProgressBar = null;

    ((CompoundButton) checkBoxControlView).setOnCheckedChangeListener(null);
    // Each listener is removed before its kept view is dropped, so a late check change or click on
    // the old views can no longer call into the fragment. Every pair below does the same.
    checkBoxControlView = null;
    ((CompoundButton) checkBoxGroupControlView).setOnCheckedChangeListener(null);
    checkBoxGroupControlView = null;
    ((CompoundButton) checkBoxContactView).setOnCheckedChangeListener(null);
    checkBoxContactView = null;
    ((CompoundButton) checkBoxCANView).setOnCheckedChangeListener(null);
    checkBoxCANView = null;
    // Click views are cleared with setOnClickListener(null), while check boxes need the
    // CompoundButton cast, matching how each listener was attached.
    buttonOKView.setOnClickListener(null);
    buttonOKView = null;
    ((CompoundButton) checkBoxInElevatorView).setOnCheckedChangeListener(null);
    checkBoxInElevatorView = null;
    ((CompoundButton) checkBoxAccessFloorView).setOnCheckedChangeListener(null);
    checkBoxAccessFloorView = null;
    textViewSendView.setOnClickListener(null);
    textViewSendView = null;
    textViewStopView.setOnClickListener(null);
    textViewStopView = null;
    imageViewClearView.setOnClickListener(null);
    imageViewClearView = null;
    textViewSaveView.setOnClickListener(null);
    textViewSaveView = null;
    textViewLoadView.setOnClickListener(null);
    textViewLoadView = null;
  }
}
