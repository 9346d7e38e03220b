// Stands in for the shop's server, which can't be had: part of a small working backend that the app's
// HttpRequestUtils posts to (see BackendServer).
package dhb.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static dhb.backend.CartActions.d;
import static dhb.backend.CartActions.money;
import static dhb.backend.CartActions.num;
import static dhb.backend.CartActions.s;

/**
 * The salesperson's valet orders and returns for a customer (SynManager/synOrders, synReturns; a local draft sent
 * later carries the same local_orders_number and is not made twice), the customer's last invoice
 * (SynManager/getLastOrderInvoice), the freight of a valet order (OrderManager/getFreight, getFreightFreeGoods) and
 * the PDA's licence check (SynManager/checkDevice, always refused).
 */
final class ValetActions {
    private ValetActions() {
    }

    static void register(Routes r) {
        r.on("SynManager", "getLastOrderInvoice", Routes.MANAGER, ValetActions::lastInvoice);
        r.on("OrderManager", "getFreight", Routes.MANAGER, ValetActions::freight);
        r.on("OrderManager", "getFreightFreeGoods", Routes.MANAGER, ValetActions::freightFreeGoods);
        r.on("SynManager", "checkDevice", Routes.MANAGER, ValetActions::checkDevice);
        r.on("SynManager", "synOrders", Routes.MANAGER, ValetActions::synOrders);
        r.on("SynManager", "synReturns", Routes.MANAGER, ValetActions::synReturns);
    }

    /** The salesperson's customer: one of the shop's customers, and a salesman's own. */
    private static JsonObject customer(Request req) {
        JsonObject client = req.shop.find("clients", "client_id", req.need("client_id"));
        JsonObject me = req.session.account;
        if (client == null || ("T".equals(s(me, "is_salesman")) && !s(me, "staff_id").equals(s(client, "staff_id")))) {
            throw new Answer.Refused("客户不存在");
        }
        return client;
    }

    private static JsonObject settings(Request req, String set) {
        return req.shop.data.getAsJsonObject("manager_settings").getAsJsonObject(set);
    }

    /** The shop's invoice fee in percent of the goods for an invoice kind (P plain, Z VAT, else none). */
    static double invoicePoint(Request req, String type) {
        JsonObject set = settings(req, "order_set");
        return "P".equals(type) ? d(s(set, "plain_invoice_point")) : "Z".equals(type) ? d(s(set, "added_tax_invoice_point")) : 0;
    }

    /** One valet cart line priced: its quantity in the chosen unit, in base units, and the unit price. */
    private static final class Line {
        JsonObject goods;
        JsonObject option;
        String units;
        double quantity;
        double baseQuantity;
        double price;
        String giftUnits;
        double gift;
        double giftBase;
        String remark;
    }

    private static List<Line> lines(Request req) {
        List<Line> out = new ArrayList<>();
        String cart = req.str("cart");
        JsonArray items = cart == null ? new JsonArray() : new JsonParser().parse(cart).getAsJsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            Line l = new Line();
            l.goods = req.shop.find("goods", "goods_id", s(item, "goods_id"));
            if (l.goods != null) {
                for (JsonElement o : l.goods.getAsJsonArray("options")) {
                    if (s(o.getAsJsonObject(), "price_id").equals(s(item, "price_id"))) l.option = o.getAsJsonObject();
                }
            }
            if (l.option == null) {
                throw new Answer.Refused("商品不存在");
            }
            l.units = s(item, "units").isEmpty() ? "base_units" : s(item, "units");
            l.quantity = d(s(item, "number"));
            double rate = CartActions.unitRate(l.goods, l.units);
            l.baseQuantity = l.quantity * rate;
            String update = s(item, "update_price");
            l.price = update.isEmpty() ? CartActions.unitPrice(l.option, l.units, rate, l.baseQuantity) : d(update);
            l.giftUnits = s(item, "gift_units").isEmpty() ? "base_units" : s(item, "gift_units");
            l.gift = d(s(item, "gift_number"));
            l.giftBase = l.gift * CartActions.unitRate(l.goods, l.giftUnits);
            l.remark = s(item, "remark");
            if (l.quantity > 0 || l.gift > 0) out.add(l);
        }
        if (out.isEmpty()) {
            throw new Answer.Refused("购物车为空");
        }
        return out;
    }

    private static JsonArray goodsOf(List<Line> lines) {
        JsonArray goods = new JsonArray();
        for (Line l : lines) {
            if (l.quantity > 0) goods.add(goodsRow(l, l.quantity, l.units, l.price, "F"));
            if (l.gift > 0) goods.add(goodsRow(l, l.gift, l.giftUnits, 0, "T"));
        }
        return goods;
    }

    private static JsonObject goodsRow(Line l, double quantity, String units, double price, String gift) {
        JsonObject g = new JsonObject();
        g.addProperty("goods_id", s(l.goods, "goods_id"));
        g.addProperty("goods_name", s(l.goods, "goods_name"));
        g.addProperty("options_name", s(l.option, "options_name"));
        g.addProperty("price_id", s(l.option, "price_id"));
        g.addProperty("number", num(quantity));
        g.addProperty("units", units);
        g.addProperty("whole_price", money(price));
        g.addProperty("is_gift", gift);
        g.addProperty("remark", l.remark);
        return g;
    }

    private static double total(List<Line> lines) {
        double t = 0;
        for (Line l : lines) t += l.price * l.quantity;
        return t;
    }

    /** An order or return already made from this local number (a draft sent again), or null. */
    private static JsonObject made(Request req, String list, JsonObject client) {
        String local = req.str("local_orders_number");
        if (local == null || local.isEmpty()) return null;
        for (JsonElement e : req.shop.list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (local.equals(s(o, "local_orders_number")) && s(client, "client_id").equals(s(o, "client_id"))) return o;
        }
        return null;
    }

    /**
     * A valet order: refused line by line (success false with the failing lines) when a line is below its minimum
     * (unless min_order_all is "T") or, under inventory control (inventory_control "F"), over its stock; otherwise
     * made for the customer with the goods, tax by the invoice kind's point, and the freight given.
     */
    static Answer synOrders(Request req) {
        JsonObject client = customer(req);
        JsonObject data = new JsonObject();
        JsonObject old = made(req, "orders", client);
        if (old == null) {
            List<Line> lines = lines(req);
            JsonArray failed = check(req, lines);
            if (failed.size() > 0) {
                data.addProperty("success", false);
                data.add("list", failed);
                return Answer.ok(data, "部分商品未达起订量或库存不足");
            }
            old = order(req, client, lines);
        }
        data.addProperty("success", true);
        data.addProperty("enough", true);
        data.addProperty("orders_num", s(old, "orders_num"));
        data.addProperty("discount_total", s(old, "discount_total"));
        return Answer.ok(data);
    }

    private static JsonArray check(Request req, List<Line> lines) {
        boolean minAll = "T".equals(s(settings(req, "order_set"), "min_order_all"));
        boolean stockControl = "F".equals(s(settings(req, "inventory_set"), "inventory_control"));
        JsonArray failed = new JsonArray();
        for (Line l : lines) {
            double min = d(s(l.goods, "min_order")) * CartActions.unitRate(l.goods, s(l.goods, "order_units"));
            boolean minOk = minAll || l.quantity == 0 || l.baseQuantity >= min;
            boolean stockOk = !stockControl || l.baseQuantity + l.giftBase <= d(s(l.option, "stock"));
            if (minOk && stockOk) continue;
            JsonObject option = new JsonObject();
            option.addProperty("price_id", s(l.option, "price_id"));
            option.addProperty("min_ok", minOk ? "T" : "F");
            option.addProperty("available_ok", stockOk ? "T" : "F");
            option.addProperty("available_number", s(l.option, "stock"));
            JsonArray options = new JsonArray();
            options.add(option);
            JsonObject goods = new JsonObject();
            goods.addProperty("goods_id", s(l.goods, "goods_id"));
            goods.addProperty("min_order", s(l.goods, "min_order"));
            goods.add("option_data", options);
            failed.add(goods);
        }
        return failed;
    }

    private static JsonObject order(Request req, JsonObject client, List<Line> lines) {
        String type = req.str("invoice_type") == null ? "F" : req.str("invoice_type");
        double point = invoicePoint(req, type);
        double goodsTotal = total(lines);
        double tax = goodsTotal * point / 100;
        double freight = d(req.str("freight"));
        JsonObject order = new JsonObject();
        String id = req.shop.nextId("orders", "orders_id");
        order.addProperty("orders_id", id);
        order.addProperty("orders_num", "DH" + id);
        order.addProperty("client_id", s(client, "client_id"));
        order.addProperty("client_name", s(client, "client_name"));
        order.addProperty("staff_id", s(req.session.account, "staff_id"));
        order.addProperty("local_orders_number", req.str("local_orders_number"));
        order.addProperty("create_date", Shop.now());
        order.addProperty("status_name", "待审核");
        for (String key : new String[]{"distrib_mode", "delivery_date", "invoice_type", "invoice_title",
                "invoice_content", "taxpayer_number", "bank", "bank_account", "register_address", "register_tel",
                "address_id", "consignee", "consignee_contact", "consignee_phone", "consignee_address", "remark",
                "source_device"}) {
            order.addProperty(key, req.str(key));
        }
        order.addProperty("goods_total", money(goodsTotal));
        order.addProperty("tax", money(tax));
        order.addProperty("freight", money(freight));
        order.addProperty("discount_total", money(goodsTotal + tax + freight));
        order.addProperty("order_total", s(order, "discount_total"));
        order.add("goods", goodsOf(lines));
        req.shop.list("orders").add(order);
        MessageActions.addOrderMessage(req.shop, s(client, "client_id"), "order", id, "Order " + s(order, "orders_num") + " placed",
                "An order " + s(order, "orders_num") + " of " + s(order, "order_total") + " was placed for you: " + s(order, "status_name") + ".");
        return order;
    }

    /** A valet return for the customer: its goods at their prices, to the shop's return contact. */
    static Answer synReturns(Request req) {
        JsonObject client = customer(req);
        JsonObject ret = made(req, "returns", client);
        if (ret == null) {
            List<Line> lines = lines(req);
            ret = new JsonObject();
            String id = req.shop.nextId("returns", "returns_id");
            ret.addProperty("returns_id", id);
            ret.addProperty("returns_num", "TH" + id);
            ret.addProperty("client_id", s(client, "client_id"));
            ret.addProperty("client_name", s(client, "client_name"));
            String staff = req.str("staff_id");
            ret.addProperty("staff_id", staff == null || staff.isEmpty() ? s(req.session.account, "staff_id") : staff);
            ret.addProperty("local_orders_number", req.str("local_orders_number"));
            ret.addProperty("create_date", Shop.now());
            ret.addProperty("status_name", "待审核");
            for (String key : new String[]{"returns_contact", "returns_phone", "returns_address", "remark",
                    "source_device"}) {
                ret.addProperty(key, req.str(key));
            }
            ret.addProperty("discount_total", money(total(lines)));
            ret.add("goods", goodsOf(lines));
            req.shop.list("returns").add(ret);
            MessageActions.addOrderMessage(req.shop, s(client, "client_id"), "returns", id, "Return " + s(ret, "returns_num") + " made",
                    "A return " + s(ret, "returns_num") + " of " + s(ret, "discount_total") + " was made for you: " + s(ret, "status_name") + ".");
        }
        JsonObject data = new JsonObject();
        data.addProperty("returns_num", s(ret, "returns_num"));
        data.addProperty("discount_total", s(ret, "discount_total"));
        return Answer.ok(data);
    }

    /** The invoice of the customer's latest order (null data when it has none). */
    static Answer lastInvoice(Request req) {
        JsonObject client = customer(req);
        JsonObject last = null;
        for (JsonElement e : req.shop.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (s(client, "client_id").equals(s(o, "client_id")) && !s(o, "invoice_type").isEmpty()) last = o;
        }
        if (last == null) return Answer.ok(null);
        JsonObject data = new JsonObject();
        for (String key : new String[]{"invoice_type", "taxpayer_number", "invoice_title", "invoice_content", "bank",
                "bank_account", "register_tel", "register_address"}) {
            data.addProperty(key, s(last, key));
        }
        return Answer.ok(data);
    }

    /**
     * The freight of a valet order: distrib_mode "kd" (快递) or "hy" (物流货运) picks the shop's rule for that mode (the
     * rule of the area of the customer's address in city_id first); no rule, or total_orders_price (free_type
     * price) or the goods_num sum (free_type count) reaching the rule's free amount, makes it 0.
     */
    static Answer freight(Request req) {
        JsonObject client = customer(req);
        String mode = "kd".equals(req.need("distrib_mode")) ? "快递" : "hy".equals(req.str("distrib_mode")) ? "物流货运" : "";
        String area = null;
        for (JsonElement e : req.shop.list("addresses")) {
            JsonObject a = e.getAsJsonObject();
            if (s(a, "client_id").equals(s(client, "client_id")) && s(a, "city_id").equals(req.str("city_id"))) {
                area = s(a, "area");
            }
        }
        JsonObject rule = rule(req, mode, area);
        double reached = 0;
        if (rule != null && "count".equals(s(rule, "free_type"))) {
            String counts = req.str("goods_num");
            for (String n : (counts == null ? "" : counts).split(",")) reached += d(n);
        } else {
            reached = d(req.str("total_orders_price"));
        }
        double free = rule == null ? 0 : d(s(rule, "free"));
        double fee = rule == null || (free > 0 && reached >= free) ? 0 : d(s(rule, "freight"));
        JsonObject data = new JsonObject();
        data.addProperty("freight", fee);
        data.addProperty("free", free);
        data.addProperty("type", rule == null ? "" : s(rule, "free_type"));
        return Answer.ok(data);
    }

    /** The shop's freight rule of a dispatch mode for an address's area: the area's own first, else the mode's general one. */
    private static JsonObject rule(Request req, String mode, String area) {
        JsonObject rule = null;
        for (JsonElement e : req.shop.list("freight_rules")) {
            JsonObject r = e.getAsJsonObject();
            if (!mode.equals(s(r, "distrib_mode"))) continue;
            if (s(r, "area").isEmpty() && rule == null) rule = r;
            else if (!s(r, "area").isEmpty() && s(r, "area").equals(area)) rule = r;
        }
        return rule;
    }

    /**
     * The goods of a valet order (goods_id, comma separated) split into those that travel free (free_goods: the
     * dispatch mode distrib_mode, as the form names it, carries no freight to the customer's address address_id)
     * and those charged (charge_goods).
     */
    static Answer freightFreeGoods(Request req) {
        JsonObject client = customer(req);
        JsonObject address = req.shop.find("addresses", "address_id", s(req.val, "address_id"));
        String area = address != null && s(client, "client_id").equals(s(address, "client_id")) ? s(address, "area") : null;
        boolean charged = rule(req, req.need("distrib_mode"), area) != null;
        JsonArray free = new JsonArray();
        JsonArray charge = new JsonArray();
        for (String id : req.need("goods_id").split(",")) {
            JsonObject goods = req.shop.find("goods", "goods_id", id.trim());
            if (goods != null) {
                JsonObject g = new JsonObject();
                g.addProperty("goods_id", s(goods, "goods_id"));
                g.addProperty("goods_name", s(goods, "goods_name"));
                (charged ? charge : free).add(g);
            }
        }
        JsonObject data = new JsonObject();
        data.add("free_goods", free);
        data.add("charge_goods", charge);
        return Answer.ok(data);
    }

    /**
     * The PDA's licence check (device_type, serial_number, barcode): the device licence server can't be had, so, as a
     * licence stand-in, it always refuses (is_legal "F"; the app then shows its "device not authorised" notice).
     */
    static Answer checkDevice(Request req) {
        JsonObject data = new JsonObject();
        data.addProperty("is_legal", "F");
        data.addProperty("barcode", s(req.val, "barcode"));
        return Answer.ok(data);
    }
}
