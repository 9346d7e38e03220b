// Stands in for the shop's server, which can't be had: part of a small working backend that the app's
// HttpRequestUtils posts to (see BackendServer). Sign-in here is a plain stand-in service: a seed account and its
// password get a session key and the account's side.
package dhb.backend;

import com.google.gson.JsonObject;

/** Sign-in (c=Login a=login) and sign-out (c=DingHuo a=outLogin, as HomeModel.logout sends it). */
final class SessionActions {
    private SessionActions() {
    }

    static void register(Routes r) {
        r.on("Login", "login", Routes.OPEN, SessionActions::login);
        r.on("DingHuo", "outLogin", Routes.ANY, SessionActions::outLogin);
    }

    /**
     * val: login_name, password. Answers the session key ({@code skey}), the side ("client" or "manager") and the
     * account's seed record without its password (login_name, accounts_id, clients_id or staff_id, name...), with
     * the company's company_id and company_name and is_guest "F".
     */
    static Answer login(Request req) {
        String name = req.str("login_name");
        String password = req.str("password");
        if (name == null || name.trim().isEmpty() || password == null || password.isEmpty()) {
            throw new Answer.Refused("Enter your account and password");
        }
        JsonObject account = req.shop.find("accounts", "login_name", name.trim());
        if (account == null || !password.equals(account.get("password").getAsString())) {
            throw new Answer.Refused("Wrong account or password");
        }
        Shop.Session session = req.shop.open(account);
        account.addProperty("last_login_date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        JsonObject data = account.deepCopy();
        data.remove("password");
        JsonObject company = req.shop.data.getAsJsonObject("company");
        data.add("company_id", company.get("company_id"));
        data.add("company_name", company.get("company_name"));
        data.addProperty("is_guest", "F");
        data.addProperty("skey", session.skey);
        return Answer.ok(data, "Signed in");
    }

    /** Ends the caller's session; the key is refused (code "119") from then on. */
    static Answer outLogin(Request req) {
        req.shop.close(req.session);
        return Answer.ok(new JsonObject(), "Signed out");
    }
}
