/*
 * Loads images through a drawee view with a shared look and optional rounding. Every constructor
 * replaces the hierarchy with one that has a transparent placeholder, a loading image on retry and
 * centre-crop scaling. All image loads end in the setImageURI(Uri) override, which records the URI
 * string in url; isHttpUrl, setThumbniailRes and the thumbnail path read that field. Thumbnail
 * loads send http addresses through a resize helper using the stored target width and height,
 * which the resize entry points set first.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.Utils;

/***
 * 全局 图片控件
 */
public class TImgView extends SimpleDraweeView {

    /**
     * Holds img_loading after init, but the built hierarchy's placeholder is a transparent colour
     * until setPlaceholderImage applies an id.
     */
    private int default_placeImage = -1; //默认图片
    private boolean enableOPLoading = false; // 是否开启进度条显示
    /**
     * Target size in pixels for thumbnail resizing; it persists across loads until changed.
     */
    private int default_actual_image_width = 94;
    private int default_actual_image_height = 94;
    private String orginUrl;
    private String url;
    /**
     * Set true by every setThumbniailUrl call and cleared only through setThumbniai.
     */
    private boolean thumbniai = false;


    public TImgView(Context context) {
        super(context);
        initConfig();
    }

    public TImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initConfig();
    }

    public TImgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initConfig();
    }

    /***
     * 获取 图片控件 ------  基础属性 配置
     * @return
     */
    private GenericDraweeHierarchy genericDraweeHierarchy() {
        // In the layout editor the existing hierarchy is kept. Otherwise a new one is built from
        // scratch, so any hierarchy settings from XML attributes are replaced when initConfig
        // installs it.
        GenericDraweeHierarchy genericDraweeHierarchy = getHierarchy();
        // 编辑模式下 不做配置
        if (isInEditMode()) {
            return genericDraweeHierarchy;

        }
        // 构建 基础配置
        GenericDraweeHierarchyBuilder genericDraweeHierarchyBuilder = new GenericDraweeHierarchyBuilder(getResources());

        // 占位符 -- 透明背景色
        ColorDrawable placeImage = new ColorDrawable();
        placeImage.setColor(getResources().getColor(R.color.transparent));
        genericDraweeHierarchyBuilder.setPlaceholderImage(placeImage, ScalingUtils.ScaleType.CENTER_CROP);

        // 重试 图片
        genericDraweeHierarchyBuilder.setRetryImage(getResources().getDrawable(R.drawable.img_loading), ScalingUtils.ScaleType.CENTER_INSIDE);

        // 设置 居中填充

        genericDraweeHierarchyBuilder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);

        genericDraweeHierarchy = genericDraweeHierarchyBuilder.build();


        return genericDraweeHierarchy;

    }

    /***
     * 设置 控件 为 圆角控件
     * @return
     */
    public TImgView setAsRound() {
        // Corners are 5 dp converted to pixels; this replaces any rounding set earlier.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(Utils.dp2px(getContext(), 5));
        getHierarchy().setRoundingParams(roundingParams);
        return TImgView.this;
    }

    /***
     * 设置 圆角尺寸
     * @param radius
     */
    public void setAsRound(float radius) {
        // The radius is used as given, in pixels, with no dp conversion.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(radius);
        getHierarchy().setRoundingParams(roundingParams);
    }

    /***
     * 设置 圆角控件 -----带边框
     * @param color 边框颜色
     * @param borderWidth 边框大小
     */
    public void setAsRound(int color, int borderWidth) {
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(Utils.dp2px(getContext(), 5));
        roundingParams.setBorder(color, borderWidth);
        getHierarchy().setRoundingParams(roundingParams);
    }

    /***
     * 设置 圆角 控件
     * @param color
     * @return
     */
    public TImgView setAsRound(int color) {
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(Utils.dp2px(getContext(), 5));
        // Same 5 dp corners, with the border width from getDefaultBorderWidth.
        roundingParams.setBorder(color, getDefaultBorderWidth());
        getHierarchy().setRoundingParams(roundingParams);
        return TImgView.this;
    }

    /***
     * 设置 圆角控件 -----带边框
     * @param radius 圆角尺寸
     * @param color 边框颜色
     * @param borderWidth 边框大小
     */
    public void setAsRound(float radius, int color, int borderWidth) {
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(radius);
        roundingParams.setBorder(color, borderWidth);
        getHierarchy().setRoundingParams(roundingParams);
    }


    /***
     * 设置 控件 为 圆型
     * @return
     */
    public TImgView setAsCircle() {
        // Circle rounding replaces any corner radius set before.
        RoundingParams roundingParams = RoundingParams.asCircle();
        getHierarchy().setRoundingParams(roundingParams);
        return TImgView.this;
    }

    /***
     * 设置 圆形控件 -----带边框
     * @param color 边框颜色
     * @param borderWidth 边框大小
     * @return
     */
    public TImgView setAsCircle(int color, int borderWidth) {
        RoundingParams roundingParams = RoundingParams.asCircle();
        roundingParams.setBorder(color, borderWidth);
        getHierarchy().setRoundingParams(roundingParams);
        return TImgView.this;
    }

    /***
     * 设置 圆形控件
     * @param color
     * @return
     */
    public TImgView setAsCircle(int color) {
        RoundingParams roundingParams = RoundingParams.asCircle();
        roundingParams.setBorder(color, getDefaultBorderWidth());
        getHierarchy().setRoundingParams(roundingParams);
        return TImgView.this;
    }

    /***
     * 获取 默认的边框尺寸
     * @return
     */
    public int getDefaultBorderWidth() {
        // 2 dp converted to pixels for the current display.
        return Utils.dp2px(getContext(), 2);
    }


    /***
     * 是否开启 图片进度显示
     *
     * @return
     */
    public boolean isEnableOPLoading() {
        return enableOPLoading;
    }

    /***
     * 是否开启 图片进度显示
     *
     * @param enableOPLoading
     */
    public TImgView setEnableOPLoading(boolean enableOPLoading) {
        this.enableOPLoading = enableOPLoading;
        return this;
    }


    /***
     * 初始化 默认配置信息
     */
    private void initConfig() {
        default_placeImage = R.drawable.img_loading;
        setHierarchy(genericDraweeHierarchy());
    }

    /***
     * 设置 加载图片
     *
     * @param default_placeImage
     */
    public TImgView setPlaceholderImage(int default_placeImage) {
        // If the application resources are unavailable, the call changes nothing and still returns
        // this.
        if (JalvadorApplication.instance.getResources() == null)
            return TImgView.this;
        this.default_placeImage = default_placeImage;
        // Applied to the live hierarchy, replacing the transparent placeholder.
        getHierarchy().setPlaceholderImage(this.default_placeImage);
        return TImgView.this;
    }

    public TImgView setThumbniailUrl(String _url) {
        thumbniai = true;
        if (!TextUtils.isEmpty(_url)) {
            // An empty address keeps the previous origin address.
            orginUrl = _url;
        }
        setUrl(_url);
        // url is set just before this line, so isHttpUrl judges this address. An http address that
        // does not already contain the "?imageView2/" marker is rewritten by the resize helper
        // with the stored width and height; anything else, including null or a local path, loads
        // unchanged. The setImageURI call then overwrites url with the parsed URI's string.
        setImageURI(isHttpUrl() && !_url.contains("?imageView2/") ? Utils.parseStr2Uri(Utils.qiniuUrlProcess(_url, default_actual_image_width, default_actual_image_height)) : Utils.parseStr2Uri(_url));

        return TImgView.this;
    }


    /***
     * 设置 -- 本地图片
     *
     * @param res
     */
    public void setThumbniailRes(int res) {
        // Does nothing until some address has been recorded in url, so it only swaps an already
        // loaded image for the resource.
        if (TextUtils.isEmpty(getUrl())) return;
        Uri uri = Uri.parse("res://" +
                JalvadorApplication.instance.getPackageName() +/*包名*/
                "/" + res);
        setImageURI(uri);
    }

    /***
     * 缩放大小 设置
     *
     * @param default_actual_image_width
     * @return
     */
    public TImgView setActualImageWidth(int default_actual_image_width) {
        this.default_actual_image_width = default_actual_image_width;
        return TImgView.this;
    }

    /***
     * 缩放大小 设置
     *
     * @param default_actual_image_height
     * @return
     */
    public TImgView setActualImageHeight(int default_actual_image_height) {
        this.default_actual_image_height = default_actual_image_height;
        return TImgView.this;
    }


    /***
     * 判断是否为网络地址
     *
     * @return
     */
    private boolean isHttpUrl() {
        if (TextUtils.isEmpty(getUrl())) return false;
        // A prefix check, so https addresses also count.
        return url.startsWith("http");
    }

    /***
     * 获取 加载图片地址
     *
     * @return
     */
    public int getDefault_placeImage() {
        return default_placeImage;
    }

    /***
     * 获取 图片 地址
     *
     * @return
     */
    public String getUrl() {
        return url;
    }

    /***
     * 设置 地址
     *
     * @param url
     */
    public TImgView setUrl(String url) {
        this.url = url;
        return TImgView.this;
    }

    /***
     * 设置 图片信息
     *
     * @param uri
     */
    @Override
    public void setImageURI(Uri uri) {
        // Records the address first, so getUrl matches the image being requested.
        setUrl(Utils.parseUri2Str(uri));
        super.setImageURI(uri);
    }

    /***
     * 设置 地址
     *
     * @param uriString
     */
    @Override
    public void setImageURI(String uriString) {
        // Null becomes an empty string before parsing, so Uri.parse never receives null.
        setImageURI(Uri.parse(TextUtils.isEmpty(uriString) ? "" : uriString));
    }

    /***
     * 设置 图片信息
     * 支持  缩放至指定dp 大小
     *
     * @param _url url
     * @param wDp  缩放 宽 DP
     * @param hDp  缩放 高 DP
     */
    public TImgView setImageURI_HasActualSize(String _url, float wDp, float hDp) {

        int wPx = com.cyneren.wfx.comm.commomUtil.Utils.dip2px(getContext(), wDp);
        int hPx = com.cyneren.wfx.comm.commomUtil.Utils.dip2px(getContext(), hDp);


        // If either dp size converts to 0 pixels, the image loads at full size through
        // setImageURI. Otherwise the sizes are stored, stay set for later thumbnail loads, and the
        // thumbnail path is taken.
        if (wPx == 0 || hPx == 0) {
            setImageURI(_url);
        } else {
            setActualImageWidth(wPx);
            setActualImageHeight(hPx);
            return setThumbniailUrl(_url);
        }
        return TImgView.this;
    }


    /***
     * 设置 图片信息
     * 支持  缩放至指定px 大小
     *
     * @param _url
     */
    public TImgView setImageURIWithReszing(String _url, int wPx, int hPx) {

        // Same choice as the dp variant, but the sizes are already pixels; a zero in either skips
        // resizing.
        if (wPx == 0 || hPx == 0) {
            setImageURI(_url);
        } else {
            setActualImageWidth(wPx).setActualImageHeight(hPx);
            return setThumbniailUrl(_url);
        }
        return TImgView.this;
    }

    public boolean isThumbniai() {
        return thumbniai;
    }

    public TImgView setThumbniai(boolean thumbniai) {
        this.thumbniai = thumbniai;
        return TImgView.this;
    }

    public void setImageRes(int id) {
        // Unlike setThumbniailRes, this loads the resource whether or not an address was recorded.
        setImageURI(Uri.parse("res://" + JalvadorApplication.instance.getPackageName() + "/" + id));
    }
}
