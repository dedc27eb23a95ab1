/*
 * Connects LoadSettingInfoPopupActivity's annotated RecyclerView field and its cancel handler to
 * views in the layout, and releases them again. The one-argument constructor searches the
 * activity's window decor view. The two-argument constructor fills mRecyclerViewSettingInfo and
 * wires the cancel view to onClickCancel. unbind may run only once per binding, and it clears the
 * field, the listener and the activity reference.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Popup;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.co.bralenor.hyundai_interactiveel_manager_android.R;

public class LoadSettingInfoPopupActivity_ViewBinding implements Unbinder {
  private LoadSettingInfoPopupActivity target;

  private View view7f08016b;

  @UiThread
  public LoadSettingInfoPopupActivity_ViewBinding(LoadSettingInfoPopupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoadSettingInfoPopupActivity_ViewBinding(final LoadSettingInfoPopupActivity target,
      View source) {
    this.target = target;

    View view;
    // The lookup throws, quoting the description string, if the id is absent or the view is not a
    // RecyclerView.
    target.mRecyclerViewSettingInfo = Utils.findRequiredViewAsType(source, R.id.recyclerViwSettingInfo, "field 'mRecyclerViewSettingInfo'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.textViewCancel, "method 'onClickCancel'");
    view7f08016b = view;
    // DebouncingOnClickListener drops further taps until the first one is handled, so a double tap
    // calls onClickCancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadSettingInfoPopupActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewSettingInfo = null;

    // The view is kept in a field so that its listener, which holds the activity, can be detached
    // here.
    view7f08016b.setOnClickListener(null);
    view7f08016b = null;
  }
}
