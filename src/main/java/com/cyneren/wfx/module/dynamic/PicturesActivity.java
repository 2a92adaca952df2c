/*
 * Full-screen pager for swiping through a set of Feed_Img pictures, starting at a chosen index.
 * launch keeps the Feed_Img array in a static field and passes only the URLs and the start
 * position through the intent. onCreate then inflates one page per URL and tags each image view
 * with its Feed_Img. The adapter loads a page's image when it is added and clears it when it is
 * removed, and a counter tracks the selected page. Once the window is attached, a zoom-in runs
 * from the picture's thumbnail bounds. A tap zooms back out and ends in onBackPressed, and a
 * long-press event opens a picture operation dialog for the pressed image.
 */
package com.cyneren.wfx.module.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.MLog;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.dynamic.Feed_Img;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.LongPressPhotoViewEvent;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.OpenPictureHelper;
import com.cyneren.wfx.module.view.widget.dialog.PictureOperationDialog;
import com.cyneren.wfx.module.view.widget.photoview.PhotoView;
import com.cyneren.wfx.module.view.widget.photoview.PhotoViewAttacher;

import io.rong.imkit.plugin.image.HackyViewPager;

import org.greenrobot.eventbus.Subscribe;

public class PicturesActivity extends BaseActivity implements View.OnLongClickListener,ViewPager.OnPageChangeListener,PhotoViewAttacher.OnViewTapListener{
	@ViewInject(R.id.pager)
	private HackyViewPager pager;
	private View[] imageViews;
	private String[] picUrls;
	/**
	 * Static so the full Feed_Img objects reach the new activity. Set by launch, indexed in
	 * parallel with picUrls, and replaced by the next launch.
	 */
	private static Feed_Img[] feedImgs;
	private int img_position=0;
	private TextView tv_number_count;
	
	private OpenPictureHelper openPictureHelper;
	
	/**
	 * Delegates with a null targetView.
	 */
	public static void launch(Context context,Feed_Img[] urls,int img_position){
		launch(context, urls, img_position,null);

	}

	/**
	 * Delegates with null targetViews.
	 */
	public static void launch(Context context,Feed_Img[] urls,int img_position, View targetView){
		launch(context, urls, img_position, targetView,null);
	}

	/**
	 * <pre>
	 * 打开图片浏览页
	 * @param context
	 * @param desUrls 所有图片的信息
	 * @param targetViews 原始图片的view
	 * @param img_position 选中的图片位置
	 * </pre>
	 */
	public static void launch(Context context,Feed_Img[] desUrls ,int img_position, View targetView,View[] targetViews) {
        Intent i = new Intent(context,PicturesActivity.class);

		// Must be assigned before startActivity, because onCreate and onAttachedToWindow index it.
		feedImgs = desUrls;

		// Only URLs travel in the intent; three Feed_Img entries give a three-element string
		// array.
		String[] url=new String[desUrls.length];
		for (int k = 0,lenK=desUrls.length; k <lenK; k++) {
			url[k]=desUrls[k].url;
		}

        i.putExtra("pic", url);
		i.putExtra("img_position", img_position);
        context.startActivity(i);
    }

	@Override
    @Subscribe
    public void onEventMainThread(LongPressPhotoViewEvent event){
		View view=event.getView();
		// Image views are tagged with their Feed_Img in onCreate and instantiateItem. Views
		// without a tag are ignored.
		Feed_Img feed_img = (Feed_Img) view.getTag(R.id.iv_pic);
		if(feed_img==null){
            return ;
        }

		ShareInfo shareInfo = new ShareInfo();
		shareInfo.setMessage("");
		shareInfo.setTitle("");
		shareInfo.setImgPath(feed_img.url);

		// A new dialog is made for each event. The field keeps the latest one so onDestroy can
		// dismiss it.
		pictureOperationDialog=new PictureOperationDialog(PicturesActivity.this);
		pictureOperationDialog.showPictureOperation(PicturesActivity.this, shareInfo);
    }
	
	@Override
	protected boolean takeBackAnimation() {
		return true;
	}
	
	@Override
	public void onViewTap(View view, float x, float y) {
		Feed_Img feed_img = (Feed_Img) view.getTag(R.id.iv_pic);
		// With no bounds there is no source rectangle to shrink back to, so the zoom-out end
		// handler closes the page at once. Otherwise the close animation runs toward those bounds.
		if(feed_img.bounds==null){
			iZoomImageListener.zoomImageOutEnd();
		}else{
			openPictureHelper.closeZoomAnim(feed_img);
		}
		
	}

	@Override
	protected int getContentViewRes() {
    	return R.layout.pictures_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// -1 is MATCH_PARENT, so the window fills the screen in both directions.
		window.setLayout(-1, -1);

		JalvadorApplication.instance.initShareSDK();//初始化分享

		try {
			openPictureHelper = new OpenPictureHelper(findViewById(R.id.lv_container));

			tv_number_count = (TextView) findViewById(R.id.tv_number_count);

			picUrls = getIntent().getStringArrayExtra("pic");
			// Without the pic extra the method returns early, and no pages or counter are set up.
			if(picUrls==null){
				return ;
			}

			img_position = getIntent().getIntExtra("img_position", 0);

			imageViews = new View[picUrls.length];
			LayoutInflater inflater = getLayoutInflater();
			// Every page view is inflated up front and kept for the activity's life; the adapter
			// adds and removes these same views.
			for (int i = 0,px_len = imageViews.length; i < px_len; i++) {
				View view = inflater.inflate(R.layout.item_picture, null);
				View iv_pic = view.findViewById(R.id.iv_pic);

				// Assumes feedImgs has at least as many entries as picUrls, which launch
				// guarantees by building the URLs from it.
				iv_pic.setTag(R.id.iv_pic,feedImgs[i]);

				imageViews[i] = view;
			}
			pager.setAdapter(new MyAdapter());
			pager.setCurrentItem(img_position);
			pager.addOnPageChangeListener(this);
			setPictureNum(img_position);
		} catch (Exception e) {
			// Any setup exception closes the activity instead of showing a half-built pager.
			MLog.printStackTrace(e);
			finish();
		}
	}

	/**
	 * <pre>
	 * 设置当前图片的张数
	 * @param position 当前图片的位置
	 * </pre>
	 */
	private void setPictureNum(int position) {
		// position is zero-based: selecting the third of five pictures shows "3/5".
		tv_number_count.setText(position+1+"/"+imageViews.length);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		setPictureNum(arg0);
	}

	@Override
	public boolean onLongClick(View v) {
		// Only consumes the long click; it does nothing else.
		return true;
	}

	private void requestImage(int currentItem,PhotoView photoView){
		Feed_Img feed_img = (Feed_Img) photoView.getTag(R.id.iv_pic);
		photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		// The full image is capped at 1400x1400 px. A smaller variant from
		// Utils.qiniuUrlProcess(url, 40) is shown as a thumbnail until it arrives.
		Glide.with(this).load(feed_img.url).asBitmap().atMost().override(1400, 1400).thumbnail(Glide.with(this).load(Utils.qiniuUrlProcess(feed_img.url, 40)).asBitmap()).into(photoView);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private PictureOperationDialog pictureOperationDialog=null;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog exists only after a long-press event, so the field can still be null here.
		if(pictureOperationDialog!=null){
			pictureOperationDialog.dismiss();
		}
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Starts the zoom-in from the bounds of the image at img_position into the pager. The
		// listener is then set so a later close can finish through zoomImageOutEnd.
		openPictureHelper.zoomImageFromThumb(feedImgs[img_position].bounds,pager);
		openPictureHelper.setiZoomImageListener(iZoomImageListener);
	};
	
	OpenPictureHelper.IZoomImageListener iZoomImageListener=new OpenPictureHelper.IZoomImageListener() {
		@Override
		public void zoomImageInEnd() {
		}
		
		@Override
		public void zoomImageOutEnd() {
			// Hides the root view and counter, then unregisters this listener so it cannot fire
			// again before leaving.
			rootView.setBackgroundResource(R.color.transparent);
			rootView.setVisibility(View.GONE);
			tv_number_count.setVisibility(View.GONE);
			openPictureHelper.setiZoomImageListener(null);
			onBackPressed();
		}
	};
	
	public class MyAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return imageViews.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is its stored view itself.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(imageViews[position]);
			View v = imageViews[position].findViewById(R.id.iv_pic);
			// Clearing the Glide request stops a pending load from filling a page that has left
			// the pager.
			Glide.clear(v);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			PhotoView photoView = (PhotoView) imageViews[position].findViewById(R.id.iv_pic);
			photoView.setLongClickable(true);
			photoView.setOnViewTapListener(PicturesActivity.this);//PhotoViewAttacher.setOnViewTapListener
			// 监听长按图片事件
			photoView.setOnLongClickListener(PicturesActivity.this);

			// Re-tags the view each time it is added, so the tap and long-press handlers find this
			// page's Feed_Img.
			photoView.setTag(R.id.iv_pic, feedImgs[position]);
			requestImage(position,photoView);

			((ViewPager)container).addView(imageViews[position]);
			return imageViews[position];
		}
		
	}
}
