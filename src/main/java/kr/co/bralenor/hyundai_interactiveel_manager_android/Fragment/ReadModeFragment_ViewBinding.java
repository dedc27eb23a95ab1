/*
 * Binds ReadModeFragment's fields to views in its layout and wires the Read, Stop and Save views
 * to its click methods through debouncing listeners. Each view is looked up as required and typed,
 * so a missing view or one of the wrong type fails at bind time. unbind clears every field and
 * listener once and throws if it is called again.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.co.bralenor.hyundai_interactiveel_manager_android.R;

public class ReadModeFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind sees null and throws.
   */
  private ReadModeFragment target;

  /**
   * The three view fields each keep a clickable view so that unbind can remove its listener.
   */
  private View view7f080175;

  private View view7f080176;

  private View view7f080179;

  public ReadModeFragment_ViewBinding(final ReadModeFragment target, View source) {
    this.target = target;

    // Reused for the views that have both a field and a click method: each is looked up untyped,
    // cast for the field, kept for unbind and given its listener.
    View view;
    target.mTextViewProjectID = Utils.findRequiredViewAsType(source, R.id.textViewProjectID, "field 'mTextViewProjectID'", TextView.class);
    target.mCheckBoxControl = Utils.findRequiredViewAsType(source, R.id.checkBoxControl, "field 'mCheckBoxControl'", CheckBox.class);
    target.mCheckBoxGroupControl = Utils.findRequiredViewAsType(source, R.id.checkBoxGroupControl, "field 'mCheckBoxGroupControl'", CheckBox.class);
    target.mCheckBoxContact = Utils.findRequiredViewAsType(source, R.id.checkBoxContact, "field 'mCheckBoxContact'", CheckBox.class);
    target.mCheckBoxCAN = Utils.findRequiredViewAsType(source, R.id.checkBoxCAN, "field 'mCheckBoxCAN'", CheckBox.class);
    target.mCheckBoxInElevator = Utils.findRequiredViewAsType(source, R.id.checkBoxInElevator, "field 'mCheckBoxInElevator'", CheckBox.class);
    target.mCheckBoxAccessFloor = Utils.findRequiredViewAsType(source, R.id.checkBoxAccessFloor, "field 'mCheckBoxAccessFloor'", CheckBox.class);
    target.mTextViewSelectFloor = Utils.findRequiredViewAsType(source, R.id.textViewSelectFloor, "field 'mTextViewSelectFloor'", TextView.class);
    target.mTextViewLowestFloor = Utils.findRequiredViewAsType(source, R.id.textViewLowestFloor, "field 'mTextViewLowestFloor'", TextView.class);
    target.mTextViewTopFloor = Utils.findRequiredViewAsType(source, R.id.textViewTopFloor, "field 'mTextViewTopFloor'", TextView.class);
    target.mRecyclerViewFloorMap = Utils.findRequiredViewAsType(source, R.id.recyclerViwFloorMap, "field 'mRecyclerViewFloorMap'", RecyclerView.class);
    target.mTextViewStmVersion = Utils.findRequiredViewAsType(source, R.id.textViewStmVersion, "field 'mTextViewStmVersion'", TextView.class);
    target.mTextViewMasterVersion = Utils.findRequiredViewAsType(source, R.id.textViewMasterVersion, "field 'mTextViewMasterVersion'", TextView.class);
    target.mTextViewSlaveVersion = Utils.findRequiredViewAsType(source, R.id.textViewSlaveVersion, "field 'mTextViewSlaveVersion'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.textViewRead, "field 'mTextViewRead' and method 'onClickRead'");
    target.mTextViewRead = Utils.castView(view, R.id.textViewRead, "field 'mTextViewRead'", TextView.class);
    view7f080175 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled and
    // the main thread has run again, so a double tap calls onClickRead once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRead();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewReadStop, "field 'mTextViewReadStop' and method 'onClickReadStop'");
    target.mTextViewReadStop = Utils.castView(view, R.id.textViewReadStop, "field 'mTextViewReadStop'", TextView.class);
    view7f080176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReadStop();
      }
    });
    // Save has a click method but no field, so its view is only looked up, kept for unbind and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.textViewSave, "method 'onClickSave'");
    view7f080179 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
  }

  @Override
  public void unbind() {
    // Moving target into a local and nulling the field first makes a repeated unbind throw instead
    // of clearing twice.
    ReadModeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewProjectID = null;
    target.mCheckBoxControl = null;
    target.mCheckBoxGroupControl = null;
    target.mCheckBoxContact = null;
    target.mCheckBoxCAN = null;
    target.mCheckBoxInElevator = null;
    target.mCheckBoxAccessFloor = null;
    target.mTextViewSelectFloor = null;
    target.mTextViewLowestFloor = null;
    target.mTextViewTopFloor = null;
    target.mRecyclerViewFloorMap = null;
    target.mTextViewStmVersion = null;
    target.mTextViewMasterVersion = null;
    target.mTextViewSlaveVersion = null;
    target.mProgressBar = null;
    target.mTextViewRead = null;
    target.mTextViewReadStop = null;

    // Listeners are removed so the views, if still alive, no longer call back into the fragment.
    view7f080175.setOnClickListener(null);
    view7f080175 = null;
    view7f080176.setOnClickListener(null);
    view7f080176 = null;
    view7f080179.setOnClickListener(null);
    view7f080179 = null;
  }
}
