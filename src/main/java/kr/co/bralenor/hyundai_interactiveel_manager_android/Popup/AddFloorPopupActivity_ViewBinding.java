/*
 * Connects AddFloorPopupActivity to its layout. It looks up the name field and the add and cancel
 * views under a root view and routes their clicks to onClickAddFloor and onClickCancel through
 * debouncing listeners. unbind reverses this by clearing the field, listeners and view references,
 * and it may run only once.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Popup;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.co.bralenor.hyundai_interactiveel_manager_android.R;

public class AddFloorPopupActivity_ViewBinding implements Unbinder {
    private AddFloorPopupActivity target;

    private View viewAddFloor;
    private View viewCancel;

    public AddFloorPopupActivity_ViewBinding(AddFloorPopupActivity target) {
        // The window's decor view is the search root, and each required lookup throws if its id is
        // absent, so the layout must already be on the window.
        this(target, target.getWindow().getDecorView());
    }

    public AddFloorPopupActivity_ViewBinding(final AddFloorPopupActivity target, View source) {
        this.target = target;

        // target
        target.mEditTextFloorName = Utils.findRequiredViewAsType(
                source, R.id.editTextFloorName, "field 'mEditTextFloorName'", EditText.class);

        // bind listeners
        viewAddFloor = Utils.findRequiredView(source, R.id.textViewAddFloor, "method 'onClickAddFloor'");
        // A debouncing listener drops a click that follows another too closely, so a fast double
        // tap does not run onClickAddFloor, and so setResult and finish, twice.
        viewAddFloor.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAddFloor();
            }
        });

        viewCancel = Utils.findRequiredView(source, R.id.textViewCancel, "method 'onClickCancel'");
        viewCancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCancel();
            }
        });
    }

    @Override
    public void unbind() {
        AddFloorPopupActivity target = this.target;
        // A second unbind fails at once instead of trying to clear references that are already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // target
        target.mEditTextFloorName = null;

        // unbind listeners
        viewAddFloor.setOnClickListener(null);
        // View references are dropped along with their listeners so that this binding keeps no
        // hold on the activity's views.
        viewAddFloor = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
