/*
 * Builds GoodsManager requests for one goods item and routes the server's answers back to an
 * MModifyGoodsView. loadData and modify each put the device token and their payload into a JSON
 * val string. send then posts it as a form, passing the fragment and a request code along.
 * networkSuccess uses that code to tell which answer arrived.
 */
package rs.dhb.manager.goods.present;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequestUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;

import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.goods.activity.MModifyFragment;
import rs.dhb.manager.goods.model.MModifyGoodsDetail;
import rs.dhb.manager.goods.model.MModifyResult;
import rs.dhb.manager.goods.view.MModifyGoodsView;

/**
 * Loads a goods item for editing (GoodsManager/getGoodsInfo) and saves the edits (GoodsManager/modifyGoods),
 * handing the answers to the edit view.
 */
public class MModifyGoodsPresent implements NetworkCallback {
    /**
     * Request codes sent with each post and handed back to networkSuccess, so the load answer can
     * be told from the save answer.
     */
    private static final int LOAD = 1201;
    private static final int MODIFY = 1202;

    private final MModifyGoodsView view;

    public MModifyGoodsPresent(MModifyGoodsView view) {
        this.view = view;
    }

    public void showLoding() {
        view.showLoding();
    }

    public void loadData(MModifyFragment fragment, String goodsId) {
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppUtils.deviceToken);
        val.put("goods_id", goodsId);
        send(fragment, "getGoodsInfo", JsonUtils.toJson(val), LOAD);
    }

    public void modify(MModifyFragment fragment, MModifyGoodsDetail detail) {
        Map<String, Object> val = new HashMap<>();
        val.put("skey", AppUtils.deviceToken);
        // The whole detail object is serialized into the goods field, so the edited values travel
        // as JSON nested inside val.
        val.put("goods", detail);
        send(fragment, "modifyGoods", JsonUtils.toJson(val), MODIFY);
    }

    private void send(MModifyFragment fragment, String action, String val, int what) {
        Map<String, String> params = new HashMap<>();
        params.put("c", "GoodsManager");
        params.put("a", action);
        params.put("val", val);
        // The fragment and this presenter go along with the post; this presenter is the callback
        // that receives networkSuccess or networkFailure with the same what code.
        HttpRequestUtils.postFormFragment(fragment, this, C.BaseUrl, what, params);
    }

    @Override
    public void networkSuccess(int what, Object result) {
        // Only a string that begins with "{" is handled; any other answer is dropped, and the view
        // hears nothing of it.
        if (!(result instanceof String) || !((String) result).startsWith("{")) {
            return;
        }
        // For a load, the view is told only when the parsed result and its data are both non-null.
        if (what == LOAD) {
            MModifyResult modifyResult = JsonUtils.fromJson((String) result, MModifyResult.class);
            if (modifyResult != null && modifyResult.getData() != null) {
                view.showData(modifyResult.getData());
            }
        } else if (what == MODIFY) {
            // The save answer is not parsed, so any reply that looks like a JSON object counts as
            // success.
            view.modifySuccess();
        }
    }

    @Override
    public void networkFailure(int what, Object error) {
    }
}
