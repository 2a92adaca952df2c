/*
 * Lists a team's cooperating suppliers with an image, a title and, once a level is chosen, the new
 * level name. Tapping a supplier that has level options opens a bottom DialogPlus backed by a
 * MemberLevelAdapter over that supplier's levels. Confirming copies the picked level into the
 * supplier bean, records it in map and redraws the list. getSupplierLevelSettings turns map into
 * the JSON array the activity sends when saving, or returns null when nothing was picked.
 */
package com.cyneren.wfx.module.team.memberManager;

import android.app.Activity;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.dialogplus.DialogPlus;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.my.TeamCoopSuppliersBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberLevelSettingAdapter extends ArrayListAdapter<TeamCoopSuppliersBean.CoopSuppliersBean> {

    public MemberLevelSettingAdapter(Activity context) {
        super(context);
    }

    public MemberLevelSettingAdapter(Activity context, List<TeamCoopSuppliersBean.CoopSuppliersBean> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MemberLevelHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_member_level_setting, null);
            holder = getViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MemberLevelHolder) convertView.getTag();
        }
        final TeamCoopSuppliersBean.CoopSuppliersBean bean = getItem(position);
        holder.simpleDraweeView.setImageURI(Uri.parse(Utils.qiniuUrlProcess(bean.getPic_path())));

        if (bean.getSupplier_title() != null) {
            holder.textView_name.setText(bean.getSupplier_title());
        }

        // selected is set when a level is confirmed in the dialog. For example, confirming level
        // "X" shows "等级调整为: X".
        if (!bean.isSelected()) {
            holder.textView_level.setVisibility(View.GONE);
        } else {
            holder.textView_level.setVisibility(View.VISIBLE);
            holder.textView_level.setText("等级调整为: " + bean.getCurr_level_name());
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Suppliers without levels do nothing on tap, which matches the hidden arrow
                // below.
                if (bean.getLevels() != null && bean.getLevels().size() > 0) {
                    showDialog(bean, position);
                }
            }
        });

        // The arrow hint appears only when there is at least one level to choose.
        if (bean.getLevels() == null || bean.getLevels().size() == 0) {
            holder.imageView_arrow.setVisibility(View.GONE);
        } else {
            holder.imageView_arrow.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    // supplier id -> newly chosen level id
    private Map<String, String> map = new HashMap<>();

    /**
     * Shared by all rows. Each tap builds a new dialog and overwrites this reference, which the
     * cancel and OK listeners use to dismiss it.
     */
    private DialogPlus mDialog;

    private void showDialog(final TeamCoopSuppliersBean.CoopSuppliersBean bean, final int position) {
        // A new content view and MemberLevelAdapter are built on every tap, so the dialog starts
        // from whatever select flags the level beans currently carry.
        final View view = mInflater.inflate(R.layout.layout_agent_level, null);

        final ListView listView = (ListView) view.findViewById(R.id.lv_level);

        final MemberLevelAdapter adapter = new MemberLevelAdapter(mContext, bean.getLevels());
        listView.setAdapter(adapter);
        // Content height is six tenths of JalvadorApplication.mHeight, using integer math that
        // multiplies first. For example, 1920 gives 1152.
        mDialog = DialogPlus.newDialog(mContext)
                .setGravity(Gravity.BOTTOM)
                .setContentBackgroundResource(R.color.transparent)
                .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(view))
                .setContentHeight(JalvadorApplication.mHeight * 6 / 10)
                .create();

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null when the user opened the dialog but tapped no row. OK then just closes
                // without changing anything.
                TeamCoopSuppliersBean.CoopSuppliersBean.LevelsBean b = adapter.getSelectedLevel();

                if (b != null) { 
                    bean.setCurr_level(b.getLevel_id());
                    bean.setCurr_level_name(b.getName());
                    bean.setSelected(true);
                    mList.set(position, bean);
                    // Keyed by supplier id, so only the last choice per supplier is kept. Picking
                    // level A and then level B leaves one entry holding B's id.
                    map.put(bean.getSupplier_id(), bean.getCurr_level());
                    notifyDataSetChanged();
                }
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    public String getSupplierLevelSettings() {
        // An empty map returns null, the "nothing changed" signal the activity checks before
        // saving and on back.
        if(map.size() == 0) {
            return null;
        }
        JSONArray array = new JSONArray();
        // Entries follow HashMap iteration order, not list order. Each becomes {"supplier_id":
        // ..., "level_id": ...}, so two changed suppliers give a two-element array.
        for (String key : map.keySet()) {
            JSONObject object = new JSONObject();
            object.put("supplier_id", key);
            object.put("level_id", map.get(key));
            array.add(object);
        }
        return array.toJSONString();
    }

    private MemberLevelHolder getViewHolder(View view) {
        return new MemberLevelHolder(view);
    }

    public static class MemberLevelHolder {
        public SimpleDraweeView simpleDraweeView;
        public TextView textView_name;
        public TextView textView_level;
        public ImageView imageView_arrow;


        public MemberLevelHolder(View view) {
            simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.iv_icon);
            textView_name = (TextView) view.findViewById(R.id.tv_name);
            textView_level = (TextView) view.findViewById(R.id.tv_level);
            imageView_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
        }
    }
}
