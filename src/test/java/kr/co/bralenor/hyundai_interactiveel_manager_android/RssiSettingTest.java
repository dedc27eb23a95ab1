/*
 * Checks the RSSI dial on the Setting page (page 3). Reading the test: the dial shows the stored
 * criteria plus 10. Each change is stored and shown as the dial value minus 10.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android;

import static kr.co.bralenor.hyundai_interactiveel_manager_android.AppTestSupport.app;
import static kr.co.bralenor.hyundai_interactiveel_manager_android.AppTestSupport.page;
import static kr.co.bralenor.hyundai_interactiveel_manager_android.AppTestSupport.startMain;
import static kr.co.bralenor.hyundai_interactiveel_manager_android.AppTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import com.sdsmdg.harjot.crollerTest.Croller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.bralenor.hyundai_interactiveel_manager_android.Preferences.PrefManager;

@RunWith(RobolectricTestRunner.class)
public class RssiSettingTest {

    @Test
    public void dialShowsStoredPlusTenAndStoresEachChangeLessTen() {
        PrefManager.getInstance(app()).setCriteriaRssi(5);
        View rssi = page(startMain(true).get(), 3);
        Croller dial = rssi.findViewById(R.id.croller);
        // Stored 5 plus 10 gives a dial position of 15.
        assertEquals(15, dial.getProgress());
        assertEquals("1.0.0", text(rssi, R.id.textViewAppVersion));

        // A touch at the top of the dial: the middle of its sweep.
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, dial.getWidth() / 2f, 0, 0));
        assertEquals(20, dial.getProgress());
        // 20 minus 10 gives the shown and stored value of 10.
        assertEquals("10", text(rssi, R.id.textViewRssi));
        assertEquals(10, PrefManager.getInstance(app()).getCriteriaRssi());
    }
}
