package rs.dhb.manager.placeod.model;

/** The salesperson's cart answer; here only the spec entry type NOptionsResult.GoodsOrder holds (option_data). */
public class MCartResult {

    /**
     * Holds no fields or methods.
     */
    public static class MCartoption {
    }
}
