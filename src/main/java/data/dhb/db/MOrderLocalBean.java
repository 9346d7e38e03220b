/*
 * A draft is filled through its setters and then stored with Sugar's save(). Readers use the few
 * getters, and params alone carries what is needed to send the draft. Counts, prices and dates are
 * all kept as text, so they are shown or parsed as written.
 */
package data.dhb.db;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

/**
 * A valet order or return kept on the phone until it is sent (table m_order_local_bean): the whole
 * request in params, the customer, totals, status and the cart it was made from.
 */
public class MOrderLocalBean extends SugarRecord {
    /**
     * Kept under an explicit column name, unlike the camelCase fields, which take theirs from
     * Sugar's naming.
     */
    @Column(name = "local_orders_number")
    private String local_orders_number;
    private String accountId;
    private String params;
    private boolean isReturn;
    private String uuid;
    private String markUuid;
    private String clientId;
    private String clientName;
    private String orderGoodsCount;
    private String orderPrice;
    private String status;
    private String date;
    private String orderName;
    /**
     * Holds the whole cart as one string; the caller serializes it on the way in and must parse it
     * on the way out.
     */
    private String cartOfflineGoodsMap;

    public void setLocal_orders_number(String local_orders_number) {
        this.local_orders_number = local_orders_number;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /** The whole request ({c, a, val}) that sends this draft. */
    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    /**
     * Stores isReturn, which tells a return apart from an order; this class has no getter for it.
     */
    public void setReturn(boolean isReturn) {
        this.isReturn = isReturn;
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    public String getMarkUuid() {
        return markUuid;
    }

    public void setMarkUuid(String markUuid) {
        this.markUuid = markUuid;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setOrderGoodsCount(String orderGoodsCount) {
        this.orderGoodsCount = orderGoodsCount;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    /**
     * Status is free text here, and no value is checked.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setCartOfflineGoodsMap(String cartOfflineGoodsMap) {
        this.cartOfflineGoodsMap = cartOfflineGoodsMap;
    }

    public String getClientName() {
        return clientName;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }
}
