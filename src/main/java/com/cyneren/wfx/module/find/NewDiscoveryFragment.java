/*
 * Shows a vertically scrolling, paged list of discovery projects for one tab and opens a project's
 * action when its picture is tapped. The tab id arrives through the fragment arguments.
 * requestDiscovery fetches limit rows starting at offset and appends them to a list the adapter
 * holds by reference. Pulling up from the end loads the next page, while refresh() clears the list
 * and starts again from offset 0. After each request, offset is set to the list size and both the
 * pull indicator and any registered listener are told the refresh finished.
 */
package com.cyneren.wfx.module.find;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.Space;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.material.HttpMaterialDiscovery;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.view.adapter.OnRecyclerViewItemClickListener;
import com.cyneren.wfx.module.view.recyclerviewdecoration.LinnerLayoutRecyclerDivider;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Serves as MainActivity's Refreshable and as the adapter's click listener, so row taps come back
 * to onItemClick.
 */
public class NewDiscoveryFragment extends BaseFragment
        implements MainActivity.Refreshable, OnRecyclerViewItemClickListener {

    private PullToRefreshRecyclerView discoveryList = null;
    private DiscoveryAdapter discoveryAdapter;
    /**
     * The same list instance is handed to the adapter, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private List<HttpMaterialDiscovery.ProjectsListBean> projectsListBeen = new ArrayList<>();
    /**
     * Page size sent with each request.
     */
    private int limit = 20;
    /**
     * Index of the first row to request. It is set from the list size after each request and reset
     * to 0 by a refresh.
     */
    private int offset = 0;
    private String tab_id;
    private OnRefreshCompleteListener onRefreshCompleteListener;

    public NewDiscoveryFragment() {
        // Required empty public constructor
    }

    /**
     * Creates the fragment with the tab id stored in its arguments, where initView reads it back.
     */
    public static NewDiscoveryFragment getInstance(String tab_id) {
        NewDiscoveryFragment instance = new NewDiscoveryFragment();
        Bundle args = new Bundle();
        args.putString("tab_id", tab_id);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void setOnRefreshCompleteListener(OnRefreshCompleteListener onRefreshCompleteListener) {
        this.onRefreshCompleteListener = onRefreshCompleteListener;
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        Bundle arguments1 = this.getArguments();
        if (arguments1!=null){
            // A missing key gives an empty tab id; with no arguments at all, tab_id stays null.
            tab_id = arguments1.getString("tab_id","");
        }
        discoveryList = (PullToRefreshRecyclerView) view.findViewById(R.id.lv_discory_recyclerview);
        discoveryAdapter = new DiscoveryAdapter(this.getContext(), projectsListBeen, this);
        discoveryList.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false));
        discoveryList.setAdapter(discoveryAdapter);
        // Only pull-from-end is enabled, so the gesture loads more rows rather than reloading;
        // reloading goes through refresh().
        discoveryList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        discoveryList.getRefreshableView().addItemDecoration(
                new LinnerLayoutRecyclerDivider
                        ( getContext()
                                , 0
                                , 1
                                , getResources().getColor(R.color.color_de)));
        discoveryList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                pullDownRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                requestDiscovery();
            }
        });
        // First load, with offset still at 0.
        requestDiscovery();
    }

    @Override
    public void onItemClick(int position) {
        // Ignores taps when the list is empty or the position is past its end, for example a tag
        // left from a binding made before a refresh cleared the list.
        if (!Utils.isListNotEmpty(projectsListBeen)) return;
        if (position >= projectsListBeen.size()) return;
        HttpMaterialDiscovery.ProjectsListBean projectsListBean = projectsListBeen.get(position);
        WebViewProcessHelper.processUrl(this.getContext()
                , projectsListBean.getAction().getAction_type()
                , projectsListBean.getAction().getAction_param());
    }

    /**
     * Clears the list before requesting so old rows are not shown beside the new first page. It
     * also turns pull-from-end back on, because an empty page switches the mode to DISABLED.
     */
    private void pullDownRefresh() {
        offset = 0;
        projectsListBeen.clear();
        discoveryAdapter.notifyDataSetChanged();
        discoveryList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        requestDiscovery();
    }

    @Override
    public void refresh() {
        pullDownRefresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private void requestDiscovery() {
        NetworkRepository.requestDiscovery(tab_id, limit, offset
                , new BaseHttpCallBack<HttpMaterialDiscovery>() {
            @Override
            public void onResponse(HttpMaterialDiscovery httpMaterialDiscovery) {
                super.onResponse(httpMaterialDiscovery);
                // An empty page is taken as the end of the data and turns off further pulls. A
                // later refresh() turns the mode back on.
                if (!Utils.isListNotEmpty(httpMaterialDiscovery.getProjects_list())) {
                    discoveryList.setMode(PullToRefreshBase.Mode.DISABLED);
                    return;
                }
                // An empty tab name in a later page keeps the one already shown.
                if (!TextUtils.isEmpty(httpMaterialDiscovery.getTab_name())){
                    discoveryAdapter.setTab_name(httpMaterialDiscovery.getTab_name());
                }
                projectsListBeen.addAll(httpMaterialDiscovery.getProjects_list());
                discoveryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Offset follows the number of rows actually held rather than adding limit; for
                // example, pages of 20 and 7 rows leave offset at 27.
                offset = projectsListBeen.size();
                // Stops the pull indicator before notifying the outside listener.
                discoveryList.onRefreshComplete();
                if (onRefreshCompleteListener!=null){
                    onRefreshCompleteListener.onRefreshComplete();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }
        });
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.discovery_list;
    }

    /**
     * Adapter for the project rows, which also serves as the click listener of every row's
     * picture.
     */
    static class DiscoveryAdapter extends RecyclerView.Adapter<DiscoveryAdapter.MaterialDiscoveryHolder>
            implements View.OnClickListener {

        /**
         * Position bound most recently, used to choose the entry animation; the starting value of
         * -1 makes the first bound row count as moving down the list.
         */
        private int lastPosition = -1;

        @Override
        public void onClick(View v) {
            // The position comes from the tag set on the picture in onBindViewHolder. The tag is
            // rewritten on every bind, so a recycled holder reports its current row.
            int position = Integer.parseInt(v.getTag().toString());
            if (onRecyclerViewItemClickListener == null)
                return;
            onRecyclerViewItemClickListener.onItemClick(position);
        }

        private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

        public class MaterialDiscoveryHolder extends RecyclerView.ViewHolder {
            public SimpleDraweeView icon_discovery;
            public TextView tv_tab_name;
            public TextView title;
            public Space top_space;
            public View gray_view;

            public MaterialDiscoveryHolder(View itemView) {
                super(itemView);
                icon_discovery = ((SimpleDraweeView) itemView.findViewById(R.id.icon_discovery));
                tv_tab_name = (TextView) itemView.findViewById(R.id.tab_name);
                title = (TextView) itemView.findViewById(R.id.title);
                top_space = (Space) itemView.findViewById(R.id.top_space);
                gray_view = itemView.findViewById(R.id.gray_view);
                // Only the picture is clickable, and its listener is attached once per holder.
                icon_discovery.setOnClickListener(DiscoveryAdapter.this);
            }
        }

        private List<HttpMaterialDiscovery.ProjectsListBean> materialMenuBeanList;
        private LayoutInflater inflater;
        private String tab_name;

        public void setTab_name(String tab_name) {
            this.tab_name = tab_name;
        }

        public DiscoveryAdapter(Context context
                , List<HttpMaterialDiscovery.ProjectsListBean> materialMenuBeanList
                , OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
            this.materialMenuBeanList = materialMenuBeanList;
            this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
            inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public MaterialDiscoveryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = inflater.inflate(R.layout.item_dicovery, parent, false);
            return new MaterialDiscoveryHolder(inflate);
        }


        @Override
        public void onViewDetachedFromWindow(MaterialDiscoveryHolder holder) {
            super.onViewDetachedFromWindow(holder);
            // Stops any entry animation still running when the row leaves the screen, so a
            // recycled view does not start its next bind mid-animation.
            holder.itemView.clearAnimation();
        }

        @Override
        public void onBindViewHolder(MaterialDiscoveryHolder holder, int position) {
            HttpMaterialDiscovery.ProjectsListBean projectsListBean = materialMenuBeanList.get(position);
            holder.icon_discovery.setImageURI(Utils.qiniuUrlProcess(projectsListBean.getPic()));
            holder.icon_discovery.setTag(position);
            // Hides the title for rows without one and shows it again otherwise, since holders are
            // reused.
            if (TextUtils.isEmpty(projectsListBean.getTitle())){
                holder.title.setVisibility(View.GONE);
            }else{
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(projectsListBean.getTitle());
            }

            // Only the first row shows the tab name and the gray view, and when a tab name exists
            // it replaces the top space. Other rows reset these views, because a holder that
            // showed row 0 can be reused for any row.
            if (position == 0){
                if (!TextUtils.isEmpty(tab_name)){
                    holder.tv_tab_name.setVisibility(View.VISIBLE);
                    holder.tv_tab_name.setText(tab_name);
                    holder.top_space.setVisibility(View.GONE);
                }else{
                    holder.top_space.setVisibility(View.VISIBLE);
                }
                holder.gray_view.setVisibility(View.VISIBLE);
            } else{
                holder.tv_tab_name.setVisibility(View.GONE);
                holder.gray_view.setVisibility(View.GONE);
                holder.top_space.setVisibility(View.VISIBLE);
            }

            // A row bound at a higher position than the last one slides up from the bottom, and
            // any other row slides down from the top; for example, binding 5 after 4 slides up,
            // while binding 3 after 8 slides down.
            Animation animation = AnimationUtils.loadAnimation(JalvadorApplication.getInstance()
                    , position > lastPosition  ? R.anim.up_from_bottom : R.anim.down_from_top);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }

        @Override
        public int getItemCount() {
            // Reports 0 for a null or empty list.
            if (Utils.isListNotEmpty(materialMenuBeanList)) {
                return materialMenuBeanList.size();
            }
            return 0;
        }
    }
}
