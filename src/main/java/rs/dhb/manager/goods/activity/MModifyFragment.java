/*
 * Shows one product's editable details and sends the edits back through a presenter. onCreateView
 * reads the goods id, sets price input limits from the shared system settings and calls loadData.
 * The presenter then calls showData, which fills the views, keeps the result in modifyData and
 * picks one of three price layouts. ClickHandler toggles the selected state of tags, sale modes
 * and the listing switch, starts a barcode scanner whose result comes back through
 * onActivityResult, or calls submitModify. submitModify turns that selected state, modifyData and
 * the price adapter into an MModifyGoodsDetail for the presenter, and some taps hand off to the
 * host activity through switchFragment.
 */
package rs.dhb.manager.goods.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.rs.dhb.R;
import com.rs.dhb.base.callback.FragmentSwitchListener;
import com.rs.dhb.base.callback.ItemClickListener;
import com.rs.dhb.base.adapter.GoodsBigImgAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.utils.CommonUtils;
import com.rs.dhb.view.ImagePreviewDialog;
import com.rs.dhb.view.TextBgHintView;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.sm.CaptureActivity;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.DecimalInputFilter;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.rsung.dhbplugin.view.RealHeightListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.adapter.MDetailModifyOptionsAdapter;
import rs.dhb.manager.adapter.MModifyLevelAdapter;
import rs.dhb.manager.adapter.StagePriceAdapter;
import rs.dhb.manager.goods.model.MModifyGoodsDetail;
import rs.dhb.manager.goods.model.MModifyResult;
import rs.dhb.manager.goods.present.MModifyGoodsPresent;
import rs.dhb.manager.goods.view.MModifyGoodsView;
import rs.dhb.manager.home.activity.MHomeActivity;

/**
 * The presenter calls back into this view through showLoding, showData and modifySuccess.
 */
public class MModifyFragment extends Fragment implements MModifyGoodsView {

    private static final String TAG = "MModifyFragment";
    /**
     * Request code for the scanner launch. notifyHost also passes this same value as the first
     * argument of host.switchFragment.
     */
    private static final int REQUEST_SCAN = 100;

    @BindView(R.id.root)
    ScrollView scrollView;

    @BindView(R.id.goods_detail_indicate_view)
    RollPagerView imgV;

    @BindView(R.id.name_d)
    TextView nameV;

    @BindView(R.id.cat_d)
    TextView categV;

    @BindView(R.id.pp_d)
    TextView brandV;

    /**
     * bindTags fills these four in list order, storing each tag id with setTag; submitModify
     * collects the ids of the selected ones.
     */
    @BindView(R.id.tag1)
    TextView tag1;
    @BindView(R.id.tag2)
    TextView tag2;
    @BindView(R.id.tag3)
    TextView tag3;
    @BindView(R.id.tag4)
    TextView tag4;

    /**
     * Selected means "T" both when loading and when saving.
     */
    @BindView(R.id.sj_d)
    TextView putawayV;

    @BindView(R.id.code_d)
    EditText codeV;
    @BindView(R.id.code_sch_scan)
    ImageView scanBtn;

    /**
     * Sale-mode views that work as a single choice: tapping one clears the other two, and
     * submitModify takes the stored tag of the first selected one.
     */
    @BindView(R.id.limit1)
    TextView trans1V;
    @BindView(R.id.limit2)
    TextView trans2V;
    @BindView(R.id.limit3)
    TextView trans3V;

    @BindView(R.id.units_d)
    TextView convertUnitsV;
    @BindView(R.id.units_d2)
    TextView unitsV;

    @BindView(R.id.od_price_d)
    EditText wholePriceV;
    @BindView(R.id.mk_price_d)
    EditText sellingPriceV;
    @BindView(R.id.in_price_d)
    EditText purchasePriceV;

    @BindView(R.id.desc_line)
    RelativeLayout lineV;

    @BindView(R.id.desc2)
    TextView singleInfo;
    /**
     * Its text decides what a tap does: if it shows the auto-calculate string it recomputes level
     * prices, and otherwise it calls notifyHost with null.
     */
    @BindView(R.id.options_d)
    TextView setAllBtn;

    @BindView(R.id.options_layout2)
    LinearLayout stageLayout;

    @BindView(R.id.stage_price_layout)
    LinearLayout levelLayout;

    @BindView(R.id.lev_price_layout)
    LinearLayout levLayout;

    @BindView(R.id.options_lv)
    RealHeightListView listV;

    @BindView(R.id.btn_ok)
    Button saveBtn;

    @BindView(R.id.op_set)
    TextView setTextV;

    @BindView(R.id.options)
    TextView optionsV;

    @BindView(R.id.modify_btn)
    ImageView modifyBtn;

    /**
     * Created on the first loadData call and reused on later reloads.
     */
    private MModifyGoodsPresent modifyPresent;

    /**
     * Set by showData. submitModify and the auto-calculate click both read it, so they need data
     * to have loaded first.
     */
    private MModifyResult.MModifyData modifyData;

    private String goodsId;

    private ImagePreviewDialog imageDialog;

    /**
     * showData assigns this only in the two single-spec layouts; in the multi-spec layout the
     * option adapter is held only by the list view.
     */
    private BaseAdapter adapter;

    /**
     * Taken from the activity in onAttach; the cast throws ClassCastException if the activity does
     * not implement FragmentSwitchListener.
     */
    private FragmentSwitchListener host;


    /**
     * Forwards a tap in the multi-spec option list to the host as arg2's string form, so arg2 must
     * not be null.
     */
    private ItemClickListener optionListener = new ItemClickListener() {
        @Override
        public void adapterViewClicked(int position, View v, Object arg2) {
            notifyHost(arg2.toString());
        }

        @Override
        public void valueChange(int pos, Object obj) {

        }
    };

    /**
     * Stores the id under "goods_id", the key onCreateView reads back.
     */
    public static MModifyFragment newInstance(String goodsId) {
        MModifyFragment fragment = new MModifyFragment();
        Bundle arg = new Bundle();
        arg.putString("goods_id", goodsId);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (FragmentSwitchListener) getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any result that carries the "ewm" bundle fills in the
        // barcode.
        switch (requestCode) {
            case REQUEST_SCAN:
                // Each level of the nested extras is checked before the scanned string is read.
                if (data != null && data.getExtras() != null && data.getExtras().getBundle("ewm") != null) {
                    String barCode = data.getExtras().getBundle("ewm").getString("erweima");
                    // A scan with a colon keeps only the text after the first colon, or "" when it
                    // ends with the colon. Any other scan drops its first 7 characters; a scan
                    // shorter than 7 characters is used as it is. For example, "ABC:123:9" gives
                    // "123".
                    String[] parts = barCode.split(":");
                    String scanCode = barCode.contains(":") ? (parts.length > 1 ? parts[1] : "") : (barCode.length() >= 7 ? barCode.substring(7, barCode.length()) : barCode);
                    codeV.setText(scanCode);
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments must exist, as newInstance sets them; without them getString throws a
        // NullPointerException.
        Bundle args = getArguments();
        goodsId = args.getString("goods_id");
        View view = inflater.inflate(R.layout.fgm_m_modify, null);
        ButterKnife.bind(this, view);

        // Number of decimal places allowed in prices. It stays 0 when the settings or the value
        // are missing, and parseInt throws on text that is not a number.
        int priceAccuracy = 0;
        if (MHomeActivity.managerSystemInfo != null && MHomeActivity.managerSystemInfo.getGoods_set() != null
                && !StringUtil.isNullOrEmpty(MHomeActivity.managerSystemInfo.getGoods_set().getPrice_accuracy())) {
            priceAccuracy = Integer.parseInt(MHomeActivity.managerSystemInfo.getGoods_set().getPrice_accuracy());
        }

        //输入框过滤
        if (priceAccuracy == 0) {
            // With no decimals the three price fields accept digits only, up to 7 characters.
            // Otherwise a DecimalInputFilter with that accuracy replaces their filters, and the
            // input type stays as the layout sets it.
            wholePriceV.setInputType(InputType.TYPE_CLASS_NUMBER);
            wholePriceV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
            sellingPriceV.setInputType(InputType.TYPE_CLASS_NUMBER);
            sellingPriceV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
            purchasePriceV.setInputType(InputType.TYPE_CLASS_NUMBER);
            purchasePriceV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        } else {
            wholePriceV.setFilters(new InputFilter[]{new DecimalInputFilter(priceAccuracy)});
            sellingPriceV.setFilters(new InputFilter[]{new DecimalInputFilter(priceAccuracy)});
            purchasePriceV.setFilters(new InputFilter[]{new DecimalInputFilter(priceAccuracy)});
        }
        // Only starts the request; the fields are filled later when the presenter calls showData.
        loadData();

        // showData sets the save listener again each time data arrives.
        saveBtn.setOnClickListener(new ClickHandler());
        modifyBtn.setOnClickListener(new ClickHandler());

        return view;
    }

    public void loadData() {
        // Reusing one presenter keeps later reloads on the same instance.
        if (modifyPresent == null) {
            modifyPresent = new MModifyGoodsPresent(this);
        }
        modifyPresent.showLoding();
        modifyPresent.loadData(this, goodsId);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onDestroy() {
        // Dropping the reference makes the next preview build a new dialog.
        clearImageDialog();
        super.onDestroy();
    }

    private void clearImageDialog() {
        imageDialog = null;
    }


    @Override
    public void showLoding() {
        LoadingDialog.show(getActivity(), getString(R.string.jiazaizhong_kh6));
    }


    @Override
    public void showData(MModifyResult.MModifyData data) {
        this.modifyData = data;
        // An empty picture list gives an empty array, and a tap on the pager then shows a toast
        // instead of a preview.
        String[] picture = data.getPicture().toArray(new String[0]);
        setImages(picture);

        nameV.setText(data.getGoods_name());
        categV.setText(data.getCategory_name());
        brandV.setText(data.getBrand_name());

        bindTags(data.getTags());

        // Only the exact value "T" selects the switch; any other value, null included, leaves it
        // unselected.
        if ("T".equals(data.getPutaway())) {
            putawayV.setSelected(true);
        } else {
            putawayV.setSelected(false);
        }
        // The tag, sale-mode, scan and listing listeners are set here, so those views respond only
        // after data has loaded.
        putawayV.setOnClickListener(new ClickHandler());

        codeV.setText(data.getBase_barcode());
        scanBtn.setOnClickListener(new ClickHandler());

        bindTransTypes(data.getTranslation_type());

        convertUnitsV.setText(data.getBase_multi_name());
        unitsV.setText(data.getBase_units());

        wholePriceV.setText(data.getWhole_price());
        sellingPriceV.setText(data.getSelling_price());
        purchasePriceV.setText(data.getPurchase_price());

        setAllBtn.setOnClickListener(new ClickHandler());

        //多规格
        if ("T".equals(data.getIs_multi())) {
            // Multi-spec goods show the option list with the set-all button, and the heading
            // depends on the price type.
            lineV.setVisibility(View.VISIBLE);
            singleInfo.setVisibility(View.GONE);
            stageLayout.setVisibility(View.VISIBLE);
            levelLayout.setVisibility(View.GONE);
            levLayout.setVisibility(View.GONE);
            setAllBtn.setVisibility(View.VISIBLE);
            if ("number_price".equals(data.getGoods_price_type())) {
                setTextV.setText(getString(R.string.jietijia_dbw));
            } else {
                setTextV.setText(getString(R.string.dengjijia_br9));
            }
            MDetailModifyOptionsAdapter optionsAdapter = new MDetailModifyOptionsAdapter(data.getPrice().getData());
            optionsAdapter.setItemClickListener(optionListener);
            listV.setAdapter(optionsAdapter);
        } else {
            stageLayout.setVisibility(View.GONE);
            //单规格阶梯价
            if ("number_price".equals(data.getGoods_price_type())) {
                lineV.setVisibility(View.GONE);
                singleInfo.setVisibility(View.VISIBLE);
                setAllBtn.setVisibility(View.GONE);
                levLayout.setVisibility(View.GONE);
                levelLayout.setVisibility(View.VISIBLE);
                optionsV.setText(getString(R.string.jietijia_dbw));
                // Pads the price list inside modifyData with empty rows up to three entries. For
                // example, one level gets two blank rows added, and three or more levels get none.
                int level = data.getPrice().getData().size();
                for (int i = 0; i < 3 - level; i++) {
                    MModifyResult.MPriceData priceData = new MModifyResult.MPriceData();
                    data.getPrice().getData().add(priceData);
                }
                adapter = new StagePriceAdapter(data.getPrice().getData());
                listV.setAdapter(adapter);
            } else {
                //单规格等级价
                lineV.setVisibility(View.VISIBLE);
                singleInfo.setVisibility(View.GONE);
                setAllBtn.setVisibility(View.VISIBLE);
                levelLayout.setVisibility(View.GONE);
                levLayout.setVisibility(View.VISIBLE);
                // ClickHandler compares the button text with this string to choose the recompute
                // branch.
                setAllBtn.setText(getString(R.string.zidongjisuan_lpj));
                optionsV.setText(getString(R.string.dengjijia_br9));
                adapter = new MModifyLevelAdapter(data.getPrice().getData());
                listV.setAdapter(adapter);
            }
        }

        saveBtn.setOnClickListener(new ClickHandler());
        // Returns to the top after the views are refilled.
        scrollView.smoothScrollTo(0, 0);
    }


    @Override
    public void modifySuccess() {
        // The cast needs the host activity to be an MGoodsModifyActivity.
        ToastUtils.showToast(getContext(), getString(R.string.xiugaichenggong_cgx));
        ((MGoodsModifyActivity) getActivity()).onModifySuccess();
    }

    //提交修改
    private void submitModify() {
        String wholePrice = wholePriceV.getText().toString();
        // An empty wholesale price stops the save with a toast before anything else is read.
        if (StringUtil.isNullOrEmpty(wholePrice)) {
            ToastUtils.showToast(getContext(), getString(R.string.dinghuojia_ge3));
            return;
        }

        //标签
        TextView[] tags = {tag1, tag2, tag3, tag4};
        List<String> tagsIds = new ArrayList<>();
        for (int i = 0; i < tags.length; i++) {
            if (tags[i].isSelected()) {
                tagsIds.add(tags[i].getTag().toString());
            }
        }
        //可售方式
        String transId = null;
        TextView[] texts = {trans1V, trans2V, trans3V};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i].isSelected()) {
                transId = texts[i].getTag().toString();
                break;
            }
        }
        //单规格：阶梯价从adapter中取，其余从modifyData中取
        String detailJson = null;
        // Only single-spec goods ("F") send a price detail; for every other value detailJson stays
        // null.
        if ("F".equals(modifyData.getIs_multi())) {
            //价格明细
            Map<String, String> detailMap = new HashMap<>();
            if (adapter != null && adapter instanceof StagePriceAdapter) {
                // Stage prices come from the adapter. Level prices come from modifyData, keyed by
                // type id, and the auto-calculate click may have rewritten them. For example, type
                // ids "1" and "2" with prices "90" and "80" give {"1":"90","2":"80"}, and a
                // repeated key keeps the later price.
                detailMap = ((StagePriceAdapter) adapter).buildPriceMap();
            } else {
                for (MModifyResult.MPriceData data : modifyData.getPrice().getData()) {
                    if ("number_price".equals(modifyData.getGoods_price_type())) {
                        detailMap.put(data.getNum(), data.getWhole_price());
                    } else {
                        detailMap.put(data.getType_id(), data.getWhole_price());
                    }
                }
            }
            detailJson = JsonUtils.serialize(detailMap);
        }


        MModifyGoodsDetail dt = new MModifyGoodsDetail();
        dt.setGoods_id(goodsId);
        dt.setPrice_id(modifyData.getPrice().getPrice_id());
        dt.setTags_id(tagsIds);
        dt.setTranslation(transId);
        dt.setSelling_price(sellingPriceV.getText().toString());
        dt.setWhole_price(wholePrice);
        dt.setPurchase_price(purchasePriceV.getText().toString());
        // The listing state is sent as "T" or "F", and the barcode is sent as typed.
        dt.setPutaway(putawayV.isSelected()?"T":"F");
        dt.setBase_barcode(codeV.getText().toString());
        dt.setPrice_detail(detailJson);
        modifyPresent.modify(this, dt);

    }


    //设置预览图片
    private void setImages(final String... urls) {
        // The hint view is added only while the fragment has a context.
        if (getContext() != null) {
            TextBgHintView hintView = new TextBgHintView(getContext(), CommonUtils.getDimenPixelSizeById(R.dimen.dimen_29_dip));
            imgV.setHintView(hintView);
        }

        GoodsBigImgAdapter ad2 = new GoodsBigImgAdapter(urls, false);
        imgV.setAdapter(ad2);
        imgV.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(int i) {
                // urls is the array captured when setImages ran, so an empty array shows a toast
                // instead of a preview.
                if (urls == null || urls.length == 0) {
                    ToastUtils.showToast(getContext(), getString(R.string.meiyoutu_j0i));
                } else {
                    showImageDialog(i, urls);
                }
            }
        });
    }

    //预览图片
    private void showImageDialog(int index, String... urls) {
        // The dialog built on the first call, with the urls given then, is reused until onDestroy
        // clears it.
        if (imageDialog == null) {
            imageDialog = new ImagePreviewDialog(getActivity(), urls);
        }
        // The preview is anchored to the host activity's navLayout.
        imageDialog.show(((MGoodsModifyActivity) getActivity()).navLayout, index);
    }

    //标签绑定
    private void bindTags(List<MModifyResult.MTags> list) {
        // The list can have at most four entries, or indexing the array throws. A tag whose flag
        // is "1" starts selected, and views beyond the list size keep their layout state.
        TextView[] tags = {tag1, tag2, tag3, tag4};
        for (int i = 0; i < list.size(); i++) {
            MModifyResult.MTags tag = list.get(i);
            tags[i].setText(tag.getTags_name());
            tags[i].setTag(tag.getTags_id());
            if (tag.getFlag().equals("1")) {
                tags[i].setSelected(true);
            } else {
                tags[i].setSelected(false);
            }
            tags[i].setOnClickListener(new ClickHandler());
        }

    }

    //可售方式绑定
    private void bindTransTypes(List<MModifyResult.MTransType> list) {
        // At most three sale modes fit; a flag of "1" starts that mode selected.
        TextView[] texts = {trans1V, trans2V, trans3V};
        for (int i = 0; i < list.size(); i++) {
            MModifyResult.MTransType transType = list.get(i);
            texts[i].setText(transType.getTranslation_name());
            texts[i].setTag(transType.getTranslation());
            if (transType.getFlag().equals("1")) {
                texts[i].setSelected(true);
            } else {
                texts[i].setSelected(false);
            }
            texts[i].setOnClickListener(new ClickHandler());
        }

    }

    private void notifyHost(String value) {
        // The first argument is always REQUEST_SCAN and the second is always 0; value is the
        // option data, or null when called from the set-all button.
        host.switchFragment(REQUEST_SCAN, 0, value);
    }

    /**
     * One handler class serves every clickable view and dispatches on the view id. Each view gets
     * its own instance, which holds no state.
     */
    private class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tag1:
                    tag1.setSelected(!tag1.isSelected());
                    break;
                case R.id.tag2:
                    tag2.setSelected(!tag2.isSelected());
                    break;
                case R.id.tag3:
                    tag3.setSelected(!tag3.isSelected());
                    break;
                case R.id.tag4:
                    tag4.setSelected(!tag4.isSelected());
                    break;
                case R.id.sj_d:
                    putawayV.setSelected(!putawayV.isSelected());
                    break;
                case R.id.code_sch_scan:
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    AppUtils.startFragmentForResultWithSlide(intent, MModifyFragment.this, REQUEST_SCAN);
                    break;
                case R.id.modify_btn:
                    // Hands the goods id to the host with request code 200.
                    host.switchFragment(200, 0, goodsId);
                    break;
                case R.id.limit1:
                    // Clears the other two modes, then toggles this one, so tapping the selected
                    // mode leaves none selected.
                    trans2V.setSelected(false);
                    trans3V.setSelected(false);
                    trans1V.setSelected(!trans1V.isSelected());
                    break;
                case R.id.limit2:
                    trans1V.setSelected(false);
                    trans3V.setSelected(false);
                    trans2V.setSelected(!trans2V.isSelected());
                    break;
                case R.id.limit3:
                    trans1V.setSelected(false);
                    trans2V.setSelected(false);
                    trans3V.setSelected(!trans3V.isSelected());
                    break;
                case R.id.options_d:
                    TextView textView = (TextView) v;
                    String wholePr = wholePriceV.getText().toString();
                    // Both branches need a wholesale price first.
                    if (StringUtil.isNullOrEmpty(wholePr)) {
                        ToastUtils.showToast(getContext(), getString(R.string.dinghuojia_ge3));
                        return;
                    }
                    if (getString(R.string.zidongjisuan_lpj).equals(textView.getText())) {
                        List<MModifyResult.MPriceData> levels = modifyData.getPrice().getData();
                        for (int i = 0; i < levels.size(); i++) {
                            MModifyResult.MPriceData data = levels.get(i);
                            if (StringUtil.isNumeric(data.getType_percent())) {
                                // Each numeric percent becomes a fraction of the wholesale price.
                                // For example, "95" with a price of "100" gives 0.95 × 100 = 95.0,
                                // stored as "95.0". Rows whose percent is not numeric keep their
                                // price.
                                double type_percent = Double.parseDouble(data.getType_percent()) / 100;
                                modifyData.getPrice().getData().get(i).setWhole_price(String.valueOf(type_percent * Double.parseDouble(wholePr)));
                            }
                        }
                        if (adapter != null) {
                            // Refreshes the list so the rows show the rewritten prices.
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        notifyHost(null);
                    }
                    break;
                case R.id.btn_ok:
                    submitModify();
                    break;
                default:
                    break;
            }
        }
    }

}
