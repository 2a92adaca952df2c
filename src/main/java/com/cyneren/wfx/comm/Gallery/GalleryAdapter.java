/*
 * Backs the photo grid with either single or multi selection. Each AlbumItem carries its own
 * selected flag, while pathSelectNumMap maps each selected image path to its 1-based pick number.
 * The bound cell shows that number as a badge, and GalleryActivity sorts by it to build its
 * result. In multi-select mode mCount counts picks up to maxSelectNum; in single mode lastItem
 * holds the current pick so the next tap can unset it. After each change only the cells visible
 * through the attached layout manager are rebound.
 */
package com.cyneren.wfx.comm.Gallery;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.ImageUtils;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;
import com.cyneren.wfx.module.view.album.AlbumItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 描述： 自定义相册适配器
 */
public class GalleryAdapter extends BaseRecyclerAdapter<AlbumItem> {

    /**
     * Maps each selected path to its pick number, starting at 1; GalleryActivity reads it directly
     * when the user finishes.
     */
    public Map<String, Integer> pathSelectNumMap = new HashMap<>();

    private int maxSelectNum = 1;
    private AlbumItem lastItem;
    private LinearLayoutManager manager;
    /**
     * Number of picks in multi-select mode; the next pick receives mCount + 1 as its number.
     */
    private int mCount;
    private int imageSize;
    private boolean isMultiSelect; // 是否是多选，默认为单选

    /**
     * 相册适配器
     *
     * @param mContext
     * @param maxSelectNum 最大的选择数量
     */
    public GalleryAdapter(Activity mContext, int maxSelectNum) {
        this(mContext, null, maxSelectNum);
    }

    /**
     * @param mContext
     * @param datas
     * @param maxSelectNum 支持的最大的选择数量
     */
    public GalleryAdapter(Activity mContext, List<AlbumItem> datas, int maxSelectNum) {
        super(mContext, datas);

        int padding = Utils.dp2px(mContext, 4);
        // Screen width minus five 4dp gaps, split over four columns. If 4dp is 12px on a 1080px
        // screen, each cell is (1080 - 60) / 4 = 255px square.
        imageSize = (int) ((JalvadorApplication.mWidth - (padding * 5)) / 4f);
        this.maxSelectNum = maxSelectNum;

        // Any limit above 1 turns on multi-select; 1 or less keeps single selection.
        if (maxSelectNum > 1) {
            isMultiSelect = true;
        }
    }

    public GalleryAdapter setManager(LinearLayoutManager manager) {
        this.manager = manager;
        return this;
    }

    /**
     * Removes path and closes the gap in the numbering by decrementing every number at or above
     * del. With A=1, B=2, C=3, removing B (del 2) turns B into 1 and C into 2, then drops B,
     * leaving A=1, C=2. Only existing keys are updated inside the loop, which HashMap permits; the
     * removal happens after it.
     */
    private void resetPhotoNum(String path, int del) {
        Set<String> paths = pathSelectNumMap.keySet();
        for (String p : paths) {
            Integer value = pathSelectNumMap.get(p);
            if (value >= del) {
                pathSelectNumMap.put(p, value - 1);
            }
        }

        pathSelectNumMap.remove(path);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_gallery_item, parent, false);

        SimpleDraweeView galleryImage = (SimpleDraweeView) view.findViewById(R.id.galleryImage);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) galleryImage.getLayoutParams();
        // Forces the computed square size onto the thumbnail.
        lp.width = imageSize;
        lp.height = imageSize;

        galleryImage.setLayoutParams(lp);

        return new TheViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, AlbumItem item) {
        TheViewHolder holder1 = (TheViewHolder) holder;

        final AlbumItem item2 = mList.get(position);

        Uri uri = Uri.parse("file://" + item2.getmImagePath());
        // Decodes the thumbnail at the cell size.
        ImageUtils.showThumb(uri, holder1.galleryImage, imageSize, imageSize);

        // 这里的选择问题需要考虑到所选次数问题
        if (item2.isSelected()) {
            // The badge comes from the path's pick number; numbers outside 1 to 9 map to resource
            // 0.
            int resId = getCountRes(pathSelectNumMap.get(item2.getmImagePath()));
            holder1.selectImage.setImageResource(resId);
        } else {
            holder1.selectImage.setImageResource(R.drawable.picture_unselected);
        }

        // A new listener is set on every bind and captures this cell's item, so a tap toggles the
        // data object rather than whatever the recycled view showed before.
        holder1.galleryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (item2.isSelected()) {
                    item2.setSelected(false);
                    mCount--; // 点击一次，选中数量减一
                    // Deselecting renumbers the remaining picks, so other badges change too; that
                    // is why notifyScreen rebinds the whole visible range.
                    resetPhotoNum(item2.getmImagePath(), pathSelectNumMap.get(item2.getmImagePath()));

                    if (!isMultiSelect) {
                        lastItem = null; // 清空上个单选
                    }
                } else {
                    // 单选
                    if (!isMultiSelect) {
                        if(lastItem != null){
                            // 清空之前的选择
                            lastItem.setSelected(false);
                        }
                        item2.setSelected(true);

                        // Single mode keeps exactly one entry, always numbered 1.
                        pathSelectNumMap.clear();
                        pathSelectNumMap.put(item2.getmImagePath(), 1);
                        lastItem = item2;
                    }else{
                        // Example with maxSelectNum 3: after two picks mCount is 2, so the third
                        // tap gets number 3. A fourth tap shows the limit toast and returns
                        // without any refresh.
                        if (mCount < maxSelectNum) {
                            item2.setSelected(true);
                            mCount++;
                            pathSelectNumMap.put(item2.getmImagePath(), mCount);
                        } else {
                            ToastUtil.showMessage(mContext, "超过了图片最大选择数量");
                            return;
                        }
                    }
                }

                notifyScreen();
            }
        });
    }

    /**
     * 更新当前屏幕可见的条目
     */
    private void notifyScreen() {
        // Without a manager every item is rebound; with one, only the visible window is. For
        // example, first 8 and last 19 give notifyItemRangeChanged(8, 12).
        int index = 0;
        int count = getItemCount();

        if (manager != null) {
            int firstItemPosition = manager.findFirstVisibleItemPosition();
            int lastItemPosition = manager.findLastVisibleItemPosition();
            index = firstItemPosition;
            count = lastItemPosition - firstItemPosition + 1;
        }

        notifyItemRangeChanged(index, count);
    }

    /**
     * Maps a pick number from 1 to 9 to its numbered drawable; any other number returns 0.
     */
    private int getCountRes(int count) {
        switch (count) {
            case 1:
                return R.drawable.message_num_1;
            case 2:
                return R.drawable.message_num_2;
            case 3:
                return R.drawable.message_num_3;
            case 4:
                return R.drawable.message_num_4;
            case 5:
                return R.drawable.message_num_5;
            case 6:
                return R.drawable.message_num_6;
            case 7:
                return R.drawable.message_num_7;
            case 8:
                return R.drawable.message_num_8;
            case 9:
                return R.drawable.message_num_9;
        }

        return 0;
    }

    private class TheViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView galleryImage;

        ImageView selectImage;

        public TheViewHolder(View itemView) {
            super(itemView);

            galleryImage = (SimpleDraweeView) itemView.findViewById(R.id.galleryImage);
            selectImage = (ImageView) itemView.findViewById(R.id.selectImage);
        }
    }
}
