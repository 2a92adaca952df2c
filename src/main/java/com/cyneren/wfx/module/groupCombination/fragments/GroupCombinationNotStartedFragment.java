/*
 * Lists group combinations with status 1 using the not-started adapter, and always opens the
 * editor with 2 as its fifth argument.
 */
package com.cyneren.wfx.module.groupCombination.fragments;

import com.cyneren.wfx.bean.GroupCombinationBean;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.groupCombination.adapter.GroupCombinationListNotStartedAdapter;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;

public class GroupCombinationNotStartedFragment extends BaseCombinationListFragment {
	@Override
	protected BaseRecyclerAdapter<GroupCombinationBean> getAdapter() {
		return new GroupCombinationListNotStartedAdapter(getActivity());
	}

	public void startRequest() {
		// Status 1 matches the all-status list, which also opens status-1 items with argument 2.
		requestData(1);
	}

	@Override
	protected void startEdit(GroupCombinationBean item) {
		// Uses the same fifth argument the all-status list gives items with status 1.
		UiHelper.startEditGroupProductByActivity(getActivity(), item.pt_product_id, item.team_id, 3, 2, 101);
	}
}
