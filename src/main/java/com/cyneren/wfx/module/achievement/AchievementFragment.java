/*
 * Shows a medal in a blurred dialog with twinkling stars, and can save a shareable picture of it.
 * The AchievementBean arrives through the arguments set by getInstance, and onViewCreated fills in
 * the texts and scatters star images around the medal. Each onResume sends the handler a message
 * that starts scale animations on up to three random idle stars, then schedules the next batch,
 * until every star is animating. onPause stops all animations and drops pending messages. saveView
 * builds an offscreen layout holding a QR code, the medal and the user's name and avatar, and once
 * the avatar is decoded writes that layout to an image file in the media library.
 */
package com.cyneren.wfx.module.achievement;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.AchievementBean;
import com.cyneren.wfx.comm.ImageUtils;
import com.cyneren.wfx.comm.QRCode;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.widget.CircleImageView;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AchievementFragment extends BlurDialogFragment implements View.OnClickListener {
	private ImageView closeBtn;
	private AchievementBean achievementBean;
	private TextView saveTv;
	private TextView contentTv, titleTv;
	private SimpleDraweeView achievementImage;
	private FrameLayout imageLayout;
	/**
	 * Every star image added by addImageViewToLayout. animatingViews is always a subset of this
	 * list.
	 */
	private List<ImageView> starViews;
	private List<ImageView> animatingViews;
	/**
	 * Length in ms of one grow or shrink pass of a star. Half of it (400 ms) is the gap between
	 * animation batches.
	 */
	private static int DURATION = 800;
	/**
	 * Blocks repeated save taps. It is reset only after a bitmap avatar result has been saved.
	 */
	private boolean isSaving;
	private Handler handler = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
		starViews = new ArrayList();
		animatingViews = new ArrayList();
		handler = new InnerHandler(this);
	}


	/**
	 * Stores the bean under the key that onViewCreated reads back, so the dialog must be created
	 * here rather than with the constructor.
	 */
	public static AchievementFragment getInstance(AchievementBean param1) {
		AchievementFragment fragment = new AchievementFragment();
		Bundle args = new Bundle();
		args.putSerializable("key_achievement_bean", param1);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The activity's inflater is used with a null parent, so no parent layout params are
		// applied to the root.
		LayoutInflater inflater2 = LayoutInflater.from(getActivity());
		View view = inflater2.inflate(R.layout.fragment_achievement, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		closeBtn = (ImageView) view.findViewById(R.id.closeBtn);
		saveTv = (TextView) view.findViewById(R.id.saveTv);
		contentTv = (TextView) view.findViewById(R.id.contentTv);
		titleTv = (TextView) view.findViewById(R.id.titleTv);
		imageLayout = (FrameLayout) view.findViewById(R.id.imageLayout);
		achievementImage = (SimpleDraweeView) view.findViewById(R.id.achievementImage);

		saveTv.setOnClickListener(this);
		closeBtn.setOnClickListener(this);
		achievementBean = (AchievementBean) getArguments().getSerializable("key_achievement_bean");
		achievementImage.setImageURI(achievementBean.medal_img);
		// Title selection: with both fields present, the condition goes in the title and the
		// description below it. With only one field, that field goes in the title. With neither
		// field, both texts stay as the layout defines them.
		if (!TextUtils.isEmpty(achievementBean.medal_cond) && !TextUtils.isEmpty(achievementBean.medal_desc)) {
			titleTv.setText(achievementBean.medal_cond);
			contentTv.setText(achievementBean.medal_desc);
		} else if (!TextUtils.isEmpty(achievementBean.medal_cond)) {
			titleTv.setText(achievementBean.medal_cond);
		} else if (!TextUtils.isEmpty(achievementBean.medal_desc)) {
			titleTv.setText(achievementBean.medal_desc);
		}

		setupStarts();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.closeBtn:
				dismiss();
				break;
			case R.id.saveTv:
				saveView(achievementBean);
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPause empties animatingViews, so each resume restarts the twinkle cycle from no
		// animating stars.
		postAnimation();
	}

	public void saveView(AchievementBean param1) {
		if (isSaving) {
			return;
		}
		Toast.makeText(getActivity(), new StringBuilder().append("正在保存...")
				.toString(), Toast.LENGTH_LONG).show();

		isSaving = true;
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		final View itemView = inflater.inflate(R.layout.layout_medal_saved, null);

		SimpleDraweeView qrcodeImageView = (SimpleDraweeView) itemView.findViewById(R.id.qrcodeImageView);

		TextView conditionTv = (TextView) itemView.findViewById(R.id.conditionTv);

		final SimpleDraweeView medalImageView = (SimpleDraweeView) itemView.findViewById(R.id.medalImageView);

		TextView medalContentTv = (TextView) itemView.findViewById(R.id.medalContentTv);
		TextView userNameTv = (TextView) itemView.findViewById(R.id.userNameTv);
		final CircleImageView userAvatarImageView = (CircleImageView) itemView.findViewById(R.id.userAvatarImageView);
		// The QR bitmap encodes the bean's qrcode_url and is drawn into the offscreen layout.
		Bitmap object = QRCode.createQRCode(param1.qrcode_url);

		qrcodeImageView.setImageBitmap(object);
		conditionTv.setText(param1.medal_cond);
		medalImageView.setImageURI(param1.medal_img);
		medalContentTv.setText(new StringBuilder().append("我已领取")
				.append(param1.medal_title).append("勋章").toString());

		userNameTv.setText(PreferenceUtil.getInstance().getNickName());

		// The avatar is requested through qiniuUrlProcess at 55dp and decoded directly, so it can
		// be drawn before the layout is rendered.
		ImageRequest imageRequest = ImageRequest.fromUri(Utils.qiniuUrlProcess(PreferenceUtil.getInstance().getAvatar(), Utils.dp2px(getActivity(), 55)));
		ImagePipeline imagePipeline = Fresco.getImagePipeline();
		userAvatarImageView.setBorderColorResource(R.color.white);
		userAvatarImageView.setBorderWidth(Utils.dp2px(getActivity(), 3));
		// Callbacks run on the UI thread executor, so the views are updated and the file is
		// written on the main thread.
		imagePipeline.fetchDecodedImage(imageRequest, getActivity()).subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
			@Override
			protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> datasource) {
				// Intermediate results are ignored; only the finished result continues.
				if (!datasource.isFinished()) {
					return;
				}

				CloseableReference<CloseableImage> ref = datasource.getResult();
				CloseableImage image = ref.get();
				try {
					// Only a bitmap result saves the file and resets isSaving; any other image
					// type, or a failure, leaves isSaving set.
					if (image instanceof CloseableBitmap) {
						Bitmap bitmap = ((CloseableBitmap) image).getUnderlyingBitmap();
						userAvatarImageView.setImageBitmap(bitmap);
						File targetFile = com.cyneren.wfx.comm.DataSource.getWfxTmpFile(System.currentTimeMillis() + "_qrcode_share.jpg");
						// Renders the offscreen layout at screen width and 547dp height into a
						// timestamped temporary jpg, then registers that file with the media
						// library.
						ImageUtils.saveLocalViewToFile(itemView, JalvadorApplication.mWidth, Utils.dp2px(getActivity(), 547), targetFile.getAbsolutePath());
						Utils.saveImageToMedia(getActivity(), targetFile);
						ToastUtil.showMessage(getActivity(), "保存成功, 请至相册查看图片");
						isSaving = false;
					}
				} finally {
					// The reference is closed in finally to release the decoded image once the
					// layout has been rendered.
					ref.close();
				}
			}

			@Override
			protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

			}
		}, UiThreadImmediateExecutorService.getInstance());

	}

	/**
	 * Places 14 stars in fixed proportions around the medal: 4 on the left, 5 above and 5 on the
	 * right.
	 */
	private void setupStarts() {
		int width = JalvadorApplication.mWidth;
		int imageWidth = getResources().getDimensionPixelSize(R.dimen.medalWidth);
		int imageLayoutHeight = getResources().getDimensionPixelSize(R.dimen.medalLayoutHeight);
		// Horizontal space on each side of the centred medal. For example, a width of 1080 and a
		// medal width of 400 give a margin of 340, so the first left star sits at x=170.
		int margin = (width - imageWidth) / 2;
		//图片距离顶部的距离
		int imageTopHeight = getResources().getDimensionPixelSize(R.dimen.medal_margin_top) - Utils.dp2px(getActivity(), 10);
		//右侧星星的起始横坐标
		int imageRightWidth = imageWidth + margin - Utils.dp2px(getActivity(), 40);

		//左侧星星
		addImageViewToLayout(margin / 2, (int) (imageLayoutHeight * 0.7f), R.drawable.icon_yellow_star);
		addImageViewToLayout((int) (margin * 0.65f), (int) (imageLayoutHeight * 0.6f), R.drawable.icon_yellow_star);
		addImageViewToLayout((int) (margin * 0.45), (int) (imageLayoutHeight * 0.4), R.drawable.icon_white_star);
		addImageViewToLayout((int) (margin * 0.6f), (int) (imageLayoutHeight * 0.9f), R.drawable.icon_yellow_star);
		//上侧星星
		addImageViewToLayout((int) (JalvadorApplication.mWidth * 0.35f), (int) (imageTopHeight * 0.4f), R.drawable.icon_yellow_star);
		addImageViewToLayout((int) (JalvadorApplication.mWidth * 0.35f), (int) (imageTopHeight * 0.2f), R.drawable.icon_white_star);

		addImageViewToLayout((int) (JalvadorApplication.mWidth * 0.2f), (int) (imageTopHeight * 0.7f), R.drawable.icon_white_star);
		addImageViewToLayout((int) (JalvadorApplication.mWidth * 0.55f), (int) (imageTopHeight * 0.8f), R.drawable.icon_white_star);
		addImageViewToLayout((int) (JalvadorApplication.mWidth * 0.7f), (int) (imageTopHeight * 0.5f), R.drawable.icon_yellow_star);

		//右侧星星
		addImageViewToLayout((int) (margin * 0.6f) + imageRightWidth, (int) (imageLayoutHeight * 0.4f), R.drawable.icon_white_star);
		addImageViewToLayout((int) (margin * 0.45f) + imageRightWidth, (int) (imageLayoutHeight * 0.5f), R.drawable.icon_yellow_star);
		addImageViewToLayout((int) (margin * 0.35f) + imageRightWidth, (int) (imageLayoutHeight * 0.7f), R.drawable.icon_white_star);
		addImageViewToLayout((int) (margin * 0.55f) + imageRightWidth, (int) (imageLayoutHeight * 0.75f), R.drawable.icon_white_star);
		addImageViewToLayout((int) (margin * 0.15f) + imageRightWidth, (int) (imageLayoutHeight * 0.8f), R.drawable.icon_white_star);
	}

	private void postAnimation() {
		handler.sendEmptyMessage(1);
	}

	/**
	 * Each batch starts up to three idle stars. With 14 stars, four batches start 12 stars. The
	 * fifth batch starts 2 more and returns inside the loop, so no further message is scheduled.
	 */
	private void startAnimate() {
		if (animatingViews.size() == starViews.size()) {
			return;
		}

		for (int i = 0; i < 3; i++) {
			if (animatingViews.size() == starViews.size()) {
				return;
			}

			ImageView imageView = getNoAnimationView();
			String tag = (String) imageView.getTag();
			float fromScale;
			// White stars peak at half size and yellow stars at full size.
			if (tag.equals("white")) { //白色星星最大动画为0.5f
				fromScale = 0.5f;
			} else {
				fromScale = 1.0f;
			}
			// The first argument is the peak scale, so each star grows from 0 to its peak and back
			// again.
			imageView.startAnimation(getScaleAnimation(fromScale, 0));
			animatingViews.add(imageView);
		}

		handler.sendEmptyMessageDelayed(1, DURATION / 2);
	}

	/**
	 * Keeps picking random indexes until it finds a star that is not animating. The loop exits
	 * only on such a find, so callers must first check that one exists, as startAnimate does.
	 */
	private ImageView getNoAnimationView() {
		ImageView imageView;
		int size = starViews.size();
		while (true) {
			Random random = new Random();
			int position = random.nextInt(size);
			imageView = starViews.get(position);
			if (!animatingViews.contains(imageView)) {
				break;
			}
		}
		return imageView;
	}

	private void stopAnimation() {
		for (ImageView imageView : animatingViews) {
			imageView.clearAnimation();
		}
		animatingViews.clear();
	}

	@Override
	public void onPause() {
		super.onPause();
		stopAnimation();
		// Drops any queued batch so that no stars restart while the dialog is paused.
		handler.removeMessages(1);
	}

	private void addImageViewToLayout(int marginLeft, int marginTop, int resId) {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = marginLeft;
		layoutParams.topMargin = marginTop;
		ImageView image1 = new ImageView(getActivity());
		image1.setImageResource(resId);
		imageLayout.addView(image1, layoutParams);
		starViews.add(image1);

		// The tag is what startAnimate reads to choose each star's peak scale.
		if (resId == R.drawable.icon_white_star) {
			image1.setTag("white");
		} else {
			image1.setTag("yellow");
		}
	}

	private ScaleAnimation getScaleAnimation(float toScale, float fromScale) {
		// The scale pivots on the star's centre, and reversing with infinite repeats makes the
		// star pulse until clearAnimation is called.
		ScaleAnimation scaleAnimation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(DURATION);
		scaleAnimation.setRepeatMode(Animation.REVERSE);
		scaleAnimation.setRepeatCount(Animation.INFINITE);
		scaleAnimation.setFillAfter(true);
		return scaleAnimation;
	}

	/**
	 * Holds the fragment weakly, so a pending message does not keep it in memory. Every message
	 * calls startAnimate while the fragment is still reachable.
	 */
	private static class InnerHandler extends Handler {
		private WeakReference<Fragment> fragmentReference;

		public InnerHandler(Fragment fragment) {
			fragmentReference = new WeakReference<Fragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (fragmentReference.get() != null && fragmentReference.get() instanceof AchievementFragment) {
				((AchievementFragment) fragmentReference.get()).startAnimate();
			}
		}
	}
}
