package com.rs.dhb.goods.model;

import java.util.List;

/**
 * The answer of a barcode lookup (DingHuo barcodeQuickSearch): data.count goods carry the code, data.list holds
 * them as list rows and, for a single goods with specs, data.multi holds its specs as the spec dialog reads them.
 */
public class BarcodeQuickSearchResult {
    public BarcodeData data;

    public static class BarcodeData {
        /**
         * Kept as text as sent; parse it before comparing counts.
         */
        public String count;
        public List<GoodsItem> list;
        public NOptionsResult.NOptionsData multi;
    }
}
