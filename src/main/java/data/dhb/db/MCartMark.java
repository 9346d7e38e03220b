package data.dhb.db;

import com.orm.SugarRecord;

/**
 * A remark on one valet cart line (table m_cart_mark), found by account and cart uuid, or by mark_id
 * (goods id + account + parent goods id).
 */
public class MCartMark extends SugarRecord {
    /**
     * Public fields are mapped straight to columns; Sugar derives the column names.
     */
    public String accountId;
    public String uuid;
    public String markId;
    public String goodsId;
    public String content;
}
