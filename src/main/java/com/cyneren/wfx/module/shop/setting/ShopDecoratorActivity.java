/*
 * Lets the user turn the shop cover on or off and opens sub-screens for the cover, banner and
 * product style, each given the MyShopDataBean that arrived under the "MyShopDataBean" extra. The
 * show_cover field mirrors the bean's vshop.info.show_cover, where 1 means on, and drives
 * showCoverView. Tapping the switch sends the flipped value through one of two network requests
 * chosen by UiHelper.isVShop. Only on success does onRequestResult flip the field and redraw, and
 * switching on then opens the cover screen. Sub-screens may hand back a newer bean, which replaces
 * the held one, and back press always returns the current bean.
 */
package com.cyneren.wfx.module.shop.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.CommonUtils;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;

import okhttp3.Call;

public class ShopDecoratorActivity extends BaseActivity {
    /**
     * Request codes for the three sub-screens; onActivityResult uses them to tell which screen
     * returned.
     */
    public final static int REQUEST_COVER=1;
    public final static int REQUEST_BANNER=2;
    public final static int REQUEST_PRODUCTSTYLE=3;

    private MyShopDataBean myShopDataBean;

    private View view_cover_setting;
    private View view_banner;
    private View view_product_list;
    private ImageView iv_cover_open;
    private View view_line;

    private boolean show_cover;

    @Override
    protected void initView() {
        super.initView();
        tv_bar_title.setText("装修店铺");
        myShopDataBean=((MyShopDataBean)getIntent().getSerializableExtra("MyShopDataBean"));

        view_cover_setting=findViewById(R.id.view_cover_setting);
        view_banner=findViewById(R.id.view_banner);
        view_product_list=findViewById(R.id.view_product_list);
        iv_cover_open=(ImageView)findViewById(R.id.iv_cover_open);
        view_line = findViewById(R.id.view_line);

        tv_bar_right_title.setOnClickListener(this);
        view_cover_setting.setOnClickListener(this);
        view_banner.setOnClickListener(this);
        view_product_list.setOnClickListener(this);
        iv_cover_open.setOnClickListener(this);

        // Only the value 1 counts as on; any other value shows the switch off and hides the cover
        // row.
        if(myShopDataBean.vshop.info.show_cover==1) show_cover=true;
        else show_cover=false;
        showCoverView(show_cover);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_cover_open:
                // Tapping does not redraw the switch itself; the view changes only after the
                // server confirms, in onRequestResult.
                requestCover();
                break;
            case R.id.view_cover_setting:
                UiHelper.startShopCoverSettingActivity(this,myShopDataBean,REQUEST_COVER);
                break;
            case R.id.view_banner:
                UiHelper.startSetShopBackgroundActivity(this,myShopDataBean,REQUEST_BANNER);
                break;
            case R.id.view_product_list:
                UiHelper.startShopProductStyleActivity(this,myShopDataBean,REQUEST_PRODUCTSTYLE);
                break;
        }
    }

    private void requestCover(){
        if(UiHelper.isVShop(myShopDataBean)) requestVShopShowCover();
        else requestShopShowCover();
    }

    //返回当前的店铺数据
    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK with the bean, so the caller picks up any cover, banner or
        // style change made here.
        Intent intent=new Intent();
        intent.putExtra("MyShopDataBean",myShopDataBean);
        setResult(RESULT_OK,intent);
        super.onBackPressed();
    }

    //展示封面是否开启的视图
    private void showCoverView(boolean open){
        if(open){
            view_line.setVisibility(View.VISIBLE);
            view_cover_setting.setVisibility(View.VISIBLE);
            iv_cover_open.setImageDrawable(getResources().getDrawable(R.drawable.switch_on));
        }
        else {
            view_line.setVisibility(View.GONE);
            view_cover_setting.setVisibility(View.GONE);
            iv_cover_open.setImageDrawable(getResources().getDrawable(R.drawable.switch_off));
        }
    }

    //请求普通店铺是否开启封面
    private void requestShopShowCover(){
        // Sends the flipped state: with the cover currently on this sends "0", with it off "1".
        NetworkRepository.requestUpdateShopCover(null, show_cover ? "0":"1", new BaseHttpCallBack<String>() {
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
                // Must run before the save and the check below, since it writes the new show_cover
                // into the bean that both read.
                onRequestResult();
                CommonUtils.saveShopInfoBean(myShopDataBean.vshop.info);

                //如果是开启，就进行封面选择
                if(myShopDataBean.vshop.info.show_cover==1){
                    UiHelper.startShopCoverSettingActivity(ShopDecoratorActivity.this,myShopDataBean,REQUEST_COVER);
                }
            }
        });
    }

    //请求v店开启封面
    private void requestVShopShowCover(){
        // The bean is written before the call because requestUpdateVShop sends the whole bean,
        // which must already carry the new value; onRequestResult later writes the same value
        // again.
        myShopDataBean.vshop.info.show_cover=!show_cover?1:0;
        NetworkRepository.requestUpdateVShop(myShopDataBean, new BaseHttpCallBack<BShopInfoBean>(){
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
            public void onResponse(BShopInfoBean response) {
                super.onResponse(response);
                disMissLoadingDialog();
                onRequestResult();
                //如果是开启，就进行封面选择
                if(myShopDataBean.vshop.info.show_cover==1){
                    UiHelper.startShopCoverSettingActivity(ShopDecoratorActivity.this,myShopDataBean,REQUEST_COVER);
                }
            }
        });
    }

    /**
     * Trace from off: show_cover is false, so the bean gets 1, the field becomes true and the
     * cover row and on-switch appear.
     */
    private void onRequestResult(){
        myShopDataBean.vshop.info.show_cover=!show_cover?1:0;
        show_cover=!show_cover;
        showCoverView(show_cover);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no returned Intent nothing is done, including the empty-cover check below.
        if(data==null) return;
        switch (requestCode){
            case REQUEST_COVER:
                //返回为0，代表主动退出
                if(resultCode==RESULT_CANCELED){
                    //开启了封面，但封面图片为空
                    if(myShopDataBean.vshop.info.show_cover==1&&TextUtils.isEmpty(myShopDataBean.vshop.info.cover)){
                        requestCover();
                    }
                }
                else {
                    // A returned bean replaces the held one so onBackPressed passes it on; a
                    // missing extra keeps the old bean.
                    MyShopDataBean mD=(MyShopDataBean)data.getSerializableExtra("MyShopDataBean");
                    if(mD!=null) myShopDataBean=mD;
                }
                break;
            case REQUEST_BANNER:
            case REQUEST_PRODUCTSTYLE:
                MyShopDataBean mD=(MyShopDataBean)data.getSerializableExtra("MyShopDataBean");
                if(mD!=null) myShopDataBean=mD;
                break;
        }
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_shop_decorator;
    }
}
