// Stands in for the shop's server, which can't be had: part of a small working backend that the app's
// HttpRequestUtils posts to (see BackendServer).
package dhb.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static dhb.backend.CartActions.money;
import static dhb.backend.CartActions.s;

/** The customer's own orders (the client's order tab): the shop's "orders" made by this customer. */
final class ClientOrderActions {
    private ClientOrderActions() {
    }

    static void register(Routes r) {
        r.on("DingHuo", "getOrdersList", Routes.CLIENT, ClientOrderActions::ordersList);
    }

    /**
     * Newest first: list (orders_id, orders_num, status, order_total, account_notpaid), and unpaid_count and
     * unpaid_total, the orders that combined payment (combinePayOrders) lists.
     */
    static Answer ordersList(Request req) {
        JsonArray list = new JsonArray();
        int unpaidCount = 0;
        double unpaidTotal = 0;
        JsonArray orders = req.shop.list("orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject o = orders.get(i).getAsJsonObject();
            if (!CartActions.accountOf(req).equals(s(o, "client_id"))) {
                continue;
            }
            double unpaid = PayActions.unpaid(o);
            JsonObject row = new JsonObject();
            row.addProperty("orders_id", s(o, "orders_id"));
            row.addProperty("orders_num", s(o, "orders_num"));
            row.addProperty("status", s(o, "status_name"));
            row.addProperty("order_total", s(o, "order_total"));
            row.addProperty("account_notpaid", money(unpaid));
            list.add(row);
            if (unpaid > 0) {
                unpaidCount++;
                unpaidTotal += unpaid;
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("unpaid_count", String.valueOf(unpaidCount));
        data.addProperty("unpaid_total", money(unpaidTotal));
        return Answer.ok(data);
    }
}
