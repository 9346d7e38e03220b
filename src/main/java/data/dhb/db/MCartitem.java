package data.dhb.db;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

/**
 * What the salesperson changed on one price line of the valet cart (table m_cartitem): prices above 0
 * override the goods' prices, a quantity above 0 and a unit override the cart line.
 */
public class MCartitem extends SugarRecord {
    /**
     * Being unique, price_id allows one override row per price line, and saving another for the
     * same line replaces it.
     */
    @Column(name = "price_id", unique = true)
    public String priceId;
    public double modifyPrice;
    public double modifyMiddlePrice;
    public double modifyBigPrice;
    public String number;
    public String unit;
}
