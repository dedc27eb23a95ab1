/*
 * Wires the OK view of SettingFinishPopupActivity to onClickOK and unwires it on unbind. The
 * one-argument constructor looks the view up under the window's decor view. unbind may run only
 * once, and it drops both the listener and the activity reference.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Popup;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.co.bralenor.hyundai_interactiveel_manager_android.R;

public class SettingFinishPopupActivity_ViewBinding implements Unbinder {
  private SettingFinishPopupActivity target;

  private View view7f080173;

  @UiThread
  public SettingFinishPopupActivity_ViewBinding(SettingFinishPopupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingFinishPopupActivity_ViewBinding(final SettingFinishPopupActivity target,
      View source) {
    this.target = target;

    View view;
    // The lookup throws, quoting "method 'onClickOK'", when the layout has no textViewOK.
    view = Utils.findRequiredView(source, R.id.textViewOK, "method 'onClickOK'");
    view7f080173 = view;
    // The debouncing listener ignores taps that arrive before the previous tap is handled, so a
    // double tap calls finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOK();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Called again after clearing, unbind throws rather than touching a null view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f080173.setOnClickListener(null);
    view7f080173 = null;
  }
}
