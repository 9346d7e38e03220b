package rs.dhb.manager.home.model;

import java.util.List;

import data.dhb.db.BaseGoods;

/**
 * One page of the goods sync (SynManager/synBaseGoods): the goods changed since last_time, the ids
 * deleted since then, the total count, whether this is the last page, and the server's time of the
 * answer in seconds (action_time, next to data).
 */
public class SynDataResult {
    /**
     * Null when the answer has no data object, so check it before reading count, list or is_end.
     */
    private SynData data;
    /**
     * Kept as the text it arrives in; parse it before comparing or storing it as a time.
     */
    private String action_time;

    public SynData getData() {
        return data;
    }

    public String getAction_time() {
        return action_time;
    }

    public static class SynData {
        /**
         * A String, not a number; parse it before using it as a total.
         */
        private String count;
        /** Comma separated goods ids deleted since last_time. */
        private String delete_str;
        /**
         * The getter hands back the field as it is; check for null before iterating.
         */
        private List<BaseGoods> list;
        /** "T" on the last page. */
        private String is_end;

        public String getCount() {
            return count;
        }

        public String getDelete_str() {
            return delete_str;
        }

        public List<BaseGoods> getList() {
            return list;
        }

        public String getIs_end() {
            return is_end;
        }
    }
}
