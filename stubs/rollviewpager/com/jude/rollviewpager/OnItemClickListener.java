// Stand-in for RollViewPager's click listener (com.jude.rollviewpager.OnItemClickListener).
package com.jude.rollviewpager;

public interface OnItemClickListener {
    /** position: the page that was tapped. */
    void onItemClick(int position);
}
