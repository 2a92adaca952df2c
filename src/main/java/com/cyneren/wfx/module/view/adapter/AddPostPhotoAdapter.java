/*
 * Backs a grid of picked photos. An entry whose filename equals PLUS_PHOTO is drawn as the add
 * tile. Every other entry shows its image through Glide, along with a close button that removes it
 * from the shared list.
 */
package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.view.album.PhotoArrayInfo;

import java.util.List;

/**
 * 添加并且显示图片
 */
public class AddPostPhotoAdapter extends ArrayListAdapter<PhotoArrayInfo> {
    /**
     * Sentinel filename that marks the add-tile entry in the list.
     */
    public static final String PLUS_PHOTO = "-1";

    public AddPostPhotoAdapter(Activity context) {
        super(context);
    }

    public AddPostPhotoAdapter(Activity context, List<PhotoArrayInfo> mList) {
        super(context, mList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.layout_index_add_item, null);
            viewHolder.iv_close = (ImageView) convertView.findViewById(R.id.iv_close);
            viewHolder.imageContent = (ImageView) convertView.findViewById(R.id.iv_content);
            viewHolder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }
        PhotoArrayInfo photoArrayInfo = mList.get(position);
        // filename must be non-null, because equals is called on it.
        if (photoArrayInfo.filename.equals(PLUS_PHOTO)) {
            convertView.setBackgroundResource(R.drawable.rectangle_index_add);
            viewHolder.iv_close.setVisibility(View.GONE);
            viewHolder.iv_add.setVisibility(View.VISIBLE);
            viewHolder.imageContent.setVisibility(View.GONE);
        } else {
            // A recycled row may still carry the add-tile background, so a photo row clears it.
            convertView.setBackgroundResource(0);
            viewHolder.iv_close.setVisibility(View.VISIBLE);
            viewHolder.iv_add.setVisibility(View.GONE);
            viewHolder.imageContent.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(photoArrayInfo.filename).into(viewHolder.imageContent);

        }
        // The listener captures this row's position at bind time; it is also set on the add tile,
        // where the close button is hidden.
        viewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mList.remove(position);
                // When a removal leaves a single entry, that entry is removed too and the list
                // becomes empty; for [photo, add tile], closing the photo leaves [add tile] and
                // then [].
                if (mList.size() == 1) {
                    mList.remove(mList.size() - 1);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView imageContent;
        ImageView iv_add;
        ImageView iv_close;


    }
}
