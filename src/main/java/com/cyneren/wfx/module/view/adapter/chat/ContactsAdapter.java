/*
 * Lists contacts with letter section headers, an unread-count badge and a swipe-to-delete action.
 * A row shows its header only when it is the first row whose upper-cased first sort letter matches
 * its own, found by a linear scan in getPositionForSection, so headers come out right only when
 * rows with the same letter are adjacent. The first letter of a friend's name, converted by
 * CharacterParser and upper-cased, with digits mapped to PARAM_NUMERIC_HEADER, feeds the
 * quick-scroll indicator. Delete and row clicks are forwarded by position to listeners the caller
 * sets, and swipe is enabled only for friends that are not official accounts.
 */
package com.cyneren.wfx.module.view.adapter.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.friend.ContactBean;
import com.cyneren.wfx.comm.CharacterParser;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.BaseViewHolder;
import com.cyneren.wfx.module.view.widget.quickscroll.Scrollable;
import com.cyneren.wfx.module.view.widget.swipe.SwipeLayout;
import com.cyneren.wfx.module.view.widget.swipe.adapters.YLBaseSwipeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactsAdapter extends YLBaseSwipeAdapter<ContactBean> implements SectionIndexer, Scrollable {
    private boolean showHeader = true;
    /**
     * Points at the list given to the constructor; the section lookups below index into it
     * directly.
     */
    private List<ContactBean> chatUserInfos = new ArrayList<>();
    private OnDeleteClickListener mDeleteListener;
    private OnContentClickListener mContentListener;

    public ContactsAdapter(List<ContactBean> list, Context context) {
        super(list, context);
        this.chatUserInfos = list;
    }

    @Override
    protected BaseViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    public Object[] getSections() {
        // No section objects are supplied; sections are identified by character codes through
        // getPositionForSection and getSectionForPosition.
        return new Object[0];
    }

    private boolean isSelectionEnd(int sectionIndex) {
        // Finds the first row whose upper-cased first sort letter equals the section character of
        // sectionIndex. It returns true only when checkNextEqualsSelection for that row gives back
        // sectionIndex itself; with rows A,A,B and sectionIndex 1, the first 'A' is row 0 and the
        // next row matches, so the result is true.
        char sec = (char) getSectionForPosition(sectionIndex);
        boolean isLastOne = false;
        for (int i = 0; i < getCount(); i++) {
            if (chatUserInfos.get(i).getSortLetters().toUpperCase().charAt(0) == sec) {
                if (sectionIndex == checkNextEqualsSelection(i, sec)) {
                    isLastOne = true;
                }
                break;
            }
        }
        return isLastOne;
    }

    /**
     * Returns position itself for the last row, position + 1 when the next row starts with
     * charRequest, and -1 otherwise; rows A,A,B with position 0 and 'A' give 1.
     */
    private int checkNextEqualsSelection(int position, char charRequest) {
        if (position == getCount() - 1) {
            return position;
        } else {
            if (chatUserInfos.get(position + 1).getSortLetters().toUpperCase().charAt(0) == charRequest) {
                return position + 1;
            } else {
                return -1;
            }
        }
    }

    public int getPositionForSection(int sectionIndex) {
        // sectionIndex is a character code compared with each row's upper-cased first sort letter.
        // The first match wins, and -1 means no row has that letter. This is a linear scan, and it
        // runs once for every bound row.
        for (int i = 0; i < getCount(); i++) {
            if (chatUserInfos.get(i).getSortLetters().toUpperCase().charAt(0) == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    public int getPositionForCharset(int c) {
        // Same lookup, for callers that pass a letter such as 'B' (code 66).
        return getPositionForSection(c);
    }

    public int getSectionForPosition(int position) {
        // Returns the first sort letter as its character code with its case unchanged; a row whose
        // sort-letter string is empty throws StringIndexOutOfBoundsException here.
        return chatUserInfos.get(position).getSortLetters().charAt(0);
    }

    @Override
    protected void bindViewById(View convertView, BaseViewHolder holder) {
        ViewHolder holder2 = (ViewHolder) holder;
        holder2.icon_user = (SimpleDraweeView) convertView.findViewById(R.id.icon_user);
        holder2.tv_chat_name = (TextView) convertView.findViewById(R.id.tv_chat_name);
        holder2.sort_key_layout = (ViewGroup) convertView.findViewById(R.id.sort_key_layout);
        holder2.sort_key = (TextView) convertView.findViewById(R.id.sort_key);
        holder2.item_line = convertView.findViewById(R.id.item_line);
        holder2.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
        holder2.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipeLayout);
        holder2.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);

    }

    protected String getItemName(int index) {
        try {
            // Any exception while reading the item or its name yields null, which the indicator
            // treats as no letter.
            return getItem(index).getFriendName(mContext);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getIndicatorForPosition(int childposition, int groupposition) {
        final String name = getItemName(childposition);
        // Only childposition selects the row; groupposition is not used.
        return TextUtils.isEmpty(name) ? null : getFirstLetter(name);
    }

    protected String getFirstLetter(String friendNickName) {
        String pinyin = "";
        if (friendNickName != null && friendNickName.length() > 0) {
            // Keeps only the first character of the converted spelling, upper-cased in the English
            // locale so the letter does not depend on the device locale.
            pinyin = CharacterParser.getInstance().getSelling(friendNickName).substring(0, 1).toUpperCase(Locale.ENGLISH);
        }
        //如果是数字，返回字符#
        if (Utils.getInteger(pinyin, -1) >= 0) {
            // When Utils.getInteger returns zero or more for the letter rather than its -1
            // default, the numeric header replaces the letter.
            return PARAM_NUMERIC_HEADER;
        }
        return pinyin;
    }

    @Override
    protected void setItemValue(int position, BaseViewHolder holderView) {
        final ViewHolder viewHolder = (ViewHolder) holderView;
        final ContactBean chatUserInfo = getItem(position);
        viewHolder.tv_chat_name.setText(chatUserInfo.getFriendName(mContext));
        // Both states are set on every bind so a recycled row does not keep the visibility of an
        // earlier item.
        if (!showHeader) {
            viewHolder.item_line.setVisibility(View.GONE);
        } else {
            viewHolder.item_line.setVisibility(View.VISIBLE);
        }
        // A count of zero or less hides the badge.
        if (chatUserInfo.getUnreadCount()>0) {
            viewHolder.tv_point.setText(String.valueOf(chatUserInfo.getUnreadCount()));
            viewHolder.tv_point.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_point.setVisibility(View.GONE);
        }

        // The avatar URL passes through Utils.qiniuUrlProcess with 75 before being turned into a
        // URI.
        viewHolder.icon_user.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(chatUserInfo.getTo_userinfo().getAvatar(), 75)));
        //判断是否是第一索引
        if (position == getPositionForSection(getSectionForPosition(position)) && !chatUserInfo.isGroup()&&showHeader) {
            viewHolder.sort_key_layout.setVisibility(View.VISIBLE);
            // The header shows the whole sort-letter string, not only its first character.
            viewHolder.sort_key.setText(chatUserInfo.getSortLetters());
        } else {
            viewHolder.sort_key_layout.setVisibility(View.GONE);
        }
        //判断是否好友可以删除 和官方不可以删除
        if (chatUserInfo.isFriend()&&!chatUserInfo.isOfficialAccount()) {
            viewHolder.swipeLayout.setSwipeEnabled(true);
        } else {
            viewHolder.swipeLayout.setSwipeEnabled(false);
        }
        //点击监听
        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteListener != null) {
                    mDeleteListener.onDeleteClick(position);
                }
                // The swipe closes after the click whether or not a delete listener is set.
                viewHolder.swipeLayout.close();
            }
        });
        viewHolder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContentListener != null) {
                    mContentListener.OnContentClick(position);
                }
            }
        });
    }

    /**
     * Returns this for chaining. Rows already bound keep their old header and line state until
     * they are bound again.
     */
    public ContactsAdapter setShowHeader(boolean flag) {
        this.showHeader = flag;
        return this;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener mDeleteListener) {
        this.mDeleteListener = mDeleteListener;
    }

    public void setOnContentClickListener(OnContentClickListener contentListener) {
        this.mContentListener = contentListener;
    }

    @Override
    protected int getItemRes() {
        return R.layout.item_constancts;
    }

    class ViewHolder extends BaseViewHolder {
        SimpleDraweeView icon_user;
        TextView sort_key;
        TextView tv_chat_name;
        ViewGroup sort_key_layout;//item headview
        View item_line;
        TextView tv_point;
        SwipeLayout swipeLayout;
        TextView tv_delete;
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }

    public interface OnContentClickListener {
        void OnContentClick(int position);
    }

    @Override
    public int getScrollPosition(int bubblePosition, int firstVisibleItemPosition) {
        // The bubble position is used unchanged; the first visible position is ignored.
        return bubblePosition;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id.
        return R.id.swipeLayout;
    }

    /**
     * Header letter used for names whose first letter is a digit.
     */
    public static final String PARAM_NUMERIC_HEADER = "#";
}
