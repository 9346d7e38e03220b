/*
 * Holds one selectable unit of a good with its type, name, price, discount and rate; the price and
 * rate getters rewrite their numeric field with CommonUtils.formatNumberText(value, 1), so the
 * stored text changes on first read.
 */
package com.rs.dhb.goods.model;

import com.rs.dhb.utils.CommonUtils;
import com.rsung.dhbplugin.text.StringUtil;

import java.io.Serializable;

public class MultiUnitsBean implements Serializable{
    private String discount_price;
    private String units_type;
    private String units_name;
    private String whole_price;
    private String rate_number;

    public String getDiscount_price() {
        return discount_price;
    }
    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }
    public String getUnits_type() {
        return units_type;
    }
    public void setUnits_type(String units_type) {
        this.units_type = units_type;
    }
    public String getUnits_name() {
        return units_name;
    }
    public void setUnits_name(String units_name) {
        this.units_name = units_name;
    }
    public String getWhole_price() {
        // A value that isNumeric rejects, including null, is returned untouched; a numeric one is
        // replaced in the field by its formatted form, so later reads return that form.
        if (StringUtil.isNumeric(whole_price)){
            whole_price = CommonUtils.formatNumberText(whole_price,1);
        }
        return whole_price;
    }
    public void setWhole_price(String whole_price) {
        this.whole_price = whole_price;
    }
    public String getRate_number() {
        // Same read-time rewrite as getWhole_price, applied to the rate.
        if (StringUtil.isNumeric(rate_number)){
            rate_number = CommonUtils.formatNumberText(rate_number,1);
        }
        return rate_number;
    }
    public void setRate_number(String rate_number) {
        this.rate_number = rate_number;
    }
}
