package com.rs.dhb.message.model;

import java.util.List;

/**
 * The message centre's answer (DingHuo/msgShowList): one item per message category, with its
 * title, its kind (title_value: order, system, message, activity, im, or a custom category's id)
 * and its unread count.
 */
public class MessageListResult {
    private MessageListData data;

    public MessageListData getData() {
        return data;
    }

    public static class MessageListData {
        /**
         * This is null when the answer has no msgArray; no empty list is put in its place.
         */
        private List<MessageListItem> msgArray;

        public List<MessageListItem> getMsgArray() {
            return msgArray;
        }
    }

    public static class MessageListItem {
        private String title;
        private String title_value;
        /**
         * The unread count is text, not a number. setCount replaces it as text, and any arithmetic
         * on it needs parsing first.
         */
        private String count;
        /** The row's icon, chosen by the message centre from title_value. */
        private int iconId;

        public String getTitle() {
            return title;
        }

        public String getTitle_value() {
            return title_value;
        }

        public String getCount() {
            return count;
        }

        /**
         * This updates only this in-memory item; nothing is sent back to the server from here.
         */
        public void setCount(String count) {
            this.count = count;
        }

        public int getIconId() {
            return iconId;
        }

        public void setIconId(int iconId) {
            this.iconId = iconId;
        }
    }
}
