/*
 * Receives the result of saving one page of goods into the local store and advances the goods
 * sync. SyncCallback passes in the page it just parsed. When the save completes, the "base_goods"
 * row shows the new percentage and the finished page number is kept in preferences. The dialog is
 * then asked for the next page from the last goods id, or, on the final page, the task is closed
 * and the server's action time becomes the next sync's starting point.
 */
package rs.dhb.manager.view;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import com.rsung.dhbplugin.date.DateUtils;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.common.PreferenceUtils;

import rs.dhb.manager.home.model.SynDataResult;

class GoodsSyncCallback implements Observer<Boolean> {
    final SyncCallback syncCallback;
    final SynDataResult result;

    GoodsSyncCallback(final SyncCallback callback, SynDataResult result) {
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
        // Errors while saving end the goods task instead of retrying, which still lets
        // pendingTasks reach zero.
        e.printStackTrace();
        syncCallback.onTaskDone();
    }

    @Override
    public void onComplete() {
        if ("T".equals(result.getData().getIs_end())) {
            syncCallback.dialog.addProgressItem("base_goods", "100%");
        } else {
            double progress = syncCallback.dialog.goodsPage * 1.0 / syncCallback.dialog.goodsPages * 100;
            syncCallback.dialog.addProgressItem("base_goods", NumberUtil.formatDecimal(progress, 2) + "%");
        }
        PreferenceUtils.putInt(syncCallback.dialog.getContext(), "syn_base_goods", syncCallback.dialog.goodsPage);
        // The page number written above is the one just saved; this increment targets the next
        // request.
        syncCallback.dialog.goodsPage++;
        if ("F".equals(result.getData().getIs_end())) {
            syncCallback.dialog.lastGoodsId = result.getData().getList().get(result.getData().getList().size() - 1).getGoods_id();
            syncCallback.dialog.syncGoods(syncCallback.dialog.lastGoodsId, String.valueOf(syncCallback.dialog.goodsPage), String.valueOf(syncCallback.dialog.pageSize));
        } else {
            syncCallback.onTaskDone();
            String action_time = result.getAction_time();
            long time = Long.parseLong(action_time) * 1000L;
            PreferenceUtils.putString(syncCallback.dialog.getContext(), "synBaseGoods", DateUtils.format(time, "yyyy-MM-dd HH:mm:ss"));
        }
    }

    public void handleResult(Boolean result) {

    }
}
