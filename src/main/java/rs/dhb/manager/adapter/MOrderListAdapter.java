/*
 * Binds a list of orders, or of returns in return mode, into ListView rows, and turns row and
 * button taps into ItemClickListener callbacks. The constructor fills orderMap from the order
 * list, keyed by order number or return number. Each click handler reads the position tag and the
 * number text that getView last put on the row's orderNumV, then looks that text up in orderMap to
 * find the order. settleMode and returnMode decide which buttons show and what each callback
 * carries. settleFlag "F" makes the amount line show the settle total.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.ItemClickListener;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.text.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.order.model.OrderListModel;

public class MOrderListAdapter extends BaseAdapter {
    /**
     * Rows are read from this list by position, but click handlers find orders through orderMap.
     * The map is filled only when buildOrderMap runs and is never cleared, so orders added to the
     * list later are not found until it runs again.
     */
    private List<OrderListModel.OrderList> orders;
    private LayoutInflater inflater;
    /**
     * Only used in settle mode, where it is passed to Integer.parseInt as the callback position,
     * so it must hold digits there.
     */
    private String fromId;
    private boolean settleMode;
    private boolean returnMode;
    private String settleFlag;
    private ItemClickListener clickCallback;
    /**
     * Maps the number text shown on a row back to its order, so the click handlers do not need the
     * position to fetch it.
     */
    private Map<String, OrderListModel.OrderList> orderMap = new HashMap<>();

    public MOrderListAdapter(Context context, List<OrderListModel.OrderList> orders, ItemClickListener listener, boolean isReturn, boolean isSettle, String orderId, String flag) {
        this.fromId = orderId;
        this.orders = orders;
        this.settleFlag = flag;
        this.settleMode = isSettle;
        this.clickCallback = listener;
        this.returnMode = isReturn;
        // The map is built before the inflater is fetched, so it exists even if getSystemService
        // throws; that exception is only printed.
        buildOrderMap();
        try {
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Key is Returns_num in return mode; otherwise Orders_num, falling back to Returns_num when
     * Orders_num is empty. Duplicate numbers overwrite, so the last order with a given number wins.
     */
    public void buildOrderMap() {
        for (OrderListModel.OrderList od : orders) {
            if (returnMode || StringUtil.isNullOrEmpty(od.getOrders_num())){
                orderMap.put(od.getReturns_num(),od);
            } else {
                orderMap.put(od.getOrders_num(), od);
            }
        }
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int i) {
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Click listeners are attached only when a row is first inflated. They read the holder's
        // current tag and text when clicked, so a recycled row reports whatever order it is bound
        // to at that moment.
        OrderListModel.OrderList order = orders.get(i);
        Holder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.list_m_order, null);
            holder = new Holder(view);

            // A separate final copy is needed because the anonymous class can only capture
            // effectively final locals, and holder is assigned twice.
            Holder finalHolder1 = holder;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Lookup uses the text shown in the row. In return mode that text is
                    // Returns_num, which is also the map key in that mode.
                    notifyItemClicked((Integer) finalHolder1.orderNumV.getTag(), orderMap.get(finalHolder1.orderNumV.getText().toString()), false);
                }
            });

            Holder finalHolder = holder;
            // In return mode the three buttons get no listeners at all. They are hidden again on
            // every bind further down.
            if (!returnMode) {
                holder.bugAgainBtn.setOnClickListener(vi -> onBuyAgainClick(finalHolder, vi));
                holder.payBtn.setOnClickListener(vi -> onPayClick(finalHolder, vi));
                // The tagged button is the view passed to the callback together with the
                // payment-record data.
                holder.btnPayRecord.setTag("record");
                holder.btnPayRecord.setOnClickListener(vi -> onPayRecordClick(finalHolder, vi));
            } else {
                holder.bugAgainBtn.setVisibility(View.GONE);
                holder.payBtn.setVisibility(View.GONE);
                holder.btnPayRecord.setVisibility(View.GONE);
            }
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // Visibility is set on every bind in both branches, because a recycled row keeps whatever
        // state its previous order left.
        if (settleMode) {
            holder.bugAgainBtn.setVisibility(View.GONE);
            holder.payBtn.setVisibility(View.GONE);
            holder.btnPayRecord.setVisibility(View.GONE);
        } else {
            if (AppUtils.appContext.getString(R.string.daihejia_ale).equals(order.getStatus())) {
                holder.bugAgainBtn.setVisibility(View.GONE);
            } else {
                holder.bugAgainBtn.setVisibility(View.VISIBLE);
            }

            // Hidden for a cancelled status or when the unpaid amount parses to zero. For example,
            // account_notpaid "0.00" gives 0 and hides the pay button, while "12.5" shows it.
            if ("已取消".equals(order.getStatus()) || NumberUtil.toDouble(order.getAccount_notpaid()) == 0) {
                //当前订单是否已取消 以及不用支付
                holder.payBtn.setVisibility(View.GONE);
            } else {
                holder.payBtn.setVisibility(View.VISIBLE);
            }

            // The payment-record button depends on a different field, pay_status, and not on the
            // unpaid amount.
            if ("已取消".equals(order.getStatus()) || "已收款".equals(order.getPay_status())) {
                holder.btnPayRecord.setVisibility(View.GONE);
            } else {
                holder.btnPayRecord.setVisibility(View.VISIBLE);
            }

        }

        // This runs after the settle and status branches, so return mode always hides the three
        // buttons, even when those branches showed them.
        if (returnMode) {
            holder.bugAgainBtn.setVisibility(View.GONE);
            holder.payBtn.setVisibility(View.GONE);
            holder.btnPayRecord.setVisibility(View.GONE);
        }  //退货的部分不需要显示 再来一单、付款、付款记录




        //特价商品标签
        if (!StringUtil.isNullOrEmpty(order.getOrders_type()) && AppUtils.appContext.getString(R.string.tepijia_rfb).equals(order.getOrders_type())) {
            // The else branch must hide the tag, or a recycled row would keep it from an earlier
            // special-price order.
            holder.tagImgV.setVisibility(View.VISIBLE);
        } else
            holder.tagImgV.setVisibility(View.GONE);

        //订单号
        holder.orderNumV.setText(
                returnMode?order.getReturns_num():order.getOrders_num()
        );
        // The position is stored next to the number text. Every click handler reads both back: the
        // tag for the position and the text for the orderMap lookup.
        holder.orderNumV.setTag(Integer.valueOf(i));

        //状态
        if (StringUtil.isNullOrEmpty(order.getStatus())) {
            // An empty status falls back to a fixed resource string.
            holder.status.setText(AppUtils.appContext.getString(R.string.yiquxiao_gqz));
        } else {
            holder.status.setText(order.getStatus());
        }

        //店铺名称
        holder.name.setText(order.getClient_name());
        // Optional suffix in full-width parentheses: the settle status in settle mode, otherwise
        // the pay status; it is left empty when that field is empty.
        String temp2 = "";
        if (settleMode) {
            if (!StringUtil.isNullOrEmpty(order.getSettle_status())) {
                temp2 = "（" + order.getSettle_status() + "）";
            }
        } else {
            if (!StringUtil.isNullOrEmpty(order.getPay_status())) {
                temp2 = "（" + order.getPay_status() + "）";
            }
        }

        //金额
        String temp = AppUtils.appContext.getString(R.string.gong_djc) + (returnMode?order.getReturns_details_count():order.getGoods_count()) + AppUtils.appContext.getString(R.string.zhongshangpin_yvv) + (returnMode? AppUtils.appContext.getString(R.string.tuidan_ub2):AppUtils.appContext.getString(R.string.dingdan_tfm)) + AppUtils.appContext.getString(R.string.jine_sxc) + order.getDiscount_total();
        // With flag "F" the whole line is rebuilt with the settle label and settle total in place
        // of the discount total. In return mode it still uses the return count and the return
        // label.
        if ("F".equals(settleFlag)) {
            //标识为F时显示结算金额
            temp = AppUtils.appContext.getString(R.string.gong_djc) + (returnMode?order.getReturns_details_count():order.getGoods_count()) + AppUtils.appContext.getString(R.string.zhongshangpin_yvv) + (returnMode? AppUtils.appContext.getString(R.string.tuidan_ub2):AppUtils.appContext.getString(R.string.jiesuan_tfm)) + AppUtils.appContext.getString(R.string.jine_sxc) + order.getSettle_total();
        }

        // For example, goods_count "3", discount_total "120.00" and pay_status "P" give the
        // resource prefix, then 3, the label text, then 120.00 and finally "（P）".
        holder.count.setText(temp + temp2);

        //下单日期
        holder.time.setText(order.getCreate_date());

        return view;
    }




    /**
     * Cached through View.setTag so ButterKnife binding runs once per inflated row and not on
     * every getView.
     */
    class Holder {
        @BindView(R.id.order_lv_name)
        TextView name;
        @BindView(R.id.order_lv_order)
        TextView orderNumV;
        @BindView(R.id.order_lv_time)
        TextView time;
        @BindView(R.id.order_lv_status)
        TextView status;
        @BindView(R.id.order_lv_tag)
        ImageView tagImgV;
        @BindView(R.id.order_lv_count)
        TextView count;
        @BindView(R.id.buy_again)
        Button bugAgainBtn;
        @BindView(R.id.btn_pay)
        Button payBtn;
        @BindView(R.id.btn_pay_record)
        Button btnPayRecord;

        public Holder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Buy-again sends the whole order object, not an id. notifyItemClicked picks that route from
     * the true flag unless settle mode is on.
     */
    private void onBuyAgainClick(MOrderListAdapter.Holder finalHolder, View v) {
        notifyItemClicked((Integer) finalHolder.orderNumV.getTag(), orderMap.get(finalHolder.orderNumV.getText().toString()), true);
    }


    private void onPayClick(MOrderListAdapter.Holder holder, View v) {
        OrderListModel.OrderList order = orderMap.get(holder.orderNumV.getText().toString());
        // The receiving listener reads these keys: order number, unpaid amount as the price, order
        // id and client id.
        Map<String,String> data = new HashMap<>();
        data.put("ordersNum",order.getOrders_num());
        data.put("price",order.getAccount_notpaid());
        data.put("orderid",order.getOrders_id());
        data.put("client_id",order.getClient_id());
        clickCallback.adapterViewClicked((Integer) holder.orderNumV.getTag(),v,data);

    }

    private void onPayRecordClick(MOrderListAdapter.Holder holder, View v) {
        OrderListModel.OrderList order = orderMap.get(holder.orderNumV.getText().toString());
        Map<String,String> data = new HashMap<>();
        data.put("orderNum",order.getOrders_num());
        data.put("should_pay",order.getDiscount_total());//应付金额
        data.put("has_pay",order.getAccount_paid());//已经支付的金额
        data.put("need_pay",order.getAccount_notpaid());//未支付的货款
        data.put("orders_id",order.getOrders_id());
        // canPay becomes "false" when the paid or unpaid amount is empty, or when discount_total
        // is exactly the text "0". It is a string comparison, so "0.00" still leaves canPay
        // "true".
        String canPay = "true";
        if (StringUtil.isNullOrEmpty(order.getAccount_paid()) || StringUtil.isNullOrEmpty(order.getAccount_notpaid()) || "0".equals(order.getDiscount_total())){
            //已经付款的金额为空||未付的款项为空 ||全部单品的总价为0
            canPay = "false";
        }
        data.put("canPay",canPay);
        clickCallback.adapterViewClicked((Integer) holder.orderNumV.getTag(),v,data);
    }

    /**
     * Three payloads. In settle mode the position argument is fromId parsed as an int, and the
     * payload is the order id. Buy-again passes the order itself. Otherwise the payload is the
     * order id, or the return id in return mode. Only the buy-again route reads the position
     * argument; the settle route ignores it.
     */
    private void notifyItemClicked(int position, OrderListModel.OrderList order, boolean buyAgain) {
        String id = "";
        if (settleMode) {
            id = order.getOrders_id();
            clickCallback.adapterViewClicked(Integer.parseInt(fromId), null, id);
        } else if (buyAgain) {
            clickCallback.adapterViewClicked(position, null, order);
        } else {
            id = order.getOrders_id();
            if (returnMode) {
                id = order.getReturns_id();
            }
            clickCallback.adapterViewClicked(position, null, id);
        }
    }

}
