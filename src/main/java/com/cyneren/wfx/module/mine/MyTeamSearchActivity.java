/*
 * Searches teams by keyword and lists the avatar and name of each matching team. Tapping a row
 * opens either a supplier team page or a team business page, depending on the team's type. A query
 * from the base class's onSearch or from SearchViewPresenter.doSearch goes to
 * requestNetDate_search, which calls NetworkRepository.requestTeamSearch. On success the response
 * list replaces both listdata and the adapter's list, and on error the adapter is cleared; in both
 * cases the empty view appears when the adapter holds no rows. The keyboard is raised shortly
 * after start and is hidden on a result and on destroy.
 */
package com.cyneren.wfx.module.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.TeamSearch;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.CircleTransform;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.search.BaseSearchViewResultActivity;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.widget.CircleImageView;
import com.cyneren.wfx.module.view.widget.defaultsearch.DefaultSearchViewContract;
import com.cyneren.wfx.module.view.widget.defaultsearch.DefaultSearchViewPresenter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 搜索团队
 */
public class MyTeamSearchActivity extends BaseSearchViewResultActivity implements AdapterView.OnItemClickListener {
    MyTeamSearchActivity activity = this;

    EditText et_search;

    Button btn_search;

    ListView listview;
    Adapter adapter;

    List<TeamSearch.TeamArrEntity> listdata = new ArrayList<TeamSearch.TeamArrEntity>();

    /**
     * Sent with every search request.
     */
    int pageNo = 0;

    int pageSize = 10;

    @Override
    protected void onSearch(String query) {
        super.onSearch(query);
        // An empty query shows a toast, clears earlier results and reveals the empty view instead
        // of calling the server.
        if (TextUtils.isEmpty(query)) {
            showToast("请输入搜索内容");
            adapter.clear();
            checkforShowEmptyView();
        } else {
            requestNetDate_search(query);
        }
    }

    @Override
    protected int contentViewRes() {
        return R.layout.activity_my_team_search;
    }

    protected View emptyView;
    protected TextView emptyText;

    @Override
    protected void initView() {
        super.initView();
        // Both views must be found before setEmptyText runs, since it writes into emptyText.
        emptyView = findViewById(R.id.searchEmptyView);
        emptyText = (TextView) findViewById(R.id.emptyTv);
        setEmptyText(getString(R.string.empty_search_notice_text), R.drawable.empty_search);
        searchView.setHint("搜索团队");

        layout_root = (FrameLayout) this.findViewById(R.id.layout_root);

        listview = (ListView) this.findViewById(R.id.listview);

        // The adapter starts out with the same list object that listdata holds.
        adapter = new Adapter(this, listdata);

        listview.setAdapter(adapter);

        listview.setOnItemClickListener(this);

        // The keyboard request is delayed by 500 ms so the window can take focus first; an
        // immediate call may be ignored. The request targets the view that currently has focus.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                View focused = getCurrentFocus();
                if (focused != null) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 500);

    }

    protected void setEmptyText(String showText, int iconResId) {
        emptyText.setText(showText);
        // The second argument of setCompoundDrawablesWithIntrinsicBounds is the top drawable, so
        // the icon is drawn above the text.
        emptyText.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
    }

    private void checkforShowEmptyView() {
        // Visibility follows the adapter's count, not listdata, so it reflects whatever the
        // adapter was last given or cleared to.
        if (adapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private FrameLayout layout_root;

    class Adapter extends ArrayListAdapter<TeamSearch.TeamArrEntity> {

        public Adapter(Activity activity) {
            super(activity);

        }

        public Adapter(Activity activity, List<TeamSearch.TeamArrEntity> list) {
            super(activity, list);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_my_suppliers_search, null);
            }


            // Rows are read from the activity's listdata rather than from the adapter's own items,
            // so listdata must be reassigned together with setList, as onResponse does.
            TeamSearch.TeamArrEntity teamArr = listdata.get(position);


            CircleImageView iv_logo = ((CircleImageView) convertView.findViewById(R.id.iv_logo));


            TextView tv_title = ((TextView) convertView.findViewById(R.id.tv_title));
            TextView tv_sub_title = ((TextView) convertView.findViewById(R.id.tv_sub_title));

            Glide.with(activity).
                    load(teamArr.getTeam_avatar()).
                    asBitmap().
                    placeholder(R.drawable.default_avatar).
                    transform(new CircleTransform(activity))
                    .into(iv_logo);


            tv_title.setText(teamArr.getTeam_name());

            // INVISIBLE rather than GONE keeps the subtitle's space, so the row height stays the
            // same.
            tv_sub_title.setVisibility(View.INVISIBLE);
            return convertView;
        }
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open search box, and only a later press leaves the activity.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Hides the keyboard if it is still showing as the activity closes.
        Utils.hideKeyboard(activity);
    }

    private class SearchViewPresenter extends DefaultSearchViewPresenter {

        public SearchViewPresenter(DefaultSearchViewContract.View view) {
            super(view);
        }

        @Override
        public void doSearch(String word) {
            super.doSearch(word);

            // Unlike onSearch, an empty word here only shows a toast and leaves the current
            // results in place.
            if (word.isEmpty()) {
                Utils.showToastShort(activity, "请输入搜索内容");
            } else {
                requestNetDate_search(word);
            }
        }

        @Override
        public void saveKeyWord(String word) {
            super.saveKeyWord(word);
        }

        @Override
        public String[] getKeySuggestions() {
            return super.getKeySuggestions();
        }
    }

    void requestNetDate_search(String title) {
        NetworkRepository.requestTeamSearch(title, pageNo, new BaseHttpCallBack<TeamSearch>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                // The loading dialog is skipped when the base class's doSearchWhileChanging flag
                // is set.
                if (!doSearchWhileChanging) {
                    showLoadingDialog("");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                disMissLoadingDialog();
                // A failed search drops earlier results, so rows from an older query are not
                // shown.
                adapter.clear();
                checkforShowEmptyView();
            }

            @Override
            public void onResponse(TeamSearch response) {
                super.onResponse(response);
                disMissLoadingDialog();
                Utils.hideKeyboard(activity);

                // Replacing the field keeps onItemClick and getView reading the same list the
                // adapter was given.
                listdata = response.getTeam_arr();

                adapter.setList(listdata);
                checkforShowEmptyView();
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // i indexes listdata, which matches the displayed rows as long as listdata and the adapter
        // list stay in step.
        TeamSearch.TeamArrEntity arrEntity = listdata.get(i);
        // Only a type of exactly "official" opens the supplier team host page; any other type,
        // including null, opens the team business page with the team's name, avatar and id.
        if ("official".equals(arrEntity.getType())) {
            UiHelper.startSupplierTeamHostActivity(activity, listdata.get(i).getId());
        } else {
            UiHelper.startTeamBusinessPage(this, arrEntity.getTeam_name(), arrEntity.getTeam_avatar(), arrEntity.getId());
        }
    }
}
