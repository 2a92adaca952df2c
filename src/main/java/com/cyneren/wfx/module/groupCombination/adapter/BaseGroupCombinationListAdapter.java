/*
 * Binds group-buy entries (GroupCombinationBean) into RecyclerView rows showing image, title,
 * price, member count, start and end time, an optional status badge and two bottom buttons.
 * onCreate inflates a row and wraps it in GroupCombinationViewHolder, then onBind fills that
 * holder. onBind then hands off to the protected hooks setBottomLayout, onLeftClick, onRightClick
 * and isShowStatusTv, which subclasses override to change labels, visibility and click actions for
 * their own list. By default the badge is hidden, the left button shares through ShareDialog and
 * the right one opens the entry's tuan_list_url in a web view.
 */
package com.cyneren.wfx.module.groupCombination.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.GroupCombinationBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareGroupBuyPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareGroupBuyRepository;

import java.util.List;

public class BaseGroupCombinationListAdapter extends BaseRecyclerAdapter<GroupCombinationBean> {

    public BaseGroupCombinationListAdapter(Context context) {
        super(context);
    }

    public BaseGroupCombinationListAdapter(Context context, List<GroupCombinationBean> datas) {
        super(context, datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself; attaching
        // it here as well would give the row a parent twice.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_group_combination_list, parent, false);
        return new GroupCombinationViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, final int RealPosition, final GroupCombinationBean data) {
        // The cast holds because onCreate in this class returns only GroupCombinationViewHolder,
        // and the subclasses shown do not override it.
        GroupCombinationViewHolder viewHolder = (GroupCombinationViewHolder) holder;

        // Only the row at position 0 shows the top divider: position 0 gives VISIBLE and position
        // 1 gives GONE. Both cases are set because holders are recycled between positions.
        viewHolder.beginningDivider.setVisibility(RealPosition == 0 ? View.VISIBLE : View.GONE);                            //第一个顶部分割线

        // The image URL goes through Utils.qiniuUrlProcess together with the avatarSize40dp
        // dimension, converted to pixels by getDimensionPixelSize.
        viewHolder.productImage.setImageURI(Utils.qiniuUrlProcess(data.img, mContext.getResources().getDimensionPixelSize(R.dimen.avatarSize40dp)));
        viewHolder.productNameTv.setText(data.title);
        // The price is appended to the rmb string resource, and join_num 5 becomes "5 人".
        viewHolder.productGroupPrice.setText(mContext.getString(R.string.rmb) + data.price);
        viewHolder.groupMemberNumTv.setText(data.join_num + " 人");
        // Both times are formatted by the bean's own getTime.
        viewHolder.groupBeginTimeTv.setText(data.getTime(data.start_time));
        viewHolder.groupEndTimeTv.setText(data.getTime(data.end_time));

        // The badge appears only in adapters whose isShowStatusTv returns true. The else branch
        // hides it, so a recycled row never keeps a badge from an earlier bind.
        if (isShowStatusTv()) {
            viewHolder.statusTv.setVisibility(View.VISIBLE);
            String groupStatus = "";
            int backgroundRes = 0;
            int txtColorRes = 0;
            // Status 1 (not started) and 2 (in progress) share the highlighted stroke and
            // color_ff5236 text. Status 3 (ended) uses the gray stroke and color_999.
            switch (data.status) {
                case 1:         //未开启
                    groupStatus = "未开启";
                    backgroundRes = R.drawable.rectangle_round_default_btn_stroke;
                    txtColorRes = R.color.color_ff5236;
                    break;
                case 2:         //开启
                    groupStatus = "进行中";
                    backgroundRes = R.drawable.rectangle_round_default_btn_stroke;
                    txtColorRes = R.color.color_ff5236;

                    break;
                case 3:         //结束
                    groupStatus = "已结束";
                    backgroundRes = R.drawable.rectangle_round_white_graystroke;
                    txtColorRes = R.color.color_999;
                    break;
            }
            viewHolder.statusTv.setText(groupStatus);
            viewHolder.statusTv.setTextColor(mContext.getResources().getColor(txtColorRes));
            viewHolder.statusTv.setBackgroundResource(backgroundRes);
        } else {
            viewHolder.statusTv.setVisibility(View.GONE);
        }

        // Bottom labels are set after the shared fields, and subclasses override setBottomLayout
        // to change them per list or per status.
        setBottomLayout(viewHolder, RealPosition, data);


        // The listeners are replaced on every bind, so a tap acts on this row's position and data
        // rather than on those the holder showed before.
        viewHolder.leftBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick(RealPosition, data);
            }
        });

        viewHolder.rightBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick(RealPosition, data);
            }
        });
    }

    /**
     * The default labels are "分享" (share) on the left and "团列表" (group list) on the right. This
     * default does not touch visibility or icons.
     */
    protected void setBottomLayout(GroupCombinationViewHolder holder, int RealPosition, final GroupCombinationBean data) {
        holder.leftBottomTv.setText("分享");
        holder.rightBottomTv.setText("团列表");
    }

    /**
     * The default left action matches the "分享" label set in setBottomLayout.
     */
    protected void onLeftClick(int RealPosition, final GroupCombinationBean data) {
        onShare(data);
    }

    protected void onRightClick(int RealPosition, final GroupCombinationBean data) {
        // Opens the entry's tuan_list_url through UiHelper's web view activity, matching the "团列表"
        // label.
        UiHelper.startYLBaseWebViewActivity(mContext, data.tuan_list_url);
    }

    /**
     * Builds a new ShareDialog on each tap and wires it to a ShareGroupBuyPresenter fed by the
     * entry's img and pt_product_id. The presenter is set on the dialog before show() is called.
     */
    protected void onShare(final GroupCombinationBean data) {
        ShareDialog shareDialog = new ShareDialog(mContext);
        ShareGroupBuyPresenter presenter = new ShareGroupBuyPresenter(shareDialog,
                new ShareGroupBuyRepository(data.img, data.pt_product_id));
        shareDialog.setPresenter(presenter);
        shareDialog.show();
    }

    /**
     * Returns false here, so the base class and any subclass that does not override this hide the
     * status badge.
     */
    protected boolean isShowStatusTv() {
        return false;
    }

    /**
     * Looks up each child view once per inflated row, so onBind never calls findViewById.
     * beginningDivider and statusTv are package-private, while the other fields are public.
     */
    public class GroupCombinationViewHolder extends RecyclerView.ViewHolder {

        View beginningDivider;
        public FrameLayout rightBottomLayout;
        public TextView rightBottomTv;
        public FrameLayout leftBottomLayout;
        public TextView leftBottomTv;
        public TextView groupEndTimeTv;
        public TextView groupBeginTimeTv;
        public TextView groupMemberNumTv;
        public TextView productGroupPrice;
        public TextView productNameTv;
        public SimpleDraweeView productImage;
        TextView statusTv;

        public GroupCombinationViewHolder(View itemView) {
            super(itemView);
            beginningDivider = itemView.findViewById(R.id.beginningDivider);
            rightBottomLayout = (FrameLayout) itemView.findViewById(R.id.rightBottomLayout);
            rightBottomTv = (TextView) itemView.findViewById(R.id.rightBottomTv);
            leftBottomLayout = (FrameLayout) itemView.findViewById(R.id.leftBottomLayout);
            leftBottomTv = (TextView) itemView.findViewById(R.id.leftBottomTv);
            groupEndTimeTv = (TextView) itemView.findViewById(R.id.groupEndTimeTv);
            groupBeginTimeTv = (TextView) itemView.findViewById(R.id.groupBeginTimeTv);
            groupMemberNumTv = (TextView) itemView.findViewById(R.id.groupMemberNumTv);
            productGroupPrice = (TextView) itemView.findViewById(R.id.productGroupPrice);
            productNameTv = (TextView) itemView.findViewById(R.id.productNameTv);
            productImage = (SimpleDraweeView) itemView.findViewById(R.id.productImage);
            statusTv = (TextView) itemView.findViewById(R.id.statusTv);
        }
    }
}
