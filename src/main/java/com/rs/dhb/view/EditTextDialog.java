/*
 * Shows a modal number-entry dialog for one goods item and hands the typed quantity back through
 * ResultCallback. A constructor copies the item's order rules into fields via bindItem. onCreate
 * then finds the views, sizes the window and sets up the input field from the quantity-accuracy
 * setting, and runs validateInput once. On a tap of dialog_textViewID1, validateInput recomputes
 * errorMessage from the current text. The callback fires and the dialog closes only when that
 * message is empty; otherwise the message is shown as a toast. Tapping dialog_textViewID, or
 * pressing back, hides the keyboard and closes without a result.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.DecimalInputFilter;

import rs.dhb.manager.home.activity.MHomeActivity;

/**弹出框，通过键盘输入数字
 */
class EditTextDialog extends Dialog implements View.OnClickListener{
    
    /**
     * Looked up in onCreate, so these are null until the dialog is first shown; validateInput and
     * onClick both read them.
     */
    EditText inputView;
    TextView infoView, unitView, tipsView, confirmView;
    private Context context;
    /** 输入框后面的单位 */
    private String unit;
    /** dialog_textViewID1 按钮的背景 */
    private Drawable background;
    /** 输入框默认值 */
    private String inputNumber;
    /** 商品信息 */
    private String info;
    /** 基础单位 */
    private String baseUnit;
    /** 库存 */
    private double maxStock;
    /** 起订量 */
    private double minOrder;
    /** 限定量 */
    private double limitNumber;
    /** 与基础单位的换算值 */
    private double cvsNumber;
    /** 订货单位 */
    private String orderUnit;
    /** 当前选择的单位 */
    private String chosenUnit;
    /** 是否根据限定量显示提示，为true显示 */
    private boolean saleLimit = false;
    /** 超出库存时显示的提示消息 */
    private String toastMessage;
    /** 是否是翻倍起售 */
    private String isDoubleSell;
    /**
     * Quantity already counted for this item; validateInput subtracts it from minOrder to get the
     * amount still needed to reach the minimum order.
     */
    private double goodsCount;
    private ResultCallback callback;
    /**
     * Obtained in setupWindow, so onClick relies on onCreate having run first.
     */
    private InputMethodManager inputMethodManager;
    /** 标题 */
    private String title;
    /** 错误提示消息，有消息则不回传数据 */
    private String errorMessage;

    /**
     * Leaves callback null and binds no item, so every order field keeps its zero or null default
     * and a confirm tap never delivers a result.
     */
    public EditTextDialog(Context context) {
        super(context);
        this.context = context;
    }
    
    /**
     * @param context 上下文
     * @param theme 主题
     * @param item 商品数据
     * @param background 按钮背景
     * @param callback 回调
     */
    public EditTextDialog(Context context, int theme, SimpleEditItem item, Drawable background, ResultCallback callback) {
        super(context, theme); 
        this.context = context;
        this.callback = callback;
        this.background = background;
        // bindItem copies values out of the item, so later reassignments of the item's fields are
        // not seen by this dialog.
        bindItem(item);
    }
    
    /**弹出框 通过键盘输入数字
     * @param context 上下文
     * @param theme 主题
     * @param item 商品数据
     * @param callback 回调
     */
    public EditTextDialog(Context context, int theme, SimpleEditItem item, ResultCallback callback) {
        super(context, theme); 
        this.context = context;
        this.callback = callback;
        bindItem(item);
    }
    
    /** 设置标题 */
    public void setTitle(String title){
        this.title = title;
    }

    /**
     * Reads every rule the dialog needs from the item, so item must be non-null.
     */
    private void bindItem(SimpleEditItem item){
        this.saleLimit          = item.isSaleLimit;
        this.info               = item.info;
        this.unit               = item.unit;
        this.inputNumber        = item.inputNumber;
        this.baseUnit           = item.baseUnit;
        this.maxStock           = item.maxStock;
        this.minOrder           = item.minOrder;
        this.limitNumber        = item.limitNumber;
        this.cvsNumber          = item.cvsNumber;
        this.orderUnit          = item.orderUnit;
        this.chosenUnit         = item.chosenUnit;
        this.toastMessage       = item.toastMsg;
        this.isDoubleSell       = item.is_double_sell;
        this.goodsCount         = item.goodsCount;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edittext_dialog_layout);
        
        TextView titleView = (TextView) findViewById(R.id.title);
        tipsView = (TextView) findViewById(R.id.tips);
        infoView = (TextView) findViewById(R.id.info);
        inputView = (EditText) findViewById(R.id.input);
        unitView = (TextView) findViewById(R.id.unit);
        confirmView = (TextView) findViewById(R.id.dialog_textViewID);
        TextView background1 = (TextView) findViewById(R.id.dialog_textViewID1);
        
        // setTitle(String) only stores the text, so it takes effect only when called before
        // onCreate runs; otherwise the layout's title stays.
        if (title != null){
            titleView.setText(title);
        }
        // Without a supplied drawable the button keeps the background from the layout.
        if(background!=null){
            background1.setBackgroundDrawable(background);
        }
        
        confirmView.setOnClickListener(this);
        background1.setOnClickListener(this);
        
        // The window is set up before the input is filled, then validateInput runs once against
        // the initial text; its return value is not used here, only errorMessage is refreshed.
        setupWindow(context);
        setupInput();
        validateInput();
         
    }
    private void setupInput() {
        // The limit hint appears only when a real limit is set (not NO_LIMIT, above zero) and
        // saleLimit asks for it; validateInput still checks limitNumber either way.
        if (limitNumber != InputView.NO_LIMIT && limitNumber > 0 && saleLimit) {

            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(AppUtils.appContext.getString(R.string.xianding_e8u) + limitNumber + baseUnit);
        } else {
            tipsView.setVisibility(View.GONE);
        }
        infoView.setText(info);
        inputView.setText(inputNumber);
        unitView.setText(AppUtils.appContext.getString(R.string.danwei_sxb) + unit);
        
        // Accuracy defaults to 0. A value from DhbApplication.configData applies first, and
        // MHomeActivity.managerSystemInfo overrides it when it has one. Integer.parseInt throws on
        // a non-numeric setting.
        int accuracy = 0;
        if (DhbApplication.configData != null && DhbApplication.configData.getGoods_set() != null
                && !StringUtil.isNullOrEmpty(DhbApplication.configData.getGoods_set().getQuantitative_accuracy())) {
            accuracy = Integer.parseInt(DhbApplication.configData.getGoods_set().getQuantitative_accuracy());
        }
        if (MHomeActivity.managerSystemInfo != null && MHomeActivity.managerSystemInfo.getGoods_set() != null
                && !StringUtil.isNullOrEmpty(MHomeActivity.managerSystemInfo.getGoods_set().getQuantitative_accuracy())) {
            accuracy = Integer.parseInt(MHomeActivity.managerSystemInfo.getGoods_set().getQuantitative_accuracy());
        }

        // Accuracy 0 means whole numbers only: a numeric keyboard and at most 6 characters. Any
        // other accuracy is handed to DecimalInputFilter, and the input type stays as the layout
        // sets it.
        if (accuracy == 0) {
            inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
            inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        } else {
            inputView.setFilters(new InputFilter[]{new DecimalInputFilter(accuracy)});
        }
    }
    
    /**
     * Checks the current text against the item's rules and returns the raw text; the outcome is
     * left in errorMessage, with null meaning acceptable. The input and durDouble are first
     * brought into one comparison unit.
     */
    private String validateInput() {
        // Amount still needed to reach the minimum order, e.g. minOrder 10 with goodsCount 4 gives
        // 6.
        double durDouble = minOrder - goodsCount;
        this.errorMessage = null;
        
        String inputString = inputView.getText().toString();
        double inputDouble = NumberUtil.toDouble(inputString);
        // Scaling depends on the order unit. With base_units, any other chosen unit is multiplied
        // by cvsNumber, e.g. 2 with cvsNumber 12 becomes 24. With middle_units, only
        // container_units is multiplied. For any other order unit, both input and durDouble are
        // multiplied, so their ratio is unchanged.
        if("base_units".equals(orderUnit)){
            if(!"base_units".equals(chosenUnit)){
                inputDouble = inputDouble * cvsNumber;
            }
        } else if("middle_units".equals(orderUnit)){
            if("container_units".equals(chosenUnit)){
                inputDouble = inputDouble * cvsNumber;
            }
        } else {
            inputDouble = inputDouble * cvsNumber;
            durDouble = durDouble * cvsNumber;
        }
        
        // Checks run in priority order and only the first failing one sets a message: zero, below
        // the remaining minimum, above stock, above limitNumber, then the multiple rule.
        if(inputDouble == 0) {
            errorMessage = AppUtils.appContext.getString(R.string.qingshuru_z7f);
        		
        } else if(inputDouble < durDouble){
            errorMessage = AppUtils.appContext.getString(R.string.qidingliang_nzs);
        		
        } else if(inputDouble > maxStock) {
            errorMessage = AppUtils.appContext.getString(R.string.kucunbuzu_qn7);
        		
        } else if(inputDouble > limitNumber) {
            errorMessage = AppUtils.appContext.getString(R.string.xianding_e8u) + limitNumber + baseUnit;
        		
        } else if ("1".equals(isDoubleSell) && chosenUnit.equals(orderUnit) && durDouble > 0 && NumberUtil.mod(inputDouble, durDouble) != 0) {
            double need;
            // The required step is shown in the unit the user types. For an order unit that was
            // scaled above, the remainder is divided back by cvsNumber.
            if(!"base_units".equals(orderUnit) && !"middle_units".equals(orderUnit)){
                need = durDouble / cvsNumber;
            } else need = durDouble;
            errorMessage = AppUtils.appContext.getString(R.string.goods_need_double_num, "" + need);
        }
        
        // The item's custom stock message replaces whatever message the checks above produced
        // whenever the input exceeds stock.
        if(!StringUtil.isNullOrEmpty(toastMessage) && inputDouble > maxStock){
            errorMessage = toastMessage;
        }
        
        // 有自定义提示且未超出库存时，不提示起订量
        if(inputDouble < durDouble && !StringUtil.isNullOrEmpty(toastMessage) && inputDouble <= maxStock){
            errorMessage = null;
        }

        // Returned as typed, without unit conversion, so the caller never sees the scaled value.
        return inputString;
    }

    /**
     * 设置窗口样式
     */
    private void setupWindow(Context context) {
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        // 拦截返回按钮
        this.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                    return true;
                }
                return false;
            }
        });

        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Division happens in int first, then times 5: a 1080-pixel display gives 180 * 5 = 900
        // pixels wide.
        p.width = (int) (d.getWidth() / 6 * 5);
        getWindow().setAttributes(p);
        
        // On a first back press this listener dismisses the dialog and returns false, so the key
        // event still goes on to normal handling.
        this.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // 按下返回键时关闭
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    arg0.dismiss();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_textViewID:
                // This button hides the keyboard and closes the dialog without calling back.
                inputMethodManager.hideSoftInputFromWindow(inputView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                EditTextDialog.this.dismiss();
                break;
            
            case R.id.dialog_textViewID1:
                // Re-validates on every tap so the decision reflects the text at the moment of the
                // tap.
                String number = validateInput();
                // Empty text is delivered as "0".
                if(StringUtil.isNullOrEmpty(number)){
                    number = "0";
                }
                // A result is delivered only when there is a callback and no error. With an error,
                // the toast shows and the dialog stays open; with no callback and no error, the
                // tap does nothing.
                if (callback != null && StringUtil.isNullOrEmpty(errorMessage)) {
                	inputMethodManager.hideSoftInputFromWindow(inputView.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    callback.onResult(number);
                    EditTextDialog.this.dismiss();
                    
                }else if(!StringUtil.isNullOrEmpty(errorMessage)) {
                	ToastUtils.show(getContext(), errorMessage);
                }
                
                break;
        }
    }
    
    /**
     * 拦截返回键，按返回键的时候先点击 dialog_textViewID 按钮
     */
    @Override
    public void onBackPressed() {
        // Clicking confirmView runs the close-without-result branch of onClick before the default
        // back handling.
        confirmView.performClick();
        super.onBackPressed();
    }

    /** 弹出框动作回调 */
    public interface ResultCallback {
        /**
         * Receives the text as typed, or "0" when empty, never the unit-converted value.
         */
        public void onResult(String number);
    }
}
