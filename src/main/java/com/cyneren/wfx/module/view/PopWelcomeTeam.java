/*
 * Manages a team welcome panel inflated lazily from a ViewStub, showing the team description, up
 * to six manager avatars and one action button. The four-argument showApplyWindow styles the
 * button from an ApplyWindowInfo and forwards permitted taps to the PopWelComeTeamDelegate. The
 * three-argument one sets a fixed button that hides the panel, stores the team id in preferences
 * and posts a StartChatEvent on EventBus. Both go through bindViewById, which inflates or re-shows
 * the panel and refreshes its widgets; the show flag read by hideApplyPage is set only by the
 * four-argument overload.
 */
package com.cyneren.wfx.module.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.StartChatEvent;
import com.cyneren.wfx.module.team.teambusiness.TeamBusinessPresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PopWelcomeTeam {

    private ViewStub viewStub;
    /**
     * Read by hideApplyPage; while false, that method leaves the panel as it is.
     */
    private boolean show;
    private View pop_team_view;
    private TextView btn_start_chat;
    private TextView tv_team_dec;
    private LinearLayout ll_welcome_team_avatars;
    private List<TeamMember> managers;
    private PopWelComeTeamDelegate popWelComeTeamDelegate;
    /**
     * Kept so the chat button's handler records the id the panel was last shown for.
     */
    private String teamId;

    public PopWelcomeTeam(ViewStub viewStub) {
        this.viewStub = viewStub;
    }

    public void showApplyWindow(String teamId, String windowMessage, List<TeamMember> managers, final TeamBusinessPresenter.ApplyWindowInfo applyWindowInfo) {
        this.teamId = teamId;
        setShow(true);
        bindViewById(teamId, managers, windowMessage);

        // Background, text and text colour all come from resource ids held by applyWindowInfo.
        btn_start_chat.setBackgroundResource(applyWindowInfo.getBgResId());
        btn_start_chat.setText(applyWindowInfo.getContentId());
        btn_start_chat.setTextColor(btn_start_chat.getResources().getColor(applyWindowInfo.getTextColor()));
        // Compares resource ids: the divider is shown when the background id is the white colour
        // resource.
        if (applyWindowInfo.getBgResId() == R.color.white) {
            pop_team_view.findViewById(R.id.v_line).setVisibility(View.VISIBLE);
        }

        btn_start_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-interactive window still forwards taps when its button text is iwantIn or
                // agree; for example, not interactive with agree still reaches the delegate, while
                // any other text is ignored.
                if (!applyWindowInfo.isCanInteractive() && !(applyWindowInfo.getContentId() == R.string.iwantIn ||
                        applyWindowInfo.getContentId() == R.string.agree))
                    return;
                if (popWelComeTeamDelegate != null) {
                    popWelComeTeamDelegate.onPopWelcomeClick();
                }
            }
        });
    }

    private void bindViewById(String teamId, List<TeamMember> managers, String windowMessage) {
        if (viewStub == null) {
            return;
        }
        // A ViewStub can be inflated only once, so later calls reuse the inflated panel and make
        // it visible again.
        if (this.pop_team_view == null) {
            this.pop_team_view = viewStub.inflate();//渲染viewStub标签
        } else {
            pop_team_view.setVisibility(View.VISIBLE);
        }

        this.managers = managers;

        // Widgets are looked up again on every bind, always from the current panel.
        btn_start_chat = (TextView) pop_team_view.findViewById(R.id.tv_start_chat);
        tv_team_dec = (TextView) pop_team_view.findViewById(R.id.tv_team_dec);
        ll_welcome_team_avatars = (LinearLayout) pop_team_view.findViewById(R.id.ll_welcome_team_avatars);

        setWindowMessage(windowMessage);
        refreshManagersAvatars();
    }

    public void showApplyWindow(String teamId, List<TeamMember> managers, String windowMessage) {
        this.teamId = teamId;
        this.managers = managers;

        bindViewById(teamId, managers, windowMessage);

        // With no stub, bindViewById found no widgets, so the button is left untouched.
        if (viewStub == null) {
            return;
        }

        btn_start_chat.setBackgroundResource(R.drawable.bottom_orange_radius_fixed);
        btn_start_chat.setText("现在参与团队讨论");
        btn_start_chat.setTextColor(btn_start_chat.getResources().getColor(R.color.white));
        btn_start_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop_team_view.setVisibility(View.GONE);
                // The team id is stored before the chat event is posted.
                PreferenceUtil.getInstance().setOpenTeamRecord(PopWelcomeTeam.this.teamId);
                EventBus.getDefault().post(new StartChatEvent());
            }
        });

    }

    public void hideApplyPage() {
        // Before the four-argument overload has shown the panel, this does nothing.
        if (!isShow()) {
            return;
        }
        pop_team_view.setVisibility(View.GONE);
    }

    private void setWindowMessage(String windowMessage) {
        if (!TextUtils.isEmpty(windowMessage)) {
            tv_team_dec.setText(windowMessage);
        } else {
            // Null or empty messages fall back to a fixed placeholder sentence.
            tv_team_dec.setText("团长很懒，还没有填写团队介绍。");
        }
    }

    private void refreshManagersAvatars() {
        if (!Utils.isListNotEmpty(managers)) {
            return;
        }
        // At most six avatars are filled: 9 managers give 6, 3 give 3; slots past the count are
        // left as they were.
        int count = managers.size() <= 6 ? managers.size() : 6;
        for (int i = 0; i < count; i++) {
            TeamMember teamMember = managers.get(i);
            // The avatar container must hold at least as many SimpleDraweeView children as the
            // count.
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) ll_welcome_team_avatars.getChildAt(i);
            simpleDraweeView.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(teamMember.avatar, 100)));
            simpleDraweeView.setVisibility(View.VISIBLE);
        }
    }

    public void setPopWelComeTeamDelegate(PopWelComeTeamDelegate popWelComeTeamDelegate) {
        this.popWelComeTeamDelegate = popWelComeTeamDelegate;
    }

    public interface PopWelComeTeamDelegate {
        void onPopWelcomeClick();
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
