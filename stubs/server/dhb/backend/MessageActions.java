// Stands in for the shop's server, which can't be had: part of a small working backend that the app's
// HttpRequestUtils posts to (see BackendServer).
package dhb.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The message centre (c=DingHuo a=msgShowList), order messages (c=DingHuo a=msgOrdersList) and the customer's
 * IM account (c=Index a=getIMaccount). Messages are the seed's "messages": each for one customer (clients_id),
 * of a kind (title_value: order, system, message, activity or a custom category's id), unread until seen
 * (is_read "F"). An order message also has content_type ("order" or "returns") and content_id.
 */
final class MessageActions {
    private MessageActions() {
    }

    static void register(Routes r) {
        r.on("DingHuo", "msgShowList", Routes.CLIENT, MessageActions::msgShowList);
        r.on("DingHuo", "msgOrdersList", Routes.CLIENT, MessageActions::msgOrdersList);
        r.on("Index", "getIMaccount", Routes.CLIENT, MessageActions::getIMaccount);
    }

    /** The seed's "message_categories" in order, each with the caller's unread count (IM counts on the phone: 0). */
    static Answer msgShowList(Request req) {
        String client = clientOf(req);
        JsonArray items = new JsonArray();
        for (JsonElement e : req.shop.list("message_categories")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            String kind = item.get("title_value").getAsString();
            int unread = 0;
            for (JsonElement m : req.shop.list("messages")) {
                JsonObject msg = m.getAsJsonObject();
                if (mine(msg, client) && kind.equals(msg.get("title_value").getAsString())
                        && "F".equals(msg.get("is_read").getAsString())) {
                    unread++;
                }
            }
            item.addProperty("count", String.valueOf(unread));
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("msgArray", items);
        return Answer.ok(data);
    }

    /** val: page (1-based), step. The caller's order messages, newest first; those answered are read from then on. */
    static Answer msgOrdersList(Request req) {
        String client = clientOf(req);
        JsonArray all = new JsonArray();
        JsonArray messages = req.shop.list("messages");
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject msg = messages.get(i).getAsJsonObject();
            if (mine(msg, client) && "order".equals(msg.get("title_value").getAsString())) {
                all.add(msg);
            }
        }
        JsonArray page = Shop.page(all, req.num("page", 1), req.num("step", 10));
        for (JsonElement e : page) {
            e.getAsJsonObject().addProperty("is_read", "T");
        }
        JsonObject data = new JsonObject();
        data.add("msgOrders", page);
        return Answer.ok(data);
    }

    /** The caller's IM account from the seed's "im_accounts" (by accounts_id), with the service account serving it. */
    static Answer getIMaccount(Request req) {
        JsonObject im = req.shop.find("im_accounts", "accounts_id", req.session.account.get("accounts_id").getAsString());
        if (im == null) {
            throw new Answer.Refused("Online service is not open for this account");
        }
        JsonObject data = new JsonObject();
        data.add("im_account", im.get("im_account"));
        data.add("im_password", im.get("im_password"));
        data.add("im_staff_account", im.get("im_staff_account"));
        return Answer.ok(data);
    }

    /**
     * Leaves an unread order message for a customer: call it when an order (contentType "order") or a return
     * ("returns") of theirs is submitted or changes. Returns the message.
     */
    static JsonObject addOrderMessage(Shop shop, String clientsId, String contentType, String contentId,
                                      String title, String content) {
        JsonObject msg = new JsonObject();
        msg.addProperty("message_id", shop.nextId("messages", "message_id"));
        msg.addProperty("clients_id", clientsId);
        msg.addProperty("title_value", "order");
        msg.addProperty("content_type", contentType);
        msg.addProperty("content_id", contentId);
        msg.addProperty("title", title);
        msg.addProperty("content", content);
        msg.addProperty("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        msg.addProperty("is_read", "F");
        shop.list("messages").add(msg);
        return msg;
    }

    private static String clientOf(Request req) {
        return req.session.account.get("clients_id").getAsString();
    }

    private static boolean mine(JsonObject msg, String client) {
        return client.equals(msg.get("clients_id").getAsString());
    }
}
