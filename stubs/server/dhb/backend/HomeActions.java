// Stands in for the shop's server, which can't be had: part of a small working backend that the app's
// HttpRequestUtils posts to (see BackendServer).
package dhb.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * The customer's home page (HomeModel) and goods lists: settings (systemSet), the top, middle and topic-goods parts
 * of the page, a goods' specs (goodsMultiOptions), goods' promotions (Promotion goodsPromotion), the newest app
 * version (getUpgradeInfo), push registration (bindDevice) and the coupon pop-up (Coupon couponHome).
 */
final class HomeActions {
    private HomeActions() {
    }

    static void register(Routes r) {
        r.on("DingHuo", "systemSet", Routes.CLIENT, HomeActions::systemSet);
        r.on("DingHuo", "getIndexPageTop", Routes.CLIENT, HomeActions::indexTop);
        r.on("DingHuo", "getIndexPageMiddle", Routes.CLIENT, HomeActions::indexMiddle);
        r.on("DingHuo", "getIndexTopicGoods", Routes.CLIENT, HomeActions::topicGoods);
        r.on("DingHuo", "goodsMultiOptions", Routes.ANY, HomeActions::multiOptions);
        r.on("Promotion", "goodsPromotion", Routes.ANY, HomeActions::goodsPromotion);
        r.on("DingHuo", "getUpgradeInfo", Routes.ANY, HomeActions::upgradeInfo);
        r.on("DingHuo", "bindDevice", Routes.ANY, HomeActions::bindDevice);
        r.on("Coupon", "couponHome", Routes.CLIENT, HomeActions::couponHome);
    }

    /**
     * The shop's settings for the customer (seed client_settings) with the company, the account (accounts_id,
     * clients_id, accounts_name), the number of goods lines in the cart, is_noread (an unread message waits) and
     * the account's IM login.
     */
    static Answer systemSet(Request req) {
        JsonObject data = req.shop.data.getAsJsonObject("client_settings").deepCopy();
        JsonObject company = req.shop.data.getAsJsonObject("company");
        JsonObject account = req.session.account;
        data.add("company_id", company.get("company_id"));
        data.add("company_name", company.get("company_name"));
        data.add("accounts_id", account.get("accounts_id"));
        data.add("clients_id", account.get("clients_id"));
        data.add("accounts_name", account.get("name"));
        JsonObject client = req.shop.find("clients", "client_id", s(account, "clients_id"));
        data.addProperty("clearing_form", client == null ? "" : s(client, "clearing_form"));
        data.addProperty("cart_count", String.valueOf(CartActions.lines(CartActions.cart(req)).size()));
        boolean unread = false;
        for (JsonElement m : req.shop.list("messages")) {
            JsonObject msg = m.getAsJsonObject();
            unread |= s(account, "clients_id").equals(s(msg, "clients_id")) && "F".equals(s(msg, "is_read"));
        }
        data.addProperty("is_noread", unread);
        JsonObject im = data.getAsJsonObject("im_set");
        JsonObject imAccount = req.shop.find("im_accounts", "accounts_id", s(account, "accounts_id"));
        im.addProperty("im_account", imAccount == null ? "" : s(imAccount, "im_account"));
        im.addProperty("im_password", imAccount == null ? "" : s(imAccount, "im_password"));
        return Answer.ok(data);
    }

    /**
     * banner (seed banners), msg_list (the customer's system notices), tags (seed home_tags), category_list (the
     * first-level categories), brand_list and web_push (the banners marked web_push "T").
     */
    static Answer indexTop(Request req) {
        JsonArray banners = new JsonArray();
        JsonArray webPush = new JsonArray();
        for (JsonElement e : req.shop.list("banners")) {
            JsonObject b = pick(e.getAsJsonObject(), "img", "link", "item");
            ("T".equals(s(e.getAsJsonObject(), "web_push")) ? webPush : banners).add(b);
        }
        JsonArray notices = new JsonArray();
        for (JsonElement e : req.shop.list("messages")) {
            JsonObject m = e.getAsJsonObject();
            if ("system".equals(s(m, "title_value")) && s(req.session.account, "clients_id").equals(s(m, "clients_id"))) {
                JsonObject n = new JsonObject();
                n.add("affiche_notice_id", m.get("message_id"));
                n.add("document_title", m.get("title"));
                notices.add(n);
            }
        }
        JsonArray categories = new JsonArray();
        for (JsonElement e : req.shop.list("categories")) {
            JsonObject c = e.getAsJsonObject();
            if ("0".equals(s(c, "parent_id"))) {
                categories.add(pick(c, "category_id", "category_name"));
            }
        }
        JsonArray brands = new JsonArray();
        for (JsonElement e : req.shop.list("brands")) {
            brands.add(pick(e.getAsJsonObject(), "brand_id", "brand_name"));
        }
        JsonArray tags = new JsonArray();
        for (JsonElement e : req.shop.list("home_tags")) {
            tags.add(pick(e.getAsJsonObject(), "functionid", "name", "image"));
        }
        JsonObject data = new JsonObject();
        data.add("banner", banners);
        data.add("msg_list", notices);
        data.add("tags", tags);
        data.add("category_list", categories);
        data.add("brand_list", brands);
        data.add("web_push", webPush);
        return Answer.ok(data);
    }

    /**
     * The promotions by kind (group buys, specials, buy-and-get, full gifts and full discounts), each with
     * its dates and status as of today, and the packages with their goods count, price, saving and pictures.
     */
    static Answer indexMiddle(Request req) {
        JsonArray group = new JsonArray();
        JsonArray special = new JsonArray();
        JsonArray buy = new JsonArray();
        JsonArray full = new JsonArray();
        for (JsonElement e : req.shop.list("promotions")) {
            JsonObject p = e.getAsJsonObject();
            String type = s(p, "promotion_type");
            JsonObject item = pick(p, "promotion_id", "promotion_type", "promotion_name", "picture_url");
            item.addProperty("begin_date", s(p, "start_date"));
            item.addProperty("end_date", s(p, "end_date"));
            item.addProperty("promotion_status", status(s(p, "start_date"), s(p, "end_date")));
            if ("group_buy".equals(type)) {
                group.add(item);
            } else if ("special".equals(type)) {
                special.add(item);
            } else if ("buy_present".equals(type)) {
                buy.add(item);
            } else if ("full_gift".equals(type) || "full_discounts".equals(type)) {
                full.add(item);
            }
        }
        JsonArray packages = new JsonArray();
        for (JsonElement e : req.shop.list("packages")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject item = pick(p, "package_id", "package_name", "package_amount", "begin_date", "end_date");
            JsonArray pictures = new JsonArray();
            double worth = packageWorth(req.shop, p, pictures);
            item.addProperty("goods_counts", String.valueOf(pictures.size()));
            item.addProperty("save_money", CartActions.money(worth - CartActions.d(s(p, "package_amount"))));
            item.addProperty("package_status", status(s(p, "begin_date"), s(p, "end_date")));
            item.add("goods_picture", pictures);
            packages.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("promotion_group_list", group);
        data.add("promotion_special_list", special);
        data.add("promotion_buy_list", buy);
        data.add("promotion_full_list", full);
        data.add("promotion_package_list", packages);
        return Answer.ok(data);
    }

    /** What package p's goods cost at their order prices; their pictures are added to pictures. */
    static double packageWorth(Shop shop, JsonObject p, JsonArray pictures) {
        double worth = 0;
        for (JsonElement l : p.getAsJsonArray("goods")) {
            JsonObject line = l.getAsJsonObject();
            JsonObject goods = shop.find("goods", "goods_id", s(line, "goods_id"));
            if (goods == null) {
                continue;
            }
            pictures.add(s(goods, "goods_picture"));
            for (JsonElement o : goods.getAsJsonArray("options")) {
                if (s(o.getAsJsonObject(), "price_id").equals(s(line, "price_id"))) {
                    worth += CartActions.d(s(o.getAsJsonObject(), "whole_price")) * CartActions.d(s(line, "number"));
                }
            }
        }
        return worth;
    }

    /**
     * A page (page 1-based, step) of the goods on sale in topic topic_id (the first topic when none is sent), as
     * goods list rows, with topic_list, the topic answered, cpage (the page answered), is_end and cart_package (the
     * packages in the cart: none, as nothing puts a package in the cart).
     */
    static Answer topicGoods(Request req) {
        JsonArray topics = new JsonArray();
        for (JsonElement e : req.shop.list("topics")) {
            topics.add(pick(e.getAsJsonObject(), "topic_id", "topic_name"));
        }
        String topic = req.str("topic_id");
        if ((topic == null || topic.isEmpty()) && topics.size() > 0) {
            topic = s(topics.get(0).getAsJsonObject(), "topic_id");
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : req.shop.list("goods")) {
            JsonObject g = e.getAsJsonObject();
            if ("T".equals(s(g, "putaway")) && g.has("topic_id") && g.get("topic_id").toString().contains("\"" + topic + "\"")) {
                items.add(CategoryActions.goodsItem(req.shop, g));
            }
        }
        int page = Math.max(req.num("page", 1), 1);
        int step = Math.max(req.num("step", 20), 1);
        JsonObject data = new JsonObject();
        data.add("list", Shop.page(items, page, step));
        data.add("topic_list", topics);
        data.addProperty("topic_id", topic);
        data.addProperty("cpage", page);
        data.addProperty("is_end", page * step >= items.size());
        data.add("cart_package", new JsonArray());
        return Answer.ok(data);
    }

    /**
     * The spec choices of goods_id: goods_order (the goods), first_option (none: the seed's specs have one level)
     * and second_option "-1" (the specs on sale with prices, tiers and stock).
     */
    static Answer multiOptions(Request req) {
        JsonObject goods = req.shop.find("goods", "goods_id", req.need("goods_id"));
        if (goods == null) {
            throw new Answer.Refused("No such goods");
        }
        JsonObject order = CategoryActions.goodsItem(req.shop, goods);
        JsonArray specs = new JsonArray();
        for (JsonElement e : goods.getAsJsonArray("options")) {
            JsonObject o = e.getAsJsonObject();
            if ("F".equals(s(o, "putaway"))) {
                continue;
            }
            JsonObject spec = pick(o, "price_id", "options_id", "options_name", "whole_price", "selling_price",
                    "middle_unit_whole_price", "big_unit_whole_price", "number_price", "options_barcode");
            spec.add("available_number", o.get("stock"));
            spec.addProperty("is_out_of_stock", CartActions.d(s(o, "stock")) <= 0 ? "T" : "F");
            spec.add("units", goods.get("order_units"));
            for (String key : new String[]{"order_units", "min_order", "middle_units", "base2middle_unit_rate"}) {
                spec.add(key, goods.get(key));
            }
            spec.addProperty("is_double_sell", order.get("is_double_sell").getAsString());
            specs.add(spec);
        }
        JsonObject second = new JsonObject();
        second.add("-1", specs);
        JsonObject data = new JsonObject();
        data.add("goods_order", order);
        data.add("first_option", new JsonArray());
        data.add("second_option", second);
        return Answer.ok(data);
    }

    /**
     * goods_id "id1,id2,...": each goods that a promotion running today covers, with its promotions
     * (promotion_list) and the first as default_promotion.
     */
    static Answer goodsPromotion(Request req) {
        JsonObject data = new JsonObject();
        for (String id : req.need("goods_id").split(",")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : req.shop.list("promotions")) {
                JsonObject p = e.getAsJsonObject();
                if (p.has("goods_id") && p.get("goods_id").toString().contains("\"" + id.trim() + "\"")
                        && "进行中".equals(status(s(p, "start_date"), s(p, "end_date")))) {
                    JsonObject promotion = pick(p, "promotion_id", "promotion_type");
                    promotion.add("type", p.get("promotion_type"));
                    promotion.add("tag_name", p.get("promotion_name"));
                    promotion.add("title", p.has("explanation") ? p.get("explanation") : p.get("promotion_name"));
                    list.add(promotion);
                }
            }
            if (list.size() > 0) {
                JsonObject goods = new JsonObject();
                goods.add("default_promotion", pick(list.get(0).getAsJsonObject(), "promotion_id", "promotion_type"));
                goods.add("promotion_list", list);
                goods.addProperty("show_discount_tag", "T");
                data.add(id.trim(), goods);
            }
        }
        return Answer.ok(data);
    }

    /** The newest version (highest version_code) of the app for device_type and app_type (seed app_versions). */
    static Answer upgradeInfo(Request req) {
        JsonObject newest = null;
        for (JsonElement e : req.shop.list("app_versions")) {
            JsonObject v = e.getAsJsonObject();
            if (s(v, "device_type").equals(req.str("device_type")) && s(v, "app_type").equals(req.str("app_type"))
                    && (newest == null || CartActions.d(s(v, "version_code")) > CartActions.d(s(newest, "version_code")))) {
                newest = v;
            }
        }
        if (newest == null) {
            throw new Answer.Refused("No version of this app");
        }
        return Answer.ok(pick(newest, "version_code", "version", "package_url", "package_size", "update_content", "is_force_update"));
    }

    /**
     * Registers the device (device_only) for the account's pushes; title is the push keys it listens to, comma
     * separated: its company's and its account's.
     */
    static Answer bindDevice(Request req) {
        req.session.account.addProperty("device_only", req.need("device_only"));
        JsonObject data = new JsonObject();
        data.addProperty("title", "company_" + s(req.shop.data.getAsJsonObject("company"), "company_id")
                + ",account_" + s(req.session.account, "accounts_id"));
        return Answer.ok(data);
    }

    /** The coupons running today that the account has not been shown yet (count and list); they count as shown. */
    static Answer couponHome(Request req) {
        String account = s(req.session.account, "accounts_id");
        JsonArray list = new JsonArray();
        for (JsonElement e : req.shop.list("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.has("shown_to")) {
                c.add("shown_to", new JsonArray());
            }
            if ("进行中".equals(status(s(c, "begin_date"), s(c, "end_date")))
                    && !c.get("shown_to").toString().contains("\"" + account + "\"")) {
                c.getAsJsonArray("shown_to").add(account);
                list.add(pick(c, "coupon_id", "coupon_name", "amount", "min_amount", "end_date"));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", list.size());
        data.add("list", list);
        return Answer.ok(data);
    }

    /** "未开始" (not started), "进行中" (running) or "已结束" (over) today, as the app's promotion cards compare them. */
    static String status(String begin, String end) {
        String today = LocalDate.now().toString();
        if (begin != null && today.compareTo(begin) < 0) {
            return "未开始";
        }
        return end != null && today.compareTo(end) > 0 ? "已结束" : "进行中";
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) {
                out.add(key, from.get(key));
            }
        }
        return out;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }
}
