// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): a tab title whose colour
// moves between the normal and selected colour as the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelectionChanged(float selectedFraction) {
        setTextColor((Integer) EVALUATOR.evaluate(selectedFraction, mNormalColor, mSelectedColor));
    }
}
