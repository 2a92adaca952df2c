package com.cyneren.wfx.module.post;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.dialogplus.DialogPlus;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.AlbumUtil.YLCameraCore;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.http.QiNiuUploadHelper;
import com.cyneren.wfx.http.controller.IndexRequestController;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.AddPostPhotoAdapter;
import com.cyneren.wfx.module.view.album.PhotoArrayInfo;
import com.cyneren.wfx.module.view.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 发布动态 in a team ("teamId", its chat group "groupId"): a title, a text and up to 9 pictures, which go
 * to Qiniu before the post is sent; once published the team's and the feed's post lists reload.
 */
public class IndexAddActivity extends BaseActivity implements CameraCore.CameraResult, QiNiuUploadHelper.OnFinishListener {
    /**
     * At most 9 pictures. The add cell is appended only while there are fewer, so the grid never
     * holds more than 9 cells.
     */
    private static final int MAX_PHOTOS = 9;
    private EditText et_title, et_content;
    private View tv_add_photo;
    private NoScrollGridView gv_photos;
    private AddPostPhotoAdapter photoAdapter;
    private IndexRequestController mController;
    private GalleryHelper mGalleryHelper;
    private CameraCore mCameraCore;
    private QiNiuUploadHelper mQiniuHelper;
    private DialogPlus mPhotoDialog;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_index_add;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleRes("发布动态");
        setRightTitle("发布");
        tv_bar_right_title.setOnClickListener(this);
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_add_photo = findViewById(R.id.tv_add_photo);
        tv_add_photo.setOnClickListener(this);
        gv_photos = (NoScrollGridView) findViewById(R.id.gv_photos);
        photoAdapter = new AddPostPhotoAdapter(this);
        gv_photos.setAdapter(photoAdapter);
        // The adapter drops its add cell with the last picture; the add button stands for it then
        photoAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                showPhotos();
            }
        });
        gv_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add cell reacts to a tap; a tap on a picked picture does nothing here.
                if (AddPostPhotoAdapter.PLUS_PHOTO.equals(photoAdapter.getItem(position).filename)) {
                    pickPhotos();
                }
            }
        });
        mGalleryHelper = new GalleryHelper();
        mCameraCore = new YLCameraCore(this, this);
        mQiniuHelper = new QiNiuUploadHelper(this, this);
        mController = new IndexRequestController(this, this);
        // With no picture picked, the add button shows in place of the grid.
        showPhotos();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_add_photo) {
            pickPhotos();
            return;
        }
        if (v.getId() != R.id.tv_bar_right_title) {
            return;
        }
        String title = et_title.getText().toString().trim();
        String content = et_content.getText().toString().trim();
        // Title and text are both required after trimming; pictures are optional.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            showToast("请填写标题和内容");
            return;
        }
        List<String> paths = new ArrayList<>();
        for (PhotoArrayInfo photo : getPhotos()) {
            paths.add(photo.filename);
        }
        // With no pictures the upload is skipped and the post goes out at once with an empty
        // images array.
        if (paths.size() > 0) {
            mQiniuHelper.startUpload(paths);
        } else {
            onUploadSuccess(paths);
        }
    }

    private void pickPhotos() {
        // Tells the picker how many more it may add, e.g. 9 - 4 picked = 5. addPhotos caps the
        // list at 9, so the value is never negative.
        mGalleryHelper.remainPicNum = (byte) (MAX_PHOTOS - getPhotos().size());
        // Built once and reused for later picks.
        if (mPhotoDialog == null) {
            mPhotoDialog = mGalleryHelper.getPhotoDialog(this, mCameraCore);
        }
        mPhotoDialog.show();
    }

    /** The pictures picked, without the add cell. */
    private List<PhotoArrayInfo> getPhotos() {
        List<PhotoArrayInfo> photos = new ArrayList<>();
        for (PhotoArrayInfo photo : photoAdapter.getList()) {
            if (!AddPostPhotoAdapter.PLUS_PHOTO.equals(photo.filename)) {
                photos.add(photo);
            }
        }
        return photos;
    }

    private void showPhotos() {
        boolean none = getPhotos().isEmpty();
        List<PhotoArrayInfo> list = photoAdapter.getList();
        // There are pictures, the list is under 9 and its last cell is not the add cell. That
        // means a picture was removed from a full grid, so the list is rebuilt with the add cell.
        // The return leaves visibility to the onChanged that rebuild causes. The list is not empty
        // here, so reading its last cell is in range.
        if (!none && list.size() < MAX_PHOTOS && !AddPostPhotoAdapter.PLUS_PHOTO.equals(list.get(list.size() - 1).filename)) {
            addPhotos(new ArrayList<String>()); // a picture went from a full grid: the add cell comes back
            return;
        }
        // No pictures: only the add button shows. Otherwise the grid shows, and its add cell takes
        // the button's place.
        tv_add_photo.setVisibility(none ? View.VISIBLE : View.GONE);
        gv_photos.setVisibility(none ? View.GONE : View.VISIBLE);
    }

    private void addPhotos(List<String> paths) {
        List<PhotoArrayInfo> photos = getPhotos();
        for (String path : paths) {
            // Empty paths and any beyond 9 are dropped without notice, e.g. 7 picked and 4 new
            // keeps only 2 of the new.
            if (TextUtils.isEmpty(path) || photos.size() >= MAX_PHOTOS) {
                continue;
            }
            PhotoArrayInfo photo = new PhotoArrayInfo();
            photo.filename = path;
            // Reads only the image size, without loading pixels; it goes out with the post as w
            // and h. A file that can't be decoded leaves both at -1.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            photo.width = bounds.outWidth;
            photo.height = bounds.outHeight;
            photos.add(photo);
        }
        // The add cell goes last, and only while there is room for another picture.
        if (photos.size() < MAX_PHOTOS) {
            PhotoArrayInfo plus = new PhotoArrayInfo();
            plus.filename = AddPostPhotoAdapter.PLUS_PHOTO;
            photos.add(plus);
        }
        photoAdapter.setList(photos);
    }

    @Override
    public void onSuccess(String path) {
        // A camera shot comes back as a single path.
        List<String> paths = new ArrayList<>();
        paths.add(path);
        addPhotos(paths);
    }

    @Override
    public void onFail(String message) {
    }

    @Override
    public void onGetListSuccess(List<String> listpath) {
        addPhotos(listpath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are handed to the camera core; pictures come back through the
        // CameraResult callbacks.
        mCameraCore.onResult(requestCode, resultCode, data);
    }

    @Override
    public void onSinglePhotoSuccess(int position, String url) {
    }

    /** The pictures are on Qiniu (urls in their order), or there are none: the post goes out. */
    @Override
    public void onUploadSuccess(List<String> urlList) {
        List<PhotoArrayInfo> photos = getPhotos();
        JSONArray images = new JSONArray();
        // Pairs urls with pictures by position. Both bounds keep a short url list or a shorter
        // picture list from running past the end.
        for (int i = 0; i < urlList.size() && i < photos.size(); i++) {
            PhotoArrayInfo photo = photos.get(i);
            photo.url = urlList.get(i);
            JSONObject image = new JSONObject();
            image.put("url", photo.url);
            image.put("w", photo.width);
            image.put("h", photo.height);
            images.add(image);
        }
        // A TreeMap keeps the parameters in key order.
        Map<String, Object> params = new TreeMap<>();
        params.put("team_id", getIntent().getStringExtra("teamId"));
        params.put("group_id", getIntent().getStringExtra("groupId"));
        params.put("b_id", PreferenceUtil.getInstance().getShopId());
        // Title and text are read again here, so any edit made during the upload is what gets
        // posted.
        params.put("title", et_title.getText().toString().trim());
        params.put("content", et_content.getText().toString().trim());
        params.put("images", images.toJSONString());
        mController.requestNetData_add(params);
    }

    @Override
    public void onUploadFailed() {
        showToast("图片上传失败");
    }

    @Override
    public void onResponseSuccess(int code, String content) {
        super.onResponseSuccess(code, content);
        if (code == IndexRequestController.REQUEST_team_posts_add) {
            showToast("发布成功");
            // Both lists are told to reload before the screen closes.
            sendBroadcastToRefreshTeam(true);
            sendBroadcastToRefreshPost(true);
            finish();
        }
    }

    @Override
    public void onResponseFail(String errorStr, int code, String content) {
        super.onResponseFail(errorStr, code, content);
        if (code == IndexRequestController.REQUEST_team_posts_add) {
            // Shows the server's message when there is one.
            showToast(TextUtils.isEmpty(content) ? "发布失败" : content);
        }
    }
}
