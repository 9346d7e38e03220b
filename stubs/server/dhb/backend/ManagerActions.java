// Stands in for the shop's server, which can't be had: part of a small working backend that the app's
// HttpRequestUtils posts to (see BackendServer).
package dhb.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The salesperson's settings (c=SystemManager a=getSystemInfo), as MHomeActivity loads them, and the shop's staff. */
final class ManagerActions {
    private ManagerActions() {
    }

    static void register(Routes r) {
        r.on("SystemManager", "getSystemInfo", Routes.MANAGER, ManagerActions::getSystemInfo);
        r.on("SystemManager", "getStaffList", Routes.MANAGER, ManagerActions::getStaffList);
    }

    /** The shop's staff (seed "staff": staff_id, staff_name, phone), from whom a valet return's salesperson is picked. */
    static Answer getStaffList(Request req) {
        JsonObject data = new JsonObject();
        data.add("list", req.shop.list("staff").deepCopy());
        return Answer.ok(data);
    }

    /**
     * The shop's manager settings (seed "manager_settings": rights, decimals, order and stock rules, company
     * features) with the signed-in account's accounts_id, is_salesman and split_type_permission.
     */
    static Answer getSystemInfo(Request req) {
        JsonObject data = req.shop.data.getAsJsonObject("manager_settings").deepCopy();
        JsonObject account = req.session.account;
        for (String key : new String[]{"accounts_id", "is_salesman", "split_type_permission"}) {
            JsonElement value = account.get(key);
            if (value != null) {
                data.add(key, value);
            }
        }
        return Answer.ok(data);
    }
}
