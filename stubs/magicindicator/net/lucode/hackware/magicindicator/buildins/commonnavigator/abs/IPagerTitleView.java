// Stand-in for MagicIndicator's title contract (net.lucode.hackware.magicindicator.buildins.commonnavigator
// .abs.IPagerTitleView): a View for one page, told when its page is selected or left.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
