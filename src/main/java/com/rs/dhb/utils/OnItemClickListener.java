package com.rs.dhb.utils;

/**
 * A tap on the item at a position of a banner or pager.
 */
public interface OnItemClickListener {
    void onClick(int position);
}
