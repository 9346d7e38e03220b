/*
 * Connects the goods detail screen to GoodsDetailModel: each load method forwards the activity and
 * ids to the model together with one shared NetworkCallback. That callback switches on the
 * response tag, parses the JSON and pushes the result into GoodsDetailView. The detail response is
 * kept in detailData, and the share-data handler reads its whole price, so a share response must
 * arrive after a detail response has been handled. A successful like toggles the favourite state
 * through notifyLikeSuccess.
 */
package com.rs.dhb.goods.presenter;

import android.app.Activity;

import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.goods.detail.GoodsDetailView;
import com.rs.dhb.goods.model.ChatInfoResult;
import com.rs.dhb.goods.model.GoodsDetailModel;
import com.rs.dhb.goods.model.GoodsResult;
import com.rs.dhb.goods.model.NGoodsDetailResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情页Presenter
 */

public class GoodsDetailPresenter {

    private GoodsDetailView view;
    private GoodsDetailModel model;

    public GoodsDetailPresenter(GoodsDetailView view){
        this.view = view;
        this.model = new GoodsDetailModel();
    }

    public void loadRelationGoods(Activity activity , String goodId){
        // All load methods pass the same callback, so responses are told apart only by the tag the
        // model reports, not by which method was called.
        model.loadRelationGoods(activity , goodId , callback);
    }

    public void loadShareInfo(Activity activity , String goodId){
        model.loadShareInfo(activity , goodId , callback);
    }

    public void loadDetailData(Activity activity , String goodsId , String categoryId){
        model.loadDetailData(activity , goodsId , categoryId , callback);
    }

    public void loadShareData(Activity activity , String goodsId , String storeId , String goodsType){
        model.loadShareData(activity , goodsId , storeId , goodsType, callback);
    }

    public void loadImAccount(Activity activity , String accountId){
        model.getImAccount(activity , accountId , callback);
    }

    public void loadOptions(Activity activity , String goodsId){
        model.loadOptionsData(activity , goodsId , callback);
    }

    public void likeGoods(Activity activity , String goodsId){
        model.likeGoods(activity , goodsId , callback);
    }

    /** Called after the page re-renders; nothing is left to do then. */
    public void onEmpty(){
    }

    /**
     * Called from the callback when the like request succeeds; the view flips its favourite state
     * instead of reading a new value from the response.
     */
    public void notifyLikeSuccess(){
        view.toggleFavorite();
    }

    /**
     * 商品详情数据
     */
    private NGoodsDetailResult.NGoodsDetailData detailData;


    /**
     * The field initialiser runs during construction, so callback is ready before any load method
     * hands it to the model.
     */
    private NetworkCallback callback = new NetworkCallback() {
        @Override
        public void networkSuccess(int tag, Object data) {
            switch (tag){
                // 商品详情
                case 405:
                    // A parse failure or missing data leaves detailData and the view unchanged, so
                    // a later share response still uses the previous detail.
                    NGoodsDetailResult result = JsonUtils.parseObject(data.toString() , NGoodsDetailResult.class);
                    if (result!=null && result.getData()!=null){
                        detailData = result.getData();
                        view.onGoodsDetailLoaded(detailData);
                    }
                    break;
                // 商品规格尺码信息
                case 404:
                    NOptionsResult optionsResult = JsonUtils.parseObject(data.toString() , NOptionsResult.class);
                    if (optionsResult!=null && optionsResult.getData()!=null){
                        view.showOptionsDialog(optionsResult.getData());
                    }
                    break;
                // 收藏
                case 420:
                    // The response body is ignored; success alone triggers the toggle.
                    notifyLikeSuccess();
                    break;
                // IM账号
                case 460:
                    ChatInfoResult chatInfoResult = JsonUtils.parseObject(data.toString() , ChatInfoResult.class);
                    if (chatInfoResult!=null && chatInfoResult.data != null){
                        // Only runs when both the parsed result and its data object exist;
                        // otherwise no IM details reach the view.
                        view.loginAndAddToCart(chatInfoResult.data.im_account , chatInfoResult.data.im_password , chatInfoResult.data.im_staff_account);
                    }
                    break;
                // 分享标题和价格
                case 465:
                    // Each value is converted with toString straight away, so this handler expects
                    // is_diy, share_title and price to be present under data.
                    String is_diy = JsonUtils.getValue(data.toString() , "data" , "is_diy").toString();
                    String share_title = JsonUtils.getValue(data.toString() , "data" , "share_title").toString();
                    // The response's price field is passed on as the recommended price range.
                    String recommend_price_range = JsonUtils.getValue(data.toString() , "data" , "price").toString();
                    view.showShareSetDialog(is_diy , share_title , recommend_price_range);
                    break;
                // 分享数据
                case 458:
                    // Unlike the share-title case, each field here may be absent: a missing value
                    // becomes an empty string in the map.
                    Object title = JsonUtils.getValue(data.toString() , "data" , "title");
                    Object subtitle = JsonUtils.getValue(data.toString() , "data" , "subtitle");
                    Object share_link = JsonUtils.getValue(data.toString() , "data" , "share_link");
                    Object picture = JsonUtils.getValue(data.toString() , "data" , "picture");
                    Object end_date = JsonUtils.getValue(data.toString() , "data" , "end_date");
                    Object store_name = JsonUtils.getValue(data.toString() , "data" , "store_name");
                    Object contact = JsonUtils.getValue(data.toString() , "data" , "contact");
                    Object phone = JsonUtils.getValue(data.toString() , "data" , "phone");
                    Object base_units = JsonUtils.getValue(data.toString() , "data" , "base_units");
                    Object price = JsonUtils.getValue(data.toString() , "data" , "price");
                    // Keys with the share_ prefix come from this response, while org_price and
                    // org_title come from local data.
                    Map<String,String> shareInfoMap = new HashMap<>();
                    shareInfoMap.put("share_title",title==null?"":title.toString());
                    shareInfoMap.put("share_content",subtitle==null?"":subtitle.toString());
                    shareInfoMap.put("share_url",share_link==null?"":share_link.toString());
                    shareInfoMap.put("share_img",picture==null?"":picture.toString());
                    shareInfoMap.put("share_end_date",end_date==null?"":end_date.toString());
                    shareInfoMap.put("share_store_name",store_name==null?"":store_name.toString());
                    shareInfoMap.put("share_contact",contact==null?"":contact.toString());
                    shareInfoMap.put("share_phone",phone==null?"":phone.toString());
                    shareInfoMap.put("share_base_units",base_units==null?"":base_units.toString());
                    shareInfoMap.put("share_price",price==null?"":price.toString());
                    // org_price comes from the detail cached by an earlier detail response, so the
                    // detail must have loaded before the share data arrives.
                    shareInfoMap.put("org_price",detailData.getWhole_price());
                    // org_title is added only when a company name is configured, so the map can
                    // lack that key.
                    if (DhbApplication.configData!=null && !StringUtil.isEmpty(DhbApplication.configData.getCompany_name())){
                        shareInfoMap.put("org_title",DhbApplication.configData.getCompany_name());
                    }
                    view.showShareDialog(shareInfoMap);
                    break;
                // 相关商品
                case 426:
                    // Only the list inside the data object is handed to the view.
                    GoodsResult goodsResult = JsonUtils.parseObject(data.toString() , GoodsResult.class);
                    if (goodsResult!=null && goodsResult.getData()!=null){
                        view.bindGoodsList(goodsResult.getData().getList());
                    }
                    break;
            }
        }

        @Override
        public void networkFailure(int tag, Object msg) {

        }
    };
}
