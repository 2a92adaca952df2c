/*
 * Serves one page of a paged grid of chat actions. The full action list is shared by every page,
 * and each adapter maps its local grid positions into that list by adding currentPageIndex times
 * the page limit taken from the ChatSplitPage. Each cell shows a bundled resource image when the
 * model has a resource id, and its icon URI otherwise. Its name comes from a string resource or
 * from plain text. A new-item badge shows only while the model is marked new and no open flag is
 * stored in preferences for its id and ver_code.
 */
package com.cyneren.wfx.module.view.adapter.chat;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.widget.ChatSplitPage;

import java.util.ArrayList;
import java.util.List;

public class ChatActionGridAdapter extends BaseAdapter {

    private List<ChatActionModel> actionModels;
    private ChatSplitPage chatSplitPage;
    private int currentPageIndex;
    private String ver_code;

    public ChatActionGridAdapter(List<ChatActionModel> actionModels, ChatSplitPage splitPage, int currentPageIndex,String ver_code) {
        this.actionModels = new ArrayList<ChatActionModel>();
        // The caller's list is kept by reference, so every page indexes into the same list the
        // caller holds.
        this.actionModels = actionModels;
        this.chatSplitPage = splitPage;
        this.currentPageIndex = currentPageIndex;
        this.ver_code = ver_code;
    }

    @Override
    public int getCount() {
        int allSize = actionModels.size();
        // A list exactly one page long returns its size directly, whatever the page index.
        if (allSize == chatSplitPage.getPAGE_LIMIT()) return allSize;
        // Only the last page shows the remainder; with a limit of 8 and 19 actions, the last page
        // holds 3. If the size is an exact multiple of the limit above one page, the last page is
        // full.
        return currentPageIndex + 1 == chatSplitPage.getPage_size()?allSize - currentPageIndex * chatSplitPage.getPAGE_LIMIT():chatSplitPage.getPAGE_LIMIT();
    }

    public ChatActionModel getItem(int position) {
        // Turns the local grid position into an index in the shared list; on page 2 with a limit
        // of 8, position 3 reads element 2*8+3 = 19.
        position = currentPageIndex * chatSplitPage.getPAGE_LIMIT() + position;
        return actionModels.get(position);
    }

    public long getItemId(int position) {
        // Uses the same offset as getItem, so ids differ across pages instead of restarting at
        // zero on each page.
        position = currentPageIndex * chatSplitPage.getPAGE_LIMIT() + position;
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ChatActionGridAdapter.ChatActionViewHolder holder;
        if (convertView == null) {
            holder = new ChatActionGridAdapter.ChatActionViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action, parent, false);
            holder.action_img = (SimpleDraweeView) convertView.findViewById(R.id.iv_actionimg);
            holder.action_name = (TextView) convertView.findViewById(R.id.tv_actionname);
            holder.iv_new_tip = (ImageView) convertView.findViewById(R.id.iv_new_tip);
            convertView.setTag(holder);
        } else {
            holder = (ChatActionViewHolder) convertView.getTag();
        }
        holder.chatActionModel = getItem(position);
        if (holder.chatActionModel != null) {
            if(holder.chatActionModel.getResId()!=0){
                holder.action_img.setImageURI(Uri.parse("res://com.cyneren.wfx/" + holder.chatActionModel.getResId()));
            }else {
                holder.action_img.setImageURI(Utils.parseStr2Uri(holder.chatActionModel.getIcon()));
            }
            // A non-zero getAction_name selects the text from getActionName; zero falls back to
            // the model's plain getName.
            if(holder.chatActionModel.getAction_name()!=0){
                holder.action_name.setText(holder.chatActionModel.getActionName());
            }else {
                holder.action_name.setText(holder.chatActionModel.getName());
            }
            // The stored flag is read by action id together with ver_code; an empty or missing
            // value counts as not yet opened.
            String actionItemOpenFlag = PreferenceUtil.getInstance().getChatActionItemOpenFlag(holder.chatActionModel.getId(),ver_code);
            if (holder.chatActionModel.getIs_new() == 1&&((TextUtils.isEmpty(actionItemOpenFlag)))) {
                holder.iv_new_tip.setVisibility(View.VISIBLE);
            } else {
                // Hidden explicitly because a recycled cell may still show the badge from an
                // earlier item.
                holder.iv_new_tip.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public class ChatActionViewHolder {
        public SimpleDraweeView action_img;
        public TextView action_name;
        public ChatActionModel chatActionModel;
        public ImageView iv_new_tip;

    }
}
