/*
 * A pop-up list of fixed strings shown in the middle of the screen. The constructor inflates the
 * layout, lets the window wrap its content, take focus and close on outside touches, then fills
 * its list with the items. A click passes the chosen string to the listener set by setListener and
 * closes the window, and toggle opens or closes it.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ResultCallback;

public class SpinnerPopup extends PopupWindow {

	public SpinnerPopup(Context context, final String[] items) {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_spiner_layout, null);
		this.setContentView(view);
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 点击外面的控件也可以使得PopUpWindow dimiss
		this.setBackgroundDrawable(new ColorDrawable(R.color.text_black));
		// 设置焦点
		this.setFocusable(true);
		// 设置点击外侧时使PopUpWindow消失
		this.setOutsideTouchable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.anim.slide_in_from_bottom);

		initList(context, view, items);
	}

	/**
	 * This is read at click time, so it may be set after construction; while it is null, clicks do
	 * nothing and the popup stays open.
	 */
	private ResultCallback listener;

	public void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	private void initList(Context context, View view, final String[] items) {
		ListView listview = (ListView) view.findViewById(R.id.listv);

		// Rows keep the array order, so a click position is also an index into items.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.list_spiner_item, R.id.item, items);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					// Result code 0 carries the selected string.
					listener.callBack(0, items[position]);
					SpinnerPopup.this.dismiss();
				}
			}
		});
	}

	/**
	 * The anchor only supplies the window to attach to; the popup is always centred, not placed
	 * beside the anchor.
	 */
	public void toggle(View anchor, int width) {
		if (!this.isShowing()) {
			this.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		} else {
			this.dismiss();
		}
	}
}
