package rs.dhb.manager.placeod.model;

import java.util.List;

import data.dhb.db.BaseClient;

/**
 * One page of the customer sync (SynManager/synBaseClient): the records changed since last_time, the total count,
 * whether this is the last page, and the server's time of the answer in seconds (action_time, next to
 * data).
 */
public class BaseClientResult {
    /**
     * data may be null when the answer carries none, so check it before reading the page. count
     * and action_time are strings to parse before use.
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
        /** Comma separated base_client_ids deleted since last_time. */
        private String delete_str;
        /**
         * Changes and deletions come separately, so a page may carry deleted ids with an empty
         * list, or the reverse.
         */
        private List<BaseClient> list;
        /** "T" on the last page. */
        private String is_end;

        public String getCount() {
            return count;
        }

        public String getDelete_str() {
            return delete_str;
        }

        public List<BaseClient> getList() {
            return list;
        }

        public String getIs_end() {
            return is_end;
        }
    }
}
