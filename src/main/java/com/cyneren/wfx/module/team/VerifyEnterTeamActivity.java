package com.cyneren.wfx.module.team;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.MemberVerify;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.team.verifyFragment.VerifyBaseFragment;

/**
 * 入团审核: the team's pending join requests ("teamid"); a request opens ApplyingInfoActivity to
 * approve or refuse it, after which the list reloads and the caller gets RESULT_OK.
 */
public class VerifyEnterTeamActivity extends BaseActivity {

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_verify_enter_team;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleRes("入团审核");
        ApplyListFragment fragment = new ApplyListFragment();
        // The launch extras become the fragment's arguments; the click handler below reads
        // "memberid" from them.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.contentLayout, fragment).commit();
    }

    /**
     * Requests still waiting ("apply"), ten a page.
     */
    public static class ApplyListFragment extends VerifyBaseFragment {
        private static final int REQUEST_APPLYING_INFO = 100;

        public ApplyListFragment() {
            isRequestOnCreate = true;
        }

        @Override
        public void initView(View view) {
            super.initView(view);
            mPulltoRefreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MemberVerify memberVerify = (MemberVerify) parent.getItemAtPosition(position);
                    // The fragment, not the activity, starts the details screen. Its result is
                    // handled in this fragment's onActivityResult.
                    UiHelper.startApplyingInfoActivity(ApplyListFragment.this, memberVerify,
                            getArguments().getString("memberid"));
                }
            });
        }

        @Override
        protected void requestData() {
            // "apply" asks only for requests still waiting. The page number comes from the
            // adapter's counter.
            mController.requestWaitingForVerifyList(teamId, "apply", mAdapter.getPage());
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_APPLYING_INFO && resultCode == Activity.RESULT_OK) {
                // The caller is told something changed before the list reloads, because a handled
                // request no longer belongs in it.
                getActivity().setResult(Activity.RESULT_OK);
                refreshData();
            }
        }
    }
}
