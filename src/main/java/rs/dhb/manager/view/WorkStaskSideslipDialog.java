/*
 * Full-screen filter dialog for three categories keyed "job_type", "service_type" and
 * "cost_center", shown in the hetong, service and cben labels. It is created through Builder,
 * which hands over the category lists, the callback and the save-button style. showWithSelection
 * then supplies the map of current picks, and onCreate fills the labels from it. Tapping a
 * category row swaps the button panel for a RecyclerView list with a "全部" (all) entry on top;
 * picking one item stores it in the map under its key, updates the label and returns to the panel.
 * Save reports the map with code 0 and closes, and clear empties the map and the item flags.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ItemClickListener;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.shoppingcar.model.ConditionResult;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.view.DHBLinearLayoutManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.adapter.WorkSideSlipAdapter;

public class WorkStaskSideslipDialog extends Dialog {
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.hetong)
    TextView hetong;
    @BindView(R.id.service)
    TextView service;
    @BindView(R.id.cben)
    TextView cben;
    @BindView(R.id.btn)
    Button saveBtn;
    @BindView(R.id.btn_layout)
    RelativeLayout btnLayout;
    private Context context;
    private ResultCallback callback;
    /**
     * Maps each category key to its picked item; showWithSelection replaces this with the caller's
     * own map, so picks and clears write into that map.
     */
    private Map<String, ConditionResult.DataBean.TypeBean> selectedTypes = new HashMap<>();
    private ConditionResult.DataBean data;
    /**
     * When true, onCreate swaps the save button to the blue gradient background.
     */
    private boolean highlightSave = false;

    /**
     * Private so that instances come from Builder, which then calls the private setters.
     */
    private WorkStaskSideslipDialog(Context context) {

        super(context, R.style.Translucent_NoTitle);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }

    @OnClick({R.id.back_btn, R.id.btn, R.id.htlayout, R.id.clear_btn, R.id.service_layout, R.id.cben_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                // Back first leaves an open category list and returns to the button panel; only
                // with the panel showing does it close the dialog.
                if (mRv.isShown()) {
                    switchPanel(false, null);
                } else {
                    dismiss();
                }
                break;
            case R.id.btn:
                // The map itself, not a copy, is passed with code 0; it may be null if
                // showWithSelection was given null and nothing was picked.
                if (callback != null) {
                    callback.callBack(0, selectedTypes);
                }
                dismiss();

                break;
            case R.id.htlayout:
                switchPanel(true, "job_type");
                break;
            case R.id.clear_btn:
                if (selectedTypes != null) {
                    selectedTypes.clear();
                }
                // Clears the selected flags in all three lists so a reopened list shows nothing
                // marked; the labels go back to "请选择" (please select).
                if (data != null) {

                    clearSelections(data.getCost_center());
                    clearSelections(data.getService_type());
                    clearSelections(data.getJob_type());
                }
                hetong.setText("请选择");
                cben.setText("请选择");
                service.setText("请选择");
                break;
            case R.id.service_layout:
                switchPanel(true, "service_type");
                break;
            case R.id.cben_layout:
                switchPanel(true, "cost_center");
                break;
            default:
                break;
        }
    }

    private void setData(ConditionResult.DataBean data) {
        this.data = data;
    }

    private void setCallback(ResultCallback callback) {

        this.callback = callback;
    }

    private void setHighlightSave(boolean highlightSave) {
        this.highlightSave = highlightSave;
    }

    public void showWithSelection(Map<String, ConditionResult.DataBean.TypeBean> selectedTypes) {
        // The map is assigned before show(): on the first show, onCreate runs inside show() and
        // fills the labels from it.
        this.selectedTypes = selectedTypes;
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_work_sides_layout);
        // Binding must come before any use of the annotated views below.
        ButterKnife.bind(this);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // A picked item is shown as its code and name via formatOption; keys absent from the map
        // keep the layout's label text.
        if (selectedTypes != null) {
            if (selectedTypes.get("job_type") != null) {
                hetong.setText(formatOption(selectedTypes.get("job_type").getCode(), selectedTypes.get("job_type").getName()));
            }
            if (selectedTypes.get("service_type") != null) {
                service.setText(formatOption(selectedTypes.get("service_type").getCode(), selectedTypes.get("service_type").getName()));
            }
            if (selectedTypes.get("cost_center") != null) {
                cben.setText(formatOption(selectedTypes.get("cost_center").getCode(), selectedTypes.get("cost_center").getName()));
            }
        }
        if (highlightSave) {
            saveBtn.setBackgroundResource(R.drawable.button_gradient_bg_blue);
        }

        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // orientation 1: vertical
        DHBLinearLayoutManager manager = new DHBLinearLayoutManager(context, 1, false);
        mRv.setLayoutManager(manager);

        // Item animation durations, in milliseconds.
        mRv.getItemAnimator().setAddDuration(100L);
        mRv.getItemAnimator().setRemoveDuration(100L);
        mRv.getItemAnimator().setMoveDuration(200L);
        mRv.getItemAnimator().setChangeDuration(100L);
    }

    /**
     * Passing a null type only toggles visibility, as back and a finished pick do; a category type
     * also requires data to be non-null, since the list is read from it.
     */
    private void switchPanel(boolean showRecyclerView, String type) {
        if (showRecyclerView) {
            mRv.setVisibility(View.VISIBLE);
            btnLayout.setVisibility(View.GONE);
        } else {
            mRv.setVisibility(View.GONE);
            btnLayout.setVisibility(View.VISIBLE);
        }
        if (type == null) {
            return;
        }
        switch (type) {
            case "job_type":
                showTypeList(data.getJob_type(), "job_type");
                break;
            case "service_type":
                showTypeList(data.getService_type(), "service_type");
                break;
            case "cost_center":
                showTypeList(data.getCost_center(), "cost_center");
                break;
        }
    }

    /**
     * 取消选择
     *
     * @param types
     */
    private void clearSelections(List<ConditionResult.DataBean.TypeBean> types) {
        // Stops at the first selected item it finds; a null list is skipped.
        if (types != null) {
            for (ConditionResult.DataBean.TypeBean type : types) {
                if (type.isSelected()) {
                    type.setSelected(false);
                    break;
                }
            }
        }
    }

    /**
     * 找出已选项。
     *
     * @param types
     * @param selectedLevel
     */
    private void markSelected(List<ConditionResult.DataBean.TypeBean> types, String selectedLevel) {

        // Marks the list item whose code equals the stored pick for this key. With no map, or no
        // pick for the key, nothing is marked, and matching stops at the first hit.
        if (selectedTypes == null) {
            return;
        }
        ConditionResult.DataBean.TypeBean selectedType = selectedTypes.get(selectedLevel);
        if (selectedType == null) {
            return;
        }
        for (ConditionResult.DataBean.TypeBean type : types) {
            if (type.getCode().equals(selectedType.getCode())) {
                type.setSelected(true);
                break;
            }
        }
    }

    /**
     * 添加‘全部’
     *
     * @param types
     */

    private void addAllOption(List<ConditionResult.DataBean.TypeBean> types) {
        // The check on the first name stops a duplicate "全部" entry each time the same list is
        // reopened, and an empty list ends up with just this entry. The list is changed in place,
        // so data keeps the extra item.
        if (types.isEmpty() || !"全部".equals(types.get(0).getName())) {
            ConditionResult.DataBean.TypeBean allTypes = new ConditionResult.DataBean.TypeBean();
            allTypes.setName("全部");
            // Code "-1" marks the all-option, and formatOption shows it by name only.
            allTypes.setCode("-1");
            types.add(0, allTypes);
        }
    }

    private void showTypeList(List<ConditionResult.DataBean.TypeBean> types, final String level) {
        addAllOption(types);
        markSelected(types, level);
        // A new adapter is built for each opening, on the list already prepared above.
        final WorkSideSlipAdapter adapter = new WorkSideSlipAdapter(types);
        adapter.setMultiChoice(false);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void adapterViewClicked(int position, View view, Object dataBean) {

            }

            @Override
            public void valueChange(int position, Object dataBean) {
                // dataBean carries the adapter's current picks. Only a single pick is acted on: it
                // is stored under this level and shown on the label, and the dialog then returns
                // to the panel.
                List<ConditionResult.DataBean.TypeBean> clicked = (List<ConditionResult.DataBean.TypeBean>) dataBean;
                if (!CollectionUtils.isEmpty(clicked)) {
                    if (clicked.size() == 1) {
                        if (selectedTypes == null) {
                            // Created lazily in case showWithSelection was given null.
                            selectedTypes = new HashMap<String, ConditionResult.DataBean.TypeBean>();
                        }
                        selectedTypes.put(level, clicked.get(0));
                        switchPanel(false, null);
                        switch (level) {
                            case "job_type":
                                hetong.setText(formatOption(clicked.get(0).getCode(), clicked.get(0).getName()));
                                break;
                            case "service_type":
                                service.setText(formatOption(clicked.get(0).getCode(), clicked.get(0).getName()));
                                break;
                            case "cost_center":
                                cben.setText(formatOption(clicked.get(0).getCode(), clicked.get(0).getName()));
                                break;
                        }


                    }
                }

            }
        });

        // orientation 1: vertical
        mRv.addItemDecoration(new DividerItemDecoration(context, 1));
        mRv.setAdapter(adapter);
    }

    /**
     * E.g. code "A01" and name "Main" give "A01    Main" with four spaces, while the all-option
     * returns just "全部".
     */
    private String formatOption(String code, String name) {
        if ("-1".equals(code)) {
            return name;
        }
        return code + "    " + name;
    }

    public void setWindowAnimation(int animationResId) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchors the window at the top-left and applies the animation style.
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        window.setWindowAnimations(animationResId);
        window.setAttributes(params);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * Collects the settings before the dialog exists; build passes them through the private
     * setters, and the result still needs showWithSelection to appear with its picks.
     */
    public static class Builder {
        Context context;
        ResultCallback callback;
        boolean highlightSave;
        ConditionResult.DataBean data;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCallback(ResultCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setHighlightSave(boolean highlightSave) {
            this.highlightSave = highlightSave;
            return this;
        }

        public Builder setData(ConditionResult.DataBean data) {
            this.data = data;
            return this;
        }

        public WorkStaskSideslipDialog build() {
            WorkStaskSideslipDialog dialog = new WorkStaskSideslipDialog(context);
            dialog.setData(data);
            dialog.setCallback(callback);
            dialog.setHighlightSave(highlightSave);
            return dialog;
        }
    }

}
