/*
 * Lets the user pick a price by dragging a SeekBar whose progress, from 0 to 100, maps linearly
 * onto a range from a minimum to a maximum price. initConfig must run first: it sets the range,
 * the two labels and the start position. onProgressChanged turns a user drag into a price and
 * passes it to IChangeMoney, and setCurrentNum moves the thumb from code.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Utils;

//价格调节View
public class PriceRegulator extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {

    private double m_min_price;
    private double m_max_price;
    private TextView tv_min_price;
    private TextView tv_max_price;
    private SeekBar m_price_bar;
    /**
     * The width of the price range, used as the divisor when converting between price and
     * progress; it stays 0 until initConfig runs.
     */
    private double max_gap;
    /**
     * The last price reported from a user drag; setCurrentNum compares against it to skip moving
     * the thumb to where it already is.
     */
    private double value;
    private IChangeMoney iChangeMoney;

    public PriceRegulator(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.view_price_controller, this);
        tv_min_price = (TextView) rootView.findViewById(R.id.tv_min_price);
        tv_max_price = (TextView) rootView.findViewById(R.id.tv_max_price);
        m_price_bar = (SeekBar) rootView.findViewById(R.id.sb_price_bar);
        // With 100 steps, each step of progress is 1% of the price range.
        m_price_bar.setMax(100);
        m_price_bar.setOnSeekBarChangeListener(this);
    }

    /**
     * 初始化config
     */
    public void initConfig(double[] scores, double currentPrice) {
        // scores must hold at least two entries: index 0 is the minimum price and index 1 the
        // maximum.
        m_min_price = scores[0];
        m_max_price = scores[1];
        // The labels are set before a negative maximum is replaced. Example: min 10, max -1,
        // current 25 shows -1 on the label, but the bar uses max 100, gap 90, and progress
        // (int)(0.1667 × 100) = 16.
        tv_min_price.setText(Utils.getPriceValue(String.valueOf(m_min_price)));
        tv_max_price.setText(Utils.getPriceValue(String.valueOf(m_max_price)));
        if(this.m_max_price < 0) {
            m_max_price = currentPrice*4;
        }
        max_gap = m_max_price - m_min_price;
        double percent = 1.0 * (currentPrice - m_min_price) / max_gap;
        int current_progress = (int) (percent * 100);
        // Only negative progress is clamped here; SeekBar itself limits values above its maximum.
        current_progress = current_progress < 0 ? 0 : current_progress;
        m_price_bar.setProgress(current_progress);

    }

    /**
     * 设置当前数量
     */
    public void setCurrentNum(double currentNum) {
        // Exact double comparison: the thumb is left alone only when the number equals the last
        // dragged price exactly.
        if (this.value == currentNum)
            return;
        double percent = 1.0 * (currentNum - m_min_price) / max_gap;
        int current_progress = (int) (percent * 100);
        current_progress = current_progress < 0 ? 0 : current_progress;
        m_price_bar.setProgress(current_progress);
    }

    public void setiChangeMoney(IChangeMoney iChangeMoney) {
        this.iChangeMoney = iChangeMoney;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code arrives with fromUser false, so initConfig and setCurrentNum
        // never trigger the callback.
        if (!fromUser)
            return;
        double percent = 1.0 * progress / seekBar.getMax();
        // Example: progress 50, min 10, gap 90 gives 55. The clamps keep the ends exactly at the
        // minimum and maximum despite rounding.
        value = percent * max_gap + m_min_price;
        if (value <= m_min_price) {
            value = m_min_price;
        } else if (value >= m_max_price) {
            value = m_max_price;
        }

        if (iChangeMoney != null) {
            iChangeMoney.onChangeMoney(value);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    //监听SeekBar拖动
    public interface IChangeMoney {
        void onChangeMoney(double score);
    }

}
