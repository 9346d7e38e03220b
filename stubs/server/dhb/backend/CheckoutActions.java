// Stands in for the shop's server, which can't be had: part of a small working backend that the app's
// HttpRequestUtils posts to (see BackendServer).
package dhb.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.List;

import static dhb.backend.CartActions.d;
import static dhb.backend.CartActions.money;
import static dhb.backend.CartActions.num;
import static dhb.backend.CartActions.s;

/**
 * Checkout, receiving addresses and the order detail (DingHuo/...): freight by the shop's freight rules, the
 * deductions of a coupon, points and rebate by the shop's spend rules and the customer's balances, the order made
 * from the cart's selected lines, the customer's addresses and the city table, and following an order.
 */
final class CheckoutActions {
    private CheckoutActions() {
    }

    static void register(Routes r) {
        r.on("DingHuo", "getFreight", Routes.CLIENT, CheckoutActions::getFreight);
        r.on("DingHuo", "getFreightFreeGoods", Routes.CLIENT, CheckoutActions::freightFreeGoods);
        r.on("DingHuo", "integralSpendInfo", Routes.CLIENT, CheckoutActions::integralInfo);
        r.on("DingHuo", "rebateSpendInfo", Routes.CLIENT, CheckoutActions::rebateInfo);
        r.on("DingHuo", "getDeductInfo", Routes.CLIENT, CheckoutActions::deductInfo);
        r.on("DingHuo", "orderSubmit", Routes.CLIENT, CheckoutActions::orderSubmit);
        r.on("DingHuo", "addressList", Routes.CLIENT, CheckoutActions::addressList);
        r.on("DingHuo", "addressAdd", Routes.CLIENT, CheckoutActions::addressAdd);
        r.on("DingHuo", "addressCityInfo", Routes.CLIENT, req -> Answer.ok(req.shop.data.getAsJsonObject("city_info")));
        r.on("DingHuo", "addressSubmit", Routes.CLIENT, CheckoutActions::addressSubmit);
        r.on("DingHuo", "getOrderDetail", Routes.CLIENT, CheckoutActions::orderDetail);
        r.on("DingHuo", "followOrder", Routes.CLIENT, CheckoutActions::followOrder);
    }

    // ---- what is being ordered ----

    /** The cart's selected lines that can be ordered. */
    private static List<CartActions.Priced> selected(Request req) {
        List<CartActions.Priced> out = CartActions.priced(req, CartActions.cart(req));
        out.removeIf(p -> p.invalid || !p.selected());
        return out;
    }

    private static double total(List<CartActions.Priced> lines) {
        double t = 0;
        for (CartActions.Priced p : lines) {
            t += p.amount();
        }
        return t;
    }

    /** The caller's own address, or a refusal. */
    private static JsonObject address(Request req, String id) {
        JsonObject a = req.shop.find("addresses", "address_id", id);
        if (a == null || !CartActions.accountOf(req).equals(s(a, "client_id"))) {
            throw new Answer.Refused("收货地址不存在");
        }
        return a;
    }

    // ---- freight ----

    /**
     * The freight rule of a dispatch mode for an address: one naming the address's area first, else the mode's
     * general rule; null when the mode carries no freight (e.g. self pickup).
     */
    private static JsonObject freightRule(Request req, JsonObject address, String mode) {
        JsonObject general = null;
        for (JsonElement e : req.shop.list("freight_rules")) {
            JsonObject rule = e.getAsJsonObject();
            if (!mode.equals(s(rule, "distrib_mode"))) {
                continue;
            }
            if (s(rule, "area").isEmpty()) {
                general = rule;
            } else if (s(rule, "area").equals(s(address, "area"))) {
                return rule;
            }
        }
        return general;
    }

    /** The freight of an order: 0 without a rule, or once the goods reach the rule's free amount (money or count). */
    private static double freight(JsonObject rule, List<CartActions.Priced> lines) {
        if (rule == null) {
            return 0;
        }
        double reached = 0;
        for (CartActions.Priced p : lines) {
            reached += "count".equals(s(rule, "free_type")) ? p.quantity : p.amount();
        }
        double free = d(s(rule, "free"));
        return free > 0 && reached >= free ? 0 : d(s(rule, "freight"));
    }

    static Answer getFreight(Request req) {
        JsonObject address = address(req, req.need("address_id"));
        JsonObject rule = freightRule(req, address, req.need("distrib_mode"));
        double fee = freight(rule, selected(req));
        JsonObject split = new JsonObject();
        split.addProperty("enable", rule == null ? "F" : "T");
        split.addProperty("freight", money(fee));
        split.addProperty("free", rule == null ? "0" : s(rule, "free"));
        split.addProperty("free_type", rule == null ? "" : s(rule, "free_type"));
        split.addProperty("rule_id", rule == null ? "0" : s(rule, "rule_id"));
        JsonObject splits = new JsonObject();
        splits.add("split_type_0", split);
        JsonObject data = new JsonObject();
        data.addProperty("freight", money(fee));
        data.addProperty("free", s(split, "free"));
        data.addProperty("free_type", s(split, "free_type"));
        data.add("split_order", splits);
        return Answer.ok(data);
    }

    /** The selected goods split into those charged freight under the rule and those that travel free. */
    static Answer freightFreeGoods(Request req) {
        JsonObject address = address(req, req.need("address_id"));
        List<CartActions.Priced> lines = selected(req);
        boolean charged = freight(freightRule(req, address, req.need("distrib_mode")), lines) > 0;
        JsonArray free = new JsonArray();
        JsonArray charge = new JsonArray();
        for (CartActions.Priced p : lines) {
            JsonObject g = new JsonObject();
            g.addProperty("goods_id", s(p.goods, "goods_id"));
            g.addProperty("goods_name", s(p.goods, "goods_name"));
            (charged ? charge : free).add(g);
        }
        JsonObject data = new JsonObject();
        data.add("free_goods", free);
        data.add("charge_goods", charge);
        return Answer.ok(data);
    }

    // ---- points and rebate ----

    private static JsonObject balances(Request req) {
        JsonObject all = req.shop.data.getAsJsonObject("client_balances");
        JsonObject mine = all.getAsJsonObject(CartActions.accountOf(req));
        if (mine == null) {
            mine = new JsonObject();
            mine.addProperty("integral", "0");
            mine.addProperty("integral_version", 1);
            mine.addProperty("rebate", "0");
            mine.addProperty("rebate_version", 1);
            all.add(CartActions.accountOf(req), mine);
        }
        return mine;
    }

    private static JsonObject spendInfo(Request req, String kind) {
        JsonObject rule = req.shop.data.getAsJsonObject(kind + "_rule");
        JsonObject mine = balances(req);
        JsonObject data = new JsonObject();
        data.addProperty("app_enable", s(rule, "status"));
        data.add("rule", rule);
        data.add("rule_desc", rule.get("rule_desc"));
        data.addProperty(kind + "_balance", s(mine, kind));
        data.addProperty(kind + "_balance_version", s(mine, kind + "_version"));
        return data;
    }

    static Answer integralInfo(Request req) {
        JsonObject data = spendInfo(req, "integral");
        data.addProperty("client_integral_status", "T");
        return Answer.ok(data);
    }

    static Answer rebateInfo(Request req) {
        return Answer.ok(spendInfo(req, "rebate"));
    }

    /** True when the app's rule and balance versions are the current ones. */
    private static boolean current(Request req, String kind, String ruleVersionKey, String balanceVersionKey) {
        JsonObject rule = req.shop.data.getAsJsonObject(kind + "_rule");
        return s(rule, "version").equals(req.str(ruleVersionKey))
                && s(balances(req), kind + "_version").equals(req.str(balanceVersionKey));
    }

    /**
     * The caller's unused coupons (seed "coupon_grants" of clients_id) running today whose minimum an order of
     * {@code total} reaches, as checkout lists them (CouponListBean); each is good for all goods.
     */
    static JsonArray usableCoupons(Request req, double total) {
        JsonArray out = new JsonArray();
        for (JsonElement e : req.shop.list("coupon_grants")) {
            JsonObject grant = e.getAsJsonObject();
            JsonObject c = req.shop.find("coupons", "coupon_id", s(grant, "coupon_id"));
            if (c != null && CartActions.accountOf(req).equals(s(grant, "clients_id")) && !"T".equals(s(grant, "is_used"))
                    && "进行中".equals(HomeActions.status(s(c, "begin_date"), s(c, "end_date"))) && total >= d(s(c, "min_amount"))) {
                JsonObject row = new JsonObject();
                row.addProperty("grant_coupon_id", (int) d(s(grant, "grant_coupon_id")));
                row.addProperty("coupon_id", s(c, "coupon_id"));
                row.addProperty("coupon_name", s(c, "coupon_name"));
                row.addProperty("deploy_type", "all");
                row.addProperty("deploy_value", "");
                row.addProperty("value", d(s(c, "amount")));
                out.add(row);
            }
        }
        return out;
    }

    /**
     * The deductions on an order of {@code total}: a coupon first (the amount of the caller's usable coupon grant
     * grantId), then points (balance / exchange_value yuan, at most max_percent of what is left), then rebate
     * (balance, at most max_percent of what is left). Each is in cents, rounded down.
     */
    private static double[] deductions(Request req, double total, String grantId, boolean integral, boolean rebate) {
        double coupon = 0;
        for (JsonElement e : usableCoupons(req, total)) {
            if (s(e.getAsJsonObject(), "grant_coupon_id").equals(grantId)) {
                coupon = Math.min(d(s(e.getAsJsonObject(), "value")), total);
            }
        }
        double left = total - coupon;
        double points = 0;
        if (integral) {
            JsonObject rule = req.shop.data.getAsJsonObject("integral_rule");
            double cap = left * d(s(rule, "max_percent")) / 100;
            points = cents(Math.min(d(s(balances(req), "integral")) / d(s(rule, "exchange_value")), cap));
            left -= points;
        }
        double back = 0;
        if (rebate) {
            JsonObject rule = req.shop.data.getAsJsonObject("rebate_rule");
            back = cents(Math.min(d(s(balances(req), "rebate")), left * d(s(rule, "max_percent")) / 100));
        }
        return new double[]{coupon, points, back};
    }

    private static double cents(double v) {
        return Math.floor(v * 100 + 1e-6) / 100;
    }

    private static JsonObject deduct(double amount) {
        JsonObject o = new JsonObject();
        o.addProperty("deduct_amount", money(amount));
        return o;
    }

    static Answer deductInfo(Request req) {
        boolean integral = "T".equals(req.str("use_integral"));
        boolean rebate = "T".equals(req.str("use_rebate"));
        if (integral && !current(req, "integral", "integral_spend_rule_version", "integral_balance_version")
                || rebate && !current(req, "rebate", "rebate_spend_rule_version", "rebate_balance_version")) {
            throw new Answer.Refused("抵扣规则已变化，请刷新后重试");
        }
        double[] d = deductions(req, total(selected(req)), req.str("grant_coupon_id"), integral, rebate);
        JsonObject list = new JsonObject();
        list.add("coupon", deduct(d[0]));
        list.add("integral", deduct(d[1]));
        list.add("rebate", deduct(d[2]));
        JsonObject data = new JsonObject();
        data.addProperty("deduct_amount", money(d[0] + d[1] + d[2]));
        data.add("list", list);
        return Answer.ok(data);
    }

    // ---- the order ----

    /**
     * Makes an order of the cart's selected lines, with the fee of the invoice kind asked (invoice_type P or Z, the
     * shop's point of the goods), and takes them out of the cart. Rule or balance versions that
     * changed answer the new rule under "integral"/"rebate" instead; points or rebate beyond the balance answer
     * enough=false. The coupon grant chosen (grant_coupon_id) is taken off and used up, points and rebate are taken
     * off as the deductions allow, and the customer gets an order message. The answer holds the order and the lines
     * left in the cart.
     */
    static Answer orderSubmit(Request req) {
        List<CartActions.Priced> lines = selected(req);
        if (lines.isEmpty()) {
            throw new Answer.Refused("请勾选要购买的商品");
        }
        JsonObject data = new JsonObject();
        double points = d(req.str("use_integral_amount"));
        double rebate = d(req.str("use_rebate_amount"));
        if (points > 0 && !current(req, "integral", "integral_spend_rule_version", "integral_balance_version")) {
            data.add("integral", spendInfo(req, "integral"));
        }
        if (rebate > 0 && !current(req, "rebate", "rebate_spend_rule_version", "rebate_balance_version")) {
            data.add("rebate", spendInfo(req, "rebate"));
        }
        if (data.size() > 0) {
            return Answer.ok(data);
        }
        JsonObject mine = balances(req);
        JsonObject rule = req.shop.data.getAsJsonObject("integral_rule");
        if (points > d(s(mine, "integral")) || rebate > d(s(mine, "rebate"))) {
            data.addProperty("enough", false);
            return Answer.ok(data);
        }
        String mode = req.need("distrib_mode");
        JsonObject address = req.str("address_id") == null ? null : address(req, req.str("address_id"));
        if (address == null && freightRule(req, new JsonObject(), mode) != null) {
            throw new Answer.Refused("请选择收货地址");
        }
        double goodsTotal = total(lines);
        double fee = address == null ? 0 : freight(freightRule(req, address, mode), lines);
        // the invoice fee, rounded to the cent as checkout shows it
        double tax = Math.round(goodsTotal * ValetActions.invoicePoint(req, s(req.val, "invoice_type"))) / 100.0;
        String grant = req.str("grant_coupon_id");
        double[] off = deductions(req, goodsTotal, grant, points > 0, rebate > 0);
        double coupon = off[0];
        double pointsMoney = points > 0 ? Math.min(cents(points / d(s(rule, "exchange_value"))), off[1]) : 0;
        rebate = Math.min(rebate, off[2]);
        JsonObject order = new JsonObject();
        String id = req.shop.nextId("orders", "orders_id");
        order.addProperty("orders_id", id);
        order.addProperty("orders_num", "DH" + id);
        order.addProperty("client_id", CartActions.accountOf(req));
        order.addProperty("create_date", Shop.now());
        order.addProperty("status_name", "待审核");
        order.addProperty("is_follow", "F");
        order.addProperty("distrib_mode", mode);
        order.addProperty("delivery_date", s(req.val, "delivery_date"));
        order.addProperty("invoice_type", s(req.val, "invoice_type"));
        order.addProperty("remarks", s(req.val, "remarks"));
        order.addProperty("address_id", address == null ? "" : s(address, "address_id"));
        order.addProperty("consignee_contact", s(req.val, "consignee_contact"));
        order.addProperty("consignee_phone", s(req.val, "consignee_phone"));
        order.addProperty("consignee_address", s(req.val, "consignee_address"));
        order.addProperty("goods_total", money(goodsTotal));
        order.addProperty("tax", money(tax));
        order.addProperty("freight", money(fee));
        order.addProperty("coupon", money(coupon));
        order.addProperty("integral_money", money(pointsMoney));
        order.addProperty("rebate_money", money(rebate));
        order.addProperty("discount_total", money(Math.max(goodsTotal + tax + fee - coupon - pointsMoney - rebate, 0)));
        order.addProperty("order_total", s(order, "discount_total"));
        JsonArray goods = new JsonArray();
        for (CartActions.Priced p : lines) {
            JsonObject g = new JsonObject();
            g.addProperty("goods_id", s(p.goods, "goods_id"));
            g.addProperty("goods_name", s(p.goods, "goods_name"));
            g.addProperty("options_name", s(p.option, "options_name"));
            g.addProperty("price_id", s(p.line, "price_id"));
            g.addProperty("number", num(p.quantity));
            g.addProperty("units", s(p.line, "units"));
            g.addProperty("whole_price", money(p.price));
            goods.add(g);
        }
        order.add("goods", goods);
        req.shop.list("orders").add(order);
        if (coupon > 0) {
            req.shop.find("coupon_grants", "grant_coupon_id", grant).addProperty("is_used", "T");
            order.addProperty("grant_coupon_id", grant);
        }
        MessageActions.addOrderMessage(req.shop, CartActions.accountOf(req), "order", id,
                "Order " + s(order, "orders_num") + " placed",
                "Your order " + s(order, "orders_num") + " of " + s(order, "order_total") + " is " + s(order, "status_name") + ".");
        mine.addProperty("integral", num(d(s(mine, "integral")) - points));
        mine.addProperty("rebate", money(d(s(mine, "rebate")) - rebate));
        if (points > 0) {
            mine.addProperty("integral_version", mine.get("integral_version").getAsInt() + 1);
        }
        if (rebate > 0) {
            mine.addProperty("rebate_version", mine.get("rebate_version").getAsInt() + 1);
        }
        JsonObject cart = CartActions.cart(req);
        for (Iterator<JsonElement> it = CartActions.lines(cart).iterator(); it.hasNext(); ) {
            JsonElement line = it.next();
            for (CartActions.Priced p : lines) {
                if (p.line == line) {
                    it.remove();
                    break;
                }
            }
        }
        cart.addProperty("version", cart.get("version").getAsInt() + 1);
        JsonArray left = new JsonArray();
        for (CartActions.Priced p : CartActions.priced(req, cart)) {
            JsonObject l = new JsonObject();
            l.addProperty("goods_id", s(p.line, "goods_id"));
            l.addProperty("options_id", s(p.option, "options_id"));
            l.addProperty("price_id", s(p.line, "price_id"));
            l.addProperty("number", num(p.quantity));
            l.addProperty("units", s(p.line, "units"));
            l.addProperty("whole_price", money(p.price));
            l.addProperty("is_selected", p.selected() ? "T" : "F");
            l.addProperty("is_invalid", p.invalid ? "T" : "F");
            l.addProperty("conversion_number", s(p.goods, "conversion_number"));
            l.add("number_price", p.option == null ? new JsonArray() : p.option.get("number_price"));
            left.add(l);
        }
        data.addProperty("enough", true);
        data.addProperty("orders_id", id);
        data.addProperty("orders_num", s(order, "orders_num"));
        data.addProperty("order_total", s(order, "order_total"));
        data.add("cart", left);
        return Answer.ok(data);
    }

    private static JsonObject order(Request req, String id) {
        JsonObject o = req.shop.find("orders", "orders_id", id);
        if (o == null || !CartActions.accountOf(req).equals(s(o, "client_id"))) {
            throw new Answer.Refused("订单不存在");
        }
        return o;
    }

    /** One order with its goods lines ("list") and where returns go. */
    static Answer orderDetail(Request req) {
        JsonObject data = order(req, req.need("orders_id")).deepCopy();
        data.add("list", data.remove("goods"));
        JsonObject set = req.shop.data.getAsJsonObject("manager_settings").getAsJsonObject("order_set");
        JsonObject back = new JsonObject();
        back.addProperty("contact", s(set, "returns_contact"));
        back.addProperty("phone", s(set, "returns_phone"));
        back.addProperty("address", s(set, "returns_address"));
        data.add("return_address", back);
        return Answer.ok(data);
    }

    /** Follows an order, or stops following it when it is followed. */
    static Answer followOrder(Request req) {
        JsonObject o = order(req, req.need("orders_id"));
        o.addProperty("is_follow", "T".equals(s(o, "is_follow")) ? "F" : "T");
        JsonObject data = new JsonObject();
        data.addProperty("is_follow", s(o, "is_follow"));
        return Answer.ok(data);
    }

    // ---- addresses ----

    static Answer addressList(Request req) {
        JsonArray list = new JsonArray();
        for (JsonElement e : req.shop.list("addresses")) {
            if (CartActions.accountOf(req).equals(s(e.getAsJsonObject(), "client_id"))) {
                list.add(e);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Answer.ok(data);
    }

    /** Names the address's province, city and area ("area" is what freight rules match) from the city table. */
    private static void region(JsonObject cities, JsonObject a) {
        String[] levels = {"first_city", "second_city", "third_city"};
        String[] keys = {"province", "city", "area"};
        String id = s(a, "city_id");
        for (int level = 2; level >= 0 && !id.isEmpty(); level--) {
            String parent = "";
            JsonElement table = cities.get(levels[level]);
            for (java.util.Map.Entry<String, JsonElement> group : level == 0 ? java.util.Collections.singletonMap("", table).entrySet()
                    : table.getAsJsonObject().entrySet()) {
                for (JsonElement e : group.getValue().getAsJsonArray()) {
                    if (id.equals(s(e.getAsJsonObject(), "area_id"))) {
                        a.addProperty(keys[level], s(e.getAsJsonObject(), "area_name"));
                        parent = group.getKey();
                    }
                }
            }
            id = parent;
        }
    }

    /** The defaults of a new address: the customer's contact and phone. */
    static Answer addressAdd(Request req) {
        JsonObject client = req.shop.find("clients", "client_id", CartActions.accountOf(req));
        JsonObject data = new JsonObject();
        data.addProperty("consignee", s(client, "contact"));
        data.addProperty("contact", s(client, "contact"));
        data.addProperty("phone", s(client, "phone"));
        data.addProperty("address", "");
        data.addProperty("address_detail", "");
        data.addProperty("city_id", "");
        return Answer.ok(data);
    }

    /**
     * Adds (address_id "0"), changes or, with delete_flag "T", deletes one of the customer's addresses. Contact,
     * phone, region and detail are required; a new default address takes the default from the others.
     */
    static Answer addressSubmit(Request req) {
        String id = req.need("address_id");
        if ("T".equals(req.str("delete_flag"))) {
            address(req, id);
            req.shop.delete("addresses", "address_id", id);
            return Answer.ok(new JsonObject());
        }
        JsonObject a;
        if ("0".equals(id)) {
            a = new JsonObject();
            a.addProperty("address_id", req.shop.nextId("addresses", "address_id"));
            a.addProperty("client_id", CartActions.accountOf(req));
        } else {
            a = address(req, id);
        }
        for (String key : new String[]{"contact", "phone", "address", "address_detail"}) {
            a.addProperty(key, req.need(key));
        }
        a.addProperty("consignee", s(req.val, "consignee").isEmpty() ? s(a, "contact") : s(req.val, "consignee"));
        if (req.str("city_id") != null && !req.str("city_id").isEmpty()) {
            a.addProperty("city_id", req.str("city_id"));
            region(req.shop.data.getAsJsonObject("city_info"), a);
        }
        a.addProperty("is_default", "T".equals(req.str("is_default")) ? "T" : "F");
        if ("T".equals(s(a, "is_default"))) {
            for (JsonElement e : req.shop.list("addresses")) {
                if (s(a, "client_id").equals(s(e.getAsJsonObject(), "client_id"))) {
                    e.getAsJsonObject().addProperty("is_default", "F");
                }
            }
        }
        if ("0".equals(id)) {
            req.shop.list("addresses").add(a);
        }
        req.shop.touch(a);
        JsonObject data = new JsonObject();
        data.addProperty("address_id", s(a, "address_id"));
        return Answer.ok(data);
    }
}
