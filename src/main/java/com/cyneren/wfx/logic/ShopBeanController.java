/*
 * Each call builds a fresh ShoppingCartDao from the given context, stores the caller's callback in
 * a field and starts a new task. That task's onPostExecute hands the DAO result to the callback on
 * the main thread. Because callbacks live in controller fields, each new call replaces the one an
 * earlier call registered. The load task copies its callback when it is constructed, while the
 * count task reads the field only when it finishes.
 */
package com.cyneren.wfx.logic;

import android.content.Context;
import android.os.AsyncTask;

import com.cyneren.wfx.bean.shopcart.ShoppingCartBean;
import com.cyneren.wfx.db.ShoppingCartDao;

import java.util.List;

/**
 * Runs cart database reads on AsyncTasks and reports results through callbacks. Only the most
 * recently started load and count tasks can be cancelled.
 */
public class ShopBeanController {

    public interface ShopBeanResult<T> {
        public void onResult(T t);
    }
    private GetShopBeanCountTak getDataCountTask;
    private loadCartDBTask loadDataTask;
    private ShopBeanResult<List<ShoppingCartBean>> loadDataResultCallback;
    private ShopBeanResult<Long> getCartCountResult;

    /**
     * Each load overwrites this field; the latest load and count tasks are also kept in their own
     * fields so both can be cancelled.
     */
    private AsyncTask currentTask;

    public void loadDataFromDB(Context context,int limit,int offset,ShopBeanResult<List<ShoppingCartBean>> loadDataResultCallback) {
        ShoppingCartDao shoppingCartDao = new ShoppingCartDao(context);
        // The callback must be stored before the task is constructed, because the task copies this
        // field in its field initializer.
        this.loadDataResultCallback = loadDataResultCallback;
        this.loadDataTask = new loadCartDBTask(shoppingCartDao,limit,offset);
        currentTask = loadDataTask;
        loadDataTask.execute();
    }

    public void getShopBeanCount(Context context,ShopBeanResult<Long> getCartCountResult) {
        // A count task still running when this is called again will report to this new callback,
        // since it reads the field in onPostExecute.
        this.getCartCountResult = getCartCountResult;
        ShoppingCartDao shoppingCartDao = new ShoppingCartDao(context);
        this.getDataCountTask = new GetShopBeanCountTak(shoppingCartDao);
        currentTask = getDataCountTask;
        getDataCountTask.execute();
    }


    /**
     * Cancels with interruption; AsyncTask calls onCancelled instead of onPostExecute for a
     * cancelled task, so callbacks are not invoked. The task fields are not cleared, and
     * cancelling a task that already finished has no effect.
     */
    public void cancelTask() {
        if (currentTask != null) {
            if (!currentTask.isCancelled()) {
                // currentTask is also held in loadDataTask or getDataCountTask, so the calls below
                // reach it as well; only currentTask is cleared.
                currentTask.cancel(true);
                currentTask = null;
            }
        }
        if (loadDataTask != null) {
            loadDataTask.cancel(true);
        }
        if (getDataCountTask != null) {
            getDataCountTask.cancel(true);
        }
    }


    /**
     * Inner class: it reads the controller's callback field when it is created, so it keeps the
     * callback set for its own load.
     */
    public class loadCartDBTask extends AsyncTask<Void, Void, List<ShoppingCartBean>> {

        private int limit;
        private int offset;
        private ShoppingCartDao shoppingCartDao;
        private final ShopBeanResult<List<ShoppingCartBean>> resultCallback = loadDataResultCallback;

        public loadCartDBTask(ShoppingCartDao shoppingCartDao,int limit,int offset){
            this.shoppingCartDao = shoppingCartDao;
            this.limit = limit;
            this.offset = offset;
        }

        @Override
        protected List<ShoppingCartBean> doInBackground(Void... voids) {
            // Runs off the main thread; the DAO picks the page from limit and offset.
            return shoppingCartDao.findCartSplitPage(limit,offset);
        }

        @Override
        protected void onPostExecute(List<ShoppingCartBean> result) {
            super.onPostExecute(result);

            if (resultCallback != null){
                resultCallback.onResult(result);
            }
        }
    }

    public class GetShopBeanCountTak extends AsyncTask<Void, Void, Long> {

        private ShoppingCartDao shoppingCartDao;

        public GetShopBeanCountTak(ShoppingCartDao shoppingCartDao){
            this.shoppingCartDao = shoppingCartDao;
        }

        @Override
        protected Long doInBackground(Void... voids) {
            // Runs off the main thread; the result goes to whichever count callback is set when
            // the task finishes.
            return shoppingCartDao.getShopBeanCount();
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);

            if (getCartCountResult != null){
                getCartCountResult.onResult(result);
            }
        }
    }
}
