package rs.dhb.manager.placeod.model;

import com.rs.dhb.goods.model.MultiUnitsBean;

import java.io.Serializable;
import java.util.List;

/** One goods item of the salesperson's valet cart (MHomeActivity.cartGoodsMap), with its chosen options. */
public class MCartOfflineGoodsModel implements Serializable {
    public String goods_id;
    public String goods_name;
    public String goods_picture;
    public String min_order;
    public String order_units;
    public String base_units;
    public String middle_units;
    public String container_units;
    /** Base units in one middle unit. */
    public String base2middle_unit_rate;
    /** Base units in one container unit. */
    public String conversion_number;
    public String is_double_sell;
    public List<MultiUnitsBean> units_list;
    public boolean isMultiOptions;
    public boolean isShowOptions;
    public boolean isShowImg;
    public boolean isGift;
    /**
     * At most one line per price id, since commitChanges replaces a line by its price id. A goods
     * whose list becomes empty leaves the cart.
     */
    public List<MCartOfflineOptionsModel> optionsList;
}
