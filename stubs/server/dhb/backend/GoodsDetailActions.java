// Stands in for the shop's server, which can't be had: part of a small working backend that the app's
// HttpRequestUtils posts to (see BackendServer).
package dhb.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The goods detail page (GoodsDetailModel): the detail of a seeded goods with its prices, promotions, coupons and
 * packages (goodsDetail), favourites (followGoods toggles, kept in the state's "follows" per customer as the cart's
 * cartfollowGoods keeps them), the share settings (shareGoods) and share card (shareGoodsData), and related goods
 * (relationGoods). Specs come from HomeActions' goodsMultiOptions, the IM account from MessageActions.
 */
final class GoodsDetailActions {
    private GoodsDetailActions() {
    }

    static void register(Routes r) {
        r.on("DingHuo", "goodsDetail", Routes.CLIENT, GoodsDetailActions::goodsDetail);
        r.on("DingHuo", "followGoods", Routes.CLIENT, GoodsDetailActions::followGoods);
        r.on("DingHuo", "shareGoods", Routes.CLIENT, GoodsDetailActions::shareGoods);
        r.on("DingHuo", "shareGoodsData", Routes.CLIENT, GoodsDetailActions::shareGoodsData);
        r.on("DingHuo", "relationGoods", Routes.CLIENT, GoodsDetailActions::relationGoods);
    }

    /**
     * goods_id: the goods as a list row (CategoryActions.goodsItem) plus what the detail shows: pictures
     * (resource), the chosen unit (units, the order unit), the price under a running special promotion
     * (price, tier prices, unit prices; unit_price and each tier's unit_price are the prices before it), promotion_id/type/name,
     * sale (coupons running today as discount, the goods' running promotions as promotion), the packages holding the
     * goods (package_list), is_follow ("T" when in the customer's favourites) and is_share.
     */
    static Answer goodsDetail(Request req) {
        JsonObject g = goods(req);
        JsonObject d = CategoryActions.goodsItem(req.shop, g);
        JsonArray resource = new JsonArray();
        if (!CartActions.s(g, "goods_picture").isEmpty()) {
            resource.add(CartActions.s(g, "goods_picture"));
        }
        d.add("resource", resource);
        d.addProperty("units", CartActions.s(g, "order_units"));
        d.addProperty("origin_type", "0");
        d.addProperty("limit_order", "0");
        d.addProperty("show_number", d.get("available_number").getAsString());
        d.addProperty("is_share", "T");
        d.addProperty("is_follow", follows(req).toString().contains("\"" + CartActions.s(g, "goods_id") + "\"") ? "T" : "F");

        JsonArray promotions = promotions(req.shop, CartActions.s(g, "goods_id"));
        JsonObject special = null;
        for (JsonElement e : promotions) {
            JsonObject p = req.shop.find("promotions", "promotion_id", CartActions.s(e.getAsJsonObject(), "promotion_id"));
            if ("special".equals(CartActions.s(p, "promotion_type"))) {
                special = p;
                d.add("promotion_id", p.get("promotion_id"));
                d.add("promotion_type", p.get("promotion_type"));
                d.add("promotion_name", p.get("promotion_name"));
                break;
            }
        }
        if (special != null) {
            String priceId = CartActions.s(d, "price_id");
            d.addProperty("unit_price", CartActions.s(d, "whole_price"));
            d.addProperty("price", off(special, priceId, "1", CartActions.s(d, "whole_price")));
            JsonArray tiers = new JsonArray();
            for (JsonElement e : d.has("number_price") ? d.getAsJsonArray("number_price") : new JsonArray()) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.addProperty("unit_price", CartActions.s(t, "price"));
                t.addProperty("price", off(special, priceId, "1", CartActions.s(t, "price")));
                tiers.add(t);
            }
            d.add("number_price", tiers);
            for (JsonElement e : d.getAsJsonArray("units_list")) {
                JsonObject unit = e.getAsJsonObject();
                unit.addProperty("whole_price", off(special, priceId, CartActions.s(unit, "rate_number"), CartActions.s(unit, "whole_price")));
            }
        }

        JsonArray coupons = new JsonArray();
        for (JsonElement e : req.shop.list("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if ("进行中".equals(HomeActions.status(CartActions.s(c, "begin_date"), CartActions.s(c, "end_date")))) {
                JsonObject row = new JsonObject();
                row.add("title", c.get("coupon_name"));
                row.addProperty("type", "coupon");
                coupons.add(row);
            }
        }
        JsonObject sale = new JsonObject();
        sale.add("discount", coupons);
        sale.add("promotion", promotions);
        d.add("sale", sale);

        JsonArray packs = new JsonArray();
        double save = 0;
        for (JsonElement e : req.shop.list("packages")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.getAsJsonArray("goods").toString().contains("\"goods_id\":\"" + CartActions.s(g, "goods_id") + "\"")
                    || !"进行中".equals(HomeActions.status(CartActions.s(p, "begin_date"), CartActions.s(p, "end_date")))) {
                continue;
            }
            JsonArray pictures = new JsonArray();
            double worth = HomeActions.packageWorth(req.shop, p, pictures);
            save = Math.max(save, worth - CartActions.d(CartActions.s(p, "package_amount")));
            JsonObject pack = new JsonObject();
            pack.add("package_id", p.get("package_id"));
            pack.add("goods_picture", pictures);
            packs.add(pack);
        }
        if (packs.size() > 0) {
            JsonObject list = new JsonObject();
            list.addProperty("save_money", CartActions.money(save));
            list.addProperty("count", String.valueOf(packs.size()));
            list.add("list", packs);
            d.add("package_list", list);
        }
        return Answer.ok(d);
    }

    /** goods_id: in the customer's favourites it is taken out, else put in; answers is_follow "T" or "F" after. */
    static Answer followGoods(Request req) {
        String id = CartActions.s(goods(req), "goods_id");
        JsonArray mine = follows(req);
        for (int i = 0; i < mine.size(); i++) {
            if (id.equals(mine.get(i).getAsString())) {
                mine.remove(i);
                JsonObject data = new JsonObject();
                data.addProperty("is_follow", "F");
                return Answer.ok(data);
            }
        }
        mine.add(id);
        JsonObject data = new JsonObject();
        data.addProperty("is_follow", "T");
        return Answer.ok(data);
    }

    /**
     * goods_id: is_diy (whether the customer may set the shared price: seed share_set), share_title (the goods'
     * name) and price (its detail price).
     */
    static Answer shareGoods(Request req) {
        JsonObject detail = (JsonObject) goodsDetail(req).data;
        JsonObject set = req.shop.data.has("share_set") ? req.shop.data.getAsJsonObject("share_set") : new JsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("is_diy", "T".equals(CartActions.s(set, "is_diy")) ? "T" : "F");
        data.add("share_title", detail.get("goods_name"));
        data.add("price", detail.get("price"));
        return Answer.ok(data);
    }

    /**
     * goods_id, share_title, price (both optional; a price only where share_set.is_diy is "T"): the share card:
     * title, subtitle (the model), share_link, picture, end_date (of the goods' running promotion), the customer's
     * store_name, contact and phone, base_units and price.
     */
    static Answer shareGoodsData(Request req) {
        JsonObject detail = (JsonObject) goodsDetail(req).data;
        JsonObject set = req.shop.data.has("share_set") ? req.shop.data.getAsJsonObject("share_set") : new JsonObject();
        String title = req.str("share_title");
        String price = req.str("price");
        if (price != null && !price.isEmpty()) {
            if (!"T".equals(CartActions.s(set, "is_diy"))) {
                throw new Answer.Refused("The shared price can't be set");
            }
            try {
                Double.parseDouble(price);
            } catch (NumberFormatException e) {
                throw new Answer.Refused("Not a price: " + price);
            }
        } else {
            price = CartActions.s(detail, "price");
        }
        JsonObject client = req.shop.find("clients", "client_id", CartActions.s(req.session.account, "clients_id"));
        String endDate = "";
        JsonObject p = req.shop.find("promotions", "promotion_id", CartActions.s(detail, "promotion_id"));
        if (p != null) {
            endDate = CartActions.s(p, "end_date");
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", title == null || title.isEmpty() ? CartActions.s(detail, "goods_name") : title);
        data.add("subtitle", detail.get("goods_model"));
        data.addProperty("share_link", "/share/goods?company_id=" + CartActions.s(req.shop.data.getAsJsonObject("company"), "company_id")
                + "&goods_id=" + CartActions.s(detail, "goods_id") + "&price=" + price);
        data.add("picture", detail.get("goods_picture"));
        data.addProperty("end_date", endDate);
        data.addProperty("store_name", CartActions.s(client, "client_name"));
        data.addProperty("contact", CartActions.s(client, "contact"));
        data.addProperty("phone", CartActions.s(client, "phone"));
        data.add("base_units", detail.get("base_units"));
        data.addProperty("price", price);
        return Answer.ok(data);
    }

    /** goods_id: the other goods on sale of its category or brand, as list rows (list, is_end "T"). */
    static Answer relationGoods(Request req) {
        JsonObject g = goods(req);
        JsonArray list = new JsonArray();
        for (JsonElement e : req.shop.list("goods")) {
            JsonObject o = e.getAsJsonObject();
            if (o != g && "T".equals(CartActions.s(o, "putaway"))
                    && (CartActions.s(o, "category_id").equals(CartActions.s(g, "category_id"))
                    || CartActions.s(o, "brand_id").equals(CartActions.s(g, "brand_id")))) {
                list.add(CategoryActions.goodsItem(req.shop, o));
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("is_end", "T");
        return Answer.ok(data);
    }

    private static JsonObject goods(Request req) {
        JsonObject g = req.shop.find("goods", "goods_id", req.need("goods_id"));
        if (g == null) {
            throw new Answer.Refused("No such goods");
        }
        return g;
    }

    /** The running promotions covering a goods, as GoodsItem.Promotion rows. */
    private static JsonArray promotions(Shop shop, String goodsId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : shop.list("promotions")) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("goods_id") && p.get("goods_id").toString().contains("\"" + goodsId + "\"")
                    && "进行中".equals(HomeActions.status(CartActions.s(p, "start_date"), CartActions.s(p, "end_date")))) {
                JsonObject row = new JsonObject();
                row.add("promotion_id", p.get("promotion_id"));
                row.add("promotion_type", p.get("promotion_type"));
                row.add("type", p.get("promotion_type"));
                row.add("tag_name", p.get("promotion_name"));
                row.add("title", p.has("explanation") ? p.get("explanation") : p.get("promotion_name"));
                list.add(row);
            }
        }
        return list;
    }

    /** The customer's favourite goods ids (state "follows", keyed as the cart keys its owner). */
    private static JsonArray follows(Request req) {
        JsonObject all = req.shop.data.has("follows") ? req.shop.data.getAsJsonObject("follows") : new JsonObject();
        req.shop.data.add("follows", all);
        String owner = CartActions.accountOf(req);
        if (!all.has(owner)) {
            all.add(owner, new JsonArray());
        }
        return all.getAsJsonArray(owner);
    }

    /** A price as a special promotion's cart charges it (CartActions.promotionPrice). */
    private static String off(JsonObject promotion, String priceId, String rate, String price) {
        return CartActions.money(CartActions.promotionPrice(promotion, priceId, CartActions.d(rate), CartActions.d(price)));
    }
}
