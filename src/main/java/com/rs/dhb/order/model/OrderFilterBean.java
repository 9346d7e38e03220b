/*
 * Carries a combined-payment selection between screens as a Parcelable: two strings for the order
 * count and the unpaid sum, a filter map and a search text. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, so a new field must sit at the same
 * position in both.
 */
package com.rs.dhb.order.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * The unpaid orders chosen for combined payment: the filter the order list was searched with (p_map,
 * scContent) and the count and unpaid sum of the orders it finds.
 */
public class OrderFilterBean implements Parcelable {
    private String orderNum;
    private String orderPrice;
    private Map<String, String> p_map;
    private String scContent;

    public OrderFilterBean(String orderNum, String orderPrice, Map<String, String> p_map, String scContent) {
        this.orderNum = orderNum;
        this.orderPrice = orderPrice;
        // The map is stored as given, not copied; OrderListFragment passes a fresh empty HashMap.
        this.p_map = p_map;
        this.scContent = scContent;
    }

    protected OrderFilterBean(Parcel in) {
        orderNum = in.readString();
        orderPrice = in.readString();
        // readMap fills an existing map, so an empty HashMap is made first. String's class loader
        // is enough for string keys and values.
        p_map = new HashMap<>();
        in.readMap(p_map, String.class.getClassLoader());
        scContent = in.readString();
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public Map<String, String> getP_map() {
        return p_map;
    }

    public String getScContent() {
        return scContent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNum);
        dest.writeString(orderPrice);
        dest.writeMap(p_map);
        dest.writeString(scContent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderFilterBean> CREATOR = new Creator<OrderFilterBean>() {
        @Override
        public OrderFilterBean createFromParcel(Parcel in) {
            return new OrderFilterBean(in);
        }

        @Override
        public OrderFilterBean[] newArray(int size) {
            return new OrderFilterBean[size];
        }
    };
}
