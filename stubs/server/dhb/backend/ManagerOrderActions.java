// Stands in for the shop's server, which can't be had: part of a small working backend that the app's
// HttpRequestUtils posts to (see BackendServer).
package dhb.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static dhb.backend.CartActions.d;
import static dhb.backend.CartActions.money;
import static dhb.backend.CartActions.s;

/**
 * The salesperson's orders and returns (the shop's "orders" and "returns", made by valet and customer orders):
 * lists and details, paying an order from the customer's deposit balance; and the goods list, a goods item as the salesperson
 * edits it (prices, tier prices, tags, sale type, shelf state, barcode) and its save. A salesperson with a staff_id
 * sees the orders of its own customers.
 */
final class ManagerOrderActions {
    private ManagerOrderActions() {
    }

    static void register(Routes r) {
        r.on("OrderManager", "getOrdersList", Routes.MANAGER, req -> list(req, "orders"));
        r.on("OrderManager", "getReturnsList", Routes.MANAGER, req -> list(req, "returns"));
        r.on("OrderManager", "getOrderDetail", Routes.MANAGER, req -> detail(req, "orders"));
        r.on("OrderManager", "getReturnsDetail", Routes.MANAGER, req -> detail(req, "returns"));
        r.on("OrderManager", "getPayMethods", Routes.MANAGER, ManagerOrderActions::payMethods);
        r.on("OrderManager", "balancePay", Routes.MANAGER, ManagerOrderActions::balancePay);
        r.on("GoodsManager", "getGoodsList", Routes.MANAGER, ManagerOrderActions::goodsList);
        r.on("GoodsManager", "getGoodsInfo", Routes.MANAGER, ManagerOrderActions::goodsInfo);
        r.on("GoodsManager", "modifyGoods", Routes.MANAGER, ManagerOrderActions::modifyGoods);
    }

    // ---- orders and returns ----

    private static boolean mine(Request req, JsonObject order) {
        String staff = s(req.session.account, "staff_id");
        JsonObject client = req.shop.find("clients", "client_id", s(order, "client_id"));
        return staff.isEmpty() || client == null || s(client, "staff_id").isEmpty() || staff.equals(s(client, "staff_id"));
    }

    private static String clientName(Request req, JsonObject order) {
        JsonObject client = req.shop.find("clients", "client_id", s(order, "client_id"));
        return client != null ? s(client, "client_name") : s(order, "client_name");
    }

    private static double pending(Request req, String ordersNum) {
        double sum = 0;
        for (JsonElement e : req.shop.list("payments")) {
            JsonObject p = e.getAsJsonObject();
            if (!"unpaid".equals(s(p, "status"))) {
                continue;
            }
            for (JsonElement part : p.getAsJsonArray("parts")) {
                if (ordersNum.equals(s(part.getAsJsonObject(), "orders_num"))) {
                    sum += d(s(part.getAsJsonObject(), "amount"));
                }
            }
        }
        return PayActions.cents(sum);
    }

    /** The row of an order (or a return) as the lists and the detail show it. */
    private static JsonObject row(Request req, JsonObject o, boolean isReturn) {
        JsonObject row = new JsonObject();
        int count = o.has("goods") ? o.getAsJsonArray("goods").size() : 0;
        row.addProperty("client_id", s(o, "client_id"));
        row.addProperty("client_name", clientName(req, o));
        row.addProperty("status", s(o, "status_name"));
        row.addProperty("create_date", s(o, "create_date"));
        row.addProperty("discount_total", s(o, "discount_total"));
        row.addProperty("goods_count", String.valueOf(count));
        if (isReturn) {
            row.addProperty("returns_id", s(o, "returns_id"));
            row.addProperty("returns_num", s(o, "returns_num"));
            row.addProperty("returns_details_count", String.valueOf(count));
        } else {
            double paid = d(s(o, "account_paid"));
            row.addProperty("orders_id", s(o, "orders_id"));
            row.addProperty("orders_num", s(o, "orders_num"));
            row.addProperty("orders_type", "");
            row.addProperty("account_paid", money(paid));
            row.addProperty("account_notpaid", money(PayActions.unpaid(o)));
            row.addProperty("pay_status", PayActions.unpaid(o) <= 0 ? "已付款" : paid > 0 ? "部分付款" : "未付款");
        }
        return row;
    }

    /** val: client_id, search_content (number or customer name) optional. Newest first: {list, count}. */
    static Answer list(Request req, String which) {
        boolean isReturn = "returns".equals(which);
        String client = req.str("client_id");
        String search = req.str("search_content") == null ? "" : req.str("search_content").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : req.shop.list(which)) {
            JsonObject o = e.getAsJsonObject();
            if (!mine(req, o) || (client != null && !client.isEmpty() && !client.equals(s(o, "client_id")))) {
                continue;
            }
            JsonObject row = row(req, o, isReturn);
            String num = s(row, isReturn ? "returns_num" : "orders_num");
            if (!search.isEmpty() && !num.contains(search) && !s(row, "client_name").contains(search)) {
                continue;
            }
            rows.add(row);
        }
        Collections.reverse(rows);
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        JsonObject data = new JsonObject();
        data.addProperty("count", String.valueOf(rows.size()));
        data.add("list", list);
        return Answer.ok(data);
    }

    private static JsonObject find(Request req, String which, String id) {
        JsonObject o = req.shop.find(which, "orders".equals(which) ? "orders_id" : "returns_id", id);
        if (o == null || !mine(req, o)) {
            throw new Answer.Refused("订单不存在");
        }
        return o;
    }

    /** val: orders_id (or returns_id). The row's fields, the consignee, remark, invoice and the goods lines (units by name). */
    static Answer detail(Request req, String which) {
        boolean isReturn = "returns".equals(which);
        JsonObject o = find(req, which, req.need(isReturn ? "returns_id" : "orders_id"));
        JsonObject data = row(req, o, isReturn);
        if (!isReturn) {
            data.addProperty("pend_receipt_price", money(pending(req, s(o, "orders_num"))));
        }
        data.addProperty("consignee", s(o, isReturn ? "returns_contact" : "consignee_contact"));
        data.addProperty("consignee_phone", s(o, isReturn ? "returns_phone" : "consignee_phone"));
        data.addProperty("consignee_address", s(o, isReturn ? "returns_address" : "consignee_address"));
        data.addProperty("remark", o.has("remark") ? s(o, "remark") : s(o, "remarks"));
        JsonObject invoice = new JsonObject();
        for (String key : new String[]{"invoice_type", "invoice_title", "invoice_content", "taxpayer_number", "bank",
                "bank_account", "register_address", "register_tel"}) {
            invoice.addProperty(key, s(o, key));
        }
        data.add("invoice", invoice);
        JsonArray lines = new JsonArray();
        if (o.has("goods")) {
            for (JsonElement e : o.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                JsonObject line = new JsonObject();
                for (String key : new String[]{"goods_id", "goods_name", "options_name", "number", "units"}) {
                    line.addProperty(key, s(g, key));
                }
                line.addProperty("price", s(g, "whole_price"));
                JsonObject goods = req.shop.find("goods", "goods_id", s(g, "goods_id"));
                if (goods != null && goods.has(s(g, "units"))) line.addProperty("units", s(goods, s(g, "units"))); // the unit's name
                lines.add(line);
            }
        }
        data.add("list", lines);
        return Answer.ok(data);
    }

    // ---- paying from the customer's balance ----

    private static JsonObject order(Request req) {
        JsonObject o = req.shop.find("orders", "orders_num", req.need("orders_num"));
        if (o == null || !mine(req, o)) {
            throw new Answer.Refused("订单不存在");
        }
        return o;
    }

    /** val: orders_num. The customer's deposit balance first (Deposit), then the shop's methods. */
    static Answer payMethods(Request req) {
        JsonObject o = order(req);
        String client = s(o, "client_id");
        JsonArray list = new JsonArray();
        JsonObject deposit = new JsonObject();
        deposit.addProperty("paytype", "余额支付");
        deposit.addProperty("paytype_value", "Deposit");
        deposit.addProperty("is_recom", "F");
        deposit.addProperty("is_manager", "T");
        deposit.addProperty("is_client", "T");
        deposit.addProperty("money", money(PayActions.deposit(req, client)));
        list.add(deposit);
        for (JsonElement e : req.shop.list("pay_methods")) {
            list.add(e.getAsJsonObject().deepCopy());
        }
        JsonObject data = new JsonObject();
        data.addProperty("orders_num", s(o, "orders_num"));
        data.addProperty("account_notpaid", money(PayActions.unpaid(o)));
        data.addProperty("deposit_balance", money(PayActions.deposit(req, client)));
        data.add("list", list);
        return Answer.ok(data);
    }

    /** val: orders_num, pay_money. Pays that much of the order from its customer's balance (settled at once). */
    static Answer balancePay(Request req) {
        JsonObject o = order(req);
        String client = s(o, "client_id");
        double amount = PayActions.cents(d(req.need("pay_money")));
        double due = PayActions.unpaid(o);
        if (due <= 0) {
            throw new Answer.Refused("订单已付款");
        }
        if (amount <= 0 || amount > due) {
            throw new Answer.Refused("支付金额有误");
        }
        if (amount > PayActions.deposit(req, client)) {
            throw new Answer.Refused("可支付余额不足");
        }
        PayActions.balances(req).addProperty(client, money(PayActions.deposit(req, client) - amount));
        JsonObject p = PayActions.payment(req, Collections.singletonList(o), "Deposit", amount);
        PayActions.settle(req, p);
        JsonObject data = new JsonObject();
        data.addProperty("payment_id", s(p, "payment_id"));
        data.addProperty("account_notpaid", money(PayActions.unpaid(o)));
        return Answer.ok(data);
    }

    // ---- editing a goods item ----

    private static JsonObject goods(Request req, String id) {
        JsonObject g = req.shop.find("goods", "goods_id", id);
        if (g == null) {
            throw new Answer.Refused("商品不存在");
        }
        return g;
    }

    private static List<JsonObject> options(JsonObject g) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : g.getAsJsonArray("options")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static boolean tiered(JsonObject option) {
        return option.has("number_price") && option.getAsJsonArray("number_price").size() > 0;
    }

    /** The shop's goods as the salesperson's goods list shows them: {count, list} with each one's first price. */
    static Answer goodsList(Request req) {
        JsonArray list = new JsonArray();
        for (JsonElement e : req.shop.list("goods")) {
            JsonObject g = e.getAsJsonObject();
            List<JsonObject> options = options(g);
            JsonObject item = new JsonObject();
            for (String key : new String[]{"goods_id", "goods_num", "goods_name", "goods_model", "goods_picture", "goods_type", "base_units"}) {
                item.addProperty(key, s(g, key));
            }
            item.addProperty("options", options.size() > 1 ? "T" : "F");
            item.addProperty("price_count", String.valueOf(options.size()));
            item.addProperty("whole_price", s(options.get(0), "whole_price"));
            item.addProperty("translation", g.has("translation") ? s(g, "translation") : "1");
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", String.valueOf(list.size()));
        data.add("list", list);
        return Answer.ok(data);
    }

    /** val: goods_id. The item with its tags, sale types and prices: options (multi-spec), tiers or levels. */
    static Answer goodsInfo(Request req) {
        JsonObject g = goods(req, req.need("goods_id"));
        List<JsonObject> options = options(g);
        JsonObject first = options.get(0);
        boolean multi = options.size() > 1;
        JsonObject data = new JsonObject();
        for (String key : new String[]{"goods_id", "goods_name", "putaway", "base_barcode", "base_units"}) {
            data.addProperty(key, s(g, key));
        }
        JsonObject category = req.shop.find("categories", "category_id", s(g, "category_id"));
        JsonObject brand = req.shop.find("brands", "brand_id", s(g, "brand_id"));
        data.addProperty("category_name", category == null ? "" : s(category, "category_name"));
        data.addProperty("brand_name", brand == null ? "" : s(brand, "brand_name"));
        JsonArray pictures = new JsonArray();
        if (!s(g, "goods_picture").isEmpty()) {
            pictures.add(s(g, "goods_picture"));
        }
        data.add("picture", pictures);
        List<String> types = java.util.Arrays.asList(s(g, "goods_type").split(","));
        JsonArray tags = new JsonArray();
        for (JsonElement e : req.shop.list("home_tags")) {
            JsonObject tag = new JsonObject();
            String id = s(e.getAsJsonObject(), "functionid");
            tag.addProperty("tags_id", id);
            tag.addProperty("tags_name", s(e.getAsJsonObject(), "name"));
            tag.addProperty("flag", types.contains(id) ? "1" : "0");
            tags.add(tag);
        }
        data.add("tags", tags);
        String translation = g.has("translation") ? s(g, "translation") : "1";
        JsonArray trans = new JsonArray();
        for (JsonElement e : req.shop.list("translation_types")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("flag", translation.equals(s(t, "translation")) ? "1" : "0");
            trans.add(t);
        }
        data.add("translation_type", trans);
        data.addProperty("base_multi_name", s(g, "base_units"));
        data.addProperty("whole_price", s(first, "whole_price"));
        data.addProperty("selling_price", s(first, "selling_price"));
        data.addProperty("purchase_price", s(first, "purchase_price"));
        data.addProperty("is_multi", multi ? "T" : "F");
        data.addProperty("goods_price_type", tiered(first) ? "number_price" : "type_price");
        JsonArray prices = new JsonArray();
        if (multi) {
            for (JsonObject option : options) {
                JsonObject p = new JsonObject();
                p.addProperty("price_id", s(option, "price_id"));
                p.addProperty("options_name", s(option, "options_name"));
                p.addProperty("whole_price", s(option, "whole_price"));
                prices.add(p);
            }
        } else if (tiered(first)) {
            for (JsonElement e : first.getAsJsonArray("number_price")) {
                JsonObject p = new JsonObject();
                p.addProperty("num", s(e.getAsJsonObject(), "start"));
                p.addProperty("whole_price", s(e.getAsJsonObject(), "price"));
                prices.add(p);
            }
        } else if (first.has("type_price")) {
            for (JsonElement e : first.getAsJsonArray("type_price")) {
                prices.add(e.getAsJsonObject().deepCopy());
            }
        }
        JsonObject price = new JsonObject();
        price.addProperty("price_id", s(first, "price_id"));
        price.add("data", prices);
        data.add("price", price);
        return Answer.ok(data);
    }

    /**
     * val: goods {goods_id, price_id, tags_id[], translation, selling_price, whole_price, purchase_price, putaway,
     * base_barcode, price_detail (JSON map quantity → price for tiers, type_id → price for levels)}.
     */
    static Answer modifyGoods(Request req) {
        if (!req.val.has("goods") || !req.val.get("goods").isJsonObject()) {
            throw new Answer.Refused("Missing goods");
        }
        JsonObject m = req.val.getAsJsonObject("goods");
        JsonObject g = goods(req, s(m, "goods_id"));
        String wholePrice = s(m, "whole_price");
        if (wholePrice.isEmpty() || d(wholePrice) < 0) {
            throw new Answer.Refused("请输入订货价");
        }
        JsonObject option = options(g).get(0);
        for (JsonObject o : options(g)) {
            if (o.has("price_id") && s(o, "price_id").equals(s(m, "price_id"))) {
                option = o;
            }
        }
        option.addProperty("whole_price", money(d(wholePrice)));
        option.addProperty("selling_price", s(m, "selling_price"));
        option.addProperty("purchase_price", s(m, "purchase_price"));
        g.addProperty("putaway", "T".equals(s(m, "putaway")) ? "T" : "F");
        g.addProperty("base_barcode", s(m, "base_barcode"));
        if (!s(m, "translation").isEmpty()) {
            g.addProperty("translation", s(m, "translation"));
        }
        if (m.has("tags_id") && m.get("tags_id").isJsonArray()) {
            List<String> ids = new ArrayList<>();
            for (JsonElement e : m.getAsJsonArray("tags_id")) {
                ids.add(e.getAsString());
            }
            g.addProperty("goods_type", String.join(",", ids));
        }
        String detail = s(m, "price_detail");
        if (!detail.isEmpty()) {
            JsonObject map = JsonParser.parseString(detail).getAsJsonObject();
            if (tiered(option)) {
                TreeMap<Double, String> tiers = new TreeMap<>();
                for (Map.Entry<String, JsonElement> e : map.entrySet()) {
                    if (d(e.getKey()) <= 0 || d(e.getValue().getAsString()) < 0) {
                        throw new Answer.Refused("阶梯价有误");
                    }
                    tiers.put(d(e.getKey()), money(d(e.getValue().getAsString())));
                }
                JsonArray numberPrice = new JsonArray();
                List<Double> starts = new ArrayList<>(tiers.keySet());
                for (int i = 0; i < starts.size(); i++) {
                    JsonObject tier = new JsonObject();
                    tier.addProperty("start", CartActions.num(starts.get(i)));
                    tier.addProperty("end", i + 1 < starts.size() ? CartActions.num(starts.get(i + 1) - 1) : "");
                    tier.addProperty("price", tiers.get(starts.get(i)));
                    numberPrice.add(tier);
                }
                option.add("number_price", numberPrice);
            } else if (option.has("type_price")) {
                for (JsonElement e : option.getAsJsonArray("type_price")) {
                    JsonObject level = e.getAsJsonObject();
                    if (map.has(s(level, "type_id"))) {
                        level.addProperty("whole_price", money(d(map.get(s(level, "type_id")).getAsString())));
                    }
                }
            }
        }
        req.shop.touch(g);
        req.shop.touch(option);
        return Answer.ok(null);
    }
}
