/*
 * Wires the delete and cancel views of DeleteFloorPopupActivity to onClickDelete and onClickCancel
 * through debouncing click listeners. It binds no field, because that activity has no bound view
 * field. unbind detaches both listeners and may run only once.
 */
package kr.co.bralenor.hyundai_interactiveel_manager_android.Popup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kr.co.bralenor.hyundai_interactiveel_manager_android.R;

public class DeleteFloorPopupActivity_ViewBinding implements Unbinder {
    private DeleteFloorPopupActivity target;

    private View viewDelete;
    private View viewCancel;

    public DeleteFloorPopupActivity_ViewBinding(DeleteFloorPopupActivity target) {
        // The decor view is the search root, and each required lookup throws when its id is
        // missing, so the layout must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    public DeleteFloorPopupActivity_ViewBinding(final DeleteFloorPopupActivity target, View source) {
        this.target = target;

        // bind listeners
        viewDelete = Utils.findRequiredView(source, R.id.textViewDelete, "method 'onClickDelete'");
        // Debouncing keeps a rapid double tap from calling onClickDelete, and so setResult and
        // finish, a second time.
        viewDelete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDelete();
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
        DeleteFloorPopupActivity target = this.target;
        // Calling unbind twice throws, because target is already null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // unbind listeners
        viewDelete.setOnClickListener(null);
        // Clearing the view references along with the listeners releases this binding's hold on
        // the popup's views.
        viewDelete = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
