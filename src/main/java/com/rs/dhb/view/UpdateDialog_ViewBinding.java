/*
 * Connects the five view fields of UpdateDialog to the views in its layout and releases them
 * again, and ButterKnife.bind on the dialog reaches this class by its name. The one-argument form
 * searches the dialog window's decor view. Each lookup goes by id and type and fails, naming the
 * field, if the view is absent. unbind nulls the fields and marks itself cleared, so a second call
 * throws IllegalStateException.
 */
package com.rs.dhb.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;

public class UpdateDialog_ViewBinding implements Unbinder {
    private UpdateDialog target;

    @UiThread
    public UpdateDialog_ViewBinding(UpdateDialog target) {
        // The lookups only find the views after setContentView has inflated the layout, which
        // UpdateDialog.onCreate does before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdateDialog_ViewBinding(UpdateDialog target, View source) {
        this.target = target;

        target.versionV = Utils.findRequiredViewAsType(source, R.id.update_version, "field 'versionV'", TextView.class);
        target.sizeV = Utils.findRequiredViewAsType(source, R.id.update_pkg_size, "field 'sizeV'", TextView.class);
        target.contentV = Utils.findRequiredViewAsType(source, R.id.update_content, "field 'contentV'", TextView.class);
        target.cancelV = Utils.findRequiredViewAsType(source, R.id.update_btn_cancel, "field 'cancelV'", Button.class);
        target.okV = Utils.findRequiredViewAsType(source, R.id.update_btn_ok, "field 'okV'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.versionV = null;
        target.sizeV = null;
        target.contentV = null;
        target.cancelV = null;
        target.okV = null;
    }
}
