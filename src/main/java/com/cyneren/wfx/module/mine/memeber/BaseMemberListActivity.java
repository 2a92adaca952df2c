/*
 * Shows the locally stored customers as a sectioned list with a letter side bar, a footer count
 * and an empty view, and lets subclasses decide what taps and long presses do. onCreate wires the
 * views and starts loader 0. The loader reads section labels and counts into shared fields, then
 * returns the full member cursor, and onLoadFinished hands all three to the adapter and side bar.
 * Event-bus events and a successful delete both restart the same loader. A delete goes through a
 * confirmation dialog, then a network request, then removal of the local record, then a reload.
 */
package com.cyneren.wfx.module.mine.memeber;

import android.app.Dialog;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalvador.comm.MLog;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.comm.CharacterParser;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.BackGroundUpdatedCustomerEvent;
import com.cyneren.wfx.comm.event.MemberRefreshEvent;
import com.cyneren.wfx.db.CustomerDao;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.logic.CustomerLogic;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.MyCustomerSearchActivity;
import com.cyneren.wfx.module.order.address.ActivityEditAddress;
import com.cyneren.wfx.module.view.adapter.member.MembersAdapter;
import com.cyneren.wfx.module.view.widget.SideBar;
import com.cyneren.wfx.module.view.widget.pinnedHeaderlistview.PinnedHeaderListView;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

/**
 * 客户列表Activity
 */

public class BaseMemberListActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2, SideBar.OnTouchingLetterChangedListener {
    private final String TAG = getClass().getName();

    /**
     * Read from the "key_choose_address" extra. When true, it is forwarded to the add and search
     * screens, and MemberRefreshEvent no longer triggers a reload.
     */
    protected boolean isChooseAddress = false;

    private PinnedHeaderListView lv_member;

    private MembersAdapter membersAdapter;

    private TextView tv_bar_title;

    private TextView tv_bar_right_title;

    private CustomerLogic customerLogic;

    /**
     * Captured from the row chosen in the delete dialog. selected_customer_id is read again in
     * onResponseSuccess to remove the local record, so it must still hold the customer of the last
     * delete request.
     */
    private String selected_shop_id = "";

    private String selected_customer_id = "";

    private RelativeLayout layout_search_input;

    /**
     * Parallel arrays where index i holds the label and the row count of section i. They are
     * replaced on every background load and stay null until the first load runs.
     */
    private int[] counts = null;
    private String[] labels = null;

    private SideBar mSideBar;

    private TextView tv_member_list_bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen in the shared list of open activities; onDestroy removes it again.
        DataSource.getLastActivities().add(this);
        customerLogic = new CustomerLogic();
        mRequestController_my = new MyRequestController(this);

        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        lv_member = (PinnedHeaderListView) findViewById(R.id.lv_member);
        layout_search_input = (RelativeLayout) findViewById(R.id.layout_search_input);
        mSideBar = (SideBar) findViewById(R.id.quickscroll);

        tv_bar_right_title.setOnClickListener(this);
        layout_search_input.setOnClickListener(this);

        tv_bar_title.setText(getPageTitle());
        tv_bar_right_title.setBackground(SkinResourceUtil.getDrawable(R.drawable.topbar_add));
        tv_bar_right_title.setText("");
        mSideBar.setOnTouchingLetterChangedListener(this);

        isChooseAddress = getIntent().getBooleanExtra("key_choose_address", false);

        // Starts with no cursor; rows only appear once onLoadFinished delivers one.
        membersAdapter = new MembersAdapter(this, null);
        lv_member.setAdapter(membersAdapter);
        lv_member.setOnItemClickListener(this);

        // Routes long presses to an overridable hook, so each subclass decides whether a long
        // press does anything.
        lv_member.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return onItemLongClickListener(parent, view, position, id);
            }
        });

        // Footer built in code that shows the customer count. As a list footer, it scrolls in
        // after the last row.
        tv_member_list_bottom = new TextView(this);
        tv_member_list_bottom.setGravity(Gravity.CENTER);
        tv_member_list_bottom.setHeight(Utils.dp2px(this, 40));
        tv_member_list_bottom.setTextColor(getResources().getColor(R.color.color_777));

        lv_member.addFooterView(tv_member_list_bottom);

        // Loader id 0 is the same id that reQueryData restarts and onDetachedFromWindow destroys.
        getLoaderManager().initLoader(0, null, this);
    }

    /**
     * Fills the shared empty view with the no-customers text and hides its action button.
     */
    private View buildEmptyView() {
        View view = getEmptyView();
        tv_empty_notice.setText("暂无客户");
        tv_action_item.setVisibility(View.GONE);
        return view;
    }

    /**
     * Makes the empty view visible and caches its child views. Once it is passed to setEmptyView,
     * the list shows or hides it depending on whether the adapter is empty.
     */
    private View getEmptyView() {
        View view = findViewById(R.id.empty_view);
        tv_empty_notice = (TextView) view.findViewById(R.id.tv_empty_notice);
        tv_action_item = (TextView) view.findViewById(R.id.tv_action_item);
        img_empty = (ImageView) view.findViewById(R.id.img_empty);
        img_empty.setBackgroundResource(R.drawable.empty_person);
        view.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new AsyncTaskLoader<Cursor>(BaseMemberListActivity.this) {
            @Override
            protected void onStartLoading() {
                super.onStartLoading();
                // Forcing a load on every start means both the first init and each restart query
                // the database again instead of reusing a cached result.
                forceLoad();
            }

            @Override
            public Cursor loadInBackground() {
                CustomerDao customerDao = new CustomerDao();
                // Each row of the sections cursor has the label in column 0 and the count in
                // column 1. For example, rows (A,2), (B,5), (C,1) give labels {A,B,C} and counts
                // {2,5,1}, and the arrays are sized from the cursor's row count.
                Cursor memberBeansCursor = customerDao.findSections();
                int length = memberBeansCursor.getCount();
                labels = new String[length];
                counts = new int[length];
                for (int i = 0; i < length; i++) {
                    // A new cursor sits before its first row, so it must be moved before each
                    // read.
                    memberBeansCursor.moveToNext();

                    labels[i] = memberBeansCursor.getString(0);
                    counts[i] = memberBeansCursor.getInt(1);
                }
                // Only the sections cursor is closed here; the member cursor is returned to the
                // loader and handed to the adapter.
                memberBeansCursor.close();
                Cursor c = customerDao.findAllMemberBean();
                return c;
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Uses the labels just computed by loadInBackground, so the side bar and the adapter's
        // sections always come from the same load.
        mSideBar.setLetters(labels, true);
        membersAdapter.changeCursor(data, counts, labels);
        setCustomerNum();
        lv_member.setEmptyView(buildEmptyView());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor so it no longer reads from data the loader has released.
        membersAdapter.swapCursor(null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loader when the window detaches, so no further results are delivered to this
        // screen.
        getLoaderManager().destroyLoader(0);
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        int position;

        // "$" jumps to the very top. Any other letter is looked up in the adapter, and -1 (no such
        // section) leaves the list where it is.
        if (s.equals("$")) {
            position = 0;
        } else {
            position = membersAdapter != null ? membersAdapter.getPositionForTitle(s) : -1;
        }

        MLog.e("test", position + " 选中的position");

        // Scrolls only when there is a known position and at least one row.
        if (position != -1 && membersAdapter != null && membersAdapter.getCount() > 0) {
            lv_member.scrollToPosition(position);
        }
    }

    /**
     * Position of the row being deleted. The dialog's click listener reads this field when the
     * button is pressed, not when the dialog opens.
     */
    int index = 0;

    protected void deleteCustomer(int position) {
        // Negative positions are clamped to the first row. A position at or past getCount(), such
        // as 10 with 10 rows, shows no dialog.
        if (position < 0) {
            position = 0;
        }

        if (position >= membersAdapter.getCount()) {
            return;
        }

        index = position;

        final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);
        View v = getLayoutInflater().inflate(R.layout.dialog_my_customer_delete, null);
        TextView txt_delete = (TextView) v.findViewById(R.id.txt_delete);
        txt_delete.setText("删除");
        txt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MemberBean memberBean = membersAdapter.getItem(index);
                selected_shop_id = memberBean.getShop_id();
                selected_customer_id = memberBean.getCustomer_id();
                // With an empty shop id, no request is sent and the dialog stays open.
                if (TextUtils.isEmpty(selected_shop_id)) {
                    return;
                }
                requestNetDate_DeleteCustomer(selected_shop_id, selected_customer_id);
                dialog.dismiss();
            }
        });

        dialog.setContentView(v);
        dialog.show();
    }


    Handler handler = new Handler();

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 重新查询读取本地数据
     */
    private void reQueryData() {
        // Restarting loader 0 reruns loadInBackground, refreshing the labels, counts and cursor
        // together.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bar_right_title:
                Intent intent = new Intent(this, ActivityEditAddress.class);
                intent.putExtra("key_view_type", 1);
                if (isChooseAddress) {
                    intent.putExtra("key_choose_address", true);
                }
                // Both the add button and the search box use request code 1002, which subclasses
                // check in onActivityResult.
                startActivityForResult(intent, 1002);
                break;
            case R.id.layout_search_input:
                Intent intent_search = new Intent(this, MyCustomerSearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isForFoundPeople", isChooseAddress);
                intent_search.putExtras(bundle);
                intentToActivityForResult(intent_search, false, true, 1002);
                break;
            default:
                break;
        }
    }

    protected void requestNetDate_DeleteCustomer(String shopId, String customerId) {
        HashMap<String, Object> params = new HashMap<>();

        // Recreates the request controller if it is null, so a delete can always be sent.
        if (mRequestController_my == null) {
            mRequestController_my = new MyRequestController(this);
        }
        mRequestController_my.requestNetDate_delete_customer(params, shopId, customerId);
    }

    /**
     * 设置客户数量.
     */
    private void setCustomerNum() {
        // Hides the footer for an empty list; with 12 rows it reads "12位客户".
        int size = membersAdapter.getCount();
        tv_member_list_bottom.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        tv_member_list_bottom.setText(size + "位客户");
    }

    @Subscribe
    public void onEventMainThread(BackGroundUpdatedCustomerEvent event) {
        reQueryData();
    }

    @Subscribe
    public void onEventMainThread(MemberRefreshEvent event) {
        // In address-choosing mode, refresh events are ignored and the list keeps its current
        // data.
        if (isChooseAddress) {
            return;
        }
        reQueryData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResponseSuccess(int requestCode, String result) {
        super.onResponseSuccess(requestCode, result);
        hideLoadingDialog();
        handler.sendEmptyMessage(1);
        switch (requestCode) {
            // After a successful delete, the local record for selected_customer_id is removed and
            // the list reloads, so the row disappears without refetching from the server.
            case 4035:
                ToastUtil.showMessage(JalvadorApplication.getInstance(), "删除成功");
                customerLogic.deleteMemberBeanByCustomerId(selected_customer_id);
                reQueryData();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataSource.getLastActivities().remove(this);
    }

    @Override
    public void onResponseFail(String response, int requestCode, String result) {
        super.onResponseFail(response, requestCode, result);
        hideLoadingDialog();
        showToast(result);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores positions outside the adapter, such as the footer row, before fetching the bean.
        if (position < membersAdapter.getCount() && position >= 0) {
            MemberBean memberBean = membersAdapter.getItem(position);
            MLog.e("test", CharacterParser.getInstance().getSelling(memberBean.getNickname() + "++++" + memberBean.getTruename()));
            onMemberItemClick(memberBean);
        }
    }

    /**
     * Hook for taps; it does nothing by default.
     */
    protected void onMemberItemClick(MemberBean memberBean) {

    }

    /**
     * Default long press does nothing but returns true, consuming the event.
     */
    protected boolean onItemLongClickListener(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected int getContentViewRes() {
        return R.layout.activity_member;
    }

    /**
     * Default title is empty; subclasses supply their own.
     */
    protected String getPageTitle() {
        return "";
    }
}
