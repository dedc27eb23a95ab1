/*
 * Hosts the app's main screen, a four-tab pager that is built only after location permission is
 * granted and the device passes a root check. Startup runs initActivity, then checkPermission,
 * then checkRooted, then init. A denied permission or a rooted device finishes the activity
 * instead. While in the foreground it signals a receiver in another package that it is running,
 * and on destroy it tears down the BLE receiver and BLE calls held by the shared application
 * object.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.gun0912.tedpermission.PermissionListener;
import com.scottyab.rootbeer.RootBeer;

import java.util.List;

import kr.co.bralenor.hyundai_interactiveel_manager_android.Adapter.ViewPagerAdapter;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Base.BaseActivity;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Common.Const;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Helper.PermissionsHelper;
import kr.co.bralenor.hyundai_interactiveel_manager_android.R;

public class MainActivity extends BaseActivity {
    /**
     * Both views are bound by ButterKnife in BaseActivity.onCreate before initActivity runs, so
     * they are non-null by the time init uses them.
     */
    @BindView(R.id.tabLayoutMain) TabLayout mTabLayoutMain;
    @BindView(R.id.viewPagerMain) ViewPager mViewPagerMain;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Tabs and the BLE receiver are not set up here; they wait for the asynchronous permission
        // and root checks to succeed.
        checkPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the stop broadcast in onPause, so the receiver gets a run signal each time
        // the activity returns to the foreground.
        sendBroadcastRunningApp();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sendBroadcastStopApp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs even when init never ran because a check finished the activity, and any
        // exception from the teardown is ignored.
        try {
            application.unregisterBleStateReceiver();
            application.disableBleCall();
        } catch (Exception e) {
        }
    }

    private void init() {
        mTabLayoutMain.addTab(mTabLayoutMain.newTab().setText(getString(R.string.main_text_setting_mode)));
        mTabLayoutMain.addTab(mTabLayoutMain.newTab().setText(getString(R.string.main_text_read_mode)));
        mTabLayoutMain.addTab(mTabLayoutMain.newTab().setText(getString(R.string.main_text_test_mode)));
        mTabLayoutMain.addTab(mTabLayoutMain.newTab().setText(getString(R.string.main_text_setting)));

        // The adapter gets the tab count, 4 here, so pages and tabs share positions 0 to 3 in the
        // order the tabs were added above.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), mTabLayoutMain.getTabCount());
        mViewPagerMain.setAdapter(adapter);
        // The two listeners keep pager and tabs in step both ways: a swipe selects the matching
        // tab, and a tab tap moves the pager to that position.
        mViewPagerMain.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayoutMain));
        mTabLayoutMain.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPagerMain.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Registered last and only on the success path, so it happens only once both checks have
        // passed.
        application.registerBleStateReceiver();
    }

    private void checkPermission() {
        String[] permissions;
        // On API 29 and up the array holds two permissions, fine and background location; below
        // that it holds only fine location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //android 10, target SDK 29 버전 이상 백그라운드 포함한 위치 권한 획득 필수.
            permissions = new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION};
        } else {
            permissions = new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION};
        }
        PermissionsHelper.checkPermissions(this,
                new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        checkRooted();
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        // Any denied permission closes the screen, so nothing past this point runs
                        // without location access.
                        finish();
                    }
                },
                getString(R.string.common_permission_text),
                permissions
        );
    }

    private void checkRooted() {
        RootBeer rootBeer = new RootBeer(this);
        // The root check skips the BusyBox test; on a detected root, the OK button of a
        // non-cancelable dialog finishes the activity.
        if (rootBeer.isRootedWithoutBusyBoxCheck()) {
            showAlertDialogDefault(
                    getString(R.string.common_text_rooting),
                    (dialog, which) -> finish()
            );
        } else {
            init();
        }
    }

    private void sendBroadcastRunningApp() {
        Intent intent = new Intent(Const.ACTION_RUN_MANAGER_APP);//intent type define
        // Setting the component makes the broadcast explicit, aimed at one receiver class in the
        // named package rather than any receiver for the action.
        intent.setComponent(new ComponentName("kr.co.bralenor.hyundai_interactiveel",    //receiver package name
                                "kr.co.bralenor.hyundai_interactiveel.Receiver.RunManagerAppBroadcastReceiver")); //receiver path
        sendBroadcast(intent);
    }

    private void sendBroadcastStopApp() {
        Intent intent = new Intent(Const.ACTION_STOP_MANAGER_APP);//intent type define
        intent.setComponent(new ComponentName("kr.co.bralenor.hyundai_interactiveel",    //receiver package name
                "kr.co.bralenor.hyundai_interactiveel.Receiver.RunManagerAppBroadcastReceiver")); //receiver path
        sendBroadcast(intent);
    }
}
