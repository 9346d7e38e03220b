package rs.dhb.manager.goods.view;

import rs.dhb.manager.goods.model.MModifyResult;

/** The goods edit screen as its presenter drives it. */
public interface MModifyGoodsView {
    void showLoding();

    /**
     * Called only with non-null data.
     */
    void showData(MModifyResult.MModifyData data);

    /**
     * Called for any JSON-object answer to modifyGoods.
     */
    void modifySuccess();
}
