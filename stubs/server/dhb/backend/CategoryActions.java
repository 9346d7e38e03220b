// Stands in for the shop's server, which can't be had: part of a small working backend that the app's
// HttpRequestUtils posts to (see BackendServer).
package dhb.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The customer's goods browsing: the category tree (DingHuo categoryList), a goods list page with sort and filters
 * (DingHuo goodsList) and the filter choices of a list (DingHuo goodsScreening), from the shop's goods on sale.
 * {@link #goodsItem} is the one shape of a goods row the app reads (GoodsItem).
 */
final class CategoryActions {
    private CategoryActions() {
    }

    static void register(Routes r) {
        r.on("DingHuo", "categoryList", Routes.CLIENT, CategoryActions::categoryList);
        r.on("DingHuo", "goodsList", Routes.CLIENT, CategoryActions::goodsList);
        r.on("DingHuo", "goodsScreening", Routes.CLIENT, CategoryActions::goodsScreening);
    }

    /** Goods tags (goods_type "1,3"): their names in the filter panel. */
    private static final String[][] TAGS = {{"1", "New"}, {"2", "Hot"}, {"3", "Recommended"}};

    /**
     * level_num (the depth of the shop's category tree), first_category (categories with parent "0") and
     * second_category (first category_id -> its children); each category with category_id, category_name and,
     * where it has one, full_gift_id, full_gift_name and explanation.
     */
    static Answer categoryList(Request req) {
        JsonArray first = new JsonArray();
        JsonObject second = new JsonObject();
        for (JsonElement e : req.shop.list("categories")) {
            JsonObject c = e.getAsJsonObject();
            String parent = str(c, "parent_id");
            if (parent == null || "0".equals(parent)) {
                first.add(category(c));
            } else {
                if (!second.has(parent)) {
                    second.add(parent, new JsonArray());
                }
                second.getAsJsonArray(parent).add(category(c));
            }
        }
        int depth = 0;
        for (JsonElement e : req.shop.list("categories")) {
            depth = Math.max(depth, depth(req.shop, e.getAsJsonObject()));
        }
        JsonObject data = new JsonObject();
        data.addProperty("level_num", String.valueOf(depth));
        data.add("first_category", first);
        data.add("second_category", second);
        return Answer.ok(data);
    }

    /**
     * A page (page 1-based, step) of the goods on sale that pass every filter sent: category_id (the category and
     * those under it), search_content (name, number or model), barcode, goods_type (a tag), min_price and max_price
     * (on whole_price), brand_id, collaborator_id, topic_id, full_gift_id. sort "whole_price,asc|desc" orders by
     * price, "sale_num,desc" by quantity ordered, anything else keeps the shop's order. data: list, is_end ("T" on
     * the last page), cpage, count.
     */
    static Answer goodsList(Request req) {
        List<JsonObject> goods = matching(req);
        String sort = req.str("sort");
        if (sort != null && sort.startsWith("whole_price")) {
            Comparator<JsonObject> byPrice = Comparator.comparingDouble(CategoryActions::price);
            goods.sort(sort.endsWith("desc") ? byPrice.reversed() : byPrice);
        } else if (sort != null && sort.startsWith("sale_num")) {
            Map<String, Double> sold = sold(req.shop);
            goods.sort(Comparator.comparingDouble((JsonObject g) -> sold.getOrDefault(str(g, "goods_id"), 0d)).reversed());
        }
        JsonArray items = new JsonArray();
        for (JsonObject g : goods) {
            items.add(goodsItem(req.shop, g));
        }
        int page = Math.max(req.num("page", 1), 1);
        int step = Math.max(req.num("step", 20), 1);
        JsonObject data = new JsonObject();
        data.add("list", Shop.page(items, page, step));
        data.addProperty("is_end", page * step >= items.size() ? "T" : "F");
        data.addProperty("cpage", String.valueOf(page));
        data.addProperty("count", String.valueOf(items.size()));
        return Answer.ok(data);
    }

    /**
     * The choices that narrow the goods of a category (category_id) or a search (search_content): the tags, brands,
     * collaborators and topics those goods have, each as {id, name}.
     */
    static Answer goodsScreening(Request req) {
        Map<String, String> tags = new LinkedHashMap<>();
        Map<String, String> brands = new LinkedHashMap<>();
        Map<String, String> collaborators = new LinkedHashMap<>();
        Map<String, String> topics = new LinkedHashMap<>();
        for (JsonObject g : matching(req)) {
            for (String[] tag : TAGS) {
                if (hasTag(g, tag[0])) {
                    tags.put(tag[0], tag[1]);
                }
            }
            JsonObject brand = req.shop.find("brands", "brand_id", String.valueOf(str(g, "brand_id")));
            if (brand != null) {
                brands.put(str(brand, "brand_id"), str(brand, "brand_name"));
            }
            JsonObject collaborator = req.shop.find("collaborators", "collaborator_id", String.valueOf(str(g, "collaborator_id")));
            if (collaborator != null) {
                collaborators.put(str(collaborator, "collaborator_id"), str(collaborator, "collaborator_name"));
            }
            for (String topic : ids(g, "topic_id")) {
                JsonObject t = req.shop.find("topics", "topic_id", topic);
                if (t != null) {
                    topics.put(topic, str(t, "topic_name"));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("goods_type", choices(tags));
        data.add("brand", choices(brands));
        data.add("collaborator", choices(collaborators));
        data.add("topic", choices(topics));
        return Answer.ok(data);
    }

    /**
     * A goods as a list row (GoodsItem): its fields, the first spec's price_id and prices for a one-spec goods,
     * multi_id "0" for one spec (else the goods id), stock and available_number summed over its specs, is_out_of_stock
     * "true" with none left, inventory_control "N" when the shop's stock limits orders (manager_settings
     * inventory_set), is_double_sell "1"/"0", the quantity tiers and units_list (each unit the goods has, with its
     * rate to the base unit and the first spec's price for it).
     */
    static JsonObject goodsItem(Shop shop, JsonObject g) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"goods_id", "goods_num", "goods_name", "goods_model", "goods_picture",
                "base_units", "middle_units", "base2middle_unit_rate", "container_units", "conversion_number",
                "order_units", "min_order", "goods_type", "base_barcode", "brand_id", "category_id"}) {
            if (g.has(key)) {
                item.add(key, g.get(key));
            }
        }
        List<JsonObject> specs = specs(g);
        JsonObject first = specs.isEmpty() ? new JsonObject() : specs.get(0);
        double stock = 0;
        for (JsonObject spec : specs) {
            stock += num(spec, "stock");
        }
        item.addProperty("multi_id", specs.size() > 1 ? str(g, "goods_id") : "0");
        item.addProperty("price_id", str(first, "price_id"));
        item.addProperty("whole_price", str(first, "whole_price"));
        item.addProperty("price", str(first, "whole_price"));
        item.addProperty("selling_price", str(first, "selling_price"));
        if (first.has("number_price")) {
            item.add("number_price", first.get("number_price"));
        }
        item.addProperty("stock", fmt(stock));
        item.addProperty("available_number", fmt(stock));
        item.addProperty("is_out_of_stock", stock <= 0 ? "true" : "false");
        item.addProperty("inventory_control", stockLimitsOrders(shop) ? "N" : "Y");
        item.addProperty("inventory_control_name", "Out of stock");
        item.addProperty("is_double_sell", "T".equals(str(g, "is_double_sell")) ? "1" : "0");
        JsonArray units = new JsonArray();
        String[][] kinds = {{"base_units", null, "whole_price"}, {"middle_units", "base2middle_unit_rate", "middle_unit_whole_price"},
                {"container_units", "conversion_number", "big_unit_whole_price"}};
        for (String[] kind : kinds) {
            if (set(str(g, kind[0]))) {
                JsonObject unit = new JsonObject();
                unit.addProperty("units_type", kind[0]);
                unit.addProperty("units_name", str(g, kind[0]));
                unit.addProperty("rate_number", kind[1] == null ? "1" : str(g, kind[1]));
                unit.addProperty("whole_price", str(first, kind[2]));
                units.add(unit);
            }
        }
        item.add("units_list", units);
        return item;
    }

    /** Goods on sale with at least one spec on sale, filtered by the request, in the shop's order. */
    private static List<JsonObject> matching(Request req) {
        String category = req.str("category_id");
        String search = lower(req.str("search_content"));
        String barcode = req.str("barcode");
        String tag = req.str("goods_type");
        String min = req.str("min_price");
        String max = req.str("max_price");
        String brand = req.str("brand_id");
        String collaborator = req.str("collaborator_id");
        String topic = req.str("topic_id");
        String fullGift = req.str("full_gift_id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : req.shop.list("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (!"T".equals(str(g, "putaway")) || specs(g).isEmpty()) {
                continue;
            }
            if (set(category) && !under(req.shop, str(g, "category_id"), category)) {
                continue;
            }
            if (set(search) && !(lower(str(g, "goods_name")).contains(search) || lower(str(g, "goods_num")).contains(search)
                    || lower(str(g, "goods_model")).contains(search))) {
                continue;
            }
            if (set(barcode) && !hasBarcode(g, barcode)) {
                continue;
            }
            if (set(tag) && !hasTag(g, tag)) {
                continue;
            }
            double price = price(g);
            if (set(min) && price < Double.parseDouble(min) || set(max) && price > Double.parseDouble(max)) {
                continue;
            }
            if (set(brand) && !brand.equals(str(g, "brand_id")) || set(collaborator) && !collaborator.equals(str(g, "collaborator_id"))) {
                continue;
            }
            if (set(topic) && !ids(g, "topic_id").contains(topic) || set(fullGift) && !ids(g, "full_gift_id").contains(fullGift)) {
                continue;
            }
            out.add(g);
        }
        return out;
    }

    /** The specs on sale. */
    private static List<JsonObject> specs(JsonObject g) {
        List<JsonObject> out = new ArrayList<>();
        if (g.has("options")) {
            for (JsonElement o : g.getAsJsonArray("options")) {
                if (!"F".equals(str(o.getAsJsonObject(), "putaway"))) {
                    out.add(o.getAsJsonObject());
                }
            }
        }
        return out;
    }

    private static double price(JsonObject g) {
        List<JsonObject> specs = specs(g);
        return specs.isEmpty() ? 0 : num(specs.get(0), "whole_price");
    }

    /** Quantity ordered per goods_id over the shop's orders (each order's goods list). */
    private static Map<String, Double> sold(Shop shop) {
        Map<String, Double> sold = new HashMap<>();
        for (JsonElement o : shop.list("orders")) {
            JsonElement lines = o.getAsJsonObject().get("goods");
            if (lines != null && lines.isJsonArray()) {
                for (JsonElement l : lines.getAsJsonArray()) {
                    JsonObject line = l.getAsJsonObject();
                    sold.merge(String.valueOf(str(line, "goods_id")), num(line, "number"), Double::sum);
                }
            }
        }
        return sold;
    }

    private static boolean stockLimitsOrders(Shop shop) {
        JsonObject settings = shop.data.getAsJsonObject("manager_settings");
        JsonObject inventory = settings == null ? null : settings.getAsJsonObject("inventory_set");
        return inventory != null && "T".equals(str(inventory, "inventory_control"));
    }

    private static boolean under(Shop shop, String categoryId, String ancestor) {
        for (int guard = 0; categoryId != null && guard < 20; guard++) {
            if (categoryId.equals(ancestor)) {
                return true;
            }
            JsonObject c = shop.find("categories", "category_id", categoryId);
            categoryId = c == null ? null : str(c, "parent_id");
        }
        return false;
    }

    private static int depth(Shop shop, JsonObject c) {
        int depth = 1;
        for (int guard = 0; guard < 20; guard++) {
            String parent = str(c, "parent_id");
            c = parent == null || "0".equals(parent) ? null : shop.find("categories", "category_id", parent);
            if (c == null) {
                break;
            }
            depth++;
        }
        return depth;
    }

    private static JsonObject category(JsonObject c) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"category_id", "category_name", "full_gift_id", "full_gift_name", "explanation"}) {
            if (c.has(key)) {
                out.add(key, c.get(key));
            }
        }
        return out;
    }

    private static boolean hasTag(JsonObject g, String tag) {
        String tags = str(g, "goods_type");
        if (tags == null) {
            return false;
        }
        for (String t : tags.split(",")) {
            if (t.trim().equals(tag)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasBarcode(JsonObject g, String barcode) {
        if (barcode.equals(str(g, "base_barcode"))) {
            return true;
        }
        for (JsonObject spec : specs(g)) {
            for (String key : new String[]{"options_barcode", "options_middle_barcode", "options_big_barcode"}) {
                if (barcode.equals(str(spec, key))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A value or list of values of a goods (e.g. topic_id "3" or ["3", "4"]). */
    private static List<String> ids(JsonObject g, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = g.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsString());
            }
        } else if (e != null && e.isJsonPrimitive()) {
            out.add(e.getAsString());
        }
        return out;
    }

    private static JsonArray choices(Map<String, String> values) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, String> v : values.entrySet()) {
            JsonObject c = new JsonObject();
            c.addProperty("id", v.getKey());
            c.addProperty("name", v.getValue());
            out.add(c);
        }
        return out;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static double num(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static boolean set(String s) {
        return s != null && !s.trim().isEmpty();
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase();
    }
}
