/*
 * A reward card filled from a TradeArr.EncourageInfo with a title, a description and an icon, plus
 * a button that opens a web page for claiming the reward. The page address is built from the event
 * id and trade id set on the view. The ids are read when the button is tapped, not when it is
 * wired, so setEvent_id and setTrade_id only need to run before the first tap. setViewInfo
 * switches the button to a disabled "received" state when the info says it was claimed.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.logic.UiHelper;

public class EncourageMoneyView extends FrameLayout {
    private TextView tv_encouragement_desc;
    private TextView tv_encouragement_source;
    private TextView tv_get_encouragement;
    private SimpleDraweeView icon_packet;


    private String trade_id;

    private String event_id;

    public EncourageMoneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(final Context context) {
        // The layout is inflated without a parent and then added, so it becomes a single child of
        // this FrameLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.include_encouragement_view, null);
        addView(view);
        tv_encouragement_desc = (TextView) view.findViewById(R.id.tv_encouragement_desc);
        tv_encouragement_source = (TextView) view.findViewById(R.id.tv_encouragement_source);
        tv_get_encouragement = (TextView) view.findViewById(R.id.tv_get_encouragement);
        icon_packet = (SimpleDraweeView) view.findViewById(R.id.icon_packet);
        tv_get_encouragement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids are read at tap time, so a null id here means the setters were not
                // called first.
                UiHelper.startYLBaseWebViewActivity(context, ServerUrl.GetEncourageMoney(event_id, trade_id));
            }
        });
    }


    /**
     * An empty or null icon string falls back to a local drawable, set as the background. When
     * is_recv is 1, the button is relabelled, disabled and dimmed to 60% opacity.
     */
    public void setViewInfo(TradeArr.EncourageInfo info){
        tv_encouragement_source.setText(info.title);
        tv_encouragement_desc.setText(info.desc);
        if (!TextUtils.isEmpty(info.icon)){
            icon_packet.setImageURI(info.icon);
        }else {
            icon_packet.setBackgroundResource(R.drawable.icon_encourage_gold);
        }

        if (info.is_recv == 1) {
            tv_get_encouragement.setText("已领取");
            tv_get_encouragement.setEnabled(false);
            tv_get_encouragement.setAlpha(0.6f);
        }
    }


    public String getEvent_id() {
        return event_id;
    }

    public EncourageMoneyView setEvent_id(String event_id) {
        this.event_id = event_id;
        return this;
    }

    public String getTrade_id() {
        return trade_id;
    }

    public EncourageMoneyView setTrade_id(String trade_id) {
        this.trade_id = trade_id;
        return this;
    }

}
