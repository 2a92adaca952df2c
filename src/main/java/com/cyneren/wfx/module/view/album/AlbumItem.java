package com.cyneren.wfx.module.view.album;

/**
 * One gallery entry: an image, or an album (bucket) with its first image and image count.
 */
public class AlbumItem {
    public int id;
    public long mBucketId;
    public String mBucketName;
    public String mImagePath;
    /**
     * For an image entry mCount is not used; for an album it is the number of images.
     */
    public int mCount;
    public String date;
    /**
     * Unlike the other fields, selected is reached only through isSelected and setSelected.
     */
    private boolean selected;

    public void setId(int id) {
        this.id = id;
    }

    public void setmBucketId(long mBucketId) {
        this.mBucketId = mBucketId;
    }

    public String getmBucketName() {
        return mBucketName;
    }

    public void setmBucketName(String mBucketName) {
        this.mBucketName = mBucketName;
    }

    public String getmImagePath() {
        return mImagePath;
    }

    public void setmImagePath(String mImagePath) {
        this.mImagePath = mImagePath;
    }

    public int getmCount() {
        return mCount;
    }

    public void setmCount(int mCount) {
        this.mCount = mCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
