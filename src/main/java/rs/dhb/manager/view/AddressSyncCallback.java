/*
 * Handles the end of the local save of one page of common addresses and moves that sync task to
 * its next step. SyncCallback builds one instance per page with the parsed server result. On
 * completion it updates the progress row and stores the page number. It then either asks the
 * dialog for the next page or ends the task and keeps the server's action time as the next sync
 * point.
 */
package rs.dhb.manager.view;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import com.rsung.dhbplugin.date.DateUtils;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.common.PreferenceUtils;

import rs.dhb.manager.placeod.model.BaseAddressResult;

class AddressSyncCallback implements Observer<Boolean> {
    final SyncCallback syncCallback;
    final BaseAddressResult result;

    AddressSyncCallback(final SyncCallback callback, final BaseAddressResult result) {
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
        // A failed save ends this task without fetching further pages, so the dialog can still
        // close.
        syncCallback.onTaskDone();
    }

    @Override
    public void onComplete() {
        if ("T".equals(result.getData().getIs_end())) {
            syncCallback.dialog.addProgressItem("common_addr", "100%");
        } else {
            // Example: page 3 of 8 gives 3 * 1.0 / 8 * 100 = 37.5 before formatting; the 1.0
            // prevents integer division.
            double progress = syncCallback.dialog.addressPage * 1.0 / syncCallback.dialog.addressPages * 100;
            syncCallback.dialog.addProgressItem("common_addr", NumberUtil.formatDecimal(progress, 2) + "%");
        }

        PreferenceUtils.putInt(syncCallback.dialog.getContext(), "syn_common_address", syncCallback.dialog.addressPage);

        // Incremented before the request below so that it fetches the following page.
        syncCallback.dialog.addressPage++;
        if ("F".equals(result.getData().getIs_end())) {
            syncCallback.dialog.lastAddressId = result.getData().getList().get(result.getData().getList().size() - 1).getAddress_id();
            syncCallback.dialog.syncAddresses(syncCallback.dialog.lastAddressId, String.valueOf(syncCallback.dialog.addressPage), String.valueOf(syncCallback.dialog.pageSize));
        } else {
            syncCallback.onTaskDone();
            String action_time = result.getAction_time();
            long time = Long.parseLong(action_time) * 1000L;
            PreferenceUtils.putString(syncCallback.dialog.getContext(), "synCommonAddress", DateUtils.format(time, "yyyy-MM-dd HH:mm:ss"));
        }
    }

    public void handleResult(Boolean result) {

    }
}
