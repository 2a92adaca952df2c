/*
 * Runs a chat screen's bottom input bar: a text box, a hold-to-talk voice button, an emoji/face
 * panel and a paged grid of extra actions. The constructor looks up the views and registers this
 * object as their click, touch, editor, text, focus, key, page and grid-item listener, so nearly
 * every UI event comes back into the callbacks here. Those callbacks change view visibility and
 * pass the user's requests on to the InputbarDelegate. The callbacks share several pieces of
 * state: isOpen (whether the panel container is showing), layoutType (faces or actions in the
 * pager), role and the two ban flags (which decide whether voice recording may start), and
 * mAudioRecordTask, which is non-null while a recording is running. Panel changes first hide the
 * soft keyboard, then post the visibility changes to the main-thread handler 80 ms later.
 */
package com.cyneren.wfx.comm;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvador.comm.GetResourceUtil;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvadorUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.chat.ChatExendedBean;
import com.cyneren.wfx.module.view.adapter.FaceCategoryAdapter;
import com.cyneren.wfx.module.view.adapter.OnOperationListener;
import com.cyneren.wfx.module.view.adapter.chat.ChatActionGridAdapter;
import com.cyneren.wfx.module.view.adapter.chat.ChatActionModel;
import com.cyneren.wfx.module.view.widget.ChatSplitPage;
import com.cyneren.wfx.module.view.widget.CirclePageIndicator;
import com.cyneren.wfx.module.view.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implementing every listener interface lets initViews pass this object to each widget. The
 * callbacks the bar does not need (page changes, text changes before and during the edit,
 * animation end) have empty bodies.
 */
public class InputBar implements View.OnClickListener, View.OnTouchListener,
        TextView.OnEditorActionListener, TextWatcher, View.OnFocusChangeListener, ViewPager.OnPageChangeListener,
        AdapterView.OnItemClickListener, StretchAnimation.AnimationListener, View.OnKeyListener {

    public static final String TAG       = "InputBar";
    /**
     * Debounce window in milliseconds for taps on the action grid. onItemClick measures it with
     * SystemClock.elapsedRealtime, so changes to the wall clock do not affect it.
     */
    private static final long   MIN_CLICK_INTERVAL = 1000;
    /**
     * Values for layoutType. changeLayout passes FACE or MORE to FaceCategoryAdapter, and MORE
     * also makes setFaceData hide the category tabs.
     */
    public static final int LAYOUT_TYPE_HIDE = 0;
    public static final int LAYOUT_TYPE_FACE = 1;
    public static final int LAYOUT_TYPE_MORE = 2;

    /**
     * The default role. It differs from the team roles 2–4, so isTeamHead is false in a one-to-one
     * chat and ban checks there apply to the user.
     */
    public static final int SINGLE_CHAT     = 1;
    public static final int NO_POINT_SIZE   = 1;
    public static final int COLUM_COUNT = 4;
    public static final int CHAT_USER__ROLE_ADMINE   = 2;  // 群主
    public static final int CHAT_USER_ROLE_MANAGER   = 3;  // 管理员
    public static final int CHAT_USER_ROLE_NORMAL    = 4;  // 普通成员
    /**
     * Starts at 0, so the first grid tap after launch is always further than MIN_CLICK_INTERVAL
     * from it and gets through.
     */
    private long   lastClickTime   = 0;
    /**
     * Read by isTeamHead for the ban exemption. The popup click also compares it with
     * chatSplitPage's current role to decide whether the action models must be rebuilt.
     */
    private int role = SINGLE_CHAT;
    private View                   rootView;
    private View                   inputBarView;
    private FragmentActivity       activity;
    private InputbarDelegate       delegate;
    private EditText et_input; // 输入框
    private TextView tv_send_exper; //发送按钮
    private ImageButton btn_popup; //弹出按钮
    private ImageButton btn_open_expression; //表情按钮
    private TextView btn_push_to_talk; // 语音输入按钮
    private ImageButton btn_voice_input; // 语音切换按钮
    private CirclePageIndicator  chat_action_indicator;
    private ViewPager grid_actions;

    // 语音输入布局
    private ViewGroup vg_push_to_talk_input; // 按住说话输入模式
    private ImageView audio_recording; //录音动画
    private RelativeLayout rl_audio_recorder_container; // 正在录音布局
    private TextView       tv_recording_status;  // 录音时状态显示文字
    private ProgressBar    pb_processing; // 发送中

    private ViewGroup vg_text_input; // 文本输入布局

    private ViewGroup rl_actions; // 底部功能标签
    private ViewGroup rl_export_tool; // 表情布局容器
    /**
     * isBanned and isTeamBanned are only checked in onTouch for the push-to-talk button, and
     * owners and managers bypass both.
     */
    private boolean isBanned;   // 用户是否被禁言（单聊）
    private boolean isTeamBanned; // 全员禁言（圈子）
    private OnOperationListener listener;

    /**
     * Non-null from the start of a recording until it is stopped. onTouch starts a new recording
     * only while this is null, so two recordings never overlap.
     */
    private AudioRecordTask        mAudioRecordTask  = null;  // 录音
    /**
     * Handler() binds to the Looper of the thread that creates the InputBar. The delayed runnables
     * touch views, so the bar must be built on the main thread.
     */
    private Handler                uiHandler                = new Handler();  // 主线程handler
    /**
     * Passed to every AudioRecordTask. When it is null, startAudioRecording returns at once and
     * voice input does nothing.
     */
    private Handler                sendFileHandler; // 录音任务使用的发送文件handler
    private PagerSlidingTabStrip    mFaceTabs;
    private ChatSplitPage          chatSplitPage;

    private FaceCategoryAdapter    faceCategoryAdapter;

    /**
     * The last list given to setFaceData, kept so that changeLayout can apply it again to the new
     * adapter it creates.
     */
    private List<String> mFaceData;

    // 语音输入enable状态， 默认启用
    boolean        voiceInputEnabled = true;

    // 更多输入enable状态，默认不启用
    boolean        extraInputEnabled = false;

    private Typeface               emojitf;

    private StretchAnimation action_stretchAnimation = null;

    /**
     * Set true by openView and false by closeSelectedView. The popup button reads it to decide
     * between opening and closing the panel.
     */
    private boolean isOpen = false;

    /**
     * Written by onKey: true when the latest key event was delete, false for any other key.
     */
    private boolean keyDel = false;

    /**
     * Starts as FACE, so the first tap on the popup button always rebuilds the action models and
     * opens the panel.
     */
    private int layoutType = LAYOUT_TYPE_FACE;


    /**
     * Assignment order matters: initViews calls activity.getSupportFragmentManager(), so activity
     * must be set first. delegate is set after initViews because nothing during setup calls it.
     */
    public InputBar(View rootView, FragmentActivity activity,
                    Handler sendFileHandler,
                    InputbarDelegate inputbarDelegate) {
        this.sendFileHandler = sendFileHandler;
        this.activity = activity;
        setRootView(rootView);
        initViews(rootView);
        this.delegate = inputbarDelegate;

        // On devices whose Build.MANUFACTURER equals the listed value, the bundled emoji font is
        // not applied. If loading the asset throws, the exception is swallowed and the text box
        // keeps its default typeface.
        if (!"smartisan".equals(Build.MANUFACTURER)) {
            try {
                // 输入框使用emoji字体
                emojitf = Typeface.createFromAsset(rootView.getContext().getAssets(), "fonts/emoji.ttf");
                if (emojitf != null) {
                    et_input.setTypeface(emojitf);
                }
            } catch (Exception e) {
            }
        }
    }

    /** @function 设置输入框是否可用
     * @param enabled true 输入，false 禁用
     * */
    public void setTextInputEnabled(boolean enabled) {
        // et_input is null only if the layout lacks the view, so these setters quietly do nothing
        // in that case.
        if (et_input != null) {
            et_input.setEnabled(enabled);
        }
    }

    /** @function 设置输入框文本内容
     * @param input 文本内容
     * */
    public void setTextInput(String input) {
        if(et_input != null) {
            et_input.setText(input);
        }
    }

    /**
     * 更新了表情或行业模板，聊天扩展按钮
     * @param extended
     */
    public void updateChatExended(ChatExendedBean extended) {
        // Stores the new version first, which can turn on the popup button's "new" icon, then
        // passes the new button list to the action grid.
        setVer_code(extended.getVersion());
        chatSplitPage.updateDataSource(extended.getButtons());
    }

    /**
     * Called from afterTextChanged on every edit. extraInputEnabled starts false, so by default
     * only the else branch runs. With it set true, typing "a" takes the non-empty branch (send
     * GONE, popup VISIBLE), and clearing the box swaps them back.
     */
    private void updateExtraInputButton(String text){
        if(btn_popup == null) return;
        if(extraInputEnabled){
            if(TextUtils.isEmpty(text)){
                setBtnSendVisible(View.VISIBLE);
                setBtnPopUpVisible(View.GONE);
            }else{
                setBtnSendVisible(View.GONE);
                setBtnPopUpVisible(View.VISIBLE);
            }
        }else{
            setBtnSendVisible(View.VISIBLE);
        }
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public boolean isTeamBanned() {
        return isTeamBanned;
    }

    public void setTeamBanned(boolean teamBanned) {
        isTeamBanned = teamBanned;
    }

    /**
     * A new adapter starts without the operation listener, so the listener is attached again.
     * setFaceData then binds the new adapter and the saved data to the pager and tabs.
     */
    private void changeLayout(int type) {
        faceCategoryAdapter = new FaceCategoryAdapter(activity.getSupportFragmentManager(), type);
        faceCategoryAdapter.setOnOperationListener(listener);
        this.layoutType = type;
        setFaceData(mFaceData);
    }

    /**
     * A null list is replaced with an empty one. Each call sets the adapter on the pager again and
     * then re-binds the tab strip, so the tabs follow the current adapter. Requires initViews to
     * have run, since every field used here is set there.
     */
    public void setFaceData(List<String> datas) {
        if(datas == null) {
            datas = new ArrayList<String>();
        }
        mFaceData = datas;
        faceCategoryAdapter.refresh(datas);

        grid_actions.setAdapter(faceCategoryAdapter);
        mFaceTabs.setViewPager(grid_actions);
        if(layoutType == LAYOUT_TYPE_MORE) {
            mFaceTabs.setVisibility(View.GONE);
        } else {
            // The tabs are hidden only when the list is empty. With 0 items, 0+1=1 is less than 2,
            // so GONE. With 1 item, 2 is not less than 2, so VISIBLE.
            if(mFaceData.size() + 1 < 2) {
                mFaceTabs.setVisibility(View.GONE);
            } else {
                mFaceTabs.setVisibility(View.VISIBLE);
            }
        }
    }

    /* 初始化输入栏的各个按钮 */
    private void initViews(View rootView) {
        Context mContext = rootView.getContext();

        // getDimension returns pixels as a float, which the cast truncates to whole pixels.
        int stretch_max = (int) rootView.getResources().getDimension(R.dimen.chat_input_max_margin_bottom); // 动画最大高度
        int stretch_min = (int) rootView.getResources().getDimension(R.dimen.chat_input_min_margin_bottom); // 动画最小高度
        // SHOWVOICEINPUT_TIME is declared further down. It can be used here because it is a static
        // compile-time constant, equal to 350 ms.
        action_stretchAnimation = new StretchAnimation(stretch_min, stretch_max, SHOWVOICEINPUT_TIME); // 伸缩动画
        action_stretchAnimation.setOnAnimationListener(this);
        action_stretchAnimation.setInterpolator(new AccelerateInterpolator());

        // Only vg_text_input is looked up inside the bar frame; every other view comes from
        // rootView.
        inputBarView = rootView.findViewById(R.id.frame_inputbar);

        setGuestMenuSwitchVisibility(View.VISIBLE);
        setGuestMenuInputVisibility(View.GONE);

        vg_text_input = (ViewGroup) inputBarView.findViewById(R.id.vg_text_input);
        rl_actions = (ViewGroup) rootView.findViewById(R.id.rl_actions);
        grid_actions = (ViewPager) rootView.findViewById(R.id.vp_action);
        rl_export_tool = (ViewGroup) rootView.findViewById(R.id.rl_export_tool);
        tv_send_exper = (TextView) rootView.findViewById(R.id.tv_send_exper);
        btn_voice_input = (ImageButton) rootView.findViewById(R.id.btn_voice_input);
        chat_action_indicator = (CirclePageIndicator) rootView.findViewById(R.id.chat_action_indicator);
        btn_open_expression = (ImageButton) rootView.findViewById(R.id.btn_chat_expression);
        btn_popup = (ImageButton) rootView.findViewById(R.id.btn_chat_popup);
        et_input = (EditText) rootView.findViewById(R.id.et_chat_input);
        btn_push_to_talk = (TextView) rootView.findViewById(R.id.btn_push_to_talk);
        mFaceTabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.toolbox_tabs);

        // Built here with the initial layoutType. setOnOperationListener and setFaceData
        // dereference it, so they must not be called before the constructor finishes.
        faceCategoryAdapter = new FaceCategoryAdapter(activity.getSupportFragmentManager(), layoutType);

        vg_push_to_talk_input = (ViewGroup) rootView.findViewById(R.id.vg_push_to_talk_input);

        rl_audio_recorder_container = (RelativeLayout) rootView.findViewById(R.id.rl_audio_recorder_container);
        // The recorder container is optional. Its child views are looked up only when it exists,
        // and otherwise they stay null.
        if (rl_audio_recorder_container != null) {
            audio_recording = (ImageView) rl_audio_recorder_container.findViewById(R.id.iv_audio_recording);
            pb_processing = (ProgressBar) rl_audio_recorder_container.findViewById(R.id.pb_processing);
            tv_recording_status = (TextView) rl_audio_recorder_container.findViewById(R.id.tv_recording_status);
            setRlAudioRecorderContainerVisible(View.GONE);
        }

        // et_input gets both a click and a touch listener. onTouch returns false for it, so normal
        // touch handling continues and onClick still fires for it.
        btn_voice_input.setOnClickListener(this);
        btn_open_expression.setOnClickListener(this);
        btn_popup.setOnClickListener(this);
        btn_push_to_talk.setOnTouchListener(this);
        et_input.setOnEditorActionListener(this);
        et_input.addTextChangedListener(this);
        et_input.setOnFocusChangeListener(this);
        et_input.setOnClickListener(this);
        et_input.setOnTouchListener(this);
        tv_send_exper.setOnClickListener(this);
        grid_actions.setOnPageChangeListener(this);
        // A plain text class without the multi-line flag keeps the box to one line. Together with
        // IME_ACTION_SEND, the keyboard's enter key then reaches onEditorAction as a send action
        // instead of inserting a newline.
        et_input.setInputType(InputType.TYPE_CLASS_TEXT);

        et_input.setImeActionLabel("发送", EditorInfo.IME_ACTION_SEND);
        et_input.setImeOptions(EditorInfo.IME_ACTION_SEND); // 设置软键盘的回车键为"发送"
        et_input.setOnKeyListener(this);

        /* 不管任何情况都显示更多按钮 */
        setBtnPopUpVisible(View.VISIBLE);
        // This container doubles as the popup panel. It starts hidden to match isOpen being false.
        vg_push_to_talk_input.setVisibility(View.GONE);

        /* 初始化聊天更多按钮面板实例 */
        chatSplitPage = new ChatSplitPage(mContext, grid_actions, chat_action_indicator, getVer_code());

        // Taps on the action grids built by chatSplitPage arrive at onItemClick. The page was
        // given the pager, the indicator and the stored version code.
        chatSplitPage.setOnItemClickListener(this);
    }

    /**
     * @function 发送文本消息
     * */
    private synchronized void sendText(Context context) {
        // When there is no network, a toast is shown and nothing is sent, and the text stays in
        // the box. Otherwise the current text, even if empty, is passed to the delegate; the bar
        // itself never clears the field.
        if (!JalvadorUtil.isNetworkConnected(context)) {
            ToastUtil.showMessage(context,
                    GetResourceUtil.getString(context, R.string.common_network_unavaiable) + ",消息发送失败");
            return;
        }

        delegate.sendTextByInputBar(et_input.getText().toString());
    }

    /* 点击切换选择语音输入、显示键盘、显示底栏按钮*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_voice_input:   //选择不同输入方法（显示或隐藏按住说话按钮）
                switchInputMethod();
                break;
            case R.id.btn_chat_expression: //表情图标按钮：切换显示表情或关闭
                // The keyboard hide is requested at once, and the face panel is made visible 80 ms
                // later on the main thread.
                hideKeyboard();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rl_export_tool.setVisibility(View.VISIBLE);
                        // The pager is switched back to face pages only when action content is
                        // loaded. openView(true) keeps the attachment icon on the popup button,
                        // because the close icon is shown only for the action panel.
                        if(layoutType != LAYOUT_TYPE_FACE) {
                            changeLayout(LAYOUT_TYPE_FACE);
                        }
                        setBtnPushToTalkVisible(View.GONE);
                        et_input.setVisibility(View.VISIBLE);
                        btn_voice_input.setBackgroundResource(R.drawable.btn_voice_input);
                        openView(true);
                    }
                }, 80);
                break;
            case R.id.btn_chat_popup:  //功能按钮：切换显示动作按钮或关闭
                // Saves the current version as seen, so a later setVer_code with the same version
                // will not highlight the button again, and clears the highlight now.
                if (!TextUtils.isEmpty(getVer_code())) {
                    PreferenceUtil.getInstance().setChatActionOpenFlag(getVer_code());
                    setBtnPopIsNew(false);
                }
                boolean duplicate = false;
                // The action models are rebuilt when the pager last held faces or when the role
                // has changed since they were built.
                if (layoutType== LAYOUT_TYPE_FACE || chatSplitPage.getCurrent_role() != role) {
                    chatSplitPage.initChatActionModels(JalvadorApplication.instance, role);
                    duplicate = true;
                    layoutType = LAYOUT_TYPE_MORE;
                }
                // Closes only when nothing was rebuilt and the panel is already open; otherwise it
                // opens. For example, with faces open, the first tap rebuilds and opens the
                // actions. A second tap (layoutType MORE, same role, isOpen true) closes them.
                switchActionMethod(!duplicate && isOpen() ? false : true);
                break;
            case R.id.et_chat_input:  //点击输入框，关闭弹出面板
                // Tapping the text box closes any open panel.
                hideVoiceInput();
                break;
            case R.id.tv_send_exper: //点击发送按钮
                sendText(JalvadorApplication.instance);
                break;
        }
    }

    /* 设置新动作提示按钮是否有效：高亮或不高亮 */
    private void setBtnPopIsNew(boolean isNew) {
        if(isNew) {
            btn_popup.setBackgroundResource(R.drawable.more_new_tip);
        } else {
            btn_popup.setBackgroundResource(R.drawable.ic_chat_attachment);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the push-to-talk button is handled here. For et_input this returns false, so its
        // own touch handling goes on.
        int i = v.getId();
        if (i == R.id.btn_push_to_talk) {

            // The team-wide ban is checked before the personal ban, and roles 2 and 3 are exempt
            // from both. The checks run for every touch event, not just the down event, and return
            // before any recording starts.
            if (isTeamBanned() && !isTeamHead()) {
                ToastUtil.showMessage(JalvadorApplication.getInstance(),
                        JalvadorApplication.getInstance().getString(R.string.team_banned_notice));
                return false;
            }

            if (isBannd() && !isTeamHead()) {
                ToastUtil.showMessage(JalvadorApplication.getInstance(),
                        JalvadorApplication.getInstance().getString(R.string.manager_banned_notice));
                return false;
            }

            // Returning true consumes the down event, so the up or cancel event of the same
            // gesture still arrives here. A down event while a task still exists is ignored.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mAudioRecordTask == null) {
                    startAudioRecording();
                    btn_push_to_talk.setAlpha(0.7f);
                    return true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Up and cancel both stop recording and restore the button's full opacity.
                stopAudioRecording();
                btn_push_to_talk.setAlpha(1f);
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                stopAudioRecording();
                btn_push_to_talk.setAlpha(1f);
            }
        }
        return false;
    }

    /**
     * True only for owner (2) and manager (3); SINGLE_CHAT (1) and normal member (4) are false.
     */
    private boolean isTeamHead() {
        return role == InputBar.CHAT_USER__ROLE_ADMINE || role == InputBar.CHAT_USER_ROLE_MANAGER;
    }

    /* 底栏输入类型切换 文字输入或语音输入  */
    private void switchInputMethod() {
        // The push-to-talk button's visibility serves as the current input mode: visible means
        // voice, otherwise text.
        boolean visble = btn_push_to_talk.getVisibility() == View.VISIBLE;
        if (visble) {
            /* 语音输入切换成文字输入*/
            btn_push_to_talk.setVisibility(View.GONE);
            et_input.setVisibility(View.VISIBLE);
            btn_voice_input.setBackgroundResource(R.drawable.btn_voice_input);
            // Going back to text input also closes the panel and resets the popup icon.
            closeSelectedView();
        } else {  // 文字输入切换到语音输入
            showVoiceInput();
        }
    }

    public EditText getEt_input() {
        return et_input;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /** @function 切换功能面板显示或隐藏 ， 控制聊天右下角更多按钮（功能按钮）的功能
     * @param open  true - 显示, false -隐藏
     * */
    public void switchActionMethod(boolean open) {
        if (!open) {
            closeSelectedView();
        } else {
            showActionView();
        }
    }

    /* 切换到功能按钮界面显示  */
    private void showActionView() {
        // The keyboard is hidden first. 80 ms later the face container is hidden, and the panel is
        // opened in a further post with zero delay, so it opens on a later pass of the message
        // loop after that hide.
        hideKeyboard();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_export_tool.setVisibility(View.GONE);

                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openView(false);
                        setBtnPushToTalkVisible(View.GONE);
                        et_input.setVisibility(View.VISIBLE);
                        btn_voice_input.setBackgroundResource(R.drawable.btn_voice_input);
                    }
                }, 0);
            }
        }, 80);
    }

    /**
     * 打开动作弹出框，并修改button状态
     */
    private void openView(boolean isExpression) {
        vg_push_to_talk_input.setVisibility(View.VISIBLE);
        setOpen(true);
        // For the action panel, isOpen() has just become true, so the popup shows the close icon.
        // For expressions it keeps the attachment icon.
        switchBtnPopBG(isExpression ? false : isOpen());
    }

    /**
     * 关闭动作弹出框，并修改button状态
     */
    public void closeSelectedView() {
        // isOpen is cleared before switchBtnPopBG reads it, so the button always returns to the
        // attachment icon here.
        setOpen(false);
        switchBtnPopBG(isOpen());
        vg_push_to_talk_input.setVisibility(View.GONE);
    }

    /**
     * 更改按钮状态
     *
     * @param isOpen
     */
    private void switchBtnPopBG(boolean isOpen) {
        if (isOpen) {
            btn_popup.setBackgroundResource(R.drawable.ic_chat_action_close);
        } else {
            btn_popup.setBackgroundResource(R.drawable.ic_chat_attachment);
        }
    }

    private void hideVoiceInput() {
        closeSelectedView();
    }

    /**
     * Also used as the stretch animation's duration in initViews.
     */
    private static final long SHOWVOICEINPUT_TIME = 350;
    /**
     * The panel closes straight away. The swap to the push-to-talk button and keyboard icon
     * happens 80 ms after the keyboard hide is requested.
     */
    private void showVoiceInput() {
        hideKeyboard();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setBtnPushToTalkVisible(View.VISIBLE);
                et_input.setVisibility(View.GONE);
                // 切换为语音键盘的按键状态
                // 此处设置背景图
                btn_voice_input.setBackgroundResource(R.drawable.chat_keyboard_selector);
            }

        }, 80);
        closeSelectedView();
    }

    /**
     * The soft keyboard is dismissed through et_input's window token, so a missing et_input makes
     * this do nothing.
     */
    protected void hideKeyboard() {
        if(et_input == null) return;
        ((InputMethodManager) et_input.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_input.getWindowToken(), 0);
    }

    /**
     * @function  启动录音
     * */
    private void startAudioRecording() {
        // With no send handler, the UI is left untouched and no task is created.
        if(sendFileHandler == null) return;

        startAudioRecordAnimation();
        rl_audio_recorder_container.setBackgroundResource(R.color.transparent);
        tv_recording_status.setText("");
        pb_processing.setVisibility(View.GONE);
        audio_recording.setVisibility(View.VISIBLE);
        setRlAudioRecorderContainerVisible(View.VISIBLE);
        mAudioRecordTask = new AudioRecordTask(audio_recording.getContext(), sendFileHandler);
        Time t = new Time();
        t.setToNow();
        t.format("Y%m%d%H%M%S");
        // The task's only argument is the current time in milliseconds as a string.
        mAudioRecordTask.execute(String.valueOf(System.currentTimeMillis()));
    }

    /**
     * @function  结束录音
     * */
    private synchronized void stopAudioRecording() {
        stopAudioRecordAnimation();
        // When the task is recording, the container switches to a processing spinner, and the task
        // is stopped one second later. If it is not recording yet, the task is stopped at once,
        // and a visible recorder container is hidden with a "too short" toast.
        if (mAudioRecordTask != null && mAudioRecordTask.isRecording()) {
            audio_recording.setVisibility(View.GONE);
            pb_processing.setVisibility(View.VISIBLE);
            rl_audio_recorder_container.setBackgroundResource(R.drawable.bg_black);
            tv_recording_status.setText("正在处理..");

            TimerTask mTimerTask = new TimerTask() {
                public void run() {
                    synchronized (this) {
                        if (mAudioRecordTask != null) {
                            mAudioRecordTask.stopRecording();
                            mAudioRecordTask = null;
                        }
                    }
                }
            };
            Timer timer = new Timer();
            // The one-shot Timer runs the task on its own thread about 1000 ms from now.
            // mAudioRecordTask stays set until then, so a down event in that second does not start
            // a new recording.
            timer.schedule(mTimerTask, new Date(System.currentTimeMillis() + 1000));
        } else {
            if (mAudioRecordTask != null) {
                mAudioRecordTask.stopRecording();
                mAudioRecordTask = null;
            }
            if (rl_audio_recorder_container.getVisibility() == View.VISIBLE) {
                setRlAudioRecorderContainerVisible(View.GONE);
                ToastUtil.showMessage(audio_recording.getContext(), "你说得太短了");
            }
        }
    }

    private void startAudioRecordAnimation() {
        if(audio_recording == null) return;
        // The recording view's background must be an AnimationDrawable, otherwise this cast throws
        // ClassCastException.
        AnimationDrawable audioRecordAnimation = (AnimationDrawable) audio_recording.getBackground();
        audioRecordAnimation.start();
    }

    public void stopAudioRecordAnimation() {
        if(audio_recording == null) return;
        AnimationDrawable audioRecordAnimation = (AnimationDrawable) audio_recording.getBackground();
        audioRecordAnimation.stop();
    }


    /** @function 更新功能版本号
     * @param ver_code 版本号
     * */
    public void setVer_code(String ver_code) {
        // Saves the version first, then checks whether an open flag was stored for it. For a
        // version the popup button has not been tapped under, the flag is empty and the button
        // gets the "new" icon. This method never turns the highlight off.
        PreferenceUtil.getInstance().setChatActionVerCode(ver_code);
        boolean result = TextUtils.isEmpty(PreferenceUtil.getInstance().getChatActionOpenFlag(ver_code));

        if(result) {
            setBtnPopIsNew(true);
        }
    }

    /** @function 获取功能版本号
     * */
    public String getVer_code() {
        // Reads the version last saved by setVer_code. The popup click and the initial
        // ChatSplitPage use it.
        return PreferenceUtil.getInstance().getChatActionVercode();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        int i = v.getId();
        if (i == R.id.et_chat_input) {
            // Only the send action from the chat box is handled, and returning true consumes it.
            // Any other view or action returns false so default handling continues.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendText(v.getContext()); // 发送文字
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus arriving in the text box closes the panel. Losing focus changes nothing.
        if (hasFocus && v.equals(et_input)) {
            hideVoiceInput();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit, including setTextInput, passes the full current text to
        // updateExtraInputButton.
        updateExtraInputButton(s.toString());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setGuestMenuInputVisibility(int visibility) {
    }

    public void setGuestMenuSwitchVisibility(int visibility) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long currentTime = SystemClock.elapsedRealtime();
        // lastClickTime is updated even when a tap is dropped, so taps keep being rejected while
        // they come faster than the window. With taps at 0, 600 and 1200 ms, the first passes, 600
        // is dropped (600 < 1000), and 1200 is also dropped (1200 - 600 < 1000).
        if ((currentTime - lastClickTime) < MIN_CLICK_INTERVAL) { // 防止连续点击
            lastClickTime = currentTime;
            return;
        } else {
            lastClickTime = currentTime;
        }
        try {
            // The grid item's tag must be a ChatActionViewHolder. A wrong tag or null model
            // throws, and the catch below prints it and skips the tap.
            ChatActionGridAdapter.ChatActionViewHolder holder = (ChatActionGridAdapter.ChatActionViewHolder) view.getTag();
            ChatActionModel actionModel = holder.chatActionModel;
            // First dispatch, keyed on the model's string id. An unknown id goes to onOther, but
            // only when it carries an action type.
            if(!TextUtils.isEmpty(actionModel.getId())) {
                switch (actionModel.getId()) {
                    case "photo":
                        delegate.sendImage();
                        break;
                    case "camera":
                        delegate.selectCamera();
                        break;
                    case "connectlead":
                        delegate.contactTeamHead();
                        break;
                    case "invitefriend":
                        delegate.addMember();
                        break;
                    case "publishtopic":
                        delegate.selectDynamic();
                        break;
                    case "publishgoods":
                        delegate.selectForwardProduct();
                        break;
                    case "publishnotice":
                        delegate.selectNotice();
                        break;
                    default:
                        if(!TextUtils.isEmpty(actionModel.getAction_type())) {
                            delegate.onOther(actionModel.getAction_type(), actionModel.getAction_param());
                        }
                        break;
                }
            }

            // An item flagged new (is_new of 1) is saved as opened under the current version, and
            // its tip is hidden at once.
            if(actionModel.getIs_new() == 1) {
                PreferenceUtil.getInstance().setChatActionItemOpenFlag(actionModel.getId(), getVer_code());
                holder.iv_new_tip.setVisibility(View.GONE);
            }

            // A second dispatch, keyed on the model's name string resource, runs after the id
            // switch for every tapped item.
            switch (actionModel.getActionName()) {
                case R.string.chataction_camera:
                    delegate.selectCamera();
                    break;
                case R.string.chataction_dynamic:
                    delegate.selectDynamic();
                    break;
                case R.string.chataction_picture:
                    delegate.sendImage();
                    break;
                case R.string.chataction_video:
                    delegate.sendVideo();
                    break;
                case R.string.chataction_add_member:
                    delegate.addMember();
                    break;
                case R.string.chataction_notice:
                    delegate.selectNotice();
                    break;
                case R.string.chataction_contact_head:
                    delegate.contactTeamHead();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @function 发送按钮可见性，空实现
     * */
    private void setBtnSendVisible(int visibility){
    }

    private void setBtnPushToTalkVisible(int visibility){
        if(btn_push_to_talk == null) return;
        // The visibility is changed only when it differs, which avoids redundant layout requests.
        if(btn_push_to_talk.getVisibility() != visibility){
            btn_push_to_talk.setVisibility(visibility);
        }
    }

    /** @function 设置功能按钮可见性
     * @param visibility 可见性
     * */
    public void setBtnPopUpVisible(int visibility) {
        if(btn_popup == null) return;
        if(btn_popup.getVisibility() != visibility) {
            btn_popup.setVisibility(visibility);
        }
    }

    /**
     * 设置正在录音输入界面可见性
     */
    public void setRlAudioRecorderContainerVisible(int visibility){
        // The container is optional, so this guards against it being absent from the layout.
        if(rl_audio_recorder_container == null) return;
        if(rl_audio_recorder_container.getVisibility() != visibility){
            rl_audio_recorder_container.setVisibility(visibility);
        }
    }

    public boolean isBannd() {
        return isBanned;
    }

    /**
     * Returns this so calls can be chained after construction.
     */
    public InputBar setBannd(boolean isBanned) {
        this.isBanned = isBanned;
        return this;
    }

    public void convertTeamMemberToRole(TeamMember teamMember) {
        // Manager is tested before owner, so a member flagged as both gets role 3. Either way the
        // member is exempt from bans.
        if (teamMember.isManager()) {
            setRole(CHAT_USER_ROLE_MANAGER);  // 3 代表管理员
        } else if (teamMember.getIs_owner() == 1) {
            setRole(CHAT_USER__ROLE_ADMINE);  // 2 代表群主
        } else {
            setRole(CHAT_USER_ROLE_NORMAL); // 4 代表普通成员
        }
    }

    public OnOperationListener getOnOperationListener() {
        return listener;
    }

    /**
     * Stored for adapters that changeLayout creates later, and applied to the current adapter at
     * once.
     */
    public void setOnOperationListener(OnOperationListener listener) {
        this.listener = listener;
        faceCategoryAdapter.setOnOperationListener(listener);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            keyDel = true;
        } else{
            keyDel = false;
        }

        // Returning false lets the EditText still process the key normally.
        return false;
    }

    public int getRole() {
        return role;
    }

    /**
     * A changed role makes the next popup-button tap rebuild the action models through
     * chatSplitPage.
     */
    public void setRole(int role) {
        this.role = role;
    }

    @Override
    public void animationEnd(boolean toshow) {
    }

    /**
     * 代理InputBar的注入发送监听器
     */
    public interface InputbarDelegate {
        /**
         * Called from onItemClick for the "camera" id or the camera name resource.
         */
        void selectCamera();

        void selectDynamic();

        void selectNotice();

        /**
         * 转发商品至聊天室
         */
        void selectForwardProduct();
        void selectRedPacket();

        /**
         * 点击发送图片
         */
        void sendImage();

        void sendAudio();

        /**
         * Reached only through the video name resource in onItemClick.
         */
        void sendVideo();

        void orderQuery();// 订单查询

        void addMember(); // 点击邀请朋友

        /**
         * 点击联系队长/联系车主
         */
        void contactTeamHead();

        /**
         * inputbar输入了count个字符，从start位置开始删除
         *
         * @param count
         * @param start
         */
        void onTextDelete(int count, int start);

        /**
         * inputbar触发了“发送”事件
         *
         * @param text
         */
        void sendTextByInputBar(String text);

        /**
         * 执行其他的功能按钮
         *
         * @param actionType
         * @param actionParam
         */
        void onOther(String actionType, String actionParam);

    }

}
