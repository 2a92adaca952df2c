/*
 * Renders rich-content messages whose extra JSON describes either a content card or a red package,
 * using one row layout that holds both panes. newView inflates the row, tags it with a ViewHolder
 * and keeps the context; bindView hides both panes, parses extra, shows the matching pane and
 * stores the parsed model on the root layout under post_item_id. onItemClick reads that model back
 * to open its action, and onItemLongClick offers delete, plus recall for the user's own recent
 * messages. Package backgrounds are built once per side and colour and then reused.
 */
package com.cyneren.wfx.module.message.im.provider;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.chat.AMDExtraCardModel;
import com.cyneren.wfx.bean.chat.AMDExtraRedPackageModel;
import com.cyneren.wfx.bean.chat.AMDNotificationExtraModel;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@ProviderTag(messageContent = RichContentMessage.class, showReadState = true, showSummaryWithName = true)
public class PostRichContentMessageProvider extends IContainerItemProvider.MessageProvider<RichContentMessage> {

    /**
     * Both panes are wrapped in CardViewHolder because they are looked up with the same child ids;
     * mLayout carries the bound model as a tag for click handling.
     */
    class ViewHolder {
        CardViewHolder cardViewHolder;
        CardViewHolder packetViewHolder;
        LinearLayout mLayout;

        ViewHolder(View view) {
            this.cardViewHolder = new CardViewHolder(view.findViewById(com.cyneren.wfx.R.id.ll_card));
            this.packetViewHolder = new CardViewHolder(view.findViewById(com.cyneren.wfx.R.id.lv_packet_pane));
            this.mLayout = (LinearLayout) view.findViewById(com.cyneren.wfx.R.id.lv_cart_root);
        }
    }

    /**
     * Cache of package backgrounds keyed by side plus hex colour, so isRight true with "ff0000" is
     * stored under "trueff0000"; entries are never removed.
     */
    private Map<String, GradientDrawable> gradientDrawableMap = new HashMap<>();
    private static final String TAG = PostRichContentMessageProvider.class.getSimpleName();

    /**
     * Set in newView, so it holds the context of the most recently created row, and onItemClick
     * passes it to the URL handler.
     */
    private Context mContext;

    /**
     * Radii for GradientDrawable.setCornerRadii: four x/y pairs in the order top-left, top-right,
     * bottom-right, bottom-left.
     */
    private float[] left_corner;
    private float[] right_corner;

    public PostRichContentMessageProvider() {
        // Read from the application instance, so that instance must exist before any provider is
        // constructed.
        float corner = JalvadorApplication.getInstance().getResources().getDimension(com.cyneren.wfx.R.dimen.chat_bg_corner_radius);
        // Left-side bubbles round only the top-right corner and right-side bubbles only the
        // top-left corner, each with the same radius.
        left_corner = new float[]{0, 0, corner, corner, 0, 0, 0, 0};
        right_corner = new float[]{corner, corner, 0, 0, 0, 0, 0, 0};
    }

    public static class CardViewHolder {
        View rootView;
        TextView title;
        TextView content;
        SimpleDraweeView img;
        TextView source;
        View rl_dynamic_pane;

        CardViewHolder(View rootView) {
            this.rootView = rootView;
            this.title = (TextView) rootView.findViewById(com.cyneren.wfx.R.id.tv_dynamic_title);
            this.content = (TextView) rootView.findViewById(com.cyneren.wfx.R.id.tv_dynamic_dec);
            this.source = (TextView) rootView.findViewById(com.cyneren.wfx.R.id.tv_source);
            this.img = (SimpleDraweeView) rootView.findViewById(com.cyneren.wfx.R.id.iv_dynamic_logo);
            this.rl_dynamic_pane = rootView.findViewById(com.cyneren.wfx.R.id.rl_dynamic_pane);
        }
    }

    @Override
    public Spannable getContentSummary(RichContentMessage data) {
        // Every rich-content message gets the same summary string, whatever its extra holds.
        Spannable mSpannable = new SpannableString(RongContext.getInstance().getResources().getString(R.string.rc_message_content_rich_text));
        return mSpannable;
    }

    @Override
    public void onItemClick(View view, int position, RichContentMessage content, UIMessage message) {
        // The model is whatever bindView last stored on this row; rows whose extra was empty,
        // lacked uiType or failed to parse carry null and ignore the click.
        View viewRoot = view.findViewById(com.cyneren.wfx.R.id.lv_cart_root);
        AMDNotificationExtraModel modelInTag = (AMDNotificationExtraModel) viewRoot.getTag(com.cyneren.wfx.R.id.post_item_id);
        if (modelInTag == null)
            return;
        WebViewProcessHelper.processUrl(mContext, modelInTag.getActionType(), modelInTag.getActionParams());
    }

    @Override
    public void onItemLongClick(final View parentView, int position, RichContentMessage content, final UIMessage message) {
        String[] items;
        boolean isRecall = false;
        long currentTime = System.currentTimeMillis();
        long deltaTime = RongIM.getInstance().getDeltaTime();
        // Local time is shifted by the SDK's delta so it can be compared with the message's sent
        // time.
        long normalTime = currentTime - deltaTime;
        // Recall is considered only for messages that are neither still sending nor failed.
        if (!message.getSentStatus().equals(Message.SentStatus.SENDING)
                && !message.getSentStatus().equals(Message.SentStatus.FAILED))
            isRecall = true;

        boolean isDev = false;
        int time = -1;
        // If the boolean lookup throws, isDev stays false; if only the interval lookup throws,
        // time stays -1 and the age check below fails for any message sent in the past.
        try {
            isDev = RongContext.getInstance().getResources().getBoolean(R.bool.rc_enable_message_recall);
            time = RongContext.getInstance().getResources().getInteger(R.integer.rc_message_recall_interval);
        } catch (Resources.NotFoundException e) {
            RLog.e("RichContentMessageItemProvider", "rc_message_recall_interval not configure in rc_config.xml");
            e.printStackTrace();
        }
        // With an interval of 120, a message the current user sent 90 s ago passes (90000 <=
        // 120000) while one sent 150 s ago does not.
        if (isRecall && isDev && normalTime - message.getSentTime() <= time * 1000 &&
                message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId())) {
            // Recall is left out in customer service, public service, system and chat room
            // conversations even when the time check passes.
            if (!message.getConversationType().equals(Conversation.ConversationType.CUSTOMER_SERVICE) &&
                    !message.getConversationType().equals(Conversation.ConversationType.APP_PUBLIC_SERVICE) &&
                    !message.getConversationType().equals(Conversation.ConversationType.PUBLIC_SERVICE) &&
                    !message.getConversationType().equals(Conversation.ConversationType.SYSTEM) &&
                    !message.getConversationType().equals(Conversation.ConversationType.CHATROOM)) {
                items = new String[]{parentView.getContext().getResources().getString(R.string.rc_dialog_item_message_delete), parentView.getContext().getResources().getString(R.string.rc_dialog_item_message_recall)};
            } else {
                items = new String[]{parentView.getContext().getResources().getString(R.string.rc_dialog_item_message_delete)};
            }
        } else {
            items = new String[]{parentView.getContext().getResources().getString(R.string.rc_dialog_item_message_delete)};
        }
        OptionsPopupDialog.newInstance(parentView.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                // Indices follow items: 0 is delete in every case, and 1 exists only when the
                // recall entry was added.
                if (which == 0) {
                    RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                } else if (which == 1) {
                    RongIM.getInstance().recallMessage(message.getMessage(), getPushContent(parentView.getContext(), message));
                }
            }
        }).show();
    }

    @Override
    public void bindView(View v, int listPosition, RichContentMessage content, UIMessage message) {
        CardViewHolder contentHolder;
        String extra = content.getExtra();
        // Clearing the model tag and hiding both panes first means any early return leaves the
        // recycled row empty and its clicks inert.
        ViewHolder recycled = (ViewHolder) v.getTag();
        recycled.mLayout.setTag(com.cyneren.wfx.R.id.post_item_id, null);
        recycled.cardViewHolder.rootView.setVisibility(View.GONE);
        recycled.packetViewHolder.rootView.setVisibility(View.GONE);
        // Empty extra leaves the recycled view with no content and no model.
        if (TextUtils.isEmpty(extra)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(extra);
            // A missing uiType stops binding; malformed JSON is logged and also stops binding.
            String uiType = jsonObject.optString("uiType");
            if (TextUtils.isEmpty(uiType))
                return;
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // The extra is parsed a second time, with fastjson into the typed model; the org.json pass
        // above only checks that uiType is present.
        AMDNotificationExtraModel model = (AMDNotificationExtraModel) JSON.parseObject(extra, AMDNotificationExtraModel.class);
        if (model == null)
            return;
        ViewHolder holder = (ViewHolder) v.getTag();
        // Only the exact uiType "redpackage" picks the package pane; any other non-empty value is
        // shown as a card.
        boolean isCard = "redpackage".equals(model.getUiType()) ? false : true;
        // Sent messages sit on the right, which chooses both the bubble background and the package
        // corner shape.
        boolean isRight = message.getMessageDirection() == Message.MessageDirection.SEND;
        if (isCard) {
            holder.cardViewHolder.rootView.setVisibility(View.VISIBLE);
            holder.packetViewHolder.rootView.setVisibility(View.GONE);
            contentHolder = holder.cardViewHolder;
            buildCardView(contentHolder, content, model);
            contentHolder.rootView.requestLayout();
        } else {
            holder.cardViewHolder.rootView.setVisibility(View.GONE);
            holder.packetViewHolder.rootView.setVisibility(View.VISIBLE);
            contentHolder = holder.packetViewHolder;
            buildPacketView(contentHolder, model, isRight);
            contentHolder.rootView.requestLayout();
        }

        // Stored only after a successful parse, so onItemClick sees the model belonging to this
        // message.
        holder.mLayout.setTag(com.cyneren.wfx.R.id.post_item_id, model);
        if (isRight) {
            holder.mLayout.setBackgroundResource(R.drawable.rc_ic_bubble_right_file);
        } else {
            holder.mLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
        }

    }

    private void buildPacketView(CardViewHolder holder, AMDNotificationExtraModel model, boolean isRight) {
        AMDExtraRedPackageModel amdExtraRedPackageModel = model.getAmdExtraRedPackageModel();
        if (amdExtraRedPackageModel == null)
            return;
        holder.source.setText(amdExtraRedPackageModel.getPackageSourceText());
        holder.content.setText(amdExtraRedPackageModel.getPackageContent());
        holder.title.setText(amdExtraRedPackageModel.getPackageTitle());
        // The package image URL goes through qiniuUrlProcess with 60 dp converted to pixels, then
        // becomes a Uri for the drawee view.
        holder.img.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(amdExtraRedPackageModel.getPackageImageUrl()
                , Utils.dp2px(JalvadorApplication.getInstance(), 60))));
        holder.rl_dynamic_pane.setBackground(getPacketBg(isRight, amdExtraRedPackageModel.getBackgroundColorHex()));
    }

    private GradientDrawable getPacketBg(boolean isRight, String backgroundColorHex) {
        // Looks up the cache first; a new drawable is built and stored only for a side and colour
        // not seen before.
        GradientDrawable packetBg = gradientDrawableMap.get(String.valueOf(isRight) + backgroundColorHex);
        if (packetBg == null) {
            packetBg = new GradientDrawable();
            // Every cached drawable gets the same 1 px stroke width and colour; only the fill and
            // corners vary.
            packetBg.setStroke(1, Color.parseColor("#e43535"));
            // backgroundColorHex is expected without a leading '#', e.g. "ff5a5a" becomes
            // "#ff5a5a"; Color.parseColor throws IllegalArgumentException for text it cannot
            // parse, including null, which becomes "#null".
            packetBg.setColor(Color.parseColor("#" + backgroundColorHex));
            if (isRight)
                packetBg.setCornerRadii(right_corner);
            else
                packetBg.setCornerRadii(left_corner);
            gradientDrawableMap.put(String.valueOf(isRight) + backgroundColorHex, packetBg);
        }
        return packetBg;
    }

    private void buildCardView(CardViewHolder holder, RichContentMessage content, AMDNotificationExtraModel
            model) {
        AMDExtraCardModel amdExtraCardModel = model.getAmdExtraCardModel();
        // Without card data the three texts are blanked so old card text does not show; the image
        // and title visibility keep their previous state.
        if (amdExtraCardModel == null) {
            holder.content.setText("");
            holder.source.setText("");
            holder.title.setText("");
            return;
        }

        String title = amdExtraCardModel.getCardTitle();
        // Starts with the topic label, so every card source other than "goods" is shown as a
        // topic.
        String tag = "话题";
        if ("topic".equals(amdExtraCardModel.getCardSource())) {
            tag = "话题";
        } else if ("goods".equals(amdExtraCardModel.getCardSource())) {
            tag = "商品";
        }
        holder.source.setText(tag);

        // An empty title hides the view instead of leaving a blank line in the card.
        if (TextUtils.isEmpty(title))
            holder.title.setVisibility(View.GONE);
        else
            holder.title.setVisibility(View.VISIBLE);
        holder.title.setText(title);

        holder.content.setText(model.getAmdExtraCardModel().getCardDescription());
        // The image is loaded only when the message's own imgUrl is non-null, but the URL shown is
        // the card model's image URL, sized for 57 dp.
        if (content.getImgUrl() != null) {
            holder.img.setImageURI(Utils.qiniuUrlProcess(model.getAmdExtraCardModel().getCardImgUrl()
                    , Utils.dp2px(JalvadorApplication.getInstance(), 57)));
        }
    }

    @Override
    public View newView(final Context context, ViewGroup group) {
        // The ViewHolder does its view lookups once here, and bindView relies on finding it in the
        // view's tag.
        View view = LayoutInflater.from(context).inflate(R.layout.row_sent_card, null);
        view.setTag(new ViewHolder(view));
        mContext = context;
        return view;
    }

}
