package com.rs.dhb.message.model;

import java.util.List;

/**
 * One page of order and return messages (DingHuo/msgOrdersList). content_type is "order" or
 * "returns"; content_id is the order's or the return's id.
 */
public class MessageOrderResult {
    private MessageOrderData data;

    public MessageOrderData getData() {
        return data;
    }

    public static class MessageOrderData {
        private List<MessageOrders> msgOrders;

        public List<MessageOrders> getMsgOrders() {
            return msgOrders;
        }
    }

    public static class MessageOrders {
        /**
         * The value is either "order" or "returns", and it tells how to read content_id: that
         * field holds an order id or a return id depending on this value.
         */
        private String content_type;
        private String content_id;
        private String title;
        private String content;
        /**
         * The date is kept as the server's text and is not parsed here.
         */
        private String create_date;

        public String getContent_type() {
            return content_type;
        }

        public String getContent_id() {
            return content_id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_date() {
            return create_date;
        }
    }
}
