/*
 * Mediates between a category screen's view and CategoryModel. The load methods start model
 * requests that all report to one shared NetworkCallback, which parses each JSON reply by its
 * integer tag and hands the result to a matching view callback. The category reply also stores the
 * category data that onLevelChanged later hands to the view, so a category load must succeed
 * before that method has data to show. The other methods forward straight to the view or start the
 * goods list activity.
 */
package com.rs.dhb.categry.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.rs.dhb.base.adapter.Category3Level1Adapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.categry.model.CategoryModel;
import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.categry.view.CategoryView;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.OrgPromotionBean;
import com.rs.dhb.goods.model.ScreeningItemResult;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;

import java.util.List;

public class CategoryPresenter implements ICategoryPresenter {
     private CategoryView view;
     private CategoryModel model;
     /**
      * Set only by a successful 303 reply and null until then; onLevelChanged passes it to the
      * view.
      */
     private CategoryResult.CategoryData categoryData;
     private Category3Level1Adapter adapter;
     /**
      * Shared by every request, with the int tag telling which request replied; tags the switch
      * does not handle are ignored.
      */
     private NetworkCallback listener = new NetworkCallback() {
          @Override
          public void networkSuccess(int tag, Object object) {
               switch (tag) {
                    case 400://商品列表请求
                         GoodsResult goodsResult = (GoodsResult) JsonUtils.fromJson(object.toString(), GoodsResult.class);
                         // A reply that fails to parse or has no data returns without any view
                         // callback, so the view's refresh or loading state is not ended here.
                         if (goodsResult == null || goodsResult.getData() == null) {
                              return;
                         }
                         view.onGoodsLoaded(goodsResult.getData());
                         break;
                    case 303:
                         CategoryResult categoryResult = (CategoryResult) JsonUtils.fromJson(object.toString(), CategoryResult.class);
                         if (categoryResult == null || categoryResult.data == null) {
                              return;
                         }
                         // categoryData is stored before the view is told the level, so any read
                         // of it that follows sees this reply.
                         categoryData = categoryResult.data;
                         view.onLevelChanged(Integer.valueOf(categoryData.level_num));
                         break;
                    case 466: {
                         // Only this branch checks the raw reply for null before parsing, and it
                         // parses with parseJson rather than fromJson.
                         if (object == null) {
                              return;
                         }
                         OrgPromotionBean opBean = (OrgPromotionBean) JsonUtils.parseJson(object.toString(), OrgPromotionBean.class);
                         if (opBean == null || opBean.getData() == null) {
                              return;
                         }
                         view.onPromotionsLoaded(opBean.getData());
                         break;
                    }
                    case 406:{//筛选栏
                         ScreeningItemResult sr = (ScreeningItemResult) JsonUtils.fromJson(object.toString(), ScreeningItemResult.class);
                         if (sr == null || sr.getData() == null) {
                              return;
                         }
                         view.onScreeningLoaded(sr.getData());
                         break;
                    }
                    case 404:{//筛选栏
                         //筛选栏数据
                         NOptionsResult t = (NOptionsResult) JsonUtils.fromJson(object.toString(), NOptionsResult.class);
                         if (t == null || t.getData() == null) {
                              return ;
                         }
                         view.onOptionsLoaded(t.getData());
                         break;
                    }

               }
          }

          @Override
          public void networkFailure(int tag, Object object) {
               // Every failed request, whatever its tag, only ends the view's refresh.
               view.finishRefresh();
          }
     };

     public CategoryPresenter(CategoryView categoryView) {
          this.view = categoryView;
          this.model = new CategoryModel();
     }

     @Override
     public void loadCategories(Fragment fragment) {
          model.loadCategory(fragment, listener);
     }

     @Override
     public void onLevelChanged(int level) {
          // Levels of 2 or fewer get the first-category layout, exactly 3 gets the second-level
          // one, and anything higher, such as 4 or 6, goes to showLevel5.
          if (level <= 2) {
               view.showFirstCategories(categoryData);
          } else if (level <= 3) {
               view.showSecondLevel(categoryData);
          } else {
               view.showLevel5(categoryData);
          }
     }

     @Override
     public void loadGoods(boolean loadMore, Fragment fragment, String category_id, String tag_ids, String keyword, String brand_id, String supplier_id, String options, String sortby, int pageindex, int pagesize) {
          // Forwards every filter and paging value unchanged, with null for the two arguments
          // after the fragment; the reply comes back through listener.
          model.loadData(loadMore, fragment, null, null, category_id, tag_ids, keyword, brand_id, supplier_id, options, sortby, pageindex, pagesize, listener);
     }

     @Override
     public List<GoodsItem> getGoods(List<GoodsItem> list) {
          // Returns the given list itself, unchanged.
          return list;
     }

     @Override
     public void showGoods(GoodsResult.GoodsResult2 data) {
          // Hides loading first, then delivers data through the same view callback the 400 reply
          // uses.
          view.dismissLoading();
          view.onGoodsLoaded(data);
     }

     @Override
     public void loadOptions(Fragment fragment, String category_id) {
          model.loadMultOptions(fragment, category_id, listener);
     }

     @Override
     public void showPanel(View view, String id) {
          this.view.showPanel(view, id);
     }

     @Override
     public void bindData(Object t, View v) {
          view.bindData(t, v);
     }

     @Override
     public void dismissLoading() {
          // Paging is reset before the loading indicator is dismissed.
          view.resetPaging();
          view.dismissLoading();
     }

     @Override
     public void loadScreening(Fragment fragment, String category_id) {
          //筛选栏
          model.loadScreeningData(fragment, null, category_id, listener);
     }

     @Override
     public void setItemChecked(int _innerPos, boolean _isChecked) {
          view.setItemChecked(_innerPos, _isChecked);
     }

     @Override
     public void openGoodsList(Activity context,String category_id,String title) {
          Intent intent = new Intent(context, GoodsListActivity.class);
          // Passes the category and title as string extras under the keys category_id and title.
          intent.putExtra("category_id", category_id);
          intent.putExtra("title",title);
          AppUtils.startActivityWithSlideRight(intent,context);
     }

     public void loadPromotion(Fragment fragment, List<GoodsItem> listItems) {
          // A null or empty list sends no request.
          if (!CollectionUtils.isEmpty(listItems)) {
               StringBuilder strBuilder = new StringBuilder();
               for (GoodsItem exBean : listItems) {
                    strBuilder.append(exBean.getGoods_id()).append(",");
               }
               // Drops the trailing comma, so goods ids 12 and 34 build 12,34, and then send
               // 12,34.
               strBuilder.deleteCharAt(strBuilder.length() - 1);
               model.loadPromotion(fragment, strBuilder.toString(), listener);
          }

     }
}
