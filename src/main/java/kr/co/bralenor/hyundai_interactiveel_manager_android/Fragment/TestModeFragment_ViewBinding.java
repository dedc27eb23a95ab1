/*
 * Connects the test-mode layout to TestModeFragment. The constructor finds each required view
 * under source, stores it in the fragment's fields, and sends clicks on start, stop and reset to
 * the fragment's handlers. unbind undoes both steps once; calling it again throws
 * IllegalStateException because target is already null.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.co.bralenor.hyundai_interactiveel_manager_android.R;

public class TestModeFragment_ViewBinding implements Unbinder {
  private TestModeFragment target;

  /**
   * Kept only so unbind can remove the click listeners. Reset has no field on the fragment, so
   * textViewResetView is its only reference here.
   */
  private View textViewStartView;
  private View textViewStopView;
  private View textViewResetView;

  /**
   * A missing view, or one of the wrong class, makes Utils throw IllegalStateException with the
   * field or method description, and any fields assigned before it stay set.
   */
  public TestModeFragment_ViewBinding(final TestModeFragment target, View source) {
    this.target = target;

    View view;
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mImageViewBluetoothConnectionCheck = Utils.findRequiredViewAsType(source, R.id.imageViewBluetoothConnectionCheck, "field 'mImageViewBluetoothConnectionCheck'", ImageView.class);
    target.mImageViewBeaconCheck = Utils.findRequiredViewAsType(source, R.id.imageViewBeaconCheck, "field 'mImageViewBeaconCheck'", ImageView.class);
    target.mTextViewCallType = Utils.findRequiredViewAsType(source, R.id.textViewCallType, "field 'mTextViewCallType'", TextView.class);
    target.mTextViewCanCheck = Utils.findRequiredViewAsType(source, R.id.textViewCanCheck, "field 'mTextViewCanCheck'", TextView.class);
    target.mTextViewUpButtonCheck = Utils.findRequiredViewAsType(source, R.id.textViewUpButtonCheck, "field 'mTextViewUpButtonCheck'", TextView.class);
    target.mTextViewDownButtonCheck = Utils.findRequiredViewAsType(source, R.id.textViewDownButtonCheck, "field 'mTextViewDownButtonCheck'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textViewStart, "field 'mTextViewTestStart' and method 'onClickTestStart'");
    target.mTextViewTestStart = Utils.castView(view, R.id.textViewStart, "field 'mTextViewTestStart'", TextView.class);
    textViewStartView = view;
    // The debounced listener drops further clicks on debounced views until its posted re-enable
    // runs. A double tap on start therefore calls onClickTestStart once and registers the result
    // listener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTestStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewStop, "field 'mTextViewTestStop' and method 'onClickTestStop'");
    target.mTextViewTestStop = Utils.castView(view, R.id.textViewStop, "field 'mTextViewTestStop'", TextView.class);
    textViewStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTestStop();
      }
    });
    // Reset gets a handler but no field, because the fragment declares no view field for it.
    view = Utils.findRequiredView(source, R.id.textViewReset, "method 'onClickReset'");
    textViewResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReset();
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local before nulling it, so the nulls below still reach the fragment
    // while a second call fails the check.
    TestModeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mImageViewBluetoothConnectionCheck = null;
    target.mImageViewBeaconCheck = null;
    target.mTextViewCallType = null;
    target.mTextViewCanCheck = null;
    target.mTextViewUpButtonCheck = null;
    target.mTextViewDownButtonCheck = null;
    target.mTextViewTestStart = null;
    target.mTextViewTestStop = null;

    // Listeners are removed before the views are dropped, so a late click on the old layout cannot
    // reach the fragment, whose view fields are already null at this point.
    textViewStartView.setOnClickListener(null);
    textViewStartView = null;
    textViewStopView.setOnClickListener(null);
    textViewStopView = null;
    textViewResetView.setOnClickListener(null);
    textViewResetView = null;
  }
}
