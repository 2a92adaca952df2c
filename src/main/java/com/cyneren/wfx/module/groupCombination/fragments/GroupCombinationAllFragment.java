/*
 * Lists group combinations of every status by requesting status 0 and, on click, picks the
 * editor's fifth argument from the item's own status.
 */
package com.cyneren.wfx.module.groupCombination.fragments;

import com.cyneren.wfx.bean.GroupCombinationBean;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.groupCombination.adapter.GroupCombinationAllAdapter;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;

public class GroupCombinationAllFragment extends BaseCombinationListFragment {
	@Override
	public void startRequest() {
		requestData(0);
	}

	@Override
	protected BaseRecyclerAdapter<GroupCombinationBean> getAdapter() {
		return new GroupCombinationAllAdapter(getActivity());
	}

	@Override
	protected void startEdit(GroupCombinationBean item) {
		// Status 1 opens with 2, status 2 with 1 and status 3 with 3, the same values the
		// not-started, base and ended lists use; any other status does nothing on click.
		switch (item.status) {
			case 1:
				UiHelper.startEditGroupProductByActivity(getActivity(), item.pt_product_id, item.team_id, 3, 2, 101);
				break;
			case 2:
				UiHelper.startEditGroupProductByActivity(getActivity(), item.pt_product_id, item.team_id, 3, 1, 101);
				break;
			case 3:
				UiHelper.startEditGroupProductByActivity(getActivity(), item.pt_product_id, item.team_id, 3, 3, 101);
				break;
		}
	}
}
