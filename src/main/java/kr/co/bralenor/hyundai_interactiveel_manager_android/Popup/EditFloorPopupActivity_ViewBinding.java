/*
 * Binds the name field of EditFloorPopupActivity and its edit and cancel views from a root view,
 * and sends their clicks to onClickEdit and onClickCancel through debouncing listeners. unbind
 * clears the field, both listeners and the view references, and it throws if run a second time.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Popup;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.co.bralenor.hyundai_interactiveel_manager_android.R;

public class EditFloorPopupActivity_ViewBinding implements Unbinder {
    private EditFloorPopupActivity target;

    private View viewEdit;
    private View viewCancel;

    public EditFloorPopupActivity_ViewBinding(EditFloorPopupActivity target) {
        // The decor view is used as the root, and the required lookups throw if an id is missing,
        // so the popup layout must already be on the window.
        this(target, target.getWindow().getDecorView());
    }

    public EditFloorPopupActivity_ViewBinding(final EditFloorPopupActivity target, View source) {
        this.target = target;

        // target
        target.mEditTextFloorName = Utils.findRequiredViewAsType(
                source, R.id.editTextFloorName, "field 'mEditTextFloorName'", EditText.class);

        // bind listeners
        viewEdit = Utils.findRequiredView(source, R.id.textViewEdit, "method 'onClickEdit'");
        // Debouncing drops a click that comes too soon after another, so one fast double tap on
        // Edit sends a single result.
        viewEdit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEdit();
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
        EditFloorPopupActivity target = this.target;
        // Guards against a repeated unbind, which would otherwise act on references that were
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // target
        target.mEditTextFloorName = null;

        // unbind listeners
        viewEdit.setOnClickListener(null);
        // The view reference is released only after its listener is detached, so the edit view
        // keeps no listener that points back to the activity.
        viewEdit = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
