/*
 * Binds PostBean items into a RecyclerView feed of post cards, filling each row's header, ad
 * strip, title and text, link card, image grid and like/comment/more bar. Taps on rows, avatars
 * and cards go through onUrlClick, which opens a web page, hands an in-app link to PostWebProcess,
 * or opens the post detail screen. curClickPost remembers the tapped post, so onActivityResult can
 * copy counts back into it or drop it from mList. Like and unlike requests go through
 * IndexRequestController, which reports back to this adapter as its IDataResponse; the matching
 * post is then updated and the list redrawn. The "more" popup offers share and save of pictures
 * and text, and the host has to forward onActivityResult and onDestroy for the detail and share
 * paths to finish.
 */
package com.cyneren.wfx.module.view.adapter.postadapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ToastUtil;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.bean.dynamic.Feed_Img;
import com.cyneren.wfx.bean.dynamic.PostDetail;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.http.controller.IndexRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.dynamic.PicturesActivity;
import com.cyneren.wfx.module.post.PostShareDialogHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;
import com.cyneren.wfx.module.view.widget.NoScrollGridView;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.view.widget.dialog.share.SavePictureAndContentHelper;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.IBaseShareView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPostsAdapter extends BaseRecyclerAdapter<PostBean> implements IDataResponse {
	/**
	 * Holds the 10dp screen margin in pixels. It and imageSize are set only by the three-argument
	 * constructor, so with the two-argument constructor both stay 0.
	 */
	private int tenDp;
	private int imageSize;
	private boolean isAdmin;

	private OnTeamPostModifyListener onTeamPostModifyListener;
	/**
	 * Chooses the header source, avatar rounding and modify-button rules; setIsAdminAndFromTeam
	 * can replace it after construction.
	 */
	private POST_TYPE mPostType;
	//数据请求
	private IndexRequestController requestController;
	protected ShareDialog shareDialog;
	private PopupWindow popupwindow;
	/**
	 * Holds the post most recently tapped. onActivityResult writes returned counts into it or
	 * removes it, and PostWebProcess passes it along as the bean for in-app post links.
	 */
	private PostBean curClickPost;
	private Fragment fragment;
	private PostWebProcess baseWebViewProcess = new PostWebProcess();
	public static final int REQUEST_POSTDETAIL = 1000;

	/**
	 * Handles in-app post links. It reads posts_id from the URL query, falls back to
	 * getSingleParam(url, 2), and opens the detail screen for that id; an empty id opens nothing
	 * because startPostDetail returns early.
	 */
	private class PostWebProcess extends BaseWebViewProcess {
		@Override
		public void onPosts(Activity activity, String url) {
			String posts_id = getParamByKey("posts_id", url);
			if(TextUtils.isEmpty(posts_id)) {
				posts_id = getSingleParam(url,2);
			}
			startPostDetail(posts_id,curClickPost,false);
		}
	}

	public NewPostsAdapter(Activity context, ArrayList<PostBean> list) {
		super(context, list);
	}

	public NewPostsAdapter(Activity activity, POST_TYPE postType, Fragment fragment) {
		// The base adapter gets a null list here; rows only appear once the base adapter's list is
		// filled.
		this(activity, null);
		tenDp = activity.getResources().getDimensionPixelSize(R.dimen.defaultScreenMargin10);
		int imagesSpacing = activity.getResources().getDimensionPixelSize(R.dimen.imageSpacing);
		// Side of one square thumbnail when three fit across the content width. Example: width
		// 1080, tenDp 30, spacing 15 gives (1080 - 60 - 30) / 3 = 330.
		imageSize = (JalvadorApplication.mWidth - tenDp * 2 - imagesSpacing * 2) / 3;

		// Passing this adapter as the IDataResponse makes like and unlike results arrive in
		// onResponseSuccess and onResponseFail below.
		requestController = new IndexRequestController(this,mContext);
		mPostType = postType;
		this.fragment = fragment;
	}


	public void setOnTeamPostModifyListener(OnTeamPostModifyListener onTeamPostModifyListener) {
		this.onTeamPostModifyListener = onTeamPostModifyListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
		// Inflated with a null parent, so the root's XML layout_ attributes are not applied to the
		// row.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_posts, null);
		return new ViewHolder(view,1);
	}

	@Override
	public void onBind(RecyclerView.ViewHolder holder, final int positon, PostBean bean) {
		// Reads the post from mList by position rather than using the bean argument.
		final PostBean post = mList.get(positon);
		onBindViewHolder(positon,post,post.list_type, (ViewHolder) holder);

	}

	protected void onBindViewHolder(final int positon,final PostBean post, String itemType, ViewHolder holder){
		// Each setter below both shows and hides its views, because holders are recycled and would
		// otherwise keep another post's state.
		setupHeaderView(holder,post);
		//显示推广说
		setAdvertisementView(holder,post);
		//设置标题内容
		setTitleContent(holder,post);
		//设置卡片视图
		setCardView(holder,post);
		//设置网格视图
		setGridView(holder,post);
		//设置底部按钮
		setBottomView(holder,post);

		// Only the first row hides its top divider.
		if (positon != 0){
			holder.line_top.setVisibility(View.VISIBLE);
		}else{
			holder.line_top.setVisibility(View.GONE);
		}
		// Replaces the adapter-wide item listener on every bind. Its body uses only the bean
		// passed at click time, so each replacement behaves the same. A row tap opens the post's
		// link, and for list types other than "posts" with a non-empty id it also sends a "click"
		// report.
		setOnItemClickListener(new OnItemClickListener<PostBean>() {
			@Override
			public void onItemClick(int position, PostBean bean) {
				onUrlClick(bean.posts.click_url,bean.posts.click_url1,bean,false);
				if (!bean.list_type.equals("posts") && !TextUtils.isEmpty(bean.posts.id)){
					requestNetData_click("click", bean.posts.id);
				}
			}
		});
		if (post.posts.is_essence == 1){
			holder.ivEssence.setVisibility(View.VISIBLE);
		}else {
			holder.ivEssence.setVisibility(View.GONE);
		}
		holder.modifyPostTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onTeamPostModifyListener != null) {
					onTeamPostModifyListener.onTeamPostModify(post.posts);
				}
			}
		});
		// Reset to the default before the switch. Only rec_ad and rec_team swap the bottom bar for
		// a spacer; supplier types and any other value keep the bar.
		holder.postsBottomLayout.setVisibility(View.VISIBLE);
		holder.bottomSpace.setVisibility(View.GONE);
		//推荐广告和推荐微群不显示底部栏
		switch (itemType){
			case "rec_ad":
				holder.postsBottomLayout.setVisibility(View.GONE);
				holder.bottomSpace.setVisibility(View.VISIBLE);
				break;
			case "rec_team":
				holder.postsBottomLayout.setVisibility(View.GONE);
				holder.bottomSpace.setVisibility(View.VISIBLE);
				break;
			case "rec_supplier_posts": // 供货商
			case "supplier_posts":

				break;
		}
		// Only TEAM feeds set circular rounding on the avatar; SUPPLIER_TEAM and YOULIAO leave the
		// hierarchy as it is.
		if (mPostType != POST_TYPE.SUPPLIER_TEAM) {
			if (mPostType == POST_TYPE.TEAM) {
				holder.postAvatarImage.getHierarchy().setRoundingParams(new RoundingParams().setRoundAsCircle(true));
			}
		}

	}
	public void setIsAdminAndFromTeam(boolean isAdmin, POST_TYPE fromTeam) {
		this.isAdmin = isAdmin;
		mPostType = fromTeam;
		// Redraws every row so the modify button and header source follow the new values.
		notifyDataSetChanged();
	}
	//设置广告视图
	private void setAdvertisementView(ViewHolder holder, PostBean post) {
		// A non-null rec_info shows the ad strip with its title, and its icon is requested through
		// qiniuUrlProcess at a 16dp size.
		if (post.rec_info != null){
			holder.layout_ad.setVisibility(View.VISIBLE);
			holder.tv_ad_title.setText(post.rec_info.title);
			holder.iv_ad_logo.setImageURI(Uri.parse(Utils.qiniuUrlProcess(post.rec_info.icon,Utils.dp2px(mContext,16))));

		}else{
			holder.layout_ad.setVisibility(View.GONE);

		}

	}
	/**
	 * 设置置顶视图 头像昵称等
	 *
	 * @param holder
	 * @param post
	 */
	private void setupHeaderView(ViewHolder holder, final PostBean post) {
		PostBean.PersonInfo personInfo = post.group;
		// Defaults to the group. TEAM feeds, and rows of list type supplier_posts or
		// rec_supplier_posts, use the publisher instead. With neither person present, the whole
		// header is hidden.
		if (mPostType == POST_TYPE.TEAM || "supplier_posts".equals(post.list_type) || "rec_supplier_posts".equals(post.list_type)) {
			personInfo = post.publisher;
		}
		if (personInfo != null) {
			holder.headerView.setVisibility(View.VISIBLE);
			holder.postAvatarImage.setImageURI(Uri.parse(Utils.qiniuUrlProcess(personInfo.avatar)));
			holder.postNameTv.setText(personInfo.name);
			holder.postTimeTv.setText(post.fetchDateFormatted());
			holder.postReadNumTv.setText(post.posts.views_str);
			final PostBean.PersonInfo finalPersonInfo = personInfo;
			holder.postAvatarImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Avatar taps act only on the platform check or in TEAM feeds; otherwise the
					// listener does nothing.
					if (JalvaDorConstant.isYLPlatform() || mPostType == POST_TYPE.TEAM) {
						onUrlClick(finalPersonInfo.click_url,finalPersonInfo.click_url1,post,false);
					}
				}
			});
		} else {
			holder.headerView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置标题和内容
	 *
	 * @param holder
	 * @param post
	 */
	private void setTitleContent(ViewHolder holder, PostBean post) {
		// Content is set before the title. Each view is hidden when its text is empty, so a
		// recycled row never shows stale text.
		setContent(holder,post);
		if (TextUtils.isEmpty(post.posts.title)) {
			holder.postTitleTv.setVisibility(View.GONE);
		} else {
			holder.postTitleTv.setVisibility(View.VISIBLE);
			holder.postTitleTv.setText(post.posts.title);
		}
	}

	private void setContent(ViewHolder holder, PostBean post) {
		if (TextUtils.isEmpty(post.posts.content)) {
			holder.postContentTv.setVisibility(View.GONE);
		} else {
			holder.postContentTv.setVisibility(View.VISIBLE);
			holder.postContentTv.setText(post.posts.content);
		}
	}

	/**
	 * 设置卡片视图的显示，点击事件等
	 *
	 * @param holder
	 * @param post
	 */
	private void setCardView(ViewHolder holder, final PostBean post) {
		if (post.posts.card != null) {
			//如果有图片,卡片不显示图片
			if (Utils.isListNotEmpty(post.posts.images)) {
				holder.postCardLayout.setVisibility(View.GONE);
				holder.cardTvHasPhoto.setVisibility(View.VISIBLE);
				holder.cardTvHasPhoto.setText(post.posts.card.title);
				holder.cardTvHasPhoto.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onUrlClick(post.posts.card.click_url,post.posts.card.click_url1,post,false);
					}
				});
			} else {
				holder.cardTvHasPhoto.setVisibility(View.GONE);
				holder.postCardLayout.setVisibility(View.VISIBLE);
				holder.postCardLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onUrlClick(post.posts.card.click_url,post.posts.card.click_url1,post,false);
					}
				});

				holder.cardViewImage.setImageURI(Uri.parse(Utils.qiniuUrlProcess(post.posts.card.img)));
				//如果类型是：other
				if (post.posts.card.type.equals("other")){
					holder.cardViewTitle.setTextSize(14);
					holder.cardViewTitle.setTextColor(mContext.getResources().getColor(R.color.color_333));
					holder.cardViewTitle.setMaxLines(1);
					holder.cardViewContent.setTextSize(13);
					holder.cardViewContent.setTextColor(mContext.getResources().getColor(R.color.color_777));
				}else{
					holder.cardViewTitle.setTextSize(13);
					holder.cardViewTitle.setTextColor(mContext.getResources().getColor(R.color.color_777));
					holder.cardViewTitle.setMaxLines(2);
					holder.cardViewContent.setTextSize(14);
					holder.cardViewContent.setTextColor(mContext.getResources().getColor(R.color.color_333));
				}
				holder.cardViewTitle.setText(post.posts.card.title);

				String subtitle = post.posts.card.subtitle;
				if (TextUtils.isEmpty(subtitle)){
					holder.tv_subtitle.setVisibility(View.GONE);
				}else{
					holder.tv_subtitle.setText(subtitle);
					holder.tv_subtitle.setVisibility(View.VISIBLE);
				}
				holder.cardViewContent.setText(post.posts.card.desc);
			}
		} else {
			// No card: both the full card and the compact line are hidden.
			holder.postCardLayout.setVisibility(View.GONE);
			holder.cardTvHasPhoto.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置网格视图，包括数据显示，点击事件等
	 *
	 * @param holder
	 * @param post
	 */
	private void setGridView(ViewHolder holder, final PostBean post) {
		// The photo area shows when there are images or a front cover. When both exist, the cover
		// wins and is shown alone in one column.
		if (Utils.isListNotEmpty(post.posts.images) || post.posts.front_cover != null) {
			holder.photosLayout.setVisibility(View.VISIBLE);
			boolean bfront_cover = false;

			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.postPhotosGridView.getLayoutParams();


			List<PostBean.PostImage> pictureList = new ArrayList<>();
			holder.imageNumTv.setVisibility(View.GONE);
			// Reset to the full content width on each bind; it is narrowed below only for one or
			// two images.
			layoutParams.width = (JalvadorApplication.mWidth - tenDp * 2);
			//显示封面
			if (post.posts.front_cover != null) {
				bfront_cover = true;
				holder.postPhotosGridView.setNumColumns(1);
				pictureList.add(post.posts.front_cover);
			}
			//不显示封面
			else {
				int sizcount = post.posts.images.size();
				// Example: 2 images give 2 columns and a grid width of 2 * imageSize. 5 images
				// give 3 columns, full width, a "5图" badge, and only the first three thumbnails.
				int columnCount = (sizcount <= 3) ? sizcount : 3;
				holder.postPhotosGridView.setNumColumns(columnCount);
				if (columnCount < 3) {
					//如果为1 或者2 动态设置网格视图的宽度
					layoutParams.width = imageSize * columnCount;
				}
				if (sizcount > 3) {
					holder.imageNumTv.setVisibility(View.VISIBLE);
					holder.imageNumTv.setText(sizcount + "图");
				}
				//超过9张时去掉最后一张
				if (post.posts.images.size() > 9) {
					post.posts.images.remove(post.posts.images.size() - 1);
				}
				// Shows at most three thumbnails, whatever the list length.
				for (int i = 0; i < post.posts.images.size() && i < 3; i++) {
					pictureList.add(post.posts.images.get(i));
				}
			}
			holder.postPhotosGridView.setLayoutParams(layoutParams);
			ImagesAdapter imageAdapter = new ImagesAdapter((Activity) mContext, pictureList, bfront_cover);
			holder.postPhotosGridView.setAdapter(imageAdapter);

			holder.postPhotosGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Uses the full images list, not just the three shown. With no images but a
					// cover, it opens the detail screen. Otherwise it builds one viewer entry per
					// image from finalW/finalH, which getView fills for the images it lays out.
					// Screen bounds are added only where a grid child exists at that index, and
					// the viewer opens at the tapped position.
					List<PostBean.PostImage> images = post.posts.images;
					boolean isHasImage = Utils.isListNotEmpty(images);
					if (!isHasImage && post.posts.front_cover != null) {
						startPostDetail(post.posts.id,post,false);
					} else {
						Feed_Img[] urls = new Feed_Img[images.size()];
						Feed_Img url;
						for (int i = 0, j = images.size(); i < j; i++) {
							PostBean.PostImage image = images.get(i);
							url = new Feed_Img();
							url.w = String.valueOf(image.finalW);
							url.h = String.valueOf(image.finalH);
							url.url = image.url;
							View v = parent.getChildAt(i);
							if (null != v) {
								Rect bounds = new Rect();
								v.getGlobalVisibleRect(bounds);
								url.bounds = bounds;
							}
							urls[i] = url;
						}
						PicturesActivity.launch(mContext, urls, position, view);
					}
				}
			});
		} else {
			holder.photosLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置底部栏
	 *
	 * @param holder
	 * @param post
	 */
	protected void setBottomView(final ViewHolder holder, final PostBean post) {
		// Re-enabled on every bind. The like tap disables it until the next bind, which a
		// successful response triggers through notifyDataSetChanged.
		holder.tv_zan_numLayout.setEnabled(true);

		int commentCount = post.posts.comment_num;
		holder.tv_comment_num.setText(String.valueOf(commentCount));
		holder.tv_zan_num.setText(Utils.get10ThousandsStr(post.posts.liked_num));
		// is_liked 1 means liked; after an unlike, onLikeOrUnLike stores 2.
		holder.tv_zan_num.setChecked(post.is_liked == 1);
		holder.tv_popLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPopLayoutClick(holder,post);
			}
		});
		holder.tv_comment_numLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Comment taps use the one-argument overload, which opens the detail screen with
				// isComment set to true.
				startPostDetail(post);
			}
		});
		holder.tv_zan_numLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.tv_zan_numLayout.setEnabled(false);
				// The current is_liked decides the request: 1 sends unlike, any other value sends
				// like.
				if (post.is_liked == 1) {//取消赞
					requestNetData_unagree(post.posts.id);
				} else {//赞
					requestNetData_agree(post.posts.id);
				}
			}
		});
		//底部栏设置选项显示隐藏
		if (mPostType == POST_TYPE.TEAM) {
			if (!isAdmin){
				//判断是否为本店帖子
				String shopId = PreferenceUtil.getInstance().getShopId();
				if (shopId.equals(post.posts.b_id)){
					holder.modifyPostTv.setVisibility(View.VISIBLE);
				}else {
					holder.modifyPostTv.setVisibility(View.GONE);
				}
			}else{
				holder.modifyPostTv.setVisibility(View.VISIBLE);
			}
		}else if (mPostType == POST_TYPE.SUPPLIER_TEAM){
			holder.modifyPostTv.setVisibility(View.GONE);
		}else {
			holder.modifyPostTv.setVisibility(View.GONE);
		}
	}

	/**
	 * 点击统一处理
	 * @param clickUrl1
	 */
	private void
	onUrlClick(String clickUrl,String clickUrl1,PostBean bean,boolean isComment) {
		// Stored before any navigation so a later activity result or in-app link refers to this
		// post.
		curClickPost = bean;

		String uri = clickUrl;

		// click_url1 takes precedence whenever it is non-empty.
		if (!TextUtils.isEmpty(clickUrl1)){
			uri = clickUrl1;
		}

		// The "http" prefix also matches https links, which open in the in-app web view.
		if (uri.startsWith("http")){
			UiHelper.startYLBaseWebViewActivity(mContext, uri);
		}else{
			Activity activity = (Activity) mContext;
			//内部链接已处理则直接返回，否则打开帖子详情
			if (!WebViewProcessHelper.processInnerUrl(null, activity, uri, baseWebViewProcess)){
				startPostDetail(bean.posts.id,bean,isComment);
			}
		}
	}
	/**
	 * 打开帖子详情
	 */
	private void startPostDetail(final String postId, PostBean bean,boolean isComment) {
		// An empty id opens nothing and leaves curClickPost unchanged.
		if(TextUtils.isEmpty(postId)) return;
		curClickPost = bean;
		// With a fragment, the detail screen is started from it, so the result reaches the
		// fragment's onActivityResult.
		if(fragment == null) {
			UiHelper.startIndexDetailActivityForResult((Activity) mContext, postId, isComment, bean, REQUEST_POSTDETAIL);
		}else{
			UiHelper.startIndexDetailActivityForResult(fragment, postId, isComment, bean, REQUEST_POSTDETAIL);
		}
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK for REQUEST_POSTDETAIL copies counts from the "key_post" extra into
		// curClickPost, and does nothing when curClickPost is null. A result code of 1000 for any
		// request removes curClickPost from mList.
		if(resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_POSTDETAIL:
					if(data == null) return;
					PostBean post = (PostBean) data.getSerializableExtra("key_post");
					if(curClickPost != null) {
						replacePost(post);
					}
					break;
			}
		}else if(resultCode == 1000) {
			mList.remove(curClickPost);
			notifyDataSetChanged();
		}
	}
	private void replacePost(PostBean post) {
		// Only the comment count, like count and like flag are copied; every other field of the
		// tapped post stays as it was.
		curClickPost.posts.comment_num = post.posts.comment_num;
		curClickPost.posts.liked_num = post.posts.liked_num;
		curClickPost.is_liked = post.is_liked;
		notifyDataSetChanged();
	}

	/**
	 * item 显示图片
	 */
	private class ImagesAdapter extends ArrayListAdapter<PostBean.PostImage> {
		private boolean isFrontCover;

		public ImagesAdapter(Activity context) {
			super(context);
		}

		ImagesAdapter(Activity context, List<PostBean.PostImage> list, boolean isFrontCover) {
			super(context, list);
			this.isFrontCover = isFrontCover;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PostBean.PostImage image = mList.get(position);
			ImageViewHolder imageViewHolder;
			// Sizes are computed only when a new view is inflated. A reused convertView keeps its
			// earlier layout params, while the URL is still requested with this image's stored
			// final size.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.layout_single_image, null);
				imageViewHolder = new ImageViewHolder();
				imageViewHolder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.postImage);
				RelativeLayout.LayoutParams imageLp;
				if (isFrontCover) {
					int width = JalvadorApplication.mWidth - tenDp * 2;
					// Cover height keeps the image's aspect ratio. Example: width 1020 with w 800
					// and h 600 gives 1020 / 800 * 600 = 765.
					int height = (int) (width / (float) Integer.valueOf(image.w) * Integer.valueOf(image.h));
					imageLp = new RelativeLayout.LayoutParams(width, height);
					image.finalH = height;
					image.finalW = width;
				} else {
					setImageFinalSize(image);
					imageLp = new RelativeLayout.LayoutParams(image.finalW, image.finalH);
				}
				imageViewHolder.imageView.setLayoutParams(imageLp);
				convertView.setTag(imageViewHolder);
			} else {
				imageViewHolder = (ImageViewHolder) convertView.getTag();
			}
			imageViewHolder.imageView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
			imageViewHolder.imageView.setImageURI(Uri.parse(Utils.qiniuUrlProcess(image.url, image.finalW, image.finalH)));


			return convertView;
		}

		/**
		 * 设置图片的显示尺寸
		 */
		private void setImageFinalSize(PostBean.PostImage image) {
			// Non-cover thumbnails are always square at imageSize.
			image.finalW = image.finalH = imageSize;
		}

		class ImageViewHolder {
			SimpleDraweeView imageView;
		}

	}

	/**
	 * 适配ViewHolder
	 */
	class ViewHolder extends BaseRecyclerAdapter.Holder {

		View itemView;
		public static final int BOTTOM_TYPE_YL = 1;
		public static final int BOTTOM_TYPE_MMZL = 2;
		View layout_index_bottom;
		LinearLayout contentLayout;
		TextView postTitleTv, postContentTv;
		NoScrollGridView postPhotosGridView;
		ImageView ivEssence;
		SimpleDraweeView postAvatarImage;
		TextView postNameTv, postTimeTv;
		SimpleDraweeView cardViewImage;
		TextView cardViewTitle, cardViewContent;
		TextView tv_comment_num;
		CheckBox tv_zan_num;
		TextView tv_pop;
		View tv_comment_numLayout, tv_zan_numLayout, tv_popLayout;
		TextView tv_subtitle;
		View postCardLayout;
		TextView cardTvHasPhoto;
		View modifyPostTv;
		View layout_ad ,bottomSpace;
		SimpleDraweeView iv_ad_logo;
		TextView tv_ad_title;
		View headerView;
		View postsBottomLayout;
		View line_top;
		TextView postReadNumTv;
		TextView imageNumTv;
		View photosLayout;

		public ViewHolder(View view,int bottomLeyoutType) {
			super(view);
			this.itemView = view;
			layout_index_bottom = view.findViewById(R.id.layout_index_bottom);
			contentLayout = (LinearLayout) view.findViewById(R.id.contentLayout);
			postTitleTv = (TextView) view.findViewById(R.id.postTitleTv);
			postContentTv = (TextView) view.findViewById(R.id.postContentTv);
			postPhotosGridView = (NoScrollGridView) view.findViewById(R.id.postPhotosGridView);
			ivEssence = (ImageView) view.findViewById(R.id.iv_essence);
			postAvatarImage = (SimpleDraweeView) view.findViewById(R.id.postAvatarImage);
			postNameTv = (TextView) view.findViewById(R.id.postNameTv);
			postTimeTv = (TextView) view.findViewById(R.id.postTimeTv);
			cardViewImage = (SimpleDraweeView) view.findViewById(R.id.cardViewImage);
			cardViewTitle = (TextView) view.findViewById(R.id.cardViewTitle);
			cardViewContent = (TextView) view.findViewById(R.id.cardViewContent);

			tv_comment_num = (TextView) layout_index_bottom.findViewById(R.id.tv_comment_num);
			tv_zan_num = (CheckBox) layout_index_bottom.findViewById(R.id.tv_zan_num);
			tv_pop = (TextView)layout_index_bottom.findViewById(R.id.tv_pop);
			tv_comment_numLayout = layout_index_bottom.findViewById(R.id.tv_comment_numLayout);
			tv_zan_numLayout = layout_index_bottom.findViewById(R.id.tv_zan_numLayout);
			tv_popLayout = layout_index_bottom.findViewById(R.id.tv_popLayout);

			tv_subtitle = (TextView) view.findViewById(R.id.cardViewSubtitle);
			postCardLayout = view.findViewById(R.id.postCardLayout);
			cardTvHasPhoto = (TextView) view.findViewById(R.id.cardTvHasPhoto);
			modifyPostTv =view.findViewById(R.id.modifyPostTv);
			layout_ad =view.findViewById(R.id.layout_ad);
			iv_ad_logo =(SimpleDraweeView) view.findViewById(R.id.iv_ad_logo);
			tv_ad_title =(TextView) view.findViewById(R.id.tv_ad_title);
			headerView =view.findViewById(R.id.headerView);
			postsBottomLayout =view.findViewById(R.id.postsBottomLayout);
			line_top  =view.findViewById(R.id.line_top);
			postReadNumTv  =(TextView) view.findViewById(R.id.postReadNumTv);
			imageNumTv  =(TextView) view.findViewById(R.id.imageNumTv);
			photosLayout  = view.findViewById(R.id.photosLayout);
			bottomSpace  = view.findViewById(R.id.bottomSpace);

			// Like and comment controls start hidden. setBottomView fills their text and listeners
			// but does not change their visibility.
			tv_zan_numLayout.setVisibility(View.GONE);
			tv_zan_num.setVisibility(View.GONE);
			tv_comment_numLayout.setVisibility(View.GONE);
			tv_comment_num.setVisibility(View.GONE);

		}

	}
	/**
	 * Parses the response, finds the first post in mList whose id matches, and changes liked_num
	 * by +1 for a like or −1 otherwise. It then stores the flag (1 liked, 2 unliked). A JSON error
	 * is only printed, and no redraw happens.
	 */
	private void onLikeOrUnLike(int isLiked,String response) {
		try {
			JSONObject result = new JSONObject(response);
			for (PostBean post : mList) {
				// Matches only when the response's "id" value equals posts.id as a String.
				if (result.get("id").equals(post.posts.id)) {
					if (isLiked == 1)
						post.posts.liked_num += 1;
					else
						post.posts.liked_num -= 1;
					post.is_liked = isLiked;
					break;
				}
			}
			notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	// ------------------网络请求---------------------------

	@Override
	public void onResponseSuccess(int tag, String response) {
		// Tag 5001 is the like response and 5007 the unlike response; other tags change nothing
		// but still dismiss the loading dialog.
		switch (tag){
			case 5001:
				onLikeOrUnLike(1,response);
				break;
			case 5007:
				onLikeOrUnLike(2,response);
				break;
		}
		LoadingDialogController.getInstance().dismissProgressDialog();
	}

	@Override
	public void onResponseFail(String json, int tag, String url) {
		switch (tag){
			case 5001:
				ToastUtil.showMessage(mContext,"点赞失败");
				break;
			case 5007:
				ToastUtil.showMessage(mContext,"取消点赞失败");
				break;
		}
		LoadingDialogController.getInstance().dismissProgressDialog();
	}

	// ------------下拉列表-------------
	protected void onPopLayoutClick(ViewHolder holder,final PostBean post){
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_index_popupwindow,null);
		View pop_view = contentView.findViewById(R.id.layoutPopContent);
		TextView tv_share = (TextView) contentView.findViewById(R.id.tv_share);
		TextView tv_savePicAndWords = (TextView) contentView.findViewById(R.id.tv_savePicAndWords);
		//bainiang 类型不显示分享
		if (JalvaDorConstant.ENTERPRISE_TYPE_VAR != JalvaDorConstant.ENTERPRISE_TYPE.bainiang) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pop_view.getLayoutParams();
			layoutParams.width = Utils.dp2px(mContext, 200);
			pop_view.setLayoutParams(layoutParams);
			tv_share.setVisibility(View.VISIBLE);
		}else {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pop_view.getLayoutParams();
			layoutParams.width = Utils.dp2px(mContext, 140);
			pop_view.setLayoutParams(layoutParams);
			tv_share.setVisibility(View.GONE);
		}
		popupwindow =new PopupWindow(mContext);
		popupwindow.setContentView(contentView);
		// A transparent background together with outside-touchable lets a tap outside the popup
		// dismiss it.
		popupwindow.setBackgroundDrawable(new ColorDrawable(0));
		popupwindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupwindow.setFocusable(true);
		popupwindow.setOutsideTouchable(true);

		tv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onShareClick(post);
			}
		});
		tv_savePicAndWords.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onSavePictures(post);
				popupwindow.dismiss();
			}
		});
		// The width is used only as a negative x offset, which shifts the popup left of the "more"
		// anchor.
		float width =0 ;
		if (JalvaDorConstant.isYLPlatform()){
			width = mContext.getResources().getDimension(R.dimen.index_popupwindow_width);
		}else {
			width = mContext.getResources().getDimension(R.dimen.popupWindowSmallWidth);
		}
		float height = mContext.getResources().getDimension(R.dimen.index_popupwindow_height);
		//计算纵向偏移
		int yOffset = -(((int)mContext.getResources().getDimension(R.dimen.index_item_bottom)+holder.tv_pop.getHeight())/2  +(int)height/2 -(com.cyneren.wfx.comm.commomUtil.Utils.dip2px(mContext,5.0F)));
		popupwindow.setAnimationStyle(R.style.index_popupwindow);
		popupwindow.showAsDropDown(holder.tv_pop,-(int)width ,yOffset);

	}

	/**
	 * Releases the last share dialog, if one was created.
	 */
	public void onDestroy(){
		if (shareDialog !=null){
			shareDialog.onDestroy();
		}
	}
	/**
	 * 保存图片和文字内容
	 * @param post
	 */
	private void onSavePictures(final PostBean post) {
		// images stays null when the post has none; the text content is passed either way.
		if (post !=null){
			List<String> images = null;
			if (Utils.isListNotEmpty(post.posts.images)){
				images = new ArrayList<>();
				for(PostBean.PostImage image : post.posts.images ){
					images.add(image.url);
				}
			}
			SavePictureAndContentHelper savePictureAndContent = new SavePictureAndContentHelper(new IBaseShareView() {
				@Override
				public void showToast(int i) {
					ToastUtil.showMessage(mContext, i);
				}

				@Override
				public void showToast(String s) {
					ToastUtil.showMessage(mContext, s);
				}

				@Override
				public void showSimpleDialog(String title, String content) {
					Utils_Dialog.ShowCopyCompleteDialog(mContext);
				}

				@Override
				public void showLoadingDialog() {
					LoadingDialogController.getInstance().showProgressDialog("", mContext);
				}

				@Override
				public void dismissLoadingDialog() {
					LoadingDialogController.getInstance().dismissProgressDialog();
				}

				@Override
				public void onDestroy() {

				}

				@Override
				public void setPresenter(Object presenter) {

				}
			},images,post.posts.content);
			savePictureAndContent.save();
		}
	}
	private void startPostDetail(PostBean post) {
		startPostDetail(post.posts.id, post, true);
	}


	private void requestNetData_click(String action,String postsId){
			// A TreeMap keeps the keys sorted as b_id, id, passport_id; each request helper below
			// builds the same three keys.
			Map<String, Object> params = new TreeMap<String, Object>();
			String passport_id = PreferenceUtil.getInstance().getPassport_id();
			params.put("passport_id",passport_id);
			String shopId = PreferenceUtil.getInstance().getShopId();
			params.put("b_id",shopId);
			params.put("id",postsId);
			requestController.requestNetData_click(params,postsId,action);
	}

	private void requestNetData_unagree(String postsId){

		Map<String, Object> params = new TreeMap<String, Object>();
		String passport_id = PreferenceUtil.getInstance().getPassport_id();
		params.put("passport_id",passport_id);
		String shopId = PreferenceUtil.getInstance().getShopId();
		params.put("b_id",shopId);
		params.put("id",postsId);
		requestController.requestNetData_unlike(params,postsId);
	}

	private void requestNetData_agree(String postsId){
		Map<String, Object> params = new TreeMap<String, Object>();
		String passport_id = PreferenceUtil.getInstance().getPassport_id();
		params.put("passport_id",passport_id);
		String shopId = PreferenceUtil.getInstance().getShopId();
		params.put("b_id",shopId);
		params.put("id",postsId);
		requestController.requestNetData_like(params,postsId);
	}
 	/**
 	 * Only TEAM and SUPPLIER_TEAM are tested by name in this adapter; YOULIAO falls into the
 	 * default branches.
 	 */
 	public enum POST_TYPE {
		YOULIAO, TEAM,SUPPLIER_TEAM;
	}
	/**
	 * 微群帖子修改回调
	 */
	public interface OnTeamPostModifyListener {
		void onTeamPostModify(PostBean.Posts group);
	}

	/**
	 * 点击分享
	 */
	protected void onShareClick(final PostBean post){
		// Posts of type 3 load the full detail first and share that copy. Every other type shares
		// the feed bean directly.
		if(3 == post.posts.type){
			requestDetailComment(post.posts.id);
		}else{
			showShareDialog(post);
		}
	}
	/**
	 * 显示动态分享
	 */
	protected void showShareDialog(final PostBean post) {
		shareDialog = PostShareDialogHelper.getPostShareDialog((Activity) mContext,post);
		shareDialog.show();
		// Also dismisses the "more" popup, so this relies on popupwindow having been created by
		// onPopLayoutClick.
		popupwindow.dismiss();

	}
	/**
	 * 获取帖子详情后显示分享
	 */
	protected void requestDetailComment(final String post_id) {
		NetworkRepository.requestPostDetail(post_id, new BaseHttpCallBack<PostDetail>() {
			@Override
			public void onBefore(OkHttpRequest request) {
				super.onBefore(request);
				LoadingDialogController.getInstance().showProgressDialog("", mContext);
			}

			@Override
			public void onAfter() {
				super.onAfter();
				LoadingDialogController.getInstance().dismissProgressDialog();
			}

			@Override
			public PostDetail parseNetworkResponse(LocalResponse localResponse) throws Exception {
				// The body is parsed with fastjson into PostDetail.
				return JSON.parseObject(localResponse.responseStr, PostDetail.class);
			}

			@Override
			public void onError(Call call, Exception e) {
				super.onError(call, e);
			}

			@Override
			public void onResponse(PostDetail postDetail) {
				super.onResponse(postDetail);
				// Only the first entry of data is shared. Null or empty data shows no dialog, and
				// the popup then stays open.
				if (postDetail.data != null && postDetail.data.size() > 0) {
					PostBean postDetailModel = postDetail.data.get(0);
					showShareDialog(postDetailModel);
				}
			}
		});
	}
}
