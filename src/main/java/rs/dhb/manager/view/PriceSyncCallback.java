/*
 * Follows the local save of one page of goods prices and steers the price sync's paging. An
 * instance exists per server page. Its onComplete reports progress under "base_goods_price" and
 * persists the page reached. It then either calls syncGoodsPrice with the last price id and the
 * next page number, or calls onTaskDone and stores the response's action time for later syncs.
 */
package rs.dhb.manager.view;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import com.rsung.dhbplugin.date.DateUtils;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.common.PreferenceUtils;

import rs.dhb.manager.placeod.model.BasePriceResult;

class PriceSyncCallback implements Observer<Boolean> {
    final SyncCallback syncCallback;
    final BasePriceResult result;

    PriceSyncCallback(final SyncCallback callback, final BasePriceResult result) {
        this.syncCallback = callback;
        this.result = result;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onNext(@NonNull Boolean o) {
        handleResult(o);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        e.printStackTrace();
        syncCallback.onTaskDone();
    }

    @Override
    public void onComplete() {
        if ("T".equals(result.getData().getIs_end())) {
            syncCallback.dialog.addProgressItem("base_goods_price", "100%");
        } else {
            // Example: pricePage 7 of pricePages 10 yields 70 before formatting.
            double progress = syncCallback.dialog.pricePage * 1.0 / syncCallback.dialog.pricePages * 100;
            syncCallback.dialog.addProgressItem("base_goods_price", NumberUtil.formatDecimal(progress, 2) + "%");
        }

        PreferenceUtils.putInt(syncCallback.dialog.getContext(), "syn_base_goods_price", syncCallback.dialog.pricePage);

        syncCallback.dialog.pricePage++;
        if ("F".equals(result.getData().getIs_end())) {
            // The last entry's id serves as the cursor for the next request. It is kept on the
            // dialog so that networkFailure can repeat the same request.
            syncCallback.dialog.lastPriceId = result.getData().getList().get(result.getData().getList().size() - 1).getPrice_id();
            syncCallback.dialog.syncGoodsPrice(syncCallback.dialog.lastPriceId, String.valueOf(syncCallback.dialog.pricePage), String.valueOf(syncCallback.dialog.pageSize));
        } else {
            syncCallback.onTaskDone();
            String action_time = result.getAction_time();
            long time = Long.parseLong(action_time) * 1000L;
            // Formatted as a local date-time string, the same form syncGoodsPrice reads back as
            // last_time.
            PreferenceUtils.putString(syncCallback.dialog.getContext(), "synBaseGoodsPrice", DateUtils.format(time, "yyyy-MM-dd HH:mm:ss"));
        }
    }

    public void handleResult(Boolean result) {

    }
}
