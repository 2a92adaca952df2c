/*
 * Lays out chat input actions (picture, camera and any supplied list) as pages of grids inside a
 * ViewPager, with a circle indicator under it. At construction, the number of columns per page is
 * derived from the screen width and item dimensions, which gives the item count per page and, from
 * the model count, the page total. initChatActionModels then builds one grid per page, sets the
 * pager adapter, and shows the indicator only when there is more than one page. updateDataSource
 * swaps the models and recounts pages; the grids are rebuilt only by the next initChatActionModels
 * call.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jalvador.comm.GetResourceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.chat.ChatActionGridAdapter;
import com.cyneren.wfx.module.view.adapter.chat.ChatActionModel;
import com.cyneren.wfx.module.view.adapter.chat.ChatActionVpAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天输入分页
 */
public class ChatSplitPage {
    private static final String TAG = "ChatSplitPage";
    /**
     * Read when the grids are built, so it must be set before initChatActionModels to reach the
     * pages.
     */
    private AdapterView.OnItemClickListener onItemClickListener;
    private List<ChatActionModel> actionModels = new ArrayList<ChatActionModel>();
    private ViewPager grid_actions;
    private CirclePageIndicator chat_action_indicator;
    /** 每一页的 GridView */
    private List<View> viewList = new ArrayList<View>();
    private int grid_width;
    private int grid_view_padding;
    private String ver_code;
    private ChatActionVpAdapter chatActionVpAdapter;
    /**
     * 每行的个数
     * 默认是四个
     */
    private int LINE_COUNT = 4;
    /** 每页的行数, 固定为2 */
    private static final int ROW_COUNT = 2;
    /** 每页的个数 */
    private int PAGE_LIMIT = 4;
    /** 页数 */
    private int page_size = 1;
    /** 上下间隔 */
    private int ver_spacing;
    /** 左右间隔 */
    private int hor_spacing;
    /** gridview --> top padding */
    private int gridview_padding_top;
    private int current_role;

    public int getCurrent_role() {
        return current_role;
    }

    public void setCurrent_role(int current_role) {
        this.current_role = current_role;
    }

    public ChatSplitPage(Context context, ViewPager grid_actions, CirclePageIndicator chat_action_indicator, String ver_code) {
        this.grid_actions = grid_actions;
        this.chat_action_indicator = chat_action_indicator;
        this.ver_code = ver_code;
        // The indicator is styled once here: 3dp dots with fixed page and fill colors, no stroke,
        // centered and snapping between pages.
        this.chat_action_indicator.setRadius(Utils.dp2pxFloat(JalvadorApplication.getInstance(), 3));
        Resources res = context.getResources();
        this.chat_action_indicator.setPageColor(res.getColor(R.color.color_afafb2));
        this.chat_action_indicator.setFillColor(res.getColor(R.color.color_7a7a7c));
        this.chat_action_indicator.setStrokeWidth(0);
        this.chat_action_indicator.setCentered(true);
        this.chat_action_indicator.setSnap(true);
        this.chat_action_indicator.setVisibility(View.VISIBLE);
        initConfig(context);
    }

    private void initConfig(Context context) {
        actionModels.clear();
        viewList.clear();
        int screen_width = JalvadorApplication.mWidth;
        Resources resources = context.getResources();
        grid_width = (int) resources.getDimension(R.dimen.chat_action_item_width);
        grid_view_padding = (int) resources.getDimension(R.dimen.chat_action_padding);
        hor_spacing = (int) resources.getDimension(R.dimen.chat_action_hor_spacing);
        // 10 -> top(dp)  , 4 -> ver_spacing
        gridview_padding_top = Utils.dp2px(context, 10);
        ver_spacing = Utils.dp2px(context, 4);
        // --- 这里减去两倍的padding
        int usable_hor_width = screen_width - 2 * grid_view_padding;
        // n columns with n-1 gaps fit when n*width + (n-1)*spacing is at most the usable width,
        // which gives this formula. Example: screen 1080, padding 20, item 200, spacing 20: usable
        // 1040, (1040+20)/(200+20) = 4 columns, so PAGE_LIMIT is 8.
        LINE_COUNT = (usable_hor_width + hor_spacing) / (grid_width + hor_spacing);
        PAGE_LIMIT = ROW_COUNT * LINE_COUNT;
        addDefaultActionModels();
        initGridViewParmeter();
    }

    private void initGridViewParmeter() {
        if (Utils.isListNotEmpty(actionModels)) {
            // Ceiling division: with PAGE_LIMIT 8, 2 models give 1 page and 9 give 2. An empty
            // list leaves page_size as it was.
            int limit_count = actionModels.size() / PAGE_LIMIT;
            if (actionModels.size() % PAGE_LIMIT != 0) {
                limit_count++;
            }
            page_size = limit_count == 0 ? 1 : limit_count;
        }
    }

    private void addActionResource(int string_res, int drawable_res) {
        ChatActionModel model = new ChatActionModel(string_res, drawable_res);
        actionModels.add(model);
    }

    private void addDefaultActionModels() {
        addActionResource(R.string.chataction_picture, R.drawable.message_photo);
        addActionResource(R.string.chataction_camera, R.drawable.message_takecamera);
    }

    /**
     * Page count is recalculated here through initGridViewParmeter.
     */
    public void updateDataSource(List<ChatActionModel> list) {
        // The caller's list is copied into the existing one.
        actionModels.clear();
        actionModels.addAll(list);
        initGridViewParmeter();
    }

    public void initChatActionModels(Context context, int default_role) {
        // Pages are recounted here on a role change; updateDataSource recounts them itself.
        if (current_role != default_role) {
            initGridViewParmeter();
            current_role = default_role;
        }
        ViewPager.LayoutParams layout_params = new ViewPager.LayoutParams();
        layout_params.width = ViewPager.LayoutParams.MATCH_PARENT;
        layout_params.height = ViewPager.LayoutParams.WRAP_CONTENT;
        // A fresh page list is built on each call, replacing the pages already there.
        viewList = new ArrayList<View>();
        // Every page's adapter gets the full model list with its page index, which it uses to
        // select its items.
        for (int i = 0; i < page_size; i++) {
            ChatActionGridAdapter adapter = new ChatActionGridAdapter(actionModels, this, i, ver_code);
            NoScrollGridView gridView = new NoScrollGridView(context);
            gridView.setAdapter(adapter);
            gridView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            gridView.setClickable(true);
            gridView.setPadding(grid_view_padding, gridview_padding_top, grid_view_padding, grid_view_padding);
            gridView.setFocusable(true);
            gridView.setHorizontalSpacing(hor_spacing);
            gridView.setVerticalSpacing(ver_spacing);
            ColorDrawable cd = new ColorDrawable();
            cd.setColor(GetResourceUtil.getColor(context, R.color.transparent));
            gridView.setSelector(cd);
            gridView.setColumnWidth(grid_width);
            // AUTO_FIT with a fixed column width lets the grid pick its own column count from its
            // width.
            gridView.setNumColumns(GridView.AUTO_FIT);
            gridView.setBackgroundResource(R.color.transparent);
            gridView.setOnItemClickListener(onItemClickListener);
            gridView.setLayoutParams(layout_params);
            viewList.add(gridView);
        }
        chatActionVpAdapter = new ChatActionVpAdapter(viewList);
        grid_actions.setAdapter(chatActionVpAdapter);
        if (chat_action_indicator == null) {
            return;
        }
        // A single page needs no indicator, so it is hidden.
        if (page_size > 1) {
            chat_action_indicator.setViewPager(grid_actions);
            chat_action_indicator.setVisibility(View.VISIBLE);
        } else {
            chat_action_indicator.setVisibility(View.GONE);
        }
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public int getPage_size() {
        return page_size;
    }

    /**
     * Overwritten the next time pages are recounted, so a value set here holds only until then.
     */
    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public int getLINE_COUNT() {
        return LINE_COUNT;
    }

    /**
     * Changing this does not update PAGE_LIMIT or the page count.
     */
    public void setLINE_COUNT(int LINE_COUNT) {
        this.LINE_COUNT = LINE_COUNT;
    }

    public int getPAGE_LIMIT() {
        return PAGE_LIMIT;
    }

    public void setPAGE_LIMIT(int PAGE_LIMIT) {
        this.PAGE_LIMIT = PAGE_LIMIT;
    }
}
