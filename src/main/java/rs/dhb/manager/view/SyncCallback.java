/*
 * Receives every network response for the dialog's five sync tasks and routes it by request key:
 * 2002 goods, 2003 categories, 2004 prices, 2005 clients and 2006 addresses, matching the keys the
 * dialog's sync methods post with. For a paged task it parses the JSON, sets the page total on the
 * first response and applies any deletions. It then saves the page and hands the result, on the
 * main thread, to that task's observer, which requests the next page or ends the task. Failures
 * resend the same request from the dialog's current page and cursor. All tasks share the dialog's
 * pendingTasks counter through onTaskDone.
 */
package rs.dhb.manager.view;

import android.text.TextUtils;

import com.rs.dhb.utils.DbRxUtils;

import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import rs.dhb.manager.home.model.SynDataResult;
import rs.dhb.manager.placeod.model.BaseAddressResult;
import rs.dhb.manager.placeod.model.BaseClientResult;
import rs.dhb.manager.placeod.model.BasePriceResult;
import rs.dhb.manager.placeod.model.MBaseCategoryResult;

class SyncCallback implements NetworkCallback {
    /**
     * Holds the paging state, views and counter that this class and the page observers read and
     * update.
     */
    final SyncProgressDialog dialog;

    SyncCallback(final SyncProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void networkSuccess(int key, Object object) {
        if (key == 2002) { // 商品
            SynDataResult data = JsonUtils.fromJson(object.toString(), SynDataResult.class);
            // A response that fails to parse or has no data saves nothing and calls neither
            // onTaskDone nor a retry, so that task stays pending.
            if (data != null && data.getData() != null) {
                if (dialog.goodsPages == 0) {
                    // Computed once, on the first response while the total is still 0. Because
                    // pageSize is a double, the division is not truncated: count 25 with pageSize
                    // 10 gives 2.5, which rounds up to 3 pages.
                    dialog.goodsPages = (int) Math.ceil(Integer.valueOf(data.getData().getCount()) / dialog.pageSize);
                }

                String deleteStr = data.getData().getDelete_str();
                if (!StringUtil.isNullOrEmpty(deleteStr)) {
                    // Deletions reported in this page are applied before its new rows are saved.
                    DbRxUtils.deleteGoodsByKey(deleteStr);
                }

                // observeOn puts the observer on the main thread, where it updates the dialog's
                // list and starts the next request.
                DbRxUtils.saveGoods(data.getData().getList())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new GoodsSyncCallback(this, data));
            }
        } else if (key == 2003) { // 分类
            MBaseCategoryResult data = JsonUtils.fromJson(object.toString(), MBaseCategoryResult.class);
            if (data != null && data.getData() != null) {

                // Categories count as done once the save ends, whether it succeeded or failed.
                DbRxUtils.saveCategories(data.getData().getList())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(@NonNull Boolean o) {
                                onTaskDone();
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                e.printStackTrace();
                                onTaskDone();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }

        } else if (key == 2004) { // 价格
            BasePriceResult data = JsonUtils.fromJson(object.toString(), BasePriceResult.class);
            if (data != null && data.getData() != null) {
                if (dialog.pricePages == 0) {
                    // An empty count is read as 0, which leaves pricePages at 0, so the total is
                    // computed again from the next response.
                    String count = TextUtils.isEmpty(data.getData().getCount()) ? "0" : data.getData().getCount();
                    dialog.pricePages = (int) Math.ceil(Integer.valueOf(count) / dialog.pageSize);
                }

                String deleteStr = data.getData().getDelete_str();
                if (!StringUtil.isNullOrEmpty(deleteStr)) {
                    DbRxUtils.deleteGoodsPrices(deleteStr);
                }

                DbRxUtils.saveGoodsPrices(data.getData().getList())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PriceSyncCallback(this, data));
            }
        } else if (key == 2005) { // 客户
            BaseClientResult data = JsonUtils.fromJson(object.toString(), BaseClientResult.class);
            if (data != null && data.getData() != null) {

                if (dialog.clientPages == 0) {
                    dialog.clientPages = (int) Math.ceil(Integer.valueOf(data.getData().getCount()) / dialog.pageSize);
                }

                String deleteStr = data.getData().getDelete_str();
                if (!StringUtil.isNullOrEmpty(deleteStr)) {
                    DbRxUtils.deleteClients(deleteStr);
                }

                DbRxUtils.saveClients(data.getData().getList())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ClientSyncCallback(this, data));
            }

        } else if (key == 2006) { // 地址
            BaseAddressResult data = JsonUtils.fromJson(object.toString(), BaseAddressResult.class);
            if (data != null && data.getData() != null) {
                if (dialog.addressPages == 0) {
                    dialog.addressPages = (int) Math.ceil(Integer.valueOf(data.getData().getCount()) / dialog.pageSize);
                }

                // No deletion step is applied for addresses; the page is saved as received.
                DbRxUtils.saveAddresses(data.getData().getList())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new AddressSyncCallback(this, data));
            }
        }
    }

    /**
     * Shared by all five tasks and called from their observers on the main thread. The dialog
     * closes on the call that brings the counter to zero.
     */
    final void onTaskDone() {
        dialog.pendingTasks--;
        if (dialog.pendingTasks == 0) {
            dialog.dismiss();
        }
    }

    @Override
    public void networkFailure(int key, Object object) {
        // Each failure resends the identical request using the page and cursor still stored on the
        // dialog, since these advance only after a successful save. There is no retry limit.
        if (key == 2002) {
            dialog.syncGoods(dialog.lastGoodsId, String.valueOf(dialog.goodsPage), String.valueOf(dialog.pageSize));
        } else if (key == 2003) {
            dialog.syncCategories();
        } else if (key == 2004) {
            dialog.syncGoodsPrice(dialog.lastPriceId, String.valueOf(dialog.pricePage), String.valueOf(dialog.pageSize));
        } else if (key == 2005) {
            dialog.syncClients(dialog.lastClientId, String.valueOf(dialog.clientPage), String.valueOf(dialog.pageSize));
        } else if (key == 2006) {
            dialog.syncAddresses(dialog.lastAddressId, String.valueOf(dialog.addressPage), String.valueOf(dialog.pageSize));
        }
    }
}
