/*
 * Edits tiered prices as list rows, each holding a minimum quantity and a price. The constructor
 * copies every row's quantity and price into two TreeMaps keyed by row index. Text watchers added
 * in getView write later edits into these maps, and buildPriceMap reads them back as
 * quantity-to-price pairs. The first row's quantity defaults to "1" and cannot be edited. Price
 * input is limited by the quantity-accuracy setting in MHomeActivity.managerSystemInfo.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ItemClickListener;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.DecimalInputFilter;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import rs.dhb.manager.goods.model.MModifyResult.MPriceData;
import rs.dhb.manager.home.activity.MHomeActivity;

public class StagePriceAdapter extends BaseAdapter {
	private List<MPriceData> priceDataList;
	/**
	 * Row index to the quantity text currently on screen. This map, not priceDataList, receives
	 * the user's edits.
	 */
	private TreeMap<Integer, String> numbers = new TreeMap<>();
	/**
	 * Row index to the price text currently on screen, filled and updated the same way as numbers.
	 */
	private TreeMap<Integer, String> prices = new TreeMap<>();

	public StagePriceAdapter(List<MPriceData> priceDataList) {
		super();
		// The list must hold at least one item, or get(0) throws. An empty first quantity is
		// written as "1" into the caller's own item.
		if (StringUtil.isNullOrEmpty(priceDataList.get(0).getNum())) {
			priceDataList.get(0).setNum("1");
		}
		this.priceDataList = priceDataList;

		for (int i = 0; i < priceDataList.size(); i++) {
			MPriceData priceData = priceDataList.get(i);
			numbers.put(i, priceData.getNum());
			prices.put(i, priceData.getWhole_price());
		}
	}

	/**
	 * Walks the row indices in ascending order and keeps rows whose quantity and price are both
	 * non-empty. The result is keyed by quantity string, so a repeated quantity keeps the later
	 * row's price. Keys sort as text, so "10" comes before "2". Example: numbers
	 * {0:"1",1:"10",2:""} and prices {0:"5",1:"4",2:"3"} give {"1":"5","10":"4"}.
	 */
	public Map<String, String> buildPriceMap() {
		TreeMap<String, String> priceMap = new TreeMap<>();
		if (numbers.size() > 0 && prices.size() > 0) {

			Set<Integer> nSet = numbers.keySet();
			for (Integer key : nSet) {
				String p_number = numbers.get(key);
				String p_price = prices.get(key);
				if (!StringUtil.isNullOrEmpty(p_number) && !StringUtil.isNullOrEmpty(p_price)) {

					priceMap.put(p_number, p_price);
				}
			}
		}
		return priceMap;
	}

	@Override
	public int getCount() {
		return priceDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return priceDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		convertView = LayoutInflater.from(context).inflate(R.layout.list_m_stage_price, null);

		final EditText priceView = (EditText) convertView.findViewById(R.id.min_price);
		final EditText text = (EditText) convertView.findViewById(R.id.min_num);
		// Locks the first row's quantity, which matches the "1" default set in the constructor.
		if (position == 0) {
			text.setEnabled(false);
		} else {
			text.setEnabled(true);
		}
		int qaLength = 0;
		if (MHomeActivity.managerSystemInfo != null && MHomeActivity.managerSystemInfo.getGoods_set() != null
				&& !StringUtil.isNullOrEmpty(MHomeActivity.managerSystemInfo.getGoods_set().getQuantitative_accuracy())) {
			// A quantitative_accuracy that is not an integer makes parseInt throw
			// NumberFormatException.
			qaLength = Integer.parseInt(MHomeActivity.managerSystemInfo.getGoods_set().getQuantitative_accuracy());
		}

		// With accuracy 0, the price field accepts only digits, up to 7 characters. Otherwise
		// DecimalInputFilter receives the accuracy value.
		if (qaLength == 0) {
			priceView.setInputType(InputType.TYPE_CLASS_NUMBER);
			priceView.setFilters(new InputFilter[] { new LengthFilter(7) });
		} else {
			priceView.setFilters(new InputFilter[] { new DecimalInputFilter(qaLength) });
		}

		final MPriceData priceData = priceDataList.get(position);
		// Values from the maps win over the model, so edits survive when a row is redrawn into a
		// newly inflated view.
		text.setText(numbers.containsKey(position) ? numbers.get(position) : priceData.getNum());
		text.setTag(position);

		// setText runs before any watcher is attached, so filling the field does not write back
		// into the maps.
		priceView.setText(prices.containsKey(position) ? prices.get(position) : priceData.getWhole_price());
		priceView.setTag(position);

		priceView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The tag and the captured position are both this row's index. The check guards
				// the write so it only reaches the entry for this row.
				int index = Integer.valueOf(priceView.getTag().toString());
				if (index == position) {
					String price = priceView.getText().toString();
					prices.put(position, price);
				}
			}
		});

		text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each keystroke stores the whole field text for this row in numbers, even when it
				// is empty.
				int index = Integer.valueOf(text.getTag().toString());
				if (index == position) {
					String number = text.getText().toString();
					numbers.put(position, number);
				}
			}
		});

		return convertView;
	}

	public void setListener(ItemClickListener listener) {
	}
}
