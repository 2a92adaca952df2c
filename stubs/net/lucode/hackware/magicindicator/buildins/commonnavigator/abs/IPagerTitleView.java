// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): a tab title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * The library's title view gets onSelected, onDeselected, onEnter and onLeave instead of one
 * fraction.
 */
public interface IPagerTitleView {
    /** selectedFraction: 1 when this tab is the current page, 0 when another one is, in between while scrolling. */
    void onSelectionChanged(float selectedFraction);
}
