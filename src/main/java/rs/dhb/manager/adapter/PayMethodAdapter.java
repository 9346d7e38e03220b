/*
 * Binds a list of payment-method records to list rows, one freshly inflated row per position. Each
 * row takes its icon, name, amount, recommendation badge and enabled state from the PayMethods at
 * that position. A paytype equal to R.string.kuaijiezhifu_e8l swaps in fixed resource texts in
 * grey, smaller type. The amount panel appears only for the paytype values "Deposit" and "Quick".
 * Later steps in getView override the name colour set by earlier ones.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.pay.model.PayMethodsResult.PayMethods;

import java.util.List;

public class PayMethodAdapter extends BaseAdapter {

	/**
	 * Kept as the caller's list reference, so getCount and getItem always read its current
	 * contents.
	 */
	private List<PayMethods> payMethods;
	private Context context;

	public PayMethodAdapter(Context context, List<PayMethods> payMethods) {
		this.context = context;
		this.payMethods = payMethods;
	}

	@Override
	public int getCount() {
		return payMethods.size();
	}

	@Override
	public Object getItem(int position) {
		return payMethods.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an id changes whenever an item moves in the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row instead of reusing convertView, so no styling from an
		// earlier position can carry over into this one.
		convertView = LayoutInflater.from(context).inflate(R.layout.paymethod_m_lv_layout, null);
		ImageView payMethodImg = (ImageView) convertView.findViewById(R.id.pay_method_lv_img);
		TextView payMethodName = (TextView) convertView.findViewById(R.id.pay_method_name);
		ImageView suggestImg = (ImageView) convertView.findViewById(R.id.pay_method_lv_sug_img);
		TextView payMethodMoney = (TextView) convertView.findViewById(R.id.pay_method_money);
		TextView money_s = (TextView) convertView.findViewById(R.id.money_s);
		LinearLayout money_layout = (LinearLayout) convertView.findViewById(R.id.pay_method_money_layout);

		PayMethods payMethod = payMethods.get(position);
		String text = "";
		String money = "";
		// getPaytype must be non-null here because equals is called on it.
		if (payMethod.getPaytype().equals(AppUtils.appContext.getString(R.string.kuaijiezhifu_e8l))) {
			text = AppUtils.appContext.getString(R.string.jinzhi_xpy);
			money = AppUtils.appContext.getString(R.string.yingqu4_nfq);
			payMethodName.setTextColor(Color.parseColor("#999999"));
			payMethodName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dimen_24_dip));
			payMethodMoney.setTextColor(Color.parseColor("#999999"));
		} else {
			text = payMethod.getPaytype();
			money = payMethod.getMoney();
			payMethodName.setTextColor(Color.parseColor("#333333"));
			payMethodName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dimen_29_dip));
			payMethodMoney.setTextColor(Color.parseColor("#333333"));
		}

		// getImgIcon is passed as a drawable resource id.
		payMethodImg.setImageResource(payMethod.getImgIcon());
		suggestImg.setVisibility(View.GONE);
		payMethodName.setText(text);

		if ("T".equals(payMethod.getIs_recom())) {
			suggestImg.setVisibility(View.VISIBLE);
		} else {
			suggestImg.setVisibility(View.GONE);
		}

		// Runs after the paytype branch and resets the name colour. A kuaijiezhifu_e8l row set to
		// #999999 ends at #333333 if both flags are "T", or at #757575 if either is not.
		if ("T".equals(payMethod.getIs_manager()) && "T".equals(payMethod.getIs_client())) {
			convertView.setEnabled(true);
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
			payMethodName.setTextColor(Color.parseColor("#333333"));
		} else {
			convertView.setEnabled(false);
			convertView.setBackgroundColor(Color.parseColor("#fcfcfc"));
			payMethodName.setTextColor(Color.parseColor("#757575"));
		}

		// Deposit and Quick rows show the amount chosen above; every other paytype_value hides the
		// amount panel.
		if ("Deposit".equals(payMethod.getPaytype_value())) {
			money_layout.setVisibility(View.VISIBLE);
			payMethodMoney.setText(money);
		} else if ("Quick".equals(payMethod.getPaytype_value())) {
			money_layout.setVisibility(View.VISIBLE);
			payMethodMoney.setText(money);
		} else {
			if ("Quick".equals(payMethod.getPaytype_value())) {
				money_layout.setVisibility(View.VISIBLE);
				money_s.setVisibility(View.GONE);
				payMethodMoney.setText(money);
			} else {
				money_layout.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

}
