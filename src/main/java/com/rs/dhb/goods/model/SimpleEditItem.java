package com.rs.dhb.goods.model;

import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;

import java.util.List;

/**
 * What a quantity input (InputView, SingleInputView, EditTextDialog) checks a typed or stepped number against:
 * stock, minimum order, purchase limit, the chosen unit and its rate to the base unit, and the row's prices.
 */
public class SimpleEditItem {
    public double maxStock;
    public double minOrder;
    public double limitNumber;
    /** Base units in one chosen unit. */
    public double cvsNumber;
    /** The goods count already in the cart (EditTextDialog's minimum counts from it). */
    public double goodsCount;
    public String orderUnit;
    public String chosenUnit;
    public String baseUnit;
    public String info;
    public String inputNumber;
    public String unit;
    public String is_double_sell;
    public String goodsId;
    public String priceId;
    public boolean isMultiple;
    public boolean isSaleLimit;
    public String toastMsg;
    public String offerPrice;
    public double dfPrice;
    public double middlePrice;
    public double bigPrice;
    public double specialPrice;
    public double specialMiddlePrice;
    public double specialBigPrice;
    public double oldPrice;
    /**
     * Price steps by quantity for the goods, as the offline cart model gives them.
     */
    public List<MCartOfflineOptionsModel.NumberPrice> numberPrice;
    public String zsNumber;
    public String zsUnit;
    public List<MultiUnitsBean> units_list;
}
