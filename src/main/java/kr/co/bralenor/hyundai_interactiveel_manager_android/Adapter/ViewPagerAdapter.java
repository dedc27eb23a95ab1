/*
 * Supplies the main pager's fragments. Each position gets a fresh fragment, and the count comes
 * from the caller rather than from the four pages the switch knows.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import kr.co.bralenor.hyundai_interactiveel_manager_android.Fragment.ReadModeFragment;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Fragment.RssiSettingFragment;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Fragment.SettingModeFragment;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Fragment.TestModeFragment;

/**
 * The main pager's pages, in tab order.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private final int mNumOfTabs;

    public ViewPagerAdapter(FragmentManager fm, int numOfTabs) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the page on screen; the neighbouring
        // pages stay started but are not resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mNumOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new SettingModeFragment();
            case 1:
                return new ReadModeFragment();
            case 2:
                return new TestModeFragment();
            // Position 3 gets an RSSI setting page, and so does any position past it when
            // numOfTabs exceeds 4.
            default:
                return new RssiSettingFragment();
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
