/*
 * Exercises the setting page (page 0) on a tall screen. Entering lowest and top floors and
 * pressing OK builds a floor map, listed top floor first with absolute numbers counted from 1 at
 * the bottom. Clicking a row sets the install floor, and the checkbox pairs behave as either/or
 * choices. Popup activities edit, delete and add floors and save or load named settings through
 * PrefManager. The helpers floors, map, row and rows type the input and read back the list; setUp
 * gives every test a freshly started activity.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android;

import static kr.co.bralenor.hyundai_interactiveel_manager_android.AppTestSupport.app;
import static kr.co.bralenor.hyundai_interactiveel_manager_android.AppTestSupport.bluetoothOn;
import static kr.co.bralenor.hyundai_interactiveel_manager_android.AppTestSupport.click;
import static kr.co.bralenor.hyundai_interactiveel_manager_android.AppTestSupport.page;
import static kr.co.bralenor.hyundai_interactiveel_manager_android.AppTestSupport.popup;
import static kr.co.bralenor.hyundai_interactiveel_manager_android.AppTestSupport.saveAs;
import static kr.co.bralenor.hyundai_interactiveel_manager_android.AppTestSupport.startMain;
import static kr.co.bralenor.hyundai_interactiveel_manager_android.AppTestSupport.text;
import static kr.co.bralenor.hyundai_interactiveel_manager_android.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import kr.co.bralenor.hyundai_interactiveel_manager_android.Activity.MainActivity;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Model.SettingInfo;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Popup.AddFloorPopupActivity;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Popup.DeleteFloorPopupActivity;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Popup.EditFloorPopupActivity;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Popup.LoadSettingInfoPopupActivity;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Popup.SaveSettingInfoPopupActivity;
import kr.co.bralenor.hyundai_interactiveel_manager_android.Preferences.PrefManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class SettingModeTest {
    /**
     * Kept so a test can drive the lifecycle down to destroy and start a new activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private View setting;

    @Before
    public void setUp() {
        controller = startMain(true);
        activity = controller.get();
        setting = page(activity, 0);
    }

    /**
     * Leaves any earlier map in place; OK itself decides whether to rebuild it or refuse the
     * input.
     */
    private void floors(String lowest, String top) {
        type(setting, R.id.editTextLowestFloor, lowest);
        type(setting, R.id.editTextTopFloor, top);
        click(setting, R.id.buttonOK);
    }

    /**
     * RecyclerView binds rows only after measure and layout. A 1000×4000 px box lays out every row
     * these tests create, so findViewHolderForAdapterPosition does not return null. The layout is
     * redone on each call so rows added by popups are bound too.
     */
    private RecyclerView map() {
        RecyclerView map = setting.findViewById(R.id.recyclerViwFloorMap);
        map.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        map.layout(0, 0, 1000, 4000);
        return map;
    }

    private View row(int position) {
        // Position 0 is the top floor.
        return map().findViewHolderForAdapterPosition(position).itemView;
    }

    /** Each row as "absolute:name", top first. */
    private String rows() {
        StringBuilder rows = new StringBuilder();
        // Calls map() on each pass, so the list is laid out again before every row is read.
        for (int i = 0; i < map().getAdapter().getItemCount(); i++) {
            rows.append(text(row(i), R.id.textViewAbsoluteFloor)).append(':').append(text(row(i), R.id.textViewFloor)).append(' ');
        }
        // trim drops the trailing space added after the last row.
        return rows.toString().trim();
    }

    private boolean checked(int id) {
        return ((CheckBox) setting.findViewById(id)).isChecked();
    }

    @Test
    public void okBuildsTheTopFirstFloorMapWithAbsoluteNumbers() {
        floors("B2", "10");
        // B2 to 10 gives 12 rows with no floor 0: ten above ground and two basements. The absolute
        // numbers run from 12 at floor 10 down to 1 at B2.
        assertEquals("12:10 11:9 10:8 9:7 8:6 7:5 6:4 5:3 4:2 3:1 2:B1 1:B2", rows());
    }

    @Test
    public void okRefusesBadFloorsWithTheirToasts() {
        // Each case is {lowest, top, expected toast}. B2 to 70 spans 2 + 70 = 72 floors, which is
        // over the 62 limit.
        String[][] cases = {
                {"", "10", "Enter the lowest floor."},
                {"1", "", "Enter the top floor."},
                {"5", "5", "The lowest floor must be below the top floor."},
                {"B3", "B5", "Enter the floors again."},
                {"x", "3", "Enter the floors again."},
                {"B2", "70", "At most 62 floors can be set."},
        };
        for (String[] c : cases) {
            // A valid 1..3 map is built first, so each refusal is made against a screen that
            // already has rows.
            floors("1", "3");
            floors(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // After the last valid map, the refused B2..70 leaves zero rows, so a refused OK also
        // empties the map.
        assertEquals(0, map().getAdapter().getItemCount());
    }

    @Test
    public void choicesSelectRowsAndKeepThePairs() {
        floors("1", "3");
        // On a 1..3 map, row 1 (top first: 3, 2, 1) is floor 2.
        row(1).performClick();
        assertEquals("2", text(setting, R.id.textViewSelectFloor));

        ((CheckBox) setting.findViewById(R.id.checkBoxAccessFloor)).setChecked(true);
        ((CheckBox) setting.findViewById(R.id.checkBoxInElevator)).setChecked(true);
        // In elevator and access floor exclude each other; checking one unchecks the other.
        assertFalse(checked(R.id.checkBoxAccessFloor));
        // Choosing in elevator replaces the selected floor text.
        assertEquals("In elevator", text(setting, R.id.textViewSelectFloor));
        ((CheckBox) setting.findViewById(R.id.checkBoxAccessFloor)).setChecked(true);
        assertFalse(checked(R.id.checkBoxInElevator));
        row(0).performClick();
        // With access floor set, clicking row 0 selects floor 3.
        assertEquals("3", text(setting, R.id.textViewSelectFloor));

        ((CheckBox) setting.findViewById(R.id.checkBoxGroupControl)).setChecked(true);
        assertFalse(checked(R.id.checkBoxControl));
        ((CheckBox) setting.findViewById(R.id.checkBoxGroupControl)).setChecked(false);
        // Unchecking group control has no effect, because one box of the pair always stays
        // checked. CAN and contact behave the same way below.
        assertTrue(checked(R.id.checkBoxGroupControl));
        ((CheckBox) setting.findViewById(R.id.checkBoxCAN)).setChecked(true);
        assertFalse(checked(R.id.checkBoxContact));
        ((CheckBox) setting.findViewById(R.id.checkBoxCAN)).setChecked(false);
        assertTrue(checked(R.id.checkBoxCAN));
    }

    @Test
    public void floorPopupsEditDeleteAndAddBelowThenRenumber() {
        floors("1", "3");
        row(0).findViewById(R.id.imageViewEdit).performClick();
        popup(activity, EditFloorPopupActivity.class, p -> {
            type(p, R.id.editTextFloorName, "R");
            click(p, R.id.textViewEdit);
        });
        // Editing renames the row but keeps its absolute number.
        assertEquals("3:R 2:2 1:1", rows());

        row(1).findViewById(R.id.imageViewDelete).performClick();
        popup(activity, DeleteFloorPopupActivity.class, p -> click(p, R.id.textViewDelete));
        // Deleting the middle row renumbers the rest from the bottom: R moves from 3 to 2.
        assertEquals("2:R 1:1", rows());

        row(0).findViewById(R.id.imageViewAdd).performClick();
        popup(activity, AddFloorPopupActivity.class, p -> {
            type(p, R.id.editTextFloorName, "M");
            click(p, R.id.textViewAddFloor);
        });
        // Add on row 0 inserts the new floor directly below R, and the numbers shift up.
        assertEquals("3:R 2:M 1:1", rows());
    }

    @Test
    public void floorPopupsRefuseAnEmptyName() {
        floors("1", "3");
        row(0).findViewById(R.id.imageViewEdit).performClick();
        EditFloorPopupActivity edit = popup(activity, EditFloorPopupActivity.class, p -> {
            type(p, R.id.editTextFloorName, "");
            click(p, R.id.textViewEdit);
        });
        // An empty name keeps the popup open and shows a toast.
        assertFalse(edit.isFinishing());
        assertEquals("Enter the floor name.", ShadowToast.getTextOfLatestToast());

        row(0).findViewById(R.id.imageViewAdd).performClick();
        AddFloorPopupActivity add = popup(activity, AddFloorPopupActivity.class, p -> click(p, R.id.textViewAddFloor));
        assertFalse(add.isFinishing());
        // Add with no name typed leaves the map unchanged.
        assertEquals("3:3 2:2 1:1", rows());
    }

    /**
     * A B1..2 map lists 2, 1, B1, so row 1 makes floor "1" the install floor.
     */
    private void fill(String projectID) {
        type(setting, R.id.editTextProjectID, projectID);
        floors("B1", "2");
        row(1).performClick();
    }

    @Test
    public void savePopupNamesTheSettingAndStoresIt() {
        fill("P1");
        click(setting, R.id.textViewSave);
        // Save with no name typed is refused, and the popup stays open.
        SaveSettingInfoPopupActivity refused = popup(activity, SaveSettingInfoPopupActivity.class, p -> click(p, R.id.textViewSave));
        assertFalse(refused.isFinishing());
        assertEquals("Enter a name for the setting.", ShadowToast.getTextOfLatestToast());

        saveAs(activity, setting, "Site A");
        List<SettingInfo> stored = PrefManager.getInstance(app()).getSettingInfoList();
        assertEquals(1, stored.size());
        assertEquals("Site A", stored.get(0).getSettingName());
        assertEquals("P1", stored.get(0).getProjectID());
        // The install floor saved is the row picked in fill.
        assertEquals("1", stored.get(0).getInstallFloor());
        assertEquals("The setting was saved.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadPopupListsDeletesAndFillsTheScreen() {
        fill("P1");
        saveAs(activity, setting, "Site A");
        fill("P2");
        saveAs(activity, setting, "Site B");
        // Clearing first means every value checked afterwards must come from the load.
        click(setting, R.id.imageViewClear);

        click(setting, R.id.textViewLoad);
        popup(activity, LoadSettingInfoPopupActivity.class, p -> {
            RecyclerView list = p.findViewById(R.id.recyclerViwSettingInfo);
            assertEquals(2, list.getAdapter().getItemCount());
            View first = list.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("Site A", text(first, R.id.textViewSettingInfoName));
            // Deletes the second saved setting from inside the list; the stored list shrinks too
            // (checked after the popup).
            list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageViewDelete).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(1, list.getAdapter().getItemCount());
            // Clicking an entry loads it into the setting page.
            first.performClick();
        });
        assertEquals(1, PrefManager.getInstance(app()).getSettingInfoList().size());
        assertEquals("P1", text(setting, R.id.editTextProjectID));
        assertEquals("B1", text(setting, R.id.editTextLowestFloor));
        assertEquals("1", text(setting, R.id.textViewSelectFloor));
        assertEquals("3:2 2:1 1:B1", rows());
    }

    /** Rebuilding the map or deleting the chosen row leaves no install floor, so Send asks for one. */
    @Test
    public void installFloorGoesWithARebuiltMapOrItsDeletedRow() {
        bluetoothOn();
        fill("P1");
        // Pressing OK again rebuilds the map and drops the selected install floor.
        click(setting, R.id.buttonOK);
        assertEquals("", text(setting, R.id.textViewSelectFloor));

        row(1).performClick();
        // Deletes the very row that was just chosen, which also clears the selection.
        row(1).findViewById(R.id.imageViewDelete).performClick();
        popup(activity, DeleteFloorPopupActivity.class, p -> click(p, R.id.textViewDelete));
        assertEquals("", text(setting, R.id.textViewSelectFloor));
        click(setting, R.id.textViewSend);
        // With no install floor, Send stops at this toast.
        assertEquals("Select the install floor.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadSetsInElevatorAndAccessFloorAsSaved() {
        fill("P1");
        saveAs(activity, setting, "Site A");
        // Each box is checked before a load, and loading a setting saved with a floor row unchecks
        // it and restores floor 1.
        for (int box : new int[]{R.id.checkBoxInElevator, R.id.checkBoxAccessFloor}) {
            ((CheckBox) setting.findViewById(box)).setChecked(true);
            click(setting, R.id.textViewLoad);
            popup(activity, LoadSettingInfoPopupActivity.class,
                    p -> ((RecyclerView) p.findViewById(R.id.recyclerViwSettingInfo)).findViewHolderForAdapterPosition(0).itemView.performClick());
            assertFalse(checked(box));
            assertEquals("1", text(setting, R.id.textViewSelectFloor));
        }
    }

    @Test
    public void clearResetsTheScreen() {
        fill("P1");
        ((CheckBox) setting.findViewById(R.id.checkBoxCAN)).setChecked(true);
        click(setting, R.id.imageViewClear);
        assertEquals("", text(setting, R.id.editTextProjectID));
        assertEquals("", text(setting, R.id.editTextLowestFloor));
        assertEquals("", text(setting, R.id.textViewSelectFloor));
        // After clear, contact is checked again, since one box of the CAN/contact pair always
        // stays on.
        assertTrue(checked(R.id.checkBoxContact));
        assertEquals(0, map().getAdapter().getItemCount());
    }

    @Test
    public void lastInputIsRestoredWhenTheScreenIsCreatedAgain() {
        fill("P9");
        ((CheckBox) setting.findViewById(R.id.checkBoxGroupControl)).setChecked(true);
        // Runs the full teardown so the next activity must rebuild its input from what was stored.
        controller.pause().stop().destroy();

        activity = startMain(true).get();
        setting = page(activity, 0);
        assertEquals("P9", text(setting, R.id.editTextProjectID));
        assertEquals("2", text(setting, R.id.editTextTopFloor));
        assertTrue(checked(R.id.checkBoxGroupControl));
        assertEquals("1", text(setting, R.id.textViewSelectFloor));
        // The map B1..2 and its selected floor 1 come back, not just the text fields.
        assertEquals("3:2 2:1 1:B1", rows());
    }
}
