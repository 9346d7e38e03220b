// Stands in for the shop's server, which can't be had: part of a small working backend that the app's
// HttpRequestUtils posts to (see BackendServer).
package dhb.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The customer's searches: goods by keyword or code with sort, filters and paging (DingHuo searchGoods, on
 * {@link CategoryActions#goodsList}), the record of each search that the hot searches are drawn from (DingHuo
 * searchRecord), a barcode lookup for the scan screen (DingHuo barcodeQuickSearch) and the goods the customer
 * ordered before (DingHuo quickBuyList). Adding from any of these lists is cart/add ({@link CartActions#add}).
 */
final class SearchActions {
    private SearchActions() {
    }

    /** Related goods listed under a single hit, at most. */
    static final int RELATED = 10;
    /** Hot searches, at most. */
    static final int HOT = 10;

    static void register(Routes r) {
        r.on("DingHuo", "searchGoods", Routes.CLIENT, SearchActions::searchGoods);
        r.on("DingHuo", "searchRecord", Routes.CLIENT, SearchActions::searchRecord);
        r.on("DingHuo", "barcodeQuickSearch", Routes.CLIENT, SearchActions::barcodeQuickSearch);
        r.on("DingHuo", "quickBuyList", Routes.CLIENT, SearchActions::quickBuyList);
    }

    /**
     * A page of goods as goodsList gives it for search_content (a keyword that names no goods is tried as a
     * barcode), code (a scanned barcode), the filters and sort; or, with goods_id (the goods of cart items just
     * confirmed), that one goods. Beside list, is_end, cpage and count: relation_list (goods of the same category
     * under a single hit on the first page) and hot_search (the most searched keywords that found goods).
     */
    static Answer searchGoods(Request req) {
        JsonObject data;
        String goodsId = req.str("goods_id");
        if (goodsId != null) {
            JsonObject g = req.shop.find("goods", "goods_id", goodsId);
            if (g == null) {
                throw new Answer.Refused("No such goods");
            }
            data = new JsonObject();
            JsonArray list = new JsonArray();
            list.add(CategoryActions.goodsItem(req.shop, g));
            data.add("list", list);
            data.addProperty("is_end", "T");
            data.addProperty("cpage", "1");
            data.addProperty("count", "1");
        } else {
            JsonObject val = req.val.deepCopy();
            if (req.str("code") != null) {
                val.addProperty("barcode", req.str("code"));
            }
            val.addProperty("step", String.valueOf(req.num("step", 30)));
            data = list(req, val);
            if (count(data) == 0 && req.str("search_content") != null && req.str("code") == null) {
                val.remove("search_content");
                val.addProperty("barcode", req.str("search_content"));
                data = list(req, val);
            }
        }
        JsonArray related = new JsonArray();
        JsonArray list = data.getAsJsonArray("list");
        if (list.size() == 1 && "1".equals(data.get("cpage").getAsString())) {
            JsonObject hit = list.get(0).getAsJsonObject();
            JsonObject val = new JsonObject();
            val.addProperty("category_id", CategoryActions.str(hit, "category_id"));
            val.addProperty("step", String.valueOf(RELATED + 1));
            for (JsonElement e : list(req, val).getAsJsonArray("list")) {
                String id = CategoryActions.str(e.getAsJsonObject(), "goods_id");
                if (!id.equals(CategoryActions.str(hit, "goods_id")) && related.size() < RELATED) {
                    related.add(e);
                }
            }
        }
        data.add("relation_list", related);
        data.add("hot_search", hotSearches(req.shop));
        return Answer.ok(data);
    }

    /** Remembers a search (search_content, count: the goods it found) of this customer. */
    static Answer searchRecord(Request req) {
        JsonObject record = new JsonObject();
        record.addProperty("search_content", req.need("search_content").trim());
        record.addProperty("count", String.valueOf(req.num("count", 0)));
        record.addProperty("client_id", CartActions.accountOf(req));
        record.addProperty("time", Shop.now());
        req.shop.list("search_records").add(record);
        return Answer.ok(new JsonObject());
    }

    /**
     * The goods on sale that carry barcode (goods, spec, middle or big unit code): count, list (as list rows) and,
     * for a single goods with several specs, multi (its specs as goodsMultiOptions gives them).
     */
    static Answer barcodeQuickSearch(Request req) {
        JsonObject val = new JsonObject();
        val.addProperty("barcode", req.need("barcode"));
        val.addProperty("step", "100");
        JsonObject found = list(req, val);
        JsonObject data = new JsonObject();
        data.add("count", found.get("count"));
        data.add("list", found.get("list"));
        JsonArray list = found.getAsJsonArray("list");
        if (list.size() == 1 && !"0".equals(CategoryActions.str(list.get(0).getAsJsonObject(), "multi_id"))) {
            JsonObject ask = new JsonObject();
            ask.addProperty("goods_id", CategoryActions.str(list.get(0).getAsJsonObject(), "goods_id"));
            data.add("multi", (JsonObject) HomeActions.multiOptions(new Request(req.shop, req.c, req.a, ask, req.fields, req.session)).data);
        }
        return Answer.ok(data);
    }

    /**
     * The goods on sale this customer ordered before (every goods of its orders, once), as list rows with
     * buy_group: sort "time" lists them by the date of the last order that had them, newest first, grouped by that
     * date; any other sort groups them by brand (brand name order). Paged by page and step (20).
     */
    static Answer quickBuyList(Request req) {
        String client = CartActions.accountOf(req);
        Map<String, String> lastOrdered = new HashMap<>();
        for (JsonElement e : req.shop.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            JsonElement lines = o.get("goods");
            if (!client.equals(CategoryActions.str(o, "client_id")) || lines == null || !lines.isJsonArray()) {
                continue;
            }
            String date = String.valueOf(CategoryActions.str(o, "create_date"));
            for (JsonElement l : lines.getAsJsonArray()) {
                String id = CategoryActions.str(l.getAsJsonObject(), "goods_id");
                if (id != null && date.compareTo(lastOrdered.getOrDefault(id, "")) > 0) {
                    lastOrdered.put(id, date);
                }
            }
        }
        boolean byTime = "time".equals(req.str("sort"));
        TreeMap<String, List<JsonObject>> groups = new TreeMap<>();
        for (JsonElement e : req.shop.list("goods")) {
            JsonObject g = e.getAsJsonObject();
            String id = CategoryActions.str(g, "goods_id");
            if (!lastOrdered.containsKey(id) || !"T".equals(CategoryActions.str(g, "putaway"))) {
                continue;
            }
            String group;
            if (byTime) {
                group = lastOrdered.get(id).length() >= 10 ? lastOrdered.get(id).substring(0, 10) : lastOrdered.get(id);
            } else {
                JsonObject brand = req.shop.find("brands", "brand_id", String.valueOf(CategoryActions.str(g, "brand_id")));
                group = brand == null ? "" : String.valueOf(CategoryActions.str(brand, "brand_name"));
            }
            groups.computeIfAbsent(group, k -> new ArrayList<>()).add(g);
        }
        JsonArray items = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> group : (byTime ? groups.descendingMap() : groups).entrySet()) {
            for (JsonObject g : group.getValue()) {
                JsonObject item = CategoryActions.goodsItem(req.shop, g);
                item.addProperty("buy_group", group.getKey());
                items.add(item);
            }
        }
        int page = Math.max(req.num("page", 1), 1);
        int step = Math.max(req.num("step", 20), 1);
        JsonObject data = new JsonObject();
        data.add("list", Shop.page(items, page, step));
        data.addProperty("is_end", page * step >= items.size() ? "T" : "F");
        data.addProperty("count", String.valueOf(items.size()));
        return Answer.ok(data);
    }

    /** goodsList's answer for these values. */
    private static JsonObject list(Request req, JsonObject val) {
        return (JsonObject) CategoryActions.goodsList(new Request(req.shop, req.c, req.a, val, req.fields, req.session)).data;
    }

    private static int count(JsonObject data) {
        return Integer.parseInt(data.get("count").getAsString());
    }

    /** The keywords searched most often (of those that found goods), most often first. */
    private static JsonArray hotSearches(Shop shop) {
        Map<String, Integer> times = new LinkedHashMap<>();
        for (JsonElement e : shop.list("search_records")) {
            JsonObject r = e.getAsJsonObject();
            String count = CategoryActions.str(r, "count");
            if (count != null && !"0".equals(count)) {
                times.merge(CategoryActions.str(r, "search_content"), 1, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(times.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray out = new JsonArray();
        for (int i = 0; i < sorted.size() && i < HOT; i++) {
            out.add(sorted.get(i).getKey());
        }
        return out;
    }
}
