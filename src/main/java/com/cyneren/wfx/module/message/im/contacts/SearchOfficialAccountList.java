/*
 * Searches the official accounts cached as JSON in preferences by name and lists the matches.
 * onCreate shows a loading dialog and loads the cache into totalOfficialAccountList through a
 * Flowable whose subscriber only hides that dialog. Each later search filters the cached list into
 * officialAccountBeanList, which the adapter wraps, then refreshes the adapter and shows the empty
 * layout when nothing matches. The subscribers of both loads go into one CompositeDisposable that
 * is cleared in onDestroy. Searches come from the search bar's presenter, and Back closes an open
 * search bar before leaving the screen.
 */
package com.cyneren.wfx.module.message.im.contacts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.official.OfficialAccountBean;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.Contacts.OfficialListAdapter;
import com.cyneren.wfx.module.view.widget.defaultsearch.DefaultSearchBarView;
import com.cyneren.wfx.module.view.widget.defaultsearch.DefaultSearchViewContract;
import com.cyneren.wfx.module.view.widget.defaultsearch.DefaultSearchViewPresenter;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.ResourceSubscriber;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"FieldCanBeLocal", "ConstantConditions"})
public class SearchOfficialAccountList extends BaseActivity {

    private DefaultSearchBarView defaultSearchBarView;
    private PullToRefreshListView listView;
    private OfficialListAdapter officialListAdapter;
    // Filtered results shown in the list. The list is rebuilt in place on each search so the
    // adapter holding it sees the change.
    private List<OfficialAccountBean> officialAccountBeanList = new ArrayList<>();

    private ViewGroup emptyLayout;
    private TextView txt_no_product;
    // Full cached account list. loadDataSource replaces it with the parsed JSON and every search
    // reads it; findByName stops when it is null.
    private List<OfficialAccountBean> totalOfficialAccountList = new ArrayList<>();
    // Collects the subscribers from loadDataSource and findByName so onDestroy can dispose them.
    private CompositeDisposable compositeSubscription = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emptyLayout = (ViewGroup) findViewById(R.id.emptyLayout);
        txt_no_product = (TextView) findViewById(R.id.txt_no_product);
        listView = (PullToRefreshListView) findViewById(R.id.memberListView);
        defaultSearchBarView = (DefaultSearchBarView) findViewById(R.id.defaultSearchBarView);
        // The custom presenter routes the bar's search action into this activity's search().
        defaultSearchBarView.setPresenter(new SearchViewPresenter(defaultSearchBarView));
        defaultSearchBarView.setHint("搜索服务号");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OfficialAccountBean officialAccountBean = officialAccountBeanList.get(position);
            }
        });
        txt_no_product.setText("没有搜索到结果");
        emptyLayout.setVisibility(View.GONE);
        // The dialog is hidden from loadDataSource's onNext, whether or not any JSON is stored.
        showLoadingDialog("");
        loadDataSource();
        // The adapter wraps officialAccountBeanList itself, so later in-place changes to that list
        // appear after notifyDataSetChanged.
        officialListAdapter = new OfficialListAdapter(this, officialAccountBeanList);
        // Pull-to-refresh is turned off, so the list changes only through searches.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setAdapter(officialListAdapter);
    }

    public void loadDataSource() {
        Flowable<List<OfficialAccountBean>> flowable = Flowable.create(new FlowableOnSubscribe<List<OfficialAccountBean>>() {
            @Override
            public void subscribe(FlowableEmitter<List<OfficialAccountBean>> e) throws Exception {
                String json = PreferenceUtil.getInstance().getOfficialAccountsJson();
                if (TextUtils.isEmpty(json)) {
                    // When no JSON is stored the empty cached list is emitted, so onNext still
                    // runs and hides the loading dialog set up in onCreate.
                    e.onNext(totalOfficialAccountList);
                    return;
                }
                if (e != null) {
                    // The parsed list replaces the cached field; the subscriber does not use the
                    // emitted value itself.
                    totalOfficialAccountList = JSON.parseArray(json, OfficialAccountBean.class);
                    e.onNext(totalOfficialAccountList);
                }
            }
        }, BackpressureStrategy.LATEST);
        flowable.subscribeOn(Schedulers.newThread());
        ResourceSubscriber<List<OfficialAccountBean>> subscriber = new ResourceSubscriber<List<OfficialAccountBean>>() {
            @Override
            public void onNext(List<OfficialAccountBean> officialAccountBeen) {
                // Only ends loading; results appear later through findByName, not here.
                hideLoadingDialog();
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {

            }
        };
        flowable.subscribe(subscriber);
        compositeSubscription.add(subscriber);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the subscribers from loadDataSource and from every findByName call.
        compositeSubscription.clear();
    }

    private void search() {
        String key = defaultSearchBarView.getSearchKey();
        // A blank key shows a prompt and leaves the current results and empty state as they are.
        if (TextUtils.isEmpty(key)) {
            ToastUtil.showMessage(this, "请输入关键词");
            return;
        }
        findByName(defaultSearchBarView.getSearchKey());
    }

    private void findByName(final String key) {
        final Flowable<List<OfficialAccountBean>> flowable = Flowable.create(new FlowableOnSubscribe<List<OfficialAccountBean>>() {
            @Override
            public void subscribe(FlowableEmitter<List<OfficialAccountBean>> e) throws Exception {
                if (e == null) {
                    return;
                }
                // 没有缓存
                if (totalOfficialAccountList == null) {
                    // With no cache nothing is emitted, so onNext never runs and the list and
                    // empty layout keep their previous state.
                    return;
                }
                // Cleared before filtering so each search starts from zero matches instead of
                // appending to the last result.
                officialAccountBeanList.clear();

                for (OfficialAccountBean memberInfo : totalOfficialAccountList) {
                    // A case-sensitive substring match: with accounts "Daily News" and "Weather",
                    // key "News" keeps one, while key "news" keeps none and shows the empty
                    // layout.
                    if (memberInfo.getAccount_name().contains(key)) {
                        officialAccountBeanList.add(memberInfo);
                    }
                }
                e.onNext(officialAccountBeanList);
            }
        }, BackpressureStrategy.LATEST);
        flowable.subscribeOn(Schedulers.newThread());

        ResourceSubscriber<List<OfficialAccountBean>> subscriber = new ResourceSubscriber<List<OfficialAccountBean>>() {
            @Override
            public void onNext(List<OfficialAccountBean> memberInfoList) {
                if (officialListAdapter != null) {
                    officialListAdapter.notifyDataSetChanged();
                }
                // The empty layout is visible exactly when the filtered list has no entries.
                if (officialAccountBeanList.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {

            }
        };
        flowable.subscribe(subscriber);
        compositeSubscription.add(subscriber);
    }


    @Override
    protected int getContentViewRes() {
        return R.layout.activity_search_official;
    }

    private class SearchViewPresenter extends DefaultSearchViewPresenter {

        public SearchViewPresenter(DefaultSearchViewContract.View view) {
            super(view);
        }

        @Override
        public void doSearch(String key) {
            super.doSearch(key);
            // search() reads the key from the bar again instead of using key, and rejects an empty
            // one.
            search();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an open search bar; only a press with the bar already closed leaves
        // the activity.
        if (defaultSearchBarView.isSearchOpen()) {
            defaultSearchBarView.closeSearch();
            return;
        }
        super.onBackPressed();
    }
}
