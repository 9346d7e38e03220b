package rs.dhb.manager.placeod.model;

import java.util.List;

import data.dhb.db.CommonAddress;

/**
 * One page of the address sync (SynManager/synCommonAddress): the records changed since last_time, the total count,
 * whether this is the last page, and the server's time of the answer in seconds (action_time, next to
 * data).
 */
public class BaseAddressResult {
    /**
     * data may be null when the answer carries none, so check it before reading the page. count
     * and action_time are strings to parse before use. Unlike the customer and price pages, this
     * page lists no deleted ids.
     */
    private PageData data;
    private String action_time;

    public PageData getData() {
        return data;
    }

    public String getAction_time() {
        return action_time;
    }

    public static class PageData {
        private String count;
        private List<CommonAddress> list;
        /** "T" on the last page. */
        private String is_end;

        public String getCount() {
            return count;
        }

        public List<CommonAddress> getList() {
            return list;
        }

        public String getIs_end() {
            return is_end;
        }
    }
}
