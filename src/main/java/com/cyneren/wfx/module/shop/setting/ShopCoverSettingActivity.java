/*
 * Lets the user pick a shop cover image from a horizontal thumbnail strip, preview it large and
 * save it. initView reads the MyShopDataBean, builds the strip through setBottomView and fills it
 * from cached or server covers, with the current cover put first and selected. The adapter reports
 * the selected row, which sets selectedUrl and the large preview. Adding a photo goes from the
 * dialog through the camera helper to an upload, and the uploaded URL is put at the front of the
 * strip and selected. Saving sends selectedUrl by one of two requests depending on shop type, then
 * returns the bean with RESULT_OK.
 */
package com.cyneren.wfx.module.shop.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.dialogplus.DialogPlus;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.AlbumUtil.YLCameraCore;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.CommonUtils;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.http.QiNiuUploadHelper;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ShopCoverSettingActivity extends BaseActivity implements CameraCore.CameraResult, QiNiuUploadHelper.OnFinishListener {

    private SimpleDraweeView imageBig;
    private View view_add;
    private Button btn_enter_shop;
    private RecyclerView recyclerView;

    private List<String> mDatas = new ArrayList<>();

    private CameraCore mCameraCore;
    private GalleryHelper mGalleryHelper;
    private DialogPlus mPhotoDialog;
    private QiNiuUploadHelper mQiNiuUploadHelper;

    private MyShopDataBean myShopDataBean;

    private RecycleImageAdapter adapter;
    /**
     * Set only by the adapter listener; save does nothing while it is empty.
     */
    private String selectedUrl;

    RecycleImageAdapter.OnItemSelectedLitener litener = new RecycleImageAdapter.OnItemSelectedLitener() {
        @Override
        public void onItemSelected(int position) {
            // adapter.getData() is this activity's mDatas, because the adapter was built with it
            // and addList appends to it.
            selectedUrl = adapter.getData().get(position);
            imageBig.setImageURI(Utils.qiniuUrlProcess(selectedUrl, JalvadorApplication.mWidth, JalvadorApplication.mHeight));
        }
    };

    @Override
    public void onSuccess(String url) {
        // A picked or taken photo's path is uploaded, and onUploadSuccess then adds the result to
        // the strip.
        mQiNiuUploadHelper.startUpload(url);
    }

    @Override
    public void onSinglePhotoSuccess(int requestCode, String url) {

    }

    @Override
    public void onGetListSuccess(List<String> path) {
        // Only the first returned path is uploaded.
        onSuccess(path.get(0));
    }

    @Override
    public void onFail(String msg) {

    }


    @Override
    protected void initView() {
        super.initView();
        tv_bar_title.setText("封面设置");
        tv_bar_right_title.setText("保存");
        myShopDataBean = (MyShopDataBean) getIntent().getSerializableExtra("MyShopDataBean");
        mGalleryHelper = new GalleryHelper();
        mCameraCore = new YLCameraCore(this, this);
        // Both helpers take this activity as listener, which is why it implements their callback
        // interfaces.
        mQiNiuUploadHelper = new QiNiuUploadHelper(this, this);
        imageBig = (SimpleDraweeView) findViewById(R.id.imageBig);
        view_add = findViewById(R.id.view_add);
        btn_enter_shop = (Button) findViewById(R.id.btn_enter_shop);

        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dp2px(ShopCoverSettingActivity.this, 10)));


        tv_bar_right_title.setOnClickListener(this);
        view_add.setOnClickListener(this);
        btn_enter_shop.setOnClickListener(this);

        // setBottomView must run before getListData because it creates the adapter that
        // getListData fills.
        setBottomView();
        imageBig.setImageURI(Utils.qiniuUrlProcess(myShopDataBean.vshop.info.cover, JalvadorApplication.mWidth, JalvadorApplication.mHeight));
        getListData();

    }

    // uses the cached cover list when available, otherwise fetches the defaults
    private void getListData() {
        List<String> localUrls = CommonUtils.getListCovers();
        // With a cache and an info present, the current cover is added at the front if it is
        // missing, then selected. Example: cached [a, b] with cover c gives [c, a, b] and
        // selection 0.
        if (localUrls == null || myShopDataBean.vshop.info == null) {
            requestDefaultCovers();
        } else {
            if (!TextUtils.isEmpty(myShopDataBean.vshop.info.cover) && !localUrls.contains(myShopDataBean.vshop.info.cover)) {
                localUrls.add(0, myShopDataBean.vshop.info.cover);
            }
            adapter.addList(localUrls);
            adapter.setSelectedPosition(myShopDataBean.vshop.info.cover);
        }
    }

    private void requestDefaultCovers() {
        NetworkRepository.requestDefaultCovers(new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                disMissLoadingDialog();
                // The response is parsed as a JSON array of strings and saved to the cover cache
                // before the current cover is prepended.
                List<String> urls = JSONArray.parseArray(response, String.class);
                CommonUtils.saveListCovers(urls);
                // A null parse result or a missing bean leaves the strip empty.
                if (urls == null || myShopDataBean == null) {
                    return;
                } else {
                    if (!TextUtils.isEmpty(myShopDataBean.vshop.info.cover) && !urls.contains(myShopDataBean.vshop.info.cover)) {
                        urls.add(0, myShopDataBean.vshop.info.cover);
                    }
                    adapter.addList(urls);
                    adapter.setSelectedPosition(myShopDataBean.vshop.info.cover);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                disMissLoadingDialog();
                super.onError(call, e);
            }
        });
    }

    private void requestShopCover() {
        NetworkRepository.requestUpdateShopCover(selectedUrl, null, new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                disMissLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                disMissLoadingDialog();
                // The cover is stored in the bean only after the server accepts it, and the info
                // is cached as well.
                myShopDataBean.vshop.info.cover = selectedUrl;
                CommonUtils.saveShopInfoBean(myShopDataBean.vshop.info);
                onRequestResult();
            }
        });
    }

    private void requestVShopCover() {
        // The cover is written into the bean before sending, because this request sends the whole
        // bean.
        myShopDataBean.vshop.info.cover = selectedUrl;
        NetworkRepository.requestUpdateVShop(myShopDataBean, new BaseHttpCallBack<BShopInfoBean>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                disMissLoadingDialog();
            }

            @Override
            public void onResponse(BShopInfoBean shopInfo) {
                super.onResponse(shopInfo);
                disMissLoadingDialog();
                onRequestResult();
            }
        });
    }

    private void onRequestResult() {
        Intent intent = new Intent();
        intent.putExtra("MyShopDataBean", myShopDataBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bar_right_title:
                // Save is ignored until the adapter has reported a selected cover.
                if (!TextUtils.isEmpty(selectedUrl)) {
                    if (UiHelper.isVShop(myShopDataBean))
                        requestVShopCover();
                    else
                        requestShopCover();
                }
                break;
            case R.id.view_add:
                showPhotoDialog();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation: confirming returns RESULT_CANCELED with the bean, while the
        // second button keeps the screen open.
        Utils_Dialog.ShowTips(ShopCoverSettingActivity.this, "您尚未保存店铺封面，是否继续返回？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.putExtra("MyShopDataBean", myShopDataBean);
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
    }


    private void setBottomView() {
        // Example: screen width 1080 px at 3 px per dp gives (1080 - 150) * 2 / 9 = 206 and height
        // 206 * 7 / 6 = 240, with integer division.
        int width = (JalvadorApplication.mWidth - Utils.dp2px(ShopCoverSettingActivity.this, 50)) * 2 / 9;
        int height = width * 7 / 6;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.leftMargin = Utils.dp2px(ShopCoverSettingActivity.this, 10);
        params.rightMargin = Utils.dp2px(ShopCoverSettingActivity.this, 10);
        view_add.setLayoutParams(params);
        // The adapter shares mDatas and uses the same size as the add tile, so the thumbnails
        // match it.
        adapter = new RecycleImageAdapter(ShopCoverSettingActivity.this, width, height, mDatas, litener);
        recyclerView.setAdapter(adapter);
    }

    private void showPhotoDialog() {
        // The dialog is built once and reused.
        if (mPhotoDialog == null)
            mPhotoDialog = mGalleryHelper.getPhotoDialog(this, mCameraCore);
        mPhotoDialog.show();
    }


    @Override
    public void onUploadFailed() {

    }

    @Override
    public void onUploadSuccess(List<String> urls) {
        // Only the first uploaded URL is added; addToTop selects it, which updates selectedUrl and
        // the preview when the row is bound.
        adapter.addToTop(urls.get(0));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to mCameraCore, whatever the request code.
        mCameraCore.onResult(requestCode, resultCode, data);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_shop_cover_setting;
    }

    /**
     * Adds the given spacing to the right of each item only. With 10 dp, thumbnails sit 10 dp
     * apart and there is no gap at the left edge.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {


            outRect.right = space;

        }
    }

}
