package com.rs.dhb.goods.model;

/** An EventBus event telling the cart's information changed, with an optional value. */
public class EventInfo {
    /**
     * May be null; its type is up to the poster.
     */
    public final Object data;

    public EventInfo(Object data) {
        this.data = data;
    }
}
