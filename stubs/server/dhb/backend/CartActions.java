// Stands in for the shop's server, which can't be had: part of a small working backend that the app's
// HttpRequestUtils posts to (see BackendServer).
package dhb.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The customer's cart, kept per account in the shop's state ("carts"): lines of goods_id, price_id, quantity,
 * units, promotion and selection, with remarks per price id. Each answer is computed from the lines and the
 * seeded goods: prices (quantity tiers, unit prices, a promotion's own price or discount), totals of the selected
 * lines, lines that break an order rule (minimum order, multiples, stock) and invalid lines (off the shelf or
 * out of stock), as CartHelper and CartFragment send and read them.
 */
final class CartActions {
    private CartActions() {
    }

    static void register(Routes r) {
        r.on("cart", "getCart", Routes.CLIENT, CartActions::getCart);
        r.on("cart", "getCartBaseInfo", Routes.CLIENT, req -> Answer.ok(baseInfo(req, cart(req))));
        r.on("cart", "goodsShowList", Routes.CLIENT, CartActions::goodsShowList);
        r.on("cart", "add", Routes.CLIENT, CartActions::add);
        r.on("cart", "del", Routes.CLIENT, CartActions::del);
        r.on("cart", "clear", Routes.CLIENT, CartActions::clear);
        r.on("cart", "choose", Routes.CLIENT, CartActions::choose);
        r.on("cart", "clearInvalidGoods", Routes.CLIENT, CartActions::clearInvalidGoods);
        r.on("DingHuo", "cartSaveMark", Routes.CLIENT, CartActions::saveMark);
        r.on("DingHuo", "cartReadMark", Routes.CLIENT, CartActions::readMark);
        r.on("DingHuo", "cartfollowGoods", Routes.CLIENT, CartActions::followGoods);
        r.on("DingHuo", "cartSubmitCheck", Routes.CLIENT, CartActions::submitCheck);
    }

    // ---- the cart's state ----

    /** The caller's cart: {seq, version, lines[], remarks{price_id: text}}, made empty on first use. */
    static JsonObject cart(Request req) {
        JsonObject carts = req.shop.data.has("carts") ? req.shop.data.getAsJsonObject("carts") : new JsonObject();
        req.shop.data.add("carts", carts);
        String owner = accountOf(req);
        if (!carts.has(owner)) {
            JsonObject c = new JsonObject();
            c.addProperty("seq", 0);
            c.addProperty("version", 1);
            c.add("lines", new JsonArray());
            c.add("remarks", new JsonObject());
            carts.add(owner, c);
        }
        return carts.getAsJsonObject(owner);
    }

    static String accountOf(Request req) {
        JsonObject a = req.session.account;
        return a.has("clients_id") ? a.get("clients_id").getAsString() : a.get("accounts_id").getAsString();
    }

    static JsonArray lines(JsonObject cart) {
        return cart.getAsJsonArray("lines");
    }

    private static void changed(JsonObject cart) {
        cart.addProperty("version", cart.get("version").getAsInt() + 1);
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double d(String text) {
        try {
            return text == null || text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String num(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String promotionIdOf(String id) {
        return id == null || id.isEmpty() ? "0" : id;
    }

    // ---- what the seeded goods say about a line ----

    /** A line with its goods, option, unit price, original price, and its state. */
    static final class Priced {
        JsonObject line;
        JsonObject goods;
        JsonObject option;
        JsonObject promotion;
        double quantity;
        double price;
        double originPrice;
        /** Off the shelf, unknown or out of stock: can't be ordered. */
        boolean invalid;
        /** The order rule the line breaks ("" = none). */
        String error = "";

        boolean selected() {
            return line.get("is_selected").getAsBoolean();
        }

        double amount() {
            return price * quantity;
        }
    }

    static Priced price(Shop shop, JsonObject line) {
        Priced p = new Priced();
        p.line = line;
        p.goods = shop.find("goods", "goods_id", s(line, "goods_id"));
        p.quantity = d(s(line, "quantity"));
        if (p.goods != null) {
            for (JsonElement e : p.goods.getAsJsonArray("options")) {
                if (s(e.getAsJsonObject(), "price_id").equals(s(line, "price_id"))) {
                    p.option = e.getAsJsonObject();
                }
            }
        }
        if (p.option == null || !"T".equals(s(p.goods, "putaway")) || !"T".equals(s(p.option, "putaway"))
                || d(s(p.option, "stock")) <= 0) {
            p.invalid = true;
            p.error = "商品已失效";
            return p;
        }
        String units = s(line, "units");
        double rate = unitRate(p.goods, units);
        double base = p.quantity * rate;
        p.originPrice = unitPrice(p.option, units, rate, base);
        p.price = p.originPrice;
        JsonObject promotion = shop.find("promotions", "promotion_id", s(line, "promotion_id"));
        if (promotion != null && s(promotion, "promotion_type").equals(s(line, "promotion_type"))
                && promotion.getAsJsonArray("goods_id").toString().contains("\"" + s(p.goods, "goods_id") + "\"")) {
            p.promotion = promotion;
            p.price = promotionPrice(promotion, s(line, "price_id"), rate, p.originPrice);
        }
        double min = d(s(p.goods, "min_order"));
        if (base > d(s(p.option, "stock"))) {
            p.error = "库存不足";
        } else if (p.quantity < min) {
            p.error = "未达到起订量" + num(min);
        } else if ("T".equals(s(p.goods, "is_double_sell")) && min > 0 && p.quantity % min != 0) {
            p.error = "需按" + num(min) + "的倍数订购";
        }
        return p;
    }

    /**
     * What a promotion charges for a unit of spec priceId (rate base units) that costs price without it: the
     * promotion's own price of the spec ("prices", a base unit's) times rate, else price at its discount, else price.
     */
    static double promotionPrice(JsonObject promotion, String priceId, double rate, double price) {
        if (promotion.has("prices") && promotion.getAsJsonObject("prices").has(priceId)) {
            return d(s(promotion.getAsJsonObject("prices"), priceId)) * rate;
        }
        double discount = d(s(promotion, "discount"));
        return discount > 0 ? Math.round(price * discount * 100) / 100.0 : price;
    }

    static double unitRate(JsonObject goods, String units) {
        if ("middle_units".equals(units)) {
            return Math.max(d(s(goods, "base2middle_unit_rate")), 1);
        }
        if ("container_units".equals(units)) {
            return Math.max(d(s(goods, "conversion_number")), 1);
        }
        return 1;
    }

    /** The price of one unit: a middle or big unit's own price, else the quantity tier of the base quantity. */
    static double unitPrice(JsonObject option, String units, double rate, double baseQuantity) {
        String own = "middle_units".equals(units) ? s(option, "middle_unit_whole_price")
                : "container_units".equals(units) ? s(option, "big_unit_whole_price") : "";
        if (!own.isEmpty()) {
            return d(own);
        }
        double price = d(s(option, "whole_price"));
        JsonArray tiers = option.getAsJsonArray("number_price");
        if (tiers != null) {
            for (JsonElement e : tiers) {
                JsonObject t = e.getAsJsonObject();
                if (baseQuantity >= d(s(t, "start")) && (s(t, "end").isEmpty() || baseQuantity <= d(s(t, "end")))) {
                    price = d(s(t, "price"));
                }
            }
        }
        return price * rate;
    }

    static List<Priced> priced(Request req, JsonObject cart) {
        List<Priced> out = new ArrayList<>();
        for (JsonElement e : lines(cart)) {
            out.add(price(req.shop, e.getAsJsonObject()));
        }
        return out;
    }

    static JsonObject error(Priced p) {
        JsonObject e = new JsonObject();
        e.addProperty("code", "1");
        e.addProperty("type", p.invalid ? "invalid" : "rule");
        e.addProperty("goods_id", s(p.line, "goods_id"));
        e.addProperty("price_id", s(p.line, "price_id"));
        e.addProperty("promotion_id", s(p.line, "promotion_id"));
        e.addProperty("promotion_type", s(p.line, "promotion_type"));
        e.addProperty("message", p.error);
        return e;
    }

    /** Counts and money of the valid lines and of the selected ones, with the cart's csrf pair. */
    static JsonObject baseInfo(Request req, JsonObject cart) {
        int count = 0, selectCount = 0, invalid = 0;
        double money = 0, quantity = 0, selectMoney = 0, selectQuantity = 0, saved = 0;
        for (Priced p : priced(req, cart)) {
            if (p.invalid) {
                invalid++;
                continue;
            }
            count++;
            money += p.amount();
            quantity += p.quantity;
            if (p.selected()) {
                selectCount++;
                selectMoney += p.amount();
                selectQuantity += p.quantity;
                saved += (p.originPrice - p.price) * p.quantity;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", String.valueOf(count));
        data.addProperty("total_money", money(money));
        data.addProperty("total_quantity", num(quantity));
        data.addProperty("invalid_count", String.valueOf(invalid));
        data.addProperty("select_count", String.valueOf(selectCount));
        data.addProperty("select_total_money", money(selectMoney));
        data.addProperty("select_total_quantity", num(selectQuantity));
        if (saved > 0.004) {
            data.addProperty("real_discount_amount", money(saved));
        }
        data.addProperty("csrf_version", cart.get("version").getAsString());
        data.addProperty("csrf_token", Integer.toHexString((accountOf(req) + ":" + cart.get("version")).hashCode()));
        data.addProperty("has_error", false);
        data.addProperty("error_message", "");
        data.add("errors", new JsonArray());
        return data;
    }

    // ---- the cart list ----

    /** One cart line as a row of the list (ListBean), in the template given. */
    static JsonObject row(Priced p, String template) {
        JsonObject r = new JsonObject();
        JsonObject line = p.line;
        r.addProperty("template_id", template);
        r.addProperty("cart_item_unique_id", s(line, "cart_item_unique_id"));
        r.addProperty("gid", s(line, "cart_item_unique_id"));
        r.addProperty("goods_id", s(line, "goods_id"));
        r.addProperty("price_id", s(line, "price_id"));
        JsonArray ids = new JsonArray();
        ids.add(s(line, "price_id"));
        r.add("price_ids", ids);
        r.addProperty("promotion_id", s(line, "promotion_id"));
        r.addProperty("promotion_type", s(line, "promotion_type"));
        r.addProperty("quantity", num(p.quantity));
        r.addProperty("units", s(line, "units"));
        r.addProperty("is_selected", !p.invalid && p.selected());
        r.addProperty("top_category_is_service", "F");
        r.addProperty("origin_type", "0");
        if (p.goods != null) {
            for (String k : new String[]{"goods_name", "goods_picture", "base_units", "middle_units", "container_units",
                    "order_units", "min_order", "conversion_number", "base2middle_unit_rate"}) {
                r.addProperty(k, s(p.goods, k));
            }
            r.addProperty("is_double_sell", "T".equals(s(p.goods, "is_double_sell")));
        }
        if (p.option != null) {
            r.addProperty("goods_options_name", s(p.option, "options_name"));
            r.addProperty("inventory_quantity", s(p.option, "stock"));
        }
        if (!p.invalid) {
            r.addProperty("price", money(p.price));
            r.addProperty("origin_price", money(p.originPrice));
            if (p.promotion != null) {
                r.addProperty("promotion_name", s(p.promotion, "promotion_name"));
                r.addProperty("plan_content", s(p.promotion, "explanation"));
            }
        }
        r.addProperty("has_error", !p.error.isEmpty() && !p.invalid);
        r.addProperty("error_message", p.invalid ? "" : p.error);
        if (!p.error.isEmpty() && !p.invalid) {
            JsonArray errs = new JsonArray();
            errs.add(error(p));
            r.add("errors", errs);
        }
        return r;
    }

    static JsonObject plain(String template, String type) {
        JsonObject r = new JsonObject();
        r.addProperty("template_id", template);
        r.addProperty("type", type);
        return r;
    }

    /**
     * The rows in display order: lines without a promotion (a goods with several specs under one head row),
     * then each promotion's lines under its promotion row, then the invalid lines under their head row;
     * groups are parted by "line" rows.
     */
    static JsonArray rows(List<Priced> all) {
        Map<String, List<Priced>> groups = new LinkedHashMap<>();
        List<Priced> invalid = new ArrayList<>();
        for (Priced p : all) {
            if (p.invalid) {
                invalid.add(p);
            } else {
                groups.computeIfAbsent(s(p.line, "promotion_id"), k -> new ArrayList<>()).add(p);
            }
        }
        JsonArray rows = new JsonArray();
        List<String> order = new ArrayList<>(groups.keySet());
        if (order.remove("0")) {
            order.add(0, "0");
        }
        for (String promotionId : order) {
            List<Priced> group = groups.get(promotionId);
            if (rows.size() > 0) {
                rows.add(plain("line", "group"));
            }
            if (!"0".equals(promotionId)) {
                Priced first = group.get(0);
                JsonObject head = plain("promotion", "");
                head.addProperty("promotion_id", promotionId);
                head.addProperty("promotion_type", s(first.line, "promotion_type"));
                head.addProperty("promotion_name", first.promotion != null ? s(first.promotion, "promotion_name") : "");
                head.addProperty("plan_content", first.promotion != null ? s(first.promotion, "explanation") : "");
                head.addProperty("gid", "promotion_" + promotionId);
                head.addProperty("is_selected", allSelected(group));
                rows.add(head);
            }
            Map<String, List<Priced>> byGoods = new LinkedHashMap<>();
            for (Priced p : group) {
                byGoods.computeIfAbsent(s(p.line, "goods_id"), k -> new ArrayList<>()).add(p);
            }
            for (List<Priced> same : byGoods.values()) {
                if (same.size() == 1) {
                    rows.add(row(same.get(0), "goods"));
                    continue;
                }
                JsonObject head = row(same.get(0), "multi_spec_goods_head");
                double total = 0;
                for (Priced p : same) {
                    total += p.quantity;
                }
                head.addProperty("cart_item_unique_id", "");
                head.addProperty("gid", "goods_" + s(same.get(0).line, "goods_id") + "_" + promotionId);
                head.addProperty("total_quantity", num(total));
                head.addProperty("is_selected", allSelected(same));
                head.addProperty("has_error", false);
                head.remove("errors");
                rows.add(head);
                for (Priced p : same) {
                    rows.add(row(p, "multi_spec"));
                }
            }
        }
        if (!invalid.isEmpty()) {
            if (rows.size() > 0) {
                rows.add(plain("line", "group"));
            }
            rows.add(plain("invalid_goods_head", ""));
            for (Priced p : invalid) {
                JsonObject r = row(p, "invalid_goods");
                r.addProperty("invalid", true);
                rows.add(r);
            }
        }
        return rows;
    }

    private static boolean allSelected(List<Priced> group) {
        for (Priced p : group) {
            if (!p.selected()) {
                return false;
            }
        }
        return true;
    }

    /** cart/getCart: the base info, the rows, and the order-rule errors of the valid lines. */
    static Answer getCart(Request req) {
        JsonObject cart = cart(req);
        List<Priced> all = priced(req, cart);
        JsonObject data = baseInfo(req, cart);
        data.add("list", rows(all));
        JsonArray errors = new JsonArray();
        for (Priced p : all) {
            if (!p.invalid && !p.error.isEmpty()) {
                errors.add(error(p));
            }
        }
        data.add("errors", errors);
        return Answer.ok(data);
    }

    /** cart/goodsShowList: per goods id, its lines keyed "price_id|promotion_id|promotion_type" (CartHelper.makeCartKey). */
    static Answer goodsShowList(Request req) {
        JsonObject cart = cart(req);
        JsonObject list = new JsonObject();
        for (JsonElement e : lines(cart)) {
            JsonObject line = e.getAsJsonObject();
            String key = s(line, "price_id") + "|" + s(line, "promotion_id") + "|" + s(line, "promotion_type");
            JsonObject bean = new JsonObject();
            bean.addProperty("key", key);
            for (String k : new String[]{"price_id", "promotion_id", "promotion_type", "quantity", "units"}) {
                bean.add(k, line.get(k));
            }
            bean.add("is_selected", line.get("is_selected"));
            String goodsId = s(line, "goods_id");
            if (!list.has(goodsId)) {
                list.add(goodsId, new JsonObject());
            }
            list.getAsJsonObject(goodsId).add(key, bean);
        }
        JsonObject data = baseInfo(req, cart);
        data.add("list", list);
        return Answer.ok(data);
    }

    // ---- changes ----

    private static JsonArray listOf(Request req) {
        JsonElement list = req.val.get("list");
        if (list == null || !list.isJsonArray()) {
            throw new Answer.Refused("Missing list");
        }
        return list.getAsJsonArray();
    }

    /**
     * cart/add, val.list of {goods_id, price_id, quantity, units, promotion_id, promotion_type, is_selected}: sets
     * each line's quantity (0 removes it; a new line comes selected). Goods that can't be ordered are refused;
     * a line that breaks an order rule is kept and reported in errors (has_error), as the app marks it.
     */
    static Answer add(Request req) {
        JsonObject cart = cart(req);
        JsonArray errors = new JsonArray();
        for (JsonElement e : listOf(req)) {
            JsonObject in = e.getAsJsonObject();
            String goodsId = s(in, "goods_id");
            String priceId = s(in, "price_id");
            String promotionId = promotionIdOf(s(in, "promotion_id"));
            String promotionType = "0".equals(promotionId) ? "" : s(in, "promotion_type");
            double quantity = d(s(in, "quantity"));
            JsonObject line = null;
            for (JsonElement l : lines(cart)) {
                JsonObject o = l.getAsJsonObject();
                if (s(o, "price_id").equals(priceId) && s(o, "promotion_id").equals(promotionId)
                        && s(o, "promotion_type").equals(promotionType)) {
                    line = o;
                }
            }
            if (quantity <= 0) {
                if (line != null) {
                    lines(cart).remove(line);
                }
                continue;
            }
            JsonObject candidate = line != null ? line.deepCopy() : new JsonObject();
            candidate.addProperty("goods_id", goodsId);
            candidate.addProperty("price_id", priceId);
            candidate.addProperty("promotion_id", promotionId);
            candidate.addProperty("promotion_type", promotionType);
            candidate.addProperty("quantity", num(quantity));
            candidate.addProperty("units", s(in, "units").isEmpty() ? "base_units" : s(in, "units"));
            if (!candidate.has("is_selected")) {
                candidate.addProperty("is_selected", !"F".equals(s(in, "is_selected")) && !"false".equals(s(in, "is_selected")));
            }
            Priced p = price(req.shop, candidate);
            if (p.invalid) {
                errors.add(error(p));
                continue;
            }
            if (line == null) {
                int seq = cart.get("seq").getAsInt() + 1;
                cart.addProperty("seq", seq);
                candidate.addProperty("cart_item_unique_id", accountOf(req) + "_" + seq);
                lines(cart).add(candidate);
            } else {
                for (Map.Entry<String, JsonElement> kv : candidate.entrySet()) {
                    line.add(kv.getKey(), kv.getValue());
                }
            }
            if (!p.error.isEmpty()) {
                errors.add(error(p));
            }
        }
        changed(cart);
        JsonObject data = baseInfo(req, cart);
        if (errors.size() > 0) {
            data.addProperty("has_error", true);
            data.addProperty("error_message", errors.get(0).getAsJsonObject().get("message").getAsString());
            data.add("errors", errors);
        }
        if (req.val.has("isChangeTemplate") && req.val.get("isChangeTemplate").getAsBoolean()) {
            data.add("changeTemplateList", rows(priced(req, cart)));
        }
        return Answer.ok(data);
    }

    /** cart/del, val.list of {cart_item_unique_id}: removes those lines. */
    static Answer del(Request req) {
        JsonObject cart = cart(req);
        List<String> ids = new ArrayList<>();
        for (JsonElement e : listOf(req)) {
            ids.add(s(e.getAsJsonObject(), "cart_item_unique_id"));
        }
        JsonArray kept = new JsonArray();
        for (JsonElement e : lines(cart)) {
            if (!ids.contains(s(e.getAsJsonObject(), "cart_item_unique_id"))) {
                kept.add(e);
            }
        }
        cart.add("lines", kept);
        changed(cart);
        return Answer.ok(baseInfo(req, cart));
    }

    static Answer clear(Request req) {
        JsonObject cart = cart(req);
        cart.add("lines", new JsonArray());
        changed(cart);
        return Answer.ok(baseInfo(req, cart));
    }

    /** cart/choose, val.list of {cart_item_unique_id, is_selected}: sets each line's selection. */
    static Answer choose(Request req) {
        JsonObject cart = cart(req);
        for (JsonElement e : listOf(req)) {
            JsonObject in = e.getAsJsonObject();
            for (JsonElement l : lines(cart)) {
                JsonObject line = l.getAsJsonObject();
                if (s(line, "cart_item_unique_id").equals(s(in, "cart_item_unique_id"))) {
                    line.addProperty("is_selected", in.get("is_selected").getAsBoolean());
                }
            }
        }
        changed(cart);
        return Answer.ok(baseInfo(req, cart));
    }

    /** cart/clearInvalidGoods: removes the lines that can no longer be ordered. */
    static Answer clearInvalidGoods(Request req) {
        JsonObject cart = cart(req);
        JsonArray kept = new JsonArray();
        for (Priced p : priced(req, cart)) {
            if (!p.invalid) {
                kept.add(p.line);
            }
        }
        cart.add("lines", kept);
        changed(cart);
        return Answer.ok(baseInfo(req, cart));
    }

    static Answer saveMark(Request req) {
        cart(req).getAsJsonObject("remarks").addProperty(req.need("price_id"), req.str("remark") == null ? "" : req.str("remark"));
        return Answer.ok(new JsonObject());
    }

    static Answer readMark(Request req) {
        JsonObject data = new JsonObject();
        data.addProperty("remark", s(cart(req).getAsJsonObject("remarks"), req.need("price_id")));
        return Answer.ok(data);
    }

    /** DingHuo/cartfollowGoods, val.goods_id (comma list): adds the goods to the account's favourites ("follows"). */
    static Answer followGoods(Request req) {
        JsonObject follows = req.shop.data.has("follows") ? req.shop.data.getAsJsonObject("follows") : new JsonObject();
        req.shop.data.add("follows", follows);
        String owner = accountOf(req);
        JsonArray mine = follows.has(owner) ? follows.getAsJsonArray(owner) : new JsonArray();
        follows.add(owner, mine);
        for (String id : req.need("goods_id").split(",")) {
            if (req.shop.find("goods", "goods_id", id.trim()) == null) {
                throw new Answer.Refused("Unknown goods " + id);
            }
            if (!mine.toString().contains("\"" + id.trim() + "\"")) {
                mine.add(id.trim());
            }
        }
        return Answer.ok(new JsonObject());
    }

    /**
     * DingHuo/cartSubmitCheck: the selected valid lines must keep every order rule; then the order to confirm:
     * one split order with the selected goods and totals, the client with its addresses and invoice fields, the
     * shop's invoice points and delivery modes, the customer's coupons the total reaches (the largest chosen). A
     * failed check answers "400" (the cart reloads, as CartFragment does).
     */
    static Answer submitCheck(Request req) {
        JsonObject cart = cart(req);
        JsonArray goods = new JsonArray();
        double total = 0;
        for (Priced p : priced(req, cart)) {
            if (p.invalid || !p.selected()) {
                continue;
            }
            if (!p.error.isEmpty()) {
                throw new Answer.Refused("400", s(p.goods, "goods_name") + ": " + p.error);
            }
            total += p.amount();
            JsonObject g = new JsonObject();
            for (String k : new String[]{"goods_id", "goods_name", "category_id", "brand_id"}) {
                g.addProperty(k, s(p.goods, k));
            }
            JsonObject option = new JsonObject();
            option.addProperty("price_id", s(p.line, "price_id"));
            option.addProperty("whole_price", money(p.price));
            option.addProperty("number", num(p.quantity));
            option.addProperty("units", s(p.line, "units"));
            option.addProperty("rate_number", num(unitRate(p.goods, s(p.line, "units"))));
            JsonArray options = new JsonArray();
            options.add(option);
            g.add("option_data", options);
            goods.add(g);
        }
        if (goods.size() == 0) {
            throw new Answer.Refused("400", "请勾选要购买的商品");
        }
        JsonObject settings = req.shop.data.getAsJsonObject("manager_settings").getAsJsonObject("order_set");
        JsonObject split = new JsonObject();
        split.addProperty("split_type_id", "0");
        split.addProperty("total_price", money(total));
        split.addProperty("sale_price", money(0)); // what the invoice fee, (total_price - sale_price) x point, leaves out
        split.add("goods", goods);
        JsonArray splits = new JsonArray();
        splits.add(split);
        JsonObject client = new JsonObject();
        String clientId = accountOf(req);
        JsonObject record = req.shop.find("clients", "client_id", clientId);
        client.addProperty("invoiceType", "");
        client.addProperty("invoice_title", record != null ? s(record, "client_name") : "");
        JsonArray addresses = new JsonArray();
        for (JsonElement e : req.shop.list("addresses")) {
            if (clientId.equals(s(e.getAsJsonObject(), "client_id"))) {
                addresses.add(e.deepCopy());
            }
        }
        client.add("address", addresses);
        JsonObject commonSet = new JsonObject();
        commonSet.addProperty("plain_invoice_point", s(settings, "plain_invoice_point"));
        commonSet.addProperty("added_tax_invoice_point", s(settings, "added_tax_invoice_point"));
        commonSet.addProperty("freight_set", "T");
        JsonObject goodsList = new JsonObject();
        goodsList.add("goodsList", goods);
        JsonObject data = new JsonObject();
        data.add("split_order", splits);
        data.add("client", client);
        data.add("common_set", commonSet);
        data.add("delivery", settings.get("delivery"));
        data.addProperty("delivery_date", s(settings, "delivery_date"));
        data.addProperty("delivery_default", settings.getAsJsonArray("delivery").size() > 0 ? settings.getAsJsonArray("delivery").get(0).getAsString() : "");
        data.addProperty("total_price", money(total));
        JsonArray coupons = CheckoutActions.usableCoupons(req, total);
        JsonObject best = null;
        for (JsonElement e : coupons) {
            if (best == null || d(s(e.getAsJsonObject(), "value")) > d(s(best, "value"))) {
                best = e.getAsJsonObject();
            }
        }
        data.addProperty("coupon", best == null ? 0 : Math.min(d(s(best, "value")), total));
        data.addProperty("grant_coupon_id", best == null ? "0" : s(best, "grant_coupon_id"));
        data.add("coupon_list", coupons);
        data.add("goods", goodsList);
        return Answer.ok(data);
    }
}
