/*
 * Shows a quantity stepper made of a minus button, a tappable number and a plus button, and turns
 * each tap into a new quantity for a SimpleEditItem found through this view's tags. Callers
 * register items with putItem, which stores them under a key built from the plain tag or from the
 * int-keyed tags. Every click rebuilds that key, runs the LoadCallback and fetches the item. It
 * then applies the min-order, stock, limit and double-sell rules, writes the text through setNum
 * and notifies ValueChangedListener and ValueCallback. Tapping the number opens an edit dialog
 * chosen by flag, or calls JumpCallback instead.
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
import com.rsung.dhbplugin.math.DoubleUtil;
import com.rsung.dhbplugin.text.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.view.MEditTextDialog;

public class SingleInputView extends LinearLayout {
	
	
	public final static double MAX_NUM = 99999999.0D;
	ImageButton minusBtn;
	ImageButton addBtn;
	public TextView inputText;
	LinearLayout rootLayout;
	/**
	 * Values for setFlag that decide what a tap on the number does: FLAG_MANAGER and
	 * FLAG_MANAGER_FIXED_UNIT open an MEditTextDialog (the latter with unit choice turned off),
	 * FLAG_JUMP only calls JumpCallback, and FLAG_NORMAL or any other value opens an
	 * EditTextDialog.
	 */
	public final static int FLAG_NORMAL = 1;
	public final static int FLAG_MANAGER = 2;
	public final static int FLAG_JUMP = 3;
	public final static int FLAG_MANAGER_FIXED_UNIT = 4;
	
	private int backgroundColor;
	private Drawable dialogBackground;
	private Drawable addDrawable;
	private String dialogTitle;
	/**
	 * Last dialog opened by a tap on the number; it is replaced on every such tap and set to null
	 * after a FLAG_JUMP tap, so setDialogStock reaches only the most recent MEditTextDialog.
	 */
	private Dialog dialog;
	//判断是否达到限购
	private boolean overLimit = false;
	private int flag = 1;
	
	/**
	 * Items registered by putItem, keyed by the string getMapKey builds from the tags; an item put
	 * again under the same key replaces the earlier one.
	 */
	private Map<String, SimpleEditItem> itemMap = new HashMap<String, SimpleEditItem>();
	/**
	 * Keys whose int-keyed tags are joined into the map key, in the order they were added;
	 * duplicates are kept, so the same tag value then appears twice in the key.
	 */
	private List<Integer> tagKeys = new ArrayList<Integer>();
	private boolean editable = true;

	public SingleInputView(Context context) {
		this(context, (AttributeSet) null);
	}

	public SingleInputView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Reads the InputView background color (index 0, white by default) before initViews runs,
	 * because initViews paints the root layout with backgroundColor at once; index 1 equal to 1,
	 * the default, sets editable.
	 */
	public SingleInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray typedArray = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.InputView, defStyle, 0);

		backgroundColor = typedArray.getColor(0, Color.WHITE);
		editable = typedArray.getInteger(1, 1) == 1;

		typedArray.recycle();

		initViews(context);
		loadEditBackground(context, attrs);
		loadButtonBackground(context, attrs);
		loadDialogBackground(context, attrs);

	}

	/**
	 * Unlike the three-argument constructor, this one reads no InputView attributes and loads no
	 * dialog background, so the root layout is painted with color 0 and the default dialog gets a
	 * null background drawable.
	 */
	@SuppressLint("NewApi")
	public SingleInputView(Context context, AttributeSet attrs, int defStyle,
						   int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);

		initViews(context);
		loadEditBackground(context, attrs);
		loadButtonBackground(context, attrs);

	}

	public void setDialogTitle(String title) {
		dialogTitle = title;
	}

	/**
	 * 给InputView添加SimpleEditItem item作为初始化项，并同时可选择性的设置此处tag的隔离值，这些隔离值将用于对应此item的Map的key的生成
	 */
	public void putItem(SimpleEditItem item, int... isolationValues) {
		// With neither a plain tag nor isolation values no key can be built, so the item is
		// dropped without notice.
		if (getTag() == null && (isolationValues == null || isolationValues.length == 0)) {
			return;
		}
		// Isolation values are tag keys, not tag values: when no plain tag is set, getMapKey reads
		// getTag(value) for each one, so a tag must already be stored under every such key or
		// building the key throws on null. They are appended on every call, even if already
		// present.
		if (isolationValues != null && isolationValues.length != 0) {
			for (int value : isolationValues) {
				tagKeys.add(value);
			}
		}
		itemMap.put(getMapKey(), item);
	}

	/**
	 * 给InputView相应的这行添加一个隔离唯一值
	 */
	@Override
	public void setTag(int key, Object tag) {
		super.setTag(key, tag);
		// Recording the key makes every int-keyed tag part of the item key; calling this again
		// with the same key adds it a second time.
		tagKeys.add(key);
	}

	/**
	 * 根据Tag一条这个item在此activity中的静态唯一键值
	 */
	private String getMapKey() {
		StringBuffer sb;
		String mapKey = null;
		// A plain tag takes precedence, and int-keyed tags are used only when it is null. Example:
		// keys [k1, k2] tagged "A" and 5 give "A,5" once the trailing comma is removed. With
		// neither kind of tag the result is null and clicks do nothing.
		if (getTag() != null) {
			mapKey = getTag().toString();
		} else if (tagKeys.size() != 0) {
			sb = new StringBuffer();
			for (Integer integer : tagKeys) {
				sb.append(getTag(integer).toString());
				sb.append(",");
			}
			sb.deleteCharAt(sb.length() - 1);
			mapKey = sb.toString();
		}
		return mapKey;
	}

	/**
	 * Called with the displayed text after plus, minus and default-dialog changes.
	 */
	ValueChangedListener valueListener;

	public void setValueChanged(ValueChangedListener valueListener) {
		this.valueListener = valueListener;
	}
	
	/**
	 * Receives the displayed text, two item fields, a unit price and its own tag; in the default
	 * dialog it is used only when no ValueChangedListener is set.
	 */
	ValueCallback valueCallback;

	public void setValueChanged(ValueCallback valueCallback) {
		this.valueCallback = valueCallback;
	}



	JumpCallback jumpCallback;

	public void setJumpCallBack(JumpCallback jumpCallback) {
		this.jumpCallback = jumpCallback;
	}

	/**
	 * Required for clicks: without it onClick returns before changing anything.
	 */
	private LoadCallback loadCallback;
	public void setLoadCallback(LoadCallback loadCallback) {
		this.loadCallback = loadCallback;
	}

	/*********************************************************************************************************************************/
	/******************************************************* methods *****************************************************************/
	/*********************************************************************************************************************************/
	private void initViews(Context context) {

		LayoutInflater.from(context).inflate(
				R.layout.input_view_layout2, this);

		minusBtn = (ImageButton) findViewById(R.id.minus);

		addBtn = (ImageButton) findViewById(R.id.add);

		inputText = (TextView) findViewById(R.id.mpet_e);

		rootLayout = (LinearLayout) findViewById(R.id.root);
		rootLayout.setBackgroundColor(backgroundColor);

		// One listener class serves all three views; onClick tells them apart by view id.
		minusBtn.setOnClickListener(new ClickListener());
		addBtn.setOnClickListener(new ClickListener());
		inputText.setOnClickListener(new ClickListener());
	}

	public void setInputSize(int width)
	{
		if(inputText!=null)
		{
			// The cast holds only when the text view sits in a LinearLayout in the inflated
			// layout; the width is in pixels.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inputText.getLayoutParams();
			layoutParams.width = width;
			inputText.setLayoutParams(layoutParams);
		}
	}

	private void loadDialogBackground(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.DialogBackground);
		// Kept only to be handed to the default EditTextDialog; it is null when the attribute is
		// absent.
		dialogBackground = typedArray.getDrawable(0);
	}

	private void loadButtonBackground(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ButtonBackground);

		Drawable minus = typedArray.getDrawable(0);
		if (minus != null)
			minusBtn.setImageDrawable(minus);

		// Stored so the minus branch can restore this custom plus image after the quantity leaves
		// the purchase limit.
		addDrawable = typedArray.getDrawable(1);
		if (addDrawable != null)
			addBtn.setImageDrawable(addDrawable);
	}

	private void loadEditBackground(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.BackgroundColor);

		Drawable editBg = typedArray.getDrawable(0);

		// Falls back to bg_new_input when no background attribute is given.
		if (editBg == null) {
			editBg = context.getResources().getDrawable(R.drawable.bg_new_input);
		}

		inputText.setBackgroundDrawable(editBg);

	}

	public void setEditBackground(int color) {
		// Colors the root layout, the same view the constructor paints with backgroundColor, not
		// the text's drawable.
		rootLayout.setBackgroundColor(color);
		postInvalidate();
		
	}

	/**
	 * Returns null rather than an empty string, so callers can treat a cleared field as no
	 * quantity.
	 */
	public String getNum() {
		if(inputText.getText()==null || inputText.getText().toString().equals(""))
			return null;
		
		return inputText.getText().toString();
		
	}

	public void setNum(String num) {
		// Trims a trailing ".0", e.g. "12.0" becomes "12"; strings of two characters or fewer are
		// left as they are.
		if(!StringUtil.isEmpty(num)&&num.length()>2)
		{
			if(num.substring(num.length()-2,num.length()).equals(".0"))
				num = num.replace(".0", "");
		}
		if (StringUtil.isNumeric(num)) {
			
			
			// Zero clears the text instead of showing 0, and updateVisibility then hides the minus
			// button and the number. Non-numeric input leaves the old text unchanged but still
			// updates visibility.
			if(Double.valueOf(num)==0)
			{
				inputText.setText("");
			}
			else
			{
			
				inputText.setText(CommonUtils.formatQuantity(num));
			}		
		}
		
		updateVisibility();

	}

	public void setFlag(int flag)
	{
		this.flag = flag;
	}

	/**
	 * Only an MEditTextDialog from the last tap on the number gets the stock; with the default
	 * dialog or no dialog this does nothing.
	 */
	public void setDialogStock(double stock) {
		if (dialog != null && dialog instanceof MEditTextDialog) {
			((MEditTextDialog) dialog).setStock(stock);
		}
	}
	
	public interface ValueChangedListener {
		void onValueChanged(String input);
	}

	/**
	 * The tag given at construction is handed back as the last argument of onValueChanged and also
	 * becomes the tag of the manager dialogs' ResultCallback.
	 */
	public abstract static class ValueCallback {
		Object tag;

		public ValueCallback(Object tag) {
			this.tag = tag;
		}

		public abstract void onValueChanged(String input, String unit, String unitPrice,
							   String orderUnit, Object tag);

	}
	public interface JumpCallback {
		void onJump();
	}

	public interface LoadCallback {
		void onLoad();
	}

	/*********************************************************************************************************************************/
	/******************************************************** classes ****************************************************************/
	/*********************************************************************************************************************************/
	/**
	 * 点击事件
	 */
	private class ClickListener implements View.OnClickListener {

		/*********************************************************************************************************************************/
		/******************************************************** methods ****************************************************************/
		/*********************************************************************************************************************************/
		@Override
		public void onClick(View v) {
			// Both guards return before any change, so a view with no resolvable key or no
			// LoadCallback ignores clicks.
			if(getMapKey()==null)
				return;
			if(loadCallback==null)
				return;
			
			// Runs before the item lookup and before the text is read, so anything it updates is
			// already seen by this click.
			loadCallback.onLoad();
			
			// The key is rebuilt from the current tags, so they must match the tags in place when
			// putItem stored the item for the item to be found.
			SimpleEditItem item = itemMap.get(getMapKey());
			
			// Empty or non-numeric text counts as 0, and a minOrder of 0 is treated as 1.
			double num = StringUtil.isNumeric(inputText.getText().toString()) ? Double.parseDouble(inputText.getText().toString()) : 0.000;
			//最小起购量
			double minOrder = item.minOrder!=0 ? item.minOrder : 1;
			//库存
			double stock = item.maxStock;
			
			switch (v.getId()) {
			case R.id.add:
				// The limit check comes first and fires when one more base unit would reach the
				// limit, e.g. limit 10 with 9 base units. Only when the order and chosen units are
				// both base units is the quantity pinned to limitNumber; otherwise it is left as
				// is. The plus image switches either way.
				if(isOverLimit(item, num)){

					overLimit = true;
					if("base_units".equals(item.orderUnit) && "base_units".equals(item.chosenUnit))
						num = item.limitNumber;
					addBtn.setImageResource(R.drawable.addtocart_single_none);
				} else if (minOrder<=stock&&num < minOrder && item.orderUnit.equals(item.chosenUnit)) {

					//支持多倍起订量
					if(DhbApplication.configData!=null && DhbApplication.configData.getOrder_set()!=null){
						// Below the minimum order in the order unit, with stock covering it, the
						// quantity jumps to minOrder, e.g. 0 with minOrder 5 gives 5. Only when
						// min_order_all is "T" and the item allows multiples is it raised by one
						// instead.
						if("T".equals(DhbApplication.configData.getOrder_set().getMin_order_all()) && item.isMultiple){
							num = num + 1;
						} else {
							num = minOrder;
						}
					} else {
						num = minOrder;
					}
				} else if("1".equals(item.is_double_sell) && item.chosenUnit.equals(item.orderUnit)
						&& MOrderValetActivity.supportDoubleSell) {
					// Double-sell items in their order unit, with supportDoubleSell on, step by
					// the item's own minOrder, e.g. from 5 to 10 with minOrder 5.
					num = DoubleUtil.add(num, item.minOrder);
				} else if(num + 1 <= stock) {
					// Otherwise one is added only while the result stays within stock.
					num = DoubleUtil.add(num, 1.0D);
				} else if(!StringUtil.isNumeric(getNum())) {
					//此处可能已经选中为缺货商品，则点加号默认为增加库存数量
					num = DoubleUtil.add(num, 1.0D);
				}
				
				// String.valueOf on a double always has a decimal part, so whole numbers like 5.0
				// are trimmed to "5" before setNum, while 2.5 is kept.
				String num1 = String.valueOf(num);
				if (num1.substring(num1.length() - 2, num1.length()).equals(".0")) {
					num1 = num1.replace(".0", "");
				}
				setNum(num1);
				
				// Both listeners get the text as setNum displays it, not the raw num.
				if(valueListener!=null)
					valueListener.onValueChanged(inputText.getText().toString());
				
				if(valueCallback!=null)
				{
					// The price sent follows the chosen unit: base units send dfPrice, middle
					// units middlePrice and container units bigPrice; any other unit sends null.
					String str1 = null;
					if("base_units".equals(item.chosenUnit))
					{
						str1 = String.valueOf(item.dfPrice);
					}
					else if("middle_units".equals(item.chosenUnit))
					{
						str1 = String.valueOf(item.middlePrice);
					}
					else if("container_units".equals(item.chosenUnit))
					{
						str1 = String.valueOf(item.bigPrice);
					}
					valueCallback.onValueChanged(inputText.getText().toString(),item.zsNumber,item.zsUnit, str1,valueCallback.tag);
				}
				break;
			case R.id.minus:
				// Leaving the limit zone restores the plus image, using the custom addDrawable
				// when one was loaded and bg_add_new otherwise.
				if(isOverLimit(item, num)){
					overLimit = false;
					if(addDrawable!=null)
						addBtn.setImageDrawable(addDrawable);
					else
						addBtn.setImageResource(R.drawable.bg_add_new);
				}
				//不大于起订量时清空
				double result = 0.0;
				// At or below the minimum order in the order unit the result stays 0 and the field
				// is cleared, e.g. 3 with minOrder 5. Double-sell items in their order unit step
				// down by minOrder and others by one, e.g. 7 to 6. Any other quantity of 1 or less
				// ends at 0.
				if (num <= minOrder&&item.orderUnit.equals(item.chosenUnit)) {
				} else if("1".equals(item.is_double_sell) && item.chosenUnit.equals(item.orderUnit)) {
					result = DoubleUtil.subtract(num, item.minOrder);
				} else if (num>1) {
					result = DoubleUtil.subtract(num, 1.0);
				} else if (!(num <= 1)) {
					result = num;
				}
				String num2 = String.valueOf(result);
				if (num2.substring(num2.length() - 2, num2.length()).equals(".0")) {
					num2 = num2.replace(".0", "");
				}
				// A result of 0 becomes "0" here, which setNum turns into an empty field.
				setNum(num2);
				if(valueListener!=null)
					valueListener.onValueChanged(inputText.getText().toString());
				if(valueCallback!=null)
				{
					String str2 = null;
					if("base_units".equals(item.chosenUnit))
					{
						str2 = String.valueOf(item.dfPrice);
					}
					else if("middle_units".equals(item.chosenUnit))
					{
						str2 = String.valueOf(item.middlePrice);
					}
					else if("container_units".equals(item.chosenUnit))
					{
						str2 = String.valueOf(item.bigPrice);
					}
					
					valueCallback.onValueChanged(inputText.getText().toString(),item.zsNumber,item.zsUnit, str2,valueCallback.tag);
				}
				break;

			case R.id.mpet_e:
				
				Dialog md = null;
				
				if(flag==FLAG_MANAGER){
					Object tag1 = valueCallback!=null ?valueCallback.tag : null;
					MEditTextDialog dialog2 = new MEditTextDialog(getContext(), R.style.InputDialog, item, new MEditTextDialog.ResultCallback(tag1) {

						@Override
						public void onResult(String input, String unit, String unitPrice,
									  String orderUnit, Object tag) {
							// A result carrying a null tag changes nothing, neither the text nor
							// the callback; the tag passed in is the ValueCallback's tag, or null
							// when none is set.
							if(null==tag)
								return;

							setNum(input);

							if(valueCallback!=null)
							{
								valueCallback.onValueChanged(inputText.getText().toString(), unit, unitPrice, orderUnit, tag);
							}

						}
					});

					if(dialogTitle!=null){
						dialog2.setTitleText(dialogTitle);
					}
					md = dialog2;
				}
				else if(flag == FLAG_MANAGER_FIXED_UNIT)
				{
					Object tag1 = valueCallback!=null ?valueCallback.tag : null;
					final MEditTextDialog dialog2 = new MEditTextDialog(getContext(), R.style.InputDialog, item, new MEditTextDialog.ResultCallback(tag1) {
						@Override
						public void onResult(String input, String unit, String unitPrice,
									  String orderUnit, Object tag) {
							if(null==tag)
								return;

							setNum(input);

							if(valueCallback!=null)
							{
								valueCallback.onValueChanged(inputText.getText().toString(), unit, unitPrice, orderUnit, tag);
							}

						}
					});

					// Same as the manager dialog, but with unit selection turned off.
					dialog2.setUnitSelectable(false);
					if(dialogTitle!=null){
						dialog2.setTitleText(dialogTitle);
					}
					md = dialog2;
				}
				else if(flag == FLAG_JUMP)
				{
					// No dialog is built here, so md stays null, nothing is shown and the dialog
					// field is cleared below.
					if(jumpCallback!=null)
						jumpCallback.onJump();		
				}
				else
				{
					// Default path for FLAG_NORMAL and any unlisted flag; the background from the
					// DialogBackground attribute goes to this dialog.
					EditTextDialog dialog1 = new EditTextDialog(getContext(), R.style.InputDialog, item, dialogBackground, new EditTextDialog.ResultCallback() {

						@Override
						public void onResult(String result) {

							setNum(result);

							//延迟回调，等待输入框刷新
							postDelayed(new Runnable() {

								@Override
								public void run() {
									// Here the listener takes precedence, and the ValueCallback is
									// called only when no ValueChangedListener is set.
									if(valueListener!=null)
										valueListener.onValueChanged(inputText.getText().toString());
									else if(valueCallback!=null)
									{
										String str2 = null;
										if("base_units".equals(item.chosenUnit))
										{
											str2 = String.valueOf(item.dfPrice);
										}
										else if("middle_units".equals(item.chosenUnit))
										{
											str2 = String.valueOf(item.middlePrice);
										}
										else if("container_units".equals(item.chosenUnit))
										{
											str2 = String.valueOf(item.bigPrice);
										}
										valueCallback.onValueChanged(inputText.getText().toString(),item.zsNumber,item.zsUnit, str2,valueCallback.tag);
									}
								}
							}, 100);


						}
					});
					
					if(dialogTitle!=null){
						// Uses the plain Dialog title, unlike setTitleText on the manager dialogs.
						dialog1.setTitle(dialogTitle);
					}

					md = dialog1;
				}
				
				if(md!=null)
					md.show();
				
				// Stored even when null, so setDialogStock always targets the dialog from the
				// latest tap.
				dialog = md;
				
				break;

			default:
				break;
			}
		
		}

	}

	/**
	 * 是否达到限购量
	 */
	public boolean isOverLimit(SimpleEditItem item, double num) {
		// A limitNumber of 0 or less means no limit. The test adds one base unit to the converted
		// quantity, e.g. limit 10 and 1 container with cvsNumber 12 gives 12 + 1 >= 10, which is
		// true.
		if (convertNumber(item, num) + 1 >= item.limitNumber && item.limitNumber > 0
				) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 下单数量换算为基本单位数量
	 */
	private double convertNumber(SimpleEditItem item, double num) {
		// The quantity is returned unchanged only when the order and chosen units are both base
		// units; every other combination multiplies it by cvsNumber, e.g. 2 with cvsNumber 6 gives
		// 12.
		if ("base_units".equals(item.orderUnit)) {
			if ("base_units".equals(item.chosenUnit)) {
				return num;
			} else {
				return num * item.cvsNumber;
			}
		}
		return num * item.cvsNumber;
	}
	
	public void setPlusBtnBackground(int drawable)
	{
		addBtn.setImageResource(drawable);
	}
	
	public void useBigButtonImages()
	{
		minusBtn.setImageResource(R.drawable.bg_minus_new_bigimg);
		addBtn.setImageResource(R.drawable.bg_add_new_bigimg);
	}
	
	/**
	 * Swaps the plus image and disables all three controls; setPlusEnableT enables them again.
	 */
	public void disableButtons(int id)
	{
		addBtn.setImageResource(id);
		addBtn.setEnabled(false);
		inputText.setEnabled(false);
		minusBtn.setEnabled(false);
	}
	
	
	/**
	 * Disables only the plus button, while minus and the number stay usable.
	 */
	public void setPlusEnableF(int id)
	{
		addBtn.setImageResource(id);
		addBtn.setEnabled(false);
	}
	
	public void setPlusEnableT(int id)
	{
		addBtn.setImageResource(id);
		addBtn.setEnabled(true);
		inputText.setEnabled(true);
		minusBtn.setEnabled(true);
	}

	private void updateVisibility()
	{
		// An empty field hides both the minus button and the number, leaving only the plus button.
		minusBtn.setVisibility(StringUtil.isEmpty(inputText.getText().toString()) ? GONE : VISIBLE);
		inputText.setVisibility(StringUtil.isEmpty(inputText.getText().toString()) ? GONE : VISIBLE);
	}
}
