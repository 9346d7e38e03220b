/*
 * Binds the views of one GoodsListBigImgAdapter.Holder: the constructor looks up each required
 * view in the row's view tree by its layout id and stores it in the matching holder field, and
 * unbind sets those fields back to null. The binding keeps the holder in target between the two
 * calls, so unbind works once per binding and throws on any later call.
 */
package com.rs.dhb.base.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.view.MultiUnitButton;
import com.rs.dhb.view.SingleInputView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class GoodsListBigImgAdapter$Holder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; set by the constructor and set to null by unbind, which is how a
     * repeated unbind is detected.
     */
    private GoodsListBigImgAdapter.Holder target;

    @UiThread
    public GoodsListBigImgAdapter$Holder_ViewBinding(GoodsListBigImgAdapter.Holder target, View source) {
        this.target = target;
        // Every lookup is required: findRequiredViewAsType throws if the id is absent from source
        // or the view is not of the given class, and the quoted field name is used in that error
        // message.
        target.imgV = Utils.findRequiredViewAsType(source, R.id.my_image_view, "field 'imgV'", SimpleDraweeView.class);
        target.inCartV = Utils.findRequiredViewAsType(source, R.id.in_cart, "field 'inCartV'", TextView.class);
        target.titleV = Utils.findRequiredViewAsType(source, R.id.name, "field 'titleV'", TextView.class);
        target.cartBtn = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'cartBtn'", TextView.class);
        target.singleLayout = Utils.findRequiredViewAsType(source, R.id.single_layout, "field 'singleLayout'", RelativeLayout.class);
        target.unitsChangeBtn = Utils.findRequiredViewAsType(source, R.id.q_unit, "field 'unitsChangeBtn'", MultiUnitButton.class);
        target.stopV = Utils.findRequiredViewAsType(source, R.id.noseal, "field 'stopV'", TextView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
        target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", TagFlowLayout.class);
        target.priceLayout = Utils.findRequiredViewAsType(source, R.id.price_layout, "field 'priceLayout'", TagFlowLayout.class);
        target.inputV = Utils.findRequiredViewAsType(source, R.id.input, "field 'inputV'", SingleInputView.class);
        target.tipsV = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tipsV'", TextView.class);
        target.cuV = Utils.findRequiredViewAsType(source, R.id.cu, "field 'cuV'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsListBigImgAdapter.Holder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes any later unbind hit the exception above; the
        // nulling that follows drops the holder's references to the row's views.
        this.target = null;
        target.imgV = null;
        target.inCartV = null;
        target.titleV = null;
        target.cartBtn = null;
        target.singleLayout = null;
        target.unitsChangeBtn = null;
        target.stopV = null;
        target.rootLayout = null;
        target.tagLayout = null;
        target.priceLayout = null;
        target.inputV = null;
        target.tipsV = null;
        target.cuV = null;
    }
}
