/*
 * Fills rows of the helper message list from YlHelperMsgBean items and hands row clicks to an
 * optional IMessageClickListener. setItemValue first clears the row's texts and hides the avatar.
 * It then fills them either from a contact notification, parsed into ApplyInfo and split by its
 * group apply, approve, invite, agree or refuse state, or from the bean's plain string. The
 * content area is tagged with the row position so that onClick can find the bean again. The time
 * label of a row is built from its own update time and the previous item's.
 */
package com.cyneren.wfx.module.view.adapter.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.chat.ApplyInfo;
import com.cyneren.wfx.bean.chat.TargetUserInfoEntity;
import com.cyneren.wfx.bean.message.YlHelperMsgBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.BaseViewHolder;
import com.cyneren.wfx.module.view.adapter.MyAdapter;
import com.cyneren.wfx.module.view.adapter.dynamic.DateUtil;

import io.rong.imlib.model.MessageContent;
import io.rong.message.ContactNotificationMessage;

import java.util.List;

/**
 * 助手消息
 */
public class YLHelperAdapter extends MyAdapter<YlHelperMsgBean> implements View.OnClickListener {

    /**
     * Optional receiver of row clicks; while it is null, onClick does nothing.
     */
    private IMessageClickListener iMessageClickListener;
    /**
     * Image address given to the constructor and set as the img_b logo on rows that get past the
     * missing-user check.
     */
    private String               sys_icon;
    /**
     * Pixel width of 50 dp from Utils.dp2px, passed along with the group avatar URL when the
     * avatar is loaded.
     */
    private int ts_img_width;

    /**
     * The sys_icon string is kept as given and parsed to a Uri again on every bind.
     */
    public YLHelperAdapter(Context context, List<YlHelperMsgBean> data, String sys_icon) {
        super(data, context);
        this.sys_icon = sys_icon;

        ts_img_width = Utils.dp2px(context, 50);
    }

    /**
     * Returns this so that creation and registration can be chained in one expression.
     */
    public YLHelperAdapter setiMessageClickListener(IMessageClickListener iMessageClickListener) {
        this.iMessageClickListener = iMessageClickListener;
        return this;
    }


    /**
     * MyAdapter calls this together with bindViewById and setItemValue; the holder it returns is
     * the one cast back in those two methods.
     */
    @Override
    protected BaseViewHolder createViewHolder() {
        return new ViewHolder();
    }

    /**
     * Looks up every view of item_yl_helper once per holder so that setItemValue can reuse them.
     */
    @Override
    protected void bindViewById(View view, BaseViewHolder baseViewHolder) {
        ViewHolder holder = (ViewHolder) baseViewHolder;
        holder.img_b = (SimpleDraweeView) view.findViewById(R.id.img_b);
        holder.time = (TextView) view.findViewById(R.id.time);
        holder.content = (TextView) view.findViewById(R.id.content);

        holder.iv_icon = (SimpleDraweeView) view.findViewById(R.id.iv_icon);

        holder.tv_yl_dec = (TextView) view.findViewById(R.id.tv_yl_dec);
        holder.tv_single_text = (TextView) view.findViewById(R.id.tv_single_text);

        holder.rl_content = (ViewGroup) view.findViewById(R.id.rl_content);
    }

    /**
     * Reads the MessageContent from the bean's message, so getMessage() must not return null for
     * any item.
     */
    @Override
    protected void setItemValue(int position, BaseViewHolder baseViewHolder) {
        ViewHolder holder = (ViewHolder) baseViewHolder;
        YlHelperMsgBean yLMsgBean = getItem(position);
        MessageContent ms = yLMsgBean.getMessage().getContent();

        // Rows are reused, so every text is cleared and the avatar hidden before any branch runs;
        // a branch that sets nothing leaves the row blank.
        holder.content.setText("");
        holder.tv_yl_dec.setText("");
        holder.tv_single_text.setText("");
        holder.time.setText("");
        holder.iv_icon.setVisibility(View.GONE);

        // These two strings stay empty for the agree, refuse and plain-text cases, so content and
        // tv_yl_dec are then set to empty text.
        String tv_str_1 = "";
        String tv_str_dec = "";
        if (ms instanceof ContactNotificationMessage) {
            ContactNotificationMessage contactBean = (ContactNotificationMessage) ms;
            // The extra JSON of the notification carries the source and target users; the
            // operation is copied in because the is-group checks below read it.
            ApplyInfo applyInfo = ApplyInfo.valueOf(contactBean.getExtra());
            applyInfo.setOpration(contactBean.getOperation());

            ApplyInfo.SourceUserInfoEntity sourceUserInfoEntity = applyInfo.getSourceUserInfo();
            TargetUserInfoEntity targetUserInfoEntity = applyInfo.getTargetUserInfo();
            // If either user is missing the row is left with the reset, empty texts. No click
            // listener, logo or time is set, so a recycled row keeps its old click tag.
            if (targetUserInfoEntity == null || sourceUserInfoEntity == null) return;

            // The first three states show the target's avatar with a title and description line.
            // The agree and refuse states write only the single-line text.
            if (applyInfo.isGroupApprove()) {
                holder.iv_icon.setVisibility(View.VISIBLE);
                tv_str_1 = targetUserInfoEntity.getName();
                tv_str_dec = "你已成功加入 " + targetUserInfoEntity.getName();
            } else if (applyInfo.isGroupApply()) {
                holder.iv_icon.setVisibility(View.VISIBLE);

                tv_str_1 = targetUserInfoEntity.getName();
                tv_str_dec = sourceUserInfoEntity.getName() + "申请加入" + targetUserInfoEntity.getName();
            } else if(applyInfo.isGroupInvite()){
                holder.iv_icon.setVisibility(View.VISIBLE);

                tv_str_1 = sourceUserInfoEntity.getName();
                tv_str_dec = "邀你加入 " + targetUserInfoEntity.getName();

            }else if(applyInfo.isGroupAgree()){
                // The agree and refuse lines name the source user; the approve and apply lines use
                // the target's name as the title.
                holder.tv_single_text.setText(sourceUserInfoEntity.getName()+"同意了你的入团邀请");

            }else if(applyInfo.isGroupRefuse()){
                // The refuse reason comes from the notification message text; when it is null or
                // empty, the placeholder string below is shown instead.
                String refuseStr = contactBean.getMessage();
                if(TextUtils.isEmpty(refuseStr)) refuseStr = "无";

                holder.tv_single_text.setText(sourceUserInfoEntity.getName()+"拒绝了你的入团申请,拒绝理由："+refuseStr);

            }


            // The visibility set by the branches above is used as the flag for loading the
            // target's avatar.
            if (holder.iv_icon.getVisibility() == View.VISIBLE) {
                if (!TextUtils.isEmpty(targetUserInfoEntity.getAvatar())) {
                    holder.iv_icon.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(targetUserInfoEntity.getAvatar(),ts_img_width)));
                }

            }
        }else if(!TextUtils.isEmpty(yLMsgBean.getStrMessage())){ //纯文本提示
            // Messages that are not contact notifications show only their string, and only if it
            // is not empty.
            holder.tv_single_text.setText(yLMsgBean.getStrMessage());
        }

        // The position is stored as the tag; onClick reads it back to find the bean.
        holder.rl_content.setTag(position);
        holder.rl_content.setOnClickListener(this);
        holder.content.setText(tv_str_1);
        holder.tv_yl_dec.setText(tv_str_dec);

        // The logo is set on every bound row, not only on notification rows.
        holder.img_b.setImageURI(Utils.parseStr2Uri(sys_icon));

        // Both times are divided by 1000 before DateUtil sees them, so the current and previous
        // values use the same scale.
        long cur_time = yLMsgBean.getUpdateTime() / 1000;
        // The first row has no earlier item, so the single-argument msg_time is used. Every later
        // row passes the previous item's time as well, and the label depends on how the two times
        // compare.
        if (position == 0) {
            String ts_msg = DateUtil.msg_time(cur_time);
            // An empty label leaves the text as reset above, so no time is shown.
            if (!TextUtils.isEmpty(ts_msg)) {
                holder.time.setText(ts_msg);
            }

        } else {
            // Reads item position − 1, so the label of a row changes if the item above it is
            // replaced.
            long prev_time = getItem(position - 1).getUpdateTime() / 1000;

            String ts_msg = DateUtil.msg_time(prev_time, cur_time);
            if (!TextUtils.isEmpty(ts_msg)) {
                holder.time.setText(ts_msg);
            }
        }
    }

    /**
     * Shared by all rows, since each row registers the adapter itself as its click listener.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag == null) return;

        // The tag is the Integer stored at bind time; it is turned into text and parsed back into
        // an int.
        int position = Utils.str2Int(tag.toString());
        YlHelperMsgBean yLMsgBean = getItem(position);

        // The bean is checked for null as well as the listener before the callback runs.
        if (iMessageClickListener != null && yLMsgBean != null) {
            iMessageClickListener.onMessageClick(yLMsgBean);
        }
    }

    /**
     * Holds the views found in bindViewById. The fields are private but can be reached from the
     * adapter because this is an inner class.
     */
    protected class ViewHolder extends BaseViewHolder {
        //logo
        private SimpleDraweeView img_b;

        //时间
        private TextView time;

        //简单文本
        private TextView content;
        //头像
        private SimpleDraweeView iv_icon;
        //提示
        private TextView tv_yl_dec;
        /**
         * Single-line text used by the agree and refuse states and by plain string messages.
         */
        private TextView tv_single_text;

        //内容布局
        private ViewGroup rl_content;
    }

    // 消息点击  回调接口
    public interface IMessageClickListener {
        /**
         * Receives the bean of the clicked row, looked up again by its tag position.
         */
        void onMessageClick(YlHelperMsgBean yLMsgBean);
    }

    /**
     * The layout inflated for each row; its ids must match those looked up in bindViewById.
     */
    @Override
    protected int getItemRes() {
        return R.layout.item_yl_helper;
    }
}
