// Stands in for the shop's server, which can't be had: part of a small working backend that the app's
// HttpRequestUtils posts to (see BackendServer).
package dhb.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashSet;
import java.util.Set;

import static dhb.backend.CartActions.d;
import static dhb.backend.CartActions.money;
import static dhb.backend.CartActions.s;

/**
 * The promotion pages: a full-discount promotion's detail with its rules and gifts and its goods
 * (Promotion/fullDiscountsPromotionDetail, getGoodsList), a buy-and-get, special or group-buy promotion's detail
 * (DingHuo/salePromotionContent), a group buy's check and order made from the page's own cart
 * (promotionSubmitCheck, promotionOrderSubmit), and a return's shipping details (returnsSendMode). All computed
 * from the seeded promotions (rules, gifts, special prices), goods, coupons, orders and returns.
 */
final class PromotionActions {
    private PromotionActions() {
    }

    static void register(Routes r) {
        r.on("Promotion", "fullDiscountsPromotionDetail", Routes.CLIENT, PromotionActions::fullDiscountsDetail);
        r.on("Promotion", "getGoodsList", Routes.CLIENT, PromotionActions::goodsList);
        r.on("DingHuo", "salePromotionContent", Routes.CLIENT, PromotionActions::saleContent);
        r.on("DingHuo", "promotionSubmitCheck", Routes.CLIENT, req -> withGroupCart(req, CartActions::submitCheck));
        r.on("DingHuo", "promotionOrderSubmit", Routes.CLIENT, PromotionActions::groupOrderSubmit);
        r.on("DingHuo", "returnsSendMode", Routes.CLIENT, PromotionActions::returnsSendMode);
    }

    private static JsonObject promotion(Request req, String... types) {
        JsonObject p = req.shop.find("promotions", "promotion_id", req.need("promotion_id"));
        if (p != null) {
            for (String type : types) {
                if (type.equals(s(p, "promotion_type"))) {
                    return p;
                }
            }
        }
        throw new Answer.Refused("活动不存在");
    }

    private static long seconds(String date, boolean endOfDay) {
        LocalDate day = LocalDate.parse(date);
        return (endOfDay ? day.plusDays(1) : day).atStartOfDay(ZoneId.systemDefault()).toEpochSecond() - (endOfDay ? 1 : 0);
    }

    private static JsonObject goods(Request req, String priceId) {
        for (JsonElement e : req.shop.list("goods")) {
            for (JsonElement o : e.getAsJsonObject().getAsJsonArray("options")) {
                if (priceId.equals(s(o.getAsJsonObject(), "price_id"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new Answer.Refused("商品不存在");
    }

    private static JsonObject option(JsonObject goods, String priceId) {
        for (JsonElement o : goods.getAsJsonArray("options")) {
            if (priceId.equals(s(o.getAsJsonObject(), "price_id"))) {
                return o.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static String shareLink(Request req, JsonObject p) {
        return "/share/promotion?company_id=" + s(req.shop.data.getAsJsonObject("company"), "company_id")
                + "&promotion_id=" + s(p, "promotion_id");
    }

    // ---- full discounts ----

    /**
     * promotion_id: the promotion's picture, name, dates, status (1 not started, 2 running, 3 ended), the seconds
     * to its start or end (countdown), and each rule ("rules": threshold and gifts) as a title with its gift rows.
     */
    static Answer fullDiscountsDetail(Request req) {
        JsonObject p = promotion(req, "full_discounts", "full_gift");
        String status = HomeActions.status(s(p, "start_date"), s(p, "end_date"));
        long now = System.currentTimeMillis() / 1000;
        JsonObject data = new JsonObject();
        data.addProperty("img", s(p, "picture_url"));
        data.addProperty("name", s(p, "promotion_name"));
        data.addProperty("start_date", s(p, "start_date"));
        data.addProperty("end_date", s(p, "end_date"));
        data.addProperty("scope_time", s(p, "scope_time"));
        if ("未开始".equals(status)) {
            data.addProperty("status", 1);
            data.addProperty("countdown", seconds(s(p, "start_date"), false) - now);
            data.addProperty("countdown_trans", "距开始");
        } else if ("进行中".equals(status)) {
            data.addProperty("status", 2);
            data.addProperty("countdown", seconds(s(p, "end_date"), true) - now);
            data.addProperty("countdown_trans", "距结束");
        } else {
            data.addProperty("status", 3);
            data.addProperty("countdown", 0);
            data.addProperty("countdown_trans", "已结束");
        }
        data.addProperty("desc", s(p, "explanation"));
        data.addProperty("is_day_loop", s(p, "is_day_loop").isEmpty() ? "F" : s(p, "is_day_loop"));
        data.addProperty("loop_trans", "T".equals(s(p, "is_day_loop")) ? "每天" + s(p, "scope_time") : "");
        data.addProperty("share_link", shareLink(req, p));
        JsonArray rules = new JsonArray();
        JsonArray seeded = p.has("rules") ? p.getAsJsonArray("rules") : new JsonArray();
        for (JsonElement e : seeded) {
            JsonObject rule = e.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("title", "满" + money(d(s(rule, "threshold"))) + "元送");
            JsonArray gifts = new JsonArray();
            for (JsonElement g : rule.getAsJsonArray("gifts")) {
                gifts.add(gift(req, p, g.getAsJsonObject()));
            }
            out.add("gift_list", gifts);
            rules.add(out);
        }
        data.add("promotion_rule", rules);
        return Answer.ok(data);
    }

    /** A gift row: a coupon (coupon_id), another goods (price_id) or the goods bought itself ("goods_self"). */
    private static JsonObject gift(Request req, JsonObject p, JsonObject g) {
        JsonObject row = new JsonObject();
        String type = s(g, "type");
        row.addProperty("type", type);
        row.addProperty("num", s(g, "num"));
        if ("coupon".equals(type)) {
            JsonObject c = req.shop.find("coupons", "coupon_id", s(g, "coupon_id"));
            row.addProperty("value", s(c, "amount"));
            row.addProperty("threshold_value_trans", "满" + s(c, "min_amount") + "元可用");
            row.addProperty("coupon_name", s(c, "coupon_name"));
            row.addProperty("coupon_goods_scope", "全部商品可用");
            row.addProperty("coupon_date_scope", s(c, "begin_date") + "~" + s(c, "end_date"));
        } else if ("goods".equals(type)) {
            JsonObject goods = goods(req, s(g, "price_id"));
            JsonObject option = option(goods, s(g, "price_id"));
            row.addProperty("img", s(goods, "goods_picture"));
            row.addProperty("goods_name", s(goods, "goods_name"));
            row.addProperty("options_name_value", s(option, "options_name"));
            row.addProperty("whole_price", s(option, "whole_price"));
            row.addProperty("unit_trans", s(goods, "base_units"));
        } else {
            JsonArray ids = p.getAsJsonArray("goods_id");
            JsonObject own = ids.size() == 0 ? null : req.shop.find("goods", "goods_id", ids.get(0).getAsString());
            row.addProperty("img", s(own, "goods_picture"));
        }
        return row;
    }

    /** promotion_id, page, step: the promotion's goods on sale, as goods list rows. */
    static Answer goodsList(Request req) {
        JsonObject p = promotion(req, "full_discounts", "full_gift", "buy_present", "special", "group_buy");
        JsonArray items = new JsonArray();
        for (JsonElement id : p.getAsJsonArray("goods_id")) {
            JsonObject g = req.shop.find("goods", "goods_id", id.getAsString());
            if (g != null && "T".equals(s(g, "putaway"))) {
                items.add(CategoryActions.goodsItem(req.shop, g));
            }
        }
        int page = Math.max(req.num("page", 1), 1);
        int step = Math.max(req.num("step", 20), 1);
        JsonObject data = new JsonObject();
        data.add("list", Shop.page(items, page, step));
        data.addProperty("is_end", page * step >= items.size() ? "T" : "F");
        return Answer.ok(data);
    }

    // ---- buy-and-get, special, group buy ----

    /**
     * promotion_id: the promotion's texts and status, its times in seconds with the server's now, the specs of its
     * goods (buy_list, with the promotion's price where it has one, as the cart charges it), its gifts ("gifts")
     * and, for a group buy, how many customers joined (their orders of it, plus virtual_joined_count).
     */
    static Answer saleContent(Request req) {
        JsonObject p = promotion(req, "buy_present", "special", "group_buy");
        JsonObject data = new JsonObject();
        for (String key : new String[]{"promotion_type", "promotion_id", "promotion_name", "picture_url", "delivery_date",
                "goods_counts"}) {
            data.addProperty(key, s(p, key));
        }
        data.addProperty("promotion_rule", s(p, "explanation"));
        data.addProperty("promotion_desc", s(p, "explanation"));
        data.addProperty("promotion_about", s(p, "about"));
        data.addProperty("promotion_status", HomeActions.status(s(p, "start_date"), s(p, "end_date")));
        data.addProperty("share_link", shareLink(req, p));
        data.addProperty("begin_timestamp", seconds(s(p, "start_date"), false));
        data.addProperty("end_timestamp", seconds(s(p, "end_date"), true));
        data.addProperty("now_timestamp", System.currentTimeMillis() / 1000);
        Set<String> joined = new HashSet<>();
        for (JsonElement e : req.shop.list("orders")) {
            if (s(p, "promotion_id").equals(s(e.getAsJsonObject(), "promotion_id"))) {
                joined.add(s(e.getAsJsonObject(), "client_id"));
            }
        }
        data.addProperty("joined_count", joined.size());
        data.addProperty("virtual_joined_count", (int) d(s(p, "virtual_joined_count")));
        JsonArray buy = new JsonArray();
        double min = Double.MAX_VALUE;
        for (JsonElement id : p.getAsJsonArray("goods_id")) {
            JsonObject g = req.shop.find("goods", "goods_id", id.getAsString());
            if (g == null || !"T".equals(s(g, "putaway"))) {
                continue;
            }
            data.addProperty("base_units", s(g, "base_units"));
            for (JsonElement o : g.getAsJsonArray("options")) {
                JsonObject option = o.getAsJsonObject();
                if (!"T".equals(s(option, "putaway"))) {
                    continue;
                }
                String units = s(g, "order_units").isEmpty() ? "base_units" : s(g, "order_units");
                double rate = CartActions.unitRate(g, units);
                JsonObject row = new JsonObject();
                for (String key : new String[]{"price_id", "options_id", "options_name", "whole_price"}) {
                    row.addProperty(key, s(option, key));
                }
                row.addProperty("goods_id", s(g, "goods_id"));
                row.addProperty("goods_name", s(g, "goods_name"));
                row.addProperty("goods_picture", s(g, "goods_picture"));
                row.addProperty("order_units", units);
                row.addProperty("units_name", s(g, units));
                row.addProperty("goods_price", s(option, "whole_price"));
                double price = CartActions.promotionPrice(p, s(option, "price_id"), 1, d(s(option, "whole_price")));
                row.addProperty("promotion_price", price == d(s(option, "whole_price")) ? "" : money(price));
                row.addProperty("conversion_number", CartActions.num(rate));
                JsonObject unit = new JsonObject();
                unit.addProperty("units_type", units);
                unit.addProperty("units_name", s(g, units));
                unit.addProperty("rate_number", CartActions.num(rate));
                row.add("units_price", unit);
                row.add("number_price", option.has("number_price") ? option.get("number_price") : new JsonArray());
                buy.add(row);
                min = Math.min(min, d(s(row, "promotion_price").isEmpty() ? s(option, "whole_price") : s(row, "promotion_price")));
            }
        }
        data.addProperty("min_price", buy.size() == 0 ? "" : money(min));
        data.add("buy_list", buy);
        JsonArray gifts = new JsonArray();
        JsonArray seeded = p.has("gifts") ? p.getAsJsonArray("gifts") : new JsonArray();
        for (JsonElement e : seeded) {
            JsonObject gift = e.getAsJsonObject();
            JsonObject g = goods(req, s(gift, "price_id"));
            JsonObject row = new JsonObject();
            row.addProperty("goods_id", s(g, "goods_id"));
            row.addProperty("goods_name", s(g, "goods_name"));
            row.addProperty("goods_picture", s(g, "goods_picture"));
            row.addProperty("options_name", s(option(g, s(gift, "price_id")), "options_name"));
            row.addProperty("number", s(gift, "number"));
            row.addProperty("units_name", s(g, "base_units"));
            gifts.add(row);
        }
        data.add("gift_list", gifts);
        return Answer.ok(data);
    }

    /**
     * Runs a cart action over a running group buy's own cart (val.cart: the page's JSON list of price_id, goods_id,
     * number, units) instead of the customer's cart, which is left as it was: each line is tagged with the group
     * buy, so the cart's pricing gives it the promotion's price, and the action's order rules apply to it.
     */
    static Answer withGroupCart(Request req, Action action) {
        JsonObject p = promotion(req, "group_buy");
        if (!"进行中".equals(HomeActions.status(s(p, "start_date"), s(p, "end_date")))) {
            throw new Answer.Refused("活动未在进行中");
        }
        String text = req.need("cart");
        JsonArray lines = new JsonArray();
        for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            if (!p.getAsJsonArray("goods_id").toString().contains("\"" + s(in, "goods_id") + "\"")) {
                throw new Answer.Refused("商品不在活动中");
            }
            if (d(s(in, "number")) <= 0) {
                continue;
            }
            JsonObject line = new JsonObject();
            line.addProperty("goods_id", s(in, "goods_id"));
            line.addProperty("price_id", s(in, "price_id"));
            line.addProperty("promotion_id", s(p, "promotion_id"));
            line.addProperty("promotion_type", "group_buy");
            line.addProperty("quantity", s(in, "number"));
            line.addProperty("units", s(in, "units").isEmpty() ? "base_units" : s(in, "units"));
            line.addProperty("is_selected", true);
            line.addProperty("cart_item_unique_id", "group_" + lines.size());
            lines.add(line);
        }
        JsonObject cart = CartActions.cart(req);
        JsonArray own = CartActions.lines(cart);
        JsonElement version = cart.get("version");
        cart.add("lines", lines);
        try {
            return action.run(req);
        } finally {
            cart.add("lines", own);
            cart.add("version", version);
        }
    }

    /** The group buy's order (as checkout's orderSubmit makes it, from the group cart), marked with the promotion. */
    static Answer groupOrderSubmit(Request req) {
        Answer answer = withGroupCart(req, CheckoutActions::orderSubmit);
        JsonObject data = (JsonObject) answer.data;
        if (data.has("orders_id")) {
            req.shop.find("orders", "orders_id", data.get("orders_id").getAsString())
                    .addProperty("promotion_id", req.need("promotion_id"));
        }
        return answer;
    }

    // ---- returns ----

    /**
     * returns_id, returns_send_mode, returns_send_date, returns_send_company, returns_send_no, is_add: saves how one
     * of the customer's returns is shipped back. The mode must be one of the shop's ("returns_send_modes"); a mode
     * that needs it must have a carrier and a tracking number.
     */
    static Answer returnsSendMode(Request req) {
        JsonObject ret = req.shop.find("returns", "returns_id", req.need("returns_id"));
        if (ret == null || !CartActions.accountOf(req).equals(s(ret, "client_id"))) {
            throw new Answer.Refused("退货单不存在");
        }
        String mode = req.need("returns_send_mode").trim();
        JsonObject known = null;
        for (JsonElement e : req.shop.list("returns_send_modes")) {
            if (mode.equals(s(e.getAsJsonObject(), "name"))) {
                known = e.getAsJsonObject();
            }
        }
        if (known == null) {
            throw new Answer.Refused("不支持的退货方式：" + mode);
        }
        String date = req.need("returns_send_date").trim();
        String[] ymd = date.split("-");
        try {
            date = LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2])).toString();
        } catch (RuntimeException e) {
            throw new Answer.Refused("发货日期不正确");
        }
        String company = req.str("returns_send_company") == null ? "" : req.str("returns_send_company").trim();
        String no = req.str("returns_send_no") == null ? "" : req.str("returns_send_no").trim();
        if ("T".equals(s(known, "need_no")) && (company.isEmpty() || no.isEmpty())) {
            throw new Answer.Refused("请填写物流公司和物流单号");
        }
        ret.addProperty("returns_send_mode", mode);
        ret.addProperty("returns_send_date", date);
        ret.addProperty("returns_send_company", company);
        ret.addProperty("returns_send_no", no);
        req.shop.touch(ret);
        MessageActions.addOrderMessage(req.shop, s(ret, "client_id"), "returns", s(ret, "returns_id"),
                "Return " + s(ret, "returns_num") + " sent back", "Your return " + s(ret, "returns_num") + " is on its way back by " + mode + ".");
        JsonObject data = new JsonObject();
        data.addProperty("returns_id", s(ret, "returns_id"));
        return Answer.ok(data);
    }
}
