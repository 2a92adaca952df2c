/*
 * Binds each official account to a contact-list row, showing its name and its avatar sized for a
 * 48dp icon. The row's sort-key header is hidden on every bind.
 */
package com.cyneren.wfx.module.view.adapter.Contacts;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.official.OfficialAccountBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.widget.filechoose.CommonAdapter;
import com.cyneren.wfx.module.view.widget.filechoose.ViewHolder;

import java.util.List;

public class OfficialListAdapter extends CommonAdapter<OfficialAccountBean> {

    /**
     * Icon width in pixels, computed once per adapter from 48dp using the application instance. It
     * is passed with the avatar address to the URL helper before the result is parsed into a Uri.
     */
    private int icon_width = Utils.dp2px(JalvadorApplication.getInstance(),48);

    public OfficialListAdapter(Context context, List<OfficialAccountBean> datas) {
        super(context, datas, R.layout.item_constancts);
    }

    @Override
    public void convert(ViewHolder holder, OfficialAccountBean accountBean) {

        SimpleDraweeView imgUser = (SimpleDraweeView) holder.getView(R.id.icon_user);
        imgUser.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(accountBean.getAccount_avatar(),icon_width)));
        // Hidden on every bind, so a recycled row never shows the sort-key header.
        holder.getView(R.id.sort_key_layout).setVisibility(View.GONE);

        holder.setText(R.id.tv_chat_name,accountBean.getAccount_name());

    }
}
