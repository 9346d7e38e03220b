// Stands in for the shop's server, which can't be had: part of a small working backend that the app's
// HttpRequestUtils posts to (see BackendServer).
package dhb.backend;

import java.util.HashMap;
import java.util.Map;

/**
 * The actions the server knows, keyed by (c, a) exactly as the app posts them, each with who may call it.
 * Each area registers its actions in its own file, from a static {@code register(Routes)} called in {@link #all()}.
 */
public final class Routes {
    /** No session needed (sign-in). */
    public static final String OPEN = "open";
    /** Any signed-in side. */
    public static final String ANY = "any";
    /** A signed-in customer (session side "client"). */
    public static final String CLIENT = "client";
    /** A signed-in salesperson (session side "manager"). */
    public static final String MANAGER = "manager";

    private final Map<String, Route> routes = new HashMap<>();

    /** Every area's actions. */
    static Routes all() {
        Routes r = new Routes();
        SessionActions.register(r);
        ManagerActions.register(r);
        CartActions.register(r);
        CategoryActions.register(r);
        SyncActions.register(r);
        ManagerCustomerActions.register(r);
        MessageActions.register(r);
        HomeActions.register(r);
        GoodsDetailActions.register(r);
        CheckoutActions.register(r);
        SearchActions.register(r);
        ValetActions.register(r);
        PromotionActions.register(r);
        PayActions.register(r);
        ManagerOrderActions.register(r);
        ClientOrderActions.register(r);
        return r;
    }

    /** Registers an action for controller {@code c}, action {@code a}, callable by {@code who} (OPEN, ANY, CLIENT, MANAGER). */
    public void on(String c, String a, String who, Action action) {
        routes.put(c + "/" + a, new Route(who, action));
    }

    Route get(String c, String a) {
        return routes.get(c + "/" + a);
    }

    static final class Route {
        final String who;
        final Action action;

        Route(String who, Action action) {
            this.who = who;
            this.action = action;
        }
    }
}
