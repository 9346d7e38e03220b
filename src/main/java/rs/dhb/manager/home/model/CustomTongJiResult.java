/*
 * Holds one customer's statistics as the parser fills them: the latest login and order dates, the
 * balance and the discount total, all kept as strings, so each value shows as it was sent.
 */
package rs.dhb.manager.home.model;

/** One customer's statistics (ClientManager/getClientContentStatistics), shown as they arrive. */
public class CustomTongJiResult {
    private TongJiData data;

    public TongJiData getData() {
        return data;
    }

    public static class TongJiData {
        private String last_login_date;
        private String last_order_date;
        private String balance;
        private String discount_total;

        public String getLast_login_date() {
            return last_login_date;
        }

        public String getLast_order_date() {
            return last_order_date;
        }

        public String getBalance() {
            return balance;
        }

        public String getDiscount_total() {
            return discount_total;
        }
    }
}
