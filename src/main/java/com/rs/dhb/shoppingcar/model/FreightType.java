package com.rs.dhb.shoppingcar.model;

/** How a freight rule waives freight, as the server names it in free_type: by order money, quantity or weight. */
public enum FreightType {
    PRICE("price"), COUNT("count"), WEIGHT("weight");

    private final String desc;

    FreightType(String desc) {
        this.desc = desc;
    }

    /**
     * Match free_type against this lower-case text with equals; name() gives "PRICE" and would not
     * match.
     */
    public String getDesc() {
        return desc;
    }
}
