/*
 * Completes one page of the base-client sync once its rows are saved locally, and decides whether
 * the task continues. One instance is created per server page. Its onComplete refreshes the
 * "base_client" progress row and records the finished page in preferences. It then either requests
 * the next page, using the last client id as cursor, or finishes the task and saves the response's
 * action time as the last_time for the next sync.
 */
package rs.dhb.manager.view;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import com.rsung.dhbplugin.date.DateUtils;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.common.PreferenceUtils;

import rs.dhb.manager.placeod.model.BaseClientResult;

class ClientSyncCallback implements Observer<Boolean> {
    final SyncCallback syncCallback;
    final BaseClientResult result;

    ClientSyncCallback(final SyncCallback callback, final BaseClientResult result) {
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
            syncCallback.dialog.addProgressItem("base_client", "100%");
        } else {
            // Example: clientPage 2 of clientPages 5 gives 40 before two-decimal formatting.
            double progress = syncCallback.dialog.clientPage * 1.0 / syncCallback.dialog.clientPages * 100;
            syncCallback.dialog.addProgressItem("base_client", NumberUtil.formatDecimal(progress, 2) + "%");
        }

        PreferenceUtils.putInt(syncCallback.dialog.getContext(), "syn_base_client", syncCallback.dialog.clientPage);

        syncCallback.dialog.clientPage++;
        // Any is_end value other than "F" is treated as the last page.
        if ("F".equals(result.getData().getIs_end())) {
            syncCallback.dialog.lastClientId = result.getData().getList().get(result.getData().getList().size() - 1).getBase_client_id();
            syncCallback.dialog.syncClients(syncCallback.dialog.lastClientId, String.valueOf(syncCallback.dialog.clientPage), String.valueOf(syncCallback.dialog.pageSize));
        } else {
            syncCallback.onTaskDone();
            String action_time = result.getAction_time();
            // action_time is read as seconds and scaled to milliseconds. It is stored only after
            // the last page, so every page of this run sends the same last_time.
            long time = Long.parseLong(action_time) * 1000L;
            PreferenceUtils.putString(syncCallback.dialog.getContext(), "synBaseClient", DateUtils.format(time, "yyyy-MM-dd HH:mm:ss"));
        }
    }

    public void handleResult(Boolean result) {

    }
}
