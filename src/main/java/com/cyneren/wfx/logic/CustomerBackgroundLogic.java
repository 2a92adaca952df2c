/*
 * Syncs the shop's customer list from the server into the local customer database in the
 * background. It fetches pages of 200, ordered by updated_at ascending. Each page runs its parsing
 * and saving on an IO thread, then goes back to the main thread to ask for the next page or to
 * finish. execute starts a run. A BusCancelCache event, an error or the last page ends it through
 * destroy, which also leaves the EventBus it joined in the constructor. The highest updated_at
 * seen is stored in preferences, so the next run can ask only for changes.
 */
package com.cyneren.wfx.logic;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.BusCancelCache;
import com.cyneren.wfx.bean.LimitBean;
import com.cyneren.wfx.bean.OrderBean;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.event.BackGroundUpdatedCustomerEvent;
import com.cyneren.wfx.db.CustomerDao;
import com.cyneren.wfx.logic.precache.executors.CacheExecutor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CustomerBackgroundLogic implements CacheExecutor {

    /**
     * Key for the argument bundle; execute reads it with a default of true.
     */
    public final static String CHECK_LOAD = "check_load";
    /**
     * 默认加载的客户数
     */
    private static final int LOAD_DATA_LIMIT = 200;
    /**
     * 记录加载时的时间点
     */
    private long requestTime;
    /**
     * 店铺ID
     */
    private String shop_id;
    /**
     * Loaded from preferences in execute and not changed during a run. Zero means no earlier sync,
     * so a full pull is requested.
     */
    private long customer_last_update_time;
    /**
     * 数据加载结束后的一些操作标示
     */
    private boolean checkLoad;
    private List<MemberBean>memberBeanList=new ArrayList<>();
    private boolean hasMore = true;
    private LimitBean limitBean = new LimitBean();
    private OrderBean orderBean = new OrderBean();
    /**
     *  偏移量
     */
    private int offset = 0;
    private Disposable disposable;
    /**
     * Set by destroy, cleared by execute. A response that arrives after cancelling is dropped
     * without any finish handling.
     */
    private boolean isCanceled;

    /**
     * Registers at construction. destroy unregisters, so one instance covers one run from execute
     * to finish.
     */
    public CustomerBackgroundLogic() {
        MLog.e("CustomerBackgroundLogic","service thread"+ Thread.currentThread().getName());
        EventBus.getDefault().register(this);
    }

    private void requestShopCustomers() {
       // The since-time stays the same for every page of a run, because only offset changes
       // between pages. The stored preference time does advance as pages are saved.
       requestTime = getLastUpdatedTime();
        limitBean.setLimit(LOAD_DATA_LIMIT);
        limitBean.setOffset(offset);
        orderBean.setItem("updated_at");
        orderBean.setOrder("asc");
        NetworkRepository.requestCustomers(shop_id,limitBean,orderBean,isFull(),requestTime ,new BaseHttpCallBack<String>(){
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // A network failure ends the run at once. Any pages already saved stay saved.
                notifyLoadFinish();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (isCanceled){
                    return;
                }
                // The returned disposable is kept so that destroy can stop an in-flight page.
                disposable = Observable.just(response)
                        .map(new Function<String, Boolean>() {
                            @Override
                            public Boolean apply(String s) throws Exception {
                                JSONObject jsonObject = JSON.parseObject(s);
                                List<MemberBean> memberBeen = JSON.parseArray(jsonObject.getString(
                                        "sc_arr"), MemberBean.class);
                                addTmpMemberBeans(memberBeen);
                                // Exactly 200 entries means another page may follow, so the next
                                // request uses offset + 200. For example, 150 entries, or a
                                // missing sc_arr, means this is the last page.
                                boolean hasMore = !(memberBeen == null || memberBeen.size() < LOAD_DATA_LIMIT);
                                if (!hasMore) {
                                    // Called only once the last page has been saved.
                                    new CustomerDao().removeAllInvaildData();
                                }
                                return hasMore;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean hasMore) throws Exception {
                                if (hasMore) {
                                    offset += LOAD_DATA_LIMIT;
                                    requestShopCustomers();
                                } else {
                                    notifyLoadFinish();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A parse or save error also ends the run, with no further pages.
                                MLog.e("CustomerBackgroundLogic","load error==>"+throwable);
                                notifyLoadFinish();
                            }
                        });
            }

        });

    }


    @Subscribe
    public void onEventMainThread(BusCancelCache event){
        destroy();
    }
     /**
      * 客户列表是否需要进行全拉，如果上次更新时间为0
      */
    private boolean isFull(){
        // For example, a stored time of 0 sends isFull true; any other value asks for an
        // incremental pull.
        return customer_last_update_time == 0L;
    }

    private long getLastUpdatedTime(){
        return customer_last_update_time;
    }

    @Override
    public void execute(Bundle arguments) {
        isCanceled = false;
        checkLoad = arguments.getBoolean(CHECK_LOAD,true);
        shop_id = PreferenceUtil.getInstance().getShopId();
        offset = 0;
        customer_last_update_time =PreferenceUtil.getInstance().getCustomerUpdateTime();
        MLog.e("CustomerBackgroundLogic","customer_last_update_time==>"+customer_last_update_time);
        requestShopCustomers();
    }

    @Override
    public void destroy() {
        // The flag is set before disposing, so a network callback that is still pending ignores
        // its response.
        isCanceled = true;
        if (disposable!=null && !disposable.isDisposed()){
            disposable.dispose();
        }
        EventBus.getDefault().unregister(this);
    }

    private void notifyLoadFinish(){
        // The update event is posted only when the caller passed CHECK_LOAD as false. destroy runs
        // in every case.
        if (!checkLoad){
            EventBus.getDefault().post(new BackGroundUpdatedCustomerEvent());
        }
        destroy();
    }

    private void addTmpMemberBeans(List<MemberBean>memberBeans){
        if (memberBeans == null){
            return;
        }
        // Stores the larger of the saved time and the newest updated_at in this batch. For
        // example, a saved 100 and a batch of 90 and 150 give 150.
        long lastUpdateTime = PreferenceUtil.getInstance().getCustomerUpdateTime();
        for (MemberBean memberBean : memberBeans) {
            long updateTime = memberBean.getUpdated_at();
            if (updateTime>lastUpdateTime){
                lastUpdateTime = updateTime;
            }
        }
        MLog.e("CustomerBackgroundLogic","lastUpdateTime==>"+lastUpdateTime);
        PreferenceUtil.getInstance().setCustomerUpdateTime(lastUpdateTime);
        CustomerDao customerDao = new CustomerDao();
        customerDao.saveOrUpdateMemberBeans(memberBeans);
    }
}
