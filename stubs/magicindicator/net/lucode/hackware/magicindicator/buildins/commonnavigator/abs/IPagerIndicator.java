// Stand-in for MagicIndicator's indicator contract (net.lucode.hackware.magicindicator.buildins.commonnavigator
// .abs.IPagerIndicator): a View drawn over the titles that follows the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Where each title lies, given after every layout of the navigator. */
    void onPositionDataProvide(List<PositionData> dataList);
}
