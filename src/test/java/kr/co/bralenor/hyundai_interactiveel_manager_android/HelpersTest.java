/*
 * Checks the helper classes and MainActivity's shared UI methods under Robolectric.
 * DeviceInfoHelper is tested against a shadowed telephony service and account manager, with and
 * without the phone-state permission, and DeviceHelper against the shadow vibrator. The toast,
 * dialog, progress, fragment and start-activity methods run on a MainActivity that startMain
 * brings up with location granted.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android;

import static kr.co.bralenor.hyundai_interactiveel_manager_android.AppTestSupport.app;
import static kr.co.bralenor.hyundai_interactiveel_manager_android.AppTestSupport.startMain;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import kr.co.bralenor.hyundai_interactiveel_manager_android.Activity.MainActivity;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Fragment.RssiSettingFragment;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Fragment.TestModeFragment;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Helper.DeviceHelper;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Helper.DeviceInfoHelper;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Popup.SettingFinishPopupActivity;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void deviceInfoHelperReadsThePhoneAndFallsBackToEmpty() {
        // The telephony values are set before any permission is granted, so the first lookup shows
        // the fallback without permission and the later ones read the same shadow.
        TelephonyManager telephony = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setLine1Number("+82-10-1234-5678");
        shadowOf(telephony).setSubscriberId("450051234567890");
        shadowOf(telephony).setSimSerialNumber("8982050000000000001");
        shadowOf(telephony).setDeviceId("356938035643809");
        shadowOf(AccountManager.get(app())).addAccount(new Account("installer@example.com", "com.google"));
        // Without the phone-state permission the lookups give the not-found value the app sets.
        assertEquals("", DeviceInfoHelper.getIMSI(app()));

        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS);
        // The expected value differs from what the shadow holds, so the helper reformats the line
        // number rather than passing it through.
        assertEquals("01012345678", DeviceInfoHelper.getPhoneNumber(app()));
        // From Android O on, the accounts lookup gets no accounts: the helper answers "".
        assertEquals("", DeviceInfoHelper.getEmail(app()));
        assertEquals("450051234567890", DeviceInfoHelper.getIMSI(app()));
        assertEquals("8982050000000000001", DeviceInfoHelper.getSIMSerial(app()));
        assertEquals("356938035643809", DeviceInfoHelper.getIMEINumber(app()));
        assertEquals("1.0.0", DeviceInfoHelper.getApplicationVersionName(app()));
    }

    @Test
    public void deviceHelperVibratesOnceOrInAPattern() {
        ShadowVibrator vibrator = shadowOf((android.os.Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE));
        DeviceHelper.actionVibrate(app());
        assertEquals(100, vibrator.getMilliseconds());
        DeviceHelper.actionPatternVibrate(app());
        // Android reads even slots of a pattern as pauses and odd slots as vibrations: wait 100
        // ms, buzz 200, wait 100, buzz 300.
        assertArrayEquals(new long[]{100, 200, 100, 300}, vibrator.getPattern());
    }

    @Test
    public void baseActivityShowsToastsDialogsProgressFragmentsAndStartsActivities() {
        MainActivity activity = startMain(true).get();
        activity.showToastLong(R.string.common_text_ok);
        assertEquals("OK", ShadowToast.getTextOfLatestToast());
        activity.showToastShort("short");
        assertEquals("short", ShadowToast.getTextOfLatestToast());

        activity.showAlertDialogDefault("message", null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The default alert cannot be dismissed by back or an outside tap; only its positive
        // button closes it, with null passed as the second argument.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper lets the dismiss posted by the button click run before isShowing is
        // checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());

        activity.showProgress();
        android.app.ProgressDialog progress = activity.progressDialog;
        // A second showProgress must reuse the showing dialog rather than stack a new one, and
        // closeProgress must both dismiss it and null the field.
        activity.showProgress();
        assertTrue(progress == activity.progressDialog && progress.isShowing());
        activity.closeProgress();
        assertFalse(progress.isShowing());
        assertNull(activity.progressDialog);

        Fragment first = new TestModeFragment();
        // android.R.id.content is the activity's root container, so the fragments go there without
        // a layout id of their own.
        activity.addFragment(android.R.id.content, first);
        ShadowLooper.idleMainLooper();
        assertTrue(first.isAdded());
        Fragment second = new RssiSettingFragment();
        activity.replaceFragment(android.R.id.content, second);
        ShadowLooper.idleMainLooper();
        assertTrue(second.isAdded());
        // replaceFragment must remove the fragment already in the container, not just add the new
        // one beside it.
        assertFalse(first.isAdded());

        // The class overload is expected to build an explicit Intent for that class, which the
        // shadow records as the next started activity.
        activity.startActivity(SettingFinishPopupActivity.class);
        assertEquals(SettingFinishPopupActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
