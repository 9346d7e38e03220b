/*
 * Shows one client's page with a details tab and a statistics tab, plus an order list pushed over
 * them. showPage picks a fragment by page id. Details and statistics fragments are cached and
 * swapped with replace; the order fragment is new each time and goes on the back stack. titleStack
 * receives a title from each details or order page shown, and back() pops a title only while
 * titles outnumber back-stack entries. btn2 switches between edit, save and filter depending on
 * its text and tag. The filter result returns through onActivityResult to the order fragment.
 */
package rs.dhb.manager.custom.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.FragmentSwitchListener;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.activity.MOrderFragment;
import rs.dhb.manager.order.activity.MOrderScreenningActivity;

@Route(path = "/m/client/add")
public class MCustomActivity extends DHBActivity {
	/**
	 * Page name reported to MobclickAgent in onResume and onPause.
	 */
	private static final String TAG = "MCustomActivity";
	/**
	 * Page ids serve as switch cases in showPage and as keys into fragmentCache.
	 */
	private static final int DETAIL_PAGE = 1;
	private static final int ORDER_PAGE = 2;
	private static final int STATS_PAGE = 3;
	/**
	 * Request code for the screening activity, checked in onActivityResult.
	 */
	private static final int REQUEST_SCREEN = 300;

	@BindView(R.id.ibtn_back)
	ImageButton backbtn;
	@BindView(R.id.home_title)
	TextView tvTitle;

	@BindView(R.id.home_right1)
	TextView btn1;
	@BindView(R.id.home_right2)
	TextView btn2;

	@BindView(R.id.tab_layout)
	LinearLayout tabLayout;
	@BindView(R.id.tab_base_btn)
	TextView tab1Btn;
	@BindView(R.id.tab_tj_btn)
	TextView tab2Btn;

	@BindView(R.id.home_nav)
	RelativeLayout navgationBar;

	/**
	 * Titles shown so far. Each details or order page adds one, so switching back to the details
	 * tab adds another; the statistics page adds none.
	 */
	private List<String> titleStack = new ArrayList<>();
	/**
	 * Holds only the details and statistics fragments, so switching tabs reuses them instead of
	 * rebuilding them.
	 */
	private Map<Integer, Fragment> fragmentCache = new HashMap<>();
	/**
	 * The last filter chosen, sent along when the screening activity is opened again.
	 */
	private Map<String, String> screenMap;
	@SuppressLint("RestrictedApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SCREEN && resultCode == RESULT_OK) {
			// Assumes data is non-null whenever the result is RESULT_OK. The cast is unchecked,
			// and only the first MOrderFragment found receives the map.
			screenMap = (Map<String, String>) data.getSerializableExtra("screen_map");
			List<Fragment> fragments = getSupportFragmentManager().getFragments();
			for (Fragment fragment1 : fragments) {
				if (fragment1 instanceof MOrderFragment) {
					MOrderFragment o_page = (MOrderFragment) fragment1;
					o_page.applyScreenMap(screenMap);
					break;
				}
			}
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_custom);
		ButterKnife.bind(this);
		bindClickListeners();
		// The views must be bound before the listeners are set and the first page is shown, since
		// both use the bound fields.
		showPage(DETAIL_PAGE, null);
	}

	private void bindClickListeners() {
		backbtn.setOnClickListener(new ButtonClickListener());
		btn2.setOnClickListener(new ButtonClickListener());
		tab1Btn.setOnClickListener(new ButtonClickListener());
		tab2Btn.setOnClickListener(new ButtonClickListener());
	}

	private class ButtonClickListener implements View.OnClickListener {
		@SuppressLint("RestrictedApi")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ibtn_back:
				back();
				break;
			case R.id.home_right2:
				MCustomDetailFragment fragment = null;
				List<Fragment> fragments = getSupportFragmentManager().getFragments();
				for (Fragment fragment1 : fragments) {
					if (fragment1 instanceof MCustomDetailFragment) {
						fragment = (MCustomDetailFragment) fragment1;
						break;
					}
				}
				// btn2 mode is read from its text: bianji_aeh starts editing and baocun_pb4 saves.
				// Empty text with a tag, set by the order page, opens the filter.
				if (btn2.getText().toString().equals(getString(R.string.bianji_aeh))) {
					// An update_client of "F" blocks editing with a toast. managerSystemInfo must
					// be non-null here.
					if (MHomeActivity.managerSystemInfo.getClient_manager() != null && MHomeActivity.managerSystemInfo.getClient_manager().getUpdate_client().equals("F")) {
						ToastUtils.showToast(MCustomActivity.this, "抱歉，您未开通该权限，无法操作！");
						return;
					}
					if (null != fragment) {
						// Editing hides the tabs, so the user cannot switch pages while the form
						// is open.
						fragment.setEditMode(true, 1);
						btn2.setText(getString(R.string.baocun_pb4));
						tabLayout.setVisibility(View.GONE);
					}
				} else if (btn2.getText().toString().equals(getString(R.string.baocun_pb4))) {
					if (null != fragment) {
						// Saving is left to the fragment, and btn2 keeps the baocun_pb4 text here.
						fragment.save();
					}
				} else if (StringUtil.isNullOrEmpty(btn2.getText().toString()) && btn2.getTag() != null) {
					Intent intent = new Intent(MCustomActivity.this, MOrderScreenningActivity.class);
					if (screenMap != null) {
						intent.putExtra("screen_map", (Serializable) screenMap);
					}
					AppUtils.startActivityForResultWithSlide(intent, MCustomActivity.this, REQUEST_SCREEN);
				}
				break;
			case R.id.tab_base_btn:
				// The selected tab gets a white background and #3787D5 text; the other gets
				// #f7f7f7 and black.
				tab1Btn.setBackgroundColor(Color.WHITE);
				tab2Btn.setBackgroundColor(Color.parseColor("#f7f7f7"));
				tab1Btn.setTextColor(Color.parseColor("#3787D5"));
				tab2Btn.setTextColor(Color.BLACK);
				showPage(DETAIL_PAGE, null);
				break;
			case R.id.tab_tj_btn:
				tab2Btn.setBackgroundColor(Color.WHITE);
				tab1Btn.setBackgroundColor(Color.parseColor("#f7f7f7"));
				tab2Btn.setTextColor(Color.parseColor("#3787D5"));
				tab1Btn.setTextColor(Color.BLACK);
				showPage(STATS_PAGE, null);
				break;
			}
		}
	}

	/**
	 * Fragments call this to open the order page. A non-null obj is later cast to String as the
	 * order fragment's argument, and tab and status are not read.
	 */
	public FragmentSwitchListener callback = new FragmentSwitchListener() {
		@Override
		public void onPageAction(int tab, int status, Object obj) {
			if (obj != null) {
				// 切换到订单的tab
				showPage(ORDER_PAGE, obj);
			}
		}
	};

	public void setTitleText(String title) {
		tvTitle.setText(title);
	}

	private void showPage(int pageId, Object pageData) {
		Fragment fragment = fragmentCache.get(pageId);
		switch (pageId) {
		case DETAIL_PAGE: // 详情页面
			String id = getIntent().getStringExtra("id");
			String client_id = getIntent().getStringExtra("client_id");
			// The extra key is spelled "formOrder". When it is true, btn2 is hidden on the details
			// page.
			boolean fromOrder = getIntent().getBooleanExtra("formOrder", false);
			if(fragment == null){
				fragment = MCustomDetailFragment.newInstance(id, client_id, fromOrder);
			}

			if (fromOrder) {
				btn2.setVisibility(View.GONE);
			} else {
				btn2.setVisibility(View.VISIBLE);
			}
			btn1.setVisibility(View.GONE);
			// An empty id means a new client is being created, so the title changes and btn2 stays
			// hidden.
			if (StringUtil.isNullOrEmpty(id)) {
				tvTitle.setText(getString(R.string.kehuxinzeng_ryl));
				titleStack.add(getString(R.string.kehuxinzeng_ryl));
				btn2.setVisibility(View.GONE);
			} else {
				tvTitle.setText(getString(R.string.kehuxiangqing_evn));
				titleStack.add(getString(R.string.kehuxiangqing_evn));
				btn2.setText(getString(R.string.bianji_aeh));
			}
			break;
		case ORDER_PAGE: // 订单页面
			// Never cached, so each call builds a new order fragment. pageData must be a String,
			// or the cast throws ClassCastException.
			fragment = MOrderFragment.newInstance((String) pageData);
			btn1.setVisibility(View.GONE);
			btn2.setVisibility(View.VISIBLE);
			tvTitle.setText(getString(R.string.dingdan_tfm));
			titleStack.add(getString(R.string.dingdan_tfm));
			// The empty text plus the "order" tag are what put the click handler into filter mode.
			btn2.setText("");
			btn2.setTag("order");
			btn2.setBackgroundResource(R.drawable.shaixuna);
			tabLayout.setVisibility(View.GONE);
			break;
		case STATS_PAGE: // 统计页面
			String id_s = getIntent().getStringExtra("id");
			if (fragment == null) {
				fragment = MCustomerTongJiFragment.newInstance(id_s);
			}

			btn1.setVisibility(View.GONE);
			btn2.setVisibility(View.GONE);
			break;
		}

		// Cached fragments replace the container content. The order fragment is added with a
		// back-stack entry, so back() can pop it back to the details page.
		if (fragment instanceof MCustomDetailFragment || fragment instanceof MCustomerTongJiFragment) {
			fragmentCache.put(pageId, fragment);
		}
		if (fragment != null) {
			if (fragment instanceof MCustomDetailFragment || fragment instanceof MCustomerTongJiFragment) {
				getSupportFragmentManager().beginTransaction().replace(R.id.home_framel, fragment).commitAllowingStateLoss();
			} else {
				getSupportFragmentManager().beginTransaction().add(R.id.home_framel, fragment).addToBackStack("back").commitAllowingStateLoss();
			}
		}
	}

	private void back() {
		// With no back-stack entry, back closes the activity.
		if (getSupportFragmentManager().getBackStackEntryCount() < 1) {
			finish();
		} else {
			int c = getSupportFragmentManager().getBackStackEntryCount();
			// Example: details shown at start gives 1 title and 0 entries. Opening the order page
			// gives 2 titles and 1 entry. Back then sees 2 > 1, drops the order title and restores
			// kehuxiangqing_evn.
			if (titleStack.size() > c) {
				titleStack.remove(titleStack.size() - 1);
				String title = titleStack.get(titleStack.size() - 1);
				tvTitle.setText(title);
				if (title.equals(getString(R.string.kehuxiangqing_evn))) {
					btn2.setText(getString(R.string.bianji_aeh));
					// Clearing the tag and the filter drawable puts btn2 back in edit mode, and
					// the tabs reappear.
					btn2.setTag(null);
					btn2.setBackgroundDrawable(null);
					tabLayout.setVisibility(View.VISIBLE);
				}
			}
			getSupportFragmentManager().popBackStack();
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

}
