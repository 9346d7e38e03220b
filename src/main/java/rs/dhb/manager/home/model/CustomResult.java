package rs.dhb.manager.home.model;

import java.util.List;

/**
 * The salesperson's customers (ClientManager/getClientList): one page of them and how many match in all; also the
 * answer of ClientManager/getClientContent, one customer's detail.
 */
public class CustomResult {
    private CustomData data;

    public CustomData getData() {
        return data;
    }

    public static class CustomData {
        /**
         * May be absent in an answer.
         */
        private List<Custom> list;
        /** How many customers match the search, over all pages. */
        private String count;

        public List<Custom> getList() {
            return list;
        }

        public String getCount() {
            return count;
        }
    }

    /** One customer. status is the text shown for its state; status_code is "A", "T", "F" or "C". */
    public static class Custom {
        private String base_client_id;
        private String client_id;
        private String client_name;
        private String contact;
        private String phone;
        private String mobile;
        private String address;
        /**
         * Text for display only. Decisions should read status_code.
         */
        private String status;
        private String status_code;

        public String getBase_client_id() {
            return base_client_id;
        }

        public String getClient_id() {
            return client_id;
        }

        public String getClient_name() {
            return client_name;
        }

        public String getContact() {
            return contact;
        }

        public String getPhone() {
            return phone;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Only the display text can be replaced locally. status_code stays as loaded.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus_code() {
            return status_code;
        }
    }

    /** ClientManager/getClientContent: data is the one customer. */
    public static class CustomDetail {
        /**
         * A single Custom, not a CustomData list.
         */
        private Custom data;

        public Custom getData() {
            return data;
        }
    }
}
