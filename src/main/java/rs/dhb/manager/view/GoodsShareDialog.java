/*
 * Dialog for sharing a goods item: it shows an editable title and price taken from a params map
 * and reports user actions to a ResultCallback as ACTION_TITLE, ACTION_SET, ACTION_SHARE or
 * ACTION_DISMISS. The hideShare flag and the map's "is_diy" value decide whether the share and set
 * rows appear. After the caller handles an action, it can push new text back through
 * updateShareInfo and read the current values with getShareTitle and getSharePrice. Those three
 * need onCreate to have run, since the views are looked up there.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ResultCallback;
import com.rsung.dhbplugin.text.StringUtil;

import java.util.Map;

public class GoodsShareDialog extends Dialog {

    public static final int ACTION_TITLE = 0X1;
    public static final int ACTION_SET = 0X2;
    public static final int ACTION_SHARE = 0X3;
    public static final int ACTION_DISMISS = 0X4;
    TextView goodsName;
    EditText price;
    private ResultCallback callback;
    private boolean hideShare;
    private Map<String, String> params;
    private boolean isDiy;

    /**
     * params must hold "is_diy", or the equals call throws a NullPointerException; only the exact
     * value "T" turns isDiy on.
     */
    public GoodsShareDialog(Context context, int themeResId, boolean hideShare, Map<String, String> params) {
        super(context, themeResId);
        this.hideShare = hideShare;
        this.params = params;
        if (params.get("is_diy").equals("T")) {
            isDiy = true;
        }
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_goods_share);
        // Stretches the window to full width while keeping its height to the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    private void initViews() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        goodsName = (TextView) findViewById(R.id.goods_name);
        RelativeLayout shareLayout = (RelativeLayout) findViewById(R.id.share_layout);
        price = (EditText) findViewById(R.id.price);
        RelativeLayout setLayout = (RelativeLayout) findViewById(R.id.set_layout);
        Button shareButton = (Button) findViewById(R.id.share_btn);
        RelativeLayout lb1 = (RelativeLayout) findViewById(R.id.lb1);
        RelativeLayout lb2 = (RelativeLayout) findViewById(R.id.lb2);

        // INVISIBLE keeps the share row's space, while lb1 is removed from the layout entirely;
        // the same pairing is used for the set row and lb2.
        if (hideShare) {
            shareLayout.setVisibility(View.INVISIBLE);
            lb1.setVisibility(View.GONE);
        } else {
            shareButton.setBackgroundResource(R.drawable.button_p_gradient_bg_orange);
        }

        if (!isDiy) {
            setLayout.setVisibility(View.INVISIBLE);
            lb2.setVisibility(View.GONE);
        }

        goodsName.setText(params.get("share_title"));
        if (!StringUtil.isEmpty(params.get("price"))) {
            price.setText(params.get("price"));
            // Moves the cursor to the end of the preset price, e.g. after "12.50" the cursor sits
            // at index 5.
            price.setSelection(params.get("price").length());
        }


        // Every click handler checks callback first, because it is set separately through
        // setCallback and may be absent.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.callBack(ACTION_SHARE, null);
                }
            }
        });

        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // The title action passes the current title text, so the caller can edit it
                    // and then write it back with updateShareInfo.
                    callback.callBack(ACTION_TITLE, goodsName.getText().toString());
                }
            }
        });

        setLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.callBack(ACTION_SET, null);
                }
            }
        });
    }


    /**
     * Empty or null arguments leave the matching field unchanged, so a caller can update just one
     * of the two.
     */
    public void updateShareInfo(String restitle, String resprice) {
        if (!StringUtil.isEmpty(restitle)) {
            goodsName.setText(restitle);
        }
        if (!StringUtil.isEmpty(resprice)) {
            price.setText(resprice);
        }
    }

    public String getShareTitle() {
        return goodsName.getText().toString();
    }

    public String getSharePrice() {
        if (price.getText() == null) {
            return null;
        }
        return price.getText().toString();
    }

    public void setWindowAnimation(int animationResId) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        window.setWindowAnimations(animationResId);
        window.setAttributes(params);
    }

    /**
     * ACTION_DISMISS is reported before the window closes, for dismissals that go through this
     * method.
     */
    @Override
    public void dismiss() {
        if (callback != null) {
            callback.callBack(ACTION_DISMISS, null);
        }
        super.dismiss();
    }
}
