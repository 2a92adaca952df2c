/*
 * Binds a list of post records to feed rows and handles every action a user can take on a row.
 * getView fills each recycled row through a fixed sequence of helpers (header, ad badge, text,
 * card, image grid, bottom bar) and then applies per-list-type layout tweaks. Taps are routed
 * through onUrlClick, which opens a web page, an in-app link or the post detail screen, and
 * records the tapped post in curClickPost. onActivityResult later uses curClickPost to patch or
 * drop that post. Like, unlike and click-count requests go through an IndexRequestController that
 * reports back to this adapter's IDataResponse callbacks, which update the matching bean and
 * rebind the list.
 */
package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.EnterpriseTypeUtil;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ToastUtil;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.bean.ShareIndex;
import com.cyneren.wfx.bean.dynamic.Feed_Img;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.http.controller.IndexRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.dynamic.PicturesActivity;
import com.cyneren.wfx.module.post.PostShareDialogHelper;
import com.cyneren.wfx.module.view.widget.NoScrollGridView;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.view.widget.dialog.share.SavePictureAndContentHelper;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.SharePostPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.PostShareRepository;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.IBaseShareView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list adapter over PostBean items; it also receives network replies for the like and unlike
 * requests it sends, so the adapter itself is the response listener.
 */
public class PostsAdapter extends ArrayListAdapter<PostBean> implements IDataResponse {
    /**
     * Selects which module the feed belongs to; it changes whose info the header shows, the avatar
     * shape and whether the modify entry can appear.
     */
    public enum POST_TYPE {
        // 友了模块的
        YOULIAO,
        // 我的团队模块
        TEAM,
        // 供应商的团队模块
        SUPPLIER_TEAM
    }
    /**
     * Pixel size of the 10dp screen margin, read once in the constructor and reused for grid and
     * cover widths.
     */
    private int tenDp;

    /**
     * Edge length in pixels of one square thumbnail in the three-column image grid.
     */
    private int imageSize;

    /**
     * Request code used when opening post detail; onActivityResult only patches a post when this
     * code comes back with RESULT_OK.
     */
    public static final int REQUEST_POSTDETAIL = 1000;
    private POST_TYPE mPostType;

    private Fragment fragment;

    /**
     * Created with this adapter as the listener, so like and unlike results arrive in
     * onResponseSuccess or onResponseFail.
     */
    private IndexRequestController requestController;

    /**
     * Holds the most recently created share dialog so that onDestroy can release it.
     */
    private ShareDialog shareDialog;

    /**
     * Replaced on each tap of the more button; the click handlers inside ShowPopup dismiss
     * whichever window this field currently holds.
     */
    private PopupWindow popupwindow;


    /**
     * The fragment is optional; when it is given, post detail is started from it so that the
     * result goes to the fragment rather than the activity.
     */
    public PostsAdapter(Activity context, POST_TYPE post_type, Fragment fragment) {
        super(context);
        tenDp = context.getResources().getDimensionPixelSize(R.dimen.defaultScreenMargin10);
        int space = context.getResources().getDimensionPixelSize(R.dimen.imageSpacing);
        // Splits the screen width left after both margins and two inter-image gaps into three,
        // e.g. width 1080, tenDp 30, space 6 gives (1080 - 60 - 12) / 3 = 336 px per thumbnail.
        imageSize = (JalvadorApplication.mWidth - tenDp * 2 - space * 2) / 3;
        requestController = new IndexRequestController(this, mContext);
        mPostType = post_type;
        this.fragment = fragment;
    }

    /**
     * Used when there is no fragment host; post detail is then started from the activity.
     */
    public PostsAdapter(Activity context, POST_TYPE post_type) {
        this(context, post_type, null);
    }

    public void setOnTeamPostModifyListener(OnTeamPostModifyListener onTeamPostModifyListener) {
        this.onTeamPostModifyListener = onTeamPostModifyListener;
    }

    /**
     * Rows are recycled, so every helper below must set both states of each view it touches;
     * otherwise a reused row keeps the previous post's visibility, text or listener.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // First use of this row view: look up all child views once and cache them in a ViewHolder
        // stored as the view tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_posts, null);
            holder = new ViewHolder();

            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.contentLayout);
            holder.postTitleTv = (TextView) convertView.findViewById(R.id.postTitleTv);
            holder.postContentTv = (TextView) convertView.findViewById(R.id.postContentTv);
            holder.postPhotosGridView = (NoScrollGridView) convertView.findViewById(R.id.postPhotosGridView);
            holder.ivEssence = (ImageView) convertView.findViewById(R.id.iv_essence);
            holder.postAvatarImage = (SimpleDraweeView) convertView.findViewById(R.id.postAvatarImage);
            holder.postNameTv = (TextView) convertView.findViewById(R.id.postNameTv);
            holder.postTimeTv = (TextView) convertView.findViewById(R.id.postTimeTv);
            holder.cardViewImage = (SimpleDraweeView) convertView.findViewById(R.id.cardViewImage);
            holder.cardViewTitle = (TextView) convertView.findViewById(R.id.cardViewTitle);
            holder.cardViewContent = (TextView) convertView.findViewById(R.id.cardViewContent);
            holder.tv_comment_num = (TextView) convertView.findViewById(R.id.tv_comment_num);
            holder.tv_zan_num = (CheckBox) convertView.findViewById(R.id.tv_zan_num);
            holder.tv_pop = (TextView) convertView.findViewById(R.id.tv_pop);
            holder.tv_comment_numLayout = convertView.findViewById(R.id.tv_comment_numLayout);
            holder.tv_zan_numLayout = convertView.findViewById(R.id.tv_zan_numLayout);
            holder.tv_popLayout = convertView.findViewById(R.id.tv_popLayout);
            holder.tv_subtitle = (TextView) convertView.findViewById(R.id.cardViewSubtitle);
            holder.postCardLayout = convertView.findViewById(R.id.postCardLayout);
            holder.cardTvHasPhoto = (TextView) convertView.findViewById(R.id.cardTvHasPhoto);

            holder.modifyPostTv = convertView.findViewById(R.id.modifyPostTv);
            holder.layout_ad = convertView.findViewById(R.id.layout_ad);
            holder.iv_ad_logo = (SimpleDraweeView) convertView.findViewById(R.id.iv_ad_logo);
            holder.tv_ad_title = (TextView) convertView.findViewById(R.id.tv_ad_title);
            holder.headerView = convertView.findViewById(R.id.headerView);
            holder.postsBottomLayout = convertView.findViewById(R.id.postsBottomLayout);
            holder.line_top = convertView.findViewById(R.id.line_top);
            holder.postReadNumTv = (TextView) convertView.findViewById(R.id.postReadNumTv);
            holder.imageNumTv = (TextView) convertView.findViewById(R.id.imageNumTv);
            holder.photosLayout = convertView.findViewById(R.id.photosLayout);
            holder.bottomSpace = convertView.findViewById(R.id.bottomSpace);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // list_type must be non-null, because it is switched on and compared with equals below.
        final PostBean post = mList.get(position);
        String list_type = post.list_type;

        // The helpers run in this fixed order and each fills its own section of the row from the
        // same bean.
        setupHeaderView(holder, post);
        setAdvertisementView(holder, post);
        setTitleContent(holder, post);
        setCardView(holder, post);
        setGridView(holder, post);


        setBottomView(holder, post);

        // The top divider is hidden only on the first row, so the list does not begin with a line.
        if (position != 0) {
            holder.line_top.setVisibility(View.VISIBLE);
        } else {
            holder.line_top.setVisibility(View.GONE);
        }

        // A tap anywhere on the row follows the post's own click URLs; rows of any list type other
        // than "posts" that have an id also send a click-count request.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUrlClick(post.posts.click_url, post.posts.click_url1, post, false);
                // 非 posts 类型的帖子统计点击
                if (!post.list_type.equals("posts") && !TextUtils.isEmpty(post.posts.id)) {
                    requestNetData_click("click", post.posts.id);
                }
            }
        });

        // is_essence of 1 shows the essence badge; any other value hides it.
        if (post.posts.is_essence == 1) {
            holder.ivEssence.setVisibility(View.VISIBLE);
        } else {
            holder.ivEssence.setVisibility(View.GONE);
        }
        // The modify entry only forwards the post to the listener; whether it is visible is
        // decided in setBottomView.
        holder.modifyPostTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTeamPostModifyListener != null) {
                    onTeamPostModifyListener.onTeamPostModify(post.posts);
                }
            }
        });

        // Maps the list type string to a small code; only codes 1 and 3 change the layout below,
        // and every other code keeps the defaults.
        int type;
        switch (list_type) {
            // 推荐的广告
            case "rec_ad":
                type = 1;
                break;
            // 友了自己的
            case "posts":
                type = 0;
                break;
            // 友了通用的推荐
            case "rec_posts":
                type = 2;
                break;
            //推荐的团队贴子
            case "rec_team":
                type = 3;
                break;
            case "supplier_posts":
                type = 5;
                break;
            case "rec_supplier_posts":
                type = 4;
                break;
            default:
                type = -1;
                break;
        }
        // Defaults are reset on each bind so that a recycled ad or team row does not leave its
        // bottom bar hidden.
        holder.postsBottomLayout.setVisibility(View.VISIBLE);
        holder.bottomSpace.setVisibility(View.GONE);

        switch (type) {
            case 0:
                break;
            case 1:
            case 3:
                holder.postsBottomLayout.setVisibility(View.GONE);
                holder.bottomSpace.setVisibility(View.VISIBLE);
                break;
        }
        // Only team feeds round the avatar into a circle; the rounding params are set on the
        // view's Fresco hierarchy.
        if (mPostType == POST_TYPE.TEAM) {
            holder.postAvatarImage.getHierarchy().setRoundingParams(new RoundingParams().setRoundAsCircle(true));
        }
        return convertView;
    }

    /**
     * Set by the host; may be null, in which case the modify tap does nothing.
     */
    private OnTeamPostModifyListener onTeamPostModifyListener;

    /**
     * Changes the admin flag and feed type together and rebinds all rows, because both affect
     * modify visibility and avatar shape.
     */
    public void setIsAdminAndFromTeam(boolean isAdmin, POST_TYPE post_type) {
        this.isAdmin = isAdmin;
        this.mPostType = post_type;
        notifyDataSetChanged();
    }

    /**
     * True lets a team feed show the modify entry on every post, not only on the user's own shop
     * posts.
     */
    private boolean isAdmin;

    /**
     * The ad badge is shown only when the bean carries rec_info; the icon URL is passed through
     * the image-resize helper with a 16dp size.
     */
    private void setAdvertisementView(ViewHolder holder, PostBean post) {
        if (post.rec_info != null) {
            holder.layout_ad.setVisibility(View.VISIBLE);
            holder.tv_ad_title.setText(post.rec_info.title);
            holder.iv_ad_logo.setImageURI(Uri.parse(Utils.qiniuUrlProcess(post.rec_info.icon, Utils.dp2px(mContext, 16))));
        } else {
            holder.layout_ad.setVisibility(View.GONE);
        }
    }

    /**
     * The header normally shows the group info; team feeds and both supplier list types show the
     * publisher instead. When the chosen info is null, the whole header is hidden.
     */
    private void setupHeaderView(ViewHolder holder, final PostBean post) {
        PostBean.PersonInfo personInfo = post.group;
        // 团队帖子和供应商帖子显示发布者的信息
        if (mPostType == POST_TYPE.TEAM || "supplier_posts".equals(post.list_type) || "rec_supplier_posts".equals(post.list_type)) {
            personInfo = post.publisher;
        }
        if (personInfo != null) {
            holder.headerView.setVisibility(View.VISIBLE);

            holder.postAvatarImage.setImageURI(Uri.parse(Utils.qiniuUrlProcess(personInfo.avatar)));
            holder.postNameTv.setText(personInfo.name);
            holder.postTimeTv.setText(post.fetchDateFormatted());
            holder.postReadNumTv.setText(post.posts.views_str);
            // A final copy is needed so the anonymous click listener can capture the chosen info.
            final PostBean.PersonInfo finalPersonInfo = personInfo;
            holder.postAvatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUrlClick(finalPersonInfo.click_url, finalPersonInfo.click_url1, post, false);
                }
            });
        } else {
            holder.headerView.setVisibility(View.GONE);
        }
    }

    /**
     * 文字标题跟内容
     */
    private void setTitleContent(ViewHolder holder, PostBean post) {
        // Content is set first; the title is then shown only when non-empty, so a post with
        // neither text has both views gone.
        setContent(holder, post);
        if (TextUtils.isEmpty(post.posts.title)) {
            holder.postTitleTv.setVisibility(View.GONE);
        } else {
            holder.postTitleTv.setVisibility(View.VISIBLE);
            holder.postTitleTv.setText(post.posts.title);
        }
    }

    /**
     * An empty or null content hides the text view instead of showing a blank line.
     */
    private void setContent(ViewHolder holder, PostBean post) {
        if (TextUtils.isEmpty(post.posts.content)) {
            holder.postContentTv.setVisibility(View.GONE);
        } else {
            holder.postContentTv.setVisibility(View.VISIBLE);
            holder.postContentTv.setText(post.posts.content);
        }
    }

    /**
     * 商品名片
     */
    private void setCardView(ViewHolder holder, final PostBean post) {
        // A card is shown in one of two forms: a one-line text link when the post also has images,
        // or the full card layout when it has none. Both routes open the card's own click URLs.
        if (post.posts.card != null) {
            // 如果帖子有图片 ，则 名片用文字提示有商品，否则显示名片布局
            if (Utils.isListNotEmpty(post.posts.images)) {
                // 显示文字
                holder.postCardLayout.setVisibility(View.GONE);
                holder.cardTvHasPhoto.setVisibility(View.VISIBLE);
                holder.cardTvHasPhoto.setText(post.posts.card.title);

                holder.cardTvHasPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onUrlClick(post.posts.card.click_url, post.posts.card.click_url1, post, false);
                    }
                });

            } else {
                // 显示名片
                holder.cardTvHasPhoto.setVisibility(View.GONE);
                holder.postCardLayout.setVisibility(View.VISIBLE);
                holder.postCardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onUrlClick(post.posts.card.click_url, post.posts.card.click_url1, post, false);
                    }
                });

                holder.cardViewImage.setImageURI(Uri.parse(Utils.qiniuUrlProcess(post.posts.card.img)));
                //设置标题和正文的样式
                if (post.posts.card.type.equals("other")) {
                    //卡片标题
                    holder.cardViewTitle.setTextSize(14);
                    holder.cardViewTitle.setTextColor(mContext.getResources().getColor(R.color.color_333));
                    holder.cardViewTitle.setMaxLines(1);
                    //卡片内容
                    holder.cardViewContent.setTextSize(13);
                    holder.cardViewContent.setTextColor(mContext.getResources().getColor(R.color.color_777));
                } else {
                    //卡片标题
                    holder.cardViewTitle.setTextSize(13);
                    holder.cardViewTitle.setTextColor(mContext.getResources().getColor(R.color.color_777));
                    holder.cardViewTitle.setMaxLines(2);
                    //卡片内容
                    holder.cardViewContent.setTextSize(14);
                    holder.cardViewContent.setTextColor(mContext.getResources().getColor(R.color.color_333));
                }
                holder.cardViewTitle.setText(post.posts.card.title);
                String subTitle = post.posts.card.subtitle;
                // The subtitle view is hidden when the card has no subtitle.
                if (TextUtils.isEmpty(subTitle)) {
                    holder.tv_subtitle.setVisibility(View.GONE);
                } else {
                    holder.tv_subtitle.setText(subTitle);
                    holder.tv_subtitle.setVisibility(View.VISIBLE);
                }
                holder.cardViewContent.setText(post.posts.card.desc);
            }
        } else {
            holder.postCardLayout.setVisibility(View.GONE);
            holder.cardTvHasPhoto.setVisibility(View.GONE);
        }
    }

    /**
     * 设置Grid
     */
    private void setGridView(ViewHolder holder, final PostBean post) {
        // The grid shows either the single cover, or up to three thumbnails from the image list; a
        // cover always wins when both exist.
        List<PostBean.PostImage> list;

        if (Utils.isListNotEmpty(post.posts.images) || post.posts.front_cover != null) {
            holder.photosLayout.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.postPhotosGridView.getLayoutParams();
            list = new ArrayList<>();
            boolean isSingle = false;
            holder.imageNumTv.setVisibility(View.GONE);
            // The grid width starts at the full content width and is narrowed below when fewer
            // than three thumbnails are shown.
            layoutParams.width = JalvadorApplication.mWidth - tenDp * 2;
            if (post.posts.front_cover != null) {
                // 有封面时只显示封面
                holder.postPhotosGridView.setNumColumns(1);
                isSingle = true;
                list.add(post.posts.front_cover);
            } else {
                // Caps the column count at three; e.g. 2 images give 2 columns and a width of 2 *
                // imageSize, while 5 images give 3 columns at full width.
                int num = post.posts.images.size() > 3 ? 3 : post.posts.images.size();
                holder.postPhotosGridView.setNumColumns(num);
                if (num < 3) {
                    layoutParams.width = imageSize * num;
                }
                // The count label uses the size before the trim below, so a post with 10 images
                // shows "10图" even though only 9 stay in the list.
                if (post.posts.images.size() > 3) {
                    holder.imageNumTv.setVisibility(View.VISIBLE);
                    holder.imageNumTv.setText(post.posts.images.size() + "图");
                }

                // This removes the last image from the bean's own list, so the change persists; on
                // later binds the list holds 9 and nothing more is removed.
                if (post.posts.images.size() > 9) {
                    // 超过九张时去掉最后一张
                    post.posts.images.remove(post.posts.images.size() - 1);
                }

                // Only the first three images go to the grid adapter, whatever the list length.
                for (int i = 0; i < post.posts.images.size(); i++) {
                    if (i < 3) {
                        list.add(post.posts.images.get(i));
                    }
                }
            }
            holder.postPhotosGridView.setLayoutParams(layoutParams);
            // A new inner adapter is created on each bind so the grid always reflects the current
            // post.
            holder.postPhotosGridView.setAdapter(new ImagesAdapter(mContext, list, isSingle));
            holder.postPhotosGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // This reads the bean's full image list, not the three-item grid list, so the
                    // picture viewer can page through every remaining image.
                    List<PostBean.PostImage> list = post.posts.images;

                    // A post that has only a cover opens its detail screen instead of the viewer.
                    if (!Utils.isListNotEmpty(list) && post.posts.front_cover != null) {
                        //跳转到帖子详情中
                        startPostDetail(post.posts.id, post, false);
                    } else {
                        Feed_Img[] feedImgs = new Feed_Img[list.size()];
                        for (int i = 0, j = list.size(); i < j; i++) {
                            PostBean.PostImage postImage = list.get(i);
                            Feed_Img feedImg = new Feed_Img();
                            // Width and height come from finalW and finalH, which the inner
                            // ImagesAdapter writes when it lays out an image.
                            feedImg.w = String.valueOf(postImage.finalW);
                            feedImg.h = String.valueOf(postImage.finalH);
                            feedImg.url = postImage.url;
                            // Only the grid's visible children exist, so images past the shown
                            // thumbnails get no bounds rectangle.
                            View childAt = parent.getChildAt(i);
                            if (childAt != null) {
                                // 记录子视图在屏幕上的可见区域
                                Rect rect = new Rect();
                                childAt.getGlobalVisibleRect(rect);
                                feedImg.bounds = rect;
                            }

                            feedImgs[i] = feedImg;
                        }
                        // The tapped grid position becomes the viewer's start index, and the
                        // tapped view is passed along as well.
                        PicturesActivity.launch(mContext, feedImgs, position, view);
                    }
                }
            });
        } else {
            holder.photosLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills counts and the liked state, wires the three bottom buttons and decides whether the
     * modify entry is visible.
     */
    private void setBottomView(final ViewHolder holder, final PostBean post) {

        // The like button is re-enabled on every bind; the rebind after a like or unlike response
        // is what turns it back on after a tap disables it.
        holder.tv_zan_numLayout.setEnabled(true);
        int comment_num = post.posts.comment_num;
        holder.tv_comment_num.setText(String.valueOf(comment_num));
        // 点赞数按万显示
        holder.tv_zan_num.setText(Utils.get10ThousandsStr(post.posts.liked_num));
        // is_liked of 1 means liked; any other value, including the 2 stored after an unlike,
        // shows the unchecked state.
        holder.tv_zan_num.setChecked(post.is_liked == 1);

        holder.tv_popLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPopup(holder, post);
            }
        });

        holder.tv_comment_numLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPostDetail(post.posts.id, post, false);
            }
        });
        holder.tv_zan_numLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击过快的解决方法
                holder.tv_zan_numLayout.setEnabled(false);
                // The current liked state picks the request; counts and state change only when the
                // server replies, in onLikeOrUnLike.
                if (post.is_liked == 1) {
                    requestNetData_unagree(post.posts.id);
                } else {
                    requestNetData_agree(post.posts.id);
                }
            }
        });

        // 对团队帖子是否显示修改
        if (mPostType == POST_TYPE.TEAM) {
            // 不是管理员的时候，就需要自己判断自己是不是帖子所属的店铺
            if (!isAdmin) {
                if (PreferenceUtil.getInstance().getShopId().equals(post.posts.b_id)) {
                    holder.modifyPostTv.setVisibility(View.VISIBLE);
                } else {
                    holder.modifyPostTv.setVisibility(View.GONE);
                }
            } else {
                // 管理员就正常显示修改栏
                holder.modifyPostTv.setVisibility(View.VISIBLE);
            }
        } else if (mPostType == POST_TYPE.SUPPLIER_TEAM) {
            holder.modifyPostTv.setVisibility(View.GONE);
        } else {
            holder.modifyPostTv.setVisibility(View.GONE);
        }
    }

    /**
     * 链接以 http 开头的打开网页，否则按内部链接处理，处理不了的进入帖子详情
     */
    private void onUrlClick(String url, String click_url1, PostBean post, boolean hadPosted) {
        curClickPost = post;
        // 优先使用 click_url1
        if (!TextUtils.isEmpty(click_url1)) {
            url = click_url1;
        }
        if (url.startsWith("http")) {
            UiHelper.startYLBaseWebViewActivity(mContext, url);
        } else {
            // 这个baseWebViewProcess 没加载网页 不需要传任何东西进来
            if (WebViewProcessHelper.processInnerUrl(null, mContext, url, baseWebViewProcess)) {
                return;
            }
            // 除了URL的都当做帖子的

            String postClickUrl = post.posts.id;
            startPostDetail(postClickUrl, post, hadPosted);
        }
    }

    /**
     * A single handler instance is shared by all rows; it has no per-row state and relies on
     * curClickPost for context.
     */
    private PostWebProcess baseWebViewProcess = new PostWebProcess();


    /**
     * Receives post links recognised by the inner-link handler and opens the matching detail
     * screen.
     */
    private class PostWebProcess extends BaseWebViewProcess {
        @Override
        public void onPosts(Activity activity, String url) {
            String postIdPre = "posts_id";
            // Tries the posts_id query parameter first; if that is empty it falls back to
            // getSingleParam with index 2.
            String postId = getParamByKey(postIdPre, url);
            if (TextUtils.isEmpty(postId)) {
                postId = getSingleParam(url, 2);
            }
            // Passes curClickPost, which onUrlClick set before calling the handler, so the detail
            // result can be applied to the right bean.
            startPostDetail(postId, curClickPost, false);
        }
    }

    /**
     * Does nothing for an empty id. The host that starts the screen receives the result, so that
     * host must forward it to this adapter's onActivityResult.
     */
    private void startPostDetail(String postId, PostBean post, boolean hadPosted) {
        if (TextUtils.isEmpty(postId)) return;
        curClickPost = post;
        if (fragment == null) {
            UiHelper.startIndexDetailActivityForResult(mContext, postId, hadPosted, post, REQUEST_POSTDETAIL);
        } else {
            UiHelper.startIndexDetailActivityForResult(fragment, postId, hadPosted, post, REQUEST_POSTDETAIL);
        }
    }

    /**
     * Two outcomes are handled: RESULT_OK with this request code and data patches the current
     * post, and result code 1000 removes it from the list. The 1000 case does not check
     * requestCode.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_POSTDETAIL) {
                if (null != data) {
                    // The returned bean is read from the "key_post" extra; only a few of its
                    // fields are copied over in replacePost.
                    PostBean post = (PostBean) data.getSerializableExtra("key_post");
                    if (curClickPost != null) {
                        replacePost(post);
                    }
                }
            }
        } else if (resultCode == 1000) {
            // 详情页删除了帖子
            mList.remove(curClickPost);
            notifyDataSetChanged();
        }
    }

    /**
     * Copies only comment count, like count and liked state into the bean already in the list, so
     * the row keeps its position and other data.
     */
    private void replacePost(PostBean post) {
        curClickPost.posts.comment_num = post.posts.comment_num;
        curClickPost.posts.liked_num = post.posts.liked_num;
        curClickPost.is_liked = post.is_liked;
        notifyDataSetChanged();
    }

    /**
     * 取消赞
     *
     * @param id 帖子id
     */
    private void requestNetData_unagree(String id) {
        // The parameters sit in a TreeMap, so keys iterate in sorted order: b_id, id, passport_id.
        Map<String, Object> map = new TreeMap<String, Object>();
        map.put("passport_id", PreferenceUtil.getInstance().getPassport_id());
        map.put("b_id", PreferenceUtil.getInstance().getShopId());
        map.put("id", id);
        requestController.requestNetData_unlike(map, id);
    }

    /**
     * Same parameters as the unlike request, with the post id also passed to the controller on its
     * own.
     */
    private void requestNetData_agree(String id) {
        Map<String, Object> map = new TreeMap<String, Object>();
        map.put("passport_id", PreferenceUtil.getInstance().getPassport_id());
        map.put("b_id", PreferenceUtil.getInstance().getShopId());
        map.put("id", id);
        requestController.requestNetData_like(map, id);
    }


    /**
     * Sent only for rows whose list type is not "posts"; type is passed as "click" from the row
     * listener.
     */
    private void requestNetData_click(String type, String id) {
        Map<String, Object> map = new TreeMap<String, Object>();
        map.put("passport_id", PreferenceUtil.getInstance().getPassport_id());
        map.put("b_id", PreferenceUtil.getInstance().getShopId());
        map.put("id", id);
        requestController.requestNetData_click(map, id, type);
    }


    @Override
    public void onResponseSuccess(int type, String response) {
        // Only the like and unlike replies are acted on; any other type just closes the loading
        // dialog.
        switch (type) {
            case 5001:// 点赞成功
                onLikeOrUnLike(1, response);
                break;
            case 5007:// 取消赞成功
                onLikeOrUnLike(2, response);
                break;
        }

        LoadingDialogController.getInstance().dismissProgressDialog();
    }

    /**
     * isLike is 1 after a like and 2 after an unlike. The id in the reply selects the bean; e.g. a
     * like on a post with 9 likes sets liked_num to 10 and is_liked to 1. Only the first bean with
     * a matching id changes.
     */
    private void onLikeOrUnLike(int isLike, String response) {
        try {
            JSONObject json = new JSONObject(response);
            for (PostBean pb : mList) {
                if (!json.get("id").equals(pb.posts.id))
                    continue;
                if (isLike == 1) {
                    pb.posts.liked_num++;
                } else {
                    pb.posts.liked_num--;
                }
                pb.is_liked = isLike;
                break;
            }
            // The rebind also re-enables the like button that was disabled on tap; if the reply
            // has no "id" the exception skips the rebind.
            notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponseFail(String errMsg, int type, String errno) {
        // Failures show a toast for like and unlike; the loading dialog is closed in every case.
        switch (type) {
            case 5001:
                ToastUtil.showMessage(mContext, "点赞失败");
                break;
            case 5007:
                ToastUtil.showMessage(mContext, "取消点赞失败");
                break;
        }
        LoadingDialogController.getInstance().dismissProgressDialog();
    }

    /**
     * Base editions skip the menu and open the share dialog right away; other editions get a small
     * menu with share and save-pictures entries.
     */
    private void ShowPopup(final ViewHolder holder, final PostBean post) {
        if (EnterpriseTypeUtil.isBaseEnterprise() || JalvaDorConstant.isBaseMengmeng()) {
            // 基础版直接弹出分享框
            onSharePostForBase(holder, post);
            return;
        }

        View popContentView = mInflater.inflate(R.layout.layout_index_popupwindow, null);
        LinearLayout.LayoutParams layoutParams;

        View layoutPopContent = popContentView.findViewById(R.id.layoutPopContent);
        layoutParams = (LinearLayout.LayoutParams) layoutPopContent.getLayoutParams();

        TextView tvShare = (TextView) popContentView.findViewById(R.id.tv_share);
        TextView tvSavePicAndWords = (TextView) popContentView.findViewById(R.id.tv_savePicAndWords);

        // The menu is 200dp wide with the share entry on that platform, and 140dp wide without it
        // otherwise.
        if (JalvaDorConstant.isYLPlatform()) {
            layoutParams.width = Utils.dp2px(mContext, 200);
            tvShare.setVisibility(View.VISIBLE);
        } else {
            layoutParams.width = Utils.dp2px(mContext, 140);
            tvShare.setVisibility(View.GONE);
        }
        layoutPopContent.setLayoutParams(layoutParams);
        popupwindow = new PopupWindow(mContext);
        popupwindow.setContentView(popContentView);
        // A background drawable, here a fully transparent color, is set so that outside touches
        // can dismiss the focusable window.
        popupwindow.setBackgroundDrawable(new ColorDrawable(0));
        popupwindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog = new ShareDialog(mContext);
                ShareIndex shareIndex = ShareIndex.obatinTeamPostIndex(post);
                // The presenter is built from the team-post share index and a repository over the
                // post's inner data, then attached to the dialog before it is shown.
                SharePostPresenter sharePostPresenter = new SharePostPresenter(shareDialog, new PostShareRepository(post.posts)).setShareIndex(shareIndex);
                shareDialog.setPresenter(sharePostPresenter);
                shareDialog.show();
                popupwindow.dismiss();
            }
        });

        tvSavePicAndWords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 保存图片跟内容处理
                onSavePictures(post);
                popupwindow.dismiss();
            }
        });


        //形状和位置
        float xoff;
        if (JalvaDorConstant.isYLPlatform()) {
            xoff = mContext.getResources().getDimension(R.dimen.index_popupwindow_width);
        } else {
            xoff = mContext.getResources().getDimension(R.dimen.popupWindowSmallWidth);
        }

        float popHeight = mContext.getResources().getDimension(R.dimen.index_popupwindow_height);

        // Centres the menu on the button row: half of (button height + row bottom margin), plus
        // half the menu height, minus 5dp. E.g. 40 + 60 px gives 50, plus 50 for a 100 px menu,
        // minus 15 px at 3x density, gives 85, so the menu rises 85 px.
        int yOffpx = ((holder.tv_pop.getHeight() + (int) mContext.getResources().getDimension(R.dimen.index_item_bottom)) / 2 + ((int) popHeight / 2)) - com.cyneren.wfx.comm.commomUtil.Utils.dip2px(mContext, 5.0F);

        popupwindow.setAnimationStyle(R.style.index_popupwindow);
        // 弹窗向左偏移自身宽度
        popupwindow.showAsDropDown(holder.tv_pop, -((int) xoff), -yOffpx);
    }


    /**
     * Releases only the most recent share dialog; the host should call this when its screen is
     * destroyed.
     */
    public void onDestroy() {
        if (shareDialog != null)
            shareDialog.onDestroy();
    }


    /**
     * 保存图片并复制文案
     */
    private void onSavePictures(PostBean post) {
        if (post == null) {
            return;
        }
        List<String> images = null;
        if (Utils.isListNotEmpty(post.posts.images)){
            images = new ArrayList<>();
            for (PostBean.PostImage image: post.posts.images) {
                images.add(image.url);
            }
        }
        // The anonymous view bridges the helper's callbacks to toasts, the shared loading dialog
        // and a copy-complete dialog.
        new SavePictureAndContentHelper(new IBaseShareView() {
            @Override
            public void setPresenter(Object presenter) {

            }

            @Override
            public void showToast(int message) {
                ToastUtil.showMessage(mContext, message);
            }

            @Override
            public void showToast(String message) {
                ToastUtil.showMessage(mContext, message);
            }

            // The title and message are ignored; a fixed copy-complete dialog is shown instead.
            @Override
            public void showSimpleDialog(String title, String message) {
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
        }, images, post.posts.content).save();
    }

    /**
     * Builds the share dialog from the post through the helper and keeps it in shareDialog so
     * onDestroy can release it.
     */
    private void onSharePostForBase(ViewHolder holder, PostBean post) {
        shareDialog = PostShareDialogHelper.getPostShareDialog(mContext, post);
        shareDialog.show();

    }

    /**
     * Implemented by the host to open an editor for a team post when its modify entry is tapped.
     */
    public interface OnTeamPostModifyListener {
        void onTeamPostModify(PostBean.Posts posts);
    }

    /**
     * 用于记录当前操作的对象
     */
    private PostBean curClickPost;

    /**
     * Lays out the grid's thumbnails: one full-width cover scaled to its aspect ratio, or square
     * tiles of imageSize.
     */
    private class ImagesAdapter extends ArrayListAdapter<PostBean.PostImage> {
        private boolean isSingle;

        public ImagesAdapter(Activity activity) {
            super(activity);
        }

        public ImagesAdapter(Activity activity, List<PostBean.PostImage> list, boolean isSingle) {
            super(activity, list);
            this.isSingle = isSingle;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ImageViewHolder holder;
            final PostBean.PostImage postImage = mList.get(position);

            if (convertView == null) {
                // Size is computed and stored on the bean only when a new view is inflated; a
                // recycled view keeps its earlier layout params.
                convertView = mInflater.inflate(R.layout.layout_single_image, null);
                holder = new ImageViewHolder();
                holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.postImage);
                RelativeLayout.LayoutParams lp = null;
                if (isSingle) {
                    // 封面按原图比例铺满宽度
                    int width = JalvadorApplication.mWidth - tenDp * 2;
                    // Scales the cover to the content width while keeping its ratio; e.g. width
                    // 1020 and a 800 x 600 image give 1020 / 800 * 600 = 765 px. w and h must be
                    // numeric strings, or Integer.valueOf throws.
                    int height = (int) ((float) width / Integer.valueOf(postImage.w) * Integer.valueOf(postImage.h));
                    lp = new RelativeLayout.LayoutParams(width, height);
                    postImage.finalH = height;
                    postImage.finalW = width;

                } else {
                    setImageFinalSize(postImage);
                    lp = new RelativeLayout.LayoutParams(postImage.finalW, postImage.finalH);
                }
                holder.imageView.setLayoutParams(lp);
                convertView.setTag(holder);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
            }

            holder.imageView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            // Requests the image resized to the stored final width and height through the resize
            // helper.
            holder.imageView.setImageURI(Uri.parse(Utils.qiniuUrlProcess(postImage.url, postImage.finalW, postImage.finalH)));
            return convertView;
        }

        /**
         * Tiles are square, so both final sides are set to imageSize.
         */
        private void setImageFinalSize(PostBean.PostImage postImage) {
            postImage.finalH = postImage.finalW = imageSize;
        }

        class ImageViewHolder {
            SimpleDraweeView imageView;
        }
    }

    /**
     * Caches every child view of a post row so rebinding a recycled row needs no further view
     * lookups.
     */
    private class ViewHolder {
        LinearLayout contentLayout;
        TextView postTitleTv;
        TextView postContentTv;
        NoScrollGridView postPhotosGridView;
        ImageView ivEssence;

        SimpleDraweeView postAvatarImage;
        TextView postNameTv;
        TextView postTimeTv;
        SimpleDraweeView cardViewImage;
        TextView cardViewTitle;
        TextView cardViewContent;
        TextView tv_comment_num;
        CheckBox tv_zan_num;
        TextView tv_pop;
        TextView tv_subtitle;
        TextView cardTvHasPhoto;
        View tv_comment_numLayout;
        View tv_zan_numLayout;
        View tv_popLayout;
        View modifyPostTv;

        View layout_ad;
        SimpleDraweeView iv_ad_logo;
        TextView tv_ad_title;
        View headerView;
        View postsBottomLayout;
        View line_top;
        View postCardLayout;

        TextView postReadNumTv;
        TextView imageNumTv;
        View photosLayout;
        View bottomSpace;
    }
}
