// Stands in for the shop's server, which can't be had: part of a small working backend that the app's
// HttpRequestUtils posts to (see BackendServer).
package dhb.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The salesperson's offline base data (c=SynManager): goods, their price lines, categories, customers and
 * addresses, each changed since the caller's last_time ("yyyy-MM-dd HH:mm:ss"; empty = all), in pages of
 * {@code step} after {@code last_id} (or by {@code page} on the first request), with the ids deleted since
 * last_time in {@code delete_str} and the answer's time in seconds as {@code action_time} beside data.
 */
public final class SyncActions {
    private SyncActions() {
    }

    static void register(Routes r) {
        r.on("SynManager", "synNewData", Routes.MANAGER, SyncActions::synNewData);
        r.on("SynManager", "synBaseGoods", Routes.MANAGER, req -> page(req, goods(req.shop), "goods_id", "goods"));
        r.on("SynManager", "synBaseGoodsPrice", Routes.MANAGER, req -> page(req, prices(req.shop), "price_id", "prices"));
        r.on("SynManager", "synBaseClient", Routes.MANAGER, req -> page(req, clients(req.shop), "base_client_id", "clients"));
        r.on("SynManager", "synCommonAddress", Routes.MANAGER, req -> page(req, records(req.shop, "addresses"), "address_id", "addresses"));
        r.on("SynManager", "synBaseCategory", Routes.MANAGER, SyncActions::synBaseCategory);
    }

    /** For a test: the next {@code times} requests of sync action {@code a} fail with a fault answer. */
    public static void failNext(Shop shop, String a, int times) {
        failures(shop).addProperty(a, times);
    }

    /** data.is_need: whether anything was changed or deleted since last_time (always true without one). */
    static Answer synNewData(Request req) {
        String since = req.str("last_time");
        boolean need = false;
        List<JsonObject> all = records(req.shop, "categories");
        all.addAll(records(req.shop, "addresses"));
        all.addAll(records(req.shop, "deleted"));
        all.addAll(goods(req.shop));
        all.addAll(prices(req.shop));
        all.addAll(clients(req.shop));
        for (JsonObject o : all) {
            need |= changed(o.has("time") ? o.get("time") : o.get("update_time"), since);
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_need", need);
        return Answer.ok(data);
    }

    /** Every category at once: data.list. */
    static Answer synBaseCategory(Request req) {
        failIfAsked(req);
        JsonObject data = new JsonObject();
        data.add("list", req.shop.list("categories"));
        return Answer.ok(data);
    }

    /**
     * One page of {@code records} (those changed since last_time, in id order): data.count (all of them),
     * data.list (up to step after last_id), data.is_end ("T" when none follow), data.delete_str.
     */
    private static Answer page(Request req, List<JsonObject> records, String idKey, String list) {
        failIfAsked(req);
        String since = req.str("last_time");
        List<JsonObject> changed = new ArrayList<>();
        for (JsonObject o : records) {
            if (changed(o.get("update_time"), since)) {
                changed.add(o);
            }
        }
        changed.sort((x, y) -> Long.compare(id(x.get(idKey).getAsString()), id(y.get(idKey).getAsString())));
        int step = Math.max(req.num("step", 10), 1);
        String lastId = req.str("last_id");
        int from = 0;
        if (lastId == null || lastId.isEmpty()) {
            from = Math.min((Math.max(req.num("page", 1), 1) - 1) * step, changed.size());
        } else {
            while (from < changed.size() && id(changed.get(from).get(idKey).getAsString()) <= id(lastId)) {
                from++;
            }
        }
        int to = Math.min(from + step, changed.size());
        JsonArray page = new JsonArray();
        for (JsonObject o : changed.subList(from, to)) {
            page.add(o);
        }
        StringBuilder deleted = new StringBuilder();
        for (JsonElement e : req.shop.list("deleted")) {
            JsonObject d = e.getAsJsonObject();
            if (list.equals(d.get("list").getAsString()) && changed(d.get("time"), since)) {
                deleted.append(deleted.length() > 0 ? "," : "").append(d.get("id").getAsString());
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", String.valueOf(changed.size()));
        data.add("list", page);
        data.addProperty("is_end", to >= changed.size() ? "T" : "F");
        data.addProperty("delete_str", deleted.toString());
        return Answer.ok(data).with("action_time", String.valueOf(System.currentTimeMillis() / 1000));
    }

    /** The goods without their options, with the first option's prices as the goods' own. */
    private static List<JsonObject> goods(Shop shop) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : shop.list("goods")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            JsonArray options = g.has("options") ? (JsonArray) g.remove("options") : new JsonArray();
            if (options.size() > 0) {
                JsonObject first = options.get(0).getAsJsonObject();
                for (String key : new String[]{"whole_price", "selling_price", "middle_unit_whole_price", "big_unit_whole_price"}) {
                    if (!g.has(key) && first.has(key)) {
                        g.add(key, first.get(key));
                    }
                }
            }
            out.add(g);
        }
        return out;
    }

    /**
     * Every goods option as a price line with its goods_id; an option without update_time has its goods'. Its level
     * prices (type_price, as the goods edit lists them) are left out: the sync's type_price is another shape.
     */
    private static List<JsonObject> prices(Shop shop) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : shop.list("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (!g.has("options")) {
                continue;
            }
            for (JsonElement p : g.getAsJsonArray("options")) {
                JsonObject price = p.getAsJsonObject().deepCopy();
                price.remove("type_price");
                price.add("goods_id", g.get("goods_id"));
                if (!price.has("update_time") && g.has("update_time")) {
                    price.add("update_time", g.get("update_time"));
                }
                out.add(price);
            }
        }
        return out;
    }

    /** The customers, each with base_client_id (its client_id unless it has its own). */
    private static List<JsonObject> clients(Shop shop) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : shop.list("clients")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            if (!c.has("base_client_id")) {
                c.add("base_client_id", c.get("client_id"));
            }
            out.add(c);
        }
        return out;
    }

    private static List<JsonObject> records(Shop shop, String list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : shop.list(list)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** Whether a time is at or after since; everything counts when since is empty, nothing without a time. */
    private static boolean changed(JsonElement time, String since) {
        if (since == null || since.trim().isEmpty()) {
            return true;
        }
        return time != null && !time.isJsonNull() && time.getAsString().compareTo(since.trim()) >= 0;
    }

    private static long id(String id) {
        try {
            return Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject failures(Shop shop) {
        if (!shop.data.has("sync_failures")) {
            shop.data.add("sync_failures", new JsonObject());
        }
        return shop.data.getAsJsonObject("sync_failures");
    }

    private static void failIfAsked(Request req) {
        JsonObject failures = failures(req.shop);
        if (failures.has(req.a) && failures.get(req.a).getAsInt() > 0) {
            failures.addProperty(req.a, failures.get(req.a).getAsInt() - 1);
            throw new Answer.Refused(Answer.FAULT, "Backend stand-in fault for " + req.a + " (asked by a test)");
        }
    }
}
