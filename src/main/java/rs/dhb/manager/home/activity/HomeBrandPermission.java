package rs.dhb.manager.home.activity;

import java.util.LinkedHashMap;
import java.util.Map;

import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;

/**
 * The salesperson's brand permission that limits the offline goods queries (CartHelper). Nothing in the
 * program hands out a brand limit, so every brand is allowed.
 */
public class HomeBrandPermission {

    public static boolean hasAllBrands() {
        return true;
    }

    /** The allowed brand ids as an SQL list; asked only when hasAllBrands() is false. */
    public static String getBrandIds() {
        return "";
    }

    /** The valet cart restored from its cached copy (CartCacheHelper): goods id to goods, in the cached order. */
    public static Map<String, MCartOfflineGoodsModel> fromMap(Map map) {
        // LinkedHashMap keeps the iteration order of the given map.
        Map<String, MCartOfflineGoodsModel> cart = new LinkedHashMap<>();
        // Keys become strings through String.valueOf, so a null key becomes "null". Values of any
        // other type are skipped without notice.
        for (Object key : map.keySet()) {
            Object goods = map.get(key);
            if (goods instanceof MCartOfflineGoodsModel) {
                cart.put(String.valueOf(key), (MCartOfflineGoodsModel) goods);
            }
        }
        return cart;
    }
}
