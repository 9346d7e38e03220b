// Stand-in for RollViewPager's page hint contract (com.jude.rollviewpager.HintView): a View laid along the
// pager's bottom edge that shows how many pages there are and which one is shown.
package com.jude.rollviewpager;

public interface HintView {
    /** Called when an adapter is set; gravity places the hint's content (e.g. Gravity.CENTER). */
    void initView(int length, int gravity);

    void setCurrent(int current);
}
