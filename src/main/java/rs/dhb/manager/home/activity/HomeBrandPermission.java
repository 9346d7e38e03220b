package rs.dhb.manager.home.activity;

/**
 * The salesperson's brand permission that limits the offline goods queries (CartHelper). Nothing in the
 * program hands out a brand limit, so every brand is allowed.
 */
public class HomeBrandPermission {

    public static boolean hasAllBrands() {
        return true;
    }

    /** The allowed brand ids as an SQL list; asked only when hasAllBrands() is false. */
    public static String getBrandIds() {
        return "";
    }
}
