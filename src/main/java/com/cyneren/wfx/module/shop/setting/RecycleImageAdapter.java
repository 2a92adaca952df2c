/*
 * Shows a list of image URLs as fixed-size thumbnails, with one selection marked by a centered
 * check overlay. selectedPosition starts at 0 and is changed by a click, addToTop or
 * setSelectedPosition, each followed by a full refresh. Whenever the row at selectedPosition is
 * bound, the listener receives that position. The host therefore learns of the selection through
 * binding, not through the click itself.
 */
package com.cyneren.wfx.module.shop.setting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Utils;

import java.util.ArrayList;
import java.util.List;

public class RecycleImageAdapter extends RecyclerView.Adapter<RecycleImageAdapter.ViewHolder> {
    private Context mContext;
    private int mWidth;
    private int mHight;
    /**
     * The constructor replaces this with the caller's list, so the adapter and caller hold the
     * same list object.
     */
    private List<String> mDatas = new ArrayList<>();
    /**
     * Index of the marked item; it defaults to 0, so the first item counts as selected until
     * another is chosen.
     */
    private int selectedPosition;

    private OnItemSelectedLitener mListener;

    public List<String> getData() {
        return mDatas;
    }


    public RecycleImageAdapter(Context context, int width, int hight, List<String> mDatas, OnItemSelectedLitener listener) {
        this.mContext = context;
        this.mWidth = width;
        this.mHight = hight;
        this.mDatas = mDatas;
        this.mListener = listener;

    }

    /**
     * A null current list adopts the given list; otherwise the items are appended after the
     * existing ones, and duplicates are kept.
     */
    public void addList(List<String> list) {
        if (mDatas == null)
            mDatas = list;
        else
            mDatas.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Inserts at the front and selects it; the listener gets index 0 when that row is next bound.
     */
    public void addToTop(String url) {
        mDatas.add(0, url);
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(String url) {
        if (TextUtils.isEmpty(url))
            return;
        // Takes the first equal entry; if none matches, the previous selection stays (index 0 by
        // default). An empty url returns without a refresh.
        for (int i = 0; i < mDatas.size(); i++) {
            if (url.equals(mDatas.get(i))) {
                selectedPosition = i;
                break;
            }
        }
        notifyDataSetChanged();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        FrameLayout parentView = new FrameLayout(mContext);
        ImageView itemImg = new ImageView(mContext);
        itemImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        itemImg.setLayoutParams(new FrameLayout.LayoutParams(mWidth, mHight));
        parentView.addView(itemImg);
        // checkmark overlay shown on the selected item
        ImageView selectImg = new ImageView(mContext);
        FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        childParams.gravity = Gravity.CENTER;
        selectImg.setLayoutParams(childParams);
        selectImg.setImageResource(R.drawable.radio_select);
        parentView.addView(selectImg);
        selectImg.setVisibility(View.GONE);

        ViewHolder viewHolder = new ViewHolder(parentView);
        viewHolder.mImg = itemImg;
        viewHolder.selectImg = selectImg;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // The URL and the item size go through Utils.qiniuUrlProcess before Glide loads the result
        // into the center-cropped image.
        String url = Utils.qiniuUrlProcess(mDatas.get(i), mWidth, mHight);

        Glide.with(mContext).load(url).into(viewHolder.mImg);

        if (i == selectedPosition) {
            viewHolder.selectImg.setVisibility(View.VISIBLE);
            // Fires on every bind of the selected row, including rebinds after
            // notifyDataSetChanged, so the listener may get the same position more than once.
            mListener.onItemSelected(i);
        } else
            viewHolder.selectImg.setVisibility(View.GONE);


        viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position from bind time; the full refresh rebinds the rows, which moves
                // the overlay and reports the new selection when that row is bound.
                selectedPosition = i;
                notifyDataSetChanged();
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        ImageView selectImg;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemSelectedLitener {
        public void onItemSelected(int position);
    }

}
