/*
 * Binds each row of the user's forwarded-item list. It fills the time, the source name and the
 * share platform, then picks a layout from the item's f_type and, for posts, from whether the post
 * has images and a card with a click link. Each layout helper sets the visibility of the same four
 * sections (card_view, layout_inputdata, layout_product_goto, gridView) and sets click listeners
 * on each bind, because recycled rows carry the previous item's state. Listeners cast mContext to
 * MyRelayActivity when clicked, so the adapter must be built with that activity.
 */
package com.cyneren.wfx.module.mine.MyRealy;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.Feed_Img;
import com.cyneren.wfx.bean.my.Relay;
import com.cyneren.wfx.bean.my.RelayFromData;
import com.cyneren.wfx.bean.my.RelayFromData2;
import com.cyneren.wfx.bean.my.RelayPost;
import com.cyneren.wfx.bean.my.RelayProduct;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.dynamic.PicturesActivity;
import com.cyneren.wfx.module.mine.MyRelayActivity;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.widget.NoScrollGridView;

import java.util.List;

public class MyRelayAdapter extends ArrayListAdapter<Relay.ForwardArrEntity> {
    /**
     * Used for inflation, resources and starting detail screens; the click handlers cast it to
     * MyRelayActivity.
     */
    private Activity mContext;

    public MyRelayAdapter(Activity context) {
        super(context);
        this.mContext = context;
    }

    public MyRelayAdapter(Activity context, List<Relay.ForwardArrEntity> list) {
        super(context, list);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder holder;
        // Child views are looked up and cached only when no recycled row is given; a recycled row
        // reuses the holder stored in its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_my_relay_item, null);
            holder.tv_date_time = (TextView) view.findViewById(R.id.tv_date_time);
            holder.tv_relay_team = (TextView) view.findViewById(R.id.tv_relay_team);
            holder.tv_share_way = (TextView) view.findViewById(R.id.tv_share_way);
            holder.iv_share_logo = (ImageView) view.findViewById(R.id.iv_share_logo);
            holder.tv_share_link_text = (TextView) view.findViewById(R.id.tv_share_link_text);
            holder.layout_content = view.findViewById(R.id.include_content);
            holder.card_view = (RelativeLayout) view.findViewById(R.id.card_view);
            holder.iv_logo = (SimpleDraweeView) view.findViewById(R.id.iv_logo);
            holder.tv_card_title = (TextView) view.findViewById(R.id.tv_card_title);
            holder.tv_card_content = (TextView) view.findViewById(R.id.tv_card_content);
            holder.layout_inputdata = (LinearLayout) view.findViewById(R.id.layout_inputdata);
            holder.tv_input_title = (TextView) view.findViewById(R.id.tv_input_title);
            holder.tv_input_content = (TextView) view.findViewById(R.id.tv_input_content);
            holder.layout_product_goto = (LinearLayout) view.findViewById(R.id.layout_product_goto);
            holder.tv_card_product_title = (TextView) view.findViewById(R.id.tv_card_product_title);
            holder.gridView = (NoScrollGridView) view.findViewById(R.id.gridview);
            holder.tv_detail = (TextView) view.findViewById(R.id.tv_detail);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        final Relay.ForwardArrEntity entity = (Relay.ForwardArrEntity) getItem(position);
        // created_at is in seconds, and the L suffix makes the product a long. So 1,500,000,000
        // becomes 1,500,000,000,000 ms without int overflow.
        holder.tv_date_time.setText(Utils.getRelayTime(entity.getCreated_at() * 1000L));
        holder.tv_relay_team.setText(getRelayTeamText(entity));
        // Platforms outside the five known keys leave the icon and label unchanged.
        setRelayPlatformInfo(entity.getPlatform(), holder.iv_share_logo, holder.tv_share_way);

        String f_type = entity.getF_type();
        // Both product types share the product card layout, and product detail is opened by the
        // item's f_id.
        if ("tmp_product".equals(f_type) || "supplier_product".equals(f_type)) {
            holder.tv_share_link_text.setText("转发一条商品链接");
            holder.tv_detail.setText("查看商品详情");
            productDo(holder, entity);
        } else if ("team_post".equals(f_type)) {
            holder.tv_share_link_text.setText("转发一个话题");
            holder.tv_detail.setText("查看话题详情");
            RelayPost relayPost = entity.getRelayPost();
            // relayPostText shows or hides the title and content views. The layout then comes from
            // two tests: images present, and a card with a non-null click_url. Images plus such a
            // card use relayPostBoth, images alone use relayPostOnlyImage, a card alone uses
            // relayPostOnlyCard, and neither uses relayPostSimple.
            relayPostText(holder, relayPost);
            // When relayPost is null the text-only layout is used with its text views hidden.
            if (relayPost != null) {
                if (Utils.isListNotEmpty(relayPost.getImages())) {
                    setGridviewData(holder, entity);

                    if (relayPost.getCard() != null && relayPost.getCard().getClick_url() != null) {
                        relayPostBoth(holder, entity);
                    } else {
                        relayPostOnlyImage(holder, entity);
                    }
                } else {
                    if (relayPost.getCard() != null && relayPost.getCard().getClick_url() != null) {
                        relayPostOnlyCard(holder, entity);
                    } else {
                        relayPostSimple(holder, entity);
                    }
                }
            } else {
                holder.tv_input_title.setVisibility(View.GONE);
                holder.tv_input_content.setVisibility(View.GONE);
                relayPostSimple(holder, entity);
            }
        } else {
            // Any other f_type falls back to the text-only layout.
            relayPostSimple(holder, entity);
        }


        return view;
    }


    /**
     * Holds the row's child views, found once at inflation so rebinding skips findViewById.
     * layout_content is the included content block whose click opens a detail screen.
     */
    class ViewHolder {
        TextView tv_date_time, tv_relay_team, tv_share_way, tv_share_link_text;//title
        ImageView iv_share_logo;
        View layout_content;
        RelativeLayout card_view;
        SimpleDraweeView iv_logo;
        TextView tv_card_title, tv_card_content;
        LinearLayout layout_inputdata;
        TextView tv_input_title, tv_input_content;
        LinearLayout layout_product_goto;
        TextView tv_card_product_title;
        NoScrollGridView gridView;
        TextView tv_detail;
    }


    /**
     * Product layout: only the card section is shown. A tap on the content opens product detail
     * for the item's f_id directly, without parsing a link.
     */
    private void productDo(final ViewHolder holder, final Relay.ForwardArrEntity entity) {
        holder.card_view.setVisibility(View.VISIBLE);

        holder.layout_inputdata.setVisibility(View.GONE);
        holder.layout_product_goto.setVisibility(View.GONE);
        holder.gridView.setVisibility(View.GONE);

        holder.layout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.startProductDetailFromFroward((MyRelayActivity) mContext, entity.getF_id());
            }
        });
        holder.tv_share_link_text.setText("转发一条商品链接");
        RelayProduct relayProduct = entity.getRelayProduct();
        if (relayProduct != null) {
            // Title and price are cleared when null or empty, so a recycled row keeps no old text.
            if (relayProduct.getTitle() != null && !relayProduct.getTitle().isEmpty()) {
                holder.tv_card_title.setText(relayProduct.getTitle());
            } else {
                holder.tv_card_title.setText("");
            }
            if (relayProduct.getPrice() != null && !relayProduct.getPrice().isEmpty()) {
                // A char plus a String concatenates, so a price of "9.90" displays as "￥9.90".
                holder.tv_card_content.setText('￥' + relayProduct.getPrice());
            } else {
                holder.tv_card_content.setText("");
            }
            // The size64 dimension in pixels, truncated to int, is passed to the URL helper with
            // the product image URL.
            int imageSize = (int) mContext.getResources().getDimension(R.dimen.size64);
            holder.iv_logo.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(relayProduct.getImg(), imageSize)));

        } else {
            holder.tv_card_title.setText("");
            holder.tv_card_content.setText("");
            // The (Uri) cast selects the Uri overload of setImageURI, clearing the image.
            holder.iv_logo.setImageURI((Uri) null);
        }
    }

    //设置标题和内容
    private void relayPostText(ViewHolder holder, RelayPost relayPost) {
        if (relayPost == null) return;
        // Title and content must be non-null here, because isEmpty is called on them directly. An
        // empty string hides the matching view.
        if (!relayPost.getTitle().isEmpty()) {
            holder.tv_input_title.setVisibility(View.VISIBLE);
            holder.tv_input_title.setText(relayPost.getTitle());
        } else {
            holder.tv_input_title.setVisibility(View.GONE);
        }
        if (!relayPost.getContent().isEmpty()) {
            holder.tv_input_content.setVisibility(View.VISIBLE);
            holder.tv_input_content.setText(relayPost.getContent());
        }else {
            holder.tv_input_content.setVisibility(View.GONE);
        }
    }

    //只有卡片
    private void relayPostOnlyCard(final ViewHolder holder, final Relay.ForwardArrEntity entity) {
        // Card-only layout: the card section shows the card's title, description and image. A tap
        // opens product detail only when the link is a goods link.
        holder.card_view.setVisibility(View.VISIBLE);
        holder.layout_inputdata.setVisibility(View.GONE);
        holder.layout_product_goto.setVisibility(View.GONE);
        holder.gridView.setVisibility(View.GONE);
        RelayPost.CardEntity card = entity.getRelayPost().getCard();

        if (card != null) {
            // An empty title or description leaves that text view as it was.
            if (!card.getTitle().isEmpty()) {
                holder.tv_card_title.setText(card.getTitle());
            }
            if (!card.getDesc().isEmpty()) {
                holder.tv_card_content.setText(card.getDesc());
            }
            int imageSize = (int) mContext.getResources().getDimension(R.dimen.size64);
            holder.iv_logo.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(entity.getRelayPost().getCard().getImg(), imageSize)));

            holder.layout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is read again at click time. A link containing the goods prefix
                    // yields the text after its last colon as the product id, so a link ending in
                    // ":goods:123" opens product "123". Any other link does nothing.
                    String click_url = entity.getRelayPost().getCard().getClick_url();
                    int iGoodsFlat = click_url.indexOf("ylwfx:goods:");
                    int length = click_url.length();
                    if (iGoodsFlat != -1) {
                        String str = click_url.substring(click_url.lastIndexOf(":") + 1, length);
                        UiHelper.startProductDetailFromFroward((MyRelayActivity) mContext, str);
                    }
                }
            });
        }
    }

    //只有图片
    private void relayPostOnlyImage(final ViewHolder holder, final Relay.ForwardArrEntity entity) {
        // Images-only layout: the post text plus the grid already filled by setGridviewData. A tap
        // on the content opens the post detail with f_id and from_id.
        holder.card_view.setVisibility(View.GONE);
        holder.layout_inputdata.setVisibility(View.VISIBLE);
        holder.layout_product_goto.setVisibility(View.GONE);
        holder.gridView.setVisibility(View.VISIBLE);
        holder.layout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.startIndexDetail((MyRelayActivity) mContext, entity.getF_id(), entity.getFrom_id());
            }
        });
    }

    //卡片和图片
    private void relayPostBoth(ViewHolder holder, final Relay.ForwardArrEntity entity) {
        // Card-and-images layout: the card is not drawn as a card but as the product strip holding
        // its title, shown together with the text and the grid.
        holder.card_view.setVisibility(View.GONE);
        holder.layout_inputdata.setVisibility(View.VISIBLE);
        holder.layout_product_goto.setVisibility(View.VISIBLE);
        holder.gridView.setVisibility(View.VISIBLE);

        // A null card title leaves the strip's previous text.
        if (entity.getRelayPost().getCard().getTitle() != null) {
            holder.tv_card_product_title.setText(entity.getRelayPost().getCard().getTitle());
        }
        // The product strip and the rest of the content open different screens: product detail by
        // the id in the card link, or post detail.
        holder.layout_product_goto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String click_url = entity.getRelayPost().getCard().getClick_url();
                if (click_url.indexOf("ylwfx:goods:") != -1) {
                    // Uses the same id rule as the card-only click: the text after the last colon.
                    UiHelper.startProductDetailFromFroward((MyRelayActivity) mContext, click_url.substring(click_url.lastIndexOf(":") + 1));
                }
            }
        });
        holder.layout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.startIndexDetail((MyRelayActivity) mContext, entity.getF_id(), entity.getFrom_id());
            }
        });
    }

    //只有文字
    private void relayPostSimple(ViewHolder holder, final Relay.ForwardArrEntity entity) {
        // Text-only layout, used for plain posts, posts without relayPost and unknown f_type
        // values. The detail listener is attached before any data check.
        holder.card_view.setVisibility(View.GONE);
        holder.layout_inputdata.setVisibility(View.VISIBLE);
        holder.layout_product_goto.setVisibility(View.GONE);
        holder.gridView.setVisibility(View.GONE);
        holder.layout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.startIndexDetail((MyRelayActivity) mContext, entity.getF_id(), entity.getFrom_id());
            }
        });
        // Returning here still leaves the listener set, so the row stays clickable without post
        // data.
        if (entity.getRelayPost() == null) return;
        // A null title or content is skipped, leaving the view's current text.
        if (entity.getRelayPost().getTitle() != null) {
            holder.tv_input_title.setText(entity.getRelayPost().getTitle());
        }
        if (entity.getRelayPost().getContent() != null) {
            holder.tv_input_content.setText(entity.getRelayPost().getContent());
        }

    }

    /**
     * The source name is the team name when from_type is "team" and fromData carries one,
     * otherwise the supplier title from fromData2, otherwise an empty string. A "team" item whose
     * team name is null also falls back to the supplier title.
     */
    private String getRelayTeamText(Relay.ForwardArrEntity entity) {
        RelayFromData relayFromData = entity.getFromData();  //from_type==team时
        RelayFromData2 relayFromData2 = entity.getFromData2();
        String strTeamName = "";
        if ("team".equals(entity.getFrom_type()) && relayFromData != null && relayFromData.getTeam_name() != null) {
            strTeamName = relayFromData.getTeam_name();
        } else {
            if (relayFromData2 != null) {
                if (relayFromData2.getSupplier_title() != null) {
                    strTeamName = relayFromData2.getSupplier_title();
                }
            }
        }
        return strTeamName;
    }

    /**
     * Maps five share platform keys to an icon and a label. "wfx_ios", "wfx_android" and any other
     * value, including null, set nothing.
     */
    private void setRelayPlatformInfo(String platform, ImageView imageView, TextView textView) {
        if ("wechat".equals(platform)) {
            imageView.setImageResource(R.drawable.myrelay_weixin);
            textView.setText("微信");
        } else if ("wechat_moments".equals(platform)) {
            imageView.setImageResource(R.drawable.myrelay_weixin_friend);
            textView.setText("微信朋友圈");
        } else if ("qq".equals(platform)) {
            imageView.setImageResource(R.drawable.myrelay_qq);
            textView.setText("QQ");
        } else if ("qzone".equals(platform)) {
            imageView.setImageResource(R.drawable.myrelay_q_zone);
            textView.setText("QQ空间");
        } else if ("weibo".equals(platform)) {
            imageView.setImageResource(R.drawable.myrelay_weibo);
            textView.setText("新浪微博");
        } else if ("wfx_ios".equals(platform)) {
        } else if ("wfx_android".equals(platform)) {
        }
    }

    //////// 相关图片设置 /////////
    private void setGridviewData(final ViewHolder holder, Relay.ForwardArrEntity mEntity) {
        // Fills the nested grid for a post that has images. It sets the column layout, a tap
        // handler that opens the picture viewer, and the grid's adapter.
        final List<RelayPost.ImagesEntity> images = mEntity.getRelayPost().getImages();
        setGridviewNumColumns(holder.gridView, images);
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The viewer array is built from the captured list at tap time. Width and height
                // are read as doubles and truncated, so 640.7 is stored as "640". A null URL
                // becomes the string "null" through concatenation.
                int len = images.size();
                Feed_Img[] imgs = new Feed_Img[len];
                for (int i = 0; i < len; i++) {
                    imgs[i] = new Feed_Img();
                    double w = Double.valueOf(images.get(i).getW());
                    double h = Double.valueOf(images.get(i).getH());
                    imgs[i].w = "" + (int) w;
                    imgs[i].h = "" + (int) h;
                    imgs[i].url = "" + images.get(i).getUrl();
                }
                // position is the tapped cell and becomes the viewer's starting image.
                PicturesActivity.launch(mContext, imgs, position);
            }
        });
        // A new adapter is set on each bind, so the grid shows the current entity's images.
        MyRealyGridViewAdapter gridViewAdapter = new MyRealyGridViewAdapter(mContext, mEntity.getRelayPost().getImages());
        holder.gridView.setAdapter(gridViewAdapter);
    }

    /**
     * Chooses columns and right padding from the image count. One image takes one column with 200
     * dp of right padding, 2 or 4 take two columns with 100 dp, and 3 or 5 and more take three
     * columns with none, so 4 images lay out as 2 by 2. A count of 0 changes nothing, and
     * setGridviewData is reached only with a non-empty list.
     */
    private void setGridviewNumColumns(GridView gridView, List<RelayPost.ImagesEntity> images) {
        // 100 dp converted to pixels for the screen density.
        int len_padding = Utils.dp2px(mContext, 100);
        int size = images.size();
        if (size == 1) {
            gridView.setPadding(0, 0, len_padding * 2, 0);
            gridView.setNumColumns(1);
        } else if (size == 2) {
            gridView.setPadding(0, 0, len_padding, 0);
            gridView.setNumColumns(2);
        } else if (size >= 3) {
            if (size == 4) {
                gridView.setPadding(0, 0, len_padding, 0);
                gridView.setNumColumns(2);
            } else {
                gridView.setPadding(0, 0, 0, 0);
                gridView.setNumColumns(3);
            }
        }
    }

}
