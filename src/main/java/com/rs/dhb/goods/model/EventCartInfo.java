package com.rs.dhb.goods.model;

/** Posted on the event bus when the cart's base info (count, totals) has been refreshed from the server. */
public class EventCartInfo {
}
