/*
 * A minus / number / plus quantity control for goods items, where tapping the number opens an
 * editor. Callers register a SimpleEditItem under a key built from the view's tags. On every
 * click, ClickHandler asks the LoadCallback to refresh, looks the item up by that key, and applies
 * its minimum order, stock, limit and multiple rules to compute the next count. The result goes
 * through setNum and then to ChangedListener and ValueListener. Depending on mode, tapping the
 * number opens an EditTextDialog, an MEditTextDialog or a jump callback, and dialogs write their
 * result back the same way.
 */
package com.rs.dhb.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.CommonUtils;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.text.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.view.MEditTextDialog;

/**
 * 数量输入View
 */
public class InputView extends LinearLayout {

    /** 无限定量 */
    public static final double NO_LIMIT = 99999999D;
    /** 类型是小弹出框 */
    public static final int MODE_EDIT_DIALOG = 1;
    /** 类型是大弹出框 */
    public static final int MODE_M_DIALOG = 2;
    /** 类型是直接跳转到编辑页面 */
    public static final int MODE_JUMP = 3;
    /** 类型是大弹出框 */
    public static final int MODE_M_DIALOG_NO_CANCEL = 4;

    /** 获取数据回调接口 */
    private LoadCallback loadCallback;

    /** 值监听器 */
    public static abstract class ValueListener {
        /**
         * Passed back with every notification from this view, and handed to
         * MEditTextDialog.ValueCallback in the dialog modes.
         */
        Object tag;

        /**
         * 参数依次为数量、转化单位的值、转化单位、当前单位价格
         * @param number 数量
         * @param convertNumber 转化单位值
         * @param convertUnit 转化单位
         * @param price 当前单位价格
         * @param tag 这个标签是你自己传进来的,里面增加了一些判断,用于校验tag是否有效,这里做了一个特殊要求,如果你要
         * 使用这个监听器,就必须传入 tag(自己使用也可以添加这个标签)
         */
        public abstract void onValueChanged(String number, String convertNumber, String convertUnit, String price,
                                            Object tag);

        public ValueListener(Object tag) {
            this.tag = tag;
        }
    }

    /** 数量改变通知监听器 */
    public static interface ChangedListener {
        void onChanged(String number);
    }

    /** The same listener under the name several callers use. */
    public interface ValueChangedListener extends ChangedListener {
    }

    /** 跳转回调 */
    public static interface JumpCallback{
        void onJump();
    }

    /** 获取更新数据回调 */
    public interface LoadCallback {
        /**
         * Called at the start of every click, before the item is looked up, so the implementer can
         * register a fresh item for the current key.
         */
        void getCurrentEditItem();
    }

    /** 注册点击事件对象 */
    private Map<String, SimpleEditItem> itemMap = new HashMap<String, SimpleEditItem>();
    /** 支持标签 */
    private List<Integer> tagIds = new ArrayList<Integer>();

    /**
     * Set true when a plus tap reaches the limit, and false when a minus tap starts at it.
     */
    private boolean cartAdded = false;

    /** 减号view */
    ImageButton minusButton;
    /** 加号view */
    ImageButton addButton;
    /** 数量 */
    public TextView numberView;

    /** 背景 */
    LinearLayout rootLayout;

    /** 数量改变通知监听器 */
    ChangedListener changedListener;
    /** 值监听器 */
    ValueListener valueListener;
    /** 跳转回调 */
    JumpCallback jumpCallback;

    /** 弹出框显示类型 */
    private int mode = MODE_EDIT_DIALOG;

    /**
     * Read from the second styled attribute; true when it is 1 or absent.
     */
    private boolean singleMode = true;

    /** 底部弹出框背景 */
    private Drawable dialogBackground;
    /** 加按钮背景 */
    private Drawable buttonBackground;

    /** 标题 */
    private String dialogTitle;
    
    /** 填充底色 */
    private int backgroundColor;
    /** 弹出框 */
    private Dialog dialog;

    /** 构造方法 通过xml文件加载布局 */
    public InputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Index 0 is the fill colour, defaulting to white, and index 1 sets singleMode. Both are
        // read before initViews, which applies backgroundColor to the root layout.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.InputView, defStyle, 0);
        backgroundColor = array.getColor(0, Color.WHITE);// 默认填充底色
        singleMode = array.getInteger(1, 1) == 1;
        array.recycle();
        
        // The views must exist before the load methods run, since those set drawables on them.
        initViews(context);
        loadNumberBackground(context, attrs);
        loadButtonBackground(context, attrs);
        loadDialogBackground(context, attrs);
    }

    /** 构造方法 */
    @SuppressLint("NewApi")
    public InputView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        // This constructor reads no styled attributes and no dialog background, so backgroundColor
        // stays 0 and dialogBackground stays null.
        super(context, attrs, defStyle, defStyleRes);
        initViews(context);
        loadNumberBackground(context, attrs);
        loadButtonBackground(context, attrs);
    }

    /** 构造方法 */
    public InputView(Context context) {
        // Chains to the three-argument constructor with no attributes and style 0.
        this(context, null);
    }

    /** 构造方法 */
    public InputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /** 弹出框标题设置 */
    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    /** 注册数据 */
    public void register(SimpleEditItem item, int... ids) {
        // Nothing is registered unless a plain tag is already set or ids are given, because
        // getMapKey needs one of them to build the key.
        if (getTag() == null && (ids == null || ids.length == 0)) {
            return;
        }

        // Every id is appended, duplicates included. Each must already have a tag set with
        // setTag(int, Object), or getMapKey fails on the null tag.
        if (ids != null && ids.length != 0) {
            for (int j : ids) {
                tagIds.add(j);
            }
        }

        // A later register under the same key replaces the earlier item.
        itemMap.put(getMapKey(), item);
    }

    /** 添加一个标签 */
    @Override
    public void setTag(int key, Object tag) {
        // Every keyed tag also becomes part of the map key, so setting the same key twice lists
        // its value twice.
        super.setTag(key, tag);
        tagIds.add(key);
    }

    /** 获取map的key */
    private String getMapKey() {

        // The plain tag wins; otherwise the keyed tag values are joined in insertion order with
        // commas, e.g. values "12" and "3" give "12,3". Returns null when neither exists.
        String key = null;

        if (getTag() != null) {
            key = getTag().toString();
        } else if (tagIds.size() != 0) {
            StringBuffer sb = new StringBuffer();

            for (Integer tagId : tagIds) {
                sb.append(getTag(tagId).toString());
                sb.append(",");
            }

            // Drops the trailing comma; the list is non-empty here, so there is always one to
            // drop.
            sb.deleteCharAt(sb.length() - 1);
            key = sb.toString();
        }

        return key;
    }

    /**
     * 数量通知
     */
    public void setValueChanged(ChangedListener changedListener) {
        // Only one listener of each kind is kept; a new call replaces the previous one.
        this.changedListener = changedListener;
    }

    /** 参数依次为转化单位数值、转化单位、当前单位价格 对象数值 */
    public void setValueChanged(ValueListener valueListener) {
        this.valueListener = valueListener;
    }
    
    /** 跳转回调 */
    public void setJumpCallBack(InputView.JumpCallback jumpCallback){
        this.jumpCallback = jumpCallback;
    }

    public void setLoadCallback(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }
    
    /**	初始化View */
    private void initViews(Context context) {
        // Inflates into this view itself, so the layout's views become children of this control.
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.input_view_layout, this);
        
        minusButton = (ImageButton) findViewById(R.id.minus);
        addButton = (ImageButton) findViewById(R.id.add);
        numberView = (TextView) findViewById(R.id.mpet_e);
        rootLayout = (LinearLayout) findViewById(R.id.root);
        rootLayout.setBackgroundColor(backgroundColor);

        // Each view gets its own handler instance, but all share the outer state and branch on the
        // clicked id.
        minusButton.setOnClickListener(new ClickHandler());
        addButton.setOnClickListener(new ClickHandler());
        numberView.setOnClickListener(new ClickHandler());
    }

    /** 单位输入框 点击监听器 */
    private class ClickHandler implements OnClickListener {

        @Override
        public void onClick(final View v) {

            // Clicks do nothing until a key can be built and a LoadCallback is set.
            if (getMapKey() == null) {
                return;
            }

            if(loadCallback == null){
                return;
            }

            // Runs before the lookup so the map can be refreshed for this key; an item must then
            // be registered, or the code below fails on null.
            loadCallback.getCurrentEditItem();

            final SimpleEditItem item = itemMap.get(getMapKey());

            // Non-numeric or empty text counts as 0.
            boolean b = StringUtil.isNumeric(numberView.getText().toString());
            double number = (b) ? Double.parseDouble(numberView.getText().toString()) : 0;
            // A zero minimum order is treated as 1.
            double durDouble = (item.minOrder != 0) ? item.minOrder : 1;
            double kucunDouble = item.maxStock;

            switch (v.getId()) {
            case R.id.add:
                // 已经达到限定量，点击加号按钮不加一
                if(isLimitReached(item, number)) {
                    if("base_units".equals(item.orderUnit) && "base_units".equals(item.chosenUnit)){
                        number = item.limitNumber;
                    }
                    addButton.setImageResource(R.drawable.addtocart_single_none);
            		cartAdded = true;
            		
            		
                } else if (durDouble <= kucunDouble && number < durDouble &&
                        item.orderUnit.equals(item.chosenUnit)) {

                    if(DhbApplication.configData != null &&
                            DhbApplication.configData.getOrder_set() != null &&
                            "T".equals(DhbApplication.configData.getOrder_set().getMin_order_all()) &&
                            item.isMultiple){
                        number += 1;
                    } else {
                        number = durDouble;
                    }

                } else if ("1".equals(item.is_double_sell) && item.chosenUnit.equals(item.orderUnit) &&
                        MOrderValetActivity.isOrderMode) {

                    // Multiple-sale items in order mode step by minOrder, e.g. 6 to 12, without a
                    // stock check.
                    number = NumberUtil.add2(number, item.minOrder);

                } else if (number + 1 <= kucunDouble) {
                	// Otherwise the count steps by 1 only while stock allows.
                	number = NumberUtil.add2(number, 1.0d);
                } else if(!StringUtil.isNumeric(getNum())){
                    number = NumberUtil.add2(number, 1.0d);
                }
                
                // String.valueOf on a double always has a decimal part and at least three
                // characters, so taking the last two cannot go out of range. "5.0" loses ".0" and
                // becomes "5", while "2.5" is kept.
                String numStr = String.valueOf(number);
                String numberNumStr = numStr.substring(numStr.length() - 2, numStr.length());
                if (numberNumStr.equals(".0")) {
                    numberNumStr = numStr.replace(".0", "");
                } else {
                    numberNumStr = numStr;
                }
                
                // setNum formats the text again and shows an empty field for 0.
                setNum(numberNumStr);

                // Both listeners are told on plus and minus, unlike the EditTextDialog path, where
                // ValueListener is used only without a ChangedListener.
                if (changedListener != null) {
                    changedListener.onChanged(numberView.getText().toString());
                }
                
                if (valueListener != null) {
                    String thisPrice = null;
                    // Price follows the chosen unit; an unknown unit sends null.
                    if ("base_units".equals(item.chosenUnit)) {
                        thisPrice = String.valueOf(item.dfPrice);
                    } else if ("middle_units".equals(item.chosenUnit)) {
                        thisPrice = String.valueOf(item.middlePrice);
                    } else if ("container_units".equals(item.chosenUnit)) {
                        thisPrice = String.valueOf(item.bigPrice);
                    }
                    
                    valueListener.onValueChanged(numberView.getText().toString(), item.zsNumber, item.zsUnit, thisPrice,
                            valueListener.tag);
                }
                
                break;
                
            case R.id.minus:
                // Uses the count before the decrement: at the limit, the plus icon goes back to
                // the custom drawable or to the default one.
                if(isLimitReached(item, number)){
                    cartAdded = false;
                    if (buttonBackground != null) {
                        addButton.setImageDrawable(buttonBackground);
                    } else {
                        addButton.setImageResource(R.drawable.bg_add_new);
                    }
                }

                // 不满足减少条件时数量清零
                double newNumber = 0;
                // A count at or below the minimum, in the order unit, is cleared to 0, e.g.
                // minOrder 5 with count 5 gives 0. Otherwise multiple-sale items drop by minOrder
                // and others by 1, e.g. 7 to 6; a count of 1 or less in another unit becomes 0.
                if (!((number <= durDouble) && item.orderUnit.equals(item.chosenUnit))) {
                    if ("1".equals(item.is_double_sell) && item.chosenUnit.equals(item.orderUnit)) {
                        newNumber = NumberUtil.subtract2(number, item.minOrder);
                    } else if (number > 1) {
                        newNumber = NumberUtil.subtract2(number, 1.0);
                    } else if (!(number <= 1)) {
                        newNumber = number;
                    }
                }
                        
                // Same ".0" stripping as on plus; 0 becomes "0", which setNum shows as an empty
                // field.
                String num = String.valueOf(newNumber);
                String num1 = num.substring(num.length() - 2, num.length());
                if (num1.equals(".0")) {
                    num1 = num.replace(".0", "");
                } else {
                    num1 = num;
                }
                
                setNum(num1);

                if (changedListener != null) {
                    changedListener.onChanged(numberView.getText().toString());
                }
                
                // 通知值发生变化
                if (valueListener != null) {
                    String thisPrice = null;
                    if ("base_units".equals(item.chosenUnit)) {
                        thisPrice = String.valueOf(item.dfPrice);
                    } else if ("middle_units".equals(item.chosenUnit)) {
                        thisPrice = String.valueOf(item.middlePrice);
                    } else if ("container_units".equals(item.chosenUnit)) {
                        thisPrice = String.valueOf(item.bigPrice);
                    }

                    valueListener.onValueChanged(numberView.getText().toString(), item.zsNumber, item.zsUnit, thisPrice,
                            valueListener.tag);
                }
                
                break;

            case R.id.mpet_e:

                Dialog dialog = null;

                // The number tap picks the editor by mode. MODE_M_DIALOG and
                // MODE_M_DIALOG_NO_CANCEL open MEditTextDialog, MODE_JUMP only calls jumpCallback,
                // and any other value opens EditTextDialog.
                if (mode == MODE_M_DIALOG) {

                    // The dialog gets the ValueListener's tag, or null when no listener is set.
                    Object tag = (valueListener != null) ? valueListener.tag : null;

                    MEditTextDialog dialog2 = new MEditTextDialog(getContext(), R.style.InputDialog, item,
                            new MEditTextDialog.ValueCallback(tag) {

                                @Override
                                public void onValueChanged(String number, String convertNumber, String convertUnit,
                                        String thisPrice, Object tag) {

                                    // Results arriving with a null tag are ignored, leaving the
                                    // count unchanged.
                                    if (tag == null) {
                                        return;
                                    }

                                    setNum(number);

                                    // 通知值发生变化
                                    if (valueListener != null) {
                                        valueListener.onValueChanged(numberView.getText().toString(), convertNumber,
                                                convertUnit, thisPrice, tag);
                                    }
                                }
                            });
                    dialog = dialog2;

                    if (dialogTitle != null) {
                        dialog2.setTitle(dialogTitle);
                    }

                } else if(mode == MODE_M_DIALOG_NO_CANCEL){

                    Object tag2 = (valueListener != null) ? valueListener.tag : null;

                    MEditTextDialog dialog4 = new MEditTextDialog(getContext(), R.style.InputDialog, item,
                            new MEditTextDialog.ValueCallback(tag2) {

                                @Override
                                public void onValueChanged(String number, String convertNumber, String convertUnit,
                                        String thisPrice, Object tag) {

                                    if (tag == null) {
                                        return;
                                    }

                                    setNum(number);

                                    // 通知值发生变化
                                    if (valueListener != null) {
                                        valueListener.onValueChanged(numberView.getText().toString(), convertNumber,
                                                convertUnit, thisPrice, tag);
                                    }
                                }
                            });
                    // Identical to the MODE_M_DIALOG branch apart from setCancelEnabled(false).
                    dialog4.setCancelEnabled(false);
                    dialog = dialog4;

                    if (dialogTitle != null) {
                        dialog4.setTitle(dialogTitle);
                    }

                } else if( mode == MODE_JUMP){
                    if( jumpCallback != null){
                        jumpCallback.onJump();
                    }

                } else {
                    // Passes dialogBackground, which only the three-argument constructor loads.
                    dialog = new EditTextDialog(getContext(), R.style.InputDialog, item, dialogBackground,
                            new EditTextDialog.ResultCallback() {

                                @Override
                                public void onResult(final String number) {
                                    // The display is updated at once; listeners hear about it 100
                                    // ms later, through postDelayed on this view.
                                    setNum(number);
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            
                                            // Only one listener is notified here: ChangedListener
                                            // if set, else ValueListener. Both receive the
                                            // dialog's text as typed, not the formatted display
                                            // value.
                                            if (changedListener != null) {
                                                changedListener.onChanged(number);
                                            } else if (valueListener != null) {
                                                String price = null;
                                                if ("base_units".equals(item.chosenUnit)) {
                                                    price = String.valueOf(item.dfPrice);
                                                } else if ("middle_units".equals(item.chosenUnit)) {
                                                    price = String.valueOf(item.middlePrice);
                                                } else if ("container_units".equals(item.chosenUnit)) {
                                                    price = String.valueOf(item.bigPrice);
                                                }

                                                valueListener.onValueChanged(number, item.zsNumber, item.zsUnit, price,
                                                        valueListener.tag);
                                            }
                                            
                                        }
                                    }, 100);
                                }
                            });

                    if (dialogTitle != null) {
                        ((EditTextDialog) dialog).setTitle(dialogTitle);
                    }
                }

                // MODE_JUMP leaves dialog null, so nothing is shown.
                if (dialog != null) {
                    dialog.show();
                }

                // Kept for setDialogStock; a MODE_JUMP tap replaces it with null.
                InputView.this.dialog = dialog;
            }
        }
    }

    /** 设置弹出框样式 */
    private void loadDialogBackground(Context context, AttributeSet attrs) {
        // Index 0 of DialogBackground; null when not set, in which case EditTextDialog keeps its
        // own button background.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DialogBackground);
        dialogBackground = array.getDrawable(0);
    }

    /** 设置按钮样式 */
    private void loadButtonBackground(Context context, AttributeSet attrs) {

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ButtonBackground);

        // 减按钮
        Drawable drawable = array.getDrawable(0);
        // Only supplied drawables replace the layout images. buttonBackground is also kept so a
        // minus tap can restore the plus icon after the limit.
        if (drawable != null) {
            minusButton.setImageDrawable(drawable);
        }

        // 加按钮
        buttonBackground = array.getDrawable(1);
        if (buttonBackground != null) {
            addButton.setImageDrawable(buttonBackground);
        }

    }

    private void loadNumberBackground(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BackgroundColor);
        Drawable drawable = array.getDrawable(0);
        // Falls back to bg_new_input when no drawable is given.
        if(drawable == null){
            drawable = context.getResources().getDrawable(R.drawable.bg_new_input);
        }
        numberView.setBackgroundDrawable(drawable);
    }

    /** 设置编辑背景色 */
    public void setEditBackground(int colorId) {
        this.rootLayout.setBackgroundColor(colorId);
        this.postInvalidate();
    }

    /** 获取数字 */
    public String getNum() {
        // Empty text gives null, which the plus handler treats as non-numeric.
        if (numberView.getText() == null || numberView.getText().toString().equals("")) {
            return null;
        } else {
            return numberView.getText().toString();
        }
    }

    /** 设置数字 */
    public void setNum(String num) {

        // Strips a trailing ".0" from strings longer than two characters, e.g. "3.0" to "3".
        if (!StringUtil.isNullOrEmpty(num)) {
            if (num.length() > 2) {
                String num1 = num.substring(num.length() - 2, num.length());
                if (num1.equals(".0")) {
                    num = num.replace(".0", "");
                }
            }

        }

        // Non-numeric or null input leaves the display unchanged; zero clears it, and anything
        // else goes through CommonUtils.formatQuantity.
        if (StringUtil.isNumeric(num)) {
            if (Double.valueOf(num) == 0) {
                numberView.setText("");
            } else {
                numberView.setText(CommonUtils.formatQuantity(num));
            }
        }

    }

    /** 设置弹出框显示类型 */
    public void setFlag(int flag) {
        // Read on the next number tap; the MODE_ constants give the values.
        mode = flag;
    }

    /** 设置弹出框的库存值 */
    public void setDialogStock(double stock) {

        // Only an MEditTextDialog from the last number tap takes the new stock; other modes ignore
        // it.
        if (dialog != null && dialog instanceof MEditTextDialog) {
            ((MEditTextDialog) dialog).setStock(stock);
        }
    }

    /** 当前是否已达商品买卖限制 */
    public boolean isLimitReached(SimpleEditItem item, double addNumb){
        // True when the base-unit count plus one reaches limitNumber; a limit of 0 or less never
        // counts. E.g. limit 10 and count 9 in base units give 10 >= 10.
        return convertToBaseQuantity(item, addNumb) + 1 >= item.limitNumber && item.limitNumber > 0;
    }

    /** 将当前商品数量转换为基础单位数量，方便比较 */
    private double convertToBaseQuantity(SimpleEditItem item, double addNumb){
        // A count in the base unit is kept as is. Any other chosen unit scales by cvsNumber.
        if("base_units".equals(item.orderUnit)){
            if(!"base_units".equals(item.chosenUnit)){
                addNumb = addNumb * item.cvsNumber;
            }
        } else if (!"base_units".equals(item.chosenUnit)) {
            // E.g. cvsNumber 12 and a count of 2 in a non-base chosen unit give 24.
            addNumb = addNumb * item.cvsNumber;
        }
        return addNumb;
    }

    /** 设置加号按钮背景 */
    public void setPlusBtnBackground(int drawableId) {
        addButton.setImageResource(drawableId);
    }

    /** 设置左右两边的图片 */
    public void setDefaultImages(){
        minusButton.setImageResource(R.drawable.bg_minus_new_bigimg);
        addButton.setImageResource(R.drawable.bg_add_new_bigimg);
    }
    
    /** 设置全部按钮不可点 */
    public void disableAll(int drawableId){
    	addButton.setImageResource(drawableId);
    	// Disables all three controls; setPlusEnableT is the call that re-enables them all.
    	addButton.setEnabled(false);
    	numberView.setEnabled(false);
    	minusButton.setEnabled(false);
    }
    
    /** 设置加号按钮不可点 */
    public void setPlusEnableF(int drawableId) {
    	addButton.setImageResource(drawableId);
    	// Only the plus button is disabled; the number and minus stay as they were.
    	addButton.setEnabled(false);
    }
    
    /** 设置加号按钮可点 */
    public void setPlusEnableT(int drawableId) {
    	addButton.setImageResource(drawableId);
    	addButton.setEnabled(true);
    	numberView.setEnabled(true);
    	minusButton.setEnabled(true);
    }
    
    
}
