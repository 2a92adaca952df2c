/*
 * Shows device photos in a four-column picker and returns the chosen paths to the caller. onCreate
 * wires up a CameraCore and a GalleryAdapter limited by the KEY_PICTURE_NUM extra, then loads the
 * current bucket. Tapping the title asks for storage read permission and toggles a drop-down of
 * albums; picking one updates the lastBucket fields and reloads the grid. Tapping the right title
 * reads the adapter's path-to-number map, sorts it by pick order and returns it under "FILE_LIST"
 * with RESULT_OK. The running album load is held in disposable and disposed in onStop.
 */
package com.cyneren.wfx.comm.Gallery;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.jalvador.comm.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.album.AlbumItem;
import com.cyneren.wfx.module.view.widget.SpacesItemDecoration;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GalleryActivity extends BaseActivity implements CameraCore.CameraResult {

    /**
     * Request codes matched in YLCameraCore.onResult: 2000 passes the returned paths on, and 2001
     * sends the first path to cropping.
     */
    public static final int KEY_GALLERY_REQUEST = 2000; // 相册
    public static final int KEY_GALLERY_CROP_REQUEST = 2001; // 相册
    public static final String KEY_PICTURE_NUM = "key_pic_num"; // 最大的图片数量

    private CameraCore mCameraCore;

    private RecyclerView galleryGridView;
    private GalleryAdapter mAdapter;
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        galleryGridView = (RecyclerView) findViewById(R.id.galleryGridView);

        GridLayoutManager manager = new GridLayoutManager(this, 4);
        // Four columns with 4dp spacing; GalleryAdapter sizes each cell from the same 4dp gap and
        // column count, so the squares fill the width.
        galleryGridView.addItemDecoration(new SpacesItemDecoration(4, Utils.dp2px(getBaseContext(), 4), true));

        galleryGridView.setLayoutManager(manager);

        // 构造相机对象
        mCameraCore = new CameraCore(this, this);
        // getByteExtra only finds a value stored as a byte. When the extra is absent the limit is
        // 1, which the adapter treats as single selection; any value above 1 switches it to
        // multi-select with that cap.
        byte maxPictureNum = getIntent().getByteExtra(KEY_PICTURE_NUM, (byte) 1);
        mAdapter = new GalleryAdapter(this, maxPictureNum);
        // The adapter uses this manager to rebind only the visible cells after a selection
        // changes.
        mAdapter.setManager(manager);

        galleryGridView.setAdapter(mAdapter);

        // 初始化相册列表
        loadData();

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_bar_title.setLayoutParams(lp);
        tv_bar_title.setGravity(Gravity.CENTER);
        setTitle("相机胶卷");
        setRightTitle("完成");
        tv_bar_title.setOnClickListener(this);
        tv_bar_right_title.setOnClickListener(this);

        setTitleTvRightDrawable(R.drawable.arrow_bottom_platform);
    }

    private void loadData() {
        // Each call overwrites disposable, which onStop disposes. Results are appended through
        // addAll, so a reload must follow mAdapter.clear(), as the album click does.
        disposable = getAlbums(this, lastBucketId, new Consumer<List<AlbumItem>>() {
            @Override
            public void accept(List<AlbumItem> albumItems) throws Exception {
                mAdapter.addAll(albumItems);
            }
        });
    }

    private void setTitleTvRightDrawable(int id) {
        tv_bar_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_bar_title:
                // The album drop-down reads device storage, so it opens only once
                // READ_EXTERNAL_STORAGE is granted; a denial does nothing.
                RxPermissions rxPermissions = new RxPermissions(GalleryActivity.this);
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            onTitleBarClick();
                        }
                    }
                });
                break;
            case R.id.tv_bar_right_title:
                onFinishSelect();
                break;
        }
    }

    /**
     * Built lazily on the first title tap and then reused, so its album list and counts are the
     * ones read at that moment.
     */
    private DialogPlus mDialog;

    /**
     * The CameraResult callbacks are left empty; this activity uses CameraCore only for album
     * queries.
     */
    @Override
    public void onSuccess(String cameraPhotoPath) {

    }

    @Override
    public void onFail(String msg) {

    }

    @Override
    public void onGetListSuccess(List<String> list) {
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_gallery;
    }

    /**
     * 相册点击
     */
    private void onTitleBarClick() {
        // The dialog, its adapter and the "all pictures" entry are created only once; later taps
        // just toggle visibility and the arrow icon.
        if (mDialog == null) {
            DialogPlusBuilder builder = DialogPlus.newDialog(GalleryActivity.this);
            builder.setGravity(Gravity.TOP);
            List<AlbumItem> datas = mCameraCore.getAlbumList(this);
            // The synthetic "all pictures" entry, with bucket id 0, always goes first.
            datas.add(0, getNameAllAlbumItem());
            builder.setAdapter(new GalleryAlbumAdapter(GalleryActivity.this, datas));
            builder.setOutMostMargin(0, Utils.dp2px(this, 50), 0, 0);
            builder.setContentHeight(JalvadorApplication.mHeight / 2);
            builder.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                    AlbumItem albumItem = (AlbumItem) item;

                    // Stores the chosen bucket so initDatas reloads it and shows its name as the
                    // title. Clearing the adapter first keeps the appended results from mixing
                    // with the previous album.
                    lastBucketId = albumItem.mBucketId;
                    lastBucketCount = albumItem.mCount;
                    lastBucketName = albumItem.mBucketName;

                    setTitleRes(lastBucketName); // 设置相册名称
                    mAdapter.clear();
                    initDatas();

                    dialog.dismiss();
                }
            });
            builder.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogPlus dialog) {
                    // Restores the down arrow however the dialog closes, including a tap outside
                    // it.
                    setTitleTvRightDrawable(R.drawable.arrow_bottom_platform);
                }
            });
            mDialog = builder.create();
        }

        if (mDialog.isShowing()) {
            mDialog.dismiss();
            setTitleTvRightDrawable(R.drawable.arrow_bottom_platform);
        } else {
            mDialog.show();
            setTitleTvRightDrawable(R.drawable.arrow_top_platform);
        }
    }

    /**
     * Builds the entry for all pictures: id and bucket id 0, the total count from CameraCore, and
     * CameraCore's mLastImagePath as the cover when that path is non-empty.
     */
    private AlbumItem getNameAllAlbumItem() {
        AlbumItem albumItem = new AlbumItem();
        albumItem.setId(0);
        albumItem.setmBucketName("所有图片");
        albumItem.setmBucketId(0);
        albumItem.setmCount(mCameraCore.getCount(this));
        if (!TextUtils.isEmpty(mCameraCore.mLastImagePath)) {
            albumItem.setmImagePath(mCameraCore.mLastImagePath);
        }
        return albumItem;
    }

    /**
     * 选择完成
     */
    private void onFinishSelect() {
        Map<String, Integer> pathSelectNumMap = mAdapter.pathSelectNumMap;

        // With nothing selected, a hint is shown and the picker stays open.
        if (pathSelectNumMap.size() == 0) {
            ToastUtil.showMessage(this, R.string.component_need_choose_picture_tip);
            return;
        }

        Set<Map.Entry<String, Integer>> entrySet = pathSelectNumMap.entrySet();
        ArrayList<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(entrySet);

        if (pathSelectNumMap.size() > 1) {
            // Values are small 1-based pick numbers, so subtracting them is enough to sort
            // ascending into pick order; for example {b=2, a=1, c=3} becomes a, b, c.
            Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
                @Override
                public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                    return o1.getValue() - o2.getValue();
                }
            });
        }

        ArrayList<String> selectImagePathList = new ArrayList<>();

        for (Map.Entry<String, Integer> entry : list) {
            selectImagePathList.add(entry.getKey());
        }

        mAdapter.clear();

        // The launching intent is reused as the result, so its original extras travel back
        // alongside "FILE_LIST", the key YLCameraCore reads.
        Intent intent = getIntent();
        intent.putStringArrayListExtra("FILE_LIST", selectImagePathList);
        setResult(RESULT_OK, intent);
        finish();
    }

    private static final int ON_GETTING_PHOTO_FINISH = 100;

    /**
     * When a message with what ON_GETTING_PHOTO_FINISH arrives, the AlbumItem list carried in
     * msg.obj is appended to the adapter; a null obj is ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == ON_GETTING_PHOTO_FINISH){
                if(msg.obj != null){
                    mAdapter.addAll((List<AlbumItem>)msg.obj);
                }
            }
        }
    };

    /**
     * 0 is the bucket id of the synthetic "all pictures" entry, so the first load covers every
     * image.
     */
    private long lastBucketId = 0L; // 最后选择的 BucketId
    private int lastBucketCount = 0; // 相册中所有图片数量
    private String lastBucketName = "所有图片";

    /**
     * 设置标题并重新加载当前相册
     */
    public void initDatas() {
        setTitleRes(lastBucketName);
        loadData();
    }

    public Disposable getAlbums(final Activity activity, long bucketId, final Consumer<List<AlbumItem>> consumer) {
        // "desc" is passed through to CameraCore as the sort order, and the consumer receives the
        // loaded items.
        return mCameraCore.getAlbumData(activity, bucketId, "desc", consumer);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops delivery from the last started album load once the activity is no longer visible.
        disposable.dispose();
    }
}
