package rs.dhb.manager.placeod.model;

import java.io.Serializable;
import java.util.List;

/** One chosen option (price) of a valet cart goods item: quantity, unit and prices. */
public class MCartOfflineOptionsModel implements Serializable {
    public String goods_id;
    public String price_id;
    public String options_id;
    public String options_name;
    public String barcode;
    /** The quantity, in the chosen unit. */
    public String options_count;
    /** The chosen unit: "base_units", "middle_units" or "container_units". */
    public String units;
    /** The chosen unit's name. */
    public String unit_cn;
    public String order_units;
    public String min_order;
    public String available_number;
    public String whole_price;
    public String middle_unit_whole_price;
    public String big_unit_whole_price;
    public String offer_whole_price;
    public String offer_price;
    public String middle_offer_price;
    public String has_stg_price;
    /**
     * A non-empty tier list makes middle and container prices follow chosen_price, even when their
     * whole prices are set.
     */
    public List<NumberPrice> number_price;
    /** The unit price charged (see MHomeActivity.calculateChosenPrice). */
    public double chosen_price;
    /** Prices set by hand for each unit; -1 when none is set. */
    public double specialPrice = -1;
    public double specialMiddlePrice = -1;
    public double specialBigPrice = -1;
    /** The gift quantity and its unit. */
    public String zsNum;
    public String zsUnit;
    /** "T"/"F" results of the cart's stock and minimum checks. */
    public String available_ok;
    public String min_ok;
    public boolean not_double_sell_ok;

    /**
     * The price of one unit of the given unit type (null: the chosen unit), as the cart totals count it: the price
     * set by hand for that unit, else the tier price (per base unit, chosen_price) times the unit's base units when
     * tiers apply, else the unit's whole price.
     */
    public double getPrice(String conversionNumber, String base2middleRate, String unit) {
        // A null unit means the chosen unit.
        String u = unit == null ? units : unit;
        boolean tiers = number_price != null && !number_price.isEmpty();
        if ("middle_units".equals(u)) {
            // Example without a hand price: with tiers, chosen_price 2 and rate "6" give 12.
            // Without tiers, a middle_unit_whole_price of "11" gives 11.
            if (specialMiddlePrice != -1) return specialMiddlePrice;
            return tiers || !isNumber(middle_unit_whole_price) ? chosen_price * toDouble(base2middleRate)
                    : toDouble(middle_unit_whole_price);
        }
        if ("container_units".equals(u)) {
            if (specialBigPrice != -1) return specialBigPrice;
            return tiers || !isNumber(big_unit_whole_price) ? chosen_price * toDouble(conversionNumber)
                    : toDouble(big_unit_whole_price);
        }
        // The base unit and any other unit string take the hand price, else chosen_price.
        return specialPrice != -1 ? specialPrice : chosen_price;
    }

    private static boolean isNumber(String s) {
        // Plain decimals only: "3" and "-1.5" pass, but "1.", "+2" and "1e3" do not.
        return s != null && s.trim().matches("-?\\d+(\\.\\d+)?");
    }

    private static double toDouble(String s) {
        // A missing or non-numeric rate counts as 1, so the base price passes through unchanged.
        return isNumber(s) ? Double.parseDouble(s.trim()) : 1;
    }

    /** A tier price: from start to end (base units, both inclusive; an empty end is open). */
    public static class NumberPrice implements Serializable {
        private String start;
        private String end;
        private String price;

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
