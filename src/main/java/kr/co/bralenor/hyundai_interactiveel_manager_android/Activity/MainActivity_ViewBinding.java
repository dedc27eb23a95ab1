/*
 * Connects a MainActivity to its tab strip and pager. The constructor looks both views up under a
 * root view and stores them in the activity's fields, and unbind clears those fields again, so the
 * activity must not use them after unbinding.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import kr.co.bralenor.hyundai_interactiveel_manager_android.R;

/**
 * Binds MainActivity's tab layout and pager.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mTabLayoutMain = Utils.findRequiredViewAsType(source, R.id.tabLayoutMain, "field 'mTabLayoutMain'", TabLayout.class);
    target.mViewPagerMain = Utils.findRequiredViewAsType(source, R.id.viewPagerMain, "field 'mViewPagerMain'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind fails loudly instead of silently clearing an activity it no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayoutMain = null;
    target.mViewPagerMain = null;
  }
}
