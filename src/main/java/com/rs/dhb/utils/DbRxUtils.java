/*
 * Wraps local database work in RxJava streams so callers can query, save, delete and count records
 * away from the main thread. Most methods build a cold Observable around one CartHelper or
 * SugarRecord call, so nothing runs until a caller subscribes. Methods that end in
 * observeOn(mainThread) deliver on the UI thread; the others deliver on the worker thread that did
 * the work. The two goods-cache methods chain two Flowable stages: a keyword query, then a cache
 * build from the found goods' ids. They report to an Android Handler through message codes.
 * countGoods and calcTotalPrice read shared MCartOfflineGoodsModel maps, and applyCartItemPrices
 * can update those models from stored cart items.
 */
package com.rs.dhb.utils;

import android.os.Handler;
import android.os.Message;

import com.orm.SugarRecord;
import com.rs.dhb.base.callback.ActionTask;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.math.NumberUtil;
import com.rsung.dhbplugin.text.StringUtil;

import data.dhb.CartHelper;
import data.dhb.db.BaseCategory;
import data.dhb.db.BaseClient;
import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;
import data.dhb.db.CommonAddress;
import data.dhb.db.MCartitem;
import data.dhb.db.MOrderLocalBean;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.placeod.model.MBaseCache;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;

public class DbRxUtils {
    /**
     * Runs the task's execute on a computation thread and signals only completion, on the main
     * thread. No item is ever emitted, so subscribers must act in onComplete. An exception thrown
     * by execute reaches them as onError.
     */
    public static Observable runTask(ActionTask t) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Object> s) throws Exception {
                        // Completion is signalled only after execute returns, so onComplete marks
                        // the end of the task's work.
                        t.execute();
                        s.onComplete();
                    }
                }
        ).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * @param clientId 客户Id
     */
    public static void sendGoodsCache(final String accountId, final String clientId, final String classifyId, final String keyWord, final String id, final Handler handler) {

        // 1.查询出所有缓存商品，
        // 2.根据所有商品ID查询缓存数据
        // 3.将结果发送到handler


        Flowable.create(new FlowableOnSubscribe<List<BaseGoods>>() { //  step1
            @Override
            public void subscribe(@NonNull FlowableEmitter<List<BaseGoods>> e) throws Exception {
                // This runs on a computation thread because of the subscribeOn further down. It
                // emits the whole result list as one item, so the flatMap below runs once per
                // call.
                List<BaseGoods> cacheGoods = CartHelper.queryGoodsByKeyword(classifyId, keyWord, null, null, "-1");
                e.onNext(cacheGoods);
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER).flatMap(new Function() {// step2
            @Override
            public Object apply(@NonNull Object o) throws Exception {
                // flatMap replaces the goods list with a second Flowable that builds the cache.
                // That build stays on the same worker thread.
                return toCacheFlow((List<BaseGoods>) o);
            }

            public Publisher<MBaseCache> toCacheFlow(@NonNull final List<BaseGoods> list) throws Exception {

                // Collects the goods ids as a quoted, comma-separated list for
                // CartHelper.buildGoodsCache. For example, ids 7 and 9 give '7','9' once the
                // trailing comma is cut.
                final StringBuffer goodsIdsStr = new StringBuffer();

                for (BaseGoods goods : list) {
                    goodsIdsStr.append("'" + goods.getGoods_id() + "',");
                    // Outside order mode, each queried goods is switched to base units before the
                    // cache is built. The list objects themselves are changed, not copies. The
                    // static flag is read when this stage runs on the worker thread, not when the
                    // method is called.
                    if (!MOrderValetActivity.isOrderMode) {
                        goods.setOrder_units("base_units");
                    }
                }
                // Drops the trailing comma. An empty goods list leaves the buffer empty, so the
                // start index becomes -1 and delete throws; this reaches the Handler as what=0.
                goodsIdsStr.delete(goodsIdsStr.length() - 1, goodsIdsStr.length());
                return Flowable.create(new FlowableOnSubscribe<MBaseCache>() {
                    @Override
                    public void subscribe(@NonNull FlowableEmitter<MBaseCache> e) throws Exception {
                        // The same list goes in with the id string, so the cache is built from the
                        // goods objects after any unit change above.
                        MBaseCache mBaseCache = CartHelper.buildGoodsCache(goodsIdsStr.toString(), list);
                        e.onNext(mBaseCache);
                        e.onComplete();
                    }
                }, BackpressureStrategy.BUFFER);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FlowableSubscriber() {
            @Override
            public void onSubscribe(@NonNull Subscription s) {
                // Requesting Long.MAX_VALUE lifts the backpressure limit. A Flowable delivers
                // nothing until something is requested, so without this the cache item would never
                // arrive.
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(Object o) {
                dispatchResult((MBaseCache) o);
            }

            // Message protocol: the Handler gets what=1 with the MBaseCache in obj, then what=2 on
            // completion. A failure in either stage sends what=0 with no obj instead, and no
            // what=2 follows it.
            public void dispatchResult(MBaseCache list) {
                Message m = handler.obtainMessage();
                m.what = 1;
                m.obj = list;
                handler.sendMessage(m);
            }

            @Override
            public void onError(Throwable t) {
                Message m = handler.obtainMessage();
                m.what = 0;
                handler.sendMessage(m);
            }

            @Override
            public void onComplete() {
                Message m = handler.obtainMessage();
                m.what = 2;
                handler.sendMessage(m);
            }
        });
    }

    /****
     * @param clientId 客户Id
     */
    public static void sendGoodsCacheWithMode(final String accountId, final String clientId, final String classifyId, final String keyWord, final String id, final Handler handler,final boolean isDrft) {

        // 1.查询出所有缓存商品，
        // 2.根据所有商品ID查询缓存数据
        // 3.将结果发送到handler


        Flowable.create(new FlowableOnSubscribe<List<BaseGoods>>() { //  step1
            @Override
            public void subscribe(@NonNull FlowableEmitter<List<BaseGoods>> e) throws Exception {
                // Same two-stage pipeline as sendGoodsCache: keyword query, id string, then cache
                // build. Only the success message code differs.
                List<BaseGoods> cacheGoods = CartHelper.queryGoodsByKeyword(classifyId, keyWord, null, null, "-1");
                e.onNext(cacheGoods);
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER).flatMap(new Function() {// step2
            @Override
            public Object apply(@NonNull Object o) throws Exception {
                return toCacheFlow((List<BaseGoods>) o);
            }

            public Publisher<MBaseCache> toCacheFlow(@NonNull final List<BaseGoods> list) throws Exception {

                final StringBuffer goodsIdsStr = new StringBuffer();

                for (BaseGoods goods : list) {
                    goodsIdsStr.append("'" + goods.getGoods_id() + "',");
                    // As above, non-order mode forces base units on the queried goods before the
                    // cache is built.
                    if (!MOrderValetActivity.isOrderMode) {
                        goods.setOrder_units("base_units");
                    }
                }
                // Trailing comma removal. An empty result list throws here and produces what=0.
                goodsIdsStr.delete(goodsIdsStr.length() - 1, goodsIdsStr.length());
                return Flowable.create(new FlowableOnSubscribe<MBaseCache>() {
                    @Override
                    public void subscribe(@NonNull FlowableEmitter<MBaseCache> e) throws Exception {
                        MBaseCache mBaseCache = CartHelper.buildGoodsCache(goodsIdsStr.toString(), list);
                        e.onNext(mBaseCache);
                        e.onComplete();
                    }
                }, BackpressureStrategy.BUFFER);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FlowableSubscriber() {
            @Override
            public void onSubscribe(@NonNull Subscription s) {
                // Without this unbounded request the Flowable would emit nothing to this
                // subscriber.
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(Object o) {
                dispatchResult((MBaseCache) o);
            }

            public void dispatchResult(MBaseCache list) {
                Message m = handler.obtainMessage();
                // isDrft selects the success code: 4 with the cache when true, 1 otherwise. Errors
                // still send 0 and completion still sends 2 in both modes.
                if (isDrft){
                    m.what = 4;
                }else {
                    m.what = 1;
                }
                m.obj = list;
                handler.sendMessage(m);
            }

            @Override
            public void onError(Throwable t) {
                Message m = handler.obtainMessage();
                m.what = 0;
                handler.sendMessage(m);
            }

            @Override
            public void onComplete() {
                Message m = handler.obtainMessage();
                m.what = 2;
                handler.sendMessage(m);
            }
        });
    }



    /**
     * There is no observeOn, so the category list arrives on the computation thread. UI work needs
     * its own switch to the main thread.
     */
    public static Observable<List<BaseCategory>> loadCategories() {
        return Observable.create(new ObservableOnSubscribe<List<BaseCategory>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<BaseCategory>> s) throws Exception {
                s.onNext(CartHelper.getAllCategories());
                s.onComplete();
            }
        }).subscribeOn(Schedulers.computation());
    }

    /**
     * Emits no item, only completion, or onError if the save throws. Callers must wait on
     * onComplete and receive it on the computation thread.
     */
    public static Observable<Boolean> saveGoods(final List<BaseGoods> list) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> s) throws Exception {
                CartHelper.saveGoods(list);
                s.onComplete();
            }
        }).subscribeOn(Schedulers.computation());
    }

    /**
     * Subscribes at once and runs the delete on a computation thread. It returns true straight
     * away, before the delete has run, so the return value does not reflect the outcome. The
     * observer below does nothing with any signal.
     */
    public static boolean deleteGoodsByKey(final String key) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> s) throws Exception {
                // key is passed unchanged to CartHelper.deleteGoodsByIds.
                CartHelper.deleteGoodsByIds(key);
                s.onComplete();
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {
                        onResult(aBoolean);
                    }
                    public void onResult(@NonNull Boolean bool) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
        return true;

    }

    /**
     * Unlike the other save methods, this one emits true before completing, so a subscriber can
     * react in onNext.
     */
    public static Observable<Boolean> saveCategories(final List<BaseCategory> list) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                CartHelper.saveCategories(list);
                e.onNext(true);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.computation());
    }

    /**
     * Like saveGoods, this signals only completion, on a computation thread.
     */
    public static Observable<Boolean> saveGoodsPrices(final List<BaseGoodsPrice> list) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                CartHelper.saveGoodsPrices(list);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.computation());
    }

    /**
     * Same shape as deleteGoodsByKey: the delete is scheduled and true is returned before it runs.
     */
    public static boolean deleteGoodsPrices(final String priceIds) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                // priceIds is handed to CartHelper unchanged.
                CartHelper.deleteGoodsPricesByIds(priceIds);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {
                        onResult(aBoolean);
                    }
                    public void onResult(@NonNull Boolean bool) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
        return true;
    }


    /**
     * Signals only completion, delivered on a computation thread.
     */
    public static Observable<Boolean> saveClients(final List<BaseClient> list) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                CartHelper.saveClients(list);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.computation());
    }


    /**
     * Same shape as deleteGoodsByKey: the method returns true before CartHelper.deleteClientsByIds
     * has run.
     */
    public static boolean deleteClients(final String clientIds) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                CartHelper.deleteClientsByIds(clientIds);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {
                        onResult(aBoolean);
                    }
                    public void onResult(@NonNull Boolean bool) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
        return true;
    }

    /**
     * Signals only completion, delivered on a computation thread.
     */
    public static Observable<Boolean> saveAddresses(final List<CommonAddress> list) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                CartHelper.saveAddresses(list);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.computation());
    }

    /**
     * Emits {line count, total quantity} for the cart on a computation thread. Index 0 counts
     * option rows whose quantity is non-zero. Index 1 sums every option's options_count.
     */
    public static Observable<double[]> countGoods(final Map<String, MCartOfflineGoodsModel> map) {
        return Observable.create(new ObservableOnSubscribe<double[]>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<double[]> e) throws Exception {
                // A null or empty map emits {0, 0} at once.
                double[] larray = new double[]{0, 0};
                if (map == null || map.size() == 0) {
                    e.onNext(larray);
                    return;
                }
                // Example: options with counts "2", "0" and "3" add 3 rows and then subtract 1
                // zero row, giving 2 at index 0 and 5 at index 1.
                for (String key : map.keySet()) {
                    MCartOfflineGoodsModel model = map.get(key);
                    // Null models and models with a null or empty options list add nothing to
                    // either total.
                    if (null != model && model.optionsList != null && model.optionsList.size() > 0) {
                        larray[0] = larray[0] + model.optionsList.size();
                        int zero = 0;
                        for (MCartOfflineOptionsModel optionsModel : model.optionsList) {
                            // options_count is a string. A non-numeric value makes Double.valueOf
                            // throw NumberFormatException, and the stream ends in onError.
                            larray[1] = larray[1] + Double.valueOf(optionsModel.options_count);
                            if (Double.valueOf(optionsModel.options_count) == 0) {
                                //如果有options_count等于0的话，tag减一
                                zero++;
                            }
                        }
                        //sku的数量应该减去减去统计值为0的sku的数量
                        larray[0] = larray[0] - zero;
                    }
                }
                // A single item is emitted, after every model has been visited.
                e.onNext(larray);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.computation());
    }

    /**
     * @param map 所有的购物车模型，
     * @return 合计值
     */
    public static Observable<Double> calcTotalPrice(final Map<String, MCartOfflineGoodsModel> map) {

        return Observable.create(new ObservableOnSubscribe<Double>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Double> e) throws Exception {
                // Sums price times quantity over every option of every model and emits the total
                // on the main thread. A null or empty map emits 0.
                double totalPrice = 0;

                if (null == map || map.size() == 0) {
                    e.onNext(totalPrice);
                    return;
                }


                // 遍历所有SKU
                for (String key : map.keySet()) {
                    // Null models are skipped.
                    if (null == map.get(key)) {
                        continue;
                    }

                    for (MCartOfflineOptionsModel optionsModel : map.get(key).optionsList) {
                        // This string count is the quantity used below. It may be rescaled to base
                        // units in the next step.
                        Double options_count = NumberUtil.toDouble(optionsModel.options_count);

                        // 阶梯价时，购物车、价格、的合计都是基本单位的份数
                        if (!CollectionUtils.isEmpty(optionsModel.number_price) ||  optionsModel.specialPrice != -1) {
                            // With ladder prices or a base special price, the quantity is
                            // converted to base units. Middle units multiply by
                            // base2middle_unit_rate and container units by conversion_number; for
                            // example, 2 middle units at rate 6 become 12. Any other unit string
                            // leaves the count as entered.
                            switch (optionsModel.units) {
                                case "base_units":
                                    break;
                                case "middle_units":
                                    options_count = NumberUtil.toDouble(optionsModel.options_count) * NumberUtil.toDouble(map.get(key).base2middle_unit_rate);
                                    break;
                                case "container_units":
                                    options_count = NumberUtil.toDouble(optionsModel.options_count) * NumberUtil.toDouble(map.get(key).conversion_number);
                                    break;
                            }
                        }

                        // Starts from the option's chosen_price. Without ladder prices, container
                        // and middle units switch to their whole-unit prices instead.
                        double chosen_price = optionsModel.chosen_price;

                        if ((null == optionsModel.number_price || optionsModel.number_price.size() == 0)) {
                            if ("container_units".equals(optionsModel.units)) {
                                chosen_price = NumberUtil.toDouble(optionsModel.big_unit_whole_price);
                            } else if ("middle_units".equals(optionsModel.units)) {
                                chosen_price = NumberUtil.toDouble(optionsModel.middle_unit_whole_price);
                            }
                        }


                        if ("container_units".equals(optionsModel.units) && optionsModel.specialBigPrice != -1) {

                            // A special big-unit price is spread back over base units, using the
                            // converted count divided by the entered count as the conversion
                            // factor. With no conversion the factor is 1, and the special price is
                            // used as is.
                            chosen_price = optionsModel.specialBigPrice / (options_count / NumberUtil.toDouble(optionsModel.options_count));

                        } else if ("middle_units".equals(optionsModel.units) && optionsModel.specialMiddlePrice != -1) {

                            // Example: 30 per middle unit, rate 6, count 2 gives 30 / (12 / 2) = 5
                            // per base unit, and 5 × 12 = 60, which equals 30 × 2.
                            chosen_price = optionsModel.specialMiddlePrice / (options_count / NumberUtil.toDouble(optionsModel.options_count));

                        } else if ("base_units".equals(optionsModel.units) && optionsModel.specialPrice != -1) {
                            if (optionsModel.specialPrice != -1) {
                                chosen_price = optionsModel.specialPrice;
                            }
                        }

                        // Price and quantity are in the same unit at this point, so their product
                        // is the option's line amount.
                        totalPrice += chosen_price * options_count;
                    }
                }
                // Emitted once, after all keys have been summed.
                e.onNext(totalPrice);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Queries CartHelper.queryClients with clientKey and "-1" on a computation thread, then
     * delivers the list on the main thread.
     */
    public static Observable<List<BaseClient>> loadClients(final String accountId, final String clientKey) {
        return Observable.create(new ObservableOnSubscribe<List<BaseClient>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<BaseClient>> s) throws Exception {
                s.onNext(CartHelper.queryClients(clientKey, "-1"));
                s.onComplete();
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Delivers whatever CartHelper.findClientById returns, on the main thread.
     */
    public static Observable<BaseClient> loadClient(final String clientId) {
        return Observable.create(new ObservableOnSubscribe<BaseClient>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<BaseClient> s) throws Exception {
                s.onNext(CartHelper.findClientById(clientId));
                s.onComplete();
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads the addresses stored for one client; the list arrives on the main thread.
     */
    public static Observable<List<CommonAddress>> loadAddresses(final String clientId) {
        return Observable.create(new ObservableOnSubscribe<List<CommonAddress>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<CommonAddress>> s) throws Exception {
                s.onNext(CartHelper.getAddressesByClient(clientId));
                s.onComplete();
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs on the io scheduler with no observeOn, so the Boolean from CartHelper.saveOrderLocal
     * arrives on an io thread.
     */
    public static Observable<Boolean> saveLocalOrder(final MOrderLocalBean order) {

        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> s) throws Exception {
                s.onNext(CartHelper.saveOrderLocal(order));
                s.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    public static Observable<Boolean> saveEntity(final SugarRecord record) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> s) throws Exception {
                try {
                    // Any exception from save becomes false instead of onError. Subscribers get
                    // exactly one Boolean followed by completion.
                    record.save();
                    s.onNext(true);
                } catch (Exception e) {
                    s.onNext(false);
                }
                s.onComplete();
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<Boolean> applyCartItemPrices(final Collection<MCartOfflineGoodsModel> list) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> s) throws Exception {
                // Copies stored per-price edits from MCartitem rows onto the given cart options in
                // place, then emits true on the main thread. Only the first matching row is read.
                // Each override applies only when it is positive, or non-empty for the unit, so
                // unset fields keep the option's current values.
                for (MCartOfflineGoodsModel goodsModels : list) {
                    for (MCartOfflineOptionsModel optionsList : goodsModels.optionsList) {
                        // The where clause is "price_id= ? ", bound to this option's price_id.
                        List<MCartitem> items = SugarRecord.find(MCartitem.class, buildWhereClause(new String[]{"price_id"}), optionsList.price_id);
                        if (!CollectionUtils.isEmpty(items)) {
                            if (items.get(0).modifyPrice > 0) {
                                optionsList.specialPrice = items.get(0).modifyPrice;
                            }
                            if (items.get(0).modifyMiddlePrice > 0) {
                                optionsList.specialMiddlePrice = items.get(0).modifyMiddlePrice;
                            }
                            if (items.get(0).modifyBigPrice > 0) {
                                optionsList.specialBigPrice = items.get(0).modifyBigPrice;
                            }
                            // number is a string. A value that parses to 0 or less leaves
                            // options_count as it was.
                            if (NumberUtil.toDouble(items.get(0).number) > 0) {
                                optionsList.options_count = items.get(0).number;
                            }
                            if (!StringUtil.isNullOrEmpty(items.get(0).unit)) {
                                optionsList.units = items.get(0).unit;
                            }
                        }
                    }
                }
                s.onNext(true);
                s.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());


    }

    public static <T> Observable<List<T>> findRecords(final Class<T> clazz, final String[] whereKeys, final String... whereValues) {
        return Observable.create(new ObservableOnSubscribe<List<T>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<T>> s) throws Exception {

                try {
                    // whereKeys and whereValues must line up. For example, {"a","b"} builds "a= ?
                    // and b= ? " and binds the values in that order.
                    String whereClause = buildWhereClause(whereKeys);
                    s.onNext(SugarRecord.find(clazz, whereClause, whereValues));
                } catch (Exception e) {
                    // Failures emit null. RxJava 2 emitters reject null, so the subscriber sees
                    // onError with a NullPointerException rather than a null list.
                    s.onNext(null);
                }
                s.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    public static Observable<Boolean> deleteRecord(final SugarRecord record) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> s) throws Exception {
                try {
                    // Emits SugarRecord.delete's own result. An exception becomes false, so there
                    // is exactly one Boolean and then completion.
                    boolean deleted = SugarRecord.delete(record);
                    s.onNext(deleted);
                } catch (Exception e) {
                    s.onNext(false);
                }
                s.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    public static <T> Observable<Boolean> deleteEntity(final T record) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> s) throws Exception {
                try {
                    // Same as deleteRecord, but for a record of any type; an exception again
                    // becomes false.
                    boolean deleted = SugarRecord.delete(record);
                    s.onNext(deleted);
                } catch (Exception e) {
                    s.onNext(false);
                }
                s.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    public static Observable<Long> countRecords(final Class clazz, final String[] whereKeys, final String... whereValues) {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Long> s) throws Exception {
                try {
                    // Builds the clause as in findRecords. The count is delivered on the main
                    // thread.
                    String whereClause = buildWhereClause(whereKeys);
                    s.onNext(SugarRecord.count(clazz, whereClause, whereValues));
                } catch (Exception e) {
                    // As in findRecords, a null emission surfaces as onError, not as a null count.
                    s.onNext(null);
                }
                s.onComplete();
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Long> countOrders(final String... whereValues) {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Long> s) throws Exception {
                try {
                    // whereValues must hold two values, in order: the account id and the status to
                    // exclude. For example, countOrders(id, s) counts that account's local orders
                    // whose status is not s.
                    String whereClause = "account_id = ? and status != ?";
                    long orderCount = SugarRecord.count(MOrderLocalBean.class, whereClause, whereValues);
                    s.onNext(orderCount);
                } catch (Exception e) {
                    // A failed count reaches the subscriber as onError, because the emitter
                    // refuses null.
                    s.onNext(null);
                }
                s.onComplete();
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 组装在WHERE子句中的字符串
     */
    private static String buildWhereClause(String[] keys) {
        // Each key is appended as "key= ? and ", then the text is cut at the last "and". For
        // example, {"price_id"} gives "price_id= ? " and {"a","b"} gives "a= ? and b= ? ", keeping
        // a trailing space.
        StringBuilder whereBuilder = new StringBuilder("");
        if (null != keys && keys.length > 0) {
            for (String key : keys) {
                whereBuilder.append(key).append("= ? and ");
            }
            String whereClause = whereBuilder.substring(0, whereBuilder.lastIndexOf("and"));
            return whereClause;
        }
        // Null or empty keys give null rather than an empty clause.
        return null;
    }


}
