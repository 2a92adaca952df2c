package com.cyneren.wfx.module.message.im.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.official.OfficialAccountBean;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.GlobalUtils;
import com.cyneren.wfx.module.view.adapter.Contacts.OfficialListAdapter;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.ResourceSubscriber;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists subscribed service accounts read from the locally stored JSON, showing an empty view when
 * there are none.
 */
public class OfficialAccountListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private List<OfficialAccountBean> officialAccountBeanList = new ArrayList<>();
    private ListView officialAccountListView = null;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private OfficialListAdapter officialListAdapter;
    private View search;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_official_account;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the list view and adapter exist; onNext checks for a null adapter for that
        // reason.
        loadDataSource();

        officialAccountListView = findViewById(R.id.lv_contacts);

        search = findViewById(R.id.search_pane);
        search.setVisibility(View.GONE);

        officialListAdapter = new OfficialListAdapter(OfficialAccountListActivity.this, officialAccountBeanList);

        officialAccountListView.setAdapter(officialListAdapter);

        officialAccountListView.setOnItemClickListener(this);

        setTitleRes("服务号");
        // The search pane is hidden twice, so this listener cannot fire while it stays gone.
        search.setOnClickListener(this);
        search.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes officialAccountBeanList, which loadDataSource replaces with the parsed
        // list.
        OfficialAccountBean accountBean = officialAccountBeanList.get(position);
        UiHelper.startYlHelperPage(OfficialAccountListActivity.this,  Conversation.ConversationType.SYSTEM, accountBean.getUserId());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.search_pane){
            intentToActivity(new Intent(this, SearchOfficialAccountList.class), false, true);
        }
    }
    public void loadDataSource() {
        // The emitter gets no onNext when no JSON is stored, so the empty view is never set up in
        // that case.
        Flowable<List<OfficialAccountBean>> flowable = Flowable.create(new FlowableOnSubscribe<List<OfficialAccountBean>>() {
            @Override
            public void subscribe(FlowableEmitter<List<OfficialAccountBean>> e) throws Exception {

                String officialJson = PreferenceUtil.getInstance().getOfficialAccountsJson();
                if (TextUtils.isEmpty(officialJson)) return;
                if (e != null) {
                    // Replaces the list field with a new object, while the adapter still holds the
                    // list it was built with.
                    officialAccountBeanList = JSON.parseArray(officialJson, OfficialAccountBean.class);
                    e.onNext(officialAccountBeanList);
                }
            }
        }, BackpressureStrategy.LATEST);

        // The Flowable returned here is discarded, so the subscription below still runs on the
        // calling thread.
        flowable.subscribeOn(Schedulers.newThread());
        ResourceSubscriber<List<OfficialAccountBean>> resourceSubscriber = new ResourceSubscriber<List<OfficialAccountBean>>() {
            @Override
            public void onNext(List<OfficialAccountBean> officialAccountBeans) {
                if (null != officialListAdapter) {
                    officialListAdapter.notifyDataSetChanged();
                }
                // Shows the "no subscribed service accounts" placeholder based on the field list.
                GlobalUtils.control_empty_view2(OfficialAccountListActivity.this, officialAccountListView
                        , officialAccountBeanList, R.drawable.yellow_monster, "你还没有订阅服务号", "", null);
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {
            }
        };
        flowable.subscribe(resourceSubscriber);
        // Held so the subscription is disposed when the window detaches.
        compositeDisposable.add(resourceSubscriber);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        compositeDisposable.clear();
    }
}
