/*
 * Lists members from a cursor, grouped into titled sections, for a pinned-header list view. The
 * three-argument changeCursor turns per-section row counts into ascending start positions. Until
 * it runs, every section lookup returns -1. getSectionForPosition binary-searches those starts.
 * getItemPlacementInSection uses that to work out whether a row starts or ends a section, and
 * keeps the answer in one shared Placement for the position asked last. bindView and
 * isSectionHeader both read that cache, so a row shows its section title only when it is the first
 * row of its section.
 */
package com.cyneren.wfx.module.view.adapter.member;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvador.comm.MLog;
import com.jalvador.comm.Utils;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.comm.AddressUtil;
import com.cyneren.wfx.module.view.adapter.BaseViewHolder;
import com.cyneren.wfx.module.view.widget.pinnedHeaderlistview.PinnedHeaderListView;

import java.util.Arrays;

public class MembersAdapter extends CursorAdapter implements View.OnClickListener, PinnedHeaderListView.PinnedSectionedHeaderAdapter {

    private Context mContext;
    private static int HEADER_VIEW_TYPE;
    private String[] mSections;
    /**
     * Holds the start row of each section. It stays sorted, as binarySearch needs, only while no
     * count passed to changeCursor is negative.
     */
    private int[] mPositions;
    /**
     * Total rows across all sections. Positions at or beyond this value belong to no section.
     */
    private int mCount;

    private LayoutInflater inflater;
    /**
     * A single reused instance. Each call to getItemPlacementInSection for a new position
     * overwrites the result of the previous call.
     */
    private Placement mPlacementCache = new Placement();

    public MembersAdapter(Context context, Cursor c) {
        // Passing false means the adapter does not requery the cursor by itself. Data changes only
        // through changeCursor.
        super(context, c, false);
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Inflating with a null parent means the root layout parameters from the XML are not
        // applied.
        View view = inflater.inflate(R.layout.item_member, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.sort_key_layout = (ViewGroup) view.findViewById(R.id.sort_key_layout);
        viewHolder.sort_key = (TextView) view.findViewById(R.id.sort_key);
        viewHolder.nameLayout = (RelativeLayout) view.findViewById(R.id.name_layout);
        viewHolder.iconCustomer = (ImageView) view.findViewById(R.id.icon_customer);
        viewHolder.tvCustomerName = (TextView) view.findViewById(R.id.tv_customer_name);
        viewHolder.tvCustomerMobile = (TextView) view.findViewById(R.id.tv_customer_mobile);
        viewHolder.tvCustomerNumber = (TextView) view.findViewById(R.id.tv_customer_number);
        // Shows the number in a distinct color, since tapping it starts a call.
        viewHolder.tvCustomerMobile.setTextColor(mContext.getResources().getColor(R.color.color_2c7bd0));
        view.setTag(viewHolder);
        return view;
    }

    public void changeCursor(Cursor cursor, int[] counts, String[] sections) {
        mSections = sections;
        // counts and sections are read at the same index, so sections must be at least as long as
        // counts.
        mPositions = new int[counts.length];
        int length = counts.length;
        int position = 0;
        // Example: counts {2,3,4} give start positions {0,2,5}, and mCount ends as 9.
        for (int i = 0; i < length; i++) {
            int sectionLength = counts[i];
            if (TextUtils.isEmpty(mSections[i])) {
                // Empty titles are replaced in the caller's own array, so each section gets a
                // visible header.
                mSections[i] = "#";
            }
            mPositions[i] = position;
            position += sectionLength;
        }
        mCount = position;
        // Cleared before the new cursor is set, because the cached placement describes the old
        // section layout.
        mPlacementCache.invalidate();
        super.changeCursor(cursor);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_customer_mobile: {
                String str = ((TextView) view).getText().toString();
                Utils.call(mContext, str);
                break;
            }
        }
    }

    //根据position获取数据
    @Override
    public MemberBean getItem(int position) {
        // CursorAdapter.getItem moves the cursor to this position and returns it, or returns null
        // when no cursor is set.
        Object cursor = super.getItem(position);
        if (cursor == null) return null;
        return MemberBean.CursorToBean((Cursor) cursor);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        final int position = cursor.getPosition();
        // Reading the item moves the cursor to the same position it already has, so the row
        // converted to a MemberBean is the one being bound.
        final MemberBean item = getItem(position);
        viewHolder.tvCustomerName.setText(AddressUtil.getName(mContext, item));
        viewHolder.tvCustomerMobile.setText(item.getMobile());
        viewHolder.tvCustomerNumber.setText(AddressUtil.getAddressCount(mContext, item));
        // The same adapter instance is attached on every bind, and onClick reads the number from
        // the tapped view.
        viewHolder.tvCustomerMobile.setOnClickListener(this);
        bindSectionHeader(viewHolder, position);
    }

    protected void bindSectionHeader(final ViewHolder holder, final int position) {
        // Only the first row of a section has a non-empty header. Every other row hides its
        // sort-key strip.
        final Placement placement = getItemPlacementInSection(position);
        String sort_key = placement.sectionHeader;
        if (TextUtils.isEmpty(sort_key)) {
            holder.sort_key_layout.setVisibility(View.GONE);
        } else {
            holder.sort_key.setText(sort_key);
            holder.sort_key_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the shared cached instance, not a copy. Callers must read its fields before asking
     * about another position.
     */
    public Placement getItemPlacementInSection(int position) {
        // The cache holds a single entry. It is invalid until first use or after invalidate(), and
        // changeCursor resets it.
        if (mPlacementCache.position == position) {
            return mPlacementCache;
        }
        mPlacementCache.position = position;

        final int section = getSectionForPosition(position);
        // A row is first in its section exactly when it equals the start position of the section
        // that contains it.
        if (section != -1 && getPositionForSection(section) == position) {
            mPlacementCache.firstInSection = true;
            mPlacementCache.sectionHeader = mSections[section];
        } else {
            mPlacementCache.firstInSection = false;
            mPlacementCache.sectionHeader = null;
        }

        // For the last section, section + 1 is out of range and gives -1. The expression then
        // becomes -2 == position, which is never true. A section of -1 likewise gives -1 == position,
        // which is never true.
        mPlacementCache.lastInSection = (getPositionForSection(section + 1) - 1 == position);//下一段第一项的position - 1 == 当前position 时为段内最后一项

        return mPlacementCache;
    }

    public int getPositionForSection(int section) {
        // Returns -1 before changeCursor has run, or when the index is outside the sections.
        if (mSections == null || mPositions == null || section < 0 || section >= mSections.length) {
            return -1;
        }
        return mPositions[section];
    }

    /**
     * Scans the titles in order and returns the start of the first section whose title equals the
     * given one. All entries must be non-null.
     */
    public int getPositionForTitle(String title) {
        if (mSections == null) {
            return -1;
        }
        for (int i = 0; i < mSections.length; i++) {
            String section = mSections[i];
            if (section.equals(title)) {
                int position = getPositionForSection(i);
                MLog.e("test", "getPositionForTitle" + position);
                return position;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions beyond the total row count give -1, even though binarySearch would map them to
        // the last section.
        if (mSections == null || mPositions == null || position < 0 || position >= mCount) {
            return -1;
        }
        // For positions that are not a section start, binarySearch returns a negative insertion
        // point, which is mapped to the containing section. Example: with starts {0,2,5},
        // position 3 gives -3, which maps to section 1.
        int index = Arrays.binarySearch(mPositions, position);
        if (index < 0) {
            index = -index - 2;
        }
        // A position equal to a section start returns that section's index directly from
        // binarySearch.
        return index;
    }

    @Override
    public boolean isSectionHeader(int position) {
        // After changeCursor every title is non-empty, so this is true exactly for the first row
        // of each section.
        final Placement placement = getItemPlacementInSection(position);
        return !TextUtils.isEmpty(placement.sectionHeader);
    }

    @Override
    public View getSectionHeaderView(int sectionIndex, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_member, null);
        }
        // The header reuses the member row layout and hides its rl_item part, so only the sort-key
        // strip remains visible.
        convertView.findViewById(R.id.rl_item).setVisibility(View.GONE);
        // For an index out of range, the text is not updated, so a recycled view keeps its
        // previous title.
        if (sectionIndex >= 0 && sectionIndex < mSections.length) {
            ((TextView) convertView.findViewById(R.id.sort_key)).setText(mSections[sectionIndex]);
        }
        return convertView;
    }

    @Override
    public int getSectionHeaderViewType(int sectionIndex) {
        return HEADER_VIEW_TYPE;
    }

    class ViewHolder extends BaseViewHolder {
        TextView tvCustomerName;
        TextView tvCustomerMobile;
        TextView tvCustomerNumber;

        ImageView iconCustomer;
        RelativeLayout nameLayout;

        ViewGroup sort_key_layout;
        TextView sort_key;
    }

    public static final class Placement {
        private int position = -1;//缓存对应的position，-1表示缓存无效

        /**
         * Sets position to -1. No row has that position, so the next lookup always recomputes.
         */
        public void invalidate() {
            position = -1;
        }

        public boolean firstInSection;
        public boolean lastInSection;
        public String sectionHeader;//当前项为段内第一项时的段标题，否则为null
    }
}
