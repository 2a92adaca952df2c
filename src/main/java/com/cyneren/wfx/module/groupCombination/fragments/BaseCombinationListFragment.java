/*
 * Shows one page-by-page, pull-to-refresh list of group combinations, with subclasses choosing the
 * list status, the adapter and what an item click opens. initView builds the list, takes its
 * adapter from getAdapter(), wires pull-down and pull-up to startRequest, and posts an automatic
 * refresh 500 ms later. startRequest hands a status number to requestData, which fetches the
 * adapter's current page. onDataResponse clears the list on page zero, appends the items, chooses
 * the pull mode and moves the page on, and the callback's onAfter stops the spinner and updates
 * the empty view. The adapter's page counter is the shared state between refreshes, responses and
 * manual refresh calls.
 */
package com.cyneren.wfx.module.groupCombination.fragments;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.GroupCombinationBean;
import com.cyneren.wfx.bean.GroupCombinationResult;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.groupCombination.adapter.BaseGroupCombinationListAdapter;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;

import okhttp3.Call;

public class BaseCombinationListFragment extends BaseFragment {
	protected BaseRecyclerAdapter<GroupCombinationBean> mAdapter;
	protected PullToRefreshRecyclerView ptrListView;
	/**
	 * Made with the no-argument constructor, so it posts to the looper of the thread that
	 * constructs the fragment.
	 */
	protected Handler handler = new Handler();
	/**
	 * Shared by initView and refresh(true) so both delayed auto-refreshes use the same task; it
	 * relies on ptrListView having been set by initView.
	 */
	protected Runnable ptrRunn = new Runnable() {
		@Override
		public void run() {
			ptrListView.setRefreshing();
		}
	};

	@Override
	protected int getChildFragmentLayout() {
		return R.layout.fragment_base_combination_list;
	}

	@Override
	public void initView(View layoutView) {
		super.initView(layoutView);
		ptrListView = (PullToRefreshRecyclerView) layoutView.findViewById(R.id.combinationListView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		ptrListView.setLayoutManager(layoutManager);
		View emptyView = DefaultEmptyViewHelper.getEmptyView(getActivity(), "暂无内容", 0);
		ptrListView.setEmptyView(emptyView);
		// mAdapter is null until this runs, and the listeners below dereference it, so it must be
		// set before they can fire.
		mAdapter = getAdapter();
		ptrListView.setAdapter(mAdapter);
		ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				// Resetting the page first makes the request fetch page 0 and makes onDataResponse
				// clear the old items.
				mAdapter.setPageZero();
				startRequest();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				// Loads mAdapter.getPage(), which onDataResponse already advanced past the last
				// page loaded.
				startRequest();
			}
		});
		mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, Object item) {
				// The cast assumes every adapter item is a GroupCombinationBean, which holds
				// because the adapter is typed that way.
				onListItemClick(position, (GroupCombinationBean) item);
			}
		});
		//延迟500毫秒后自动下拉刷新
		handler.postDelayed(ptrRunn, 500);
	}

	/**
	 * Hook for item clicks; by default every click goes to startEdit.
	 */
	protected void onListItemClick(int position, GroupCombinationBean item) {
		startEdit(item);
	}

	/**
	 * 编辑
	 */
	protected void startEdit(GroupCombinationBean item) {
		// The base list passes 1 as the fifth argument; the subclasses change only that value and
		// keep 3 and 101.
		UiHelper.startEditGroupProductByActivity(getActivity(), item.pt_product_id, item.team_id, 3, 1, 101);
	}

	public void startRequest() {
		// Subclasses override this with their own status: 0 for all, 1 for not started and 3 for
		// ended.
		requestData(2);
	}

	protected void requestData(int status) {
		// Using the adapter's page lets one method serve both a fresh load and loading the next
		// page.
		NetworkRepository.requestGroupCombinationList(status, mAdapter.getPage(), null, null,
				new BaseHttpCallBack<GroupCombinationResult>() {
					@Override
					public void onError(Call call, Exception e) {
						super.onError(call, e);

					}

					@Override
					public void onResponse(GroupCombinationResult response) {
						super.onResponse(response);
						onDataResponse(response);
					}

					@Override
					public void onAfter() {
						super.onAfter();
						ptrListView.onRefreshComplete();
						showOrHideEmptyView();
					}
				});
	}

	protected void onDataResponse(GroupCombinationResult result) {
		// Page 0 means a fresh load, so old rows are dropped; for example, after a pull-down the
		// page is 0, the list is cleared, 10 rows are added and the page becomes 1.
		if (mAdapter.getPage() == 0) {
			mAdapter.clear();
		}
		mAdapter.addAll(result.pt_product_arr);
		// A page with fewer than 10 items counts as the last one, so pull-up is turned off; with 7
		// items only pull-down stays, while exactly 10 keeps both directions.
		if (result.pt_product_arr.size() < 10) {
			ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
		// The page advances after every response, including a short last page.
		mAdapter.pagePlusOne();
		ptrListView.onRefreshComplete();
	}

	protected BaseRecyclerAdapter<GroupCombinationBean> getAdapter() {
		return new BaseGroupCombinationListAdapter(getActivity());
	}

	public void refresh(boolean isAuto) {
		// Before initView there is no list, so the call does nothing.
		if (ptrListView != null) {
			if (isAuto) {
				// The automatic path shows the refreshing state after 300 ms; the manual path
				// below resets the page and requests at once.
				handler.postDelayed(ptrRunn, 300);
			} else {
				mAdapter.setPageZero();
				startRequest();
			}
		}
	}

	public void showOrHideEmptyView() {
		if (ptrListView.getEmptyView() == null)
			return;
		// Counts rows through the inner RecyclerView's adapter, so the empty view shows only when
		// zero rows are loaded.
		if (ptrListView.getRefreshableView().getAdapter().getItemCount() == 0) {
			ptrListView.getEmptyView().setVisibility(View.VISIBLE);
		} else {
			ptrListView.getEmptyView().setVisibility(View.GONE);
		}
	}
}
