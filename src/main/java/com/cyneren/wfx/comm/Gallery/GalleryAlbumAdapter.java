/*
 * Renders one row per album in GalleryActivity's drop-down, showing its name, its image count and
 * a thumbnail of its cover path. Rows reuse convertView with a tagged Holder, so the three child
 * views are looked up only when a row is first inflated.
 */
package com.cyneren.wfx.comm.Gallery;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.ImageUtils;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.album.AlbumItem;

import java.util.List;

public class GalleryAlbumAdapter extends ArrayListAdapter<AlbumItem> {

    public GalleryAlbumAdapter(Activity context) {
        super(context);
    }

    public GalleryAlbumAdapter(Activity context,
                               List<AlbumItem> list) {
        super(context, list);
    }

    private class Holder {
        TextView mItemName;
        SimpleDraweeView mItemImage;
        TextView mItemCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row inflates the layout and caches its views in a Holder stored as the view's tag;
        // a recycled row reads that Holder back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.components_album_item,
                    null);
            holder = new Holder();
            holder.mItemName = (TextView) convertView
                    .findViewById(R.id.components_album_name);
            holder.mItemImage = (SimpleDraweeView) convertView
                    .findViewById(R.id.components_album_image);
            holder.mItemCount = (TextView) convertView
                    .findViewById(R.id.components_album_count);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        AlbumItem item = mList.get(position);
        if (item != null) {

            holder.mItemName.setText(item.getmBucketName());
            int count = item.getmCount();

            holder.mItemCount.setText(String.valueOf(count));
            // The cover is loaded from the item's image path as a file URI and requested at 100dp
            // square.
            int sizeHeight = Utils.dp2px(mContext, 100);
            ImageUtils.showThumb(Uri.parse("file://" + item.getmImagePath()), holder.mItemImage, sizeHeight, sizeHeight);
        }
        return convertView;
    }
}
