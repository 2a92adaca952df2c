/*
 * Feeds a grid with the images of one relayed post: each cell inflates the grid item layout and
 * loads one image entry's URL into its image view at a fixed size. The list is kept as passed in,
 * and a null list gives an empty grid.
 */
package com.cyneren.wfx.module.mine.MyRealy;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.RelayPost;
import com.cyneren.wfx.comm.Utils;

import java.util.List;

public class MyRealyGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<RelayPost.ImagesEntity> listdata_gridview = null;

    public MyRealyGridViewAdapter(Activity context, List<RelayPost.ImagesEntity> listdata_gridview) {
        this.mContext = context;
        this.listdata_gridview = listdata_gridview;
    }

    @Override
    public int getCount() {
        return listdata_gridview == null ? 0 : listdata_gridview.size();
    }

    @Override
    public Object getItem(int position) {
        return listdata_gridview.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup arg2) {
        RelayPost.ImagesEntity entity = listdata_gridview.get(pos);

        ViewHolder holder;

        // A new item view and holder are made when there is no view to reuse or when the recycled
        // view's holder carries a position other than pos. Otherwise the cached holder is reused.
        if (view == null || (pos != ((ViewHolder) view.getTag()).pos)) {
            new ViewHolder().pos = pos;
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_index_gridview_item, null);
            holder.iv_content = (SimpleDraweeView) view.findViewById(R.id.iv_content);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();

        }

        // getDimension returns the size100 dimension in pixels, truncated to int here. The URL
        // helper gets it together with the entry's URL, and the resulting string is turned into a
        // Uri for the view.
        int imageSize = (int) mContext.getResources().getDimension(R.dimen.size100);
        holder.iv_content.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(entity.getUrl(), imageSize)));
        return view;
    }

    class ViewHolder {
        SimpleDraweeView iv_content;
        int pos;

    }
}
