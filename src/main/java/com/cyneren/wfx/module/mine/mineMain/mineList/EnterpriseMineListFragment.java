/*
 * Extends the mine screen with a top bar whose cart slot is reused as a message button with an
 * unread dot. After the base initView has bound the list and started the presenter,
 * enterpriseDefault sets up the bar. The EventBus handler shows or hides the dot for each
 * unread-count event.
 */
package com.cyneren.wfx.module.mine.mineMain.mineList;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.event.UpdateUnreadCountEvent;
import com.cyneren.wfx.logic.UiHelper;

import org.greenrobot.eventbus.Subscribe;

public class EnterpriseMineListFragment extends BaseMineListFragment {
    protected ImageView iv_message;
    private View circleView;

    @Override
    protected int getChildFragmentLayout() {
        return super.getChildFragmentLayout();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        chooseEnterprise(view);
    }

    private void chooseEnterprise(View view) {
        enterpriseDefault(view);
    }

    void enterpriseDefault(View view) {
        TextView tv_back_title = (TextView) view.findViewById(R.id.tv_back_title);
        // INVISIBLE rather than GONE, so the hidden back title still keeps its space in the bar.
        tv_back_title.setVisibility(View.INVISIBLE);
        circleView = view.findViewById(R.id.icon_shop_cart_tip);
        view.findViewById(R.id.rl_top_bar_cart).setVisibility(View.VISIBLE);
        iv_message = (ImageView) view.findViewById(R.id.iv_shopcart);
        iv_message.setBackgroundResource(R.drawable.icon_enterprise_msg_gray);
        TextView tv_bar_title = (TextView) view.findViewById(R.id.tv_bar_title);
        tv_bar_title.setText("我的");
        iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiHelper.startMessageActivity(getActivity());
            }
        });
    }

    /**
     * EventBus delivers this through BaseFragment's registration. The null check drops
     * events that arrive before enterpriseDefault has found the dot view.
     */
    @Subscribe
    public void onEventMainThread(UpdateUnreadCountEvent event) {
        if(circleView != null) {
            // For example, a count of 3 shows the dot, while a count of 0 or any negative count
            // hides it.
            circleView.setVisibility(event.count <= 0 ? View.GONE : View.VISIBLE);
        }
    }
}
