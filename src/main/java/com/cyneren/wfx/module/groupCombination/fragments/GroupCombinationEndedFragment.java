/*
 * Lists group combinations with status 3 using the ended-list adapter, and always opens the editor
 * with 3 as its fifth argument.
 */
package com.cyneren.wfx.module.groupCombination.fragments;

import com.cyneren.wfx.bean.GroupCombinationBean;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.groupCombination.adapter.GroupCombinationEndedListAdapter;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;

public class GroupCombinationEndedFragment extends BaseCombinationListFragment {
	@Override
	protected BaseRecyclerAdapter<GroupCombinationBean> getAdapter() {
		return new GroupCombinationEndedListAdapter(getActivity());
	}

	@Override
	public void startRequest() {
		// Status 3 matches the value that the all-status list maps to the same editor argument.
		requestData(3);
	}

	/**
	 * 编辑
	 */
	protected void startEdit(GroupCombinationBean item) {
		// Passes 3 as the fifth argument, like status-3 items in the all-status list.
		UiHelper.startEditGroupProductByActivity(getActivity(), item.pt_product_id, item.team_id, 3, 3, 101);
	}
}
