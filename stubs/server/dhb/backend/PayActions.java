// Stands in for the shop's server, which can't be had: part of a small working backend that the app's
// HttpRequestUtils posts to (see BackendServer).
package dhb.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static dhb.backend.CartActions.d;
import static dhb.backend.CartActions.money;
import static dhb.backend.CartActions.s;

/**
 * Payments and bank cards. An order's unpaid amount is its order_total less its account_paid. Paying makes a
 * payment record ("payments"): the deposit part and a cash-on-delivery payment settle the orders at once; a
 * transfer or an online method (Alipay, quick pay, WeChat...) stays unpaid until the salesperson confirms the
 * receipt (moneyOrdersReceipts) — no payment service is reached. Cards bound for quick pay ("bank_cards") are
 * confirmed by the SMS code kept with the pending bind ("card_binds"); whitelisted payer cards are kept in
 * "card_whitelist".
 */
final class PayActions {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Methods that settle the order when chosen. */
    private static final List<String> SETTLING = Arrays.asList("Deposit", "Delivery");
    /** The method key the pay result page shows each method under. */
    private static final String[][] LABELS = {{"Deposit", "depositpay"}, {"Delivery", "delivery"},
            {"Offline", "offline"}, {"Alipay", "alipay"}, {"Quick", "quick"}, {"Zhongjin", "Zhongjin"},
            {"Zhongjin_Micro", "WECHAT"}, {"Zhongjin_Micro_Other", "WECHAT"}, {"Zhongjin_Alipay", "ALIPAY"}};

    private PayActions() {
    }

    static void register(Routes r) {
        r.on("PayCenter", "getPayMethods", Routes.CLIENT, PayActions::payMethods);
        r.on("PayCenter", "pay", Routes.CLIENT, PayActions::pay);
        r.on("PayCenter", "queryTrans", Routes.CLIENT, PayActions::queryTrans);
        r.on("DingHuo", "combinePayOrders", Routes.CLIENT, PayActions::combinePayOrders);
        r.on("DingHuo", "combinePay", Routes.CLIENT, PayActions::combinePay);
        r.on("DingHuo", "afterPayRed", Routes.CLIENT, PayActions::afterPayRed);
        r.on("DingHuo", "receiveAfterPayRed", Routes.CLIENT, PayActions::receiveRed);
        r.on("OrderManager", "ordersPayment", Routes.MANAGER, PayActions::ordersPayment);
        r.on("OrderManager", "ordersPaymentContent", Routes.MANAGER, PayActions::paymentContent);
        r.on("OrderManager", "cancelPayment", Routes.MANAGER, PayActions::cancelPayment);
        r.on("OrderManager", "moneyOrdersReceipts", Routes.MANAGER, PayActions::receipt);
        r.on("ZhongjinPayApi", "getBankList", Routes.CLIENT, PayActions::bankList);
        r.on("ZhongjinPayApi", "getCardBin", Routes.CLIENT, PayActions::cardBin);
        r.on("ZhongjinPayApi", "sendBindCardSms", Routes.CLIENT, PayActions::sendBindSms);
        r.on("ZhongjinPayApi", "verifyAndBindCard", Routes.CLIENT, PayActions::verifyAndBind);
        r.on("ZhongjinPayApi", "getServiceAgreement", Routes.CLIENT,
                req -> Answer.ok(req.shop.data.get("service_agreement")));
        r.on("ZhongjinPayApi", "createWhitelist", Routes.CLIENT, PayActions::createWhitelist);
    }

    // ---- orders and what is unpaid ----

    static double cents(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static double unpaid(JsonObject order) {
        return Math.max(cents(d(s(order, "order_total")) - d(s(order, "account_paid"))), 0);
    }

    /** The caller's orders named by a comma list of order numbers; refused when one is not the caller's. */
    private static List<JsonObject> ordersOf(Request req, String nums) {
        List<JsonObject> out = new ArrayList<>();
        for (String num : nums.split(",")) {
            JsonObject o = req.shop.find("orders", "orders_num", num.trim());
            if (o == null || (req.session.side.equals("client")
                    && !CartActions.accountOf(req).equals(s(o, "client_id")))) {
                throw new Answer.Refused("订单不存在");
            }
            out.add(o);
        }
        return out;
    }

    private static double unpaid(List<JsonObject> orders) {
        double sum = 0;
        for (JsonObject o : orders) {
            sum += unpaid(o);
        }
        return cents(sum);
    }

    static JsonObject balances(Request req) {
        if (!req.shop.data.has("deposit_balances")) {
            req.shop.data.add("deposit_balances", new JsonObject());
        }
        return req.shop.data.getAsJsonObject("deposit_balances");
    }

    static double deposit(Request req, String client) {
        return d(s(balances(req), client));
    }

    private static JsonObject boundCard(Request req) {
        for (JsonElement e : req.shop.list("bank_cards")) {
            if (CartActions.accountOf(req).equals(s(e.getAsJsonObject(), "client_id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The shop's pay methods for the orders' unpaid amount; quick pay rows name the bound card. */
    static Answer payMethods(Request req) {
        List<JsonObject> orders = ordersOf(req, req.need("orders_num"));
        JsonObject card = boundCard(req);
        JsonArray list = new JsonArray();
        for (JsonElement e : req.shop.list("pay_methods")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            String value = s(m, "paytype_value");
            if (card != null && ("Quick".equals(value) || "Zhongjin".equals(value))) {
                String no = s(card, "card_no");
                String tail = no.substring(Math.max(no.length() - 4, 0));
                m.addProperty("card", s(card, "bank_name") + " " + tail);
                m.addProperty("paytype", s(m, "paytype") + " (" + s(card, "bank_name") + " 尾号" + tail + ")");
            }
            list.add(m);
        }
        JsonObject data = new JsonObject();
        data.addProperty("orders_num", req.need("orders_num"));
        data.addProperty("account_notpaid", money(unpaid(orders)));
        data.addProperty("deposit_balance", money(deposit(req, CartActions.accountOf(req))));
        data.add("list", list);
        return Answer.ok(data);
    }

    // ---- paying ----

    static JsonObject payment(Request req, List<JsonObject> orders, String method, double amount) {
        JsonObject p = new JsonObject();
        String id = req.shop.nextId("payments", "payment_id");
        p.addProperty("payment_id", id);
        p.addProperty("pay_sn", "PS" + id);
        p.addProperty("client_id", s(orders.get(0), "client_id"));
        p.addProperty("method", method);
        p.addProperty("amount", money(amount));
        p.addProperty("status", "unpaid");
        p.addProperty("create_date", Shop.now());
        p.addProperty("update_date", Shop.now());
        JsonArray parts = new JsonArray();
        double left = amount;
        for (JsonObject o : orders) {
            double part = cents(Math.min(left, unpaid(o)));
            left = cents(left - part);
            JsonObject share = new JsonObject();
            share.addProperty("orders_num", s(o, "orders_num"));
            share.addProperty("amount", money(part));
            parts.add(share);
        }
        p.add("parts", parts);
        req.shop.list("payments").add(p);
        return p;
    }

    /** Adds (or with sign -1 takes back) a payment's parts to its orders' paid amounts. */
    private static void apply(Request req, JsonObject payment, int sign) {
        for (JsonElement e : payment.getAsJsonArray("parts")) {
            JsonObject part = e.getAsJsonObject();
            JsonObject o = req.shop.find("orders", "orders_num", s(part, "orders_num"));
            double paid = cents(d(s(o, "account_paid")) + sign * d(s(part, "amount")));
            o.addProperty("account_paid", money(paid));
            o.addProperty("pay_status", unpaid(o) <= 0 ? "已付款" : paid > 0 ? "部分付款" : "未付款");
            MessageActions.addOrderMessage(req.shop, s(o, "client_id"), "order", s(o, "orders_id"),
                    "Order " + s(o, "orders_num") + " " + s(o, "pay_status"), "Order " + s(o, "orders_num") + " has " + money(paid) + " paid.");
        }
    }

    static void settle(Request req, JsonObject payment) {
        payment.addProperty("status", "paid");
        payment.addProperty("update_date", Shop.now());
        apply(req, payment, 1);
    }

    /**
     * Pays the orders' unpaid amount: deposit_money from the deposit balance (settled at once), the rest by
     * pay_method ("Deposit" when the deposit covers all). Answers the payment to follow (pay_sn), the method
     * key of the result page, what that method paid (the cash part, or the deposit when it covers all), and for
     * Alipay the order string the SDK is given.
     */
    static Answer pay(Request req) {
        List<JsonObject> orders = ordersOf(req, req.need("orders_num"));
        String method = req.need("pay_method");
        double due = unpaid(orders);
        if (due <= 0) {
            throw new Answer.Refused("订单已付款");
        }
        String client = CartActions.accountOf(req);
        double deposit = cents(d(req.str("deposit_money")));
        if (deposit < 0 || deposit > deposit(req, client) || deposit > due) {
            throw new Answer.Refused("可支付余额不足");
        }
        double cash = cents(due - deposit);
        if ("Deposit".equals(method) ? cash > 0 : !enabled(req, method)) {
            throw new Answer.Refused("请选择支付方式");
        }
        if (("Quick".equals(method) || "Zhongjin".equals(method)) && boundCard(req) == null) {
            throw new Answer.Refused("请先绑定银行卡");
        }
        JsonObject followed = null;
        if (deposit > 0) {
            balances(req).addProperty(client, money(deposit(req, client) - deposit));
            followed = payment(req, orders, "Deposit", deposit);
            settle(req, followed);
        }
        if (cash > 0) {
            followed = payment(req, orders, method, cash);
            if (SETTLING.contains(method)) {
                settle(req, followed);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("pay_sn", s(followed, "pay_sn"));
        data.addProperty("method", label(cash > 0 ? method : "Deposit"));
        data.addProperty("paymoney", money(cash > 0 ? cash : deposit));
        data.addProperty("deposit_money", money(deposit));
        if ("Alipay".equals(method)) {
            data.addProperty("order_info", "out_trade_no=\"" + s(followed, "pay_sn") + "\"&total_fee=\""
                    + money(cash) + "\"&subject=\"" + req.need("orders_num") + "\"");
        }
        return Answer.ok(data);
    }

    private static boolean enabled(Request req, String method) {
        JsonObject m = req.shop.find("pay_methods", "paytype_value", method);
        return m != null && "T".equals(s(m, "is_manager")) && "T".equals(s(m, "is_client"));
    }

    private static String label(String method) {
        for (String[] l : LABELS) {
            if (l[0].equals(method)) {
                return l[1];
            }
        }
        return method;
    }

    /** A payment's state by pay_sn, trans_id or out_trade_no (all the same number here): paid, pay_fail or unpaid. */
    static Answer queryTrans(Request req) {
        String sn = req.str("pay_sn") != null ? req.str("pay_sn")
                : req.str("trans_id") != null ? req.str("trans_id") : req.need("out_trade_no");
        JsonObject p = req.shop.find("payments", "pay_sn", sn);
        if (p == null || !CartActions.accountOf(req).equals(s(p, "client_id"))) {
            throw new Answer.Refused("支付单不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("pay_sn", sn);
        data.addProperty("status", "cancelled".equals(s(p, "status")) ? "pay_fail" : s(p, "status"));
        return Answer.ok(data);
    }

    // ---- combined payment ----

    private static List<JsonObject> unpaidOrders(Request req) {
        String search = req.str("sc_content");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : req.shop.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (CartActions.accountOf(req).equals(s(o, "client_id")) && unpaid(o) > 0
                    && (search == null || s(o, "orders_num").contains(search))) {
                out.add(o);
            }
        }
        return out;
    }

    /** A page of the caller's unpaid orders (matching sc_content when given). */
    static Answer combinePayOrders(Request req) {
        JsonArray all = new JsonArray();
        for (JsonObject o : unpaidOrders(req)) {
            JsonObject row = new JsonObject();
            row.addProperty("orders_num", s(o, "orders_num"));
            row.addProperty("account_notpaid", money(unpaid(o)));
            row.addProperty("goods_count", String.valueOf(o.getAsJsonArray("goods").size()));
            row.addProperty("create_date", s(o, "create_date"));
            all.add(row);
        }
        int page = req.num("page", 1);
        int step = req.num("step", 20);
        JsonObject data = new JsonObject();
        data.add("list", Shop.page(all, page, step));
        data.addProperty("is_end", page * step >= all.size());
        return Answer.ok(data);
    }

    /** The orders to pay together: pay_all "1" = only orders_num, "2" = all but orders_num, "" = all. */
    static Answer combinePay(Request req) {
        String payAll = req.str("pay_all") == null ? "" : req.str("pay_all");
        List<String> listed = Arrays.asList((req.str("orders_num") == null ? "" : req.str("orders_num")).split(","));
        List<String> chosen = new ArrayList<>();
        for (JsonObject o : unpaidOrders(req)) {
            boolean named = listed.contains(s(o, "orders_num"));
            if ("1".equals(payAll) ? named : !"2".equals(payAll) || !named) {
                chosen.add(s(o, "orders_num"));
            }
        }
        if (chosen.isEmpty()) {
            throw new Answer.Refused("请选择要支付的订单");
        }
        JsonObject data = new JsonObject();
        data.addProperty("orders_num", String.join(",", chosen));
        data.addProperty("order_count", String.valueOf(chosen.size()));
        data.addProperty("price", money(unpaid(ordersOf(req, String.join(",", chosen)))));
        return Answer.ok(data);
    }

    // ---- red packets (the shop's "red_pack" setting: enable "T", nickname) ----

    private static boolean redPack(Request req) {
        JsonObject set = req.shop.data.getAsJsonObject("red_pack");
        if (set == null || !"T".equals(s(set, "enable"))) {
            return false;
        }
        for (JsonObject o : ordersOf(req, req.need("orders_num"))) {
            if (unpaid(o) > 0 || req.shop.find("red_packs", "orders_num", s(o, "orders_num")) != null) {
                return false;
            }
        }
        return true;
    }

    static Answer afterPayRed(Request req) {
        JsonObject data = new JsonObject();
        data.addProperty("is_red", redPack(req));
        return Answer.ok(data);
    }

    static Answer receiveRed(Request req) {
        if (!redPack(req)) {
            throw new Answer.Refused("红包领取失败");
        }
        JsonObject got = new JsonObject();
        got.addProperty("orders_num", req.need("orders_num"));
        got.addProperty("client_id", CartActions.accountOf(req));
        req.shop.list("red_packs").add(got);
        JsonObject data = new JsonObject();
        data.addProperty("is_follow", "T");
        data.addProperty("nickname", s(req.shop.data.getAsJsonObject("red_pack"), "nickname"));
        return Answer.ok(data);
    }

    // ---- the salesperson's pay records ----

    private static JsonObject paymentRow(Request req, JsonObject p, JsonObject part) {
        JsonObject row = new JsonObject();
        row.addProperty("payment_id", s(p, "payment_id"));
        row.addProperty("type_id", methodName(req, s(p, "method")));
        row.addProperty("type_id_code", s(p, "method"));
        row.addProperty("amount", s(part, "amount"));
        row.addProperty("status", statusName(s(p, "status")));
        row.addProperty("status_code", statusCode(s(p, "status")));
        row.addProperty("create_date", s(p, "create_date"));
        row.addProperty("update_date", s(p, "update_date"));
        return row;
    }

    /** A method's name as the shop lists it (余额支付 for the deposit): the records show it. */
    private static String methodName(Request req, String method) {
        JsonObject m = req.shop.find("pay_methods", "paytype_value", method);
        return m != null ? s(m, "paytype") : "Deposit".equals(method) ? "余额支付" : method;
    }

    /** The state code MPayRecordAdapter reads: pend_receipt (to confirm), pend_receipted (received), canceled. */
    private static String statusCode(String status) {
        return "paid".equals(status) ? "pend_receipted" : "cancelled".equals(status) ? "canceled" : "pend_receipt";
    }

    private static String statusName(String status) {
        return "paid".equals(status) ? "已确认" : "cancelled".equals(status) ? "已作废" : "待确认";
    }

    /** The parts of payments that fall on one order. */
    private static List<JsonObject[]> partsOf(Request req, String ordersNum) {
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonElement e : req.shop.list("payments")) {
            JsonObject p = e.getAsJsonObject();
            for (JsonElement part : p.getAsJsonArray("parts")) {
                if (ordersNum.equals(s(part.getAsJsonObject(), "orders_num"))) {
                    out.add(new JsonObject[]{p, part.getAsJsonObject()});
                }
            }
        }
        return out;
    }

    static Answer ordersPayment(Request req) {
        JsonObject o = ordersOf(req, req.need("orders_num")).get(0);
        JsonArray list = new JsonArray();
        double pending = 0;
        for (JsonObject[] pp : partsOf(req, s(o, "orders_num"))) {
            list.add(paymentRow(req, pp[0], pp[1]));
            if ("unpaid".equals(s(pp[0], "status"))) {
                pending += d(s(pp[1], "amount"));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("pay_status", unpaid(o) <= 0 ? "已付款" : d(s(o, "account_paid")) > 0 ? "部分付款" : "未付款");
        data.addProperty("status", "");
        data.addProperty("orders_status", s(o, "status_name"));
        data.addProperty("pend_receipt_price", money(pending));
        data.addProperty("need_payment", unpaid(o) > 0);
        data.addProperty("discount_total", s(o, "order_total"));
        data.addProperty("account_paid", money(d(s(o, "account_paid"))));
        data.addProperty("account_notpaid", money(unpaid(o)));
        data.add("list", list);
        return Answer.ok(data);
    }

    private static JsonObject paymentOf(Request req) {
        JsonObject p = req.shop.find("payments", "payment_id", req.need("payment_id"));
        if (p == null) {
            throw new Answer.Refused("支付记录不存在");
        }
        return p;
    }

    static Answer paymentContent(Request req) {
        JsonObject p = paymentOf(req);
        JsonObject data = new JsonObject();
        data.addProperty("orders_num", s(p.getAsJsonArray("parts").get(0).getAsJsonObject(), "orders_num"));
        data.addProperty("type_id", methodName(req, s(p, "method")));
        data.addProperty("amount", s(p, "amount"));
        data.addProperty("account_number", "");
        data.addProperty("account_name", "");
        data.addProperty("bank_name", "");
        data.addProperty("create_date", s(p, "create_date"));
        data.addProperty("cancel_date", s(p, "cancel_date"));
        data.addProperty("update_date", s(p, "update_date"));
        data.addProperty("cancel_reason", s(p, "cancel_reason"));
        data.add("resource", new JsonArray());
        return Answer.ok(data);
    }

    /** Cancels a payment: a settled one is taken back from its orders, and a deposit part returns to the balance. */
    static Answer cancelPayment(Request req) {
        JsonObject p = paymentOf(req);
        if ("cancelled".equals(s(p, "status"))) {
            throw new Answer.Refused("支付记录已作废");
        }
        if ("paid".equals(s(p, "status"))) {
            apply(req, p, -1);
        }
        if ("Deposit".equals(s(p, "method"))) {
            String client = s(p, "client_id");
            balances(req).addProperty(client, money(deposit(req, client) + d(s(p, "amount"))));
        }
        p.addProperty("status", "cancelled");
        p.addProperty("cancel_date", Shop.now());
        p.addProperty("cancel_reason", req.str("remark") == null ? "" : req.str("remark"));
        return Answer.ok(null);
    }

    /** Confirms that an unpaid payment (a transfer, an online payment) was received: it settles its orders. */
    static Answer receipt(Request req) {
        JsonObject p = paymentOf(req);
        if (!"unpaid".equals(s(p, "status"))) {
            throw new Answer.Refused("该支付记录不能确认收款");
        }
        settle(req, p);
        return Answer.ok(null);
    }

    // ---- bank cards ----

    static Answer bankList(Request req) {
        JsonArray list = new JsonArray();
        for (JsonElement e : req.shop.list("banks")) {
            JsonObject b = new JsonObject();
            b.addProperty("bankName", s(e.getAsJsonObject(), "bank_name"));
            b.addProperty("bankCode", s(e.getAsJsonObject(), "bank_code"));
            list.add(b);
        }
        return Answer.ok(list);
    }

    /** The bank whose card-number prefix ("bins") a card number starts with. */
    private static JsonObject bankOfCard(Request req, String cardNo) {
        for (JsonElement e : req.shop.list("banks")) {
            for (JsonElement bin : e.getAsJsonObject().getAsJsonArray("bins")) {
                if (cardNo.startsWith(bin.getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static Answer cardBin(Request req) {
        JsonObject bank = bankOfCard(req, req.need("card_no"));
        if (bank == null) {
            throw new Answer.Refused("无法识别该卡号");
        }
        JsonObject data = new JsonObject();
        data.addProperty("bank_name", s(bank, "bank_name"));
        data.addProperty("bank_code", s(bank, "bank_code"));
        return Answer.ok(data);
    }

    /** Starts binding a card: keeps it with a new six-digit code "sent" to its phone (printed on the server's output). */
    static Answer sendBindSms(Request req) {
        JsonObject bank = req.shop.find("banks", "bank_code", req.need("bank_code"));
        String cardNo = req.need("card_num");
        if (bank == null || bankOfCard(req, cardNo) != bank) {
            throw new Answer.Refused("卡号与所选银行不符");
        }
        JsonObject bind = new JsonObject();
        String id = req.shop.nextId("card_binds", "bind_seq");
        bind.addProperty("bind_seq", id);
        bind.addProperty("bind_id", "BC" + id);
        bind.addProperty("client_id", CartActions.accountOf(req));
        bind.addProperty("bank_code", s(bank, "bank_code"));
        bind.addProperty("bank_name", s(bank, "bank_name"));
        bind.addProperty("card_no", cardNo);
        bind.addProperty("card_name", req.need("card_name"));
        bind.addProperty("phone", req.need("phone"));
        bind.addProperty("id_card", req.need("id_card"));
        bind.addProperty("sms_code", String.format("%06d", RANDOM.nextInt(1000000)));
        req.shop.list("card_binds").add(bind);
        System.out.println("SMS to " + s(bind, "phone") + ": card binding code " + s(bind, "sms_code"));
        JsonObject data = new JsonObject();
        data.addProperty("bindID", s(bind, "bind_id"));
        return Answer.ok(data);
    }

    /** Binds the card of a pending bind when the SMS code is its code. */
    static Answer verifyAndBind(Request req) {
        JsonObject bind = req.shop.find("card_binds", "bind_id", req.need("bind_id"));
        if (bind == null || !CartActions.accountOf(req).equals(s(bind, "client_id"))) {
            throw new Answer.Refused("请先获取验证码");
        }
        if (!s(bind, "sms_code").equals(req.need("verify_sms_code"))) {
            throw new Answer.Refused("验证码错误");
        }
        req.shop.list("card_binds").remove(bind);
        JsonObject card = new JsonObject();
        for (String key : new String[]{"client_id", "bank_code", "bank_name", "card_no", "card_name", "phone"}) {
            card.addProperty(key, s(bind, key));
        }
        card.addProperty("create_date", Shop.now());
        req.shop.list("bank_cards").add(card);
        return Answer.ok(null);
    }

    /** Puts a payer card on the whitelist; the answer's message is empty on success (the screen shows a non-empty one). */
    static Answer createWhitelist(Request req) {
        String cardNo = req.need("card_no");
        for (JsonElement e : req.shop.list("card_whitelist")) {
            if (cardNo.equals(s(e.getAsJsonObject(), "card_no"))) {
                return Answer.error(Answer.REFUSED, "该卡已登记");
            }
        }
        JsonObject bank = req.shop.find("banks", "bank_code", req.need("bank_code"));
        if (bank == null) {
            return Answer.error(Answer.REFUSED, "银行不存在");
        }
        JsonObject card = new JsonObject();
        card.addProperty("client_id", CartActions.accountOf(req));
        card.addProperty("bank_name", s(bank, "bank_name"));
        card.addProperty("card_owner", req.need("card_owner"));
        card.addProperty("card_no", cardNo);
        req.shop.list("card_whitelist").add(card);
        return Answer.ok(null, "");
    }
}
