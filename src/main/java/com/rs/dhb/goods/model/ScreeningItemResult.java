package com.rs.dhb.goods.model;

import java.util.List;

/** The filter choices of a goods list (DingHuo goodsScreening), shown by ScreeningDialog. */
public class ScreeningItemResult {
    private ScreeningData data;

    public ScreeningData getData() {
        return data;
    }

    public static class ScreeningData {
        /** Goods tags ("1" new, "2" hot, "3" recommended): filter key "id". */
        public List<Choice> goods_type;
        /** Filter key "brand". */
        public List<Choice> brand;
        /** Filter key "collaborator_id". */
        public List<Choice> collaborator;
        /** Filter key "topic_id". */
        public List<Choice> topic;
    }

    /**
     * id is what goes into the filter map under its list's key; name is what the dialog shows.
     */
    public static class Choice {
        public String id;
        public String name;
    }
}
