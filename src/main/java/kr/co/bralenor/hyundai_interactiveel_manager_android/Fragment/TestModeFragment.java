/*
 * Runs the module test screen. A start tap shows progress, asks AppApplication to start the module
 * test, and registers a listener whose results fill in the Bluetooth, beacon, call type, CAN and
 * up/down button rows. Stop and reset both call disableBleCall, and reset also returns every row
 * to its unknown state. The listener lives on the application, while the views are bound only
 * between onCreateView and onDestroyView, so the handlers depend on that view lifetime.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import kr.co.bralenor.hyundai_interactiveel_manager_android.Application.AppApplication;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Common.Const;
import kr.co.bralenor.hyundai_interactiveel_manager_android.R;

public class TestModeFragment extends Fragment {

  @BindView(R.id.imageViewBluetoothConnectionCheck) ImageView mImageViewBluetoothConnectionCheck;
  @BindView(R.id.imageViewBeaconCheck) ImageView mImageViewBeaconCheck;
  @BindView(R.id.textViewCallType) TextView mTextViewCallType;
  @BindView(R.id.textViewCanCheck) TextView mTextViewCanCheck;
  @BindView(R.id.textViewUpButtonCheck) TextView mTextViewUpButtonCheck;
  @BindView(R.id.textViewDownButtonCheck) TextView mTextViewDownButtonCheck;
  @BindView(R.id.textViewStart) TextView mTextViewTestStart;
  @BindView(R.id.textViewStop) TextView mTextViewTestStop;
  @BindView(R.id.progressBar) ProgressBar mProgressBar;

  /**
   * Returned by ButterKnife.bind in onCreateView and used in onDestroyView. The bound view fields
   * are valid only between those two calls.
   */
  private Unbinder mUnbinder;

  public TestModeFragment() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to container
    // itself.
    View view = inflater.inflate(R.layout.fragment_test_mode, container, false);
    mUnbinder = ButterKnife.bind(this, view);
    return view;
  }

  /**
   * Drops the result callback and the view bindings with the view, so a result that comes later
   * reaches no old view.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    ((AppApplication) getActivity().getApplication()).setTestModeListener(null);
    mUnbinder.unbind();
  }

  @OnClick(R.id.textViewStart)
  void onClickTestStart() {
    // While a test runs, only stop is shown. The result callback, stop or reset swap the buttons
    // back.
    mProgressBar.setVisibility(View.VISIBLE);
    mTextViewTestStart.setVisibility(View.GONE);
    mTextViewTestStop.setVisibility(View.VISIBLE);
    ((AppApplication) getActivity().getApplication()).moduleTestStart();

    ((AppApplication)getActivity().getApplication()).setTestModeListener((isBeaconCheck, callType, canCheck, upHallCallRelayCheck, downHallCallRelayCheck) -> {
      // Any callback at all counts as a live Bluetooth link, so this check is set without a
      // condition. The callback is dropped in onDestroyView, because getResources and getString
      // need the fragment still attached.
      mImageViewBluetoothConnectionCheck.setImageDrawable(getResources().getDrawable(R.drawable.check_o));
      // The beacon row shows the check icon on true and the cross icon on false.
      if(isBeaconCheck) {
        mImageViewBeaconCheck.setImageDrawable(getResources().getDrawable(R.drawable.check_o));
      } else {
        mImageViewBeaconCheck.setImageDrawable(getResources().getDrawable(R.drawable.test_x_icon));
      }
      // callType is compared only to Const.CALL_TYPE_RELAY. In relay mode the CAN row does not
      // apply.
      if(callType == Const.CALL_TYPE_RELAY) { // relay
        mTextViewCallType.setText(getString(R.string.test_mode_text_relay));
        mTextViewCanCheck.setText(getString(R.string.test_mode_text_not_applicable));
        // Relay checks treat 0 as NG and any other value as OK, so 1 or 2 both show OK.
        if(upHallCallRelayCheck == 0) {
          mTextViewUpButtonCheck.setText(getString(R.string.test_mode_text_ng));
        } else {
          mTextViewUpButtonCheck.setText(getString(R.string.test_mode_text_ok));
        }
        if(downHallCallRelayCheck == 0) {
          mTextViewDownButtonCheck.setText(getString(R.string.test_mode_text_ng));
        } else {
          mTextViewDownButtonCheck.setText(getString(R.string.test_mode_text_ok));
        }
      } else { // can
        // Any callType other than relay is shown as CAN. Only canCheck is judged, and both relay
        // rows are marked not applicable.
        mTextViewCallType.setText(getString(R.string.test_mode_text_can));
        // The CAN check uses the same rule: only 0 shows NG.
        if(canCheck == 0) {
          mTextViewCanCheck.setText(getString(R.string.test_mode_text_ng));
        } else {
          mTextViewCanCheck.setText(getString(R.string.test_mode_text_ok));
        }
        mTextViewUpButtonCheck.setText(getString(R.string.test_mode_text_not_applicable));
        mTextViewDownButtonCheck.setText(getString(R.string.test_mode_text_not_applicable));
      }
      // Every result ends the run on screen: progress is hidden, start is shown again and stop is
      // hidden.
      mProgressBar.setVisibility(View.GONE);
      mTextViewTestStart.setVisibility(View.VISIBLE);
      mTextViewTestStop.setVisibility(View.GONE);
    });
  }

  @OnClick(R.id.textViewStop)
  void onClickTestStop() {
    // Restores the idle buttons at once without waiting for a result. The listener stays
    // registered, so a result that still arrives later fills the rows and resets the buttons
    // again.
    mProgressBar.setVisibility(View.GONE);
    mTextViewTestStart.setVisibility(View.VISIBLE);
    mTextViewTestStop.setVisibility(View.GONE);
    ((AppApplication) getActivity().getApplication()).disableBleCall();
  }

  @OnClick(R.id.textViewReset)
  void onClickReset() {
    // Puts both icons back to the cross and all four text rows to unknown. It then restores the
    // idle buttons and calls disableBleCall, as stop does.
    mImageViewBluetoothConnectionCheck.setImageDrawable(getResources().getDrawable(R.drawable.test_x_icon));
    mImageViewBeaconCheck.setImageDrawable(getResources().getDrawable(R.drawable.test_x_icon));
    mTextViewCallType.setText(getString(R.string.test_mode_text_unknown));
    mTextViewCanCheck.setText(getString(R.string.test_mode_text_unknown));
    mTextViewUpButtonCheck.setText(getString(R.string.test_mode_text_unknown));
    mTextViewDownButtonCheck.setText(getString(R.string.test_mode_text_unknown));

    mProgressBar.setVisibility(View.GONE);
    mTextViewTestStart.setVisibility(View.VISIBLE);
    mTextViewTestStop.setVisibility(View.GONE);
    ((AppApplication) getActivity().getApplication()).disableBleCall();
  }
}
