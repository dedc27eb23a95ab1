/*
 * Lets the user pick an RSSI threshold on a dial, stores each change in preferences and shows the
 * app version. The stored value is read once when the view is built and is placed on the dial 10
 * higher. The change listener subtracts the 10 again before showing and storing the value, so dial
 * and preference always differ by that offset.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sdsmdg.harjot.crollerTest.Croller;

import kr.co.bralenor.hyundai_interactiveel_manager_android.Helper.DeviceInfoHelper;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Preferences.PrefManager;
import kr.co.bralenor.hyundai_interactiveel_manager_android.R;

public class RssiSettingFragment extends Fragment {
    @BindView(R.id.croller)
    Croller mCrollerRssi;
    @BindView(R.id.textViewRssi)
    TextView mTextViewRssi;
    @BindView(R.id.textViewAppVersion)
    TextView mTextViewAppVersion;

    /**
     * Threshold loaded from preferences when the view is built; it is used only to set the dial's
     * starting position.
     */
    private int mCriteriaRssi = 0;

    private PrefManager mPrefManager;

    private Unbinder mUnbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /***
         * 설정 사전 객체 생성
         */
        mPrefManager = PrefManager.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rssi_setting, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        mCriteriaRssi = mPrefManager.getCriteriaRssi();

        mCrollerRssi.setBackCircleColor(Color.parseColor("#EDEDED"));
        mCrollerRssi.setMainCircleColor(Color.WHITE);
        // The dial runs 10 above the stored value, so a stored 5 starts the dial at progress 15.
        mCrollerRssi.setProgress(mCriteriaRssi+10);
        mCrollerRssi.setIsContinuous(false);
        mCrollerRssi.setLabelColor(Color.BLACK);
        mCrollerRssi.setProgressPrimaryColor(Color.parseColor("#0B3C49"));
        mCrollerRssi.setIndicatorColor(Color.parseColor("#0B3C49"));
        mCrollerRssi.setProgressSecondaryColor(Color.parseColor("#EEEEEE"));

        /***
         * RSSI 다이얼 변경 콜백 설정
         */
        mCrollerRssi.setOnProgressChangedListener(new Croller.onProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                // Progress 15 shows and stores 5, and every change is written at once with no
                // separate save step. The label is set only here, and the listener is attached
                // after setProgress, so the label keeps its layout text until the dial first
                // moves.
                mTextViewRssi.setText(String.valueOf(progress-10));
                mPrefManager.setCriteriaRssi(progress-10);
            }
        });

        mTextViewAppVersion.setText(DeviceInfoHelper.getApplicationVersionName(getActivity()));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views so the fragment holds no references to the destroyed view.
        mUnbinder.unbind();
    }
}
