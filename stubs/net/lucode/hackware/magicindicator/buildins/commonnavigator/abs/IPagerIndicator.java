// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): the mark under the tabs.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

/**
 * The library's indicator gets onPageScrolled(position, offset, pixels), onPageSelected,
 * onPageScrollStateChanged and onPositionDataProvide instead of this one call.
 */
public interface IPagerIndicator {
    /** titles: the row of title views, in page order. */
    void onPageScrolled(ViewGroup titles, int position, float positionOffset);
}
