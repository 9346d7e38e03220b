/*
 * Records are built through setters only and saved with Sugar, one row per cart line per account.
 * Nothing here reads them back, so the fields return only through Sugar queries. Every value is
 * text, quantities and prices included.
 */
package data.dhb.db;

import com.orm.SugarRecord;

/** One line of a customer's cart as the server returned it (table simple_cart_item), kept per account. */
public class SimpleCartItem extends SugarRecord {
    /**
     * Rows of all accounts share the table, so lookups must filter on this field.
     */
    private String accountId;
    private String goodsId;
    private String optionsId;
    private String priceId;
    private String number;
    private String units;
    /**
     * Price, quantity and conversion number arrive as strings and are stored as given, unparsed.
     */
    private String wholePrice;
    private String conversionNumber;
    /** "T" or "F". */
    private String isSubmit;
    /**
     * Unlike isSubmit, these flags have no noted format; they store whatever string the caller
     * passes.
     */
    private String isSelected;
    private String isInvalid;
    private String hasStagePrice;
    /** The serialized tiered prices. */
    private String stgPrice;

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setOptionsId(String optionsId) {
        this.optionsId = optionsId;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public void setWholePrice(String wholePrice) {
        this.wholePrice = wholePrice;
    }

    public void setConversionNumber(String conversionNumber) {
        this.conversionNumber = conversionNumber;
    }

    public void setIsSubmit(String isSubmit) {
        this.isSubmit = isSubmit;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public void setIsInvalid(String isInvalid) {
        this.isInvalid = isInvalid;
    }

    public void setHasStagePrice(String hasStagePrice) {
        this.hasStagePrice = hasStagePrice;
    }

    public void setStgPrice(String stgPrice) {
        this.stgPrice = stgPrice;
    }
}
