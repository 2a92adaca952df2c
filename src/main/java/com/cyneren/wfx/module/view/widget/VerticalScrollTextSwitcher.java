/*
 * Shows one line of centered text at a time and swaps it for new text with a paired enter and exit
 * animation picked from three sets. The constructor registers the switcher as its own view
 * factory, so TextSwitcher can build its TextView children from makeView. Call setAnimation before
 * next if the swap should be animated.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.cyneren.wfx.R;

public class VerticalScrollTextSwitcher extends TextSwitcher implements
        ViewSwitcher.ViewFactory {

    private Context mContext;

    /**
     * Picks which pair of in and out animation resources setAnimation loads.
     */
    public enum AnimType{
        DOWN, UP, ALPHA
    }

    public VerticalScrollTextSwitcher(Context context) {
        this(context, null);
    }

    public VerticalScrollTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    /**
     * Must run during construction, because TextSwitcher needs a factory before any setText;
     * setFactory calls makeView to create the two children it switches between.
     */
    private void init() {
        setFactory(this);
    }

    /**
     * Each call loads new Animation instances from resources; a null animType throws at the
     * switch.
     */
    public void setAnimation(AnimType animType){
        switch(animType){
            case DOWN:
                setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_down_in));
                setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_down_out));
                break;
            case UP:
                setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_up_in));
                setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_up_out));
                break;
            case ALPHA:
                setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_alpha_in));
                setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_alpha_out));
                break;
        }
    }

    @Override
    public View makeView() {
        TextView mTextView = new TextView(mContext);
        mTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mTextView.setTextSize(15);
        mTextView.setText("0");
        mTextView.setSingleLine();
        return mTextView;
    }

    /**
     * TextSwitcher.setText puts the text on the hidden child and runs the current in and out
     * animations to swap it into view.
     */
    public void next(String text) {
        setText(text);
    }

}
