// Stands in for the shop's server, which can't be had: part of a small working backend that the app's
// HttpRequestUtils posts to (see BackendServer).
package dhb.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The salesperson's customers (c=ClientManager): the list (paged, searched, filtered), one customer's detail, adding
 * and editing one (under the shop's client_manager rights add_client / update_client), and a customer's statistics
 * from its sign-ins and orders. A customer's base_client_id is its seed base_client_id, else its client_id.
 */
final class ManagerCustomerActions {
    private ManagerCustomerActions() {
    }

    static void register(Routes r) {
        r.on("ClientManager", "getClientList", Routes.MANAGER, ManagerCustomerActions::getClientList);
        r.on("ClientManager", "getClientContent", Routes.MANAGER, ManagerCustomerActions::getClientContent);
        r.on("ClientManager", "addClient", Routes.MANAGER, ManagerCustomerActions::addClient);
        r.on("ClientManager", "updateClient", Routes.MANAGER, ManagerCustomerActions::updateClient);
        r.on("ClientManager", "getClientContentStatistics", Routes.MANAGER, ManagerCustomerActions::statistics);
    }

    /**
     * val: step, page, search_content (in name, contact, phone, mobile or client_id), status (A/T/F/C), type_id,
     * area_id. The caller's customers (those of its staff_id) that match: {list: one page, count: all of them}.
     */
    static Answer getClientList(Request req) {
        String search = lower(req.str("search_content"));
        JsonArray found = new JsonArray();
        for (JsonElement e : req.shop.list("clients")) {
            JsonObject c = e.getAsJsonObject();
            String staff = text(req.session.account, "staff_id");
            if (!staff.isEmpty() && !text(c, "staff_id").isEmpty() && !staff.equals(text(c, "staff_id"))) {
                continue;
            }
            if (!search.isEmpty() && !(lower(text(c, "client_name")).contains(search) || lower(text(c, "contact")).contains(search)
                    || text(c, "phone").contains(search) || text(c, "mobile").contains(search) || text(c, "client_id").equals(search))) {
                continue;
            }
            if (!matches(req, "status", status(c)) || !matches(req, "type_id", text(c, "type_id")) || !matches(req, "area_id", text(c, "area_id"))) {
                continue;
            }
            found.add(custom(c));
        }
        JsonObject data = new JsonObject();
        data.add("list", Shop.page(found, req.num("page", 1), req.num("step", 10)));
        data.addProperty("count", String.valueOf(found.size()));
        return Answer.ok(data);
    }

    /** val: base_client_id. The customer as the list shows it, with its address. */
    static Answer getClientContent(Request req) {
        return Answer.ok(custom(client(req)));
    }

    /** val: client_name (required), contact, mobile, address. Refused when the shop's add_client right is "F". */
    static Answer addClient(Request req) {
        requireRight(req, "add_client");
        JsonObject c = new JsonObject();
        String id = req.shop.nextId("clients", "client_id");
        c.addProperty("client_id", id);
        c.addProperty("staff_id", text(req.session.account, "staff_id"));
        c.addProperty("status", "T");
        fill(c, req);
        req.shop.list("clients").add(c);
        JsonObject data = new JsonObject();
        data.addProperty("base_client_id", id);
        data.addProperty("client_id", id);
        return Answer.ok(data, "Saved");
    }

    /** val: base_client_id, client_name (required), contact, mobile, address, status (A/T/F/C, optional). */
    static Answer updateClient(Request req) {
        requireRight(req, "update_client");
        JsonObject c = client(req);
        String status = req.str("status");
        if (status != null && !status.isEmpty()) {
            if (!"ATFC".contains(status) || status.length() != 1) {
                throw new Answer.Refused("Unknown status: " + status);
            }
            c.addProperty("status", status);
        }
        fill(c, req);
        return Answer.ok(custom(c), "Saved");
    }

    /**
     * val: base_client_id. last_login_date: the customer's account's last sign-in; last_order_date: its latest
     * order's create_date; balance: its deposit ("balance", else 0.00); discount_total: the sum of its orders'
     * discount_total.
     */
    static Answer statistics(Request req) {
        JsonObject c = client(req);
        String clientId = text(c, "client_id");
        String lastLogin = "";
        for (JsonElement e : req.shop.list("accounts")) {
            if (clientId.equals(text(e.getAsJsonObject(), "clients_id"))) {
                lastLogin = max(lastLogin, text(e.getAsJsonObject(), "last_login_date"));
            }
        }
        String lastOrder = "";
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : req.shop.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (clientId.equals(text(o, "client_id"))) {
                lastOrder = max(lastOrder, text(o, "create_date"));
                total = total.add(new BigDecimal(text(o, "discount_total").isEmpty() ? "0" : text(o, "discount_total")));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("last_login_date", lastLogin);
        data.addProperty("last_order_date", lastOrder);
        data.addProperty("balance", new BigDecimal(text(c, "balance").isEmpty() ? "0" : text(c, "balance")).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        data.addProperty("discount_total", total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        return Answer.ok(data);
    }

    private static JsonObject client(Request req) {
        String id = req.need("base_client_id");
        for (JsonElement e : req.shop.list("clients")) {
            if (id.equals(baseId(e.getAsJsonObject()))) {
                return e.getAsJsonObject();
            }
        }
        throw new Answer.Refused("No such customer: " + id);
    }

    private static void requireRight(Request req, String right) {
        JsonObject rights = req.shop.data.getAsJsonObject("manager_settings").getAsJsonObject("client_manager");
        if (rights != null && "F".equals(text(rights, right))) {
            throw new Answer.Refused("This account may not " + right.replace('_', ' '));
        }
    }

    private static void fill(JsonObject c, Request req) {
        c.addProperty("client_name", req.need("client_name").trim());
        for (String key : new String[]{"contact", "mobile", "address"}) {
            String value = req.str(key);
            if (value != null) {
                c.addProperty(key, value.trim());
            }
        }
        if (req.str("mobile") != null) {
            c.addProperty("phone", req.str("mobile").trim());
        }
        c.addProperty("update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
    }

    /** A customer as the app's CustomResult.Custom reads it; status is the text shown, status_code the letter. */
    private static JsonObject custom(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("base_client_id", baseId(c));
        for (String key : new String[]{"client_id", "client_name", "contact", "phone", "mobile", "address"}) {
            o.addProperty(key, text(c, key));
        }
        String code = status(c);
        o.addProperty("status_code", code);
        o.addProperty("status", "A".equals(code) ? "待激活" : "F".equals(code) ? "已停用" : "C".equals(code) ? "待审核" : "已启用");
        return o;
    }

    private static String baseId(JsonObject c) {
        return text(c, "base_client_id").isEmpty() ? text(c, "client_id") : text(c, "base_client_id");
    }

    private static String status(JsonObject c) {
        return text(c, "status").isEmpty() ? "T" : text(c, "status");
    }

    private static boolean matches(Request req, String key, String value) {
        String wanted = req.str(key);
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private static String lower(String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
    }

    private static String max(String a, String b) {
        return b.compareTo(a) > 0 ? b : a;
    }
}
